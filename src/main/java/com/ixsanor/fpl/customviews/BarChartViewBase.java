/*
 * Holds the shared drawing state and layout helpers for a usage bar chart that covers monthly,
 * daily, hourly and budget-billing data. init must run first: it stores the context, builds every
 * Paint, bubble bitmap, rect and bound list, and reads pixel sizes from resources that the other
 * methods then read or overwrite. The formatText methods choose a normal or wide layout from how
 * long the values print, and they set isNotInBounds. autoScrollChart reads that flag when it
 * computes the horizontal offset currentX. Bar and circle bounds are collected as int arrays, and
 * setChartFrameData copies the current ranges, sizes and paints into a ChartFrameModel.
 */
package com.ixsanor.fpl.customviews;

import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.network.responsepojos.PeltaNoUsage;
import com.ixsanor.fpl.network.responsepojos.DailyUsage;
import com.ixsanor.fpl.network.responsepojos.DailyUsageData;
import com.ixsanor.fpl.network.responsepojos.HourlyDataPerDay;
import com.ixsanor.fpl.network.responsepojos.HourlyUsage;
import com.ixsanor.fpl.network.responsepojos.MonthlyUsage;
import com.ixsanor.fpl.network.responsepojos.UsageDetails;
import com.ixsanor.fpl.utilities.AppUtil;

import chartmodel.ChartFrameModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Base holding state shared by the chart code; nothing shown here draws, it only prepares paints,
 * sizes, bounds and offsets.
 */
public class BarChartViewBase {
    /**
     * Usage type codes for setChartFrameData, which picks the data set that supplies the min and
     * max ranges; any other value leaves those ranges unset.
     */
    public static final int MONTHLY_USAGE = 0;
    public static final int DAILY_USAGE = 1;
    public static final int HOURLY_USAGE = 2;
    public static final int BUDGET_BILLING_USAGE = 3;

    protected final boolean isLandscape = false;
    protected final int touchPoint[] = new int[2];
    protected final int noOfDivisions = 6;
    protected boolean isPeltaNo;
    /**
     * Set by the formatText methods when some value's text is too long for the normal layout;
     * autoScrollChart adds 10 px of spacing per entry while it is true.
     */
    protected boolean isNotInBounds;
    /**
     * init replaces these pixel defaults with dimension resources, and each formatText call sets
     * chartGap, chartMargin, chartPaddingLeft and portraitPadding again from those same resource
     * ids.
     */
    protected int chartGap = 80;
    protected int chartMargin = 100;
    /**
     * Not read from resources; autoScrollChart counts this once per entry as bar width when it
     * estimates the content width.
     */
    protected int chartWidth = 100;
    protected int chartBottom = 180;
    protected int chartTopPortrait = 180;
    protected int chartTopLandscape = 100;
    protected int rowHeight;
    /**
     * Created once in init; the formatText methods change the text sizes of paintText and
     * paintBlackText in place, so later draws that use them get the new sizes.
     */
    protected Paint paintRect, paintLine, paintWhiteLine, paintBlackText, paintGreyTextSmall, paintBlackTextSmall, paintText,
            paintTextLarge, paintWhiteText, paintWhiteTextSmall, paintChart, paintChartGrey, paintChartOrange,
            paintPeltaNoChart, paintCircle, paintLineWhite, paintDialog;
    protected Paint paintView, paintDotted, paintBlueText;
    /**
     * Created once in init; setChartFrameData passes rect to the frame model.
     */
    protected RectF viewRect, rect, chartRect, labelRect;
    protected ArrayList<float[]> dataList;
    protected Path path;
    protected Context context;
    /**
     * Decoded in init; the background-based variants are scaled to fixed pixel sizes, and every
     * one is replaced by a mutable ARGB_8888 copy.
     */
    protected Bitmap bubbleIcon = null, usageBubbleIcon = null, usageStormBubbleIcon = null, temperatureBubbleIcon = null,
            usageStormBudgetBilllingIcon = null;
    protected int radius = 20;
    protected int chartPadding = 120;
    protected int chartPaddingLeft = 150;
    protected int chartBottomLandscape = 100;
    protected int portraitPadding = 0;
    protected int whiteCircleBorder = 0;
    protected BarChartListener barChartListener;
    protected int selectedHourlyUsageIndex;
    /**
     * These two flags pick the branch in autoScrollChart: daily wins if both are set, and with
     * neither set it sizes from hourlyUsage.
     */
    protected boolean isDailyUsageSelected, isMonthlyUsageSelected;
    private Typeface robotoRegular;
    protected ArrayList<PeltaNoUsage.PeltaNoDetails> peltaNoDetailsList;

