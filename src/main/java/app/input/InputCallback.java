/*
 * A single-method callback that takes an InputEvent.
 */
package app.input;

import app.event.InputEvent;

public interface InputCallback {
    void onInput(InputEvent event);
}
