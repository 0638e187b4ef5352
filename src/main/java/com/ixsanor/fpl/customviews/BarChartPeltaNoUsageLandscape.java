/*
 * Draws a scrollable landscape bar chart of monthly budget-bill versus actual-bill amounts onto a
 * canvas and handles the touches that scroll it and pick a bar. The caller sets the listener and
 * data, then calls drawUsageChart on each redraw; that pass rebuilds the hit-test rectangle lists
 * that touchEvent later reads. Horizontal scrolling lives in the shared currentX offset, which
 * touch moves change and the draw pass clamps. A tapped bar sets barIndex, so the next draw shows
 * a tooltip, and a two-second timer then clears barIndex and redraws.
 */
package com.ixsanor.fpl.customviews;

import app.res.DimenIds;
import resources.StringIds;

import android.content.Context;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

import com.ixsanor.fpl.network.responsepojos.PeltaNoUsage;
import com.ixsanor.fpl.utilities.AppUtil;

import chartmodel.ChartFrameModel;

import chartview.BarChartView;

import app.ui.gauge.EnergyGaugeRenderer;

import java.util.ArrayList;

/**
 * Pairs each month's budget bar (left half of its slot) with its actual bar (right half), with
 * month and amount labels under them and a year marker at each January.
 */
public class BarChartPeltaNoUsageLandscape extends BarChartLandscapeViewBase implements BarChartView {

    private final Context context;
    /**
     * Draws the chart frame and the tooltip; drawChartFrame also returns the baseline y used for
     * every bar.
     */
    private final EnergyGaugeRenderer chartUtil;
    /**
     * Refilled by setLandscapeChartFrameData at the start of each valid draw, then handed to the
     * renderer.
     */
    private final ChartFrameModel chartFrameModel;

    /**
     * When true, the blue budget labels, the January year markers and tap hit-testing are all
     * skipped.
     */
    private boolean isBbGraphForBillingProgram;
    /**
     * Chooses which amount the tooltip shows: true for the budget bill of the tapped month, false
     * for its actual bill.
     */
    private boolean isBbChartTouched;

    /**
     * Multiplies every bar height, so 0 draws flat bars and 1 draws full height; setIndexPosition
     * changes it, for example during an animation.
     */
    private float indexPosition = 0.1f;

    /**
     * Sets isPeltaNo before init so the base class sees this chart's type during initialisation.
     */
    BarChartPeltaNoUsageLandscape(Context context) {
        this.context = context;
        this.chartFrameModel = new ChartFrameModel();
        chartUtil = new EnergyGaugeRenderer(context);
        isPeltaNo = true;
        init(context);
    }

    /**
     * Replaces the list with a reversed copy rather than reversing in place, so the caller's list
     * keeps its order; a null list is left as it is.
     */
    private void sortBudgetBillDetailsList() {
        if (peltaNoDetailsList != null) {
            ArrayList<PeltaNoUsage.PeltaNoDetails> localPeltaNoList = new ArrayList<>();

            for (int i = peltaNoDetailsList.size() - 1; i >= 0; i--) {
                localPeltaNoList.add(peltaNoDetailsList.get(i));
            }
            peltaNoDetailsList = localPeltaNoList;
        }

    }

