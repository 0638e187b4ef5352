/*
 * Two constants: Ltr with ordinal 0 and Rtl with ordinal 1.
 */
package ui.graphics;

public enum LayoutDirection {
    Ltr,
    Rtl
}
