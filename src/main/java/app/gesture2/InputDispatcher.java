/*
 * Declares a suspending dispatch that runs a two-argument block under a given InputMode.
 */
package app.gesture2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import app.input.InputMode;

public interface InputDispatcher {
    Object dispatch(InputMode mode, Function2 block, Continuation continuation);
}