    protected AnimatorSet animatorSet;
    protected CountDownTimer countDownTimer;

    protected int touchX = 0;
    /**
     * Offset computed by autoScrollChart: 0 when the content fits, otherwise the negative overflow
     * plus one.
     */
    protected int currentX = 0;
    protected int lastX = 0;

    protected int x = 0, y = 0, yearCount = 0;
    /**
     * -1 is the starting value here, and reset restores it.
     */
    protected int tempIndex = -1, barIndex = -1;

    /**
     * setUsageInKwh fills minKwh and maxKwh as whole numbers for monthly frames; indexPosition
     * starts at 0.1, but reset sets it to 0.
     */
    protected float minKwh = 0, maxKwh = 0, indexPosition = 0.1f;
    protected int chartGapDailyUsage = 0;
    protected int minimizeTextY = 0;

    /**
     * Each entry is {left, right, top, bottom} truncated to int, which is not RectF's left, top,
     * right, bottom order.
     */
    protected ArrayList<int[]> barChartRectList;
    protected ArrayList<int[]> barChartCircleRectList;
    protected ArrayList<int[]> barChartBudgetBillRectList;
    protected ArrayList<int[]> barChartActualBillRectList;

    /**
     * Data sets for each usage type. They are not assigned in this class, and the formatText,
     * autoScrollChart and setChartFrameData paths read the one that matches the current mode.
     */
    protected ArrayList<UsageDetails> usageDetailsList;
    protected DailyUsage dailyUsage;
    protected ArrayList<UsageDetails> usageDetailsListPortrait;
    protected ArrayList<PeltaNoUsage.PeltaNoDetails> peltaNoDetailsListPortrait;
    protected MonthlyUsage monthlyUsage;
    protected HourlyUsage hourlyUsage;
    protected PeltaNoUsage peltaNoUsage;

