package app.res;

/**
 * Holds the app's view animation resource ids as static fields, each read from the generated
 * {@code com.ixsanor.fpl.R} when this class is first used. The fields are not final, so callers
 * read them at run time and they cannot serve as switch case labels.
 */
public abstract class AnimResources {
    public static int enterAnim = com.ixsanor.fpl.R.anim.enterAnim;
    public static int exitAnim = com.ixsanor.fpl.R.anim.exitAnim;
    public static int transition_slide_down = com.ixsanor.fpl.R.anim.transition_slide_down;
    public static int transition_slide_up = com.ixsanor.fpl.R.anim.transition_slide_up;
}
