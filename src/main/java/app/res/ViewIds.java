package app.res;

/**
 * Holds the app's view id resource ids as static fields, each read from the generated
 * {@code com.ixsanor.fpl.R} when this class is first used. The fields are not final, so callers
 * read them at run time and they cannot serve as switch case labels.
 */
public abstract class ViewIds {
    public static int accountsList = com.ixsanor.fpl.R.id.accountsList;
    public static int addNewAccount = com.ixsanor.fpl.R.id.addNewAccount;
    public static int btnSwitchRegion = com.ixsanor.fpl.R.id.btnSwitchRegion;
    public static int mainScreenTitle = com.ixsanor.fpl.R.id.mainScreenTitle;
    public static int sf_bt_showCenters = com.ixsanor.fpl.R.id.sf_bt_showCenters;
    public static int storm_errorLayout = com.ixsanor.fpl.R.id.storm_errorLayout;
    public static int storm_webView_storm = com.ixsanor.fpl.R.id.storm_webView_storm;
    public static int tv_fl_means = com.ixsanor.fpl.R.id.tv_fl_means;
    public static int tv_show_push_messgae = com.ixsanor.fpl.R.id.tv_show_push_messgae;
    public static int tvfloridanatural = com.ixsanor.fpl.R.id.tvfloridanatural;
}
