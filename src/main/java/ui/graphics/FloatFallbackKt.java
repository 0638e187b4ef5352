/*
 * Returns value unchanged unless it is NaN. Only then is fallback invoked and its Number result
 * converted to float, so infinities pass through as they are.
 */
package ui.graphics;

import kotlin.jvm.functions.Function0;

public abstract class FloatFallbackKt {
    private static final float floatOrElseImpl(float value, Function0 fallback) {
        return Float.isNaN(value) ? ((Number) fallback.invoke()).floatValue() : value;
    }

    public static final float floatOrElse(float value, Function0 fallback) {
        return floatOrElseImpl(value, fallback);
    }
}
