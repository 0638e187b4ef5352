package res;

/**
 * Holds the app's property animator resource ids as static fields, each read from the generated
 * {@code com.ixsanor.fpl.R} when this class is first used. The fields are not final, so callers
 * read them at run time and they cannot serve as switch case labels.
 */
public abstract class AnimatorIds {
    public static int bar_chart_animator = com.ixsanor.fpl.R.animator.bar_chart_animator;
    public static int chart_animation = com.ixsanor.fpl.R.animator.chart_animation;
}
