/*
 * Draws a monthly bar chart that compares budget bill amounts with actual bill amounts. The chart
 * area is split into six horizontal bands, with every other band filled, and labelled with amounts
 * from the maximum down to 0 above an x axis. Each month gets a blue budget bar and a green actual
 * bar side by side, with its month name below. Callers supply data through setGraphData and
 * setMaxBillingCharge, and may set landscape mode. Bar heights are scaled by indexPosition, which
 * reset sets to 0 and setProgress raises toward 1. startChartAnimation starts the supplied
 * AnimatorSet after a 200 ms delay. Any exception during drawing is swallowed, which ends that
 * frame's drawing early.
 */
package com.ixsanor.fpl.customviews;

import app.res.ColorIds;
import app.res.DimenIds;
import app.res.StringIds;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.network.responsepojos.ResponseBudgetBillDetails;

import java.util.List;

public class PortraitBarChartView extends View {

    /**
     * Kept for the ContextCompat color lookups made in init.
     */
    private Context context = null;
    private Paint viewPaint;
    private RectF viewRect, horizontalChartRect, verticalChartRect;

    private Paint greyLinePaint;
    private Paint whiteHorizontalRectPaint;
    private Paint greyTextPaint;
    private Paint blueCirclePaint;
    private Paint greenRectPaint;
    private int blueCircleRadius;

    private AnimatorSet animatorSet;
    private static final int NO_OF_DIVISIONS = 6;
    private double maxBillingCharge = 0.0;
    /**
     * Fraction from 0 to 1 that multiplies every bar height, so 0 draws bars at their minimal
     * height and 1 draws them at full height.
     */
    private float indexPosition = 0.1f;

    private List<ResponseBudgetBillDetails.GraphDataItem> graphDataList;

    boolean isNotInBounds = false;
    /**
     * In portrait mode only the last four months are drawn, and in landscape mode all of them are
     * drawn.
     */
    private boolean isLandscapeMode =false;

