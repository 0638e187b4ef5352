package com.ixsanor.fpl.customviews;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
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
public class BarChartViewLandScape extends View {
    private final boolean isNotInBounds;
    private final int x;
    private final int y;
    /**
     * Pushed into the budget billing chart on every draw that selects it, so a change shows at the
     * next redraw.
     */
    private boolean isBbGraphForBillingProgram;
    /**
     * Listener object for selected usage barchart
     */
    private BarChartLandscapeViewBase.BarChartListener barChartListener;
    /**
     * Barchart view object for selected type (monthly, daily, hourly, budget billing)
     */
    private BarChartView usageBarChart;
    /**
     * barchart view object for monthly usage
     */
    private BarChartMonthlyUsageLandscape barChartMonthlyUsageLandscape;
    /**
     * barchart view object for daily usage
     */
    private BarChartDailyUsageLandscape barChartDailyUsageLandscape;
    /**
     * barchart view object for hourly usage
     */
    private BarChartHourlyUsageLandscape barChartHourlyUsageLandscape;
    /**
     * Replaces the monthly chart whenever the monthly tab is selected and
     * isBblEnrolledStatusEnrolled is true.
     */
    private BarChartPeltaNoUsageLandscape barChartPeltaNoUsageLandscape;
    /**
     * position of the index
     * starting from 0.1
     */
    private float indexPosition = .1f;

    /**
     * Set back to 0 on every tab load and by reset().
     */
    private int currentX = 0;


    /**
     * Started 200 ms after each tab load, so it must be set through setAnimationSet before any
     * load method runs.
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
     * Holds data for hourly usage of the user
     */
    private HourlyUsage hourlyUsage;

    /**
     * Set back to 0 whenever new daily usage data is passed in.
     */
    private int selectedHourlyUsageIndex;
    /**
     * Read only when the chart is picked in onDraw, so a change takes effect at the next draw.
     */
    private boolean isBblEnrolledStatusEnrolled;
    //widget for application context
    private final Context context;

    /**
     * Constructor for Java
     *
     * @param context - Widget for application context
     */
    public BarChartViewLandScape(Context context) {
        super(context);
        x = 0;
        y = 0;
        isNotInBounds = false;
        isBbGraphForBillingProgram = false;
        // Must be assigned before init(), because init() passes this field to every chart
        // constructor.
        this.context = context;
        init();
    }

    /**
     * Constructor for XML
     *
     * @param context - Widget for application context
     * @param attrs   - XML attributes
     */
    public BarChartViewLandScape(Context context, AttributeSet attrs) {
        super(context, attrs);
        x = 0;
        y = 0;
        isNotInBounds = false;
        isBbGraphForBillingProgram = false;
        // Must be assigned before init(), because init() passes this field to every chart
        // constructor.
        this.context = context;
        init();
    }

