/*
 * Draws a landscape, horizontally scrollable bar chart of hourly energy use onto a canvas. Each
 * hour gets a bar scaled to kWh or billed dollars, a temperature dot, and an hour and value label.
 * Drawing, dragging and tapping share inherited state: currentX and lastX hold the scroll offset,
 * the rect and point lists hold hit areas, and barIndex and tempIndex pick the value bubble. A
 * drag moves currentX and redraws, and a tap picks an index that a two-second timer clears.
 * indexPosition scales bar heights for the grow-in animation.
 */
package com.ixsanor.fpl.customviews;

import app.res.DimenIds;
import app.res.ResourceIds2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

import app.ui.gauge.EnergyGaugeRenderer;

import com.ixsanor.fpl.network.responsepojos.HourlyDataPerDay;
import com.ixsanor.fpl.network.responsepojos.HourlyUsage;
import com.ixsanor.fpl.utilities.AppUtil;

import chartmodel.ChartFrameModel;

import chartview.BarChartView;

/**
 * Renders one hourly data set per draw from the hourlyUsage and barChartListener fields it
 * inherits, and keeps no per-hour state beyond the lists rebuilt on each draw.
 */
public class BarChartHourlyUsageLandscape extends BarChartLandscapeViewBase implements BarChartView {

    private final Context context;
    private final ChartFrameModel chartFrameModel;
    /**
     * Draws the frame and returns its baseline, draws the temperature line through dataList, and
     * draws the value bubbles.
     */
    private final EnergyGaugeRenderer chartUtil;
    /**
     * Fraction applied to every bar height, so bars start at a tenth of full size until
     * setIndexPosition raises it; the temperature line is drawn only once it reaches 1.0.
     */
    private float indexPosition = 0.1f;

    public BarChartHourlyUsageLandscape(Context context) {
        this.context = context;
        chartFrameModel = new ChartFrameModel();
        chartUtil = new EnergyGaugeRenderer(context);
        // Enables the drag-to-scroll branch of touchEvent.
        this.isLandscape = true;
        init(context);
    }

