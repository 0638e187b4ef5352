/*
 * Draws a chart comparing budgeted and actual bills for up to four billing periods, one pair of
 * half-width bars per period, and shows a value tooltip for a tapped bar. The setters supply the
 * detail list and the usage object holding the min and max charges, and drawUsageChart reads them
 * on each redraw. Each draw pass rebuilds the budget and actual hit rectangles, which touchEvent
 * then tests on finger-up to set barIndex and request a redraw. Most state (barIndex, rectangle
 * lists, touchPoint, countDownTimer) is inherited, and a 2-second timer clears the selection
 * again.
 */
package com.ixsanor.fpl.customviews;

import app.res.DimenIds;
import app.res.ResourceIds2;

import app.ui.gauge.EnergyGaugeRenderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

import com.ixsanor.fpl.network.responsepojos.PeltaNoUsage;

import chartmodel.ChartFrameModel;

import chartview.BarChartView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class BarChartPeltaNoUsage extends BarChartViewBase implements BarChartView {

    /**
     * Draws the chart frame and the tooltip; drawChartFrame also returns the baseline y that every
     * bar stands on.
     */
    private final EnergyGaugeRenderer chartUtil;
    private final ChartFrameModel chartFrameModel;
    private final Context context;
    /**
     * True when the selected bar is the budget half, so the tooltip shows the budget amount
     * instead of the actual amount.
     */
    private boolean isBbChartTouched;


    /**
     * Constructor for initialize class members.
     *
     * @param context context
     */
    BarChartPeltaNoUsage(Context context) {

        this.context = context;
        chartFrameModel = new ChartFrameModel();
        chartUtil = new EnergyGaugeRenderer(context);
        // Set before init so the base class sees this instance as the budget-billing variant while
        // it initialises.
        isPeltaNo = true;
        init(context);

    }

    /**
     * This method reverses the order of the budget-billing list.
     */
    private void sortBudgetBillDetailsList() {

        // Builds a reversed copy, so peltaNoDetailsList gets a new object while
        // peltaNoDetailsListPortrait keeps the list in the order it was given.
        if (peltaNoDetailsList != null) {

            ArrayList<PeltaNoUsage.PeltaNoDetails> list = new ArrayList<>();

            for (int i = peltaNoDetailsList.size() - 1; i >= 0; i--) {

                list.add(peltaNoDetailsList.get(i));
            }

            peltaNoDetailsList = list;
        }

    }

    /**
     * This method set life cycle for tooltip
     */
    private void startTimer(final View barchartView) {
        // Runs for 2000 ms; onTick is ignored, so the only effect is hiding the tooltip two
        // seconds after the latest restart.
        countDownTimer = new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Not in use
            }

            @Override
            public void onFinish() {
                // Clearing both indices and invalidating makes the next draw skip the tooltip.
                tempIndex = -1;
                barIndex = -1;
                barchartView.invalidate();
            }
        }.start();
    }

    /**
     * This method cancel tooltip
     */
    private void stopTimer() {
        // Cancelling before nulling stops an older timer from clearing a newer selection.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * This method will draw budget bilings bar chart over canvas.
     *
     * @param canvas parent canvas
     * @param view   parent view
     */
    @Override
    public void drawUsageChart(Canvas canvas, View view) {

        if (peltaNoDetailsList != null && barChartListener != null) {

            formatTextPeltaNoList(peltaNoDetailsList, true);
        }
        // The hit rectangles are rebuilt on every draw, so touchEvent always tests the geometry of
        // the last frame drawn.
        dataList.clear();
        barChartBudgetBillRectList.clear();
        barChartActualBillRectList.clear();
        barChartCircleRectList.clear();
        if (isNotInBounds)
            paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSizeSmall) - 3);
        else
            paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSizeLarge));
        viewRect.left = 0;
        viewRect.right = view.getWidth();

        viewRect.top = 0;
        viewRect.bottom = view.getHeight();
        canvas.drawRect(viewRect, paintView);
        if (peltaNoDetailsList != null && !peltaNoDetailsList.isEmpty() && peltaNoUsage != null) {

            // Leaves room above the tallest bar for the tooltip bubble icon plus 15 px.
            chartTopPortrait = usageBubbleIcon.getHeight() + 15;

            int bottomPadding = (int) context.getResources().getDimension(DimenIds.bottomMargin);

            // Splits the usable height into six rows for the frame's grid.
            rowHeight = (view.getHeight() - chartTopPortrait
                    - bottomPadding) / 6;

            setChartFrameData(chartFrameModel, chartTopPortrait,
                    rowHeight, view, 3);

            // Eleven gap units across the padded width; for example a padded width of 1100 gives a
            // gap of 100 and a bar width of 150.
            chartGap = ((view.getWidth() - 2 * portraitPadding) / 11);
            chartWidth = chartGap + chartGap / 2;

            chartMargin = chartGap;


            if (chartWidth <= 0) {
                chartWidth = 50;
            }

            // Above 210 px per bar, the gap is fixed at 150 and the bar width is recomputed from
            // what is left after two margins and three gaps, shared by four bars.
            if (chartWidth > 210) {
                // Example: a padded width of 1650 gives gap 150 and width 225, which is over 210,
                // so the width becomes (1650 − (300 + 450)) / 4 = 225; chartMargin keeps its value
                // from before.
                chartGap = 150;
                chartWidth = (view.getWidth() - 2 * portraitPadding - (2 * chartMargin + 3 * chartGap)) / 4;

            }

            // Drawing is skipped when max equals min, because the pixel scale below would divide
            // by zero.
            if (peltaNoUsage.getMaxBillingCharge() - peltaNoUsage.getMinBillingCharge() > 0) {

                double diffYValue = view.getHeight() - chartTopPortrait
                        - bottomPadding;

                // pixels per currency unit between min and max billing charge
                float h = (float) (diffYValue
                        / (peltaNoUsage.getMaxBillingCharge() - peltaNoUsage
                        .getMinBillingCharge()));

                int level;

                // Example scale: 600 usable px and charges from 100 to 400 give h = 2 px per unit.
                level = chartUtil.drawChartFrame(canvas, 6, chartFrameModel);

                canvas.drawLine(portraitPadding, level, view.getWidth()
                                - portraitPadding, level,
                        paintLine);

                // The minimum charge is the value at the baseline, so it is written just left of
                // the chart start.
                String lowerMargin = view.getResources().getString(ResourceIds2.value, String.valueOf((int) peltaNoUsage.getMinBillingCharge()));

                float lowerMarginTextWidth = paintText.measureText(context.getResources().getString(ResourceIds2.value, String.valueOf((int) peltaNoUsage.getMinBillingCharge())));

                canvas.drawText(lowerMargin, portraitPadding - lowerMarginTextWidth - 30,
                        level - (paintText.ascent() + paintText.descent()), paintText);


                int x = (portraitPadding + chartMargin);
                float ch;

                // Shows at most four periods, and fewer if the list is shorter.
                int counter = 4;
                boolean isStormEffect = false;
                if (peltaNoDetailsListPortrait != null) {
                    if (peltaNoDetailsListPortrait.size() < 4) {
                        counter = peltaNoDetailsListPortrait.size();
                    }
                }
                // Iterates from the highest index down while x moves right, so item 0 is drawn
                // rightmost and hit-rectangle position k matches item counter − 1 − k.
                for (int i = counter - 1; i >= 0; i--) {

                    // Bar height is scaled from the minimum charge: with h = 2, a budget of 250,
                    // min 100 and indexPosition 1, the top is round(level − 300) − 1; a value
                    // equal to the minimum leaves a 1 px bar.
                    if (peltaNoDetailsListPortrait != null)
                        chartRect.top = Math
                                .round(level
                                        - h
                                        * (peltaNoDetailsListPortrait.get(i).getBudgetBill() - peltaNoUsage
                                        .getMinBillingCharge()) * indexPosition) - 1;
                    chartRect.bottom = level;
                    chartRect.left = x;
                    chartRect.right = x + chartWidth / 2.0f;

                    // The budget half is painted only when it has positive height.
                    if (chartRect.top < level) {
                        canvas.drawRect(chartRect, paintPeltaNoChart);
                        // This clamp runs after painting, so it changes only the rectangle handed
                        // to the hit list, not the visible bar.
                        if (chartRect.top < radius + 5) {
                            chartRect.top = radius + 5;
                        }
                    }

                    addBudgetBillRectToList(chartRect);

                    // The actual-bill half occupies the right half of the slot and is painted
                    // without a height check.
                    chartRect.top = Math
                            .round(level
                                    - h
                                    * (peltaNoDetailsListPortrait.get(i)
                                    .getActualBill() - peltaNoUsage
                                    .getMinBillingCharge()) * indexPosition) - 1;
                    chartRect.bottom = level;
                    chartRect.left = x + chartWidth / 2;
                    chartRect.right = x + chartWidth / 2.0f + chartWidth / 2;

                    // Storm-affected periods get the grey paint, and the flag is later reported to
                    // the listener.
                    if (peltaNoDetailsListPortrait.get(i).isStormEffected()) {
                        canvas.drawRect(chartRect, paintChartGrey);
                        isStormEffect = true;
                    } else {
                        canvas.drawRect(chartRect, paintChart);
                    }
                    addActualBillRectToList(chartRect);

                    // Widens the rectangle back to the full slot so the labels centre under both
                    // halves.
                    chartRect.left = x;
                    chartRect.right = x + chartWidth;

                    ch = chartRect.left + chartWidth / 2.0f;

                    canvas.drawText(
                            peltaNoDetailsListPortrait.get(i).getBillingMonth().toUpperCase(Locale.getDefault()),
                            ch
                                    - (paintTextLarge
                                    .measureText(peltaNoDetailsListPortrait.get(i).getBillingMonth().toUpperCase()) / 2.0f),
                            level + context.getResources().getDimensionPixelSize(DimenIds.labelOffset),
                            paintTextLarge);
                    // Sets the text size again on every iteration; the budget amount is drawn two
                    // label offsets below the baseline, under the month name.
                    paintBlueText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blueTextSize) - 12);
                    canvas.drawText(context.getResources().getString(ResourceIds2.value, getNumberFormattedText(peltaNoDetailsListPortrait.get(i).getBudgetBill())),
                            ch
                                    - (paintBlueText
                                    .measureText(context.getResources().getString(ResourceIds2.value, getNumberFormattedText(peltaNoDetailsListPortrait.get(i).getBudgetBill()))) / 2.0f),
                            level + context.getResources().getDimensionPixelSize(DimenIds.labelOffset) * 2,
                            paintBlueText);
                    // Advances one bar width plus one gap to the next slot.
                    x += chartGap + chartWidth;

                }

                String kw = "";
                if (barIndex > -1) {
                    // Maps the on-screen bar position back to the list index, e.g. counter 4 and
                    // barIndex 0 (leftmost) give index 3.
                    int ind = counter - barIndex - 1;
                    if (isBbChartTouched)
                        kw = context.getResources().getString(ResourceIds2.value, getNumberFormattedText(peltaNoDetailsListPortrait.get(ind).getBudgetBill()));
                    else
                        kw = context.getResources().getString(ResourceIds2.value, getNumberFormattedText(peltaNoDetailsListPortrait.get(ind).getActualBill()));

                }
                // Storm-affected periods use the tooltip overload that takes the extra storm icon.
                if (barIndex > -1) {
                    if (peltaNoDetailsListPortrait.get(counter - barIndex - 1).isStormEffected()) {
                        chartUtil.drawTooltip(canvas, kw, barChartBudgetBillRectList, barChartActualBillRectList, usageBubbleIcon, usageStormBudgetBilllingIcon, paintView, touchPoint, chartFrameModel, barIndex);
                    } else
                        chartUtil.drawTooltip(canvas, kw, barChartBudgetBillRectList, barChartActualBillRectList, usageBubbleIcon, paintView, touchPoint, chartFrameModel, barIndex);
                }


                // The storm flag is reported only from this branch, so an empty list or max equal
                // to min sends no update.
                if (barChartListener != null) {
                    barChartListener.updateStormLabel(isStormEffect);
                }
            }
        }

    }

    /**
     * This method returns the present indexPosition.
     *
     * @return current index position
     */
    public float getIndexPosition() {
        return indexPosition;
    }

    /**
     * This method will set the listener for chart updates.
     *
     * @param barChartListener interface variable
     */
    public void setBarChartListener(BarChartListener barChartListener) {
        this.barChartListener = barChartListener;
    }

    /**
     * This setter method will set budget-billings list for bar-chart.
     *
     * @param budgetBillingsList budget-billings list
     */
    void setPeltaNoDetails(ArrayList<PeltaNoUsage.PeltaNoDetails> budgetBillingsList) {

        // The list is formatted here only when a listener is already set; drawUsageChart formats
        // the stored list again on each draw once one is.
        if (barChartListener != null) {

            formatTextPeltaNoList(budgetBillingsList, true);
        }

        // Both fields get the same list, and the sort below then replaces only peltaNoDetailsList
        // with a reversed copy.
        this.peltaNoDetailsList = budgetBillingsList;
        this.peltaNoDetailsListPortrait = budgetBillingsList;
        sortBudgetBillDetailsList();
    }

    /**
     * This method will set the budget billing usage holding min and max values for chart.
     *
     * @param peltaNoUsage budget billing usage object
     */
    void setPeltaNoUsage(PeltaNoUsage peltaNoUsage) {

        this.peltaNoUsage = peltaNoUsage;
    }

    /**
     * This setter method will set the bar height multiplier for bar-chart.
     *
     * @param indexPosition bar height multiplier
     */
    @Override
    public void setIndexPosition(float indexPosition) {
        // Does not invalidate, so the new multiplier shows only when the host view redraws.
        this.indexPosition = indexPosition;
    }

    @Override
    public void autoScroll(View view) {
        // Delegates to the base class scroll handling.
        autoScrollChart(view);
    }

    /**
     * This method manages the ontouch event of chart
     *
     * @param event MotionEvent
     * @param view  parent view
     */
    @Override
    public void touchEvent(MotionEvent event, View view) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = (int) event.getY();
                x = (int) event.getX();
                y = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Ignored
                break;
            case MotionEvent.ACTION_UP:
                // A new tap always starts with no selection; a tap that hits no bar leaves
                // barIndex at −1 without invalidating, so a shown tooltip stays until the next
                // redraw or the timer fires.
                tempIndex = -1;
                barIndex = -1;
                int width = view.getWidth() - chartPaddingLeft;
                int[] rectItem;
                Iterator<int[]> iterator;
                int index = -1, counter;
                // Only taps inside the chart area (below the bubble space and above the bottom 10
                // px) are hit-tested.
                if (event.getX() > 0 && event.getX() < width
                        && event.getY() > chartTopPortrait
                        && event.getY() < view.getHeight()
                        - 10) {
                    // hit-test budget bill bars first, then actual bill bars
                    counter = 0;
                    // Budget rectangles are tested first and the first hit returns, so an actual
                    // bar is selected only when no budget bar contains the point.
                    iterator = barChartBudgetBillRectList.iterator();
                    while (iterator.hasNext()) {
                        rectItem = iterator.next();
                        // Each entry is read as left, right, top, bottom, with strict comparisons,
                        // so a tap exactly on an edge misses.
                        if (event.getX() > rectItem[0]
                                && event.getX() < rectItem[1]
                                && event.getY() > rectItem[2]
                                && event.getY() < rectItem[3]) {
                            index = counter;
                            barIndex = index;
                        }
                        // barIndex was reset above, so this is true only after a hit in this loop.
                        if (barIndex >= 0) {
                            barIndex = index;
                            isBbChartTouched = true;
                            touchPoint[0] = (int) event.getX();
                            touchPoint[1] = (int) event.getY();
                            view.invalidate();
                            // Restarting the timer keeps the tooltip visible for a full 2 s after
                            // each tap.
                            stopTimer();
                            startTimer(view);
                            return;
                        }
                        counter++;
                    }
                    counter = 0;
                    // The counter restarts so the index matches positions in the actual-bill list.
                    iterator = barChartActualBillRectList.iterator();
                    while (iterator.hasNext()) {
                        rectItem = iterator.next();
                        if (event.getX() > rectItem[0]
                                && event.getX() < rectItem[1]
                                && event.getY() > rectItem[2]
                                && event.getY() < rectItem[3]) {
                            index = counter;
                            barIndex = index;
                        }
                        if (barIndex >= 0) {
                            barIndex = index;
                            isBbChartTouched = false;
                            touchPoint[0] = (int) event.getX();
                            touchPoint[1] = (int) event.getY();
                            view.invalidate();
                            stopTimer();
                            startTimer(view);
                            return;
                        }
                        counter++;
                    }
                }
                // Other actions, including moves, change nothing.
                break;
        }
    }
}
