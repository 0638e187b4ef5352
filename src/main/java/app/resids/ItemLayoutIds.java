package app.resids;

/**
 * Holds one fixed integer id in a public static, non-final field.
 */
public abstract class ItemLayoutIds {

    public static int itemLayout = 2130903227;
}
