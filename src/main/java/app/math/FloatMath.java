/*
 * Linear interpolation between two floats, e.g. lerp(2, 10, 0.25) = 0.75*2 + 0.25*10 = 4.
 */
package app.math;

public abstract class FloatMath {
    public static final float lerp(float start, float stop, float fraction) {
        return (1 - fraction) * start + fraction * stop;
    }
}
