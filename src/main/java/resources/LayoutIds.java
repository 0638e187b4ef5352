package resources;

/**
 * Holds the app's layout resource ids as static fields, each read from the generated
 * {@code com.ixsanor.fpl.R} when this class is first used. The fields are not final, so callers
 * read them at run time and they cannot serve as switch case labels.
 */
public abstract class LayoutIds {
    public static int N = com.ixsanor.fpl.R.layout.N;
    public static int O = com.ixsanor.fpl.R.layout.O;
}
