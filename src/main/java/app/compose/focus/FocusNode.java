/*
 * Marker interface: a modifier element type that adds no methods of its own.
 */
package app.compose.focus;

import modifier.ModifierElement;

public interface FocusNode extends ModifierElement {
}