    /**
     * Initialize the object
     */
    private void init() {
        //create the gauge renderer object
        new EnergyGaugeRenderer(context);

        //create an object for barchart for daily usage
        barChartDailyUsageLandscape = new BarChartDailyUsageLandscape(context);

        //create an object for barchart for hourly usage
        barChartHourlyUsageLandscape = new BarChartHourlyUsageLandscape(context);

        //create an object for barchart for monthly usage
        barChartMonthlyUsageLandscape = new BarChartMonthlyUsageLandscape(context);

        //create an object for barchart for budget and billing
        this.barChartPeltaNoUsageLandscape = new BarChartPeltaNoUsageLandscape(context);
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

    public HourlyUsage getHourlyUsage() {
        return hourlyUsage;
    }

    public int getSelectedHourlyUsageIndex() {
        return selectedHourlyUsageIndex;
    }


    /**
     * Method to load daily usage data on tab press
     */
    public void loadDailyUsage() {
        //reset the x position to 0
        this.currentX = 0;
        //reset the index position to 0
        this.barChartDailyUsageLandscape.setIndexPosition(0);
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
        //enable auto scroll to touch on tab
        barChartDailyUsageLandscape.autoScrollChart(this);
        // Runs after the flags are set, since onDraw picks the chart from them on the redraw this
        // triggers.
        setOrientation();

        // Tracking failures are swallowed so they never undo or block the tab switch done above.
        try {
            //track analytics event
            HashMap<String, String> attributeMap = new HashMap<>();
            attributeMap.put("app.usageview.type", "Daily");
            AnalyticsTracker.trackEventWithSuffix("app.usageview", attributeMap);

            //track custom event
            AnswerWrapper.CustomEvent("USAGE_TYPE_CHANGED", "enabled-value",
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
        //reset the index position to 0
        this.barChartHourlyUsageLandscape.setIndexPosition(0);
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
        //enable auto scroll to touch on tab
        barChartHourlyUsageLandscape.autoScrollChart(this);
        // Resets the positions to 0 and starts the animation after 200 ms.
        setOrientation();

        try {
            //track analytics event
            HashMap<String, String> attributeMap = new HashMap<>();
            attributeMap.put("app.usageview.type", "Hourly");
            AnalyticsTracker.trackEventWithSuffix("app.usageview", attributeMap);

            //track custom event
            AnswerWrapper.CustomEvent("USAGE_TYPE_CHANGED", "enabled-value",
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
        //reset the index position to 0
        this.barChartMonthlyUsageLandscape.setIndexPosition(0);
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
        //enable auto scroll to touch on tab
        barChartMonthlyUsageLandscape.autoScrollChart(this);
        // Resets the positions to 0 and starts the animation after 200 ms.
        setOrientation();

        try {
            //track analytics event
            HashMap<String, String> attributeMap = new HashMap<>();
            attributeMap.put("app.usageview.type", "Monthly");
            AnalyticsTracker.trackEventWithSuffix("app.usageview", attributeMap);

            //track custom event
            AnswerWrapper.CustomEvent("USAGE_TYPE_CHANGED", "enabled-value",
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
        // The chart is picked again on every draw, so flag changes need no separate call to take
        // effect.
        super.onDraw(canvas);
        //method to check the barchart type to select
        setUsageBarChart();
        // A failing chart draw is ignored, leaving the frame as drawn so far instead of crashing
        // the view.
        try {
            //if object for barchart is not null
            if (usageBarChart != null) {
                //call method for drawing the selected barchart
                usageBarChart.drawUsageChart(canvas, this);
            }
        } catch (Exception ignored) {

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
        // Exceptions from the chart's touch handling are ignored so one bad event does not crash
        // the view.
        try {
            //if object for barchart is not null
            if (usageBarChart != null) {
                //call the selected graphs touch event
                usageBarChart.touchEvent(event, this);
            }
        } catch (Exception ignored) {

        }

        // Always true, even with no chart, so the view keeps getting the rest of each gesture
        // after ACTION_DOWN.
        return true;
    }

    /*
     * Method to reset the index position and current x position
     */
    public void reset() {
        // Resets only this view's copies; each chart keeps its own index position.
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
    public void setBarChartListener(BarChartLandscapeViewBase.BarChartListener barChartListener) {
        // The same listener, null included, goes to all four charts, so whichever one is active
        // reports to it.
        this.barChartListener = barChartListener;
        barChartDailyUsageLandscape.setBarChartListener(this.barChartListener);
        barChartMonthlyUsageLandscape.setBarChartListener(this.barChartListener);
        barChartHourlyUsageLandscape.setBarChartListener(this.barChartListener);

        barChartPeltaNoUsageLandscape.setBarChartListener(this.barChartListener);
    }

    public void setBbEnrollmentChart(boolean bllEnrollmentChart) {
        // No redraw here; the value reaches the budget billing chart at the next draw.
        this.isBbGraphForBillingProgram = bllEnrollmentChart;
    }

    public void setBblEnrolled(boolean bblEnrolledStatus) {
        this.isBblEnrolledStatusEnrolled = bblEnrolledStatus;
    }

    public void setBudgetBillDetails(ArrayList<PeltaNoUsage.PeltaNoDetails> budgetDetailsList) {
        barChartPeltaNoUsageLandscape.setPeltaNoDetails(budgetDetailsList);
    }

    public void setPeltaNoUsage(PeltaNoUsage peltaNoUsage) {
        barChartPeltaNoUsageLandscape.setPeltaNoUsage(peltaNoUsage);
    }

    /**
     * @param dailyUsage set Daily usage data
     */
    public void setDailyUsage(DailyUsage dailyUsage) {
        this.dailyUsage = dailyUsage;
        // A new daily data set starts again from the first hourly index.
        selectedHourlyUsageIndex = 0;
        barChartDailyUsageLandscape.setDailyUsage(dailyUsage);
    }

    public void setDailyUsageSelected(boolean dailyUsageSelected) {
        isDailyUsageSelected = dailyUsageSelected;
    }

    public void setHourlyUsage(HourlyUsage hourlyUsage) {
        this.hourlyUsage = hourlyUsage;
        barChartHourlyUsageLandscape.setHourlyUsage(hourlyUsage);
    }

    /**
     * @param monthlyUsage set Monthly usage data
     */
    public void setMonthlyUsage(MonthlyUsage monthlyUsage) {
        barChartMonthlyUsageLandscape.setMonthlyUsage(monthlyUsage);
    }

    public void setMonthlyUsageSelected(boolean monthlyUsageSelected) {
        isMonthlyUsageSelected = monthlyUsageSelected;
    }

    /**
     * Called after every tab load: resets positions, redraws, then starts the animator set after
     * 200 ms.
     */
    public void setOrientation() {

        this.reset();
        this.invalidate();


        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, normally the UI thread.
        Handler handler = new Handler();
        // Each call posts its own start with no cancel, so quick tab switches start the animation
        // once per switch.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Throws if setAnimationSet was never called.
                animatorSet.start();
            }
        }, 200);
    }

    public void setSelectedHourlyUsageIndex(int selectedHourlyUsageIndex) {
        this.selectedHourlyUsageIndex = selectedHourlyUsageIndex;
    }

    /**
     * Method to set barchart type to be drawn for
     * based on the user seletced usage period tab
     */
    public void setUsageBarChart() {
        //check for monthly usage flag
        if (isMonthlyUsageSelected) {
            // Budget billing takes precedence over the monthly chart, and only within the monthly
            // tab.
            if (isBblEnrolledStatusEnrolled) {
                usageBarChart = barChartPeltaNoUsageLandscape;
                barChartPeltaNoUsageLandscape.setBbGraphForBillingProgram(isBbGraphForBillingProgram);
            } else {
                //set object for monthly usage bar chart
                usageBarChart = barChartMonthlyUsageLandscape;
            }
        }
        //check for daily usage flag
        else if (isDailyUsageSelected) {
            //set object for daily usage bar chart
            usageBarChart = barChartDailyUsageLandscape;
        } else {
            //set object for hourly usage bar chart
            usageBarChart = barChartHourlyUsageLandscape;
        }
    }

    /**
     * @param usageDetailsList arraylist of usage details object
     */
    public void setUsageDetailsList(ArrayList<UsageDetails> usageDetailsList) {
        // Usage details go only to the monthly chart, not to the budget billing one.
        barChartMonthlyUsageLandscape.setUsageDetailsList(usageDetailsList);
    }


}
