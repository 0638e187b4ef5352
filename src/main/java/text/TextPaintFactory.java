/*
 * Static factory that returns a new TextPaintImpl on every call to create().
 */
package text;

public abstract class TextPaintFactory {

    public static final TextPaintImpl create() {
        return new TextPaintImpl();
    }
}
