/*
 * Modifier element that receives the current FocusState through one setter.
 */
package app.compose.focus;

import modifier.ModifierElement;

public interface FocusStateListener extends ModifierElement {
    void setFocusState(FocusState focusState);
}
