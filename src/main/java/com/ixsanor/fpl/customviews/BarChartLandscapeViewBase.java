/*
 * Holds the shared state and drawing helpers for a landscape bar chart that shows monthly, daily,
 * hourly or budget-billing (PeltaNo) usage. init must run first: it stores the Context, builds
 * every Paint, loads the bubble bitmaps, reads dimensions and creates the rects, path and
 * coordinate lists that the other methods use. The formatText methods look at the current data to
 * set isNotInBounds, chartPaddingLeft and text sizes. autoScrollChart then uses those values to
 * compute currentX, a negative horizontal offset that scrolls to the last bar.
 * setLandscapeChartFrameData copies value ranges, paints and layout values into a ChartFrameModel,
 * and reset returns the scroll and selection fields to their starting values.
 */
package com.ixsanor.fpl.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;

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
 * Base class with no constructor of its own, so every field below keeps its declared default until
 * init overwrites the dimension-based ones.
 */
public class BarChartLandscapeViewBase {
    /**
     * Chart type codes passed as chartType to setLandscapeChartFrameData; each picks which usage
     * object supplies the value ranges.
     */
    public static final int MONTHLY_USAGE = 0;
    public static final int DAILY_USAGE = 1;
    public static final int HOURLY_USAGE = 2;
    public static final int BUDGET_BILLING_USAGE = 3;
    protected final int noOfDivisions = 6;

    protected DailyUsage dailyUsage;
    protected HourlyUsage hourlyUsage;
    protected MonthlyUsage monthlyUsage;
    protected PeltaNoUsage peltaNoUsage;
    protected ArrayList<float[]> dataList;
    protected ArrayList<UsageDetails> usageDetailsList;
    protected boolean isMonthlyUsageSelected;
    protected boolean isDailyUsageSelected;
    /**
     * Bar width in pixels that autoScrollChart adds once per item; nothing in this class changes
     * it from 100.
     */
    protected int chartWidth = 100;
    protected boolean isLandscape = false;
    protected RectF viewRect, rect, chartRect, labelRect;

    protected Paint paintChart, paintRect, paintText, paintCircle, paintWhiteLine, paintWhiteText, paintWhiteTextSmall, paintLine, paintLineWhite;
    protected Paint paintView, paintDialog, paintDotted, paintChartOrange, paintChartGrey, paintBlueTextSmall;
    protected Paint paintBlackText, paintBlackTextSmall, paintPeltaNoChart, paintBlueText;

    protected Path path;
    protected ArrayList<int[]> barChartRectList, barChartCircleRectList, barChartBudgetBillRectList, barChartActualBillRectList;
    protected int chartTopLandscape = 100;

    protected float indexPosition = 0.1f;
    protected BarChartListener barChartListener;
    protected Context context = null;
    protected CountDownTimer countDownTimer;
    /**
     * Circle radius, replaced in init by a dimension resource; addCircleRectToList and the frame
     * model both read it.
     */
    protected int radius = 20;
    /**
     * The declared 120 is replaced in init, first by a dimension resource and then by 25 dp.
     */
    protected int chartPadding = 120;
    /**
     * Left padding on each side of the chart. init sets it, and the formatText methods widen it by
     * 20 or 40 px when labels are long; autoScrollChart counts it twice.
     */
    protected int chartPaddingLeft = 150;
    protected int chartGapDailyUsage = 0;
    protected int chartBottomLandscape = 100;
    protected int whiteCircleBorder = 0;
    protected boolean isPeltaNo;
    protected ArrayList<PeltaNoUsage.PeltaNoDetails> peltaNoDetailsList;
    protected int selectedHourlyUsageIndex;
    /**
     * Scroll and selection state; reset puts touchX, currentX, lastX and yearCount back to 0 and
     * tempIndex and barIndex back to -1, their starting values.
     */
    protected int touchX = 0, currentX = 0, lastX = 0, x = 0, y = 0, yearCount = 0, tempIndex = -1, barIndex = -1;
    protected final int[] touchPoint = new int[2];
    protected int rowHeight;

