package res;

/**
 * Holds the app's drawable resource ids as static fields, each read from the generated
 * {@code com.ixsanor.fpl.R} when this class is first used. The fields are not final, so callers
 * read them at run time and they cannot serve as switch case labels.
 */
public abstract class DrawableIds {
    public static int alert_ico = com.ixsanor.fpl.R.drawable.alert_ico;
    public static int chart_arrow = com.ixsanor.fpl.R.drawable.chart_arrow;
    public static int cloud_1 = com.ixsanor.fpl.R.drawable.cloud_1;
    public static int ic_dashboard_pie_ic_info = com.ixsanor.fpl.R.drawable.ic_dashboard_pie_ic_info;
    public static int ic_help = com.ixsanor.fpl.R.drawable.ic_help;
}
