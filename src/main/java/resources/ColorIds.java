package resources;

/**
 * Holds the app's colour resource ids as static fields, each read from the generated
 * {@code com.ixsanor.fpl.R} when this class is first used. The fields are not final, so callers
 * read them at run time and they cannot serve as switch case labels.
 */
public abstract class ColorIds {
    public static int g = com.ixsanor.fpl.R.color.g;
}
