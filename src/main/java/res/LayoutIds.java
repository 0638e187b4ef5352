package res;

/**
 * Holds the app's layout resource ids as static fields, each read from the generated
 * {@code com.ixsanor.fpl.R} when this class is first used. The fields are not final, so callers
 * read them at run time and they cannot serve as switch case labels.
 */
public abstract class LayoutIds {
    public static int fragment_account_select = com.ixsanor.fpl.R.layout.fragment_account_select;
    public static int fragment_dashboard = com.ixsanor.fpl.R.layout.fragment_dashboard;
    public static int layout_tooltip = com.ixsanor.fpl.R.layout.layout_tooltip;
    public static int tooltip_layout_info_dashboard = com.ixsanor.fpl.R.layout.tooltip_layout_info_dashboard;
}
