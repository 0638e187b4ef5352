/*
 * Computes a float from a duration in milliseconds and a timeline.
 */
package app.motion;

import app.timeline.Timeline;

public interface Interpolator {
    float interpolate(long durationMilliseconds, Timeline timeline);
}
