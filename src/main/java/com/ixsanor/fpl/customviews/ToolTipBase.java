/*
 * Declares an empty abstract type that cannot be instantiated directly.
 */
package com.ixsanor.fpl.customviews;

public abstract class ToolTipBase {
}
