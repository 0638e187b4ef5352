/*
 * Caps a ScrollView's measured height at maxHeight, where -1 means no cap. The limit comes from a
 * layout attribute in the two-argument constructor or from setMaxHeight. On each measure pass the
 * offered height is clamped to the cap, passed on as an AT_MOST spec, and also written into the
 * layout params.
 */
package com.ixsanor.fpl.customviews;

import app.res.CustomFontStyleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

/*
Utility class to set the scrollView with max Height among the other view with min height
 */

public class ScrollViewWithMaxHeight extends ScrollView {

    public static final int WITHOUT_MAX_HEIGHT_VALUE = -1;
    private int maxHeight                           = WITHOUT_MAX_HEIGHT_VALUE;

    public ScrollViewWithMaxHeight(Context context) {
        super(context);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor reads the attribute. The other constructors leave -1 unless
        // setMaxHeight is called.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, CustomFontStyleable.ScrollViewWithMaxHeight, 0, 0);
        try {
            // When the attribute is absent, -1 is read, so no cap applies.
            setMaxHeight(typedArray.getInt(CustomFontStyleable.ScrollViewWithMaxHeight_maxHeight, WITHOUT_MAX_HEIGHT_VALUE));
        } finally {
            typedArray.recycle();
        }
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        try {
            int myHeightSpec = MeasureSpec.getSize(heightMeasureSpec);

            // For example, an offered size of 800 with a cap of 500 becomes AT_MOST 500. Every
            // incoming mode is turned into AT_MOST.
            if (maxHeight != WITHOUT_MAX_HEIGHT_VALUE && myHeightSpec > maxHeight) myHeightSpec = maxHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(myHeightSpec, MeasureSpec.AT_MOST);

            ViewGroup.LayoutParams params = getLayoutParams();
            // With null layout params this throws. By then the spec has already been rebuilt, and
            // finally still measures with it.
            params.height = myHeightSpec;
        }catch(Exception exception){

        }finally{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * Takes effect on the next measure pass, because nothing here requests a new layout.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