    @Override
    public void drawUsageChart(Canvas canvas, final View barChartView) {
        this.isMonthlyUsageSelected = false;
        this.isDailyUsageSelected =false;
        if (hourlyUsage != null && hourlyUsage.getData() != null) {
            if (barChartListener != null) {
                // Labels are reformatted on every draw, so a switch between dollars and kWh shows
                // up on the next redraw.
                formatTextInHourlyUsageList(hourlyUsage.getData(), barChartListener.isDollarSelected());
            }
        }

        // The lists are emptied and refilled on each draw, so touch hit-testing always works on
        // the layout of the most recent draw.
        dataList.clear();
        barChartRectList.clear();
        barChartCircleRectList.clear();
        if (isNotInBounds) {
            paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.small_size_minus5));
        } else {
            paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.small_size));
        }

        viewRect.left = 0;
        viewRect.right = barChartView.getWidth();
        viewRect.top = 0;
        viewRect.bottom = barChartView.getHeight();
        canvas.drawRect(viewRect, paintView);

        // Null data, exception details from the service, or no hours all leave only the background
        // drawn and report through handleErrorScenario.
        if (hourlyUsage == null || hourlyUsage.getExceptionDetails() != null || hourlyUsage.getData() == null
                || hourlyUsage.getData().isEmpty()) {
            handleErrorScenario();
            return;
        }

        if (hourlyUsage != null) {
            if (hourlyUsage.getMaxKwh() - hourlyUsage.getMinKwh() > 0.0) {
                maxKwh = (float) hourlyUsage.getMaxKwh();
                minKwh = (float) hourlyUsage.getMinKwh();
                if (maxKwh == 0) {
                    maxKwh = (float) hourlyUsage.getMaxKwh();
                }
            }
        }

        if (barChartListener != null) {
            barChartListener.hideScaleIndicatorForException(false);
        }

        // From here minKwh and maxKwh hold the response's own range, which sets the kWh bar scale.
        if (hourlyUsage != null) {
            minKwh = (float) hourlyUsage.getMinKwh();
            maxKwh = (float) hourlyUsage.getMaxKwh();
        }

        if (barChartListener != null) {
            chartTopLandscape = chartBottomLandscape;
        }

        // Splits the height below chartTopLandscape into six rows, matching the six rows passed to
        // drawChartFrame.
        rowHeight = (barChartView.getHeight() - chartTopLandscape) / 6;

        int chartFrameX = radius + 5;

        // One spacing unit is a 35th of the padded width; for example, width 1000 and padding 100
        // give 800 / 35 ≈ 22.86, so bars are 45 px wide and each hour takes about 67.86 px.
        float dxxx = (barChartView.getWidth() - chartPaddingLeft * 2) / 35f;
        if (isNotInBounds) {
            dxxx += 10;
        }
        if (!barChartListener.isDollarSelected() && isNotInBounds) {
            chartWidth = (int) (dxxx * 2) + 20;
        } else {
            chartWidth = (int) (dxxx * 2);
        }

        setLandscapeChartFrameData(chartFrameModel, chartFrameX, rowHeight, barChartView, 2, chartWidth);

        // Pixels per value unit: height 600, chartTopLandscape 100 and a 1 to 3 kWh range give 500
        // / 2 = 250 px per kWh; a zero range cannot be scaled, so it goes to the error path.
        float pixelsPerUnit = 0.0f, pixelsPerDegree = 0.0f;
        if (barChartListener.isDollarSelected()) {
            if ((hourlyUsage.getMaxBillingCharge() - hourlyUsage.getMinBillingCharge() > 0.0)) {
                pixelsPerUnit = (float) ((barChartView.getHeight() - chartTopLandscape) / (hourlyUsage.getMaxBillingCharge() - hourlyUsage.getMinBillingCharge()));
                // A flat temperature range gives zero pixels per degree, so every dot sits on the
                // baseline.
                pixelsPerDegree = hourlyUsage.getMaxTemperature() - hourlyUsage.getMinTemperature() > 0.0 ? (float) ((barChartView.getHeight() - chartTopLandscape) / (hourlyUsage.getMaxTemperature() - hourlyUsage.getMinTemperature())) : 0.0f;
            } else {
                handleErrorScenario();
                return;
            }
        } else {
            if (hourlyUsage.getMaxKwh() - hourlyUsage.getMinKwh() > 0.0) {
                pixelsPerUnit = (barChartView.getHeight() - chartTopLandscape) / (maxKwh - minKwh);
                pixelsPerDegree = hourlyUsage.getMaxTemperature() - hourlyUsage.getMinTemperature() > 0.0 ? (float) ((barChartView.getHeight() - chartTopLandscape) / (hourlyUsage.getMaxTemperature() - hourlyUsage.getMinTemperature())) : 0.0f;
            } else {
                handleErrorScenario();
                return;
            }
        }
        path.reset();
        // drawChartFrame returns the baseline y that every bar bottom, label and dot is measured
        // from.
        int lineY = chartUtil.drawChartFrame(canvas, 6, chartFrameModel);
        canvas.drawLine(chartPaddingLeft, lineY, barChartView.getWidth() - chartPaddingLeft, lineY, paintLine);

        if (barChartListener.isDollarSelected()) {
            // The minimum value label is right-aligned 30 px left of the chart padding, and its
            // baseline is offset by the text's ascent plus descent.
            canvas.drawText(barChartView.getResources().getString(ResourceIds2.hrly_usage_bar_chart_dollar_value_text,
                    getNumberFormattedText(hourlyUsage.getMinBillingCharge())),
                    chartPaddingLeft -
                            (paintText.measureText(context.getResources().getString(ResourceIds2.hrly_usage_bar_chart_dollar_value_text,
                                    getNumberFormattedText(hourlyUsage.getMinBillingCharge())))) - 30,
                    lineY - (paintText.ascent() + paintText.descent()), paintText);
        } else {
            canvas.drawText(AppUtil.formatAmountWithoutThousands(hourlyUsage.getMinKwh()) +
                            context.getResources().getString(ResourceIds2.usage_text),
                    chartPaddingLeft -
                            (paintText.measureText(AppUtil.formatAmountWithoutThousands(hourlyUsage.getMinKwh()) +
                                    context.getResources().getString(ResourceIds2.usage_text))) - 30,
                    lineY - (paintText.ascent() + paintText.descent()), paintText);
        }

        // The minimum temperature is truncated to whole degrees and drawn 30 px past the right
        // padding.
        canvas.drawText((int) hourlyUsage.getMinTemperature() + context.getResources().getString(ResourceIds2.unit_degree_text) + "F",
                barChartView.getWidth() - chartPaddingLeft + 30, lineY - (paintText.ascent() + paintText.descent()), paintText);

        int tempLeft = chartPaddingLeft;
        // Full content width if nothing scrolled: with 24 hours at about 67.86 px each plus 100 px
        // padding it is about 1729 px, wider than a 1000 px view, so the chart must scroll.
        float maxBarLength = chartPaddingLeft + hourlyUsage.getData().size() * dxxx + hourlyUsage.getData().size() * chartWidth;

        if (isNotInBounds) {
            paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.xsmall_size) - 5);
        } else {
            paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.xsmall_size));
        }

        yearCount = 0;

        barChartRectList.clear();

        for (int i = 0; i < hourlyUsage.getData().size(); i++) {
            HourlyDataPerDay hourlyDataPerDay = hourlyUsage.getData().get(i);
            // Stops dragging past the first bar: once the first bar would start right of the
            // padding, the offset snaps back to zero.
            if (i == 0 && currentX + tempLeft > chartPaddingLeft) {
                currentX = 0;
            }

            // While the content still reaches the right edge, the offset is remembered in lastX;
            // otherwise the last valid offset is restored, so the last bar cannot be dragged in
            // from the right edge.
            if (currentX + maxBarLength >= barChartView.getWidth() - chartPaddingLeft) {
                lastX = currentX;
            } else {
                currentX = lastX;
            }

            if (barChartListener.isDollarSelected()) {
                // Bar top is baseline minus the scaled value above the minimum; at 2 kWh with min
                // 1, 250 px per kWh, indexPosition 1 and lineY 500 it is 500 - 250 - 1 = 249, and
                // the minimum value gives a one-pixel bar.
                chartRect.top = Math.round(lineY - (pixelsPerUnit * (hourlyDataPerDay.getBillingCharged() - hourlyUsage.getMinBillingCharge()) * indexPosition)) - 1;
            } else {
                chartRect.top = Math.round(lineY - (pixelsPerUnit * ((hourlyDataPerDay.getKwhUsed()) - minKwh) * indexPosition)) - 1;
            }

            chartRect.bottom = lineY;

            chartRect.left = currentX + tempLeft;
            chartRect.right = chartRect.left + chartWidth;

            if (chartRect.top < lineY) {
                // Tall bars are clamped to radius + 5 so they stay below the bubble area at the
                // top.
                if (chartRect.top < (radius + 5)) {
                    chartRect.top = radius + 5;
                }
                // dont draw in case bar is out of bounds
                if (!(tempLeft + currentX < chartPaddingLeft || tempLeft + currentX >= barChartView.getWidth() - (chartPaddingLeft + chartWidth))) {
                    canvas.drawRect(chartRect, paintChart);
                }
            }

            float dotx = chartRect.left + chartWidth / 2f;
            float doty;
            // Dots are centred on their bar and placed by degrees above the minimum temperature,
            // with the same top clamp as the bars.
            doty = lineY - (pixelsPerDegree * (float) ((hourlyDataPerDay.getTemperature() - hourlyUsage.getMinTemperature())));

            if (doty < radius + 5) {
                doty = radius + 5;
            }

            float[] pointFloat = {dotx, doty};
            // A point and a rect are recorded for every hour, visible or not, so list positions
            // match data indices, which barIndex and tempIndex rely on.
            dataList.add(pointFloat);
            addRectToList(chartRect);

            if (!(currentX + tempLeft < chartPaddingLeft || currentX + tempLeft >= barChartView.getWidth() - (chartPaddingLeft + chartWidth))) {
                // The hour label sits one tmargin below the baseline and the value label two
                // tmargins below, both centred on the bar.
                canvas.drawText(AppUtil.formatHourAmPm(hourlyDataPerDay.getHour()).toUpperCase().toUpperCase(),
                        dotx - paintText.measureText(AppUtil.formatHourAmPm(hourlyDataPerDay.getHour()).toUpperCase()) / 2,
                        lineY + context.getResources().getDimensionPixelSize(DimenIds.tmargin), paintText);
            }

            if (barChartListener.isDollarSelected()) {
                if (!(currentX + tempLeft < chartPaddingLeft || currentX + tempLeft >= barChartView.getWidth() - (chartPaddingLeft + chartWidth))) {
                    canvas.drawText(context.getResources().getString(ResourceIds2.hrly_usage_bar_chart_dollar_value_text,
                            getNumberFormattedText(hourlyDataPerDay.getBillingCharged())),
                            dotx - paintBlackTextSmall.measureText(context.getResources().getString(ResourceIds2.hrly_usage_bar_chart_dollar_value_text,
                                    getNumberFormattedText(hourlyDataPerDay.getBillingCharged()))) / 2,
                            lineY + context.getResources().getDimensionPixelSize(DimenIds.tmargin) * 2, paintBlackTextSmall);
                }
            } else {
                if (!(currentX + tempLeft < chartPaddingLeft || currentX + tempLeft >= barChartView.getWidth() - (chartPaddingLeft + chartWidth))) {
                    // kWh values are truncated to whole numbers for the per-bar label, while the
                    // tooltip shows the full value.
                    canvas.drawText((int) (hourlyDataPerDay.getKwhUsed()) + context.getResources().getString(ResourceIds2.usage_text),
                            dotx - paintBlackTextSmall.measureText((int) (hourlyDataPerDay.getKwhUsed()) +
                                    context.getResources().getString(ResourceIds2.usage_text)) / 2,
                            lineY + context.getResources().getDimensionPixelSize(DimenIds.tmargin) * 2, paintBlackTextSmall);
                }
            }
            // The next bar starts one gap plus one bar width further right, truncated to int at
            // each step.
            tempLeft = (int) (tempLeft + (dxxx + chartWidth));
        }
        if (indexPosition >= 1.0f) {
            chartUtil.drawTemperatureLine(canvas, dataList, chartFrameModel, this);
        }

        // To show tooltip
        String label = "";
        // A temperature tap takes priority for the label; because a tap sets only one index and
        // resets the other to -1, only one bubble is drawn.
        if (tempIndex > -1) {
            label = (int) (hourlyUsage.getData().get(tempIndex).getTemperature()) + context.getResources().getString(ResourceIds2.unit_degree_text) + "F";
        } else if (barIndex > -1) {
            if (barChartListener.isDollarSelected()) {
                label = context.getResources().getString(ResourceIds2.hrly_usage_bar_chart_dollar_value_text,
                        getNumberFormattedText(hourlyUsage.getData().get(barIndex).getBillingCharged()));
            } else {
                label = (hourlyUsage.getData().get(barIndex).getKwhUsed()) + context.getResources().getString(ResourceIds2.usage_text);
            }
        }

        if (barIndex > -1) {
            chartUtil.drawValueBubble(canvas, label, barChartRectList,
                    usageStormBubbleIcon,
                    paintView, chartFrameModel, barIndex);
        }
        if (tempIndex > -1) {
            chartUtil.drawValueBubble(canvas, label, barChartCircleRectList,
                    usageStormBubbleIcon,
                    paintView, chartFrameModel, tempIndex);
        }
    }

    @Override
    public void autoScroll(View barchartView) {
        // Scrolling is handled by the inherited autoScrollChart.
        autoScrollChart(barchartView);
    }

    /**
     * Falls back to the server's mobile text for the not-available key, or the local resource
     * string if that is missing.
     */
    private void handleErrorScenario() {
        String errMesage = AppUtil
                .getMobileText(context, "Dashboard_exceptionMsg_notAvailable_Android",
                        context.getResources().getString(ResourceIds2.exception_msg_notAvailable));
        // Only a result code of "display" swaps in the localized message built from the
        // exception's result info.
        if (hourlyUsage != null && hourlyUsage.getExceptionDetails() != null &&
                hourlyUsage.getExceptionDetails().getResultCode().equals("display")) {
            errMesage = AppUtil.getLocalizedErrorMessage(hourlyUsage.getExceptionDetails().getResultInfo(), context);

        }
        // Without a listener the error is not reported anywhere.
        if (barChartListener != null) {
            barChartListener.hideScaleIndicatorForException(true);
            barChartListener.handleError(errMesage);
        }
    }

    @Override
    public void touchEvent(MotionEvent event, View barChartView) {
        // Down records the start point, move scrolls the chart, and up hit-tests dots first and
        // bars second to choose a bubble.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = (int) event.getX();
                x = (int) event.getX();
                y = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isLandscape) {
                    if (event.getX() > 0 && event.getX() < barChartView.getWidth() - chartPaddingLeft
                            && event.getY() > radius + 5 && event.getY() < barChartView.getHeight()
                                    - chartTopLandscape) {
                        // The horizontal delta since the last event is added to the offset; moving
                        // from 300 to 340 adds 40 and shifts bars right, and drawUsageChart then
                        // clamps it.
                        int increment = (int) (event.getX() - touchX);
                        currentX = currentX + increment;
                        touchX = (int) event.getX();
                        barChartView.invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                int hitIndex = -1;
                // Both indices are cleared first, so the bubble from a previous tap is replaced.
                barIndex = -1;
                tempIndex = -1;
                int longestBarHeight = radius + 5;
                int maxBarLength = barChartView.getWidth() - chartPaddingLeft;
                if (event.getX() > 0 && event.getX() < maxBarLength && event.getY() > longestBarHeight
                        && event.getY() < barChartView.getHeight() - 10) {
                    int index = 0;
                    for (int[] point : barChartCircleRectList) {
                        // Each entry holds left, right, top and bottom, and dots get 20 px of
                        // slack on every side so small markers are easier to hit.
                        if (event.getX() > (point[0] - 20) && event.getX() < (point[1] + 20) && event.getY() > (point[2] - 20)
                                && event.getY() < (point[3] + 20)) {
                            hitIndex = index;
                        }
                        // The first hit returns at once, so later points are never checked and
                        // bars are skipped.
                        if (hitIndex >= 0) {
                            tempIndex = hitIndex;
                            barChartView.invalidate();
                            touchPoint[0] = (int) event.getX();
                            touchPoint[1] = (int) event.getY();
                            // Restarting the timer keeps the bubble for two seconds after the
                            // latest tap.
                            stopTimer();
                            startTimer(barChartView);
                            return;
                        }
                        index++;
                    }

                    index = 0;
                    for (int[] point : barChartRectList) {
                        // Bars are hit-tested against their exact rectangles with no slack.
                        if (event.getX() > point[0] && event.getX() < point[1] && event.getY() > point[2] && event.getY() < point[3]) {
                            hitIndex = index;
                        }
                        if (hitIndex >= 0) {
                            barIndex = hitIndex;
                            barChartView.invalidate();
                            touchPoint[0] = (int) event.getX();
                            touchPoint[1] = (int) event.getY();
                            stopTimer();
                            startTimer(barChartView);
                            return;
                        }
                        index++;
                    }
                }
                break;
        }
    }


    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void startTimer(final View barchartView) {
        // A two-second countdown with one-second ticks; only onFinish acts, clearing both indices
        // and redrawing to hide the bubble.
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

    public void setBarChartListener(BarChartListener barChartListener) {
        this.barChartListener = barChartListener;
    }

    /**
     * Labels are formatted here only if a listener is already set, so set the listener first;
     * drawUsageChart formats them again anyway.
     */
    public void setHourlyUsage(HourlyUsage hourlyUsage) {
        this.hourlyUsage = hourlyUsage;
        if (hourlyUsage != null && hourlyUsage.getData() != null) {
            if (barChartListener != null) {
                formatTextInHourlyUsageList(hourlyUsage.getData(), barChartListener.isDollarSelected());
            }
        }
    }

    @Override
    public void setIndexPosition(float indexPosition) {
        // The view is not invalidated here, so the caller must redraw to show the new bar heights.
        this.indexPosition = indexPosition;
    }
}
