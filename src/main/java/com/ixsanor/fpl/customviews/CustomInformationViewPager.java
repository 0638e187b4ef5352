/*
 * A ViewPager that measures the standard way. reMeasureCurrentPage asks for a new layout pass, so
 * the pager measures again after its content changes.
 */
package com.ixsanor.fpl.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CustomInformationViewPager extends ViewPager {

    public CustomInformationViewPager(Context context) {
        super(context);
    }

    public CustomInformationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void reMeasureCurrentPage()
    {
        // requestLayout schedules measure and layout, so onMeasure runs again.
        requestLayout();
    }
}
