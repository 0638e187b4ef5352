/*
 * Builds an InputCallback from a Modifier, a Composer and integer flags.
 */
package app.input;

import app.ui.Modifier;
import app.runtime.Composer;

public interface ViewCreator {
    InputCallback create(Modifier modifier, Composer composer, int flags);
}
