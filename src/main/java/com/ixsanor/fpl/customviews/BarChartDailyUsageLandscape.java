/*
 * Draws a landscape daily-usage chart on a canvas and lets the user scroll it sideways and tap it
 * to see values. Each day gets one bar, for either its billing charge or its kWh, plus a
 * temperature point. Dragging changes the shared horizontal offset `currentX`, and the next redraw
 * clamps it. Each draw records bar rectangles that a later tap is tested against; the tap then
 * sets `barIndex` or `tempIndex`, and the next draw shows a value bubble for that index. A
 * two-second countdown clears both indexes and redraws, which hides the bubble again.
 */
package com.ixsanor.fpl.customviews;

import app.res.DimenIds;
import app.res.ResourceIds2;

import android.content.Context;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

import com.ixsanor.fpl.network.responsepojos.DailyUsage;
import com.ixsanor.fpl.network.responsepojos.DailyUsageData;
import com.ixsanor.fpl.utilities.AppUtil;

import chartmodel.ChartFrameModel;

import chartview.BarChartView;

import app.ui.gauge.EnergyGaugeRenderer;

/**
 * Represents the daily usage bar chart view for landscape mode
 */
public class BarChartDailyUsageLandscape extends BarChartLandscapeViewBase implements BarChartView {

  /**
   * Kept so the drawing code can read dimensions, strings and localized text.
   */
  private final Context context;
  /**
   * Layout filled by `setLandscapeChartFrameData` on each draw, then passed to the renderer for
   * the frame, the temperature line and the bubbles.
   */
  private final ChartFrameModel chartFrameModel;
  private final EnergyGaugeRenderer chartUtil;
  /**
   * Growth factor that scales every bar height; the temperature line is drawn only once this
   * reaches 1.
   */
  private float indexPosition = 0.1f;

  /**
   * Creates the daily usage chart
   *
   * @param context Reference of {@link Context class}
   */
  public BarChartDailyUsageLandscape(Context context) {
    // `isLandscape` is set before `init` runs; the move handler only scrolls while this flag is
    // true.
    this.context = context;
    this.chartFrameModel = new ChartFrameModel();
    this.chartUtil = new EnergyGaugeRenderer(context);
    isLandscape = true;
    init(context);
  }

  /**
   * Starts the countdown time to hide bubble
   *
   * @param barchartView Reference of {@link BarChartDailyUsageLandscape view}
   */
  private void startTimer(final View barchartView) {
    // Lasts 2000 ms in total; the one-second ticks do nothing, so only the finish matters.
    countDownTimer = new CountDownTimer(2000, 1000) {

      public void onTick(long millisUntilFinished) {

      }

      public void onFinish() {
        // Clearing both indexes makes the next draw skip the value bubble.
        tempIndex = -1;
        barIndex = -1;
        barchartView.invalidate();
      }
    }.start();

  }

