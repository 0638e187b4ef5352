/*
 * Paint abstraction exposing alpha, a packed colour value and a colour space, plus the then and
 * orElse combinators. Factory2.fromColor maps the unspecified colour value to the Empty singleton
 * and any other value to a new ColorPaint with a null second argument. Empty reports NaN alpha,
 * the unspecified colour and a null colour space, and passes both combinators to Paint2Defaults.
 */
package ui.graphics;

import colors.ColorSpaceModel;
import colors.ColorValue;

import kotlin.jvm.functions.Function0;

public interface Paint2 {
    public static final Factory2 factory = Factory2.instance;

    float alpha();

    long colorValue();

    ColorSpaceModel colorSpace();

    Paint2 then(Paint2 paint);

    Paint2 orElse(Function0<? extends Paint2> function0);

    public static final class Empty implements Paint2 {
        public static final Empty instance = new Empty();

        private Empty() {
        }

        @Override
        public float alpha() {
            // NaN differs from every real alpha, including 0; FloatFallbackKt.floatOrElse is one
            // way to replace it.
            return Float.NaN;
        }

        @Override
        public long colorValue() {
            return ColorValue.Companion.getUnspecified();
        }

        @Override
        public ColorSpaceModel colorSpace() {
            return null;
        }

        @Override
        public Paint2 then(Paint2 other) {
            return Paint2Defaults.then(this, other);
        }

        @Override
        public Paint2 orElse(Function0<? extends Paint2> fallback) {
            return Paint2Defaults.orElse(this, fallback);
        }
    }

    public static final class Factory2 {
        static final Factory2 instance = new Factory2();

        private Factory2() {
        }

        public final Paint2 fromColor(long value) {
            return value != ColorValue.Companion.getUnspecified() ? new ColorPaint(value, null) : Empty.instance;
        }
    }
}
