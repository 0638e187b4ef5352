/*
 * Holds drawable resource ids as static int fields copied from the generated com.ixsanor.fpl.R,
 * all of them set when the class is first loaded. The fields are not final, so any code can
 * reassign one, and from then on every later reader gets the new id in place of the copied one.
 * Being abstract, the class cannot be created directly; the fields are read through the class
 * name.
 */
package app.res;

/**
 * Holds the app's drawable resource ids as static fields, each read from the generated
 * {@code com.ixsanor.fpl.R} when this class is first used. The fields are not final, so callers
 * read them at run time and they cannot serve as switch case labels.
 */
public abstract class DrawableIds {
    /**
     * Each value is whatever com.ixsanor.fpl.R held when this class was loaded; a field added or
     * renamed in R needs a matching line here.
     */
    public static int actionButtonBackground = com.ixsanor.fpl.R.drawable.actionButtonBackground;
    public static int ami_ping_result_default_image = com.ixsanor.fpl.R.drawable.ami_ping_result_default_image;
    public static int ami_ping_result_first_image = com.ixsanor.fpl.R.drawable.ami_ping_result_first_image;
    public static int ami_ping_result_second_image = com.ixsanor.fpl.R.drawable.ami_ping_result_second_image;
    public static int arrow_down_black = com.ixsanor.fpl.R.drawable.arrow_down_black;
    public static int arrow_up_black = com.ixsanor.fpl.R.drawable.arrow_up_black;
    public static int b = com.ixsanor.fpl.R.drawable.b;
    public static int background_default = com.ixsanor.fpl.R.drawable.background_default;
    public static int bg_dropdown_closed = com.ixsanor.fpl.R.drawable.bg_dropdown_closed;
    public static int bg_dropdown_open = com.ixsanor.fpl.R.drawable.bg_dropdown_open;
    public static int billAlertIcon = com.ixsanor.fpl.R.drawable.billAlertIcon;
    public static int bradeNorMarker = com.ixsanor.fpl.R.drawable.bradeNorMarker;
    public static int bubble = com.ixsanor.fpl.R.drawable.bubble;
    public static int bubbleBackground = com.ixsanor.fpl.R.drawable.bubbleBackground;
    public static int bubbleIcon = com.ixsanor.fpl.R.drawable.bubbleIcon;
    public static int c = com.ixsanor.fpl.R.drawable.c;
    public static int collapsedBackground = com.ixsanor.fpl.R.drawable.collapsedBackground;
    public static int drawableArrowDown = com.ixsanor.fpl.R.drawable.drawableArrowDown;
    public static int drawableArrowUp = com.ixsanor.fpl.R.drawable.drawableArrowUp;
    public static int enrolledIcon = com.ixsanor.fpl.R.drawable.enrolledIcon;
    public static int expandedBackground = com.ixsanor.fpl.R.drawable.expandedBackground;
    public static int fpl_icon = com.ixsanor.fpl.R.drawable.fpl_icon;
    /**
     * Several names here come in plain and selected pairs, such as fpl_icon and fpl_selected_icon
     * or gulf_icon and gulf_selected_icon; each field of a pair is a separate id and nothing here
     * links one to the other.
     */
    public static int fpl_selected_icon = com.ixsanor.fpl.R.drawable.fpl_selected_icon;
    public static int gaugeImage = com.ixsanor.fpl.R.drawable.gaugeImage;
    public static int gulf_icon = com.ixsanor.fpl.R.drawable.gulf_icon;
    public static int gulf_selected_icon = com.ixsanor.fpl.R.drawable.gulf_selected_icon;
    public static int ic_arrow_down = com.ixsanor.fpl.R.drawable.ic_arrow_down;
    public static int ic_arrow_up = com.ixsanor.fpl.R.drawable.ic_arrow_up;
    public static int ic_tick = com.ixsanor.fpl.R.drawable.ic_tick;
    public static int info_icon = com.ixsanor.fpl.R.drawable.info_icon;
    public static int layout_bg_troubleshooting = com.ixsanor.fpl.R.drawable.layout_bg_troubleshooting;
    public static int layout_bg_troubleshooting_selected = com.ixsanor.fpl.R.drawable.layout_bg_troubleshooting_selected;
    public static int list_selector = com.ixsanor.fpl.R.drawable.list_selector;
    /**
     * Six fields, page0 through page5. Nothing here guarantees that their values are consecutive,
     * so one page's id cannot be found by adding the page index to page0.
     */
    public static int login_warning_page0 = com.ixsanor.fpl.R.drawable.login_warning_page0;
    public static int login_warning_page1 = com.ixsanor.fpl.R.drawable.login_warning_page1;
    public static int login_warning_page2 = com.ixsanor.fpl.R.drawable.login_warning_page2;
    public static int login_warning_page3 = com.ixsanor.fpl.R.drawable.login_warning_page3;
    public static int login_warning_page4 = com.ixsanor.fpl.R.drawable.login_warning_page4;
    public static int login_warning_page5 = com.ixsanor.fpl.R.drawable.login_warning_page5;
    public static int minimise_icon = com.ixsanor.fpl.R.drawable.minimise_icon;
    public static int minimise_icon_bitmap = com.ixsanor.fpl.R.drawable.minimise_icon_bitmap;
    public static int nonResidentialAccountBackground = com.ixsanor.fpl.R.drawable.nonResidentialAccountBackground;
    public static int oval_white_bg_gray_border = com.ixsanor.fpl.R.drawable.oval_white_bg_gray_border;
    public static int oval_white_bg_gray_border_selected = com.ixsanor.fpl.R.drawable.oval_white_bg_gray_border_selected;
    public static int pastDueAlertIcon = com.ixsanor.fpl.R.drawable.pastDueAlertIcon;
    public static int residentialAccountBackground = com.ixsanor.fpl.R.drawable.residentialAccountBackground;
    public static int selectedAccountIndicator = com.ixsanor.fpl.R.drawable.selectedAccountIndicator;
    public static int stormAlertIcon = com.ixsanor.fpl.R.drawable.stormAlertIcon;
    /**
     * The tab fields vary by position (first, middle, last) and by selected state; each has its
     * own separate id.
     */
    public static int tab_first = com.ixsanor.fpl.R.drawable.tab_first;
    public static int tab_first_fpl_selected = com.ixsanor.fpl.R.drawable.tab_first_fpl_selected;
    public static int tab_fpl_first = com.ixsanor.fpl.R.drawable.tab_fpl_first;
    public static int tab_last = com.ixsanor.fpl.R.drawable.tab_last;
    public static int tab_last_selected = com.ixsanor.fpl.R.drawable.tab_last_selected;
    public static int tab_middle = com.ixsanor.fpl.R.drawable.tab_middle;
    public static int territory_background = com.ixsanor.fpl.R.drawable.territory_background;
    public static int territory_selected_background = com.ixsanor.fpl.R.drawable.territory_selected_background;
    public static int tooltip_background = com.ixsanor.fpl.R.drawable.tooltip_background;
    public static int unselectedAccountIndicator = com.ixsanor.fpl.R.drawable.unselectedAccountIndicator;
    public static int usageAlertIcon = com.ixsanor.fpl.R.drawable.usageAlertIcon;
    public static int usageBubbleIcon = com.ixsanor.fpl.R.drawable.usageBubbleIcon;
    /**
     * Numbered fields exist only for 101 to 105 and 107; any other number has no field of its own
     * here, and weatherIconDefault is a separate id of its own.
     */
    public static int weatherIcon101 = com.ixsanor.fpl.R.drawable.weatherIcon101;
    public static int weatherIcon102 = com.ixsanor.fpl.R.drawable.weatherIcon102;
    public static int weatherIcon103 = com.ixsanor.fpl.R.drawable.weatherIcon103;
    public static int weatherIcon104 = com.ixsanor.fpl.R.drawable.weatherIcon104;
    public static int weatherIcon105 = com.ixsanor.fpl.R.drawable.weatherIcon105;
    public static int weatherIcon107 = com.ixsanor.fpl.R.drawable.weatherIcon107;
    /**
     * Like every field here, this one can be reassigned at run time; code that reads it after such
     * a change gets the new value.
     */
    public static int weatherIconDefault = com.ixsanor.fpl.R.drawable.weatherIconDefault;
}