    /* Start timer */
    private void startTimer(final View barchartView) {

        // Fires onFinish once after 2000 ms; the 1000 ms ticks do nothing.
        countDownTimer = new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            // Clearing both indexes stops the tooltip from being drawn on the redraw that follows.
            public void onFinish() {
                tempIndex = -1;
                barIndex = -1;
                barchartView.invalidate();
            }
        }.start();
    }

    /* Stops timer */
    private void stopTimer() {
        // Cancelling first stops an earlier timer from clearing a newer selection before its own
        // two seconds have passed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void autoScroll(View barchartView) {
        autoScrollChart(barchartView);
    }

    /**
     * @param canvas    Canvas to draw the budget billing usage chart on to
     * @param viewGroup View the chart is drawn in
     */
    @Override
    public void drawUsageChart(Canvas canvas, View viewGroup) {

        // Text is formatted again on every draw, but only when a listener is present.
        if (peltaNoDetailsList != null && barChartListener != null) {
            formatTextPeltaNoList(peltaNoDetailsList, true);
        }

        // The rectangle lists are cleared on each pass so hit-testing only ever sees the
        // rectangles of the most recent draw.
        dataList.clear();
        barChartBudgetBillRectList.clear();
        barChartActualBillRectList.clear();
        barChartCircleRectList.clear();

        if (isNotInBounds) {
            paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.chart_text_size_small));
        } else {
            paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.chart_text_size));
        }
        viewRect.left = 0;
        viewRect.right = viewGroup.getWidth();
        viewRect.top = 0;
        viewRect.bottom = viewGroup.getHeight();
        canvas.drawRect(viewRect, paintView);

        // Any missing or empty usage list, or any exception details, takes the error branch below.
        if (peltaNoUsage != null && peltaNoUsage.getUsageList() != null && !peltaNoUsage.getUsageList().isEmpty() && peltaNoUsage.getExceptionDetails() == null) {

            if (barChartListener != null) {
                barChartListener.hideScaleIndicatorForException(false);
            }
            // Leaves room above the plot for the tooltip bubble.
            chartTopLandscape = usageBubbleIcon.getHeight() + 15;
			rowHeight = (viewGroup.getHeight() - (chartBottomLandscape + chartTopLandscape)) / 6;
			// Splits the padded width into 35 units; each month takes three of them (a two-unit
			// bar pair plus one unit of gap). For width 1080 and padding 40, spacing is 1000/35 =
			// 28.57 and chartWidth is 57.
			float spacing = (float) (viewGroup.getWidth() - (chartPaddingLeft * 2)) / (float) 35;
			/* Wider spacing between months when the chart is not in bounds */
			spacing = isNotInBounds ? spacing + 10.0f : spacing;
			chartWidth = (int) (2 * spacing);

			setLandscapeChartFrameData(chartFrameModel, chartTopLandscape, rowHeight, viewGroup, 3, chartWidth);
			// With no spread between max and min charge, the scale would divide by zero, so only
			// the background is drawn and the listener is not told about storms.
			double diff = peltaNoUsage.getMaxBillingCharge() - peltaNoUsage.getMinBillingCharge();

            if (diff > 0) {
                // Pixels per dollar: a plot height of 400 with a max of 250 and a min of 50 gives
                // 400 / 200 = 2.
                float yAxisFactor = (float) ((float) (viewGroup.getHeight() - (chartTopLandscape + chartBottomLandscape)) / diff);


                // The returned value is the baseline y; bars grow upward from it and labels sit
                // below it.
                int value = chartUtil.drawChartFrame(canvas, 6, chartFrameModel);

                canvas.drawLine(chartPaddingLeft, value, viewGroup.getWidth() - chartPaddingLeft, value, paintLine);

                // The minimum charge is drawn right-aligned 30 px left of the plot, and the text
                // is measured first to place it.
                String minUsage = context.getResources().getString(StringIds.dollar_text, String.valueOf((int) peltaNoUsage.getMinBillingCharge()));
                canvas.drawText(viewGroup.getResources().getString(StringIds.dollar_text, String.valueOf((int) peltaNoUsage.getMinBillingCharge())),
                        (chartPaddingLeft) - paintText.measureText(minUsage) - 30.0f,
                        (float) value - (paintText.ascent() + paintText.descent()), paintText);

                // Total pixel span of all months, used to stop the chart scrolling so far left
                // that a gap opens at the right edge.
                float dataWidth = chartPaddingLeft + (peltaNoDetailsList.size() * spacing) + (peltaNoDetailsList.size() * chartWidth);
                int startX = chartPaddingLeft;
                boolean isStrormDaysPresent = false;

                if (isNotInBounds)
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.chart_label_text_size) - 5);
                else
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.chart_label_text_size));
                yearCount = 0;  // reset year count to zero
                int count = 0;
                barChartActualBillRectList.clear();
                barChartBudgetBillRectList.clear();

                for (PeltaNoUsage.PeltaNoDetails peltaNoDetails : peltaNoDetailsList) {

                    // On the first month, a positive offset would push the chart past its left
                    // edge, so the scroll resets to 0.
                    if (count == 0 && (startX + currentX) > chartPaddingLeft) {
                        currentX = 0;
                    }

                    // If scrolling left has pulled the end of the data inside the right edge, the
                    // last accepted offset is restored; otherwise the current offset is saved as
                    // that last accepted one.
                    if ((currentX + dataWidth) < viewGroup.getWidth() - chartPaddingLeft) {
                        currentX = lastX;
                    } else {
                        lastX = currentX;
                    }

                    // Bar heights are measured from the minimum charge. Example: baseline 800, min
                    // 50, budget 150, factor 2 and indexPosition 1 give a top of 800 - 200 - 1 =
                    // 599.
                    chartRect.top = Math.round(value - (peltaNoDetails.getBudgetBill() - peltaNoUsage.getMinBillingCharge()) * (double) yAxisFactor * indexPosition) - 1;
                    chartRect.bottom = value;
                    chartRect.left = startX + (currentX * 1f);
                    chartRect.right = (chartRect.left + (chartWidth / 2f));

                    // A top at or below the baseline means a zero-height bar, so nothing is drawn;
                    // tall bars are clamped so they stay below the tooltip radius.
                    if (chartRect.top < value) {
                        if (chartRect.top < (radius + 5)) {
                            chartRect.top = (int) (radius + 5);
                        }
                        if ((startX + currentX) >= chartPaddingLeft && (startX + currentX) < viewGroup.getWidth() - (chartPaddingLeft + chartWidth))
                            canvas.drawRect(chartRect, paintPeltaNoChart);
                    }
                    // The rect is added even when the bar is off screen or not drawn, so list
                    // positions always match indexes in peltaNoDetailsList, which barIndex
                    // relies on.
                    addBudgetBillRectToList(chartRect);

                    chartRect.top = Math.round(value - (double) yAxisFactor *
                            (peltaNoDetails.getActualBill() - peltaNoUsage.getMinBillingCharge()) * indexPosition) - 1;
                    chartRect.bottom = value;
                    // The actual bar starts where the budget bar ends, half a slot to the right.
                    chartRect.left = startX + (currentX * 1f) + (chartWidth / 2f);
                    chartRect.right = (chartRect.left + (chartWidth / 2f));

                    if (chartRect.top < value) {
                        if (chartRect.top < (radius + 5)) {
                            chartRect.top = (int) (radius + 5);
                        }
                        if ((startX + currentX) >= chartPaddingLeft && (startX + currentX) < viewGroup.getWidth() - (chartPaddingLeft + chartWidth)) {
                            // Storm-affected months are drawn grey and raise the flag that the
                            // listener receives after the loop.
                            if (peltaNoDetails.isStormEffected()) {
                                canvas.drawRect(chartRect, paintChartGrey);
                                isStrormDaysPresent = true;
                            } else
                                canvas.drawRect(chartRect, paintChart);
                        }
                    }
                    addActualBillRectToList(chartRect);

                    // The rect is widened to the full slot so labels can be centred on both bars
                    // together.
                    chartRect.left = startX + (currentX * 1f);
                    chartRect.right = chartRect.left + chartWidth;
                    float xx = chartRect.left + (chartWidth / 2f);
                    if ((startX + currentX) >= chartPaddingLeft && (startX + currentX) < viewGroup.getWidth() - (chartPaddingLeft + chartWidth)) {
                        canvas.drawText(peltaNoDetails.getBillingMonth().toUpperCase(),
                                xx - (paintText.measureText(peltaNoDetails.getBillingMonth().toUpperCase()) / 2),
                                value + context.getResources().getDimensionPixelSize(DimenIds.chart_label_spacing), paintText);
                    }

                    // The budget amount is written in blue on a second label row below the month
                    // name.
                    if (!isBbGraphForBillingProgram) {
                        if ((startX + currentX) >= chartPaddingLeft && (startX + currentX) < viewGroup.getWidth() - (chartPaddingLeft + chartWidth)) {
                            String budgetBillText = context.getResources().getString(StringIds.dollar_text, getNumberFormattedText(peltaNoDetails.getBudgetBill()));
                            canvas.drawText(budgetBillText, xx - (paintBlueText.measureText(budgetBillText) / 2),
                                    value + (context.getResources().getDimensionPixelSize(DimenIds.chart_label_spacing) * 2), paintBlueText);
                        }
                    }

					/* The year is displayed at each January unless it is a Bb graph for Billing Program */
                    if (!isBbGraphForBillingProgram && peltaNoDetails.getBillingMonth().equalsIgnoreCase("Jan")) {

						/* start draw the january dotted line */
                        if (chartRect.right <= (viewGroup.getWidth() - chartPaddingLeft) && chartRect.right > chartPaddingLeft && count > 0) {
                            // The marker sits in the middle of the gap before January, and it is
                            // skipped for the first month (count 0), which has no gap before it.
                            if (chartRect.left > chartPaddingLeft) {
                                canvas.drawPath(getBBDashedLinePath(chartRect.left - (spacing / 2), value + chartBottomLandscape), paintDotted);
                                canvas.drawBitmap(bubbleIcon, chartRect.left - (spacing / 2) - (bubbleIcon.getWidth() / 2f), chartTopLandscape - bubbleIcon.getHeight(), paintView);
                                path.reset();

                                String yearCount = String.valueOf(peltaNoDetails.getBillingYear());
                                canvas.drawText(yearCount, chartRect.left - (spacing / 2) - (paintWhiteText.measureText(yearCount) / 2 + 5),
                                        chartTopLandscape - (bubbleIcon.getHeight() / 2), paintWhiteText);
                            }
                        }
                    }
                    // The int cast truncates each step, so slots can drift by a fraction of a
                    // pixel per month; for example 40 + 57 + 28.57 gives 125.
                    startX = (int) (startX + (chartWidth + spacing));
                    count++;
                } // End for PeltaNoDetails loop

				/* start display message if highlighted over particular bar */
                String msg = "";
                // barIndex comes from touchEvent and indexes peltaNoDetailsList directly, which
                // matches the rectangle lists because one rect per month is added to each.
                if (barIndex > -1) {
                    if (isBbChartTouched) {
                        msg = context.getResources().getString(StringIds.dollar_text, getNumberFormattedText(peltaNoDetailsList.get(barIndex).getBudgetBill()));
                    } else {
                        msg = context.getResources().getString(StringIds.dollar_text, getNumberFormattedText(peltaNoDetailsList.get(barIndex).getActualBill()));
                    }
                }
                // The storm variant passes an extra icon to the renderer.
                if (barIndex > -1) {
                    if (peltaNoDetailsList.get(barIndex).isStormEffected()) {
                        chartUtil.drawTooltip(canvas, msg, barChartBudgetBillRectList, barChartActualBillRectList, usageBubbleIcon,
                                usageStormBudgetBilllingIcon, paintView, touchPoint, chartFrameModel, barIndex);
                    } else {
                        chartUtil.drawTooltip(canvas, msg, barChartBudgetBillRectList, barChartActualBillRectList,
                                usageBubbleIcon, paintView, touchPoint, chartFrameModel, barIndex);
                    }
                }

                // Reports whether any drawn actual bar was storm-affected, so a legend can be
                // shown or hidden.
                if (barChartListener != null) {
                    barChartListener.updateStormLabel(isStrormDaysPresent);
                }
            }
        } else {
            if (barChartListener != null) {
                barChartListener.hideScaleIndicatorForException(true);
            }
            // Falls back to a generic "not available" text, looked up by key with a resource
            // default.
            String message = AppUtil.getMobileText(context, "Dashboard_exceptionMsg_notAvailable_Android", context.getResources().getString(StringIds.error_system_not_available));
            if (peltaNoUsage != null && peltaNoUsage.getExceptionDetails() != null) {
                // Only a result code of "display" replaces the generic message with the localized
                // text taken from the result info.
                if (peltaNoUsage.getExceptionDetails().getResultCode().equals("display")) {
                    message = AppUtil.getLocalizedErrorMessage(peltaNoUsage.getExceptionDetails().getResultInfo(), context);
                }
            }

            if (barChartListener != null) {
                barChartListener.hideScaleIndicatorForException(true);
                barChartListener.handleError(message);
            }
        }
    }

    /**
     * Set this before setPeltaNoDetails, because formatting there only happens when a listener
     * exists.
     */
    public void setBarChartListener(BarChartListener barChartListener) {
        this.barChartListener = barChartListener;
    }

    public void setBbGraphForBillingProgram(boolean isBbGraphForBillingProgram) {
        this.isBbGraphForBillingProgram = isBbGraphForBillingProgram;
    }

    /* Set Budget Billing Details List, stored in reverse order */
    void setPeltaNoDetails(ArrayList<PeltaNoUsage.PeltaNoDetails> peltaNoDetailsList) {

        // Formatting runs on the list in the caller's order, before the reversal below.
        if (barChartListener != null) {
            formatTextPeltaNoList(peltaNoDetailsList, true);
        }

        this.peltaNoDetailsList = peltaNoDetailsList;

        // Reversing means drawing, and the indexes touch produces, follow the reversed order.
        sortBudgetBillDetailsList();
    }

    /* Set budget billing data */
    void setPeltaNoUsage(PeltaNoUsage peltaNoUsage) {
        this.peltaNoUsage = peltaNoUsage;
    }

    /**
     * Takes effect on the next draw, because the bar heights are computed in drawUsageChart.
     */
    @Override
    public void setIndexPosition(float indexPosition) {
        this.indexPosition = indexPosition;
    }

    /* Touch Event handler */
    @Override
    public void touchEvent(MotionEvent event, View viewGroup) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // touchX is the reference point for the drag deltas added up in ACTION_MOVE.
                x = (int) event.getX();
                touchX = (int) event.getX();
                y = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags are only followed inside the plot area between the tooltip margin and the
                // bottom labels.
                if (event.getX() > 0 && event.getX() < (viewGroup.getWidth() - chartPaddingLeft) && event.getY() > (chartTopLandscape + radius + 5) && event.getY() < (viewGroup.getHeight() - (chartBottomLandscape))) {
                    // The offset changes by the distance moved since the last event;
                    // drawUsageChart clamps it to the data's range.
                    currentX = (int) (currentX + (int) (event.getX() - touchX));
                    touchX = (int) event.getX();
                    viewGroup.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                int hitIndex = -1;
                tempIndex = -1;
                barIndex = -1;
                // startX and startY here are the vertical minimum and horizontal maximum of the
                // tap area, despite their names.
                int startX = radius + 5;
                int startY = (viewGroup.getWidth() - chartPaddingLeft);

                int rSize = viewGroup.getHeight() - 10;

                // A tap resets any selection; if it hits no bar, barIndex stays -1.
                if (event.getX() > 0 && event.getX() < startY && event.getY() > startX && event.getY() < rSize) {
                    if (!isBbGraphForBillingProgram) {
                        /* Check for budget rect */
                        int count = 0;
                        // Each entry is compared as left, right, top and bottom; the first month
                        // that contains the tap wins and the method returns.
                        for (int[] data : barChartBudgetBillRectList) {
                            if (event.getX() > data[0] && event.getX() < data[1] && event.getY() > data[2] && event.getY() < data[3]) {
                                hitIndex = count;
                            }
                            // The timer is restarted so the tooltip stays for two seconds after
                            // the latest tap.
                            if (hitIndex >= 0) {
                                barIndex = hitIndex;
                                isBbChartTouched = true;
                                touchPoint[0] = (int) event.getX();
                                touchPoint[1] = (int) event.getY();
                                viewGroup.invalidate();
                                stopTimer();
                                startTimer(viewGroup);
                                return;
                            }
                            count++;
                        }

                        //  Check for Actual rect
                        count = 0;
                        // Actual bars are checked only after no budget bar matched, so hitIndex is
                        // still -1 here.
                        for (int[] data : barChartActualBillRectList) {
                            if (event.getX() > data[0] && event.getX() < data[1] && event.getY() > data[2] && event.getY() < data[3]) {
                                hitIndex = count;
                            }
                            if (hitIndex >= 0) {
                                barIndex = hitIndex;
                                isBbChartTouched = false;
                                touchPoint[0] = (int) event.getX();
                                touchPoint[1] = (int) event.getY();
                                viewGroup.invalidate();
                                stopTimer();
                                startTimer(viewGroup);
                                return;
                            }
                            count++;
                        }
                    }
                }
                break;
        }
    }

}
