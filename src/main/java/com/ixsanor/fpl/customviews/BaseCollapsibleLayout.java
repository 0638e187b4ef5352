/*
 * Extends the collapsing toolbar layout so that its minimum height follows a stored scrim height:
 * setContentScrimHeight records the value and requests a layout, and each onLayout pass then
 * applies it as the minimum height.
 */
package com.ixsanor.fpl.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Collapsible layout that keeps its minimum height at the content scrim height
 */
public class BaseCollapsibleLayout extends CollapsingToolbarLayout {
    private int contentScrimHeight;

    /**
     * Constructor
     */
    public BaseCollapsibleLayout(Context context) {
        super(context);
    }

    /**
     * Constructor
     */
    public BaseCollapsibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     */
    public BaseCollapsibleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getContentScrimHeight() {
        return contentScrimHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the parent's layout on every pass, so the latest stored height always wins;
        // until a height is set it is 0.
        super.setMinimumHeight(contentScrimHeight);
    }

    public void setContentScrimHeight(int height) {
        contentScrimHeight = height;
        // Triggers onLayout, the only place the new value reaches setMinimumHeight.
        requestLayout();
    }
}
