/*
 * Draws an hourly usage bar chart on a Canvas for at most the last seven hourly data points. Bar
 * heights come from billed dollars or from kWh, depending on the listener's selection, and each
 * hour also gets a temperature point. The drawing pass rebuilds the shared point and rectangle
 * lists on every frame. touchEvent then hit-tests those lists, sets tempIndex or barIndex and
 * invalidates the view, so the next pass draws a value bubble. A two-second CountDownTimer clears
 * that selection again.
 */
package com.ixsanor.fpl.customviews;

import app.res.DimenIds;
import res.StringIds;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

import chartmodel.ChartFrameModel;
import app.ui.gauge.EnergyGaugeRenderer;
import chartview.BarChartView;

import com.ixsanor.fpl.network.responsepojos.HourlyDataPerDay;
import com.ixsanor.fpl.network.responsepojos.HourlyUsage;
import com.ixsanor.fpl.utilities.AppUtil;

/*
    This class deals with Hourly usage bar chart drawing functionality
*/

public class BarChartHourlyUsage extends BarChartViewBase implements BarChartView {

    /**
     * Multiplies every bar height and starts at 0.1, so bars are drawn at a tenth of full height
     * until setIndexPosition raises it; the temperature line is only drawn once it reaches 1.
     */
    private float indexPosition = 0.1f;
    private final EnergyGaugeRenderer chartUtil;
    private final ChartFrameModel chartFrameModel;
    private final Context context;

    /* Constructor */
    public BarChartHourlyUsage(Context context) {
        this.context = context;
        chartFrameModel = new ChartFrameModel();
        chartUtil = new EnergyGaugeRenderer(context);
        init(context);
    }

    /* Function to set touch interaction timer */
    private void startTimer(final View barchartView) {
        // Runs for 2000 ms with ticks every 1000 ms; only onFinish matters, and it clears both
        // selections and redraws so the value bubble disappears two seconds after the last tap.
        countDownTimer = new CountDownTimer(2000L, 1000L) {
            public void onTick(long millisUntilFinished) {
                //not using
            }

            public void onFinish() {
                tempIndex = -1;
                barIndex = -1;
                barchartView.invalidate();
            }
        }.start();
    }

    /* Function to stop touch interaction timer */
    private void stopTimer() {
        // Nulls the field after cancelling so a second call is a no-op and startTimer always
        // replaces a dead reference.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void autoScroll(View barchartView) {
        autoScrollChart(barchartView);
    }

