/*
 * A Timeline that also offers a suspending refresh in coroutine calling style.
 */
package app.gesture2;

import kotlin.coroutines.Continuation;

import app.timeline.Timeline;

public interface Refreshable extends Timeline {
    Object refresh(Continuation continuation);
}