    /**
     * Set by the formatText methods when some label is judged too long; autoScrollChart then adds
     * 10 px to every per-item gap.
     */
    protected boolean isNotInBounds = false;
    /**
     * Filled only by setUsageInKwh and handed to the frame model only for MONTHLY_USAGE charts.
     */
    protected float minKwh = 0;
    protected float maxKwh = 0;
    protected Bitmap bubbleIcon = null, usageBubbleIcon = null, usageStormBubbleIcon = null, usageStormBudgetBilllingIcon = null;

    /**
     * Sets currentX so that the right end of the content lines up with the right edge of
     * chartView, or sets it to 0 when everything fits. Example: a width of 1000 and a padding of
     * 150 give a gap of (1000-300)/35 = 20; with 30 items the total is 300 + 600 + 3000 = 3900, so
     * currentX = -(3900-1000) + 1 = -2899.
     */
    public void autoScrollChart(View chartView) {
        float autoScrollWidth;
        float totalWidth;

        // The per-item gap is 1/35 of the width inside both paddings; the division by 35.0f keeps
        // it fractional.
        autoScrollWidth = (chartView.getWidth() - chartPaddingLeft * 2) / 35.0f;
        if (isNotInBounds) {
            autoScrollWidth = autoScrollWidth + 10;
        }

        // The flags are checked in a fixed order: PeltaNo first, then daily, then monthly, with
        // hourly as the fallback. A chart with several flags set uses the first one that matches.
        if (isPeltaNo) {
            // With no data the offset goes to 0, so the chart starts at its left edge.
            if (peltaNoDetailsList == null) {
                currentX = 0;
                return;
            }

            totalWidth = (chartPaddingLeft * 2) + (peltaNoDetailsList.size() * autoScrollWidth) +
                    (peltaNoDetailsList.size() * chartWidth);

            if (totalWidth > chartView.getWidth())
                currentX = (int) ((totalWidth - chartView.getWidth()) * -1 + 1);
            else
                currentX = 0;

        } else if (isDailyUsageSelected) {
            // Daily data counts as missing if either the wrapper or its list is null.
            if (dailyUsage == null || dailyUsage.getData() == null) {
                currentX = 0;
                return;
            }

            totalWidth = (chartPaddingLeft * 2) + (dailyUsage.getData().size() * autoScrollWidth) +
                    (dailyUsage.getData().size() * chartWidth);

            if (totalWidth > chartView.getWidth())
                currentX = (int) ((totalWidth - chartView.getWidth()) * -1 + 1);
            else
                currentX = 0;

        } else if (isMonthlyUsageSelected) {
            // Unlike the other branches, a null monthly list returns here without touching
            // currentX, so any earlier offset is kept.
            if (usageDetailsList == null)
                return;

            totalWidth = (chartPaddingLeft * 2) + (usageDetailsList.size() * autoScrollWidth) +
                    (usageDetailsList.size() * chartWidth);

            if (totalWidth > chartView.getWidth())
                currentX = (int) ((totalWidth - chartView.getWidth()) * -1 + 1);
            else
                currentX = 0;

        } else {
            // Hourly is the fallback branch, so it is the one used whenever none of the three
            // flags is set.
            if (hourlyUsage == null || hourlyUsage.getData() == null) {
                currentX = 0;
                return;
            }

            totalWidth = (chartPaddingLeft * 2) + (hourlyUsage.getData().size() * autoScrollWidth) +
                    (hourlyUsage.getData().size() * chartWidth);

            if (totalWidth > chartView.getWidth())
                currentX = (int) ((totalWidth - chartView.getWidth()) * -1 + 1);
            else
                currentX = 0;
        }
    }

    /**
     * Stores the bar bounds truncated to ints in the order left, right, top, bottom, which differs
     * from RectF's left, top, right, bottom. The list only exists after init; calling this earlier
     * throws a NullPointerException.
     */
    public void addBudgetBillRectToList(RectF rect) {
        final int[] coords = new int[4];
        coords[0] = (int) rect.left;
        coords[1] = (int) rect.right;
        coords[2] = (int) rect.top;
        coords[3] = (int) rect.bottom;

        barChartBudgetBillRectList.add(coords);
    }

