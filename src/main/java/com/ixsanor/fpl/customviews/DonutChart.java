/*
 * Draws a pie chart of PieHelper slices as a donut and tracks one selected slice. setData lays the
 * slices out clockwise from the top, copies them into the view's own list, clears the selection
 * and restarts the animator runnable. That runnable updates every slice and redraws until all are
 * at rest. onMeasure must run before drawing or touch handling, because it fills the center point,
 * radii and rects that onDraw, drawLineBesideCir and findPointAt read. Touches on the ring,
 * selectedPie and removeSelectedPie set selectedIndex and report it to the listener.
 */
package com.ixsanor.fpl.customviews;

import app.res.ColorIds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Donut Chart view
 */
public class DonutChart extends View {

    /**
     * Sentinel for "no slice". It is held in selectedIndex and selectedSliceIndex, and is passed
     * to the listener when the selection is cleared or a touch hits no slice.
     */
    public final static int NO_SELECTED_INDEX = -999;
    /**
     * Interface to notify Callback.
     */
    public interface OnPieClickListener {
        /**
         * Receives a position in the slice list, or NO_SELECTED_INDEX, from touches, selectedPie
         * and removeSelectedPie. setData also triggers it through removeSelectedPie.
         */
        void onPieClick(int index);
    }

    /**
     * Each DonutChart keeps its own list, which init() creates empty.
     */
    private ArrayList<PieHelper> pieHelperList;
    /**
     * Fallback colors for slices whose color is not set, picked by list position modulo 5, so the
     * sixth slice reuses the first color.
     */
    private final int[] DEFAULT_COLOR_LIST = new int[]{
            Color.parseColor("#7E8BD0"),
            Color.parseColor("#C85D0D"),
            Color.parseColor("#0D646E"),
            Color.parseColor("#D477A4"),
            Color.parseColor("#C85D0D")
    };

    /**
     * Recolored for each slice before it is drawn, and again for the redrawn selected slice.
     */
    private Paint cirPaint;
    private Paint paintWhiteArc;
    private Paint whiteLinePaint;
    private Paint cenPaint;

    private Context mContext;
    /**
     * Inner hole radius, set only in onDraw and read by onTouchEvent as the ring's inner bound; it
     * stays 0 until the first draw.
     */
    private int radius = 0;

    private int selectedIndex = NO_SELECTED_INDEX;
    /**
     * Recomputed on every draw; it stays NO_SELECTED_INDEX when selectedIndex matches no list
     * position.
     */
    private int selectedSliceIndex = NO_SELECTED_INDEX;

    private OnPieClickListener onPieClickListener;
    private int mViewHeight;
    private int mViewWidth;
    private Point pieCenterPoint;
    private RectF cirRect;
    private RectF cirSelectedRect;
    private int pieRadius;
    private RectF backgroundRect;
    private RectF cenCircle;

    /**
     * mContext must be assigned before init(), because init reads colors through
     * ContextCompat.getColor with it.
     */
    public DonutChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public DonutChart(Context context) {
        this(context, null);
        mContext = context;
    }

    private void init() {
        pieHelperList = new ArrayList<>();
        cirPaint = new Paint();
        cirPaint.setAntiAlias(true);
        cirPaint.setColor(Color.GRAY);

        // Copying cirPaint carries over anti-aliasing before the color and the 9 px stroke are
        // overridden.
        whiteLinePaint = new Paint(cirPaint);
        whiteLinePaint.setColor(ContextCompat.getColor(mContext, ColorIds.white));
        whiteLinePaint.setStrokeWidth(9f);
        pieCenterPoint = new Point();
        cirRect = new RectF();
        cirSelectedRect = new RectF();
        backgroundRect = new RectF();

        paintWhiteArc = new Paint();
        paintWhiteArc.setColor(ContextCompat.getColor(mContext, ColorIds.white));
        paintWhiteArc.setStyle(Paint.Style.FILL);
        paintWhiteArc.setAntiAlias(true);

        cenPaint = new Paint();
        cenPaint.setStyle(Paint.Style.FILL);
        cenPaint.setColor(ContextCompat.getColor(mContext, ColorIds.white));
    }

    /**
     * Gives each slice consecutive degrees without wrapping at 360. For example, sweeps 90 and 180
     * become 270 to 360 and 360 to 540. End values can therefore exceed 360, which findPointAt's
     * 270 to 630 range matches.
     */
    private static void initPies(ArrayList<PieHelper> list) {
        float startDegree = 270;// Start drawing chart pie from top
        for (PieHelper item : list) {
            item.setDegree(startDegree, (startDegree + item.getSweep()));
            startDegree += item.getSweep();
        }
    }

