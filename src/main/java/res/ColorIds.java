package res;

/**
 * Holds the app's colour resource ids as static fields, each read from the generated
 * {@code com.ixsanor.fpl.R} when this class is first used. The fields are not final, so callers
 * read them at run time and they cannot serve as switch case labels.
 */
public abstract class ColorIds {
    public static int chart_outer_circle = com.ixsanor.fpl.R.color.chart_outer_circle;
    public static int chart_text = com.ixsanor.fpl.R.color.chart_text;
    public static int circle_fill = com.ixsanor.fpl.R.color.circle_fill;
    public static int donut_round = com.ixsanor.fpl.R.color.donut_round;
    public static int gray = com.ixsanor.fpl.R.color.gray;
    public static int green = com.ixsanor.fpl.R.color.green;
    public static int green_dark = com.ixsanor.fpl.R.color.green_dark;
    public static int switch_track = com.ixsanor.fpl.R.color.switch_track;
    public static int text_grey = com.ixsanor.fpl.R.color.text_grey;
    public static int white = com.ixsanor.fpl.R.color.white;
    public static int white100 = com.ixsanor.fpl.R.color.white100;
}