    @Override
    public void drawUsageChart(Canvas canvas, final View barchartView) {
        isMonthlyUsageSelected = false;
        isDailyUsageSelected = false;
        int barsToShow;
        // Nothing at all is drawn, not even the background, when there is no data or the list is
        // empty.
        if (hourlyUsage != null && hourlyUsage.getData() != null && hourlyUsage.getData().size() != 0) {

            if (hourlyUsage != null && hourlyUsage.getData() != null) {
                if (barChartListener != null) {
                    formatTextInHourlyUsageList(hourlyUsage.getData(), barChartListener.isDollarSelected());
                }
            }

            // These lists are refilled for the visible points on every pass, so indices stored by
            // touchEvent always refer to positions among the currently shown bars, not to the full
            // data list.
            dataList.clear();
            barChartRectList.clear();
            barChartCircleRectList.clear();
            if (isNotInBounds) {
                paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSizeSmall));
            } else {
                paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSizeDefault));
            }
            viewRect.left = 0;
            viewRect.right = barchartView.getWidth();
            viewRect.top = 0;
            viewRect.bottom = barchartView.getHeight();
            canvas.drawRect(viewRect, paintView);
            //get max kwh
            if (hourlyUsage != null && hourlyUsage.getMaxKwh() - hourlyUsage.getMinKwh() > 0) {
                maxKwh = (float) hourlyUsage.getMaxKwh();
                minKwh = (float) hourlyUsage.getMinKwh();
                if (maxKwh == 0) {
                    maxKwh = (float) hourlyUsage.getMaxKwh();
                }
            }

            int padding = context.getResources().getDimensionPixelSize(DimenIds.chartBottomPadding);
            // Splits the plot height into six rows, matching the six rows requested from
            // drawChartFrame below.
            rowHeight = (barchartView.getHeight() - (chartBottom - padding)) / 6;
            int left = radius + 5;
            setChartFrameData(chartFrameModel, left, rowHeight, barchartView, 2);
            // This local shadows the selected-bar field and holds the data index of the first
            // visible bar; the bubble code adds it to the tapped position to reach the right data
            // entry. With 24 hours of data it is 17, so hours 17 to 23 are shown.
            int barIndex = hourlyUsage.getData().size() - 7; // show 7 bars/data points.
            if (hourlyUsage.getData() != null && hourlyUsage.getData().size() < 7)
                barIndex = 0;
            // Each point takes a bar slot and a gap slot, plus one extra slot. Three points give 7
            // slots, raised to 9 below so few bars stay narrow; seven or more points give 15.
            // Exactly seven points also yield a barIndex of 0, and 7 * 2 + 1 is still 15.
            if (barIndex == 0) {
                barsToShow = hourlyUsage.getData().size() * 2 + 1; // two slots per data point plus one
            } else {
                barsToShow = 15; // 7 data points 7 * 2 + 1 = 15
            }
            if (barsToShow < 9)
                barsToShow = 9;
            context.getResources().getDimension(DimenIds.slotSpacing);
            // Example: a width of 1080 with a portraitPadding of 90 leaves 900 px, and 900 / 15
            // gives 60 px slots. Bar width and gap both equal one slot, so bars land on odd slots
            // 1, 3, ... 13 and slots 0 and 14 stay empty.
            int slotWidth = (barchartView.getWidth() - (portraitPadding * 2)) / (barsToShow);
            chartWidth = slotWidth;
            chartGapDailyUsage = slotWidth;
            if (chartWidth <= 0) {
                chartWidth = 20;
            }
            // On very wide views the gap is fixed at 50 and the width left after two slots and two
            // gaps is shared by seven bars. For example, 3300 px with 220 px slots gives (3300 -
            // 440 - 100) / 7 = 394.
            if (chartWidth > 210) {
                chartGapDailyUsage = 50;
                chartWidth = (barchartView.getWidth() - (portraitPadding * 2) - (2 * slotWidth + 2 * chartGapDailyUsage)) / 7;
            }
            float scaleFactor;

            //based on dollar or KWh selection, the scale factor uses the max&min dollar or kWh values
            if (barChartListener.isDollarSelected()) {
                if (hourlyUsage != null && (hourlyUsage.getMaxBillingCharge() - hourlyUsage.getMinBillingCharge()) > 0) {
                    scaleFactor = (float) ((barchartView.getHeight() - (chartBottom - padding)) / (hourlyUsage.getMaxBillingCharge() - hourlyUsage.getMinBillingCharge()));
                } else {
                    return;
                }
            } else {
                if (hourlyUsage != null && (hourlyUsage.getMaxKwh() - hourlyUsage.getMinKwh()) > 0) {
                    scaleFactor = (float) ((barchartView.getHeight() - (chartBottom - padding)) / (hourlyUsage.getMaxKwh() - hourlyUsage.getMinKwh()));
                } else {
                    return;
                }
            }

            float tempScaleFactor;
            double tempDiff = hourlyUsage.getMaxTemperature() - hourlyUsage.getMinTemperature();
            // If every hour has the same temperature, the temperature line lies flat on the
            // baseline and the bars are still drawn.
            if (tempDiff > 0) {
                // Gives temperature its own vertical scale, independent of the bar scale, so both
                // series fill the plot height.
                tempScaleFactor = (float) ((barchartView.getHeight() - (chartBottom - padding)) / tempDiff);
            } else if (tempDiff == 0) {
                tempScaleFactor = 0;
            } else {
                return;
            }
            //draw grid lines
            int baseLine = chartUtil.drawChartFrame(canvas, 6, chartFrameModel);
            canvas.drawLine(portraitPadding, baseLine, barchartView.getWidth() - portraitPadding, baseLine, paintLine);

            //draw min values of dollar&kwh,temperature on left&right sides of barchart
            if (barChartListener.isDollarSelected()) {
                // The minimum value label is right-aligned to end 30 px left of the plot area.
                // Subtracting ascent plus descent, whose sum is negative, pushes the text down so
                // it hangs from the baseline instead of sitting on it.
                canvas.drawText(context.getResources().getString(StringIds.dollarAmountFormat, getNumberFormattedText(hourlyUsage.getMinBillingCharge())), (portraitPadding - paintText.measureText(context.getResources().getString(StringIds.dollarAmountFormat, getNumberFormattedText(hourlyUsage.getMinBillingCharge())))) - 30, baseLine - (paintText.ascent() + paintText.descent()), paintText);
            } else {
                canvas.drawText(AppUtil.formatAmountWithoutThousands(hourlyUsage.getMinKwh()) + context.getResources().getString(StringIds.kwhUnit), (portraitPadding - paintText.measureText(AppUtil.formatAmountWithoutThousands(hourlyUsage.getMinKwh()) + context.getResources().getString(StringIds.kwhUnit))) - 30, baseLine - (paintText.ascent() + paintText.descent()), paintText);
            }
            // The minimum temperature is truncated to whole degrees and placed 30 px right of the
            // plot area.
            canvas.drawText(((int) hourlyUsage.getMinTemperature()) + context.getResources().getString(StringIds.temperatureSymbol) + "F", (barchartView.getWidth() - portraitPadding) + 30, baseLine - (paintText.ascent() + paintText.descent()), paintText);

            // The first bar starts one slot in, leaving the empty leading slot described above.
            int left1 = slotWidth + portraitPadding;
            int startIndex = hourlyUsage.getData().size() < 7 ? 0 : hourlyUsage.getData().size() - 7;
            for (int i = startIndex; i < hourlyUsage.getData().size(); i++) {
                //based on dollar or KWh selection, we are assigning scale factors to bars
                if (barChartListener.isDollarSelected()) {
                    // Example: a kWh range of 0.5 to 2.5 over 600 px gives a scale of 300. A 1.5
                    // kWh hour at indexPosition 1 rises 300 px, and the extra 1 px keeps even the
                    // minimum value visible as a one-pixel bar.
                    chartRect.top = Math.round(baseLine - (scaleFactor * (hourlyUsage.getData().get(i).getBillingCharged() - hourlyUsage.getMinBillingCharge())) * indexPosition) - 1;
                } else {
                    chartRect.top = Math.round(baseLine - (scaleFactor * (hourlyUsage.getData().get(i).getKwhUsed() - hourlyUsage.getMinKwh())) * indexPosition) - 1;
                }
                chartRect.bottom = baseLine;
                chartRect.left = left1;
                chartRect.right = chartRect.left + chartWidth;
                // Bars are only drawn when they rise above the baseline, and they are clamped so
                // they never enter the top margin of radius plus 5.
                if (chartRect.top < baseLine) {
                    if (chartRect.top < (radius + 5)) {
                        chartRect.top = radius + 5;
                    }
                    canvas.drawRect(chartRect, paintChart);
                }
                float posX = chartRect.left + (chartWidth / 2);
                // The temperature point is centred over its bar. With a zero temperature range,
                // tempScaleFactor is 0 and every point sits on the baseline.
                float posY = baseLine - ((float) (hourlyUsage.getData().get(i).getTemperature() - hourlyUsage.getMinTemperature()) * tempScaleFactor);
                if (posY < (radius + 5)) {
                    posY = radius + 5;
                }
                float[] dataPoints = new float[2];
                dataPoints[0] = posX;
                dataPoints[1] = posY;
                // The collected points feed drawTemperatureLine after the loop, in the same
                // left-to-right order as the bars.
                dataList.add(dataPoints);
                addRectToList(chartRect);
                if (barChartListener.isDollarSelected()) {
                    // This only changes paintText for draws later in this frame; the size is reset
                    // at the top of the next pass.
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSizeDefault) - 2);
                }
                // Hour labels sit one labelOffset below the baseline, and value labels two offsets
                // below, both centred on the bar.
                canvas.drawText(AppUtil.formatHourAmPm(hourlyUsage.getData().get(i).getHour()), posX - (paintGreyTextSmall.measureText(AppUtil.formatHourAmPm(hourlyUsage.getData().get(i).getHour())) / 2), baseLine + context.getResources().getDimensionPixelSize(DimenIds.labelOffset), paintGreyTextSmall);
                //based on dollar or KWh selection, we are writing total value(Kwh or Dollar) on every bar
                if(barChartListener.isDollarSelected()){
                    canvas.drawText(context.getResources().getString(StringIds.dollarAmountFormat, getNumberFormattedText(hourlyUsage.getData().get(i).getBillingCharged())), posX - (paintBlackTextSmall.measureText(context.getResources().getString(StringIds.dollarAmountFormat, getNumberFormattedText(hourlyUsage.getData().get(i).getBillingCharged()))) / 2), baseLine + context.getResources().getDimensionPixelSize(DimenIds.labelOffset) * 2, paintBlackTextSmall);
                }else {
                    canvas.drawText(((int) hourlyUsage.getData().get(i).getKwhUsed()) + context.getResources().getString(StringIds.kwhUnit), posX - (paintBlackTextSmall.measureText(((int) hourlyUsage.getData().get(i).getKwhUsed()) + context.getResources().getString(StringIds.kwhUnit)) / 2), baseLine + context.getResources().getDimensionPixelSize(DimenIds.labelOffset) * 2, paintBlackTextSmall);
                }

                // Advances by gap plus width, which in the normal case is two slots per point.
                left1 = left1 + chartGapDailyUsage + chartWidth;
            }

            //draw data points
            if (indexPosition >= 1) {
                chartUtil.drawTemperatureLine(canvas, dataList, chartFrameModel, this);
            }
            String message = "";
            // tempIndex and barIndex are positions among the visible points, so the offset is
            // added. Tapping the third visible point of 24 hours reads data index 2 + 17 = 19.
            if (tempIndex > -1) {
                message = ((int) hourlyUsage.getData().get(tempIndex + barIndex).getTemperature()) + context.getResources().getString(StringIds.temperatureSymbol) + "F";
            } else if (this.barIndex > -1) {
                //based on dollar or KWh selection, we are assigning values to bubble messages
                int index = barIndex + this.barIndex;
                if (barChartListener.isDollarSelected()) {
                    message = context.getResources().getString(StringIds.dollarAmountFormat, getNumberFormattedText(hourlyUsage.getData().get(index).getBillingCharged()));
                } else {
                    // Unlike the axis label, the bubble shows the full, untruncated kWh value.
                    message = hourlyUsage.getData().get(index).getKwhUsed() + context.getResources().getString(StringIds.kwhUnit);
                }
            }
            // touchEvent clears both selections before setting at most one, so only one bubble is
            // drawn per frame.
            if (this.barIndex > -1) {
                chartUtil.drawValueBubble(canvas, message, barChartRectList, usageStormBubbleIcon, paintView, chartFrameModel, this.barIndex);
            }
            if (tempIndex > -1) {
                chartUtil.drawValueBubble(canvas, message, barChartCircleRectList, usageStormBubbleIcon, paintView, chartFrameModel, tempIndex);
            }
        }
    }

    public void setBarChartListener(BarChartListener barChartListener) {
        this.barChartListener = barChartListener;
    }

    /**
     * Formatting runs only when a listener is already set; drawUsageChart repeats the call on
     * every pass, so a later dollar or kWh change is applied at the next draw.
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
        this.indexPosition = indexPosition;
    }

    @Override
    public void touchEvent(MotionEvent event, View barchartView) {
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                touchX = (int) event.getY();
                x = (int) event.getX();
                y = (int) event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            // Both selections are cleared before hit-testing, so a tap that misses every target
            // ends the current selection.
            case MotionEvent.ACTION_UP:
                tempIndex = -1;
                int p = -1;
                barIndex = -1;
                int sideWidth = barchartView.getWidth() - chartPaddingLeft;
                // Only taps inside the view are tested, excluding chartPaddingLeft on the right
                // and the bottom 10 px.
                if (event.getX() > 0 && event.getX() < sideWidth && event.getY() > 0 && event.getY() < (barchartView.getHeight() - 10)) {
                    int i = 0;
                    // Temperature points are tested first, with a 20 px margin on every side, so
                    // they win over a bar whose area overlaps them. Each rectangle array is read
                    // as left, right, top, bottom.
                    for (int dimensions[] : barChartCircleRectList) {
                        if (event.getX() > (dimensions[0] - 20) && event.getX() < (dimensions[1] + 20) && event.getY() > (dimensions[2] - 20) && event.getY() < (dimensions[3] + 20)) {
                            p = i;
                        }
                        // Because the method returns on the first match, the lowest matching index
                        // is the one selected.
                        if (p >= 0) {
                            this.tempIndex = p;
                            touchPoint[0] = (int) event.getX();
                            touchPoint[1] = (int) event.getY();
                            //calling invalidate here for selecting an individual temperature point
                            barchartView.invalidate();
                            stopTimer();
                            // Restarting the timer gives each new selection a fresh two seconds
                            // before it is cleared.
                            startTimer(barchartView);
                            return;
                        }
                        i++;
                    }
                    i = 0;
                    for (int dimensions[] : barChartRectList) {

                        // Bars are hit-tested against their exact bounds, with no extra margin.
                        if (event.getX() > (dimensions[0]) && event.getX() < (dimensions[1]) && event.getY() > (dimensions[2]) && event.getY() < (dimensions[3])) {
                            p = i;
                        }
                        if (p >= 0) {
                            this.barIndex = p;
                            touchPoint[0] = (int) event.getX();
                            touchPoint[1] = (int) event.getY();
                            //calling invalidate here for selecting an individual bar usage point
                            barchartView.invalidate();
                            stopTimer();
                            startTimer(barchartView);
                            return;
                        }
                        i++;
                    }
                }
                break;

        }
    }
}
