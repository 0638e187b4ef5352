package app.ui.visibility;

import host.ViewHost;

import transition.TargetState;

import state.MutableValue;
import state.ReadableValue;
import state.ValueStates;

/**
 * Controller for managing view visibility
 */
public final class VisibilityController {

    /**
     * Current state of the view
     */
    private final MutableValue state = ValueStates.createMutable(ViewHost.State.DETACHED, null, 2, null);

    /**
     * getState hands out this read-only type, so callers are not given the setter.
     */
    private final ReadableValue readOnlyState = state;

    /**
     * Starts false to match the initial DETACHED state.
     */
    private final TargetState visibleFlag = new TargetState(false);

    /**
     * Current state of the view visibility
     */
    public final ReadableValue getState() {
        return readOnlyState;
    }

    /**
     * Current visibility flag of the view
     */
    public final TargetState getVisibleFlag() {
        return visibleFlag;
    }

    /**
     * Hide the view
     */
    public final void hide() {
        // Within this class, hide and show are the only writers of the two values and always
        // change them together. A state update without the flag leaves them out of step.
        state.setValue(ViewHost.State.DETACHED);
        visibleFlag.setTarget(false);
    }

    /**
     * Show the view
     */
    public final void show() {
        // Counterpart of hide: VISIBLE pairs with a true target.
        state.setValue(ViewHost.State.VISIBLE);
        visibleFlag.setTarget(true);
    }
}
