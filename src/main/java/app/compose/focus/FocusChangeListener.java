/*
 * Modifier element with one callback, onFocusChanged, which takes a single argument.
 */
package app.compose.focus;

import modifier.ModifierElement;

public interface FocusChangeListener extends ModifierElement {
    void onFocusChanged(androidx.compose.ui.focus.g_2 focusChange);
}
