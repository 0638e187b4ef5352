/*
 * Draws a horizontally scrollable landscape bar chart of monthly usage onto a supplied Canvas.
 * Each billing month gets a bar in dollars or kWh (chosen by the listener), a temperature point,
 * month and value labels, and a year marker at January; a tapped item also gets a value bubble.
 * Data arrives through setMonthlyUsage and setUsageDetailsList, and drawUsageChart reads it
 * together with inherited state such as currentX, lastX, barIndex, tempIndex and the hit-test
 * lists. touchEvent changes that state on drag or tap and invalidates the view so drawUsageChart
 * runs again, and a two-second timer later clears the selection. setBarChartListener must be
 * called before setUsageDetailsList or the first draw, because both call the listener without a
 * null check.
 */
package com.ixsanor.fpl.customviews;

import app.res.DimenIds;
import resources.StringIds;

import android.content.Context;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

import com.ixsanor.fpl.network.responsepojos.MonthlyUsage;
import com.ixsanor.fpl.network.responsepojos.UsageDetails;
import com.ixsanor.fpl.utilities.AppUtil;

import chartmodel.ChartFrameModel;

import chartview.BarChartView;

import app.ui.gauge.EnergyGaugeRenderer;

import java.util.ArrayList;

/**
 * Most drawing state (paints, rect lists, scroll offsets, padding, selected indices) lives in
 * BarChartLandscapeViewBase and is shared with its helpers such as addRectToList and
 * autoScrollChart.
 */
public class BarChartMonthlyUsageLandscape extends BarChartLandscapeViewBase implements BarChartView {
    /**
     * Renders the chart frame, the temperature line and the value bubbles from chartFrameModel.
     */
    private final EnergyGaugeRenderer chartUtil;
    /**
     * Refilled on every draw by setLandscapeChartFrameData and then passed to each chartUtil call,
     * so it always reflects the current view size.
     */
    private final ChartFrameModel chartFrameModel;

    private final Context context;

    public BarChartMonthlyUsageLandscape(Context context) {
        this.context = context;
        chartFrameModel = new ChartFrameModel();
        chartUtil = new EnergyGaugeRenderer(context);
        // touchEvent only scrolls on ACTION_MOVE while isLandscape is true.
        isLandscape = true;
        init(context);
    }

    public void setMonthlyUsage(MonthlyUsage monthlyUsage) {
        this.monthlyUsage = monthlyUsage;
    }

    public void setUsageDetailsList(ArrayList<UsageDetails> usageDetailsList) {
        // Labels are formatted for the listener's current dollar/kWh mode before the list is
        // stored and sorted.
        formatTextInList(usageDetailsList, barChartListener.isDollarSelected());
        this.usageDetailsList = usageDetailsList;
        sortList();
        // When the kWh range is zero or negative, drawUsageChart will not set maxKwh and minKwh
        // itself, so setUsageInKwh is called here to prepare the kWh values instead.
        if(monthlyUsage !=null && (monthlyUsage.getMaxKwh() - monthlyUsage.getMinKwh()) <= 0.0){
            setUsageInKwh();
        }
    }

    /**
     * Every bar height is multiplied by this factor, so at 0.1 bars show a tenth of their full
     * height; the temperature line is drawn only once it reaches 1.0.
     */
    private float indexPosition = 0.1F;

    @Override
    public void setIndexPosition(float pos) {
        this.indexPosition = pos;
    }

