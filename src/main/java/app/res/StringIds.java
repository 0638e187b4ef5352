package app.res;

/**
 * Holds the app's string resource ids as static fields, each read from the generated
 * {@code com.ixsanor.fpl.R} when this class is first used. The fields are not final, so callers
 * read them at run time and they cannot serve as switch case labels.
 */
public abstract class StringIds {
    public static int add_an_account = com.ixsanor.fpl.R.string.add_an_account;
    public static int amount = com.ixsanor.fpl.R.string.amount;
    public static int event_landing_screen_header = com.ixsanor.fpl.R.string.event_landing_screen_header;
    public static int event_landing_screen_message = com.ixsanor.fpl.R.string.event_landing_screen_message;
    public static int event_landing_screen_title = com.ixsanor.fpl.R.string.event_landing_screen_title;
    public static int main_screen_title = com.ixsanor.fpl.R.string.main_screen_title;
    public static int manageaccounts = com.ixsanor.fpl.R.string.manageaccounts;
    public static int nav_title_switchRegion = com.ixsanor.fpl.R.string.nav_title_switchRegion;
}
