/*
 * Lays children out vertically inside a bubble it paints itself: a white body with a grey outline
 * and a triangular arrow on one chosen side. Padding reserves room for the arrow, and onDraw
 * traces the body and arrow as one closed path, so the outline runs unbroken around both.
 */
package com.ixsanor.fpl.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical layout drawn as a speech bubble: a filled, outlined box with an arrow on one side.
 */
public class ToolTipLayout extends LinearLayout {

    /**
     * Arrow size in pixels (the arrow's height; its base is twice as wide).
     */
    private final int arrowSize;

    /**
     * Side the arrow is drawn on.
     */
    private ArrowDirection arrowDirection = ArrowDirection.TOP;

    /**
     * Arrow tip position along its side in pixels; negative centres it.
     */
    private float arrowPosition = -1;

    /**
     * Paint of the bubble's fill.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Paint of the bubble's outline.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ToolTipLayout(Context context) {
        this(context, null);
    }

    public ToolTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts skip onDraw by default, so without this the bubble would never be painted.
        setWillNotDraw(false);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        arrowSize = (int) (10 * density);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(Color.GRAY);
        // No background is drawn, so the path painted in onDraw is the only backdrop.
        setBackground(null);
        applyPadding();
    }

    public void setArrowDirection(ArrowDirection direction) {
        arrowDirection = direction;
        applyPadding();
    }

    public void setArrowPosition(float position) {
        arrowPosition = position;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    /**
     * Keeps the children clear of the arrow by padding its side.
     */
    private void applyPadding() {
        int pad = arrowSize;
        // Every side gets arrowSize of padding, and the arrow's side twice that. At density 2
        // (arrowSize 20), a TOP arrow gives padding 20, 40, 20, 20.
        setPadding(pad + (arrowDirection == ArrowDirection.LEFT ? arrowSize : 0),
                pad + (arrowDirection == ArrowDirection.TOP ? arrowSize : 0),
                pad + (arrowDirection == ArrowDirection.RIGHT ? arrowSize : 0),
                pad + (arrowDirection == ArrowDirection.BOTTOM ? arrowSize : 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke width is kept inside each edge so the outline is not clipped by the view
        // bounds.
        float inset = strokePaint.getStrokeWidth() / 2;
        float left = inset + (arrowDirection == ArrowDirection.LEFT ? arrowSize : 0);
        float top = inset + (arrowDirection == ArrowDirection.TOP ? arrowSize : 0);
        float right = getWidth() - inset - (arrowDirection == ArrowDirection.RIGHT ? arrowSize : 0);
        float bottom = getHeight() - inset - (arrowDirection == ArrowDirection.BOTTOM ? arrowSize : 0);
        boolean horizontal = arrowDirection == ArrowDirection.TOP || arrowDirection == ArrowDirection.BOTTOM;
        float length = horizontal ? getWidth() : getHeight();
        float tip = arrowPosition < 0 ? length / 2 : arrowPosition;
        // Keeps the arrow base, tip ± arrowSize, at least arrowSize from each corner: width 300,
        // arrowSize 20 and position 10 clamp to 40, so the base runs from 20 to 60. On a side
        // shorter than 4 × arrowSize, the tip ends at 2 × arrowSize.
        tip = Math.max(2 * arrowSize, Math.min(length - 2 * arrowSize, tip));

        Path path = new Path();
        // Walks clockwise from the body's top-left corner, detouring out to the arrow tip on
        // whichever side holds it.
        path.moveTo(left, top);
        if (arrowDirection == ArrowDirection.TOP) {
            path.lineTo(tip - arrowSize, top);
            path.lineTo(tip, inset);
            path.lineTo(tip + arrowSize, top);
        }
        path.lineTo(right, top);
        if (arrowDirection == ArrowDirection.RIGHT) {
            path.lineTo(right, tip - arrowSize);
            path.lineTo(getWidth() - inset, tip);
            path.lineTo(right, tip + arrowSize);
        }
        path.lineTo(right, bottom);
        if (arrowDirection == ArrowDirection.BOTTOM) {
            path.lineTo(tip + arrowSize, bottom);
            path.lineTo(tip, getHeight() - inset);
            path.lineTo(tip - arrowSize, bottom);
        }
        path.lineTo(left, bottom);
        if (arrowDirection == ArrowDirection.LEFT) {
            path.lineTo(left, tip + arrowSize);
            path.lineTo(inset, tip);
            path.lineTo(left, tip - arrowSize);
        }
        path.close();
        canvas.drawPath(path, fillPaint);
        // Fill first, then the outline on top of it; children are drawn after onDraw, over the
        // bubble.
        canvas.drawPath(path, strokePaint);
        super.onDraw(canvas);
    }
}
