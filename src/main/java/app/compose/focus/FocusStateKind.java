/*
 * Lists four focus states and answers the FocusState queries with a switch. Active and Captured
 * count as active. ActiveParent counts only for isActiveOrParent. Inactive is false for both.
 */
package app.compose.focus;

import kotlin.NoWhenBranchMatchedException;

public enum FocusStateKind implements FocusState {
    Active,
    ActiveParent,
    Captured,
    Inactive;

    @Override
    public boolean isActive() {
        switch (this) {
            case Captured:
            case Active:
                return true;
            case ActiveParent:
            case Inactive:
                return false;
            // Reached only if a constant is added without a case here; it then throws Kotlin's
            // exhaustive-when exception.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public boolean isActiveOrParent() {
        switch (this) {
            case Captured:
            case Active:
            case ActiveParent:
                return true;
            case Inactive:
                return false;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
