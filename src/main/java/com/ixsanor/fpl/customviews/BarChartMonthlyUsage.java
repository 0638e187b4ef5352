/*
 * Draws a monthly energy usage bar chart on a view's canvas, with up to four billing months as
 * bars (cost or kWh), a temperature line over them, axis labels and a value bubble for a tapped
 * bar or point. Data arrives through setMonthlyUsage, which supplies the min and max ranges, and
 * setUsageDetailsList, which supplies the per-month rows; drawUsageChart then scales each row
 * against those ranges. touchEvent hit-tests the bar and point rectangles saved during the last
 * draw and records a selection. A two-second timer clears that selection and redraws. Most drawing
 * state, paints and lists live in the base class and are shared across these methods.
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

import com.ixsanor.fpl.network.responsepojos.MonthlyUsage;
import com.ixsanor.fpl.network.responsepojos.UsageDetails;

import app.ui.gauge.EnergyGaugeRenderer;

import chartmodel.ChartFrameModel;

import chartview.BarChartView;

import java.util.ArrayList;

public class BarChartMonthlyUsage extends BarChartViewBase implements BarChartView {

    /**
     * Kept so that dimensions and strings can be read from resources on every draw.
     */
    private final Context context;
    /**
     * Created once and reused: setChartFrameData refills it on each draw, and the renderer then
     * reads it for the frame, the temperature line and the bubbles.
     */
    private final ChartFrameModel chartFrameModel;
    /**
     * Draws the row frame, the temperature polyline and the value bubbles, so this class only has
     * to compute bar geometry.
     */
    private final EnergyGaugeRenderer chartUtil;

    public BarChartMonthlyUsage(Context context) {
        this.context = context;
        chartFrameModel = new ChartFrameModel();
        chartUtil = new EnergyGaugeRenderer(context);
        init(context);
    }

    // Clears the current selection two seconds after a tap
    private void startTimer(final View barchartView) {
        // Runs for 2000 ms with ticks every 1000 ms; only onFinish does anything, clearing both
        // selection indices so the next redraw shows no bubble.
        countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                tempIndex = -1;
                barIndex = -1;
                barchartView.invalidate();
            }
        }.start();
    }

    /**
     * Cancels any pending timer so that an earlier tap cannot clear a newer selection before its
     * own two seconds are up.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    public void autoScroll(View barChartView) {
        autoScrollChart(barChartView);
    }

    @Override
    public void drawUsageChart(Canvas canvas, View barChartView) {
        // These flags tell the shared base class that the monthly layout, not the daily one, is
        // being drawn.
        isMonthlyUsageSelected = true;
        isDailyUsageSelected = false;
        if (usageDetailsList != null && barChartListener != null) {
            formatTextInList(usageDetailsList, barChartListener.isDollarSelected());
        }
        // The point and rectangle lists are rebuilt on every draw, so touch hit-testing always
        // matches the last frame drawn.
        dataList.clear();
        barChartRectList.clear();
        barChartCircleRectList.clear();
        if (isNotInBounds)
            paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.smallTextSize) - 3);
        else
            paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize));
        // Fills the whole view with paintView as the background before anything else is drawn.
        viewRect.left = 0;
        viewRect.right = barChartView.getWidth();
        viewRect.top = 0;
        viewRect.bottom = barChartView.getHeight();
        canvas.drawRect(viewRect, paintView);

        if (monthlyUsage != null) {
            // The kWh bounds are updated only when the range is positive. The max is rounded, but
            // if rounding gives 0 the raw value is kept, so a max of 0.4 stays 0.4 instead of
            // collapsing the range.
            if (monthlyUsage.getMaxKwh() - monthlyUsage.getMinKwh() > 0) {
                maxKwh = (float) Math.round(monthlyUsage.getMaxKwh());
                minKwh = (float) monthlyUsage.getMinKwh();
                if (maxKwh == 0) {
                    maxKwh = (float) monthlyUsage.getMaxKwh();
                }
            }
        }

        if (usageDetailsList != null && usageDetailsList.size() != 0 && monthlyUsage != null) {
            int bottomInset = context.getResources().getDimensionPixelSize(DimenIds.bottomInset);
            // Splits the plot height into six rows, matching the six rows requested from
            // drawChartFrame below.
            rowHeight = (barChartView.getHeight() - (chartBottom - bottomInset)) / 6;

            setChartFrameData(chartFrameModel, radius + 5, rowHeight, barChartView, 0);
            // Divides the usable width into 11 units: a bar is 1.5 units, and the margin and gap
            // are 1 unit each. With width 1100 and padding 100, a unit is 81, so bars are 121 px
            // wide.
            int chartWidthSize = (barChartView.getWidth() - (portraitPadding * 2)) / 11;
            chartWidth = chartWidthSize + chartWidthSize / 2;
            chartMargin = chartGap = chartWidthSize;
            if (chartWidth <= 0)
                chartWidth = 50;

            // On wide views the gap is fixed at 150 and four bars share what is left. With width
            // 2000 and padding 100, the unit is 163 and the bar would be 244; the new bar width is
            // (1800 - (326 + 450)) / 4 = 256.
            if (chartWidth > 210) {
                chartGap = 150;
                chartWidth = (barChartView.getWidth() - (portraitPadding * 2) - (chartMargin * 2 + chartGap * 3)) / 4;
            }

            float barTemperatureRatio;
            // Pixels per unit of the selected measure. For example, a 600 px span and a kWh range
            // of 200 to 1400 give 0.5 px per kWh. A zero range returns before anything but the
            // background is drawn, which avoids dividing by zero.
            if (barChartListener.isDollarSelected()) {
                if (monthlyUsage.getMaxBillingCharge() - monthlyUsage.getMinBillingCharge() > 0)
                    barTemperatureRatio = (float) ((barChartView.getHeight() - (chartBottom - bottomInset)) / (monthlyUsage.getMaxBillingCharge() - monthlyUsage.getMinBillingCharge()));
                else
                    return;
            } else {
                if (maxKwh - minKwh > 0)
                    barTemperatureRatio = (barChartView.getHeight() - (chartBottom - bottomInset)) / (maxKwh - minKwh);

                else
                    return;
            }

            float temperatureRatio;
            // Equal min and max temperatures give a ratio of 0, so every point lies on the
            // baseline instead of aborting the draw.
            if (monthlyUsage.getMaxTemperature() - monthlyUsage.getMinTemperature() > 0)
                temperatureRatio = (float) ((barChartView.getHeight() - (chartBottom - bottomInset)) / (monthlyUsage.getMaxTemperature() - monthlyUsage.getMinTemperature()));
            else if (monthlyUsage.getMaxTemperature() - monthlyUsage.getMinTemperature() == 0)
                temperatureRatio = 0;
            else
                return;

            // The renderer returns the y of the frame's bottom row, which is used as the baseline
            // for every bar and point.
            int top = chartUtil.drawChartFrame(canvas, 6, chartFrameModel);
            float horizontalLineYPosition;
            horizontalLineYPosition = top;
            canvas.drawLine(portraitPadding, horizontalLineYPosition, barChartView.getWidth() - portraitPadding, horizontalLineYPosition, paintLine);

            if (barChartListener.isDollarSelected()) {
                // The minimum value label is drawn right-aligned 30 px left of the padding edge.
                // Subtracting ascent plus descent moves the baseline down so the text hangs just
                // below the axis line.
                canvas.drawText(barChartView.getResources().getString(ResourceIds2.mon_text_cost, String.valueOf((int) monthlyUsage.getMinBillingCharge())), (portraitPadding - paintText.measureText(context.getResources().getString(ResourceIds2.mon_text_cost, String.valueOf((int) monthlyUsage.getMinBillingCharge()))) - 30), horizontalLineYPosition - (paintText.ascent() + paintText.descent()), paintText);
            } else {
                canvas.drawText((int) minKwh + context.getResources().getString(ResourceIds2.text_kwh), (portraitPadding - paintText.measureText((int) minKwh + context.getResources().getString(ResourceIds2.text_kwh)) - 30), horizontalLineYPosition - (paintText.ascent() + paintText.descent()), paintText);
            }

            canvas.drawText((int) monthlyUsage.getMinTemperature() + context.getResources().getString(ResourceIds2.text_degree) + "F", (barChartView.getWidth() - portraitPadding + 30), horizontalLineYPosition - (paintText.ascent() + paintText.descent()), paintText);


            int chartLeft = (int) portraitPadding + chartMargin;
            float calculatedY;

            // Shows at most four months, or fewer when the list is shorter.
            int totalCount = 4;
            if (usageDetailsListPortrait != null && usageDetailsListPortrait.size() < 4) {
                totalCount = usageDetailsListPortrait.size();
            }
            boolean isStormAffected = false;
            // Iterates from the last row to the first while x grows to the right, so the leftmost
            // bar is the row at index totalCount - 1.
            for (int i = totalCount - 1; i >= 0; i--) {
                double modifiedBillingCharge = usageDetailsListPortrait.get(i).getBillingCharge();
                double modifiedUsageKWH = usageDetailsListPortrait.get(i).getKwhUsed();

                // A value below the range minimum is raised to it, so the computed height is never
                // negative. This applies only when the range is non-empty.
                if (monthlyUsage.getMinBillingCharge() < monthlyUsage.getMaxBillingCharge()) {
                    if (modifiedBillingCharge < monthlyUsage.getMinBillingCharge()) {
                        modifiedBillingCharge = monthlyUsage.getMinBillingCharge();
                    }
                }

                if (monthlyUsage.getMinKwh() < monthlyUsage.getMaxKwh()) {
                    if (modifiedUsageKWH < monthlyUsage.getMinKwh()) {
                        modifiedUsageKWH = monthlyUsage.getMinKwh();
                    }
                }

                if (barChartListener.isDollarSelected()) {
                    // Height is the value above the minimum times the ratio, scaled by
                    // indexPosition so that fractional positions draw shorter bars. With 0.5
                    // px/kWh, 800 kWh over a 200 minimum and indexPosition 1, the top is 300 px
                    // above the baseline (minus 1).
                    chartRect.top = Math.round(horizontalLineYPosition - (barTemperatureRatio * (modifiedBillingCharge - monthlyUsage.getMinBillingCharge()) * getIndexPosition())) - 1;
                } else {
                    chartRect.top = Math.round(horizontalLineYPosition - (barTemperatureRatio * (modifiedUsageKWH - minKwh) * getIndexPosition())) - 1;

                }

                chartRect.bottom = horizontalLineYPosition;
                chartRect.left = chartLeft;
                chartRect.right = chartRect.left + chartWidth;
                calculatedY = horizontalLineYPosition;

                // Only bars with positive height are painted, and their top is kept at least
                // radius + 5 from the view top. Storm-affected months use the grey paint and raise
                // the flag reported at the end.
                if (chartRect.top < calculatedY) {
                    if (chartRect.top < radius + 5) {
                        chartRect.top = 5 + radius;
                    }
                    if (usageDetailsListPortrait.get(i).isStormEffected()) {
                        isStormAffected = true;
                        canvas.drawRect(chartRect, paintChartGrey);
                    } else {
                        canvas.drawRect(chartRect, paintChart);
                    }
                }
                float chartX = chartRect.left + chartWidth / 2;
                double minTemperatureValue;
                // Temperatures at or below the minimum give an offset of zero, so the point sits
                // on the baseline.
                if (usageDetailsListPortrait.get(i).getTemperature() > monthlyUsage.getMinTemperature()) {
                    minTemperatureValue = usageDetailsListPortrait.get(i).getTemperature() - monthlyUsage.getMinTemperature();
                } else {
                    minTemperatureValue = monthlyUsage.getMinTemperature() - monthlyUsage.getMinTemperature();
                }

                calculatedY = horizontalLineYPosition - ((float) minTemperatureValue) * temperatureRatio;
                // Like the bars, a point is kept at least radius + 5 below the top so the point
                // marker is not clipped.
                if (calculatedY < radius + 5) {
                    calculatedY = 5 + radius;
                }
                float[] point = new float[]{chartX, calculatedY};
                dataList.add(point);
                // Each bar's rectangle is saved in drawing order, which is the order touchEvent's
                // index refers to.
                addRectToList(chartRect);
                // The upper-cased month name is centred under the bar at labelOffset below the
                // baseline, and the value label sits lower at 1.8 times that offset.
                canvas.drawText(usageDetailsListPortrait.get(i).getBillingMonth().toUpperCase(), chartX - paintTextLarge.measureText(usageDetailsListPortrait.get(i).getBillingMonth().toUpperCase()) / 2, top + context.getResources().getDimensionPixelSize(DimenIds.labelOffset), paintTextLarge);
                if (barChartListener.isDollarSelected()) {
                    paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.bubbleTextSize) - 12);
                    canvas.drawText(context.getResources().getString(ResourceIds2.mon_text_cost, getNumberFormattedText(usageDetailsListPortrait.get(i).getBillingCharge())), chartX - paintBlackText.measureText(context.getResources().getString(ResourceIds2.mon_text_cost, getNumberFormattedText(usageDetailsListPortrait.get(i).getBillingCharge()))) / 2, (float) (top + context.getResources().getDimensionPixelSize(DimenIds.labelOffset) * 1.8), paintBlackText);
                } else {
                    canvas.drawText((int) usageDetailsListPortrait.get(i).getKwhUsed() + context.getResources().getString(ResourceIds2.text_kwh), chartX - paintBlackText.measureText((int) usageDetailsListPortrait.get(i).getKwhUsed() + context.getResources().getString(ResourceIds2.text_kwh)) / 2, (float) (top + context.getResources().getDimensionPixelSize(DimenIds.labelOffset) * 1.8), paintBlackText);
                }
                chartLeft += chartGap + chartWidth;
            }

            // The temperature line appears only once indexPosition reaches 1.
            if (indexPosition >= 1) {
                chartUtil.drawTemperatureLine(canvas, dataList, chartFrameModel,this);
            }
            String data = "";
            int barChatIndex = -1;
            if (tempIndex > -1) {
                // Converts a drawing-order index back to a list index. With four months, tapping
                // the first drawn item (0) selects row 3.
                barChatIndex = totalCount - tempIndex - 1;
                // A tapped point shows its temperature, and a tapped bar shows cost or kWh. A
                // point selection wins if both indices are set.
                data = (int) usageDetailsListPortrait.get(barChatIndex).getTemperature() + context.getResources().getString(ResourceIds2.text_degree)+"F";
            } else if (barIndex > -1) {
                barChatIndex = totalCount - barIndex - 1;
                if (barChartListener.isDollarSelected()) {
                    data = context.getResources().getString(ResourceIds2.mon_text_cost, getNumberFormattedText(usageDetailsListPortrait.get(barChatIndex).getBillingCharge()));
                } else {
                    data = usageDetailsListPortrait.get(barChatIndex).getKwhUsed() + context.getResources().getString(ResourceIds2.text_kwh);
                }
            }
            // The bubble is anchored to the saved rectangle at the selected index, using the bar
            // list for bars and the circle list for points.
            if (barIndex > -1) {
                if (usageDetailsListPortrait.get(barChatIndex).isStormEffected()) {
                    chartUtil.drawValueBubble(canvas, data, barChartRectList, usageBubbleIcon, paintView, chartFrameModel,barIndex);
                } else
                    chartUtil.drawValueBubble(canvas, data, barChartRectList, usageStormBubbleIcon, paintView, chartFrameModel,barIndex);

            }
            if (tempIndex > -1) {
                if (usageDetailsListPortrait.get(barChatIndex).isStormEffected()) {
                    chartUtil.drawValueBubble(canvas, data, barChartCircleRectList, usageBubbleIcon, paintView, chartFrameModel,tempIndex);
                } else
                    chartUtil.drawValueBubble(canvas, data, barChartCircleRectList, usageStormBubbleIcon, paintView, chartFrameModel,tempIndex);
            }
            // Tells the listener whether any drawn month was storm-affected, so it can update its
            // label after each draw.
            if (barChartListener != null)
                barChartListener.updateStormLabel(isStormAffected);
        }
    }

    public float getIndexPosition() {
        return indexPosition;
    }

    public void setBarChartListener(BarChartListener barChartListener) {
        this.barChartListener = barChartListener;
    }

    @Override
    public void setIndexPosition(float indexPosition) {
        this.indexPosition = indexPosition;
    }

    public void setMonthlyUsage(MonthlyUsage monthlyUsage) {
        this.monthlyUsage = monthlyUsage;
    }

    /**
     * Expects setMonthlyUsage to have been called first, because the kWh range check below reads
     * it. Both fields point to the same list, which sortList then orders. A non-positive kWh range
     * triggers setUsageInKwh.
     */
    public void setUsageDetailsList(ArrayList<UsageDetails> usageDetailsList) {
        if (barChartListener != null)
            formatTextInList(usageDetailsList, barChartListener.isDollarSelected());
        this.usageDetailsList = usageDetailsList;
        usageDetailsListPortrait = usageDetailsList;
        sortList();
        if (monthlyUsage != null) {
            if (monthlyUsage.getMaxKwh() - monthlyUsage.getMinKwh() <= 0) {
                setUsageInKwh();
            }
        }
    }

    @Override
    public void touchEvent(MotionEvent event, View barChartView) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN only records coordinates. The selection is decided when the finger
                // lifts.
                touchX = (int) event.getY();
                x = (int) event.getX();
                y = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Every release clears both selections first, so tapping empty space removes any
                // bubble.
                int indexOfSelectedRect = -1;
                tempIndex = -1;
                barIndex = -1;
                int clipWidth = barChartView.getWidth() - chartPaddingLeft;
                // Ignores releases outside the plot width (less chartPaddingLeft) or within 10 px
                // of the bottom edge.
                if (event.getX() > 0 && event.getX() < clipWidth && event.getY() > 0 && event.getY() < (barChartView.getHeight() - 10)) {
                    int i = 0;
                    // Rectangles are stored as left, right, top and bottom. Points are tested
                    // first with 20 px of slack on each side, so a tap near a point on a bar
                    // selects the point.
                    for (int[] rect : barChartCircleRectList) {
                        if (event.getX() > rect[0] - 20 && event.getX() < rect[1] + 20 && event.getY() > rect[2] - 20 && event.getY() < rect[3] + 20) {
                            indexOfSelectedRect = i;
                        }
                        // The first match sets the selection, triggers a redraw and restarts the
                        // two-second clear timer, then returns so the bar loop is skipped.
                        if (indexOfSelectedRect >= 0) {
                            tempIndex = indexOfSelectedRect;
                            touchPoint[0] = (int) event.getX();
                            touchPoint[1] = (int) event.getY();
                            barChartView.invalidate();
                            stopTimer();
                            startTimer(barChartView);
                            return;
                        }
                        i++;
                    }
                    i = 0;
                    // Bars are tested against their exact bounds, with no slack. The first hit
                    // wins, as with the points.
                    for (int[] rect : barChartRectList) {
                        if (event.getX() > rect[0] && event.getX() < rect[1] && event.getY() > rect[2] && event.getY() < rect[3]) {
                            indexOfSelectedRect = i;
                        }
                        if (indexOfSelectedRect >= 0) {
                            barIndex = indexOfSelectedRect;
                            touchPoint[0] = (int) event.getX();
                            touchPoint[1] = (int) event.getY();
                            barChartView.invalidate();
                            stopTimer();
                            startTimer(barChartView);
                            return;
                        }
                        i++;
                    }
                }
        }
    }
}
