package app.resids;

/**
 * Holds one fixed integer id in a public static, non-final field.
 */
public abstract class StyleIds {

    public static int appTheme = 2131886380;
}
