/*
 * Packs r into the low byte, g into the next and b into the third: (1,2,3) gives 0x030201, and
 * inputs are not masked.
 */
package ui.graphics;

public abstract class PackedColorKt {
    private static final int packRgbUnchecked(int r, int g, int b) {
        return r | g << 8 | b << 16;
    }

    public static final int packRgb(int r, int g, int b) {
        return packRgbUnchecked(r, g, b);
    }
}