    public PortraitBarChartView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PortraitBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Builds every paint and rectangle once, so onDraw allocates nothing except strings.
     */
    private void init() {
        Typeface regular = FontCache.get("fonts/Roboto-Regular.ttf", getContext());

        whiteHorizontalRectPaint = new Paint();
        whiteHorizontalRectPaint.setColor(ContextCompat.getColor(context, ColorIds.chartBand));
        whiteHorizontalRectPaint.setStyle(Paint.Style.FILL);
        whiteHorizontalRectPaint.setAntiAlias(true);

        greyLinePaint = new Paint();
        greyLinePaint.setColor(ContextCompat.getColor(context, ColorIds.greyLine));
        greyLinePaint.setStyle(Paint.Style.FILL);
        greyLinePaint.setStrokeWidth(5);
        greyLinePaint.setAntiAlias(true);

        Paint blueLinePaint = new Paint();
        blueLinePaint.setColor(ContextCompat.getColor(context, ColorIds.blue));
        blueLinePaint.setStyle(Paint.Style.FILL);
        blueLinePaint.setStrokeWidth(5);
        blueLinePaint.setAntiAlias(true);

        viewPaint = new Paint();
        viewPaint.setColor(ContextCompat.getColor(context, ColorIds.chartBackground));
        viewPaint.setStyle(Paint.Style.FILL);
        viewPaint.setAntiAlias(true);

        greyTextPaint = new Paint();
        greyTextPaint.setColor(ContextCompat.getColor(context, ColorIds.greyText));
        greyTextPaint.setStyle(Paint.Style.FILL);
        greyTextPaint.setTextSize(getResources().getDimensionPixelSize(DimenIds.chartLabelTextSize));
        greyTextPaint.setTypeface(regular);
        greyTextPaint.setAntiAlias(true);

        greenRectPaint = new Paint();
        greenRectPaint.setColor(ContextCompat.getColor(context, ColorIds.chartBar));
        greenRectPaint.setStyle(Paint.Style.FILL);
        greenRectPaint.setAntiAlias(true);

        Paint billAmountPaint = new Paint();
        billAmountPaint.setColor(ContextCompat.getColor(context, ColorIds.billAmountText));
        billAmountPaint.setStyle(Paint.Style.FILL);
        billAmountPaint.setTextSize(getResources().getDimensionPixelSize(DimenIds.billAmountTextSize));
        billAmountPaint.setTypeface(regular);
        billAmountPaint.setAntiAlias(true);

        Paint blueCircleStrokePaint = new Paint();
        blueCircleStrokePaint.setColor(ContextCompat.getColor(context, ColorIds.blue));
        blueCircleStrokePaint.setStyle(Paint.Style.STROKE);
        blueCircleStrokePaint.setStrokeWidth(8);
        blueCircleStrokePaint.setAntiAlias(true);

        blueCirclePaint = new Paint();
        blueCirclePaint.setColor(ContextCompat.getColor(context, ColorIds.blue));
        blueCirclePaint.setStyle(Paint.Style.FILL);
        blueCirclePaint.setAntiAlias(true);

        blueCircleRadius = getResources().getDimensionPixelSize(DimenIds.blueCircleRadius);
        getResources().getDimensionPixelSize(DimenIds.chartMargin);

        viewRect = new RectF();
        horizontalChartRect = new RectF();
        verticalChartRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Layout takes 15% of the width as padding on each side and divides the rest into 11
            // parts. For example, a width of 1000 gives leftPadding 150, widthBetweenBars (1000 -
            // 300) / 11 = 63, and widthOfHorizontalRect 63 + 31 = 94.
            int leftPadding = (int) ((float) getWidth() * 0.15F);
            int widthBetweenBars = (getWidth() - (leftPadding * 2)) / 11;
            int widthOfHorizontalRect = widthBetweenBars + (widthBetweenBars / 2);

            // The bottom 22% of the height is left free for the month labels below the x axis.
            int bottomPadding = (int) ((float) getHeight() * 0.22F);

            viewRect.left = 0;
            viewRect.right = getWidth();
            viewRect.top = 0;
            viewRect.bottom = getHeight();
            canvas.drawRect(viewRect, viewPaint);

            // Replaces the text size set in init with the axis text size for every label drawn
            // below.
            greyTextPaint.setTextSize(getResources().getDimensionPixelSize(DimenIds.chartAxisTextSize));

            int tempBillValue = (int) maxBillingCharge;
            float tempFloatBillValue = (float) maxBillingCharge;
            // For example, a height of 1000 gives bottomPadding 220 and bands (1000 - 220) / 6 =
            // 130 px tall.
            int heightOfHorizontalRect = (getHeight() - bottomPadding) / NO_OF_DIVISIONS;
            // Amount step between labels, for example a maximum of 600 gives 100 per band.
            float valueBetweenBillingValue = (float) ((maxBillingCharge - 0.0) / NO_OF_DIVISIONS);
            int labelY = 5;
            // The first band starts 5 px plus blueCircleRadius below the top edge, and the budget
            // bar clamp below uses the same limit.
            labelY += blueCircleRadius;

            /**Only drawn when there is a positive maximum*/
            if (maxBillingCharge - 0.0 > 0.0) {
                // Pixels per unit of amount, for example 780 / 600 = 1.3.
                float heightPerUnit = (float) ((float) (getHeight() - bottomPadding) / (maxBillingCharge - 0.0));

                // Each pass handles one band. labelY moves from that band's top line to the next,
                // so after six passes it sits on the x axis.
                for (int x = 0; x < NO_OF_DIVISIONS; x++) {
                    /**drawing rect for alternate blocks*/
                    if (x % 2 != 0) {
                        horizontalChartRect.top = labelY;
                        horizontalChartRect.bottom = labelY + heightOfHorizontalRect;
                        horizontalChartRect.left = leftPadding;
                        horizontalChartRect.right = getWidth() - leftPadding;
                        canvas.drawRect(horizontalChartRect, whiteHorizontalRectPaint);
                    }

                    /** x == 0, means the top label, showing the rounded maximum. */
                    if (x == 0) {
                        // The top label is rounded, while lower labels come from the truncated
                        // running value. For example, a maximum of 600.7 labels "601", and the
                        // next label is (int)(600.7 - 100.1167) = 500.
                        int maxValueOnGraph = (int) Math.round(maxBillingCharge);
                        // Labels are right aligned 30 px left of the chart. Subtracting ascent
                        // plus descent, where ascent is negative, shifts the baseline down so the
                        // text sits vertically around the band line.
                        canvas.drawText(
                                getResources().getString(StringIds.amount, String.valueOf(maxValueOnGraph))
                                , (leftPadding - greyTextPaint.measureText(getResources().getString(StringIds.amount, String.valueOf(maxValueOnGraph)))) - 30
                                , labelY + 6 - (greyTextPaint.ascent() + greyTextPaint.descent())
                                , greyTextPaint);
                    } else {
                        canvas.drawText(
                                getResources().getString(StringIds.amount, String.valueOf(tempBillValue))
                                , (leftPadding - greyTextPaint.measureText(getResources().getString(StringIds.amount, String.valueOf(tempBillValue)))) - 30
                                , labelY + 6 - (greyTextPaint.ascent() + greyTextPaint.descent())
                                , greyTextPaint);
                    }

                    labelY += heightOfHorizontalRect;
                    // The running value is kept as a float so truncation errors do not accumulate
                    // from band to band.
                    tempFloatBillValue = tempFloatBillValue - valueBetweenBillingValue;
                    tempBillValue = (int) tempFloatBillValue;

                    /**after the last division: the x axis and its 0 label*/
                    if (x == NO_OF_DIVISIONS - 1) {
                        /**drawing the x axis line*/
                        canvas.drawLine(leftPadding, labelY, getWidth() - leftPadding, labelY, greyLinePaint);

                        canvas.drawText(
                                getResources().getString(StringIds.amount, String.valueOf((int) 0.0))
                                , (leftPadding - greyTextPaint.measureText(getResources().getString(StringIds.amount, String.valueOf((int) 0.0)))) - 30
                                , labelY - (greyTextPaint.ascent() + greyTextPaint.descent())
                                , greyTextPaint);
                    }
                }

                // The first bar pair starts half a band width to the right of the chart's left
                // edge.
                int labelX = (widthOfHorizontalRect / 2) + leftPadding;

                int initialPoint=0;
                // With 12 entries in portrait mode, drawing starts at index 8. If no list has been
                // stored, graphDataList is null, and the exception ends drawing here, after the
                // axis.
                if(graphDataList.size() >4 && !isLandscapeMode){
                    initialPoint	=  graphDataList.size() -4;
                }
                for (int i = initialPoint; i < graphDataList.size(); i++) {
                    /** NOTE if value is 0, then height will be 0, so value assumed to be 1 px in that case*/
                    double tempBlueRectValue = (0.0 - graphDataList.get(i).getBudgetBillAmt());
                    double blueRectHeightValue = heightPerUnit * tempBlueRectValue;
                    verticalChartRect.top = Math.round(labelY + blueRectHeightValue * indexPosition) - 1;
                    verticalChartRect.bottom = labelY;
                    verticalChartRect.left = labelX;
                    verticalChartRect.right = labelX + (widthOfHorizontalRect / 2);

                    // The budget bar is drawn only when it has positive height, and its top is
                    // clamped to the chart's top margin so a value above the maximum cannot
                    // overflow the view.
                    if (verticalChartRect.top < verticalChartRect.bottom) {
                        if (verticalChartRect.top < blueCircleRadius + (5)) {
                            verticalChartRect.top = blueCircleRadius + (5);
                        }
                        canvas.drawRect(verticalChartRect, blueCirclePaint);
                    }

                    /**NOTE actual bill amount bar, drawn right of the budget bar*/
                    double tempGreenRectValue = (0.0 - graphDataList.get(i).getActuallBillAmt());
                    double greenRectHeightValue = heightPerUnit * tempGreenRectValue;
                    verticalChartRect.top = Math.round(labelY + (greenRectHeightValue * indexPosition)) - 1;
                    // The actual amount bar fills the right half of the pair's width, with no top
                    // clamp.
                    verticalChartRect.left = labelX + (widthOfHorizontalRect / 2f);
                    verticalChartRect.right = verticalChartRect.left + (widthOfHorizontalRect / 2f);
                    verticalChartRect.bottom = labelY;
                    canvas.drawRect(verticalChartRect, greenRectPaint);

                    verticalChartRect.left = labelX;
                    verticalChartRect.right = labelX + widthOfHorizontalRect;
                    graphDataList.get(i).getBudgetBillAmt();

                    // The month name is centred under the bar pair, at a fixed dimension below the
                    // axis.
                    canvas.drawText(
                                graphDataList.get(i).getMonth().toUpperCase()
                                , (labelX + (widthOfHorizontalRect / 2f)) - (greyTextPaint.measureText(graphDataList.get(i).getMonth().toUpperCase()) / 2)
                                , labelY + getResources().getDimensionPixelSize(DimenIds.monthLabelOffset)
                                , greyTextPaint);

                    // Advances to the next pair by one gap plus one pair width, for example 63 +
                    // 94 = 157 px.
                    labelX += widthBetweenBars + widthOfHorizontalRect;
                }
            }
        } catch (Exception e) {
            // drawing errors are ignored
        }
    }

    public boolean isLandscapeMode() {
        return isLandscapeMode;
    }

    public void setLandscapeMode(boolean landscapeMode) {
        isLandscapeMode = landscapeMode;
    }

    /**
     * Maps progress 0 to 100 onto indexPosition 0 to 1, for example 50 gives 0.5. Once
     * indexPosition has reached 1, further calls keep it at 1 and only redraw.
     */
    private void setProgress(float progress) {
        if (indexPosition >= 1f) {
            invalidate();
            indexPosition = 1f;
        } else {
            indexPosition = 0.01f * progress;
            invalidate();
        }
    }

    /**
     * Does not redraw, so the next draw shows bars at their minimal height.
     */
    public void reset() {
        indexPosition = 0.0F;
    }

    public void setAnimationSet(AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    /**
     * A null or empty list is ignored and the previously stored list stays in place.
     */
    public void setGraphData(List<ResponseBudgetBillDetails.GraphDataItem> graphDataItemList) {
        if (graphDataItemList != null && !graphDataItemList.isEmpty()) {
            graphDataList = graphDataItemList;
        }
    }

    /**
     * Sets the value that the top label and all bar scaling use. A maximum of 0 or less draws only
     * the background.
     */
    public void setMaxBillingCharge(double maxBillAmount) {
        maxBillingCharge = maxBillAmount;
    }

    /**
     * setAnimationSet must have been called first, otherwise the delayed callback throws. The
     * no-argument Handler binds to the calling thread's Looper, so this must run on a thread that
     * has one, such as the main thread.
     */
    public void startChartAnimation() {
        reset();
        invalidate();
        new Handler().postDelayed(() -> animatorSet.start(), 200);
    }

}
