/*
 * Draws a daily usage bar chart of up to seven days on a Canvas, with a temperature line on top,
 * and handles taps that pop up a value bubble for one bar or one temperature point. Each
 * drawUsageChart call rebuilds the bar and point hit lists from the current DailyUsage, and
 * touchEvent tests those lists. Data comes in through setDailyUsage, the dollar or kWh mode comes
 * from the listener, and indexPosition scales bar heights for a grow-in animation. A tap sets
 * tempIndex or barIndex, forces a redraw, and starts a two-second timer that clears the selection.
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

import com.ixsanor.fpl.network.responsepojos.DailyUsage;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.Iterator;

import chartmodel.ChartFrameModel;

import chartview.BarChartView;

import app.ui.gauge.EnergyGaugeRenderer;

public class BarChartDailyUsage extends BarChartViewBase
    implements BarChartView {
    private final Context context;
    private final ChartFrameModel chartFrameModel;
    private final EnergyGaugeRenderer chartUtil;

    /**
     * Builds a fresh frame model and gauge renderer for this chart, then runs the base class setup
     * through init.
     */
    public BarChartDailyUsage(Context context) {
        this.context = context;
        this.chartFrameModel = new ChartFrameModel();
        this.chartUtil = new EnergyGaugeRenderer(context);
        init(context);
    }

    @Override
    public void autoScroll(View view) {
        autoScrollChart(view);
    }

    /**
     * Counts down two seconds, then clears both selection indices and invalidates the view, so the
     * value bubble disappears on the next draw. onTick does nothing.
     */
    private void startTimer(final View barchartView) {
        countDownTimer = (new CountDownTimer(2000L, 1000L) {

            @Override
            public void onFinish() {
                tempIndex = -1;
                barIndex = -1;
                barchartView.invalidate();
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }).start();
    }

    /**
     * Cancels any running countdown and drops the reference. Callers run this before startTimer,
     * so an older timer cannot clear a newer selection early.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void touchEvent(MotionEvent motionEvent, View view) {
        switch (motionEvent.getActionMasked()) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                touchX = (int) motionEvent.getY();
                x = (int) motionEvent.getX();
                y = (int) motionEvent.getY();
                break;
            // On release, both selections are cleared first. A tap that misses every target
            // therefore hides any bubble that is showing.
            case MotionEvent.ACTION_UP:
                motionEvent.getX();
                motionEvent.getY();
                int touchedIndex = -1;
                tempIndex = -1;
                barIndex = -1;
                // Taps on the left or top edge, at or right of the width minus chartPaddingLeft,
                // or within 10px of the bottom are ignored.
                int rightBound = view.getWidth() - chartPaddingLeft;
                if (motionEvent.getX() <= 0.0F || motionEvent.getX() >= (float) rightBound || motionEvent.getY() <= 0
                        || motionEvent.getY() >= (float) (view.getHeight() - 10)) {
                    break;
                }
                // Temperature points get a 20px touch margin around their bounds
                int circleIndex = 0;
                // Each stored int array is read as left, right, top, bottom. The first matching
                // point wins. Temperature points are tested before bars, so a tap where a point
                // overlaps a bar selects the point.
                Iterator iterator = barChartCircleRectList.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    int[] rect = (int[]) iterator.next();
                    if (motionEvent.getX() > (float) (rect[0] - 20) && motionEvent.getX() < (float) (rect[1] + 20)
                            && motionEvent.getY() > (float) (rect[2] - 20)
                            && motionEvent.getY() < (float) (20 + rect[3])) {
                        touchedIndex = circleIndex;
                    }
                    if (touchedIndex >= 0) {
                        break;
                    }
                    circleIndex++;
                } while (true);
                // Stores the tap position for the bubble and redraws. It then restarts the
                // two-second hide timer, so a second tap gets a full two seconds again.
                if (touchedIndex >= 0) {
                    tempIndex = touchedIndex;
                    touchPoint[0] = (int) motionEvent.getX();
                    touchPoint[1] = (int) motionEvent.getY();
                    view.invalidate();
                    stopTimer();
                    startTimer(view);
                    return;
                }
                int barRectIndex = 0;
                // Bars are hit-tested against their exact bounds with no margin, using the
                // rectangles saved during the last draw.
                Iterator rectIterator = barChartRectList.iterator();
                do {
                    if (!rectIterator.hasNext()) {
                        break;
                    }
                    int[] rect = (int[]) rectIterator.next();
                    if (motionEvent.getX() > (float) rect[0] && motionEvent.getX() < (float) rect[1]
                            && motionEvent.getY() > (float) rect[2] && motionEvent.getY() < (float) rect[3]) {
                        touchedIndex = barRectIndex;
                    }
                    if (touchedIndex >= 0) {
                        break;
                    }
                    barRectIndex++;
                } while (true);
                if (touchedIndex >= 0) {
                    barIndex = touchedIndex;
                    touchPoint[0] = (int) motionEvent.getX();
                    touchPoint[1] = (int) motionEvent.getY();
                    view.invalidate();
                    stopTimer();
                    startTimer(view);
                    return;
                }
                break;
        }
    }

    @Override
    public void drawUsageChart(Canvas canvas, View view) {
        // These flags mark daily mode as the active chart. They are set even when there is no data
        // to draw.
        isMonthlyUsageSelected = false;
        isDailyUsageSelected = true;
        if (dailyUsage == null || dailyUsage.getData() == null)
            return;
        // Text is formatted again on every draw, so switching between dollars and kWh in the
        // listener changes the labels without a new setDailyUsage call.
        if (dailyUsage != null && dailyUsage.getData() != null && barChartListener != null)
            formatTextInDailyUsageList(dailyUsage.getData(), barChartListener.isDollarSelected());
        // The point and hit lists are rebuilt from scratch each draw. Touches are always tested
        // against the geometry that was drawn last.
        dataList.clear();
        barChartRectList.clear();
        barChartCircleRectList.clear();
        if (isNotInBounds)
            paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSizeSmall));
        else
            paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSizeNormal));
        viewRect.left = 0.0F;
        viewRect.right = view.getWidth();
        viewRect.top = 0.0F;
        viewRect.bottom = view.getHeight();
        canvas.drawRect(viewRect, paintView);
        // The kWh bounds are copied only when the range is positive. A flat or inverted range
        // leaves the previous values in place.
        if (dailyUsage != null && dailyUsage.getMaxKwh() - dailyUsage.getMinKwh() > 0.0D) {
            maxKwh = (float) dailyUsage.getMaxKwh();
            minKwh = (float) dailyUsage.getMinKwh();
            if (maxKwh == 0.0F)
                maxKwh = (float) dailyUsage.getMaxKwh();
        }
        // The plot height above chartBottom is split into six rows, matching the six rows passed
        // to drawChartFrame below.
        rowHeight = (view.getHeight() - chartBottom) / 6;
        int framePadding = radius + 5;
        setChartFrameData(chartFrameModel, framePadding, rowHeight, view, 1);
        // At most seven days are drawn. Any extra entries in the data list are skipped.
        int barDrawCount = (dailyUsage.getData() == null || dailyUsage.getData().size() >= 7) ? 7 : dailyUsage.getData().size();
        // One slot per bar and per gap, at least 9 slots
        int totalGapCount = barDrawCount + barDrawCount + 1;
        if (totalGapCount < 9)
            totalGapCount = 9;

        context.getResources().getDimension(DimenIds.chartDimen);
        // For example, width 1080 and portraitPadding 60 give (1080 - 120) / 15 = 64px. Bars and
        // gaps are then both 64px wide.
        int columnWidth = (view.getWidth() - portraitPadding * 2) / totalGapCount;
        chartWidth = columnWidth;
        chartGapDailyUsage = columnWidth;
        // A zero or negative column width gives a fixed 20px bar, but the gap keeps the computed
        // width.
        if (columnWidth <= 0) {
            chartWidth = 20;
        }

        // On very wide views the gap is fixed at 50px. The remaining width is split over 7 bars.
        // For example, 3300px usable with a 220px column gives (3300 - 440 - 100) / 7 = 394px per
        // bar.
        if (chartWidth > 210) {
            chartGapDailyUsage = 50;
            chartWidth = (view.getWidth() - portraitPadding * 2 - (columnWidth * 2 + chartGapDailyUsage * 2)) / 7;
        }
        // Pixels per unit of value across the full plot height. Drawing stops if the chosen
        // metric's maximum is below its minimum.
        float usageScale;
        if (barChartListener.isDollarSelected()) {
            if (!(dailyUsage.getMaxBillingCharge() - dailyUsage.getMinBillingCharge() >= 0.0D))
                return;
            usageScale = (float) ((view.getHeight() - chartBottom) / (dailyUsage.getMaxBillingCharge() - dailyUsage.getMinBillingCharge()));
        } else {
            if (!(dailyUsage.getMaxKwh() - dailyUsage.getMinKwh() >= 0.0D))
                return;
            usageScale = (float) ((view.getHeight() - chartBottom) / (dailyUsage.getMaxKwh() - dailyUsage.getMinKwh()));
        }
        float temperatureScale;
        // An equal temperature maximum and minimum divides the height by the minimum temperature
        // itself. A negative range stops the draw.
        if (dailyUsage.getMaxTemperature() - dailyUsage.getMinTemperature() > 0)
            temperatureScale = (float) ((view.getHeight() - chartBottom) / (dailyUsage.getMaxTemperature() - dailyUsage.getMinTemperature()));
        else if (dailyUsage.getMaxTemperature() - dailyUsage.getMinTemperature() == 0)
            temperatureScale = (float) ((view.getHeight() - chartBottom) / dailyUsage.getMinTemperature());
        else
            return;
        // The renderer draws the six-row frame and returns the baseline Y that all bars, points
        // and labels are placed against.
        int baselineY = chartUtil.drawChartFrame(canvas, 6, chartFrameModel);
        canvas.drawLine(portraitPadding, baselineY, view.getWidth() - portraitPadding, baselineY, paintLine);
        // The minimum value label is right-aligned 30px left of the plot. It is moved vertically
        // by the font's ascent plus descent so it sits level with the baseline.
        if (barChartListener.isDollarSelected())
            canvas.drawText(context.getResources().getString(ResourceIds2.dollarAmountFormat, getNumberFormattedText(dailyUsage
                            .getMinBillingCharge())), (float) portraitPadding - paintText.measureText(context.getResources().getString(ResourceIds2.dollarAmountFormat,
                    getNumberFormattedText(dailyUsage.getMinBillingCharge()))) - 30F, baselineY - (paintText.ascent() + paintText.descent()),
                    paintText);
        else
            canvas.drawText((new StringBuilder()).append(AppUtil.formatAmountWithoutThousands(dailyUsage.getMinKwh())).append(context.getResources()
                    .getString(ResourceIds2.kwhUnit)).toString(), (float) portraitPadding - paintText.measureText((new StringBuilder())
                    .append(AppUtil.formatAmountWithoutThousands(dailyUsage.getMinKwh())).append(context.getResources().getString(ResourceIds2.kwhUnit))
                    .toString()) - 30F, baselineY - (paintText.ascent() + paintText.descent()), paintText);
        // The minimum temperature, rounded to a whole degree, is labelled 30px right of the plot.
        canvas.drawText((new StringBuilder()).append((int) Math.round(dailyUsage.getMinTemperature())).append(context.getResources().getString(ResourceIds2.degreeSymbol))
                .append("F").toString(), view.getWidth() - portraitPadding + 30, baselineY - (paintText.ascent() + paintText.descent()), paintText);
        // The first bar starts one column width inside the left padding, leaving a gap before it.
        int barLeft = portraitPadding + columnWidth;
        for (int index = 0; index < barDrawCount; index++) {
            double billingCharge = dailyUsage.getData().get(index).getBillingCharge();
            // kWh is cut to a whole number before scaling, so bar heights ignore fractional usage.
            double kwhUsed = dailyUsage.getData().get(index).getKwhUsed().intValue();
            // When a real range exists, values below the minimum are lifted to it, so no bar
            // extends below the baseline.
            if (dailyUsage.getMinBillingCharge() < dailyUsage.getMaxBillingCharge() && billingCharge < dailyUsage.getMinBillingCharge())
                billingCharge = dailyUsage.getMinBillingCharge();
            if (dailyUsage.getMinKwh() < dailyUsage.getMaxKwh() && kwhUsed < dailyUsage.getMinKwh())
                kwhUsed = dailyUsage.getMinKwh();
            // indexPosition scales bar height for the animation. For example, baseline 800, scale
            // 20, value 10 above the minimum and indexPosition 0.5 give top = 800 - 100 - 1 = 699.
            if (barChartListener.isDollarSelected())
                chartRect.top = Math.round(baselineY - usageScale * (billingCharge - dailyUsage.getMinBillingCharge()) * indexPosition) - 1L;
            else
                chartRect.top = Math.round(baselineY - usageScale * (kwhUsed - dailyUsage.getMinKwh()) * indexPosition) - 1L;
            chartRect.bottom = baselineY;
            chartRect.left = barLeft;
            chartRect.right = chartRect.left + chartWidth;
            // Only bars that rise above the baseline are drawn. Their tops are capped at radius +
            // 5 from the view top, so tall bars stop below the top edge.
            if (chartRect.top < baselineY) {
                if (chartRect.top < radius + 5) {
                    chartRect.top = radius + 5;
                }
                // Holidays and weekends are drawn in orange
                if (dailyUsage.getMaxBillingCharge() - dailyUsage.getMinBillingCharge() > 0) {
                    if (dailyUsage.getData().get(index).getHoliday() != null && dailyUsage.getData().get(index).getHoliday().equalsIgnoreCase("true")
                            || dailyUsage.getData().get(index).getBillingDayName().equalsIgnoreCase("Sat") || dailyUsage.getData().get(index).getBillingDayName()
                            .equalsIgnoreCase("Sun"))
                        canvas.drawRect(chartRect, paintChartOrange);
                    else
                        canvas.drawRect(chartRect, paintChart);
                }
            }
            // Each temperature point sits at the horizontal centre of its bar. Its Y uses the same
            // minimum clamp and top cap as the bars.
            float barCenterX = chartRect.left + chartWidth / 2;
            double temperature = dailyUsage.getData().get(index).getTemperature();
            if (temperature < dailyUsage.getMinTemperature())
                temperature = dailyUsage.getMinTemperature();
            float temperatureY = baselineY - (float) (temperature - dailyUsage.getMinTemperature()) * temperatureScale;
            if (temperatureY < radius + 5)
                temperatureY = radius + 5;
            float point[] = {
                    barCenterX, temperatureY
            };
            // The point and rectangle are recorded even when no bar was drawn, so list positions
            // stay aligned with data indices for hit tests and bubbles.
            dataList.add(point);
            addRectToList(chartRect);
            // In dollar mode the small text size is set here and stays in effect for every later
            // label in the loop.
            if (barChartListener.isDollarSelected())
                paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSizeSmall));
            // Labels are stacked below the baseline at one, two and three times labelOffset: the
            // weekday, the billing day, then the day's value.
            canvas.drawText(formatDay(dailyUsage.getData().get(index).getBillingDayName().toUpperCase()), barCenterX - paintText.measureText(formatDay(dailyUsage.getData().get(index).getBillingDayName().toUpperCase())) / 2.0F, (float) baselineY + (float) context.getResources().getDimensionPixelSize(DimenIds.labelOffset),
                    paintText);
            canvas.drawText(dailyUsage.getData().get(index).getBillingDay(), barCenterX - paintText.measureText(dailyUsage.getData().get(index).getBillingDay()) / 2.0F, (float) baselineY + (float) context.getResources().getDimensionPixelSize(DimenIds.labelOffset) * 2.0F,
                    paintText);
            if (barChartListener.isDollarSelected())
                canvas.drawText(context.getResources().getString(ResourceIds2.dollarAmountFormat, getNumberFormattedText(dailyUsage.getData().get(index)
                        .getBillingCharge().doubleValue())), barCenterX - paintBlackTextSmall.measureText(context.getResources()
                        .getString(ResourceIds2.dollarAmountFormat, getNumberFormattedText(dailyUsage.getData().get(index).getBillingCharge()
                                .doubleValue()))) / 2.0F, (float) baselineY + (float) context.getResources().getDimensionPixelSize(DimenIds.labelOffset) * 3.0F,
                        paintBlackTextSmall);
            else
                canvas.drawText((new StringBuilder()).append(dailyUsage.getData().get(index).getKwhUsed().intValue()).append(context.getResources().getString(ResourceIds2.kwhUnit))
                        .toString(), barCenterX - paintBlackTextSmall.measureText((new StringBuilder()).append(dailyUsage.getData().get(index)
                        .getKwhUsed().intValue()).append(context.getResources().getString(ResourceIds2.kwhUnit)).toString()) / 2.0F, (float) baselineY + (float) context.getResources().getDimensionPixelSize(DimenIds.labelOffset) * 3.0F,
                        paintBlackTextSmall);
            // Moves to the next bar slot: one gap plus one bar width.
            barLeft += chartGapDailyUsage + chartWidth;
        }

        // The temperature line appears only once the grow-in animation reaches full height.
        if (indexPosition >= 1.0F)
            chartUtil.drawTemperatureLine(canvas, dataList, chartFrameModel, this);
        String bubbleText = "";
        // A selected temperature point takes priority for the bubble text. That is the whole
        // degree value, rounded.
        if (tempIndex > -1)
            bubbleText = (new StringBuilder()).append(Math.round(dailyUsage.getData().get(tempIndex).getTemperature().doubleValue())).append(context.getResources()
                    .getString(ResourceIds2.degreeSymbol)).append("F").toString();
        else if (barIndex > -1) {
            if (barChartListener.isDollarSelected())
                bubbleText = context.getResources().getString(ResourceIds2.dollarAmountFormat, getNumberFormattedText(dailyUsage.getData().get(barIndex).getBillingCharge()
                        .doubleValue()));
            else
                bubbleText = (new StringBuilder()).append(dailyUsage.getData().get(barIndex).getKwhUsed()).append(context.getResources().getString(ResourceIds2.kwhUnit)).toString();
        }
        // Each bubble is drawn against the hit list of its own kind, using the index that
        // touchEvent stored.
        if (barIndex > -1)
            chartUtil.drawValueBubble(canvas, bubbleText, barChartRectList, usageStormBubbleIcon, paintView, chartFrameModel, barIndex);
        if (tempIndex > -1)
            chartUtil.drawValueBubble(canvas, bubbleText, barChartCircleRectList, usageStormBubbleIcon, paintView, chartFrameModel, tempIndex);
        if (barChartListener != null)
            barChartListener.updateStormLabel(false);
    }

    /**
     * Set the listener before calling setDailyUsage. Otherwise labels are not pre-formatted until
     * the next draw.
     */
    public void setBarChartListener(BarChartViewBase.BarChartListener barChartListener) {
        this.barChartListener = barChartListener;
    }

    /**
     * New data resets the hourly selection to the first entry. Labels are formatted now only if a
     * listener is already set.
     */
    public void setDailyUsage(DailyUsage dailyUsage) {
        this.dailyUsage = dailyUsage;
        if (dailyUsage != null && dailyUsage.getData() != null && barChartListener != null)
            formatTextInDailyUsageList(dailyUsage.getData(), barChartListener.isDollarSelected());
        selectedHourlyUsageIndex = 0;
    }

    /**
     * Animation progress for bar height. 0 gives flat bars, 1 gives full height, and 1 or more
     * also enables the temperature line.
     */
    @Override
    public void setIndexPosition(float indexPosition) {
        this.indexPosition = indexPosition;
    }

    public void setSelectedHourlyUsageIndex(int selectedHourlyUsageIndex) {
        this.selectedHourlyUsageIndex = selectedHourlyUsageIndex;
    }

    public float getIndexPosition() {
        return indexPosition;
    }

    public int getSelectedHourlyUsageIndex() {
        return selectedHourlyUsageIndex;
    }
}
