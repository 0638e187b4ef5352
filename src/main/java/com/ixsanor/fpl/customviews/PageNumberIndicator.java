package com.ixsanor.fpl.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Page indicator of the walkthrough: one dot per page, the current one filled.
 */
public class PageNumberIndicator extends CirclePageIndicator {

    public PageNumberIndicator(Context context) {
        super(context);
    }

    public PageNumberIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
