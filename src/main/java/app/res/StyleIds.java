/*
 * Exposes style resource IDs as mutable static ints: three literal values, one read from the
 * generated R class.
 */
package app.res;

public abstract class StyleIds {
    public static int resId2131886387 = 2131886387;
    public static int resId2131886385 = 2131886385;
    public static int resId2131886671 = 2131886671;
    public static int DatePickerDialogTheme = com.ixsanor.fpl.R.style.DatePickerDialogTheme;
}
