/*
 * Draws one dot per adapter page and fills the dot of the pager's current item, redrawing when the
 * selected page changes. With no pager or adapter, it measures zero dots and draws nothing.
 */
package com.ixsanor.fpl.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots, one per page of a ViewPager, with the current page's dot filled.
 */
public class CirclePageIndicator extends View {

    /**
     * Pager whose pages are shown.
     */
    private ViewPager viewPager;

    /**
     * Dot radius in pixels.
     */
    private final float radius;

    /**
     * Paint of the current page's dot.
     */
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Paint of the other dots.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four density-independent pixels, so at density 2 the radius is 8 px.
        radius = 4 * getResources().getDisplayMetrics().density;
        selectedPaint.setColor(Color.DKGRAY);
        pagePaint.setColor(Color.LTGRAY);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        // The dot count sets the measured width, so a new pager triggers a fresh measure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        // Each dot takes a 4r slot, its diameter plus a 2r gap: 5 pages at r = 8 need 160 px plus
        // padding.
        int width = (int) (count * radius * 4 + getPaddingLeft() + getPaddingRight());
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Centres the row in the full view width: width 200, 5 dots and r 8 give start (200 − 160)
        // / 2 + 16 = 36, so centres fall at 36, 68, 100, 132 and 164.
        float start = (getWidth() - count * radius * 4) / 2 + radius * 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * radius * 4, y, radius, i == viewPager.getCurrentItem() ? selectedPaint : pagePaint);
        }
    }
}
