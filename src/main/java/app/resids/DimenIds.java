package app.resids;

/**
 * Holds two fixed integer ids in public static fields that are not final, so any code can reassign
 * them.
 */
public abstract class DimenIds {

    public static int dimenSmall = 2131034191;

    public static int dimenLarge = 2131034192;
}
