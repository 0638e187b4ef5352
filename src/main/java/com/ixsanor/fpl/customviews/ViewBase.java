/*
 * Declares an abstract type whose only member is an empty no-argument constructor.
 */
package com.ixsanor.fpl.customviews;

public abstract class ViewBase {

    public ViewBase() {

    }

}
