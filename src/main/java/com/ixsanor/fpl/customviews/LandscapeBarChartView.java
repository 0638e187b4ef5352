/*
 * Draws a horizontal bar chart of actual bill amounts, with budget amounts overlaid as a line of
 * connected dots, and renders all of its text on vertical paths so that it reads turned a quarter
 * turn. setGraphData supplies the items and the axis maximum. onDraw lays out six value bands
 * across the width and stacks one bar per item down the height. The fields currentX, lastX and
 * touchX carry a vertical scroll offset that onTouchEvent, autoScrollChart and onDraw share. Bars
 * grow with indexPosition, which setProgress moves from 0 to 1, and the budget line is drawn only
 * once that value reaches 1.
 */
package com.ixsanor.fpl.customviews;

import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import res.StringIds;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ixsanor.fpl.network.responsepojos.ResponseBudgetBillDetails;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class LandscapeBarChartView extends View {

    public interface OnItemTouchListener {
        void onMinimiseButtonClicked();
    }

    /**
     * Number of value bands across the plot width, and so the number of axis labels drawn after
     * the zero label.
     */
    private static final int NO_OF_DIVISION = 6;
    private final Context context;
    private Paint whiteHorizontalRectPaint;
    private Paint greyLinePaint, greyLinePaintDarkBlue, greyTextPaint, blackTextPaint, greyTextSmallPaint
            , greenRectPaint, currentMonthYearPaint, billIndicatorPaint, paintBlackText, whiteLineChartPaint
            , paintView, blueCirclePaint;
    /**
     * These names do not match their axes: chartPaddingLeft is the top margin (10% of height),
     * chartPaddingRight is the bottom margin (5% of height), chartPaddingTop is the right margin
     * (15% of width), and chartWidth is the thickness of one bar. onDraw recomputes all of them on
     * every pass.
     */
    private int chartPaddingTop, chartPaddingLeft, chartPaddingRight, chartWidth;
    private Path path, dashedLinePath;
    /**
     * Axis maximum taken from the response; onDraw draws nothing at all unless it is above zero.
     */
    private double maxBillingCharge;
    private List<ResponseBudgetBillDetails.GraphDataItem> graphDataList;
    private RectF horizontalChartRect, verticalChartRect, billIndicatorRect;
    /**
     * Each entry is an int array holding left, right, top and bottom, in that order; a new entry
     * is appended for every bar or dot on every draw pass.
     */
    private ArrayList<int[]> barChartRectList, barChartCircleRectList;
    private AnimatorSet animatorSet;
    private int blueCircleRadius;
    /**
     * touchX holds the last touch Y, not X. currentX is the vertical scroll offset in pixels added
     * to every row's top, and it is zero or negative once scrolled. lastX is the last offset that
     * still let the final row reach the bottom margin.
     */
    private int touchX = 0, currentX = 0, lastX = 0;
    private OnItemTouchListener onItemTouchListener;
    /**
     * Fraction of the full bar length to draw, from 0 to 1; setProgress sets it and reset sets it
     * to 0.
     */
    private float indexPosition = 0.1f;
    /**
     * When set, onDraw adds 10 px to the row spacing and uses smaller text sizes.
     */
    boolean isNotInBounds = false;
    private Bitmap minIcon = null;
    private int whiteCircleBorder = 0;

    public LandscapeBarChartView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LandscapeBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setTouchListener(OnItemTouchListener listener) {
        onItemTouchListener = listener;
    }


    /**
     * A null list returns with the flag cleared. At the first item whose amount prints as seven or
     * more characters, the method sets the flag and returns at once, so the text sizes below stay
     * unchanged in that case. Otherwise it restores the default axis and label sizes. Any
     * exception is swallowed.
     */
    private void formatTextInList(List<ResponseBudgetBillDetails.GraphDataItem> graphItemList) {
        try {
            isNotInBounds = false;
            if (null == graphItemList)
                return;
            for (ResponseBudgetBillDetails.GraphDataItem data : graphItemList) {
                if (String.valueOf(data.getActuallBillAmt()).length() >= 7) {
                    isNotInBounds = true;
                    return;
                }
            }
            if (isNotInBounds) {
                greyTextPaint.setTextSize(getResources().getDimensionPixelSize(DimenIds.axis_text_size) - 5);
            } else {
                greyTextPaint.setTextSize(getResources().getDimensionPixelSize(DimenIds.axis_text_size));
                blackTextPaint.setTextSize(getResources().getDimensionPixelSize(DimenIds.label_text_size));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds every paint once, reading colours and text sizes from resources and Roboto from
     * FontCache. It also prepares the rotated minimise icon that onDraw and onTouchEvent both
     * measure.
     */
    private void init() {
        Typeface typefaceRoboto = FontCache.get("fonts/Roboto-Regular.ttf", getContext());
        formatTextInList(graphDataList);
        whiteHorizontalRectPaint = new Paint();
        whiteHorizontalRectPaint.setColor(ContextCompat.getColor(context, ColorIds.chart_band));
        whiteHorizontalRectPaint.setStyle(Paint.Style.FILL);
        whiteHorizontalRectPaint.setAntiAlias(true);

        greyLinePaint = new Paint();
        greyLinePaint.setColor(ContextCompat.getColor(context, ColorIds.grey_line));
        greyLinePaint.setStyle(Paint.Style.FILL);
        greyLinePaint.setStrokeWidth(5);
        greyLinePaint.setAntiAlias(true);

        greyLinePaintDarkBlue = new Paint();
        greyLinePaintDarkBlue.setColor(ContextCompat.getColor(context, ColorIds.dark_blue));
        greyLinePaintDarkBlue.setStyle(Paint.Style.FILL);
        greyLinePaintDarkBlue.setStrokeWidth(5);
        greyLinePaintDarkBlue.setAntiAlias(true);

        greyTextPaint = new Paint();
        greyTextPaint.setColor(ContextCompat.getColor(context, ColorIds.grey_text));
        greyTextPaint.setStyle(Paint.Style.FILL);
        greyTextPaint.setTextSize(getResources().getDimensionPixelSize(DimenIds.axis_text_size));
        greyTextPaint.setTypeface(typefaceRoboto);
        greyTextPaint.setAntiAlias(true);

        greenRectPaint = new Paint();
        greenRectPaint.setColor(ContextCompat.getColor(context, ColorIds.green_bar));
        greenRectPaint.setStyle(Paint.Style.FILL);
        greenRectPaint.setAntiAlias(true);

        blackTextPaint = new Paint();
        blackTextPaint.setColor(ContextCompat.getColor(context, ColorIds.black_text));
        blackTextPaint.setStyle(Paint.Style.FILL);
        blackTextPaint.setTextSize(getResources().getDimensionPixelSize(DimenIds.small_text_size));
        blackTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        blackTextPaint.setAntiAlias(true);

        greyTextSmallPaint = new Paint();
        greyTextSmallPaint.setColor(ContextCompat.getColor(context, ColorIds.grey_text));
        greyTextSmallPaint.setStyle(Paint.Style.FILL);
        greyTextSmallPaint.setTextSize(getResources().getDimensionPixelSize(DimenIds.small_text_size));
        greyTextSmallPaint.setTypeface(Typeface.DEFAULT_BOLD);
        greyTextSmallPaint.setAntiAlias(true);

        whiteLineChartPaint = new Paint();
        whiteLineChartPaint.setColor(ContextCompat.getColor(context, ColorIds.dark_blue));
        whiteLineChartPaint.setStyle(Paint.Style.STROKE);
        whiteLineChartPaint.setStrokeWidth(8);
        whiteLineChartPaint.setAntiAlias(true);

        Paint paintWhiteText = new Paint();
        paintWhiteText.setColor(Color.WHITE);
        paintWhiteText.setStyle(Paint.Style.FILL);
        paintWhiteText.setTextSize(getResources().getDimensionPixelSize(DimenIds.white_text_size));
        paintWhiteText.setTypeface(typefaceRoboto);
        paintWhiteText.setAntiAlias(true);

        blueCirclePaint = new Paint();
        blueCirclePaint.setColor(ContextCompat.getColor(context, ColorIds.dark_blue));
        blueCirclePaint.setStyle(Paint.Style.FILL);
        blueCirclePaint.setAntiAlias(true);

        Paint paintBlackLine = new Paint();
        paintBlackLine.setARGB(255, 0, 0, 0);
        paintBlackLine.setStyle(Paint.Style.STROKE);

        paintView = new Paint();
        paintView.setColor(ContextCompat.getColor(context, ColorIds.icon_paint));
        paintView.setStyle(Paint.Style.FILL);
        paintView.setAntiAlias(true);


        currentMonthYearPaint = new Paint();
        currentMonthYearPaint.setColor(ContextCompat.getColor(context, ColorIds.black_text));
        currentMonthYearPaint.setStyle(Paint.Style.FILL);
        currentMonthYearPaint.setTextSize(getResources().getDimensionPixelSize(DimenIds.label_text_size));
        currentMonthYearPaint.setTypeface(Typeface.DEFAULT_BOLD);
        currentMonthYearPaint.setAntiAlias(true);

        billIndicatorPaint = new Paint();
        billIndicatorPaint.setColor(ContextCompat.getColor(context, ColorIds.black_text));
        billIndicatorPaint.setStyle(Paint.Style.FILL);
        billIndicatorPaint.setTextSize(getResources().getDimensionPixelSize(DimenIds.label_text_size));
        billIndicatorPaint.setTypeface(Typeface.DEFAULT_BOLD);
        billIndicatorPaint.setAntiAlias(true);


        paintBlackText = new Paint();
        paintBlackText.setColor(ContextCompat.getColor(context, ColorIds.black_text));
        paintBlackText.setStyle(Paint.Style.FILL);
        paintBlackText.setTextSize(getResources().getDimensionPixelSize(DimenIds.label_text_size));
        paintBlackText.setTypeface(typefaceRoboto);
        paintBlackText.setAntiAlias(true);

        Bitmap minIcon1 = BitmapFactory.decodeResource(getResources(), DrawableIds.minimise_icon_bitmap).copy(Bitmap.Config.ARGB_8888, true);


        path = new Path();
        horizontalChartRect = new RectF();
        verticalChartRect = new RectF();
        billIndicatorRect = new RectF();
        barChartRectList = new ArrayList<>();
        barChartCircleRectList = new ArrayList<>();

        // whiteCircleBorder is used twice: it shrinks the inner blue fill of each dot, and it
        // offsets the grey shadow line to the left of the budget line.
        blueCircleRadius = getResources().getDimensionPixelSize(DimenIds.blue_circle_radius);
        whiteCircleBorder = getResources().getDimensionPixelSize(DimenIds.white_circle_border);

        // The icon drawable is turned into a bitmap, copied as a mutable ARGB_8888 bitmap, and
        // then rotated a quarter turn to match the rotated text.
        minIcon = drawableToBitmap(ResourcesCompat.getDrawable(getResources(), DrawableIds.minimise_icon, null));
        minIcon = minIcon.copy(Bitmap.Config.ARGB_8888, true);
        minIcon = rotateBitmap(minIcon);
    }

    /**
     * Rotates the bitmap 90 degrees about its centre onto a canvas of the same size, then scales
     * the result to 90% with width and height swapped. For example, a 40x20 input gives target
     * sizes of 36 and 18, and the output is 18 wide and 36 tall. The target sizes are computed
     * before the 100 px fallback for non-positive dimensions is applied.
     */
    private Bitmap rotateBitmap(Bitmap bitmap) {
        int targetWidth = (int) (bitmap.getWidth() * 0.9);
        int targetHeight = (int) (bitmap.getHeight() * 0.9);
        Bitmap targetBitmap;

        if (bitmap.getWidth() <= 0) {
            bitmap.setWidth(100);
        }

        if (bitmap.getHeight() <= 0) {
            bitmap.setHeight(100);
        }

        targetBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        Matrix matrix = new Matrix();
        matrix.setRotate(90, (float) (bitmap.getWidth() / 2), (float) (bitmap.getHeight() / 2));
        matrix.postTranslate((float) ((canvas.getWidth() / 2) - (bitmap.getWidth() / 2)),
                (float) ((canvas.getHeight() / 2) - (bitmap.getHeight() / 2)));
        canvas.drawBitmap(bitmap, matrix, paint);
        return Bitmap.createScaledBitmap(targetBitmap, targetHeight, targetWidth, true);
    }

    /**
     * Returns the backing bitmap of a BitmapDrawable directly. Any other drawable is rendered into
     * a new bitmap at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Each pass recomputes the layout from the current view size. It draws, in order, the shaded
     * bands and value labels, the zero axis, one bar and month label per item, the budget line,
     * the legend and the minimise icon. Any exception is swallowed, so a failure partway through
     * leaves a partly drawn chart.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Example for a 1000x500 view: top margin 50, bottom margin 25, right margin 150, left
            // plot edge 150.
            chartPaddingLeft = (int) (getHeight() * 0.1f);
            chartPaddingRight = (int) (getHeight() * 0.05f);
            chartPaddingTop = (int) (getWidth() * 0.15f);
            int leftPadding = (int) (getWidth() * 0.15f);
            // Row pitch is a 35th of the usable height, and a bar is twice that thick. With 500 px
            // height: (500-75)/35 = 12.14 gap, 24 px bar.
            float chartHeight = (float) (getHeight() - (chartPaddingLeft + chartPaddingRight)) / 35;
            if (isNotInBounds)
                chartHeight += 10;
            chartWidth = (int) (chartHeight * 2);
            // With a 1000 px width: (1000-300)/6 = 116 px per band, with integer division.
            int eachRectWidth = (getWidth() - (chartPaddingTop + leftPadding)) / NO_OF_DIVISION;
            float yValue = (float) 0.0;
            float divisionValue = (float) ((maxBillingCharge - 0.0) / NO_OF_DIVISION);
            int zeroValue = (int) (0.0);

            if (maxBillingCharge - 0.0 > 0) {
                // Pixels per currency unit across the plot width. With a maximum of 600 and a 700
                // px plot, each unit is about 1.17 px, and the labels step by 100.
                float scale = (float) ((float) (getWidth() - (chartPaddingTop + leftPadding)) / (maxBillingCharge - 0.0));
                int xValue = 0;
                for (int z = 0; z < NO_OF_DIVISION; z++) {
                    // Only even z values are shaded, so the first, third and fifth bands are
                    // filled and the bands alternate.
                    if ((z + 1) % 2 != 0) {
                        horizontalChartRect.left = leftPadding + xValue;
                        horizontalChartRect.top = chartPaddingLeft;
                        horizontalChartRect.bottom = getHeight() - chartPaddingRight;
                        horizontalChartRect.right = horizontalChartRect.left + eachRectWidth;
                        canvas.drawRect(horizontalChartRect, whiteHorizontalRectPaint);
                    }
                    xValue = xValue + eachRectWidth;
                    yValue += divisionValue;
                    int value = (int) (yValue);
                    // The last label uses the rounded maximum instead of the accumulated float
                    // sum, whose truncation can fall one short of it.
                    if (z == NO_OF_DIVISION - 1) {
                        value = (int) (Math.round(maxBillingCharge));
                    }
                    path.reset();
                    // The path runs downward and ends at the top margin. Its length is the label
                    // width plus a quarter of the margin, so the rotated text finishes just above
                    // the plot. Adding ascent plus descent, which is negative, moves the baseline
                    // left so the glyphs sit beside the grid line.
                    path.moveTo(leftPadding + xValue + greyTextPaint.ascent() + greyTextPaint.descent()
                            , chartPaddingLeft
                            - ((int) (chartPaddingLeft   / 4)
                            + greyTextPaint.measureText(
                            getResources().getString(StringIds.string_format_space_pound, String.valueOf(
                                    value
                                    )
                            ))
                            ))
                    ;
                    path.lineTo(leftPadding + xValue + greyTextPaint.ascent() + greyTextPaint.descent(),
                            chartPaddingLeft);

                    canvas.drawTextOnPath(getResources().getString(StringIds.string_format_space_pound, String.valueOf(value)),
                            path, 0, 0, greyTextPaint);
                }
                // Same placement as the band labels, but for the zero value at the left plot edge.
                path.reset();
                path.moveTo(leftPadding + greyTextPaint.ascent() + greyTextPaint.descent()
                        , chartPaddingLeft
                        - ( (int) (chartPaddingLeft   / 4)
                        + greyTextPaint.measureText(getResources().getString(StringIds.string_format_space_pound, String.valueOf(
                        zeroValue
                )
                ))
                ));
                path.lineTo(leftPadding + greyTextPaint.ascent() + greyTextPaint.descent(), chartPaddingLeft);
                //Draw 0 grid line
                canvas.drawTextOnPath(getResources().getString(StringIds.string_format_space_pound, String.valueOf(zeroValue)),
                        path, 0, 0, greyTextPaint);
                canvas.drawLine(leftPadding, chartPaddingLeft, leftPadding, getHeight() - chartPaddingRight, greyLinePaint);

                if (null != graphDataList && graphDataList.size() > 0) {
                    int top = chartPaddingLeft;
                    // bottom is where the last row would end with no scrolling. For example, 10
                    // rows starting at 50 end near 50 + 121.4 + 240 = 411.4.
                    float bottom = top
                            + (graphDataList.size() * chartHeight)
                            + (graphDataList.size() * chartWidth);

                    // This size stays on greyTextPaint after the pass, so later draws of the axis
                    // labels also use it.
                    if (isNotInBounds)
                        greyTextPaint.setTextSize(getResources().getDimensionPixelSize(DimenIds.small_text_size) - 5);
                    else
                        greyTextPaint.setTextSize(getResources().getDimensionPixelSize(DimenIds.small_text_size));

                    // A value of -1 marks that no earlier budget point exists yet, so the first
                    // item draws no connecting line.
                    float budgetX = -1, budgetY = -1;
                    int count = 0;
                    for (int i = 0; i < graphDataList.size(); i++) {
                        // Checked only on the first row: a positive offset would push the first
                        // bar below the top margin, so scrolling is clamped back to 0.
                        if (count == 0 && currentX + top > chartPaddingLeft)
                            currentX = 0;
                        // If the last row would end above the bottom margin, the previous valid
                        // offset is restored. Otherwise the current offset is kept as the new
                        // valid one. Together these two checks stop the drag from scrolling past
                        // either end.
                        if (currentX + bottom < getHeight() - chartPaddingRight)
                            currentX = lastX;
                        else
                            lastX = currentX;

                        verticalChartRect.left = leftPadding;
                        // The bar length is the amount times scale, multiplied by indexPosition so
                        // that bars grow as the animation progresses.
                        verticalChartRect.right = Math.round(leftPadding
                                + scale * (graphDataList.get(i).getActuallBillAmt() - 0.0)
                                * indexPosition);
                        verticalChartRect.top = currentX + top;
                        verticalChartRect.bottom = verticalChartRect.top + chartWidth;

                        // A bar that straddles the top margin is clipped to it, and the clamps
                        // below keep bars within the bottom and right margins.
                        if (verticalChartRect.top < chartPaddingLeft
                                && verticalChartRect.bottom > chartPaddingLeft) {
                            verticalChartRect.top = chartPaddingLeft;
                        }

                        if (verticalChartRect.bottom >= getHeight() - chartPaddingRight)
                            verticalChartRect.bottom = getHeight() - chartPaddingRight;

                        if (verticalChartRect.right > getWidth() - chartPaddingTop)
                            verticalChartRect.right = getWidth() - chartPaddingTop;

                        // The bar is skipped when it lies wholly above the top margin or starts at
                        // or below the bottom margin. It is still recorded in the list below.
                        if (!(currentX + top > chartPaddingLeft - chartWidth)
                                || currentX + top >= getHeight() - chartPaddingRight)
                            ;
                        else
                            canvas.drawRect(verticalChartRect, greenRectPaint);

                        addRectToList(verticalChartRect);


                        path.reset();
                        // The month text runs down a path left of the bar. It starts half the text
                        // width above the bar's centre, which centres the label on the bar.
                        int pathDrawingSpaceAdjuster = getResources().getDimensionPixelSize(DimenIds.month_label_offset);
                        path.moveTo(verticalChartRect.left - (float) pathDrawingSpaceAdjuster
                                , currentX + top + (chartWidth / 2)
                                        - (greyTextSmallPaint.measureText(graphDataList.get(i).getMonth().toUpperCase()) / 2));
                        path.lineTo(verticalChartRect.left - (float) pathDrawingSpaceAdjuster
                                , verticalChartRect.bottom);

                        // Labels are drawn only while the bar's top is no more than half a bar
                        // above the top margin and at least one bar thickness above the bottom
                        // margin.
                        if (currentX + top > chartPaddingLeft - (chartWidth / 2)
                                && currentX + top < getHeight() - chartPaddingRight - chartWidth)
                            canvas.drawTextOnPath(graphDataList.get(i).getMonth().toUpperCase(), path, 0, 0, greyTextSmallPaint);
                        // Each budget point sits at the vertical centre of its row, and its x
                        // position is clamped to the right margin like the bars.
                        float currentBudgetY = (float) (currentX + top + (chartWidth / 2));
                        float currentBudgetX = (float) (leftPadding
                                + ((float) (graphDataList.get(i).getBudgetBillAmt() - 0.0)) * scale);
                        currentBudgetX = Math.round(currentBudgetX);
                        if (currentBudgetX > getWidth() - chartPaddingTop)
                            currentBudgetX = getWidth() - chartPaddingTop;

                        // The budget line appears only after the bars reach full length. Each
                        // segment joins the previous point to the current one, and the previous
                        // dot is drawn again after its line so that the dot stays on top.
                        if (indexPosition >= 1) {
                            if (budgetX > -1 && budgetY > -1) {
                                if (budgetY > chartPaddingLeft && currentBudgetY < getHeight() - chartPaddingRight) {
                                    canvas.drawLine(budgetX, budgetY, currentBudgetX, currentBudgetY, greyLinePaintDarkBlue);
                                    canvas.drawLine(budgetX - whiteCircleBorder, budgetY, currentBudgetX - whiteCircleBorder, currentBudgetY, greyLinePaint);
                                    canvas.drawCircle(budgetX, budgetY, blueCircleRadius, whiteLineChartPaint);
                                    canvas.drawCircle(budgetX, budgetY, blueCircleRadius - whiteCircleBorder, blueCirclePaint);
                                }
                            }
                            if (currentBudgetY > chartPaddingLeft && currentBudgetY < getHeight() - chartPaddingRight) {
                                canvas.drawCircle(currentBudgetX, currentBudgetY, blueCircleRadius, whiteLineChartPaint);
                                canvas.drawCircle(currentBudgetX, currentBudgetY, blueCircleRadius - whiteCircleBorder, blueCirclePaint);
                            }
                            addCircleRectToList(currentBudgetX, currentBudgetY);
                            budgetX = currentBudgetX;
                            budgetY = currentBudgetY;
                        }
                        // The int cast truncates each step. With a 36.28 pitch, rows start at 50,
                        // 86, 122 and so on.
                        top = (int) (top + (chartHeight + chartWidth));
                        count++;
                    }
                    path.reset();
                    // x position of the legend column inside the right margin. For a 1000 px
                    // width: 1000 - (150 - 37) + 20 = 907.
                    path.moveTo(getWidth() - (chartPaddingTop - (int) (chartPaddingTop / 4)) + 20, chartPaddingLeft);
                    path.lineTo(getWidth() - (chartPaddingTop - (int) (chartPaddingTop / 4)) + 20, getHeight());
                    // Month and year of the last data item
                    canvas.drawTextOnPath(AppUtil.expandMonthAbbreviation(graphDataList.get(graphDataList.size() - 1).getMonth()) + " " + graphDataList.get(graphDataList.size() - 1).getYear(),
                            path, 0, 0, currentMonthYearPaint);

                } else {
                    // Reached when the maximum is positive but the list is null or empty. The
                    // message is centred on the view's vertical midline.
                    String noDataText = context.getResources().getString((StringIds.No_data_available));
                    path.reset();
                    path.moveTo(getWidth() / 2, getHeight() / 2 - paintBlackText.measureText(noDataText) / 2);
                    path.lineTo(getWidth() / 2, getHeight());
                    canvas.drawTextOnPath(noDataText, path, 0, 0, paintBlackText);
                }
                // The green swatch's top is the label width plus 30 above the middle. The label
                // starts 10 px below the swatch, so it ends about 10 px past the vertical centre.
                billIndicatorRect.left = getWidth() - (chartPaddingTop - (int) (chartPaddingTop / 4)) + 20;
                billIndicatorRect.top = getHeight() / 2 -
                        billIndicatorPaint.measureText(getResources().getString(StringIds.actual_bill_label)) - 30;
                billIndicatorRect.right = billIndicatorRect.left + 30;
                billIndicatorRect.bottom = billIndicatorRect.top + 30;
                canvas.drawRect(billIndicatorRect, greenRectPaint);
                path.reset();
                path.moveTo(getWidth() - (chartPaddingTop - (int) (chartPaddingTop / 4)) + 20, billIndicatorRect.bottom + 10);
                path.lineTo(getWidth() - (chartPaddingTop - (int) (chartPaddingTop / 4)) + 20, getHeight());
                canvas.drawTextOnPath(getResources().getString(StringIds.actual_bill_label),
                        path, 0, 0, billIndicatorPaint);

                //blue money
                int billIndicatorRectTop =
                        (int) (billIndicatorRect.bottom + 80 + billIndicatorPaint.measureText(getResources().getString(StringIds.actual_bill_label)));
                billIndicatorRect.left = getWidth() - (chartPaddingTop - (int) (chartPaddingTop / 4)) + 20;
                billIndicatorRect.top = billIndicatorRectTop;
                billIndicatorRect.right = billIndicatorRect.left + 30;
                billIndicatorRect.bottom = billIndicatorRect.top + 30;
                canvas.drawRect(billIndicatorRect, blueCirclePaint);
                path.reset();
                path.moveTo(getWidth() - (chartPaddingTop - (int) (chartPaddingTop / 4)) + 20, billIndicatorRect.bottom + 10);
                path.lineTo(getWidth() - (chartPaddingTop - (int) (chartPaddingTop / 4)) + 20, getHeight());
                canvas.drawTextOnPath(getResources().getString(StringIds.budget_bill_label),
                        path, 0, 0, billIndicatorPaint);
                // The icon's draw origin uses the same expressions as the hit test in
                // onTouchEvent, so the two must change together.
                canvas.drawBitmap(
                        minIcon,
                        getWidth() - (minIcon.getWidth() / 2 + chartPaddingTop / 2 - 10),
                        getHeight() - (minIcon.getWidth() / 2 + chartPaddingRight),
                        paintView);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the bar's bounds truncated to ints, in the order left, right, top, bottom.
     */
    private void addRectToList(RectF rect) {
        int[] coOrdinates = new int[4];
        coOrdinates[0] = (int) rect.left;
        coOrdinates[1] = (int) rect.right;
        coOrdinates[2] = (int) rect.top;
        coOrdinates[3] = (int) rect.bottom;
        barChartRectList.add(coOrdinates);
    }

    /**
     * Stores the square bounding box of a budget dot, extending one radius in each direction, in
     * the same order as the bar entries.
     */
    private void addCircleRectToList(float x, float y) {
        int[] coOrdinates = new int[4];
        coOrdinates[0] = (int) (x - blueCircleRadius);
        coOrdinates[1] = (int) (x + blueCircleRadius);
        coOrdinates[2] = (int) (y - blueCircleRadius);
        coOrdinates[3] = (int) (y + blueCircleRadius);

        barChartCircleRectList.add(coOrdinates);
    }


    /**
     * A touch down inside the icon area reports a minimise click. A drag inside the plot scrolls
     * the rows vertically.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Only the Y coordinate is tracked, because rows scroll along the height.
                touchX = (int) event.getY();
                int x = (int) event.getX();
                int y = (int) event.getY();
                // The hit area runs from the icon's draw origin to the right and bottom edges of
                // the view.
                if (x > getWidth() - (minIcon.getWidth() / 2 + chartPaddingTop / 2 - 10) && x <= getWidth()
                        && y > getHeight() - (minIcon.getWidth() / 2 + chartPaddingRight) && y < getHeight()) {
                    if (null != onItemTouchListener) {
                        onItemTouchListener.onMinimiseButtonClicked();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The delta from the previous Y is added to the offset, so dragging down increases
                // currentX. onDraw then clamps it at both ends.
                if (event.getX() > 0 && event.getX() < getWidth() - (int) chartPaddingLeft
                        && event.getY() > chartPaddingLeft && event.getY() < getHeight() - chartPaddingRight) {
                    currentX += (int) (event.getY() - touchX);
                    touchX = (int) event.getY();
                    invalidate();
                }
                break;
            }
        }
        // Returning true for every event keeps the move events of the gesture coming to this view.
        return true;
    }

    /**
     * Scrolls so that the last rows are visible. It uses chartWidth from the previous onDraw pass.
     * For example, a 500 px view whose content ends at 800 gets an offset of -299.
     */
    private void autoScrollChart() {
        float chartHeight = (float) (getHeight() - (chartPaddingLeft + chartPaddingRight)) / 35;
        if (isNotInBounds)
            chartHeight += 10;
        if (null != graphDataList) {
            float bottom = chartPaddingLeft + chartPaddingRight + graphDataList.size() * chartHeight
                    + graphDataList.size() * chartWidth;
            if (bottom > getHeight()) {
                currentX = (int) (-(bottom - getHeight()) * 1 + 1);
            } else
                currentX = 0;
        }
    }

    /**
     * Requires setAnimationSet to have been called first. The view is reset and redrawn with
     * zero-length bars, and the animation starts 200 ms later.
     */
    public void startChartAnimation() {
        reset();
        invalidate();
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                animatorSet.start();
            }
        }, 200);
    }

    /**
     * Setting indexPosition to 0 draws zero-length bars and hides the budget line until progress
     * reaches 1.
     */
    public void reset() {
        indexPosition = 0.0f;
        currentX = 0;
        touchX = 0;
        lastX = 0;
    }

    public void setAnimationSet(AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    /**
     * A null response or null data leaves the previous list and maximum in place. No redraw is
     * requested here.
     */
    public void setGraphData(ResponseBudgetBillDetails responseBudgetBillDetails) {
        if (responseBudgetBillDetails != null && responseBudgetBillDetails.getData() != null) {
            this.graphDataList = responseBudgetBillDetails.getData().getGraphData();
            this.maxBillingCharge = responseBudgetBillDetails.getData().getMaxValue();
        }
    }

    /**
     * Maps progress from 0 to 100 onto indexPosition. For example, 50 gives 0.5, which is
     * half-length bars. Once the stored value reaches 1, later calls pin it at 1 and only request
     * a redraw.
     */
    void setProgress(float progress) {
        if (indexPosition >= 1) {
            invalidate();
            indexPosition = 1.0f;
        } else {
            indexPosition = 0.01f * progress;
            // A progress of 0 marks the first step, so the chart scrolls to its last rows before
            // the bars begin to grow.
            if (progress == 0) {
                autoScrollChart();
            }
            invalidate();
        }
    }

}
