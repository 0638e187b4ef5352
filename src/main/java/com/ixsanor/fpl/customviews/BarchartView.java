package com.ixsanor.fpl.customviews;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.network.responsepojos.PeltaNoUsage;
import com.ixsanor.fpl.network.responsepojos.DailyUsage;
import com.ixsanor.fpl.network.responsepojos.HourlyUsage;
import com.ixsanor.fpl.network.responsepojos.MonthlyUsage;
import com.ixsanor.fpl.network.responsepojos.UsageDetails;
import com.ixsanor.fpl.utilities.AnalyticsTracker;

import app.ui.gauge.EnergyGaugeRenderer;

import chartview.BarChartView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View for custom draw the barchart
 */
public class BarchartView extends View {
    /**
     * Listener object for selected usage barchart
     */
    private BarChartViewBase.BarChartListener barChartListener;
    /**
     * Barchart view object for selected type (monthly, daily, hourly, budget billing)
     */
    private BarChartView usageBarChart;
    /**
     * barchart view object for monthly usage
     */
    private BarChartMonthlyUsage barChartMonthlyUsage;
    /**
     * barchart view object for daily usage
     */
    private BarChartDailyUsage barChartDailyUsage;
    /**
     * barchart view object for hourly usage
     */
    private BarChartHourlyUsage barChartHourlyUsage;
    /**
     * Shown instead of the monthly chart when the monthly tab is selected and
     * isBblEnrolledStatusEnrolled is true.
     */
    private BarChartPeltaNoUsage barChartPeltaNoUsage;
    private final int x;
    private final int y;
    private final boolean isNotInBounds;
    /**
     * width of each charts bars
     */
    private final int chartWidth = 100;
    /**
     * position of the index
     * starting from 0.1
     */
    private float indexPosition = .1f;
    /**
     * bubble icon bitmap
     */
    private final Bitmap bubbleIcon = null;

    /**
     * margin padding for left
     */
    private final int chartPaddingLeft = 150;
    /**
     * current x position
     */
    private int currentX = 0;

    /**
     * Started 200 ms after each tab load, so setAnimationSet must be called before any load
     * method.
     */
    private AnimatorSet animatorSet;
    /**
     * Flag to check daily usage tab selected or not
     */
    private boolean isDailyUsageSelected;
    /**
     * Flag to check monthly usage tab selected
     */
    private boolean isMonthlyUsageSelected;
    /**
     * Holds data for daily usage of the user
     */
    private DailyUsage dailyUsage;
    /**
     * Read only when the chart is picked in onDraw, so a change shows at the next draw.
     */
    private boolean isBblEnrolledStatusEnrolled;
    //widget for application context
    private final Context context;

    /**
     * Constructor for Java
     *
     * @param context - Widget for application context
     */
    public BarchartView(Context context) {
        super(context);
        x = 0;
        y = 0;
        isNotInBounds = false;
        // Must be assigned before init(), because init() passes this field to the chart
        // constructors.
        this.context = context;
        init();
    }

