package text;

/**
 * The concrete paint that TextPaintFactory creates; it adds nothing to BaseTextPaint.
 */
public final class TextPaintImpl extends BaseTextPaint {
}
