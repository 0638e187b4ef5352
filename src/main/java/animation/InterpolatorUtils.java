package animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import easing.AccelerateEasingInterpolator;
import easing.AnticipateEasingInterpolator;
import easing.StandardEasingInterpolator;

/**
 * Utility methods for interpolators.
 */
public abstract class InterpolatorUtils {

    public static final TimeInterpolator LINEAR = new LinearInterpolator();
    public static final TimeInterpolator STANDARD = new StandardEasingInterpolator();
    public static final TimeInterpolator ACCELERATE = new AccelerateEasingInterpolator();
    public static final TimeInterpolator ANTICIPATE = new AnticipateEasingInterpolator();
    public static final TimeInterpolator DECELERATE = new DecelerateInterpolator();

    /**
     * Linearly interpolate between a and b based on t.
     */
    public static float lerp(float a, float b, float t) {
        // t is not clamped: lerp(10, 20, 0.5) = 15, while lerp(10, 20, 2) = 30.
        return a + t * (b - a);
    }

    /**
     * Linearly interpolate between a and b based on a clamped t between
     * min and max.
     */
    public static float clampedLerp(float a, float b, float min, float max, float t) {
        // Values at or outside the bounds return an endpoint, so the division below never sees max
        // equal to min. For example, clampedLerp(0, 100, 2, 4, 3) = 50.
        if (t <= min) {
            return a;
        } else if (t >= max) {
            return b;
        } else {
            return lerp(a, b, (t - min) / (max - min));
        }
    }

    /**
     * Linearly interpolate between two integers a and b based on t.
     */
    public static int lerpInt(int a, int b, float t) {
        // Only the offset is rounded, half up: lerpInt(0, 10, 0.25) rounds 2.5 to 3.
        return (int) (a + Math.round(t * (b - a)));
    }
}
