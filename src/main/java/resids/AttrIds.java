/*
 * Holds one mutable static integer resource id.
 */
package resids;

public abstract class AttrIds {
    public static int firstResId = 2130904020;
}