    /**
     * Must run before any other method: it stores context and creates every paint, bitmap, rect
     * and list that the rest of the class dereferences. Text sizes come from dimension resources,
     * so the formatText methods can later restore them from the same ids.
     */
    public void init(Context context) {
        // One cached typeface is shared by several paints below.
        Typeface typeface = FontCache.get("fonts/Roboto-Regular.ttf", context);
        this.context = context;

        paintRect = new Paint();
        paintRect.setColor(ContextCompat.getColor(context, ColorIds.rectColor));
        paintRect.setStyle(Paint.Style.FILL);
        paintRect.setAntiAlias(true);

        paintLine = new Paint();
        paintLine.setColor(ContextCompat.getColor(context, ColorIds.lineColor));
        paintLine.setStyle(Paint.Style.FILL);
        paintLine.setStrokeWidth(5);
        paintLine.setAntiAlias(true);

        paintLineWhite = new Paint();
        paintLineWhite.setColor(ContextCompat.getColor(context, ColorIds.lineWhiteColor));
        paintLineWhite.setStyle(Paint.Style.FILL_AND_STROKE);
        paintLineWhite.setStrokeWidth(8);
        paintLineWhite.setAntiAlias(true);

        paintBlackText = new Paint();
        paintBlackText.setColor(ContextCompat.getColor(context, ColorIds.blackTextColor));
        paintBlackText.setStyle(Paint.Style.FILL);
        paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize));
        paintBlackText.setTypeface(typeface);
        paintBlackText.setAntiAlias(true);

        paintBlueText = new Paint();
        paintBlueText.setColor(ContextCompat.getColor(context, ColorIds.blueTextColor));
        paintBlueText.setStyle(Paint.Style.FILL);
        paintBlueText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize));
        paintBlueText.setTypeface(typeface);
        paintBlueText.setAntiAlias(true);
        // This replaces the Roboto typeface set two lines above, so blue text renders in the
        // default bold face.
        paintBlueText.setTypeface(Typeface.DEFAULT_BOLD);

        paintBlackTextSmall = new Paint();
        paintBlackTextSmall.setColor(ContextCompat.getColor(context, ColorIds.blackTextColor));
        paintBlackTextSmall.setStyle(Paint.Style.FILL);
        paintBlackTextSmall.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.smallTextSize));
        paintBlackTextSmall.setTypeface(Typeface.DEFAULT_BOLD);
        paintBlackTextSmall.setAntiAlias(true);

        paintGreyTextSmall = new Paint();
        paintGreyTextSmall.setColor(ContextCompat.getColor(context, ColorIds.greyTextColor));
        paintGreyTextSmall.setStyle(Paint.Style.FILL);
        paintGreyTextSmall.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.smallTextSize));
        paintGreyTextSmall.setTypeface(Typeface.DEFAULT_BOLD);
        paintGreyTextSmall.setAntiAlias(true);

        paintText = new Paint();
        paintText.setColor(ContextCompat.getColor(context, ColorIds.greyTextColor));
        paintText.setStyle(Paint.Style.FILL);
        paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize));
        paintText.setTypeface(typeface);
        paintText.setAntiAlias(true);

        paintTextLarge = new Paint();
        paintTextLarge.setColor(ContextCompat.getColor(context, ColorIds.greyTextColor));
        paintTextLarge.setStyle(Paint.Style.FILL);
        paintTextLarge.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize));
        paintTextLarge.setTypeface(typeface);
        paintTextLarge.setAntiAlias(true);

        paintWhiteText = new Paint();
        paintWhiteText.setColor(Color.WHITE);
        paintWhiteText.setStyle(Paint.Style.FILL);
        paintWhiteText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.whiteTextSize));
        paintWhiteText.setTypeface(typeface);
        paintWhiteText.setAntiAlias(true);

        paintWhiteTextSmall = new Paint();
        paintWhiteTextSmall.setColor(Color.WHITE);
        paintWhiteTextSmall.setStyle(Paint.Style.FILL);
        // The +10 is raw pixels added to the resource size and is not scaled by density.
        paintWhiteTextSmall.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.smallTextSize) + 10);
        paintWhiteTextSmall.setTypeface(typeface);
        paintWhiteTextSmall.setAntiAlias(true);

        paintChart = new Paint();
        paintChart.setColor(ContextCompat.getColor(context, ColorIds.chartColor));
        paintChart.setStyle(Paint.Style.FILL);
        paintChart.setAntiAlias(true);

        paintChartGrey = new Paint();
        paintChartGrey.setColor(ContextCompat.getColor(context, ColorIds.chartGreyColor));
        paintChartGrey.setStyle(Paint.Style.FILL);
        paintChartGrey.setAntiAlias(true);

        paintPeltaNoChart = new Paint();
        paintPeltaNoChart.setColor(ContextCompat.getColor(context, ColorIds.peltaNoColor));
        paintPeltaNoChart.setStyle(Paint.Style.FILL);
        paintPeltaNoChart.setAntiAlias(true);

        paintChartOrange = new Paint();
        paintChartOrange.setColor(ContextCompat.getColor(context, ColorIds.chartOrangeColor));
        paintChartOrange.setStyle(Paint.Style.FILL);
        paintChartOrange.setAntiAlias(true);

        paintCircle = new Paint();
        paintCircle.setColor(ContextCompat.getColor(context, ColorIds.circleColor));
        paintCircle.setStyle(Paint.Style.FILL);
        paintCircle.setAntiAlias(true);

        paintDialog = new Paint();
        paintDialog.setColor(ContextCompat.getColor(context, ColorIds.peltaNoColor));
        paintDialog.setStyle(Paint.Style.FILL);
        paintDialog.setAntiAlias(true);

        paintWhiteLine = new Paint();
        paintWhiteLine.setColor(ContextCompat.getColor(context, ColorIds.whiteLineColor));
        paintWhiteLine.setStyle(Paint.Style.FILL);
        paintWhiteLine.setStrokeWidth(8);
        paintWhiteLine.setAntiAlias(true);

        paintView = new Paint();
        paintView.setColor(ContextCompat.getColor(context, ColorIds.viewColor));
        paintView.setStyle(Paint.Style.FILL);
        paintView.setAntiAlias(true);

        paintDotted = new Paint();
        // Opaque black stroke; no dash effect is set on it here.
        paintDotted.setARGB(255, 0, 0, 0);
        paintDotted.setStyle(Paint.Style.STROKE);

        dataList = new ArrayList<>();
        bubbleIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.bubble);
        // copy with true returns a mutable ARGB_8888 bitmap, and the field then points at that
        // copy instead of the decoded one.
        bubbleIcon = bubbleIcon.copy(Bitmap.Config.ARGB_8888, true);

        usageBubbleIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.bubbleBackground);
        // Scaled to a fixed 180 by 110 pixels whatever the screen density; the variants below
        // differ only in their target size.
        usageBubbleIcon = AppUtil.scaleBitmap(usageBubbleIcon, 180, 110, false);
        usageBubbleIcon = usageBubbleIcon.copy(Bitmap.Config.ARGB_8888, true);

        usageStormBubbleIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.bubbleBackground);
        usageStormBubbleIcon = AppUtil.scaleBitmap(usageStormBubbleIcon, 180, 70, false);
        usageStormBubbleIcon = usageStormBubbleIcon.copy(Bitmap.Config.ARGB_8888, true);

        temperatureBubbleIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.bubbleBackground);
        temperatureBubbleIcon = AppUtil.scaleBitmap(temperatureBubbleIcon, 90, 90, false);
        temperatureBubbleIcon = temperatureBubbleIcon.copy(Bitmap.Config.ARGB_8888, true);

        usageStormBudgetBilllingIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.bubbleBackground);
        usageStormBudgetBilllingIcon = AppUtil.scaleBitmap(usageStormBudgetBilllingIcon, 180, 150, false);
        usageStormBudgetBilllingIcon = usageStormBudgetBilllingIcon.copy(Bitmap.Config.ARGB_8888, true);

        // These resource sizes override the field defaults, and the formatText methods reread the
        // same ids to undo their widened values.
        chartGap = context.getResources().getDimensionPixelSize(DimenIds.chartGap);
        radius = context.getResources().getDimensionPixelSize(DimenIds.radius);
        portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.portraitPadding);
        chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMargin);
        chartBottom = context.getResources().getDimensionPixelSize(DimenIds.chartBottom);
        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
        whiteCircleBorder = context.getResources().getDimensionPixelSize(DimenIds.whiteCircleBorder);
        chartTopLandscape = context.getResources().getDimensionPixelSize(DimenIds.chartTopLandscape);
        chartPadding = context.getResources().getDimensionPixelSize(DimenIds.chartPadding);

        // getDimension returns a float that is truncated here, whereas getDimensionPixelSize above
        // rounds.
        chartGapDailyUsage = (int) context.getResources().getDimension(DimenIds.chartGapDailyUsage);
        // These dp conversions run after the resource reads, so chartTopLandscape and chartPadding
        // end up as 10 dp and 25 dp rather than their dimension values; at density 3, chartPadding
        // becomes 75 px.
        chartTopLandscape = convertDpToPx(context, 10);
        chartPadding = convertDpToPx(context, 25);
        chartBottomLandscape = convertDpToPx(context, 30);

        viewRect = new RectF();
        rect = new RectF();
        chartRect = new RectF();
        labelRect = new RectF();

        path = new Path();
        barChartRectList = new ArrayList<>();
        barChartCircleRectList = new ArrayList<>();
        barChartBudgetBillRectList = new ArrayList<>();
        barChartActualBillRectList = new ArrayList<>();
    }

    /**
     * Multiplies by display density and truncates toward zero: 25 dp at density 2.625 gives
     * 65.625, which is returned as 65.
     */
    public int convertDpToPx(Context context, int dp) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return (int) (dp * metrics.density);
    }

    /**
     * Builds 10 px dashes every 20 px along height y, from left of the chart padding up to just
     * short of touchX. The start is chartPadding minus twice the dashedLineGap resource minus 5;
     * for example, chartPadding 75 and gap 10 start at 50, and touchX 200 stops before 190, giving
     * seven dashes from 50 to 170. If touchX is not beyond the start plus 10, the path is empty.
     * It needs context from init.
     */
    protected Path getDashedLinePath(float y, int touchX) {
        // This local path shadows the field, so each call returns a fresh path and leaves the
        // shared one untouched.
        Path path = new Path();
        int dashedGap = context.getResources().getDimensionPixelSize(DimenIds.dashedLineGap);
        for (int x = chartPadding - dashedGap * 2 - 5; x < touchX - 10; x = x + 20) {
            path.moveTo(x, y);
            path.lineTo(x + 10, y);
        }
        return path;
    }

    /**
     * Appends on every call with no duplicate check, so repeated draws add repeated entries until
     * the list is cleared.
     */
    public void addRectToList(RectF rectF) {
        // Casting truncates toward zero, so a bar spanning 10.8 to 40.2 is stored as left 10 and
        // right 40.
        int[] rectValues = {(int) rectF.left, (int) rectF.right, (int) rectF.top, (int) rectF.bottom};
        barChartRectList.add(rectValues);
    }

    /**
     * Stores the square around the center with half-side radius; center (100, 50) with radius 20
     * gives {80, 120, 30, 70}, in the same left, right, top, bottom order.
     */
    public void addCircleRectToList(float x, float y) {
        int[] rectValues = {(int) (x - radius), (int) (x + radius), (int) (y - radius), (int) (y + radius)};
        barChartCircleRectList.add(rectValues);
    }

    /**
     * Same layout as addRectToList, kept in its own list so budget bars and actual bill bars stay
     * apart.
     */
    public void addBudgetBillRectToList(RectF rectF) {
        int[] rectValues = {(int) rectF.left, (int) rectF.right, (int) rectF.top, (int) rectF.bottom};
        barChartBudgetBillRectList.add(rectValues);
    }

    public void addActualBillRectToList(RectF rectF) {
        int[] rectValues = {(int) rectF.left, (int) rectF.right, (int) rectF.top, (int) rectF.bottom};
        barChartActualBillRectList.add(rectValues);
    }

    /**
     * All formatting rules live in AppUtil.formatAmount.
     */
    public String getNumberFormattedText(double value) {
        return AppUtil.formatAmount(value);
    }

    /**
     * Scans the list once and, if any entry prints too long, switches the shared layout to wide
     * mode: chartGap grows by 40 px and the margins and text sizes change. With dollars selected
     * it tests the billing charge text for seven or more characters; otherwise it tests kWh text
     * for three or more. If no entry is long, every field is restored from its resource id, which
     * undoes an earlier wide call.
     */
    public void formatTextInList(ArrayList<UsageDetails> usageDetailsArrayList, boolean isDollarSelected) {
        // Any exception, such as a null list or a null monthlyUsage, is swallowed, and fields
        // changed before the throw stay changed; for example, a null monthlyUsage in dollar mode
        // leaves chartGap widened and the paddings as they were.
        try {
            isNotInBounds = false;
            for (UsageDetails usageDetails : usageDetailsArrayList) {
                if (isDollarSelected) {
                    // The length counts String.valueOf's text, so a minus sign, a decimal point
                    // and fraction digits all count; the loop stops at the first long value.
                    if (String.valueOf(usageDetails.getBillingCharge()).length() >= 7) {
                        isNotInBounds = true;
                        break;
                    }
                } else {
                    if (String.valueOf(usageDetails.getKwhUsed()).length() >= 3) {
                        isNotInBounds = true;
                        break;
                    }
                }
            }

            if (isNotInBounds) {
                // Computed from the resource value, not the current chartGap, so repeated calls
                // never add 40 twice.
                chartGap = context.getResources().getDimensionPixelSize(DimenIds.chartGap) + 40;
                if (isDollarSelected) {
                    // Rounds the month's maximum charge and counts its characters; 999999.6 rounds
                    // to 1000000, seven characters, which selects the extra 20 px left padding and
                    // the wide margin.
                    if (String.valueOf(Math.round(monthlyUsage.getMaxBillingCharge())).length() >= 7) {
                        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 20;
                        portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.portraitPadding);
                        chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMarginWide);
                    } else {
                        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                        portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.portraitPadding);
                        chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMargin);
                    }
                } else if (isNotInBounds) {
                    // In kWh mode the left padding grows by 40 px, and portraitPadding is derived
                    // from the chartPaddingLeft resource plus 10 instead of from its own resource.
                    chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 40;
                    portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 10;
                    chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMarginWide);
                } else {
                    chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                    portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.portraitPadding);
                    chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMargin);
                }
                if (isDollarSelected) {
                    // Subtracting raw pixels shrinks the text by a fixed 3 px regardless of
                    // density; kWh mode instead uses the smaller text resource and shrinks black
                    // text by 14 px.
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize) - 3);
                } else {
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSizeSmall));
                    paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize) - 14);
                }
            } else {
                chartGap = context.getResources().getDimensionPixelSize(DimenIds.chartGap);
                chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.portraitPadding);
                paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize));
                paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize));
                chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMargin);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same layout switch as formatTextInList, but the length test always runs on each entry's
     * budget bill text, whatever isDollarSelected is. The dollar branch still measures
     * monthlyUsage's maximum charge, so a null monthlyUsage ends the call after chartGap has been
     * widened.
     */
    public void formatTextPeltaNoList(ArrayList<PeltaNoUsage.PeltaNoDetails> usageDetailsArrayList, boolean isDollarSelected) {
        try {
            isNotInBounds = false;
            for (PeltaNoUsage.PeltaNoDetails usageDetails : usageDetailsArrayList) {
                if (String.valueOf(usageDetails.getBudgetBill()).length() >= 7) {
                    isNotInBounds = true;
                    break;
                }
            }

            if (isNotInBounds) {
                chartGap = context.getResources().getDimensionPixelSize(DimenIds.chartGap) + 40;
                if (isDollarSelected) {
                    if (String.valueOf(Math.round(monthlyUsage.getMaxBillingCharge())).length() >= 7) {
                        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 20;
                        portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.portraitPadding);
                        chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMarginWide);
                    } else {
                        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                        portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.portraitPadding);
                        chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMargin);
                    }
                } else if (isNotInBounds) {
                    chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 40;
                    portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 10;
                    chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMarginWide);
                } else {
                    chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                    portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.portraitPadding);
                    chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMargin);
                }
                if (isDollarSelected) {
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize) - 3);
                } else {
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSizeSmall));
                    paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize) - 14);
                }
            } else {
                chartGap = context.getResources().getDimensionPixelSize(DimenIds.chartGap);
                chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.portraitPadding);
                paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize));
                paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize));
                chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMargin);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * In kWh mode any non-empty list is marked wide at its first entry; only dollar mode measures
     * text, against each billing charge. An empty list leaves isNotInBounds false and restores the
     * defaults. The wide dollar branch reads dailyUsage, and the kWh branch shrinks black text by
     * 10 px rather than 14.
     */
    public void formatTextInDailyUsageList(List<DailyUsageData> dailyUsageList, boolean isDollarSelected) {
        try {
            isNotInBounds = false;
            for (DailyUsageData dailyUsageData : dailyUsageList) {
                if (isDollarSelected) {
                    if (String.valueOf(dailyUsageData.getBillingCharge()).length() >= 7) {
                        isNotInBounds = true;
                        break;
                    }
                } else {
                    isNotInBounds = true;
                    break;
                }
            }

            if (isNotInBounds) {
                chartGap = context.getResources().getDimensionPixelSize(DimenIds.chartGap) + 40;
                if (isDollarSelected) {
                    if (String.valueOf(Math.round(dailyUsage.getMaxBillingCharge())).length() >= 7) {
                        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 20;
                        portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.portraitPadding);
                        chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMarginWide);
                    } else {
                        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                        portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.portraitPadding);
                        chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMargin);
                    }
                } else if (isNotInBounds) {
                    chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 40;
                    portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 10;
                    chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMarginWide);
                } else {
                    chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                    portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.portraitPadding);
                    chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMargin);
                }
                if (isDollarSelected) {
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize) - 3);
                } else {
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSizeSmall));
                    paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize) - 10);
                }
            } else {
                chartGap = context.getResources().getDimensionPixelSize(DimenIds.chartGap);
                chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.portraitPadding);
                paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize));
                paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize));
                chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMargin);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Mirrors the daily version for hourly entries: kWh mode with any entry is wide, and dollar
     * mode tests getBillingCharged text. The wide dollar branch reads hourlyUsage's maximum, which
     * must be non-null for the paddings and text sizes to update.
     */
    public void formatTextInHourlyUsageList(List<HourlyDataPerDay> hourlyUsageList, boolean isDollarSelected) {
        try {
            isNotInBounds = false;
            for (HourlyDataPerDay hourlyDataPerDay : hourlyUsageList) {
                if (isDollarSelected) {
                    if (String.valueOf(hourlyDataPerDay.getBillingCharged()).length() >= 7) {
                        isNotInBounds = true;
                        break;
                    }
                } else {
                    isNotInBounds = true;
                    break;
                }
            }

            if (isNotInBounds) {
                chartGap = context.getResources().getDimensionPixelSize(DimenIds.chartGap) + 40;
                if (isDollarSelected) {
                    if (String.valueOf(Math.round(hourlyUsage.getMaxBillingCharge())).length() >= 7) {
                        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 20;
                        portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.portraitPadding);
                        chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMarginWide);
                    } else {
                        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                        portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.portraitPadding);
                        chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMargin);
                    }
                } else if (isNotInBounds) {
                    chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 40;
                    portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 10;
                    chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMarginWide);
                } else {
                    chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                    portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.portraitPadding);
                    chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMargin);
                }
                if (isDollarSelected) {
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize) - 3);
                } else {
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSizeSmall));
                    paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize) - 10);
                }
            } else {
                chartGap = context.getResources().getDimensionPixelSize(DimenIds.chartGap);
                chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                portraitPadding = context.getResources().getDimensionPixelSize(DimenIds.portraitPadding);
                paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize));
                paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize));
                chartMargin = context.getResources().getDimensionPixelSize(DimenIds.chartMargin);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Cuts day names longer than two characters to their first letter, except Sun, Tue and Thu,
     * which are matched case-insensitively and kept whole; Mon gives M, Sat gives S, Thu stays
     * Thu. Among three-letter names, S then comes only from Sat, and no name becomes T. Strings of
     * two characters or fewer are returned unchanged, and a null day reaches the catch and is
     * returned as null.
     */
    protected String formatDay(String day) {
        try {
            if (day.length() > 2) {
                if (day.equalsIgnoreCase("Sun") || day.equalsIgnoreCase("Tue") || day.equalsIgnoreCase("Thu")) {
                    return day;
                } else {
                    return day.substring(0, 1);
                }
            } else {
                return day;
            }
        } catch (Exception ignored) {
        }
        return day;
    }

    /**
     * Fills a ChartFrameModel for the given usage type: touchX is stored as top and position as
     * left, followed by the chosen data set's billing, temperature and kWh ranges. Monthly frames
     * take their kWh limits from the fields set by setUsageInKwh, not from monthlyUsage, so both
     * are 0 unless that method ran. Budget billing sets only billing ranges. Size comes from v at
     * call time, and portraitPadding is passed as the left padding.
     */
    protected void setChartFrameData(ChartFrameModel chartFrameModel, int position, int touchX, View v, int usageType) {
        chartFrameModel.setTop(touchX);
        chartFrameModel.setLeft(position);
        // The usage object for the chosen type must be non-null, because nothing here catches the
        // exception.
        if (usageType == MONTHLY_USAGE) {
            chartFrameModel.setMaxBillingCharge(monthlyUsage.getMaxBillingCharge());
            chartFrameModel.setMaxTemperature(monthlyUsage.getMaxTemperature());
            chartFrameModel.setMinBillingCharge(monthlyUsage.getMinBillingCharge());
            chartFrameModel.setMinTemperature(monthlyUsage.getMinTemperature());
            chartFrameModel.setMaxKwh(maxKwh);
            chartFrameModel.setMinKwh(minKwh);
        } else if (usageType == DAILY_USAGE) {
            chartFrameModel.setMaxBillingCharge(dailyUsage.getMaxBillingCharge());
            chartFrameModel.setMaxTemperature(dailyUsage.getMaxTemperature());
            chartFrameModel.setMinBillingCharge(dailyUsage.getMinBillingCharge());
            chartFrameModel.setMinTemperature(dailyUsage.getMinTemperature());
            chartFrameModel.setMaxKwh(dailyUsage.getMaxKwh());
            chartFrameModel.setMinKwh(dailyUsage.getMinKwh());
        } else if (usageType == HOURLY_USAGE) {
            chartFrameModel.setMaxBillingCharge(hourlyUsage.getMaxBillingCharge());
            chartFrameModel.setMaxTemperature(hourlyUsage.getMaxTemperature());
            chartFrameModel.setMinBillingCharge(hourlyUsage.getMinBillingCharge());
            chartFrameModel.setMinTemperature(hourlyUsage.getMinTemperature());
            chartFrameModel.setMaxKwh(hourlyUsage.getMaxKwh());
            chartFrameModel.setMinKwh(hourlyUsage.getMinKwh());
        } else if (usageType == BUDGET_BILLING_USAGE) {
            chartFrameModel.setMaxBillingCharge(peltaNoUsage.getMaxBillingCharge());
            chartFrameModel.setMinBillingCharge(peltaNoUsage.getMinBillingCharge());
        }
        chartFrameModel.setWidth(v.getWidth());
        chartFrameModel.setHeight(v.getHeight());
        chartFrameModel.setPaintRect(paintRect);
        chartFrameModel.setPaintText(paintText);
        chartFrameModel.setChartPaddingLeft(portraitPadding);
        chartFrameModel.setRect(rect);
        // Without a listener the model's dollar flag is left as it already was.
        if (barChartListener != null)
            chartFrameModel.setDollarSelected(barChartListener.isDollarSelected());
        chartFrameModel.setWhiteCircleBorder(whiteCircleBorder);
        chartFrameModel.setPaintWhiteLine(paintWhiteLine);
        chartFrameModel.setPaintLine(paintLine);
        chartFrameModel.setPaintLineWhite(paintLineWhite);
        chartFrameModel.setPaintCircle(paintCircle);
        chartFrameModel.setPaintWhiteText(paintWhiteText);
        chartFrameModel.setPaintWhiteTextSmall(paintWhiteTextSmall);
        chartFrameModel.setPaintDialog(paintDialog);
        chartFrameModel.setRadius(radius);
    }

    /**
     * Returns scroll and selection state to its starting values, except indexPosition, which
     * becomes 0 even though the field starts at 0.1.
     */
    public void reset() {
        indexPosition = 0;
        yearCount = 0;
        currentX = 0;
        tempIndex = -1;
        barIndex = -1;
        touchX = 0;
        lastX = 0;
    }

    /**
     * Sets currentX so that the right end of the content lines up with the view's right edge.
     * Spacing per entry is the view width minus twice chartPaddingLeft, divided by 35, plus 10 px
     * in wide mode. Content width is twice chartPaddingLeft plus entries times the sum of spacing
     * and chartWidth. Width 1080, padding 150, 30 entries and chartWidth 100 give spacing 22.29
     * and content 3968.6, so currentX is -2888.6 + 1, truncated to -2887; content that fits gives
     * 0.
     */
    public void autoScrollChart(View v) {
        // The subtraction is integer math, then the division by 35.0f is float, so the spacing
        // keeps its fraction.
        float pixelsPerIndex = ((v.getWidth() - chartPaddingLeft * 2) / 35.0f);
        if (isNotInBounds)
            pixelsPerIndex += 10;
        if (isDailyUsageSelected) {
            if (dailyUsage == null || dailyUsage.getData() == null) {
                currentX = 0;
                return;
            }
            float boundaryValue = chartPaddingLeft * 2 + dailyUsage.getData().size() * pixelsPerIndex
                    + dailyUsage.getData().size() * chartWidth;
            if (boundaryValue > v.getWidth()) {
                currentX = (int) (((boundaryValue - v.getWidth()) * (-1)) + 1);
            } else {
                currentX = 0;
            }
        } else if (isMonthlyUsageSelected) {
            // Unlike the other branches, a null monthly list returns without touching currentX,
            // which keeps its previous value.
            if (usageDetailsList == null)
                return;
            float boundaryValue = chartPaddingLeft * 2 + usageDetailsList.size() * pixelsPerIndex
                    + usageDetailsList.size() * chartWidth;

            if (boundaryValue > v.getWidth()) {
                currentX = (int) (((boundaryValue - v.getWidth()) * (-1)) + 1);
            } else {
                currentX = 0;
            }
        } else {
            if (hourlyUsage == null || hourlyUsage.getData() == null) {
                currentX = 0;
                return;
            }
            float boundaryValue = chartPaddingLeft * 2 + hourlyUsage.getData().size() * pixelsPerIndex
                    + hourlyUsage.getData().size() * chartWidth;
            if (boundaryValue > v.getWidth()) {
                currentX = (int) (((boundaryValue - v.getWidth()) * (-1)) + 1);
            } else {
                currentX = 0;
            }
        }
    }

    /**
     * Reverses the order of usageDetailsList into a new ArrayList and replaces the field, leaving
     * the old list object unchanged; a second call restores the original order, and a null list
     * throws NullPointerException.
     */
    public void sortList() {
        ArrayList<UsageDetails> tempList = new ArrayList<>();
        for (int i = usageDetailsList.size() - 1; i >= 0; i--) {
            tempList.add(usageDetailsList.get(i));
        }
        usageDetailsList = tempList;
    }

    /**
     * Finds the smallest and largest monthly kWh, truncating each to int, and stores them for
     * setChartFrameData. The first entry seeds both, so 12.9, 7.4 and 30.6 give min 7 and max 30.
     * An empty list stores 0 and 0, and a null list keeps the old values.
     */
    public void setUsageInKwh() {
        if (usageDetailsList == null)
            return;
        int minKwh = 0, maxKwh = 0, index = 0;
        for (UsageDetails usageDetails : usageDetailsList) {
            if (index == 0) {
                minKwh = (int) usageDetails.getKwhUsed();
                maxKwh = (int) usageDetails.getKwhUsed();
            }
            if (usageDetails.getKwhUsed() < minKwh)
                minKwh = (int) usageDetails.getKwhUsed();
            if (usageDetails.getKwhUsed() > maxKwh)
                maxKwh = (int) usageDetails.getKwhUsed();
            index++;
        }
        this.minKwh = minKwh;
        this.maxKwh = maxKwh;
    }

    /**
     * Callback to the host; setChartFrameData queries isDollarSelected to mark whether the frame
     * shows charges.
     */
    public interface BarChartListener {
        void selectedUSage(boolean isDailySelected, boolean isHourlySelected);

        boolean isDollarSelected();

        void updateStormLabel(boolean isHourlySelected);
    }
}
