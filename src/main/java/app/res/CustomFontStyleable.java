package app.res;

/**
 * The custom views' declare-styleable arrays and attribute indices (res/values/attrs.xml), read
 * from the generated {@code com.ixsanor.fpl.R.styleable}.
 */
public abstract class CustomFontStyleable {
    /** ButtonCustomFont's attributes: {@code fontName}. */
    public static int[] attrs = com.ixsanor.fpl.R.styleable.ButtonCustomFont;
    public static int fontName = com.ixsanor.fpl.R.styleable.ButtonCustomFont_fontName;
    /** EditTextCustomFont's attributes: {@code fontPath}. */
    public static int[] ATTRS = com.ixsanor.fpl.R.styleable.EditTextCustomFont;
    public static int fontPath = com.ixsanor.fpl.R.styleable.EditTextCustomFont_fontPath;
    public static int[] TextViewCustomFont = com.ixsanor.fpl.R.styleable.TextViewCustomFont;
    public static int TextViewCustomFont_fontName = com.ixsanor.fpl.R.styleable.TextViewCustomFont_fontName;
    public static int[] ScrollViewWithMaxHeight = com.ixsanor.fpl.R.styleable.ScrollViewWithMaxHeight;
    public static int ScrollViewWithMaxHeight_maxHeight = com.ixsanor.fpl.R.styleable.ScrollViewWithMaxHeight_maxHeight;
}