  /**
   * stops the timer
   */
  private void stopTimer() {
    // Nulling the field after cancelling means a second call does nothing.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  /**
   * Used to auto scrolls the bar chart view
   *
   * @param barchartView Reference of {@link BarChartDailyUsageLandscape view}
   */
  @Override
  public void autoScroll(View barchartView) {
    autoScrollChart(barchartView);
  }

  /**
   * Draws Daily Usage bar chart
   *
   * @param canvas Reference of {@link Canvas}
   * @param view   Reference of {@link BarChartDailyUsageLandscape view}
   */
  @Override
  public void drawUsageChart(Canvas canvas, View view) {
    // Marks daily mode as the active one before anything is drawn.
    isMonthlyUsageSelected = false;
    isDailyUsageSelected = true;
    if (dailyUsage != null && dailyUsage.getData() != null && barChartListener != null) {
      formatTextInDailyUsageList(dailyUsage.getData(), barChartListener.isDollarSelected());
    }
    // These lists are rebuilt on every draw, so they only hold positions from the latest frame.
    dataList.clear();
    barChartRectList.clear();
    barChartCircleRectList.clear();

    if (isNotInBounds)
      paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.chartScaleTextSizeCompact));
    else
      paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.chartScaleTextSize));
    viewRect.left = 0;
    viewRect.right = view.getWidth();
    viewRect.top = 0;
    viewRect.bottom = view.getHeight();

    canvas.drawRect(viewRect, paintView);

    // With no response, an exception, or no entries, no chart is drawn; the listener is given the
    // generic not-available text instead. When the result code is "display", it gets the server's
    // localized message.
    if (dailyUsage == null || dailyUsage.getExceptionDetails() != null || dailyUsage.getData() == null
        || dailyUsage.getData().isEmpty()) {
      if (barChartListener != null) barChartListener.hideScaleIndicatorForException(true);
      String message = AppUtil.getMobileText(context, "Dashboard_exceptionMsg_notAvailable_Android", context.getResources().getString(ResourceIds2.dashboardExceptionMsgNotAvailable));
      if (dailyUsage != null && dailyUsage.getExceptionDetails() != null) {
        if (dailyUsage.getExceptionDetails().getResultCode().equals("display")) {
          message = AppUtil.getLocalizedErrorMessage(dailyUsage.getExceptionDetails().getResultInfo(), context);
        }
      }
      if (barChartListener != null) {
        barChartListener.hideScaleIndicatorForException(true);
        barChartListener.handleError(message);
      }

      return;
    }
    if (dailyUsage != null &&
        dailyUsage.getMaxKwh() - dailyUsage.getMinKwh() > 0) {
      maxKwh = (float) dailyUsage.getMaxKwh();
      minKwh = (float) dailyUsage.getMinKwh();

      if (maxKwh == 0) {
        maxKwh = (float) dailyUsage.getMaxKwh();
      }
    }
    if (barChartListener != null) barChartListener.hideScaleIndicatorForException(false);

    // The kWh scale always comes from the response, whatever the block above set.
    if (dailyUsage != null) {
      minKwh = (float) dailyUsage.getMinKwh();
      maxKwh = (float) dailyUsage.getMaxKwh();
    }
    chartTopLandscape = chartBottomLandscape;

    // The plot area below `chartTopLandscape` is split into six rows, matching the six rows drawn
    // by `drawChartFrame`.
    rowHeight = (view.getHeight() - chartTopLandscape) / 6;
    int runningX;
    int startY = radius + 5;
    float averageKwhHeight;
    float heightPerDegree = 0;
    // Example: width 1080 and padding 40 give 1000 / 35 ≈ 28.57 px between bars. A bar is twice
    // that, 57 px; in compact kWh mode the gap is 38.57 and the bar (38.57 × 2) + 20 = 97 px.
    float barSlotWidth = (view.getWidth() - (chartPaddingLeft * 2)) / 35f;
    if (isNotInBounds) {
      barSlotWidth += 10;
    }
    if(!barChartListener.isDollarSelected() && isNotInBounds)
    chartWidth = (int) ((barSlotWidth * 2) + 20);
    else chartWidth = (int) (barSlotWidth * 2);
    setLandscapeChartFrameData(chartFrameModel, startY, rowHeight, view, 1, chartWidth);
    // `averageKwhHeight` is pixels per unit of value: the plot height divided by the charge range
    // in dollar mode, or by the kWh range otherwise. In both modes the guard tests the charge
    // range.
    if (barChartListener.isDollarSelected()) {
      if (dailyUsage.getMaxBillingCharge() - dailyUsage.getMinBillingCharge() >= 0) {
        averageKwhHeight = (float) ((float) (view.getHeight() - chartTopLandscape) / (dailyUsage.getMaxBillingCharge() - dailyUsage.getMinBillingCharge()));
      } else {
        if (barChartListener != null) barChartListener.hideScaleIndicatorForException(true);

        String message = AppUtil.getMobileText(context, "Dashboard_exceptionMsg_notAvailable_Android", context.getResources().getString(ResourceIds2.dashboardExceptionMsgNotAvailable));
        if (dailyUsage != null && dailyUsage.getExceptionDetails() != null) {
          if (dailyUsage.getExceptionDetails().getResultCode().equals("display")) {
            message = AppUtil.getLocalizedErrorMessage(dailyUsage.getExceptionDetails().getResultInfo(), context);
          }
        }
        canvas.drawText(message, view.getWidth() / 2.0f - (paintBlackText.measureText(message)) / 2, view.getHeight() / 2, paintBlackText);

        return;
      }
    } else {
      if (dailyUsage.getMaxBillingCharge() - dailyUsage.getMinBillingCharge() >= 0)
        averageKwhHeight = (float) (view.getHeight() - chartTopLandscape) / (maxKwh - minKwh);
      else return;
    }

    // Pixels per degree: the plot height over the temperature range. When the range is zero, the
    // minimum temperature is used as the divisor. A negative range ends the draw.
    if (dailyUsage.getMaxTemperature() - dailyUsage.getMinTemperature() > 0)
      heightPerDegree = (float) ((float) (view.getHeight() - chartTopLandscape) / (dailyUsage.getMaxTemperature() - dailyUsage.getMinTemperature()));
    else if (dailyUsage.getMaxTemperature() - dailyUsage.getMinTemperature() == 0)
      heightPerDegree = (float) ((float) (view.getHeight() - chartTopLandscape) / dailyUsage.getMinTemperature());
    else return;

    // The returned value is the y of the chart's base line; bars grow up from it and labels hang
    // below it.
    int averageKwhRect = chartUtil.drawChartFrame(canvas, 6, chartFrameModel);

    //Draw base line
    canvas.drawLine(chartPaddingLeft, averageKwhRect, view.getWidth() - chartPaddingLeft, averageKwhRect,
        paintLine);
    //draw min scale
    if (barChartListener.isDollarSelected()) {
      // The minimum value label is right-aligned 30 px left of the plot. Shifting y by −(ascent +
      // descent) puts the text just under the base line.
      canvas.drawText(view.getResources().getString(ResourceIds2.dollarAmountFormat, getNumberFormattedText(dailyUsage.getMinBillingCharge())), chartPaddingLeft - paintText.measureText(context.getResources()
          .getString(ResourceIds2.dollarAmountFormat, getNumberFormattedText(dailyUsage.getMinBillingCharge()))) - 30, averageKwhRect - (paintText.ascent() + paintText.descent()), paintText);
    } else {
      canvas.drawText(AppUtil.formatAmountWithoutThousands(dailyUsage.getMinKwh()) + context.getResources().getString(ResourceIds2.kwhUnit), chartPaddingLeft -
              paintText.measureText(AppUtil.formatAmountWithoutThousands(dailyUsage.getMinKwh()) + context.getResources().getString(ResourceIds2.kwhUnit)) - 30,
          averageKwhRect - (paintText.ascent() + paintText.descent()), paintText);
    }
    // The minimum temperature label sits 30 px right of the plot, level with the minimum value
    // label.
    canvas.drawText((int) Math.round(dailyUsage.getMinTemperature()) + context.getResources().getString(ResourceIds2.degreeSymbol) + "F", view.getWidth() - chartPaddingLeft + 30,
        averageKwhRect - (paintText.ascent() + paintText.descent()), paintText);

    runningX = chartPaddingLeft;
    // `groupEndX` is the x where the last bar group ends when not scrolled. Example: 30 days, a
    // gap of 28.57 and a bar of 57 give 40 + 857 + 1710 ≈ 2607.
    float groupEndX = (float) (runningX + ((dailyUsage.getData().size() * barSlotWidth)) + (dailyUsage.getData().size()) * chartWidth);
    if (isNotInBounds)
      paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.chartLabelTextSize) - 5);
    else
      paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.chartLabelTextSize));
    yearCount = 0;
    barChartRectList.clear();
    int index = 0;
    for (DailyUsageData dailyUsageData : dailyUsage.getData()) {
      // On the first entry, scrolling right past the first bar is undone by resetting the offset
      // to 0.
      if (index == 0)
        if (this.currentX + runningX > chartPaddingLeft)
          this.currentX = 0;

      // If the last bar would end left of the right padding, the offset goes back to the last
      // accepted value. Otherwise that value is stored, so scrolling stops at the right end of the
      // data.
      if (this.currentX + groupEndX < view.getWidth() - chartPaddingLeft)
        this.currentX = lastX;
      else
        lastX = this.currentX;
      double barValue = dailyUsageData.getBillingCharge();
      // `intValue` cuts off the fraction, so 12.9 kWh gives a 12 kWh bar and label.
      double barTopValue = dailyUsageData.getKwhUsed().intValue();
      // Values below the minimum are raised to it, but only when the range is not zero, so no bar
      // extends below the base line.
      if (dailyUsage.getMinBillingCharge() < dailyUsage.getMaxBillingCharge() && barValue < dailyUsage.getMinBillingCharge())
        barValue = dailyUsage.getMinBillingCharge();
      if (dailyUsage.getMinKwh() < dailyUsage.getMaxKwh() && barTopValue < dailyUsage.getMinKwh())
        barTopValue = dailyUsage.getMinKwh();
      if (barChartListener.isDollarSelected()) {
        chartRect.top = Math.round(averageKwhRect - (averageKwhHeight * (barValue - dailyUsage.getMinBillingCharge())) * indexPosition) - 1;
      } else {
        chartRect.top = Math.round(averageKwhRect - (averageKwhHeight * (barTopValue - minKwh)) * indexPosition) - 1;
      }


      chartRect.bottom = averageKwhRect;
      chartRect.left = this.currentX + runningX;
      chartRect.right = this.currentX + runningX + chartWidth;
      // Bars are capped at `radius + 5` from the top so the bubble has room. Only bars whose left
      // edge lies inside the visible plot are painted.
      if (chartRect.top < averageKwhRect) {
        if (chartRect.top < radius + 5) {
          chartRect.top = radius + 5;
        }
        if (dailyUsage.getMaxBillingCharge() - dailyUsage.getMinBillingCharge() > 0 && (this.currentX + runningX >= chartPaddingLeft) &&
                this.currentX + runningX < view.getWidth() - (chartPaddingLeft + chartWidth)) {
          // Holidays marked "true", and Saturdays and Sundays, use the orange paint; other days
          // use the normal bar paint.
          if ((dailyUsageData.getHoliday() != null && dailyUsageData.getHoliday().equalsIgnoreCase("true")) || dailyUsageData.getBillingDayName().equalsIgnoreCase("Sat") || dailyUsageData.getBillingDayName().equalsIgnoreCase("Sun")) {
            canvas.drawRect(chartRect, paintChartOrange);
          } else
            canvas.drawRect(chartRect, paintChart);
        }
      }

      //collect temperature points
      double temp = dailyUsageData.getTemperature();
      // Temperatures below the minimum are raised to it; the point is then capped at the top the
      // same way bars are.
      if (temp < dailyUsage.getMinTemperature()) temp = dailyUsage.getMinTemperature();

      float x = chartRect.left + chartWidth / 2.0f;
      float kY = averageKwhRect - (heightPerDegree * (float) (temp - dailyUsage.getMinTemperature()));
      if (kY < radius + 5) {
        kY = radius + 5;
      }
      float point[] = new float[2];
      point[0] = x;
      point[1] = kY;
      dataList.add(point);
      // Called for every entry, visible or not, so the index of a rectangle matches the index of
      // its day in `dailyUsage` data, which the bubble lookup uses.
      addRectToList(chartRect);

      if (this.currentX + runningX >= chartPaddingLeft &&
          this.currentX + runningX < view.getWidth() - (chartPaddingLeft + chartWidth)) {
        // draw day below bar rect
        String bottomLabel = dailyUsageData.getBillingDayName().toUpperCase() + ", " + dailyUsageData.getBillingDay();
        // The day label, such as "MON, " plus the day, is centered under the bar one label offset
        // below the base line. The value sits at twice that offset.
        canvas.drawText(bottomLabel, x - ((paintText.measureText(bottomLabel)) / 2), context.getResources().getDimensionPixelSize(DimenIds.chartLabelOffset) + averageKwhRect, paintText);
      }

      if (barChartListener.isDollarSelected()) {
        if (this.currentX + runningX >= chartPaddingLeft &&
            this.currentX + runningX < view.getWidth() - (chartPaddingLeft + chartWidth))
          // draw dollar value below the day label
          canvas.drawText(context.getResources().getString(ResourceIds2.dollarAmountFormat, getNumberFormattedText(dailyUsageData.getBillingCharge())), x - ((paintBlackTextSmall.measureText(context.getResources()
              .getString(ResourceIds2.dollarAmountFormat, getNumberFormattedText(dailyUsageData.getBillingCharge())))) / 2), context.getResources().getDimensionPixelSize(DimenIds.chartLabelOffset) * 2 + averageKwhRect, paintBlackTextSmall);

      } else {
        if (this.currentX + runningX >= chartPaddingLeft &&
            this.currentX + runningX < view.getWidth() - (chartPaddingLeft + chartWidth))
          // draw kwh below the day label
          canvas.drawText(dailyUsageData.getKwhUsed().intValue() + context.getResources().getString(ResourceIds2.kwhUnit), x - ((paintBlackTextSmall.measureText(dailyUsageData.getKwhUsed().intValue() + context.getResources().getString(ResourceIds2.kwhUnit))) / 2), context.getResources().getDimensionPixelSize(DimenIds.chartLabelOffset) * 2 + averageKwhRect, paintBlackTextSmall);
      }

      // `runningX` is an int, so each step drops the fraction: 40 + 85.57 becomes 125.
      runningX += ((barSlotWidth) + (chartWidth));

      index++;
    }
    // The temperature line appears only once the bar growth animation has reached full height.
    if (indexPosition >= 1) {
      chartUtil.drawTemperatureLine(canvas, dataList, chartFrameModel, this);
    }
    String tempString = "";
    // A temperature tap wins over a bar tap when choosing the bubble text. Bar text in kWh mode
    // uses the full value, not the truncated one.
    if (tempIndex > -1) {

      tempString = Math.round(dailyUsage.getData().get(tempIndex).getTemperature()) + context.getResources().getString(ResourceIds2.degreeSymbol) + "F";

    } else if (barIndex > -1) {

      if (barChartListener.isDollarSelected()) {
        tempString = context.getResources().getString(ResourceIds2.dollarAmountFormat, getNumberFormattedText(dailyUsage.getData().get(barIndex).getBillingCharge()));
      } else {
        tempString = dailyUsage.getData().get(barIndex).getKwhUsed() + context.getResources().getString(ResourceIds2.kwhUnit);
      }

    }
    // The bubble is placed from the rectangle list at the tapped index, which the `touchEvent` hit
    // test recorded from the previous frame.
    if (barIndex > -1) {
      chartUtil.drawValueBubble(canvas, tempString, barChartRectList, this.usageStormBubbleIcon, this.paintView, chartFrameModel, barIndex);
    }
    if (tempIndex > -1) {
      chartUtil.drawValueBubble(canvas, tempString, barChartCircleRectList, this.usageStormBubbleIcon, this.paintView, chartFrameModel, tempIndex);
    }
    if (barChartListener != null)
      barChartListener.updateStormLabel(false);

  }

  /**
   * Used to set bar chart listener
   *
   * @param barChartListener Reference of {@link BarChartLandscapeViewBase.BarChartListener listener}
   */
  public void setBarChartListener(BarChartLandscapeViewBase.BarChartListener barChartListener) {
    this.barChartListener = barChartListener;
  }

  /**
   * Used to set the daily usage details
   *
   * @param dailyUsage Reference of {@link DailyUsage}
   */
  public void setDailyUsage(DailyUsage dailyUsage) {
    // Formatting only runs when a listener is already set; the hourly selection goes back to 0 for
    // the new data.
    this.dailyUsage = dailyUsage;
    if (dailyUsage != null && dailyUsage.getData() != null && barChartListener != null) {
      formatTextInDailyUsageList(dailyUsage.getData(), barChartListener.isDollarSelected());
    }

    selectedHourlyUsageIndex = 0;
  }

  /**
   * Used to set the growth factor applied to the bar heights
   *
   * @param indexPosition Represents the growth factor of the bars
   */
  @Override
  public void setIndexPosition(float indexPosition) {
    // Values between 0 and 1 draw bars at that fraction of their height; the temperature line
    // waits until the factor reaches 1.
    this.indexPosition = indexPosition;
  }

  /**
   * Down records the start point. Move scrolls by the horizontal change since the last event. Up
   * tests the tap, first against the temperature points with a 20 px margin, then against the
   * bars, and shows a bubble for the first match.
   */
  @Override
  public void touchEvent(MotionEvent event, View view) {
    int diffX;
    int dist;
    // Uses `chartWidth` from the last draw, so taps on the partly visible right edge are ignored.
    int width = view.getWidth() - (chartPaddingLeft + chartWidth);
    int height = view.getHeight();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        touchX = (int) event.getX();
        x = (int) event.getX();
        y = (int) event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        if (isLandscape) {
          if (event.getX() > 0 && event.getX() < view.getWidth() - chartPaddingLeft &&
              event.getY() > radius + 5 && event.getY() < view.getHeight() - chartTopLandscape) {
            diffX = (int) (event.getX() - touchX);

            // Example: moving from x = 300 to 260 lowers `currentX` by 40, which shows later days;
            // the next draw clamps any overscroll.
            this.currentX += diffX;
            touchX = (int) event.getX();
            view.invalidate();
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        dist = -1;
        // Any tap clears the current selection first, so a tap on empty space hides the bubble at
        // the next redraw.
        tempIndex = -1;
        barIndex = -1;
        int min_dist = radius + 5;
        // Only taps inside the plot count: at least `radius + 5` from the top and 10 px above the
        // bottom.
        if (event.getX() > 0 && event.getX() < width && event.getY() > min_dist && event.getY() < height - 10) {

          int circleIndex = 0;
          // The lists hold left, right, top and bottom in that order. Returning on the first hit
          // means a tapped temperature point hides a bar below it.
          for (int[] rect : barChartCircleRectList) {
            if (event.getX() > rect[0] - 20 && event.getX() < rect[1] + 20
                && event.getY() > rect[2] - 20 && event.getY() < rect[3] + 20) {
              dist = circleIndex;
            }
            if (dist >= 0) {
              tempIndex = dist;
              touchPoint[0] = (int) event.getX();
              touchPoint[1] = (int) event.getY();
              view.invalidate();

              // The timer is restarted so the bubble stays for two seconds after the latest tap.
              stopTimer();
              startTimer(view);
              return;
            }
            circleIndex++;
          }

          int rectIndex = 0;
          // Bars are hit-tested exactly, with no margin.
          for (int[] rect : barChartRectList) {
            if (event.getX() > rect[0] && event.getX() < rect[1]
                && event.getY() > rect[2] && event.getY() < rect[3]) {
              dist = rectIndex;
            }
            if (dist >= 0) {
              barIndex = dist;
              touchPoint[0] = (int) event.getX();
              touchPoint[1] = (int) event.getY();
              view.invalidate();

              stopTimer();
              startTimer(view);
              return;
            }
            rectIndex++;
          }
        }
        break;
    }
  }


}
