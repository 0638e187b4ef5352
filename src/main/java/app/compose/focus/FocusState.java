/*
 * Read-only focus state with two boolean checks, implemented by FocusStateKind.
 */
package app.compose.focus;

public interface FocusState {

    boolean isActive();

    boolean isActiveOrParent();
}