    /**
     * Same left, right, top, bottom int layout as addBudgetBillRectToList, but stored in the
     * actual-bill list.
     */
    public void addActualBillRectToList(RectF rect) {
        final int[] coords = new int[4];
        coords[0] = (int) rect.left;
        coords[1] = (int) rect.right;
        coords[2] = (int) rect.top;
        coords[3] = (int) rect.bottom;

        barChartActualBillRectList.add(coords);
    }

    /**
     * Same int layout again, stored in the general bar list.
     */
    public void addRectToList(RectF rect) {
        final int[] coords = new int[4];
        coords[0] = (int) rect.left;
        coords[1] = (int) rect.right;
        coords[2] = (int) rect.top;
        coords[3] = (int) rect.bottom;

        barChartRectList.add(coords);
    }

    /**
     * Decides whether hourly labels need more room, then sets padding and text sizes to match. In
     * dollar mode the flag is raised by any charge whose string form has seven or more characters.
     * In kWh mode the first entry raises it, so any non-empty list is flagged and an empty list is
     * not.
     */
    public void formatTextInHourlyUsageList(List<HourlyDataPerDay> hourlyDataList, boolean isDollarSelected) {
        try {

            // Cleared first so that a previous dataset's result does not carry over.
            isNotInBounds = false;
            for (HourlyDataPerDay hourlyDataPerDay : hourlyDataList) {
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
                if (isDollarSelected) {
                    // The wider padding (+20) is used only when the rounded maximum charge has
                    // seven or more characters, for example 1000000. It reads hourlyUsage, so a
                    // null hourlyUsage ends up in the catch.
                    if (String.valueOf(Math.round(hourlyUsage.getMaxBillingCharge())).length() >= 7) {
                        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 20;
                    } else {
                        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                    }
                } else {
                    // kWh mode always gets the widest padding, 40 px over the resource value.
                    chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 40;
                }

                if (isDollarSelected) {
                    // Dollar mode shrinks only paintText, by 3 px, and leaves paintBlackText at
                    // whatever size it had before.
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize) - 3);
                } else {
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.smallTextSizeIndividual));
                    paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize) - 10);
                }
            } else {
                // When nothing overflows, padding and both text sizes go back to their resource
                // values, undoing any earlier shrink.
                chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize));
                paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize));
            }

        } catch (Exception e) {
        }
    }

    /**
     * Any exception, for example from a null list or a null context, is swallowed below, and
     * whatever assignments already ran stay in place.
     */
    public void formatTextInDailyUsageList(List<DailyUsageData> list, boolean isDollarSelected) {
        try {

            isNotInBounds = false;
            for (DailyUsageData usageDetails : list) {
                if (isDollarSelected) {
                    if (String.valueOf(usageDetails.getBillingCharge()).length() >= 7) {
                        isNotInBounds = true;
                        break;
                    }
                } else {
                    isNotInBounds = true;
                    break;
                }
            }

            if (isNotInBounds) {
                if (isDollarSelected) {
                    // The padding check here reads monthlyUsage's maximum charge, so a null
                    // monthlyUsage is caught after isNotInBounds has already been set to true.
                    if (String.valueOf(Math.round(monthlyUsage.getMaxBillingCharge())).length() >= 7) {
                        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 20;
                    } else {
                        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                    }
                } else {
                    chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 40;
                }

                if (isDollarSelected) {
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize) - 3);
                } else {
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.smallTextSizeIndividual));
                    paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize) - 10);
                }
            } else {
                chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize));
                paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize));
            }

        } catch (Exception e) {
        }
    }

    /**
     * The flag depends only on the budget bill length (seven or more characters), whatever the
     * mode. isDollarSelected then chooses between the padding and text-size rules.
     */
    public void formatTextPeltaNoList(ArrayList<PeltaNoUsage.PeltaNoDetails> list, boolean isDollarSelected) {
        try {

            isNotInBounds = false;
            for (PeltaNoUsage.PeltaNoDetails details : list) {
                if (String.valueOf(details.getBudgetBill()).length() >= 7) {
                    isNotInBounds = true;
                    break;
                }
            }

            if (isNotInBounds) {
                if (isDollarSelected) {
                    if (String.valueOf(Math.round(peltaNoUsage.getMaxBillingCharge())).length() >= 7) {
                        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 20;
                    } else {
                        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                    }
                } else {
                    chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 40;
                }

                if (isDollarSelected) {
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize) - 3);
                } else {
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.smallTextSizeIndividual));
                    // In kWh mode this variant shrinks paintBlackText by 14 px, where the hourly
                    // and daily variants use 10.
                    paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize) - 14);
                }
            } else {
                chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize));
                paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize));
            }

        } catch (Exception e) {
        }
    }

    /**
     * Monthly variant. Dollar mode flags a charge string of seven or more characters. kWh mode
     * flags a kWh string of three or more characters, for example a value of 12.5 gives "12.5",
     * which has four.
     */
    public void formatTextInList(ArrayList<UsageDetails> list, boolean isDollarSelected) {
        try {

            isNotInBounds = false;
            for (UsageDetails usageDetails : list) {
                if (isDollarSelected) {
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
                if (isDollarSelected) {
                    if (String.valueOf(Math.round(monthlyUsage.getMaxBillingCharge())).length() >= 7) {
                        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 20;
                    } else {
                        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                    }
                } else {
                    chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft) + 40;
                }

                if (isDollarSelected) {
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize) - 3);
                } else {
                    paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.smallTextSizeIndividual));
                    // Same 14 px black-text reduction as the PeltaNo variant.
                    paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize) - 14);
                }
            } else {
                chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
                paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize));
                paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize));
            }

        } catch (Exception e) {
        }
    }

    /**
     * Must be called before any other method, since every Paint, rect, list and the stored context
     * are created here. Every text paint uses either the Roboto regular font from FontCache or the
     * default bold typeface.
     */
    public void init(Context context) {
        this.context = context;
        Typeface boldTypeface;
        Typeface normalTypeface = FontCache.get("fonts/Roboto-Regular.ttf", context);

        paintRect = new Paint();
        paintRect.setColor(ContextCompat.getColor(context, ColorIds.rectColor));
        paintRect.setStyle(Paint.Style.FILL);
        paintRect.setAntiAlias(true);

        paintLine = new Paint();
        paintLine.setColor(ContextCompat.getColor(context, ColorIds.lineColor));
        paintLine.setStyle(Paint.Style.FILL);
        paintLine.setStrokeWidth(5f);
        paintLine.setAntiAlias(true);

        paintLineWhite = new Paint();
        paintLineWhite.setColor(ContextCompat.getColor(context, ColorIds.lineWhiteColor));
        paintLineWhite.setStyle(Paint.Style.FILL_AND_STROKE);
        paintLineWhite.setStrokeWidth(8f);
        paintLineWhite.setAntiAlias(true);

        paintBlackText = new Paint();
        paintBlackText.setColor(ContextCompat.getColor(context, ColorIds.blackTextColor));
        paintBlackText.setStyle(Paint.Style.FILL);
        paintBlackText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.blackTextSize));
        paintBlackText.setTypeface(normalTypeface);
        paintBlackText.setAntiAlias(true);

        paintBlackTextSmall = new Paint();
        paintBlackTextSmall.setColor(ContextCompat.getColor(context, ColorIds.blackTextColor));
        paintBlackTextSmall.setStyle(Paint.Style.FILL);
        paintBlackTextSmall.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.smallTextSize));
        // boldTypeface is assigned only here, so the blue paints further down depend on this line
        // coming first.
        boldTypeface = Typeface.DEFAULT_BOLD;
        paintBlackTextSmall.setTypeface(boldTypeface);
        paintBlackTextSmall.setAntiAlias(true);

        paintBlueTextSmall = new Paint();
        paintBlueTextSmall.setColor(ContextCompat.getColor(context, ColorIds.blueTextColor));
        paintBlueTextSmall.setStyle(Paint.Style.FILL);
        paintBlueTextSmall.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.smallTextSize));
        paintBlueTextSmall.setTypeface(boldTypeface);
        paintBlueTextSmall.setAntiAlias(true);

        paintText = new Paint();
        paintText.setColor(ContextCompat.getColor(context, ColorIds.textColor));
        paintText.setStyle(Paint.Style.FILL);
        paintText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.textSize));
        paintText.setTypeface(normalTypeface);
        paintText.setAntiAlias(true);

        paintWhiteText = new Paint();
        paintWhiteText.setColor(Color.WHITE);
        paintWhiteText.setStyle(Paint.Style.FILL);
        paintWhiteText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.whiteTextSize));
        paintWhiteText.setTypeface(normalTypeface);
        paintWhiteText.setAntiAlias(true);

        paintWhiteTextSmall = new Paint();
        paintWhiteTextSmall.setColor(Color.WHITE);
        paintWhiteTextSmall.setStyle(Paint.Style.FILL);
        // The small white text is 10 px larger than the smallTextSize resource.
        paintWhiteTextSmall.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.smallTextSize) + 10);
        paintWhiteTextSmall.setTypeface(normalTypeface);
        paintWhiteTextSmall.setAntiAlias(true);

        paintChart = new Paint();
        paintChart.setColor(ContextCompat.getColor(context, ColorIds.chartColor));
        paintChart.setStyle(Paint.Style.FILL);
        paintChart.setAntiAlias(true);

        paintChartGrey = new Paint();
        paintChartGrey.setColor(ContextCompat.getColor(context, ColorIds.chartGreyColor));
        paintChartGrey.setStyle(Paint.Style.FILL);
        paintChartGrey.setAntiAlias(true);

        paintChartOrange = new Paint();
        paintChartOrange.setColor(ContextCompat.getColor(context, ColorIds.chartOrangeColor));
        paintChartOrange.setStyle(Paint.Style.FILL);
        paintChartOrange.setAntiAlias(true);

        paintCircle = new Paint();
        paintCircle.setColor(ContextCompat.getColor(context, ColorIds.circleColor));
        paintCircle.setStyle(Paint.Style.FILL);
        paintCircle.setAntiAlias(true);

        paintDialog = new Paint();
        paintDialog.setColor(ContextCompat.getColor(context, ColorIds.dialogColor));
        paintDialog.setStyle(Paint.Style.FILL);
        paintDialog.setAntiAlias(true);

        paintWhiteLine = new Paint();
        paintWhiteLine.setColor(ContextCompat.getColor(context, ColorIds.whiteLineColor));
        paintWhiteLine.setStyle(Paint.Style.FILL);
        paintWhiteLine.setStrokeWidth(8f);
        paintWhiteLine.setAntiAlias(true);

        paintView = new Paint();
        paintView.setColor(ContextCompat.getColor(context, ColorIds.viewColor));
        paintView.setStyle(Paint.Style.FILL);
        paintView.setAntiAlias(true);

        // Opaque black stroke paint with no anti-aliasing, unlike the other paints.
        paintDotted = new Paint();
        paintDotted.setARGB(255, 0, 0, 0);
        paintDotted.setStyle(Paint.Style.STROKE);

        // Uses the same colour resource as paintDialog.
        paintPeltaNoChart = new Paint();
        paintPeltaNoChart.setColor(ContextCompat.getColor(context, ColorIds.dialogColor));
        paintPeltaNoChart.setStyle(Paint.Style.FILL);
        paintPeltaNoChart.setAntiAlias(true);

        paintBlueText = new Paint();
        paintBlueText.setColor(ContextCompat.getColor(context, ColorIds.blueTextColor));
        paintBlueText.setStyle(Paint.Style.FILL);
        paintBlueText.setTextSize(context.getResources().getDimensionPixelSize(DimenIds.smallTextSize));
        paintBlueText.setTypeface(boldTypeface);
        paintBlueText.setAntiAlias(true);

        dataList = new ArrayList<>();
        bubbleIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.bubbleIcon);
        // The bubble is rotated 270 degrees and then copied into a mutable ARGB_8888 bitmap.
        bubbleIcon = AppUtil.rotateBitmap(bubbleIcon, 270.0f);
        bubbleIcon = bubbleIcon.copy(Bitmap.Config.ARGB_8888, true);

        usageBubbleIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.usageBubbleIcon);
        // Three bitmaps are built from the same drawable, each scaled by AppUtil.scaleBitmap with
        // 180 and a different second size (110, 70 or 150), and each copied to a mutable ARGB_8888
        // bitmap.
        usageBubbleIcon = AppUtil.scaleBitmap(usageBubbleIcon, 180, 110, false);
        usageBubbleIcon = usageBubbleIcon.copy(Bitmap.Config.ARGB_8888, true);

        usageStormBubbleIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.usageBubbleIcon);
        usageStormBubbleIcon = AppUtil.scaleBitmap(usageStormBubbleIcon, 180, 70, false);
        usageStormBubbleIcon = usageStormBubbleIcon.copy(Bitmap.Config.ARGB_8888, true);

        usageStormBudgetBilllingIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.usageBubbleIcon);
        usageStormBudgetBilllingIcon = AppUtil.scaleBitmap(usageStormBudgetBilllingIcon, 180, 150, false);
        usageStormBudgetBilllingIcon = usageStormBudgetBilllingIcon.copy(Bitmap.Config.ARGB_8888, true);

        radius = context.getResources().getDimensionPixelSize(DimenIds.radius);
        chartPaddingLeft = context.getResources().getDimensionPixelSize(DimenIds.chartPaddingLeft);
        whiteCircleBorder = context.getResources().getDimensionPixelSize(DimenIds.whiteCircleBorder);
        // chartTopLandscape and chartPadding are read from resources here but replaced by fixed dp
        // conversions a few lines below, so only the dp values remain.
        chartTopLandscape = context.getResources().getDimensionPixelSize(DimenIds.chartTopLandscape);
        chartPadding = context.getResources().getDimensionPixelSize(DimenIds.chartPadding);
        // getDimension returns a float that the int cast truncates, unlike the
        // getDimensionPixelSize calls above.
        chartGapDailyUsage = (int) context.getResources().getDimension(DimenIds.chartGapDailyUsage);
        // These three depend on the screen density, for example 10 dp at density 3 gives 30 px.
        chartTopLandscape = convertDpToPx(context, 10);
        chartPadding = convertDpToPx(context, 25);
        chartBottomLandscape = convertDpToPx(context, 32);

        viewRect = new RectF();
        rect = new RectF();
        chartRect = new RectF();
        labelRect = new RectF();
        path = new Path();

        // The coordinate lists start empty. Neither init nor reset clears them afterwards, so
        // later calls to add... keep appending.
        barChartRectList = new ArrayList<>();
        barChartCircleRectList = new ArrayList<>();
        barChartBudgetBillRectList = new ArrayList<>();
        barChartActualBillRectList = new ArrayList<>();
    }

    /**
     * Builds vertical dashes along x = chartRectLeft, each 10 px long with a new one every 20 px;
     * the width argument is the limit on the y coordinate. Example: chartBottomLandscape 96 and
     * dashHeight 8 give a start of 75; with width 500 the dashes start at 75, 95, up to 475, which
     * makes 21 dashes.
     */
    protected Path getDashedLinePath(float chartRectLeft, int width) {
        Path path = new Path();

        final int dashHeight = context.getResources().getDimensionPixelSize(DimenIds.dashedLineSpacing);

        for (int i = chartBottomLandscape - (dashHeight * 2) - 5; i < width - 10; i += 20) {
            path.moveTo(chartRectLeft, i);
            path.lineTo(chartRectLeft, i + 10);
        }
        return path;
    }

    /**
     * Same dash pattern as getDashedLinePath, but the first dash starts from chartTopLandscape
     * instead of chartBottomLandscape.
     */
    protected Path getBBDashedLinePath(float chartRectLeft, int width) {
        Path path = new Path();

        final int dashHeight = context.getResources().getDimensionPixelSize(DimenIds.dashedLineSpacing);

        for (int i = chartTopLandscape - (dashHeight * 2) - 5; i < width - 10; i += 20) {
            path.moveTo(chartRectLeft, i);
            path.lineTo(chartRectLeft, i + 10);
        }
        return path;
    }

    /**
     * Finds the lowest and highest kWh in usageDetailsList, truncated to int. Example: 30.9, 12.4
     * and 45.6 give minKwh 12 and maxKwh 45. A null list returns early and leaves the previous
     * values; an empty list sets both to 0.
     */
    public void setUsageInKwh() {
        if (usageDetailsList == null)
            return;

        int max = 0, min = 0, i = 0;
        for (UsageDetails details : usageDetailsList) {

            // The first entry seeds both min and max, so the result does not depend on the
            // starting zeros.
            if (i == 0) {
                min = (int) details.getKwhUsed();
                max = (int) details.getKwhUsed();
            }

            if (details.getKwhUsed() < min)
                min = (int) details.getKwhUsed();

            if (details.getKwhUsed() > max)
                max = (int) details.getKwhUsed();

            i++;
        }
        minKwh = min;
        maxKwh = max;
    }

    /**
     * Reverses usageDetailsList into a new list, so [Jan, Feb, Mar] becomes [Mar, Feb, Jan]. Any
     * other reference to the old list keeps the old order. Throws if the list is null.
     */
    public void sortList() {
        ArrayList<UsageDetails> tempUsageList = new ArrayList<>();
        for (int i = usageDetailsList.size() - 1; i >= 0; i--) {
            tempUsageList.add(usageDetailsList.get(i));
        }
        usageDetailsList = tempUsageList;
    }

    public String getNumberFormattedText(double usage) {
        return AppUtil.formatAmount(usage);
    }

    /**
     * The product is truncated, not rounded; for example 25 dp at density 2.625 gives 65.
     */
    public int convertDpToPx(Context context, int dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Note that the model's top gets the left argument and its left gets the top argument. For
     * MONTHLY_USAGE the kWh range comes from this class's minKwh and maxKwh, so setUsageInKwh
     * should run first. BUDGET_BILLING_USAGE sets only charges, and any other chartType sets no
     * ranges at all. The usage object for the chosen type must be non-null.
     */
    protected void setLandscapeChartFrameData(ChartFrameModel chartFrameModel, int top, int left, View v, int chartType, int dataIndex) {
        chartFrameModel.setTop(left);
        chartFrameModel.setLeft(top);

        if (chartType == MONTHLY_USAGE) {
            chartFrameModel.setMaxBillingCharge(monthlyUsage.getMaxBillingCharge());
            chartFrameModel.setMaxTemperature(monthlyUsage.getMaxTemperature());
            chartFrameModel.setMinBillingCharge(monthlyUsage.getMinBillingCharge());
            chartFrameModel.setMinTemperature(monthlyUsage.getMinTemperature());
            chartFrameModel.setMaxKwh(maxKwh);
            chartFrameModel.setMinKwh(minKwh);

        } else if (chartType == DAILY_USAGE) {
            chartFrameModel.setMaxBillingCharge(dailyUsage.getMaxBillingCharge());
            chartFrameModel.setMaxTemperature(dailyUsage.getMaxTemperature());
            chartFrameModel.setMinBillingCharge(dailyUsage.getMinBillingCharge());
            chartFrameModel.setMinTemperature(dailyUsage.getMinTemperature());
            chartFrameModel.setMaxKwh(dailyUsage.getMaxKwh());
            chartFrameModel.setMinKwh(dailyUsage.getMinKwh());

        } else if (chartType == HOURLY_USAGE) {
            chartFrameModel.setMaxBillingCharge(hourlyUsage.getMaxBillingCharge());
            chartFrameModel.setMaxTemperature(hourlyUsage.getMaxTemperature());
            chartFrameModel.setMinBillingCharge(hourlyUsage.getMinBillingCharge());
            chartFrameModel.setMinTemperature(hourlyUsage.getMinTemperature());
            chartFrameModel.setMaxKwh(hourlyUsage.getMaxKwh());
            chartFrameModel.setMinKwh(hourlyUsage.getMinKwh());

        } else if (chartType == BUDGET_BILLING_USAGE) {
            chartFrameModel.setMaxBillingCharge(peltaNoUsage.getMaxBillingCharge());
            chartFrameModel.setMinBillingCharge(peltaNoUsage.getMinBillingCharge());
        }
        chartFrameModel.setWidth(v.getWidth());
        chartFrameModel.setHeight(v.getHeight());
        chartFrameModel.setPaintRect(paintRect);
        chartFrameModel.setPaintText(paintText);
        chartFrameModel.setChartPaddingLeft(chartPaddingLeft);
        chartFrameModel.setDataIndex(dataIndex);
        chartFrameModel.setRect(rect);
        // Without a listener the dollar flag on the model is simply not set.
        if (barChartListener != null)
            chartFrameModel.setDollarSelected(barChartListener.isDollarSelected());
        chartFrameModel.setWhiteCircleBorder(whiteCircleBorder);
        chartFrameModel.setPaintWhiteLine(paintWhiteLine);
        chartFrameModel.setPaintLine(paintLine);
        chartFrameModel.setPaintCircle(paintCircle);
        chartFrameModel.setPaintWhiteText(paintWhiteText);
        chartFrameModel.setPaintWhiteTextSmall(paintWhiteTextSmall);
        chartFrameModel.setPaintDialog(paintDialog);
        chartFrameModel.setPaintLineWhite(paintLineWhite);
        chartFrameModel.setRadius(radius);
    }

    /**
     * Records the square that bounds a circle of the current radius, in the same left, right, top,
     * bottom int order as the bar lists. Example: radius 20 at (100, 50) gives [80, 120, 30, 70].
     */
    public void addCircleRectToList(float x, float y) {
        final int[] coords = new int[4];
        coords[0] = (int) (x - radius);
        coords[1] = (int) (x + radius);
        coords[2] = (int) (y - radius);
        coords[3] = (int) (y + radius);

        barChartCircleRectList.add(coords);
    }

    /**
     * Shortens day names to one letter but keeps Sun, Tue and Thu whole, so Sat becomes S while
     * Sun stays Sun, and Tue stays apart from Thu. Strings of two characters or fewer come back
     * unchanged. A null argument throws inside the try and null is returned.
     */
    protected String formatDay(String s) {
        try {
            if (s.length() <= 2)
                return s;

            if (s.equalsIgnoreCase("Sun") || s.equalsIgnoreCase("Tue") || s.equalsIgnoreCase("Thu")) {
                return s;
            } else {
                return s.substring(0, 1);
            }
        } catch (Exception e) {
        }
        return s;
    }

    /*Reset values of variables*/
    public void reset(){
        // indexPosition goes to 0.0f here even though its declared starting value is 0.1f. Data,
        // paints and the coordinate lists are left as they are.
        indexPosition = 0.0f;
        yearCount = 0;
        currentX = 0;
        tempIndex = -1;
        barIndex = -1;
        touchX = 0;
        lastX = 0;
    }

    /**
     * Callbacks to the hosting screen. Only isDollarSelected is called from this class, in
     * setLandscapeChartFrameData.
     */
    public interface BarChartListener {
        void updateStormLabel(boolean isVisible);

        void selectedUSage(boolean freeNights0Hour, boolean dollarSelected);

        boolean isDollarSelected();

        void hideScaleIndicatorForException(boolean need);

        void handleError(String message);
    }
}