    /**
     * Animator Runnable which will call invalidate to start animation.
     */
    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            // Reposts itself with no delay while any slice is still moving. The unconditional
            // postInvalidate also draws the final resting frame.
            boolean needNewFrame = false;
            for (PieHelper animRect : getPieHelperList()) {
                animRect.update();
                if (!animRect.isAtRest()) {
                    needNewFrame = true;
                }
            }
            if (needNewFrame) {
                postDelayed(this, 0);
            }
            postInvalidate();
        }
    };

    /**
     * Draw line beside circles in Donut Chart.
     *
     * @param canvas     The canvas
     * @param angle      The angle
     * @param isSelected whether this selected or not
     */
    private void drawLineBesideCir(Canvas canvas, float angle, boolean isSelected) {
        // Separator line from the pie center to the circle edge at the given angle. Selected
        // slices reach half the view height, matching the larger cirSelectedRect.
        int radius = pieRadius;
        if (isSelected) {
            radius = mViewHeight / 2;
        }
        // For angles in (180, 360) the edge point lies above the center, so the absolute sine is
        // negated. For example, 270 gives sin(-270°) = 1 with quar -1, which puts the point at the
        // top, and 450 wraps to 90 and puts it at the bottom.
        int quar = 1;
        angle = angle % 360;
        if (angle > 180 && angle < 360) {
            quar = -1;
        }
        float y0 = (float) ((mViewHeight / 2) + quar * Math.abs((radius * Math.sin(Math.toRadians(-angle))))),
                x0 = (float) ((mViewHeight / 2) + radius * Math.cos(Math.toRadians(-angle)));
        canvas.drawLine(this.pieCenterPoint.x, this.pieCenterPoint.y, x0, y0, whiteLinePaint);
    }

    /**
     * Check which pie was hit at the given point
     *
     * @param x The value of x
     * @param y The value of y
     * @return the index
     */
    private int findPointAt(int x, int y) {
        x -= pieCenterPoint.x;
        y -= pieCenterPoint.y;
        // Turns the offset into a canvas angle in the range [270, 630). A touch straight above the
        // center gives atan2(0, -d) = 180, so 0 + 270 = 270; straight right gives 90, so 360;
        // straight below gives 450; left gives 540. Returns the first slice whose range contains
        // the angle, or NO_SELECTED_INDEX if there is none.
        double tan = Math.atan2(x, y) * 180 / Math.PI;
        tan = -tan + 180;
        tan = tan + 270;
        int index = 0;
        for (PieHelper item : pieHelperList) {
            if (tan >= item.getStartDegree() && tan <= item.getEndDegree()) {
                return index;
            }
            index++;
        }
        return NO_SELECTED_INDEX;
    }

    private int measureWidth(int measureSpec) {
        // The preferred size is the spec size itself, so AT_MOST yields the full size offered.
        return getMeasurement(measureSpec, View.MeasureSpec.getSize(measureSpec));
    }

    private int measureHeight(int measureSpec) {
        // Prefers the width already measured, which keeps the view square under AT_MOST. onMeasure
        // must call measureWidth first.
        return getMeasurement(measureSpec, mViewWidth);
    }

    private int getMeasurement(int measureSpec, int preferred) {
        int specSize = View.MeasureSpec.getSize(measureSpec);
        int measurement;

        switch (View.MeasureSpec.getMode(measureSpec)) {
            case View.MeasureSpec.EXACTLY:
                measurement = specSize;
                break;
            case View.MeasureSpec.AT_MOST:
                measurement = Math.min(preferred, specSize);
                break;
            // UNSPECIFIED measures as 0.
            default:
                measurement = 0;
                break;
        }
        return measurement;
    }

    protected void onDraw(Canvas canvas) {
        // With no data, not even the white background is drawn.
        if (pieHelperList.isEmpty()) {
            return;
        }
        backgroundRect.left = 0f;
        backgroundRect.top = 0f;
        backgroundRect.right = getWidth();
        backgroundRect.bottom = getHeight();
        canvas.drawRect(backgroundRect, paintWhiteArc);

        selectedSliceIndex = NO_SELECTED_INDEX;
        int index = 0;
        for (PieHelper item : pieHelperList) {
            boolean isSelected = false;
            if (index == selectedIndex) {
                isSelected = true;
                selectedSliceIndex = selectedIndex;
            }
            RectF rect;
            if (isSelected) {
                //Drawing selected pie slice
                rect = cirSelectedRect;
            } else {
                //Drawing not selected pie slice
                rect = cirRect;
            }
            if (item.isColorSet()) {
                cirPaint.setColor(item.getColor());
            } else {
                cirPaint.setColor(DEFAULT_COLOR_LIST[index % DEFAULT_COLOR_LIST.length]);
            }
            // useCenter draws full wedges; the center disc drawn afterwards covers their inner
            // part to form the ring.
            canvas.drawArc(rect, item.getStartDegree(), item.getSweep(), true, cirPaint);
            drawLineBesideCir(canvas, item.getStartDegree(), isSelected);
            drawLineBesideCir(canvas, item.getEndDegree(), isSelected);
            index = index + 1;
        }
        //Drawing of center circle with the set radius
        //Centre must be relative to the height/ width of view
        radius = mViewWidth / 2 - 50;
        float centre = mViewWidth / 2;

        canvas.drawCircle(centre, centre, radius, cenPaint);

        // The selected slice is painted again over the center disc, then a disc 10 px smaller is
        // drawn. The selected wedge therefore extends 10 px further inward as well as out to the
        // view edge; at width 400 the inner edge moves from 150 to 140.
        if (selectedSliceIndex != NO_SELECTED_INDEX) {
            PieHelper piItem = pieHelperList.get(selectedSliceIndex);
            cirPaint.setColor(piItem.isColorSet() ? piItem.getColor()
                    : DEFAULT_COLOR_LIST[selectedSliceIndex % DEFAULT_COLOR_LIST.length]);
            canvas.drawArc(cirSelectedRect, piItem.getStartDegree(), piItem.getSweep(), true, cirPaint);
            drawLineBesideCir(canvas, piItem.getStartDegree(), true);
            drawLineBesideCir(canvas, piItem.getEndDegree(), true);
            //Drawing of a smaller center circle if a slice has been selected.
            radius = (mViewWidth / 2 - 50) - 10;
            canvas.drawCircle(centre, centre, radius, cenPaint);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mViewWidth = measureWidth(widthMeasureSpec);
        mViewHeight = measureHeight(heightMeasureSpec);
        // For example, width 700 gives padding 10, pieRadius 340, center (350, 350) and cirRect
        // from 10 to 690. cirSelectedRect spans the whole view inset by half a pixel.
        int padding = mViewWidth / 70;
        pieRadius = mViewWidth / 2 - padding;
        pieCenterPoint.set(pieRadius + padding, pieRadius + padding);
        cirRect.set(pieCenterPoint.x - pieRadius, pieCenterPoint.y - pieRadius, pieCenterPoint.x + pieRadius,
                pieCenterPoint.y + pieRadius);
        cirSelectedRect.set(0.5f, 0.5f, mViewWidth - 0.5f, mViewHeight - 0.5f);
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    public void setData(ArrayList<PieHelper> list) {
        // Writes degrees into the caller's items before they are copied into this view's list.
        initPies(list);
        pieHelperList.clear();
        removeSelectedPie();
        if (!list.isEmpty()) {
            for (PieHelper item : list) {
                pieHelperList.add(new PieHelper(item.getStartDegree(), item.getStartDegree(), item));
            }
        } else {
            pieHelperList.clear();
        }
        // Cancels any running animator chain so only one reposting loop is active.
        removeCallbacks(animator);
        post(animator);
    }

    public void setOnPieClickListener(OnPieClickListener pieClickListener) {
        onPieClickListener = pieClickListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Getting the center of the view
        float cX = mViewWidth / 2f;
        // The center is taken from the measured size, and the ring runs from the hole radius out
        // to pieRadius.
        float cY = mViewHeight / 2f;
        // x touch coordinate.
        float x = event.getX();
        // y touch coordinate.
        float y = event.getY();
        // Getting the distance to the central of the circle.
        float distInside = (float) Math.sqrt(Math.pow(x - cX, 2) + Math.pow(y - cY, 2));
        // Evaluation of event on the touch screen
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Touches on the central circle are ignored.
            if (distInside >= this.radius && distInside <= this.pieRadius) {
                // May be NO_SELECTED_INDEX when the angle lies in no slice, for example if the
                // sweeps total less than 360; that clears the highlight and is reported to the
                // listener.
                selectedIndex = findPointAt((int) event.getX(), (int) event.getY());
                if (onPieClickListener != null) {
                    onPieClickListener.onPieClick(selectedIndex);
                }
                // Redraw the screen.
                postInvalidate();
            }
        }
        // Consuming every event keeps MOVE events coming, so dragging around the ring changes the
        // selection. ACTION_UP leaves the selection in place.
        return true;
    }

    public void removeSelectedPie() {
        selectedIndex = NO_SELECTED_INDEX;
        if (onPieClickListener != null) {
            onPieClickListener.onPieClick(NO_SELECTED_INDEX);
        }
        postInvalidate();
    }

    /**
     * To mark selected pie from donut chart
     *
     * @param index The index
     */
    public void selectedPie(int index) {
        // Not range-checked here; onDraw highlights only an index that matches a list position.
        selectedIndex = index;
        if (onPieClickListener != null) {
            onPieClickListener.onPieClick(index);
        }
        // Redraw the screen.
        postInvalidate();
    }

    private ArrayList<PieHelper> getPieHelperList() {
        return pieHelperList;
    }
}
