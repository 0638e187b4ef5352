/*
 * Contract for toggling enabled state and handling a key code; FocusOwner extends it.
 */
package app.compose.focus;

public interface FocusableHandler {

    void setEnabled(boolean enabled);

    boolean handleKey(int keyCode);
}
