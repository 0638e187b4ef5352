package com.ixsanor.fpl.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate progress indicator that can be shown at once.
 */
public class DilatingDotsProgressBar extends ProgressBar {

    public DilatingDotsProgressBar(Context context) {
        super(context);
    }

    public DilatingDotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the indicator without delay.
     */
    public void showNow() {
        setIndeterminate(true);
        setVisibility(VISIBLE);
    }
}
