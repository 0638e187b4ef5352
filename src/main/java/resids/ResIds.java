/*
 * Holds three mutable static resource ids with consecutive values.
 */
package resids;

public abstract class ResIds {
    public static int firstResId = 2131099830;
    public static int secondResId = 2131099831;
    public static int thirdResId = 2131099832;
}