    @Override
    public void drawUsageChart(Canvas canvas, View barchartView) {
        isMonthlyUsageSelected = true;
        isDailyUsageSelected = false;
        // Text is re-formatted on each draw so labels follow the listener's dollar/kWh choice at
        // draw time.
        if (usageDetailsList != null && barChartListener != null) {
            formatTextInList(usageDetailsList, barChartListener.isDollarSelected());
        }
        // The point and hit-test lists are rebuilt on every draw, so touchEvent only ever matches
        // against rectangles from the most recent frame.
        dataList.clear();
        barChartRectList.clear();
        barChartCircleRectList.clear();

        //Draw the chart background
        if (isNotInBounds) {
            paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.chartTextSizeSmall));
        } else {
            paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.chartTextSize));
        }
        viewRect.left = 0;
        viewRect.right = barchartView.getWidth();
        viewRect.top = 0;
        viewRect.bottom = barchartView.getHeight();
        canvas.drawRect(viewRect, paintView);

        if (monthlyUsage != null && monthlyUsage.getExceptionDetails() == null) {
            // maxKwh is rounded, but if rounding gives zero (a max of 0.4 becomes 0) the exact
            // value is kept so the kWh range stays positive.
            if (monthlyUsage != null && (monthlyUsage.getMaxKwh() - monthlyUsage.getMinKwh()) > 0.0) {
                maxKwh = Math.round(monthlyUsage.getMaxKwh());
                minKwh = (float) monthlyUsage.getMinKwh();
                if (maxKwh == 0.0F) {
                    maxKwh = (float) monthlyUsage.getMaxKwh();
                }
            }
            if (barChartListener != null) {
                barChartListener.hideScaleIndicatorForException(false);
            }
            // The chart top is taken from chartBottomLandscape, and the remaining height is split
            // into six rows; a 600 px view with a top of 60 gives rows of 90 px.
            chartTopLandscape = chartBottomLandscape;
            //Set the height of the row
            rowHeight = (barchartView.getHeight() - chartTopLandscape) / 6;

            float top = radius + 5;
            //Width of one grid step, widened when the chart does not fit
            float gridWidth = (barchartView.getWidth() - (2 * chartPaddingLeft)) / 35f;
            if (isNotInBounds) {
                gridWidth = gridWidth + 10;
            }
            // In kWh mode, when the chart does not fit, bars get 20 extra pixels.
            if (!barChartListener.isDollarSelected() && isNotInBounds) {
                chartWidth = (int) (gridWidth * 2) + 20;
            } else {
                chartWidth = (int) (gridWidth * 2);
            }
            int left = 0;
            int right = chartWidth;
            setLandscapeChartFrameData(chartFrameModel, (int) top, rowHeight, barchartView, left, right);

            float indexValue;

            float pixelsPerIndex;
            // pixelsPerIndex converts one dollar (or one kWh) into pixels of bar height, and
            // indexValue converts one degree into pixels; with 540 px of height and charges from
            // 150 to 300 this gives 3.6 px per dollar.
            if (barChartListener.isDollarSelected()) {
                if ((monthlyUsage.getMaxBillingCharge() - monthlyUsage.getMinBillingCharge()) > 0.0) {
                    pixelsPerIndex = (float) ((float) (barchartView.getHeight() - chartTopLandscape) / (monthlyUsage.getMaxBillingCharge() - monthlyUsage.getMinBillingCharge()));
                    // When the temperature range is not positive, indexValue is 0, so every
                    // temperature point sits on the baseline.
                    indexValue = monthlyUsage.getMaxTemperature() - monthlyUsage.getMinTemperature() > 0 ? (float) ((float) (barchartView.getHeight() - chartTopLandscape) / (monthlyUsage.getMaxTemperature() - monthlyUsage.getMinTemperature())) : 0;
                } else {
                    // Both modes require a positive billing-charge range; otherwise drawing stops
                    // here and only the background rectangle has been painted.
                    return;
                }
            } else {
                if ((monthlyUsage.getMaxBillingCharge() - monthlyUsage.getMinBillingCharge()) > 0.0) {
                    pixelsPerIndex = (barchartView.getHeight() - chartTopLandscape) / (maxKwh - minKwh);
                    indexValue = monthlyUsage.getMaxTemperature() - monthlyUsage.getMinTemperature() > 0 ? (float) ((float) (barchartView.getHeight() - chartTopLandscape) / (monthlyUsage.getMaxTemperature() - monthlyUsage.getMinTemperature())) : 0;
                } else {
                    return;
                }
            }
            // The value returned by drawChartFrame is used as the baseline y for bars, labels and
            // points.
            int chartHeight = chartUtil.drawChartFrame(canvas, 6, chartFrameModel); //6 rows
            canvas.drawLine(chartPaddingLeft, chartHeight, barchartView.getWidth() - chartPaddingLeft, chartHeight, paintLine);
            if (barChartListener.isDollarSelected()) {
                // The minimum value is right-aligned 30 px left of the padding; subtracting ascent
                // plus descent moves the baseline down (by 15 px for an ascent of -20 and a
                // descent of 5) so the text lines up with the baseline.
                canvas.drawText(barchartView.getResources().getString(StringIds.usd_val, String.valueOf((int) monthlyUsage.getMinBillingCharge())),
                        chartPaddingLeft - (paintText.measureText(context.getResources().getString(StringIds.usd_val, String.valueOf((int) monthlyUsage.getMinBillingCharge()))) + 30.0f),
                        (chartHeight - (paintText.ascent() + paintText.descent())), paintText);
            } else {
                canvas.drawText((int) minKwh + context.getResources().getString(StringIds.shortReading),
                        chartPaddingLeft - (paintText.measureText((int) minKwh + context.getResources().getString(StringIds.shortReading)) + 30.0f),
                        (chartHeight - (paintText.ascent() + paintText.descent())), paintText);
            }

            // Draw min temperature as per chart
            canvas.drawText((int) monthlyUsage.getMinTemperature() + context.getResources().getString(StringIds.degree_symbol) + "F",
                    barchartView.getWidth() - chartPaddingLeft + 30,
                    (chartHeight - (paintText.ascent() + paintText.descent())), paintText);
            //Draw data on the chart
            int barPosition = chartPaddingLeft;
            // monthLines is the x where the content would end with no scroll: padding plus one bar
            // and one gap per item. It is used to stop scrolling past the right end.
            float monthLines = chartPaddingLeft + (usageDetailsList.size() * gridWidth) + (usageDetailsList.size() * chartWidth);
            if (isNotInBounds) {
                paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.monthTextSize) - 5);
            } else {
                paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.monthTextSize));
            }
            yearCount = 0;
            barChartRectList.clear();
            boolean isInStorm = false;
            for (int i = 0; i < usageDetailsList.size(); i++) {
                UsageDetails usageDetails = usageDetailsList.get(i);

                // A positive offset would start the first bar right of the padding, so currentX is
                // reset to 0; this stops dragging past the left edge.
                if (i == 0) {
                    //Set the diagram to first item in the given dataset
                    if (currentX + barPosition > chartPaddingLeft) {
                        currentX = 0;
                    }
                }
                // If the scrolled content would end before the right padding, the last accepted
                // offset is restored; otherwise the current one is remembered. This clamps
                // right-hand scrolling.
                if (currentX + monthLines < barchartView.getWidth() - chartPaddingLeft) {
                    currentX = lastX;
                } else {
                    lastX = currentX;
                }
                float value;
                //Set the bar height
                double billingCharge = (double) usageDetails.getBillingCharge();
                double usage = (double) usageDetails.getKwhUsed();
                // When the range is positive, values below the minimum are raised to it so a bar's
                // height cannot become negative.
                if (monthlyUsage.getMinBillingCharge() < monthlyUsage.getMaxBillingCharge()) {
                    if (monthlyUsage.getMinBillingCharge() > billingCharge)
                        billingCharge = monthlyUsage.getMinBillingCharge();
                }
                if (monthlyUsage.getMinKwh() < monthlyUsage.getMaxKwh()) {
                    if (monthlyUsage.getMinKwh() > usage)
                        usage = monthlyUsage.getMinKwh();
                }
                if (barChartListener.isDollarSelected()) {
                    // top = baseline − pixelsPerIndex × (value − min) × indexPosition − 1; for a
                    // baseline of 540, 3.6 px per dollar, a charge of 200, a minimum of 150 and a
                    // factor of 1, this gives 540 − 180 − 1 = 359.
                    chartRect.top = (long) Math.round(chartHeight - (pixelsPerIndex * (billingCharge - monthlyUsage.getMinBillingCharge()) * indexPosition)) - 1;
                } else {
                    chartRect.top = (long) Math.round(chartHeight - (pixelsPerIndex * (usage - minKwh) * indexPosition)) - 1;
                }
                chartRect.bottom = chartHeight;
                chartRect.left = currentX + barPosition; //Draw bar at last point
                chartRect.right = chartRect.left + chartWidth;

                // Only bars with positive height are drawn, and tall bars are capped at radius + 5
                // so the area above stays free for bubbles.
                if (chartRect.top < chartHeight) {
                    if (chartRect.top < (radius + 5)) {
                        float barHeight = radius + 5;
                        chartRect.top = barHeight;
                    }

                    // A bar is painted only if its left edge lies between the left padding and the
                    // last spot where a whole bar still fits before the right padding.
                    if (currentX + barPosition >= chartPaddingLeft && (currentX + barPosition) < (barchartView.getWidth() - (chartPaddingLeft + chartWidth))) {
                        if (usageDetails.isStormEffected()) {
                            canvas.drawRect(chartRect, paintChartGrey);
                            // This records that at least one visible bar was storm-affected; the
                            // flag is reported to the listener after the loop.
                            isInStorm = true;
                        } else {
                            canvas.drawRect(chartRect, paintChart);
                        }
                    }
                }

                // The temperature point sits at the horizontal center of its bar, its value is
                // raised to the minimum temperature, and it is kept below the top margin like the
                // bars.
                float centerX = chartRect.left + (chartWidth / 2.0f);
                double temp = usageDetails.getTemperature();
                if (temp < monthlyUsage.getMinTemperature()) {
                    temp = monthlyUsage.getMinTemperature();
                }
                value = (float) (temp - monthlyUsage.getMinTemperature());
                float centerY = chartHeight - (value * indexValue);
                if (centerY < (radius + 5)) {
                    centerY = radius + 5;
                }

                float[] data = new float[2];
                data[0] = centerX;
                data[1] = centerY;
                // dataList feeds drawTemperatureLine, one point per item in list order.
                dataList.add(data);

                // The bar is recorded even when it is off screen, so the position of an entry in
                // the hit-test lists that touchEvent finds is used directly as an index into
                // usageDetailsList.
                addRectToList(chartRect);

                //Month labels
                if (currentX + barPosition >= chartPaddingLeft && (currentX + barPosition) < (barchartView.getWidth() - (chartPaddingLeft + chartWidth))) {
                    // The month label is centered under the bar at one monthTextSpacing below the
                    // baseline, and the value label below it at twice that spacing; both use the
                    // same visibility test as the bar.
                    canvas.drawText(usageDetails.getBillingMonth().toUpperCase(),
                            centerX - (paintText.measureText(usageDetails.getBillingMonth().toUpperCase()) / 2.f),
                            chartHeight + context.getResources().getDimensionPixelSize(DimenIds.monthTextSpacing),
                            paintText);
                }


                if (barChartListener.isDollarSelected()) {
                    if (currentX + barPosition >= chartPaddingLeft && (currentX + barPosition) < (barchartView.getWidth() - (chartPaddingLeft + chartWidth))) {
                        canvas.drawText(context.getResources().getString(StringIds.usd_val, AppUtil.formatAmount(usageDetails.getBillingCharge())),
                                centerX - (paintBlackTextSmall.measureText(context.getResources().getString(StringIds.usd_val, AppUtil.formatAmount(usageDetails.getBillingCharge()))) / 2.f),
                                chartHeight + (context.getResources().getDimensionPixelSize(DimenIds.monthTextSpacing) * 2),
                                paintBlackTextSmall);
                    }
                } else {
                    if (currentX + barPosition >= chartPaddingLeft && (currentX + barPosition) < (barchartView.getWidth() - (chartPaddingLeft + chartWidth))) {
                        canvas.drawText((int) usageDetails.getKwhUsed() + context.getResources().getString(StringIds.shortReading),
                                centerX - (paintBlackTextSmall.measureText((int) usageDetails.getKwhUsed() + context.getResources().getString(StringIds.shortReading)) / 2.f),
                                chartHeight + (context.getResources().getDimensionPixelSize(DimenIds.monthTextSpacing) * 2),
                                paintBlackTextSmall);
                    }
                }

                String months = usageDetails.getBillingMonth();
                // At each January that is not the first item and whose bar lies fully inside the
                // padding, a dashed separator is drawn halfway into the gap before the bar, with a
                // year bubble and the year centered on it.
                if (months.equals("Jan")) {
                    if (chartRect.right <= barchartView.getWidth() - chartPaddingLeft && chartRect.right > chartPaddingLeft) {
                        if (i > 0 && chartRect.left > chartPaddingLeft) {
                            float xLine = (chartRect.left - (gridWidth / 2));
                            canvas.drawPath(getDashedLinePath(xLine, chartTopLandscape + chartHeight), paintDotted);
                            //Year bubble
                            canvas.drawBitmap(bubbleIcon, chartRect.left - (gridWidth / 2) - (bubbleIcon.getWidth() / 2.0f), (bubbleIcon.getHeight() / 2) - radius, paintView);
                            path.reset();
                            String year = String.valueOf(usageDetails.getBillingYear());
                            canvas.drawText(year, chartRect.left - (gridWidth / 2)
                                            - ((paintWhiteText.measureText(year) / 2.0f) + 5.0f),
                                    (bubbleIcon.getHeight() / 2) + radius, paintWhiteText);
                        }
                    }
                }
                // The next bar starts one gap plus one bar width further right.
                barPosition += (gridWidth + chartWidth);
            }
            //Draw the point to chart
            if (indexPosition >= 1.0F) {
                chartUtil.drawTemperatureLine(canvas, dataList, chartFrameModel, this);
            }

            String text = "";
            // A selected temperature point takes precedence over a selected bar for the bubble
            // text.
            if (tempIndex > -1) {
                text = (int) usageDetailsList.get(tempIndex).getTemperature() + context.getResources().getString(StringIds.degree_symbol) + "F";
            } else if (barIndex > -1) {
                if (barChartListener.isDollarSelected()) {
                    text = context.getResources().getString(StringIds.usd_val, AppUtil.formatAmount((double) usageDetailsList.get(barIndex).getBillingCharge()));
                } else {
                    text = usageDetailsList.get(barIndex).getKwhUsed() + context.getResources().getString(StringIds.shortReading);
                }
            }

            // The bubble is placed using the rectangle recorded at the selected index in the
            // matching list.
            if (barIndex > -1) {
                if (usageDetailsList.get(barIndex).isStormEffected()) {
                    chartUtil.drawValueBubble(canvas, text, barChartRectList, usageBubbleIcon, paintView, chartFrameModel, barIndex);
                } else {
                    chartUtil.drawValueBubble(canvas, text, barChartRectList, usageStormBubbleIcon, paintView, chartFrameModel, barIndex);
                }
            }

            if (tempIndex > -1) {
                if (usageDetailsList.get(tempIndex).isStormEffected()) {
                    chartUtil.drawValueBubble(canvas, text, barChartCircleRectList, usageBubbleIcon, paintView, chartFrameModel, tempIndex);
                } else {
                    chartUtil.drawValueBubble(canvas, text, barChartCircleRectList, usageStormBubbleIcon, paintView, chartFrameModel, tempIndex);
                }
            }
            // The listener is told whether any visible bar was storm-affected, so it can show or
            // hide its storm label.
            if (barChartListener != null) {
                barChartListener.updateStormLabel(isInStorm);
            }
        } else { //In case of exception in API
            if (barChartListener != null) {
                barChartListener.hideScaleIndicatorForException(true);
            }
            // The default message is looked up by key with a generic fallback; it is replaced by a
            // localized message only when the result code is "display".
            String message = AppUtil.getMobileText(context, "Dashboard_exceptionMsg_notAvailable_Android", context.getResources().getString(StringIds.something_goes_wrong));
            if (monthlyUsage != null && monthlyUsage.getExceptionDetails() != null
                    && monthlyUsage.getExceptionDetails().getResultCode().equals("display")) {
                message = AppUtil.getLocalizedErrorMessage(monthlyUsage.getExceptionDetails().getResultInfo(), context);
            }
            if (barChartListener != null) {
                barChartListener.hideScaleIndicatorForException(true);
                barChartListener.handleError(message);
            }
        }
    }

    /**
     * Two seconds after a selection the highlight indices are reset and the view is redrawn, which
     * removes the bubble; the one-second ticks do nothing.
     */
    private void startTimer(final View barchartView) {
        countDownTimer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                tempIndex = -1;
                barIndex = -1;
                barchartView.invalidate();
            }

        }.start();
    }

    /**
     * Cancelling first means each new tap gets a full two seconds before its bubble clears.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void touchEvent(MotionEvent event, View barchartView) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // touchX is the reference point that ACTION_MOVE uses to compute drag deltas.
                touchX = (int) event.getX();
                x = (int) event.getX();
                y = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isLandscape) return;

                // Only drags inside the chart area move the chart; the offset changes by the
                // finger's movement since the last event and is clamped on the next draw.
                if ((event.getX() > 0 && (event.getX() < ((barchartView.getWidth() - chartPaddingLeft))))
                        && (event.getY() > radius + 5 && (event.getY() < ( (barchartView.getHeight() - chartTopLandscape)) ))) {
                    currentX = currentX + (int) ((event.getX() - touchX));
                    touchX = (int) event.getX();
                    barchartView.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Each tap first clears any selection; if nothing is hit, the cleared indices only
                // show on the next redraw because no invalidate is issued.
                tempIndex = -1;
                barIndex = -1;
                boolean isAreaTouched = false;
                // leftPoint is compared against y here, and it serves as the upper bound of the
                // tappable area.
                float leftPoint = radius + 5;
                float rightPoint = (barchartView.getWidth() - chartPaddingLeft);
                float bottomPoint = barchartView.getHeight() - 10;

                if ((event.getX() > 0 && (event.getX() < rightPoint))
                        && (event.getY() > leftPoint && (event.getY() < bottomPoint))) {//Check with in the Chart area.
                    int i = 0;
                    int index = -1;
                    // Temperature points are tested first, with 20 px of slack on each side, so a
                    // tap that overlaps a bar selects the point; the first match wins, and entries
                    // are read as left, right, top, bottom.
                    for (int[] googleViewsRect : barChartCircleRectList) {
                        if (event.getX() > (googleViewsRect[0] - 20) && event.getX() < (googleViewsRect[1] + 20)
                                && (event.getY() > (googleViewsRect[2] - 20) && event.getY() < (googleViewsRect[3] + 20))) {
                            index = i;
                        }
                        if (index >= 0) {
                            tempIndex = index;
                            isAreaTouched = true;
                            break;
                        }
                        i++;
                    }
                    if (!isAreaTouched) {
                        i = 0;
                        index = -1;
                        // Bars are tested only if no point matched, and without any slack.
                        for (int[] googleViewsRect : barChartRectList) {
                            if (event.getX() > googleViewsRect[0] && event.getX() < googleViewsRect[1]
                                    && (event.getY() > googleViewsRect[2] && event.getY() < googleViewsRect[3])) {
                                index = i;
                            }
                            if (index >= 0) {
                                barIndex = index;
                                isAreaTouched = true;
                                break;
                            }
                            i++;
                        }
                    }

                    // A hit stores the touch point, redraws to show the bubble and restarts the
                    // clear timer.
                    if (isAreaTouched) {
                        touchPoint[0] = (int) event.getX();
                        touchPoint[1] = (int) event.getY();
                        barchartView.invalidate();
                        stopTimer();
                        startTimer(barchartView);
                    }
                }
                break;
        }
    }

    @Override
    public void autoScroll(View barchartView) {
        // Scrolling is delegated to the base class's autoScrollChart.
        autoScrollChart(barchartView);
    }

    public void setBarChartListener(BarChartLandscapeViewBase.BarChartListener barChartListener) {
        this.barChartListener = barChartListener;
    }
}
