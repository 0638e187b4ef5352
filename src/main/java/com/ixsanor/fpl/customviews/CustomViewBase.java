/*
 * Declares an empty abstract base type with no members.
 */
package com.ixsanor.fpl.customviews;

public abstract class CustomViewBase {
}