    /**
     * Constructor for XML
     *
     * @param context - Widget for application context
     * @param attrs   - XML attributes
     */
    public BarchartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        x = 0;
        y = 0;
        isNotInBounds = false;
        // Must be assigned before init(), because init() passes this field to the chart
        // constructors.
        this.context = context;
        init();
    }

    /**
     * Initialize the object
     */
    private void init() {
        //create the gauge renderer object
        new EnergyGaugeRenderer(context);


        //create an object for barchart for monthly usage
        barChartMonthlyUsage = new BarChartMonthlyUsage(context);

        //create an object for barchart for daily usage
        barChartDailyUsage = new BarChartDailyUsage(context);

        //create an object for barchart for hourly usage
        barChartHourlyUsage = new BarChartHourlyUsage(context);

        //create an object for barchart for budget and billing
        this.barChartPeltaNoUsage = new BarChartPeltaNoUsage(context);
    }


    /**
     * Method to set the graph position based on the progress
     *
     * @param padding - progress value in percent
     */
    public void setProgress(float padding) {
        //check if position of index reached the end
        if (this.indexPosition >= 1) {
            //invalidate the view
            this.invalidate();
            //making index position as 1
            this.indexPosition = 1f;
        } else {
            //set index position to 0.01 of the progress
            this.indexPosition = .01F * padding;
            //if usage barchart selected
            if (this.usageBarChart != null) {
                //if auto scroll to be enabled for the selected barchart
                if (padding == 0)
                    //enable auto scroll
                    this.usageBarChart.autoScroll(this);
                //set the index position to selected barchart
                this.usageBarChart.setIndexPosition(this.indexPosition);
            }
            //invalidate the view
            this.invalidate();
        }
    }

    public DailyUsage getDailyUsage() {
        return dailyUsage;
    }


    /**
     * Method to load daily usage data on tab press
     */
    public void loadDailyUsage() {
        //reset the x position to 0
        this.currentX = 0;
        //invalidate the view
        this.invalidate();
        //made daily usage selected flag to true
        this.isDailyUsageSelected = true;
        //made monthly usage flag to false
        this.isMonthlyUsageSelected = false;
        //if listener object is not null
        if (barChartListener != null) {
            //notify the listener of the selected usage
            barChartListener.selectedUSage(false, true);
        }
        // Runs after the flags are set, since onDraw picks the chart from them on the next redraw.
        setOrientation();

        // Tracking failures are swallowed so they never block the tab switch.
        try {
            //track analytics event
            HashMap<String, String> attributeMap = new HashMap<>();
            attributeMap.put("app.usageview.type", "Daily");
            AnalyticsTracker.trackEventWithSuffix("app.usageview", attributeMap);

            //track custom event
            AnswerWrapper.CustomEvent("USAGE_TYPE_CHANGED", "enabled_value",
                    "DAILY");
        } catch (Exception ignored) {

        }
    }

    /**
     * Method to load hourly usage data on tab press
     */
    public void loadHourlyUsage() {
        //reset the x position to 0
        this.currentX = 0;
        //invalidate the view
        this.invalidate();
        //made daily usage selected flag to false
        this.isDailyUsageSelected = false;
        //made monthly usage flag to false
        this.isMonthlyUsageSelected = false;
        //if listener object is not null
        if (barChartListener != null) {
            // The arguments are (monthly, daily), so both false means the hourly tab.
            barChartListener.selectedUSage(false, false);
        }
        setOrientation();

        try {
            //track analytics event
            HashMap<String, String> attributeMap = new HashMap<>();
            attributeMap.put("app.usageview.type", "Hourly");
            AnalyticsTracker.trackEventWithSuffix("app.usageview", attributeMap);

            //track custom event
            AnswerWrapper.CustomEvent("USAGE_TYPE_CHANGED", "enabled_value",
                    "HOURLY");
        } catch (Exception ignored) {

        }
    }

    /**
     * Method to load monthly usage data on tab press
     */
    public void loadMonthlyUsage() {
        //reset the x position to 0
        this.currentX = 0;
        //invalidate the view
        this.invalidate();
        //made daily usage selected flag to false
        this.isDailyUsageSelected = false;
        //made monthly usage flag to true
        this.isMonthlyUsageSelected = true;
        //if listener object is not null
        if (barChartListener != null) {
            // The arguments are (monthly, daily), so (true, false) means the monthly tab.
            barChartListener.selectedUSage(true, false);
        }
        setOrientation();

        try {
            //track analytics event
            HashMap<String, String> attributeMap = new HashMap<>();
            attributeMap.put("app.usageview.type", "Monthly");
            AnalyticsTracker.trackEventWithSuffix("app.usageview", attributeMap);

            //track custom event
            AnswerWrapper.CustomEvent("USAGE_TYPE_CHANGED", "enabled_value",
                    "MONTHLY");
        } catch (Exception ignored) {

        }
    }

    /*
     * Over ridden Android method to draw on canvas
     * @param canvas -  canvas to draw the views
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The chart is picked again on every draw, so flag changes take effect without a separate
        // call.
        super.onDraw(canvas);
        //method to check the barchart type to select
        setUsageBarChart();
        // A failing chart draw is logged and the frame is left as drawn so far.
        try {
            //if object for barchart is not null
            if (usageBarChart != null) {
                //call method for drawing the selected barchart
                usageBarChart.drawUsageChart(canvas, this);
            }
        } catch (Exception e) {
            Log.e("onDraw: " + e.getMessage(), "exception");
        }

    }

    /*
      Over ridden Android method on touch event
     * @param event - motion event object
     * @return - boolean
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            //if object for barchart is not null
            if (usageBarChart != null) {
                //call the selected graphs touch event
                usageBarChart.touchEvent(event, this);
            }
        } catch (Exception ignored) {

        }

        // Always true so the view keeps getting the rest of each gesture after ACTION_DOWN.
        return true;
    }

    /*
     * Method to reset the index position and current x position
     */
    public void reset() {
        // Resets only this view's copies, not each chart's own index position.
        this.indexPosition = 0;
        currentX = 0;
    }

    /**
     * @param animatorSet - animator set object
     */
    public void setAnimationSet(AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    /**
     * @param barChartListener - listener object
     */
    public void setBarChartListener(BarChartViewBase.BarChartListener barChartListener) {
        // The same listener, null included, goes to all four charts, so the active one reports to
        // it.
        this.barChartListener = barChartListener;
        barChartMonthlyUsage.setBarChartListener(this.barChartListener);
        barChartDailyUsage.setBarChartListener(this.barChartListener);
        barChartHourlyUsage.setBarChartListener(this.barChartListener);
        barChartPeltaNoUsage.setBarChartListener(this.barChartListener);
    }

    public void setBblEnrolled(boolean bblEnrolledStatus) {
        // No redraw here; the value is used at the next draw.
        this.isBblEnrolledStatusEnrolled = bblEnrolledStatus;
    }

    public void setBudgetBillDetails(ArrayList<PeltaNoUsage.PeltaNoDetails> getBudgetBillDetails) {
        barChartPeltaNoUsage.setPeltaNoDetails(getBudgetBillDetails);
    }

    public void setPeltaNoUsage(PeltaNoUsage peltaNoUsage) {
        barChartPeltaNoUsage.setPeltaNoUsage(peltaNoUsage);
    }

    /**
     * @param dailyUsage set Daily usage data
     */
    public void setDailyUsage(DailyUsage dailyUsage) {
        this.dailyUsage = dailyUsage;
        barChartDailyUsage.setDailyUsage(dailyUsage);
    }

    public void setDailyUsageSelected(boolean dailyUsageSelected) {
        isDailyUsageSelected = dailyUsageSelected;
    }

    public void setHourlyUsage(HourlyUsage hourlyUsage) {
        barChartHourlyUsage.setHourlyUsage(hourlyUsage);
    }

    /**
     * @param monthlyUsage set Monthly usage data
     */
    public void setMonthlyUsage(MonthlyUsage monthlyUsage) {
        barChartMonthlyUsage.setMonthlyUsage(monthlyUsage);
    }

    public void setMonthlyUsageSelected(boolean monthlyUsageSelected) {
        isMonthlyUsageSelected = monthlyUsageSelected;
    }

    /**
     * Resets positions, redraws, then starts the animator set after 200 ms; repeated calls each
     * post their own start.
     */
    public void setOrientation() {

        this.reset();
        this.invalidate();


        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Throws if setAnimationSet was never called.
                animatorSet.start();
            }
        }, 200);
    }

    /**
     * Method to set barchart type to be drawn for
     * based on the user seletced usage period tab
     */
    public void setUsageBarChart() {
        //check for monthly usage flag
        if (isMonthlyUsageSelected) {
            // Budget billing takes precedence over the monthly chart, and only within the monthly
            // tab; with no flag set the hourly chart is drawn.
            if (isBblEnrolledStatusEnrolled) {
                usageBarChart = barChartPeltaNoUsage;
            } else {
                //set object for monthly usage bar chart
                usageBarChart = barChartMonthlyUsage;
            }
        }
        //check for daily usage flag
        else if (isDailyUsageSelected) {
            //set object for daily usage bar chart
            usageBarChart = barChartDailyUsage;
        } else {
            //set object for hourly usage bar chart
            usageBarChart = barChartHourlyUsage;
        }
    }

    /**
     * @param usageDetailsList arraylist of usage details object
     */
    public void setUsageDetailsList(ArrayList<UsageDetails> usageDetailsList) {
        // Usage details go only to the monthly chart.
        barChartMonthlyUsage.setUsageDetailsList(usageDetailsList);
    }


}
