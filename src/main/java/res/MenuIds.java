package res;

/**
 * Holds the app's menu resource ids as static fields, each read from the generated
 * {@code com.ixsanor.fpl.R} when this class is first used. The fields are not final, so callers
 * read them at run time and they cannot serve as switch case labels.
 */
public abstract class MenuIds {
    public static int alerts_menu = com.ixsanor.fpl.R.menu.alerts_menu;
}
