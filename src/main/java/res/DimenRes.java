package res;

/**
 * Holds the app's dimension resource ids as static fields, each read from the generated
 * {@code com.ixsanor.fpl.R} when this class is first used. The fields are not final, so callers
 * read them at run time and they cannot serve as switch case labels.
 */
public abstract class DimenRes {
    public static int chart_label_text_size = com.ixsanor.fpl.R.dimen.chart_label_text_size;
    public static int chart_label_text_size_large = com.ixsanor.fpl.R.dimen.chart_label_text_size_large;
    public static int chart_ring_width = com.ixsanor.fpl.R.dimen.chart_ring_width;
    public static int chart_value_text_size = com.ixsanor.fpl.R.dimen.chart_value_text_size;
    public static int daShboard_rightIcon_width = com.ixsanor.fpl.R.dimen.daShboard_rightIcon_width;
    public static int dashboard_bill_toolTip_height = com.ixsanor.fpl.R.dimen.dashboard_bill_toolTip_height;
    public static int dashboard_bill_tootip_top_margin = com.ixsanor.fpl.R.dimen.dashboard_bill_tootip_top_margin;
    public static int dashboard_circle_height = com.ixsanor.fpl.R.dimen.dashboard_circle_height;
    public static int dashboard_circle_width = com.ixsanor.fpl.R.dimen.dashboard_circle_width;
    public static int dashboard_pie_bubble_height = com.ixsanor.fpl.R.dimen.dashboard_pie_bubble_height;
    public static int dashboard_pie_bubble_width = com.ixsanor.fpl.R.dimen.dashboard_pie_bubble_width;
    public static int dashboard_stockInfo_toolTip_height = com.ixsanor.fpl.R.dimen.dashboard_stockInfo_toolTip_height;
    public static int donut_width = com.ixsanor.fpl.R.dimen.donut_width;
    public static int tooltip_height = com.ixsanor.fpl.R.dimen.tooltip_height;
}
