package app.window;

import android.view.Window;

/**
 * An abstraction that should be implemented by any type that provides access to a {@link Window}.
 */
public interface WindowProvider {

    /**
     * Returns the desired window.
     *
     * @return The desired window.
     */
    Window getWindow();
}
