/*
 * Shows usage charts full-screen in landscape, in monthly, daily and hourly views, and sends the
 * chosen view back to the caller as a result. onCreate copies the BarChartData held by the
 * application into fields. setupChart then builds a BarChartViewLandScape, prepares the hourly
 * date drop-down and opens whichever view the flags select. Tab clicks switch views later through
 * showMonthlyUsage, showDailyUsage and showHourlyUsage, and storm checks can replace the chart
 * with a notice message. An hourly day missing from the cached list is fetched with Volley,
 * appended to that list and stored back in the application. The code here finishes the activity
 * only in returnResult, reached from the done button or an accelerometer tilt, because back
 * presses are consumed.
 */
package com.ixsanor.fpl.uimodule.dashboard.activity;

import app.billing.binding.MyBillTrendsBinding;
import res.AnimatorIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.BarChartLandscapeViewBase;
import com.ixsanor.fpl.customviews.BarChartViewLandScape;
import com.ixsanor.fpl.customviews.CustomBarChartDropDown;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.PeltaNoUsage;
import com.ixsanor.fpl.network.responsepojos.DailyUsage;
import com.ixsanor.fpl.network.responsepojos.DailyUsageData;
import com.ixsanor.fpl.network.responsepojos.HourlyUsage;
import com.ixsanor.fpl.network.responsepojos.HourlyUsageIndividualData;
import com.ixsanor.fpl.network.responsepojos.HourlyUsageIndividualDataDetail;
import com.ixsanor.fpl.network.responsepojos.MonthlyUsage;
import com.ixsanor.fpl.network.responsepojos.ResponseEnergyUsage;
import com.ixsanor.fpl.network.responsepojos.UsageDetails;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import charts.BarChartData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LandscapeBarChartActivity extends BaseActivity implements View.OnClickListener, SensorEventListener, BarChartLandscapeViewBase.BarChartListener {

    /**
     * Data binding for the landscape_bar_chart layout; nearly all view changes in this class go
     * through it.
     */
    private MyBillTrendsBinding binding;
    /**
     * Whole energy usage response; after each successful hourly fetch its hourly list is replaced
     * and the object is stored back in the application under the account number.
     */
    private ResponseEnergyUsage energyUsage;
    private BarChartViewLandScape barChartView;
    private MonthlyUsage monthlyUsage;
    private DailyUsage dailyUsage;
    private PeltaNoUsage peltaNoUsage;
    /**
     * Raw list of HourlyUsage entries. It starts as the cached hourly data and grows by one entry
     * per successful fetch, which lets the drop-down find an already fetched day instead of
     * requesting it again.
     */
    private List hourlyUsageList;
    /**
     * Up to seven date strings for the drop-down: the first from the first cached hourly entry,
     * each next one a day earlier. Its index is the chart's selected hourly index, and it is null
     * when no dates were built.
     */
    private ArrayList hourlyDateList;
    private AccountDetails accountDetails;
    private String accountNumber;

    /**
     * Both flags together encode the view: monthly true means monthly, daily true means daily, and
     * both false means hourly. returnResult sends both back to the caller.
     */
    private boolean monthlyUsageSelected = true;
    private boolean dailyUsageSelected;
    /**
     * Read by the chart through isDollarSelected; setupChart also uses it to decide the budget
     * billing segment views.
     */
    private boolean dollarSelected = true;

    private SensorManager sensorManager;
    /**
     * Set once the accelerometer reports more than 1.0 on its x axis; onSensorChanged can close
     * the screen only after this is set.
     */
    private boolean swipeArmed = false;
    /**
     * Set by setupHourlyDropDown when any date in the hourly range has a storm event;
     * showHourlyUsage then stays on the storm message.
     */
    private boolean stormEffected = false;

    /**
     * Null when the device lacks the sensor or no SensorManager was returned; onStart then skips
     * registering it.
     */
    private Sensor accelerometerSensor;
    private Sensor magneticSensor;

    /**
     * Requests hourly usage for the day at index in hourlyDateList. Without a network the chart is
     * loaded with null hourly data and nothing is sent. Otherwise graphRow is shown while the
     * request runs; onHourlyUsageResponse and onHourlyUsageError both hide it again, and
     * onSensorChanged will not close the screen while it is visible.
     */
    private void fetchHourlyUsage(int index) {
        if (!AppUtil.isNetworkAvailable(this)) {
            AppUtil.showNoNetworkDialog(getSupportFragmentManager(), this);
            barChartView.setHourlyUsage(null);
            barChartView.loadHourlyUsage();
            return;
        }

        binding.graphRow.setVisibility(View.VISIBLE);
        binding.noticeRow.setVisibility(View.GONE);

        // The body names the premise and the start date, the drop-down's date string as stored. A
        // JSONException is only printed, so the request still goes out with whatever keys were
        // added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("premiseNumber", accountDetails.getPremiseNumber());
            jsonObject.put("startDate", hourlyDateList.get(index));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap headers = new HashMap();
        AppUtil.putSessionHeaders(headers, this);
        // The account number fills both placeholders of the resolved endpoint format.
        final String url = String.format(ServiceUrls.resolveEndpointUrl(47), accountNumber, accountNumber);

        Request jsonObjectRequest = new JsonBodyRequest(headers, Request.Method.POST, url, jsonObject, response -> {
            onHourlyUsageResponse((JSONObject) response);
        }, error -> {
            onHourlyUsageError(error);
        });
        // Volley policy: 94000 ms initial timeout, at most one retry, backoff multiplier 1.0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(94000,
                1
                , 1.0f));
        ServiceRequestHelper.execute(this, jsonObjectRequest, "HourlyData", url);
    }

    /**
     * Restores the info icon, hides valueText6 and resets the content row background. The monthly
     * and daily views and both reset buttons use it.
     */
    private void applyDefaultTabStyle() {
        binding.infoIcon.setImageResource(DrawableIds.info_icon);
        binding.valueText6.setVisibility(View.GONE);
        binding.contentRow.setBackground(ContextCompat.getDrawable(this, DrawableIds.background_default));
    }

    /**
     * Builds the chart, attaches it to toggleLayout and opens the first view. It must run after
     * loadBarChartData, since it reads the usage fields and flags that method fills.
     */
    private void setupChart() {

        barChartView = new BarChartViewLandScape(this);
        barChartView.setBarChartListener(this);
        barChartView.setMonthlyUsageSelected(monthlyUsageSelected);
        barChartView.setDailyUsageSelected(dailyUsageSelected);
        binding.toggleLayout.addView(barChartView);

        // The peltaNo extra forces the budget billing chart regardless of the account's
        // enrollment.
        if (getIntent().hasExtra("peltaNo")) {
            barChartView.setBblEnrolled(true);
            barChartView.setBbEnrollmentChart(true);

        } else if (accountDetails != null) {

            // For an enrolled account the bill segment views follow dollarSelected here; the
            // updatePeltaNoViews call made by whichever view opens at the end sets them again.
            if (accountDetails.getBbEnrollStatusIsEnrolled()) {

                if (dollarSelected) {
                    binding.dividerTwo.setVisibility(View.VISIBLE);
                    binding.valueText2.setVisibility(View.VISIBLE);
                } else {
                    binding.dividerTwo.setVisibility(View.GONE);
                    binding.valueText2.setVisibility(View.GONE);
                }

                barChartView.setBblEnrolled(accountDetails.getBbEnrollStatusIsEnrolled());

            } else {

                barChartView.setBblEnrolled(false);
            }
        }
        // Only the "FPL" user type keeps the hourly tab. setupHourlyDropDown must run before a
        // view opens below, since showHourlyUsage reads hourlyDateList and stormEffected, which it
        // fills.
        if (AppWidePreferences.getUserType(this).equals("FPL")) {
            setupHourlyDropDown();
        } else {
            findViewById(ViewIds.hourlyTab).setVisibility(View.GONE);
        }

        if (monthlyUsage != null) {
            barChartView.setMonthlyUsage(monthlyUsage);
            if (monthlyUsage.getUsageList() != null) {
                barChartView.setUsageDetailsList(monthlyUsage.getUsageList());
            }
        }
        if (dailyUsage != null) {
            barChartView.setDailyUsage(dailyUsage);
        }
        if (peltaNoUsage != null) {
            barChartView.setPeltaNoUsage(peltaNoUsage);
            if (peltaNoUsage.getUsageList() != null) {
                barChartView.setBudgetBillDetails(peltaNoUsage.getUsageList());
            }
        }
        // The animator set from bar_chart_animator gets a decelerating interpolator, is targeted
        // at the chart and is handed to it.
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(this, AnimatorIds.bar_chart_animator);
        set.setInterpolator(new DecelerateInterpolator());
        set.setTarget(barChartView);
        barChartView.setAnimationSet(set);

        // Monthly takes precedence over daily; with both flags false the hourly view opens.
        if (monthlyUsageSelected) {

            showMonthlyUsage();

        } else if (dailyUsageSelected) {

            showDailyUsage();

        } else {

            showHourlyUsage();
        }
        // valueText8 holds the drop-down's date text; its tag is set to 0, the index of the first
        // date.
        if (hourlyDateList != null && !hourlyDateList.isEmpty()) {
            binding.valueText8.setTag(0);
        }
    }

    /**
     * Copies the data the application holds into this activity's fields. When the application has
     * no BarChartData, every field keeps its default, so the monthly view with dollars is chosen
     * and accountDetails stays null.
     */
    private void loadBarChartData() {
        BarChartData data = ((FPLApplication) getApplication()).getBarChartData();
        if (data != null) {
            monthlyUsageSelected = data.isMonthlyUsageSelected();
            dailyUsageSelected = data.isDailyUsageSelected();
            dollarSelected = data.isDollarSelected();

            energyUsage = data.getEnergyUsage();
            accountDetails = data.getAccountDetails();
            if (accountDetails != null) {
                accountNumber = accountDetails.getAccountNumber();
            }

            // The usage parts are copied only when both the wrapper and its inner response exist;
            // otherwise they stay null and setupChart skips passing them to the chart.
            if (energyUsage != null && energyUsage.getResponseEnergyUsage() != null) {
                monthlyUsage = energyUsage.getResponseEnergyUsage().getMonthlyUsage();
                dailyUsage = energyUsage.getResponseEnergyUsage().getDailyUsage();
                hourlyUsageList = energyUsage.getResponseEnergyUsage().getHourlyUsage();
                peltaNoUsage = energyUsage.getResponseEnergyUsage().getPeltaNoUsage();
            }

            // With the peltaNo extra, the budget billing usage from BarChartData replaces
            // the one taken from the energy usage response.
            if (getIntent().hasExtra("peltaNo")) {
                peltaNoUsage = data.getPeltaNoUsage();
            }
        }
    }


    /**
     * Parses the fetched day with Gson, appends it to hourlyUsageList, writes the list into
     * energyUsage and stores that in the application under the account number, so the day is
     * cached for later picks. Any exception, such as a missing field while parsing, is logged and
     * the chart is loaded with null hourly data.
     */
    private void onHourlyUsageResponse(JSONObject response) {
        // graphRow, shown by fetchHourlyUsage, is hidden before parsing so every outcome clears
        // it.
        binding.graphRow.setVisibility(View.GONE);
        try {

            Gson gson = new Gson();

            HourlyUsageIndividualData hourlyUsageIndividualData = gson.fromJson(response.toString(), HourlyUsageIndividualData.class);
            HourlyUsageIndividualDataDetail hourlyUsageIndividualDataDetail = hourlyUsageIndividualData.getHourlyUsage();
            hourlyUsageList.add(hourlyUsageIndividualDataDetail.getHourlyUsage());

            if (hourlyUsageList != null && !hourlyUsageList.isEmpty()) {

                energyUsage.setHourlyUsage(hourlyUsageList);
                ((FPLApplication) getApplication()).add(accountNumber, energyUsage);
                // The chart shows the day just fetched, not the head of the list.
                barChartView.setHourlyUsage(hourlyUsageIndividualDataDetail.getHourlyUsage());
                barChartView.setVisibility(View.VISIBLE);
                binding.noticeRow.setVisibility(View.GONE);
                barChartView.loadHourlyUsage();


            } else {
                barChartView.setHourlyUsage(null);
                barChartView.loadHourlyUsage();
            }
        } catch (Exception e) {
            AppLog.logError("LandscapeBarChartActivity", e.getMessage());
            barChartView.setHourlyUsage(null);
            barChartView.loadHourlyUsage();
        }
    }

    /**
     * On any Volley error the chart is loaded with null hourly data and graphRow is hidden, which
     * lets the tilt gesture close the screen again.
     */
    private void onHourlyUsageError(VolleyError volleyError) {
        barChartView.setHourlyUsage(null);
        barChartView.loadHourlyUsage();
        binding.graphRow.setVisibility(View.GONE);
    }

    /**
     * Display daily usage information and graph
     */
    private void showDailyUsage() {
        // Daily view: monthly false, daily true. updatePeltaNoViews(false) shows the other segment
        // pair instead of the bill segment for enrolled accounts.
        monthlyUsageSelected = false;
        dailyUsageSelected = true;
        updatePeltaNoViews(false);
        barChartView.setMonthlyUsageSelected(false);
        barChartView.setDailyUsageSelected(dailyUsageSelected);
        binding.contentRow.setVisibility(View.GONE);
        binding.valueText3.setVisibility(View.GONE);
        applyDefaultTabStyle();

        /* Start date and end date of billing cycle */
        String billingCycleText;
        if (dailyUsage != null && dailyUsage.getData() != null && !dailyUsage.getData().isEmpty()) {
            // The range text reads "<month> <day> - <month> <day>", running from the first daily
            // entry to the last, with months expanded by AppUtil.expandMonthAbbreviation.
            billingCycleText = AppUtil.expandMonthAbbreviation(((DailyUsageData) dailyUsage.getData().get(0)).getBillingMonth()) + " " + ((DailyUsageData) dailyUsage.getData().get(0)).getBillingDay() + " - " + AppUtil.expandMonthAbbreviation(((DailyUsageData) dailyUsage.getData().get(dailyUsage.getData().size() - 1)).getBillingMonth()) + " " + ((DailyUsageData) dailyUsage.getData().get(dailyUsage.getData().size() - 1)).getBillingDay();
            binding.valueText7.setText(billingCycleText);
        } else {
            binding.valueText7.setText("");
        }

        // The daily tab is radioMonthly, which setLabels gives the day label, so it gets the
        // accent text. For the "FPL" user type radioQuarterly takes the middle shape between the
        // other two.
        binding.radioMonthly.setTextColor(ContextCompat.getColor(this, ColorIds.text_accent));
        if (AppWidePreferences.getUserType(this).equals("FPL")) {
            binding.radioMonthly.setBackgroundResource(DrawableIds.tab_fpl_first);
            binding.radioQuarterly.setBackgroundResource(DrawableIds.tab_middle);
        } else {
            binding.radioMonthly.setBackgroundResource(DrawableIds.tab_first);
        }
        binding.radioYearly.setBackgroundResource(DrawableIds.tab_last);
        binding.radioYearly.setTextColor(ContextCompat.getColor(this, ColorIds.text_default));
        binding.radioQuarterly.setTextColor(ContextCompat.getColor(this, ColorIds.text_default));
        // The storm label pair belongs to the monthly view and is hidden here.
        binding.dividerThree.setVisibility(View.GONE);
        binding.valueText5.setVisibility(View.GONE);
        barChartView.setVisibility(View.VISIBLE);
        binding.noticeRow.setVisibility(View.GONE);
        barChartView.reset();

        // Storm-affected daily data replaces the chart with the message and hides the footer
        // scale; the daily chart is loaded only when there is none.
        if (AppUtil.hasStormEffectedData(dailyUsage)) {
            String message = AppUtil.getMobileText(this, "stormUsage_stormEffected_dailyUsageMessage", getResources().getString(StringIds.text_storm_restoration_daily));
            handleError(message);
            hideScaleIndicatorForException(true);
        } else {
            barChartView.loadDailyUsage();
        }
    }

    /**
     * Display hourly usage information and graph
     */
    private void showHourlyUsage() {
        barChartView.setVisibility(View.VISIBLE);
        binding.noticeRow.setVisibility(View.GONE);
        monthlyUsageSelected = false;
        dailyUsageSelected = false;
        updatePeltaNoViews(false);
        barChartView.setMonthlyUsageSelected(false);
        barChartView.setDailyUsageSelected(false);

        // stormEffected comes from setupHourlyDropDown's scan of every date in the range.
        if (stormEffected) {
            binding.contentRow.setVisibility(View.GONE);
            binding.valueText3.setVisibility(View.GONE);
        } else {
            binding.contentRow.setVisibility(View.VISIBLE);
            binding.valueText3.setVisibility(View.VISIBLE);
        }

        // The date label shows the date at the chart's selected index, formatted by
        // AppUtil.formatSpacedDate.
        if (hourlyDateList != null && !hourlyDateList.isEmpty()) {
            String date = (String) hourlyDateList.get(barChartView.getSelectedHourlyUsageIndex());

            String formattedDate = AppUtil.formatSpacedDate(date);
            binding.valueText8.setText(formattedDate);
        }
        binding.valueText7.setText("");

        // The hourly tab is radioQuarterly, which setLabels gives the hour label, so it gets the
        // accent text while the other two return to default text.
        binding.radioMonthly.setBackgroundResource(DrawableIds.tab_first_fpl_selected);
        binding.radioMonthly.setTextColor(ContextCompat.getColor(this, ColorIds.text_default));
        binding.radioQuarterly.setBackgroundResource(DrawableIds.tab_first);
        binding.radioQuarterly.setTextColor(ContextCompat.getColor(this, ColorIds.text_accent));
        binding.radioYearly.setBackgroundResource(DrawableIds.tab_last);
        binding.radioYearly.setTextColor(ContextCompat.getColor(this, ColorIds.text_default));
        binding.dividerThree.setVisibility(View.GONE);
        binding.valueText5.setVisibility(View.GONE);

        // Storm storm-affected daily data, or a storm date anywhere in the range, ends the method
        // on the message without reloading the chart. Otherwise index 0 checks the first cached
        // entry's own storm flag, a nonzero index asks AppUtil.hasStormEvent about that date, and
        // with no dates a not-available message is shown. All three of these go on to reset and
        // reload the chart below.
        if (AppUtil.hasStormEffectedData(dailyUsage) || stormEffected) {
            String message = AppUtil.getMobileText(this, "stormUsage_stormEffected_hourlyUsageMessage", getResources().getString(StringIds.text_storm_restoration));
            handleError(message);
            hideScaleIndicatorForException(true);
            binding.contentRow.setVisibility(View.GONE);
            binding.valueText3.setVisibility(View.GONE);
            return;

        } else if (barChartView.getSelectedHourlyUsageIndex() == 0 && hourlyUsageList != null && !hourlyUsageList.isEmpty()) {

            HourlyUsage hourlyUsage = (HourlyUsage) hourlyUsageList.get(barChartView.getSelectedHourlyUsageIndex());
            if (hourlyUsage.isStormEffected()) {

                String message = AppUtil.getMobileText(this, "stormUsage_stormEffected_hourlyUsageMessage", getResources().getString(StringIds.text_storm_restoration));
                handleError(message);
                hideScaleIndicatorForException(true);
            }

        } else if (hourlyDateList != null && !hourlyDateList.isEmpty()) {

            // Reached for a nonzero selected index when dates exist; the storm check uses the
            // account district and that date.
            boolean showStormForDate = AppUtil.hasStormEvent(this,
                    accountDetails.getAccountDistrict(),
                    (String) hourlyDateList.get(barChartView.getSelectedHourlyUsageIndex()));
            if (showStormForDate) {

                String message = AppUtil.getMobileText(this, "stormUsage_stormEffected_hourlyUsageMessage", getResources().getString(StringIds.text_storm_restoration));
                hideScaleIndicatorForException(true);
                handleError(message);

            } else {
                barChartView.setVisibility(View.VISIBLE);
                binding.noticeRow.setVisibility(View.GONE);
            }

        } else {

            // Reached with no hourly dates and no cached first entry to check. Carriage returns in
            // the text become the platform line separator before display.
            String message = AppUtil.getMobileText(this, "Dashboard_exceptionMsg_notAvailable_Android", getString(StringIds.exceptionMsg_notAvailable_Android));
            message = message.replaceAll("\r", System.lineSeparator());
            hideScaleIndicatorForException(true);
            binding.contentRow.setVisibility(View.GONE);
            binding.valueText3.setVisibility(View.GONE);
            handleError(message);
        }
        // The chart is reset before loading so it starts fresh for the selected day.
        barChartView.reset();
        barChartView.loadHourlyUsage();
    }

    /**
     * Display monthly usage information and graph
     */
    private void showMonthlyUsage() {
        // Every step sits in one try. An exception, for instance from a null accountDetails when
        // the peltaNo extra is absent, is printed, and all later steps, tab styling and chart load
        // included, are skipped.
        try {

            monthlyUsageSelected = true;
            dailyUsageSelected = false;
            updatePeltaNoViews(true);
            barChartView.setMonthlyUsageSelected(true);
            barChartView.setDailyUsageSelected(dailyUsageSelected);
            binding.contentRow.setVisibility(View.GONE);
            binding.valueText3.setVisibility(View.GONE);
            applyDefaultTabStyle();
            String billingCycleText;
            String billingYear;
            if (getIntent().hasExtra("peltaNo")) {

                // With the peltaNo extra only the first entry is shown, as the month name,
                // two spaces, then the year.
                billingCycleText = AppUtil.expandMonthAbbreviation(((PeltaNoUsage.PeltaNoDetails) peltaNoUsage.getUsageList().get(0)).getBillingMonth()) + "  " + ((PeltaNoUsage.PeltaNoDetails) peltaNoUsage.getUsageList().get(0)).getBillingYear();
                binding.valueText7.setText(billingCycleText);

            } else if (accountDetails.getBbEnrollStatusIsEnrolled()) {
                if (peltaNoUsage != null && peltaNoUsage.getUsageList() != null && !peltaNoUsage.getUsageList().isEmpty()) {
                    // The range text starts at the last list entry and ends at the first, each as
                    // expanded month and billing year.
                    billingYear = AppUtil.expandMonthAbbreviation(((PeltaNoUsage.PeltaNoDetails) peltaNoUsage.getUsageList().get(peltaNoUsage.getUsageList().size() - 1)).getBillingMonth()) + " " + ((PeltaNoUsage.PeltaNoDetails) peltaNoUsage.getUsageList().get(peltaNoUsage.getUsageList().size() - 1)).getBillingYear() + " - " + AppUtil.expandMonthAbbreviation(((PeltaNoUsage.PeltaNoDetails) peltaNoUsage.getUsageList().get(0)).getBillingMonth()) + " " + ((PeltaNoUsage.PeltaNoDetails) peltaNoUsage.getUsageList().get(0)).getBillingYear();
                    binding.valueText7.setText(billingYear);
                } else {
                    binding.valueText7.setText("");
                }
            } else {
                // The same last-to-first range, taken from the monthly usage list, for accounts
                // not enrolled in budget billing.
                if (monthlyUsage != null && monthlyUsage.getUsageList() != null && !monthlyUsage.getUsageList().isEmpty()) {
                    billingYear = AppUtil.expandMonthAbbreviation(((UsageDetails) monthlyUsage.getUsageList().get(monthlyUsage.getUsageList().size() - 1)).getBillingMonth()) + " " + ((UsageDetails) monthlyUsage.getUsageList().get(monthlyUsage.getUsageList().size() - 1)).getBillingYear() + " - " + AppUtil.expandMonthAbbreviation(((UsageDetails) monthlyUsage.getUsageList().get(0)).getBillingMonth()) + " " + ((UsageDetails) monthlyUsage.getUsageList().get(0)).getBillingYear();
                    binding.valueText7.setText(billingYear);
                } else {
                    binding.valueText7.setText("");
                }
            }

            // The monthly tab is radioYearly, which setLabels gives the month label; it gets the
            // selected shape and accent text.
            binding.radioYearly.setBackgroundResource(DrawableIds.tab_last_selected);
            binding.radioYearly.setTextColor(ContextCompat.getColor(this, ColorIds.text_accent));
            if (AppWidePreferences.getUserType(this).equals("FPL")) {
                binding.radioMonthly.setBackgroundResource(DrawableIds.tab_first_fpl_selected);
                binding.radioQuarterly.setBackgroundResource(DrawableIds.tab_middle);
            } else {
                binding.radioMonthly.setBackgroundResource(DrawableIds.tab_middle);
            }
            binding.radioMonthly.setTextColor(ContextCompat.getColor(this, ColorIds.text_default));
            binding.radioQuarterly.setTextColor(ContextCompat.getColor(this, ColorIds.text_default));

            // Only the monthly view shows the storm label pair; updateStormLabel may toggle it
            // afterwards.
            binding.dividerThree.setVisibility(View.VISIBLE);
            binding.valueText5.setVisibility(View.VISIBLE);
            barChartView.setVisibility(View.VISIBLE);
            binding.noticeRow.setVisibility(View.GONE);
            barChartView.reset();
            barChartView.loadMonthlyUsage();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the hourly date list, gives the chart the first cached entry, scans the dates for
     * storm events and attaches the drop-down, whose picks load a cached day or fetch it. An
     * exception in the outer try is logged and ends setup. With a null list hourlyDateList stays
     * null and the iterator call throws; with an empty list get(0) throws. In both cases neither
     * the storm scan nor the drop-down runs.
     */
    private void setupHourlyDropDown() {

        try {
            // The first entry's date starts the range; when that entry carries exceptionDetails,
            // the date is read from those instead.
            if (hourlyUsageList != null && !hourlyUsageList.isEmpty() && ((HourlyUsage) hourlyUsageList.get(0)).getExceptionDetails() == null) {

                hourlyDateList = new ArrayList();
                hourlyDateList.add(((HourlyUsage) hourlyUsageList.get(0)).getDate());
                String hourlyDate = ((HourlyUsage) hourlyUsageList.get(0)).getDate();

                // Six more dates come from repeated getPreviousDay calls, giving up to seven entries. A
                // date that fails to parse is skipped, and the next shift starts again from the
                // last good date, so the list can be shorter.
                for (int i = 1; i < 7; i++) {
                    try {
                        hourlyDate = AppUtil.getPreviousDay(hourlyDate);
                        hourlyDateList.add(hourlyDate);
                    } catch (ParseException e) {
                        AppLog.logException(e);
                    }
                }

            } else if (hourlyUsageList != null && !hourlyUsageList.isEmpty() && ((HourlyUsage) hourlyUsageList.get(0)).getExceptionDetails() != null) {

                hourlyDateList = new ArrayList();
                hourlyDateList.add(((HourlyUsage) hourlyUsageList.get(0)).getExceptionDetails().getDate());
                String hourlyDate = ((HourlyUsage) hourlyUsageList.get(0)).getExceptionDetails().getDate();

                for (int i = 1; i < 7; i++) {
                    try {
                        hourlyDate = AppUtil.getPreviousDay(hourlyDate);
                        hourlyDateList.add(hourlyDate);
                    } catch (ParseException e) {
                        AppLog.logException(e);
                    }
                }
            }

            if (hourlyUsageList != null) {
                barChartView.setHourlyUsage((HourlyUsage) hourlyUsageList.get(0));

                if (hourlyDateList != null && !hourlyDateList.isEmpty()) {
                    // The first date in the list, which belongs to the cached entry, is selected first.
                    barChartView.setSelectedHourlyUsageIndex(0);
                }
            }

            ((FPLApplication) getApplication()).setHourlyUsageStormEffected(false);
            // The application's storm flag is cleared first and set only if some date in the range
            // has a storm event; the scan stops at the first such date.
            Iterator dateIterator = hourlyDateList.iterator();

            while (dateIterator.hasNext()) {
                String date = (String) dateIterator.next();
                boolean showStormForDate = AppUtil.hasStormEvent(this, accountDetails.getAccountDistrict(), date);
                if (showStormForDate) {
                    String message = AppUtil.getMobileText(this, "stormUsage_stormEffected_hourlyUsageMessage", getResources().getString(StringIds.text_storm_restoration));
                    hideScaleIndicatorForException(true);
                    handleError(message);
                    binding.contentRow.setVisibility(View.GONE);
                    binding.valueText3.setVisibility(View.GONE);
                    stormEffected = true;
                    ((FPLApplication) getApplication()).setHourlyUsageStormEffected(true);
                    break;
                }
            }
            (new CustomBarChartDropDown(this, binding.rangeLayout, binding.valueText8, hourlyDateList)).setDropDownListener(new CustomBarChartDropDown.ClickListenerDropDownCallBack() {

                @Override
                public void dropDownClicked(int i) {

                }

                @Override
                public void performHourlyUsage(int i) {
                    // The index is stored first so the chart, and any later showHourlyUsage, read
                    // the new day.
                    barChartView.setSelectedHourlyUsageIndex(i);

                    if (AppUtil.hasStormEvent(LandscapeBarChartActivity.this,
                            accountDetails.getAccountDistrict(),
                            (String) hourlyDateList.get(i))) {
                        String message = AppUtil.getMobileText(LandscapeBarChartActivity.this, "stormUsage_stormEffected_hourlyUsageMessage", getResources().getString(StringIds.text_storm_restoration));
                        handleError(message);
                        hideScaleIndicatorForException(true);

                        // A storm-hit day is shown as a message and counted in analytics; no fetch
                        // is made for it.
                        AnswerWrapper.CustomEvent("USAGE_STORM_IMPACTED_HOURLY");
                        HashMap<String, String> params = new HashMap<>();
                        params.put("app.usageview.type", "Storm Impacted Hourly");
                        AnalyticsTracker.trackEventWithSuffix("app.usageview", params);

                    } else {
                        try {
                            // Both dates pass through AppUtil.formatSpacedDate and are then
                            // compared case-insensitively, so the stored date and the list date
                            // are matched in one format. The first matching cached day is charted
                            // and the method returns.
                            Iterator iterator = hourlyUsageList.iterator();

                            while (iterator.hasNext()) {
                                HourlyUsage hu = (HourlyUsage) iterator.next();

                                if (AppUtil.formatSpacedDate(hu.getDate())
                                        .equalsIgnoreCase(AppUtil.formatSpacedDate((String) hourlyDateList.get(i)))) {
                                    try {
                                        barChartView.setHourlyUsage(hu);
                                        barChartView.setVisibility(View.VISIBLE);
                                        binding.noticeRow.setVisibility(View.GONE);
                                        barChartView.loadHourlyUsage();
                                    } catch (Exception e) {
                                        // a failed chart refresh is ignored; no fetch is made for a cached day
                                    }

                                    return;
                                }
                            }
                        } catch (Exception e) {
                            // lookup in the cached days failed; the day is fetched instead
                        }
                        // Reached when no cached day matched or the lookup threw; the response
                        // appends the day, so the next pick of it finds a match.
                        fetchHourlyUsage(i);
                    }
                }
            });
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * For budget billing accounts this switches between the two segment labels: true shows
     * dividerTwo and valueText2 and hides dividerOne and valueText1, and false does the reverse.
     * Only the monthly view passes true. For accounts not enrolled the chart is told so and the
     * four views are left as they are; with null accountDetails only the peltaNo block below acts.
     */
    private void updatePeltaNoViews(boolean showBillsSegments) {

        if (accountDetails != null) {

            if (accountDetails.getBbEnrollStatusIsEnrolled()) {

                if (showBillsSegments) {
                    binding.dividerTwo.setVisibility(View.VISIBLE);
                    binding.valueText2.setVisibility(View.VISIBLE);
                    binding.dividerOne.setVisibility(View.GONE);
                    binding.valueText1.setVisibility(View.GONE);
                } else {
                    binding.dividerTwo.setVisibility(View.GONE);
                    binding.valueText2.setVisibility(View.GONE);
                    binding.dividerOne.setVisibility(View.VISIBLE);
                    binding.valueText1.setVisibility(View.VISIBLE);
                }

                barChartView.setBblEnrolled(accountDetails.getBbEnrollStatusIsEnrolled());

            } else {

                barChartView.setBblEnrolled(false);
            }
        }

        // This runs after the account branch, so the peltaNo extra overrides it. Hiding
        // radioGroup keeps the screen on the monthly view.
        if (getIntent().hasExtra("peltaNo")) {

            barChartView.setBblEnrolled(true);
            barChartView.setBbEnrollmentChart(true);

            binding.dividerTwo.setVisibility(View.VISIBLE);
            binding.valueText2.setVisibility(View.VISIBLE);

            binding.dividerOne.setVisibility(View.GONE);
            binding.valueText1.setVisibility(View.GONE);

            binding.radioGroup.setVisibility(View.GONE);

        }

    }

    /**
     * Sends the current view flags back with RESULT_OK and closes the screen; both the done button
     * and the tilt gesture end here.
     */
    private void returnResult() {

        Intent intent = new Intent();
        intent.putExtra("isDailyUsageSelected", dailyUsageSelected);
        intent.putExtra("isMonthlyUsageSelected", monthlyUsageSelected);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each label comes from AppUtil.getLabel under the "usage" group, with a string resource
     * passed along. radioYearly gets the month label, radioQuarterly the hour label and
     * radioMonthly the day label, and the show methods style the tabs by this mapping.
     */
    private void setLabels() {
        binding.radioYearly.setText(AppUtil.getLabel(getApplicationContext(),
                "usage", "month_text",
                getResources().getString(StringIds.text_month)));

        binding.radioQuarterly.setText(AppUtil.getLabel(getApplicationContext(),
                "usage", "hour_text",
                getResources().getString(StringIds.text_hour)));

        binding.radioMonthly.setText(AppUtil.getLabel(getApplicationContext(),
                "usage", "day_text",
                getResources().getString(StringIds.text_day)));

        binding.valueText3.setText(AppUtil.getLabel(getApplicationContext(),
                "usage", "usage_date_text",
                getResources().getString(StringIds.text_usagedate)));
    }

    /**
     * Replaces the chart with a notice: the title text gets the message, the chart is hidden and
     * noticeRow is shown. Each show method makes the chart visible again before running its own
     * checks.
     */
    @Override
    public void handleError(String message) {
        TextView titleText = binding.titleText;
        titleText.setVisibility(View.VISIBLE);
        barChartView.setVisibility(View.GONE);
        binding.noticeRow.setVisibility(View.VISIBLE);
        titleText.setText(message);
    }

    /**
     * True hides footerLayout and false shows it; every call in this class passes true.
     */
    @Override
    public void hideScaleIndicatorForException(boolean shouldHide) {
        if (shouldHide) {
            binding.footerLayout.setVisibility(View.GONE);
        } else {
            binding.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports the dollarSelected flag loaded from BarChartData.
     */
    @Override
    public boolean isDollarSelected() {
        return dollarSelected;
    }

    /**
     * A tab click switches views only when a different view is chosen. Hourly is switched to when
     * either other flag is set, since both false already means hourly.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == ViewIds.doneButton) {

            returnResult();

        } else if (view.getId() == ViewIds.monthlyTab) {

            if (!monthlyUsageSelected) {
                showMonthlyUsage();
            }
        } else if (view.getId() == ViewIds.dailyTab) {

            if (!dailyUsageSelected) {
                showDailyUsage();
            }

        } else if (view.getId() == ViewIds.hourlyTab) {

            if (monthlyUsageSelected || dailyUsageSelected) {
                showHourlyUsage();
            }

        } else if (view.getId() == ViewIds.resetTabButton || view.getId() == ViewIds.resetTabButtonAlt) {

            applyDefaultTabStyle();
        }
    }

    /**
     * Order matters: the layout and binding come first, then the sensor lookup, then
     * loadBarChartData fills the fields that setupChart reads, and setLabels runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // supportRequestWindowFeature must come before the content view is set, here through
        // DataBindingUtil, because Android rejects window features requested after that.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, LayoutIds.landscape_bar_chart);
        binding.valueText4.setOnClickListener(this);
        binding.radioMonthly.setOnClickListener(this);
        binding.radioYearly.setOnClickListener(this);
        binding.radioQuarterly.setOnClickListener(this);
        binding.chartLayout.setOnClickListener(this);
        binding.summaryLayout.setOnClickListener(this);
        binding.valueText4.setOnClickListener(this);
        binding.graphRow.setOnClickListener(this);
        // Sensors are only looked up here; onStart registers the listener and onStop unregisters
        // it.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }

        loadBarChartData();
        setupChart();
        setLabels();

        // Because the callback is enabled, the system back action is consumed, and the screen is
        // left through returnResult instead.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back press intentionally disabled
            }
        });
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Only accelerometer events are acted on. values[0] is the x axis and values[1] the y axis;
     * absX holds the y reading and absY the x reading. For example, held in landscape with
     * values[0] at 9.5 and values[1] at 0.3, the x reading wins and swipeArmed is set. Turned
     * upright with values[0] at 0.5 and values[1] at 9.6, the y reading wins and exceeds 1.0, so
     * returnResult runs unless graphRow, shown during an hourly fetch, is visible.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == accelerometerSensor) {
            float absX = Math.abs(event.values[1]);
            float absY = Math.abs(event.values[0]);

            if (absX > absY) {
                if (event.values[1] > 1.0f && swipeArmed) {
                    if (binding.graphRow.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    returnResult();
                }
            } else if (event.values[0] > 1.0f) {
                swipeArmed = true;
            }
        }
    }

    /**
     * Registers only the sensors that exist, at normal delay; onStop removes this listener from
     * all of them.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (accelerometerSensor != null) {
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (magneticSensor != null) {
            sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(this);
    }

    /**
     * Listener callback from the chart, set in setupChart; the flags stored here are what
     * returnResult sends back.
     */
    @Override
    public void selectedUSage(boolean monthlyUsageSelected, boolean dailyUsageSelected) {
        this.monthlyUsageSelected = monthlyUsageSelected;
        this.dailyUsageSelected = dailyUsageSelected;
    }

    /**
     * Shows or hides the storm label pair to match the flag, acting only when dividerThree's
     * isShown state differs. isShown is false when the view or any ancestor is not visible, so
     * under a hidden parent a true flag sets both views visible again.
     */
    @Override
    public void updateStormLabel(boolean istormEnable) {

        MyBillTrendsBinding b = binding;
        View dividerThree = b.dividerThree;
        View valueText5 = b.valueText5;

        if (istormEnable && !dividerThree.isShown()) {
            dividerThree.setVisibility(View.VISIBLE);
            valueText5.setVisibility(View.VISIBLE);
        } else if (!istormEnable && dividerThree.isShown()) {

            dividerThree.setVisibility(View.GONE);
            valueText5.setVisibility(View.GONE);
        }
    }
}
