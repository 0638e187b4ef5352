/*
 * Shows an account's energy usage as an animated bar chart with monthly, daily and hourly modes,
 * switched by a radio group. It falls back to message panels when data is missing, carries
 * exception details, is storm-affected or belongs to rate code 46 accounts. onCreateView unpacks
 * the usage response and account from the arguments and configures the chart and banners, then
 * onViewCreated loads the analyzer card. onCheckedChanged keeps the two mode flags, the chart and
 * the visible panels in step, and setMenuVisibility replays the animation when the page becomes
 * visible. Tilting the device to landscape, read from the accelerometer, or tapping the expand
 * icon opens a landscape chart activity whose result reselects the mode.
 */
package app.dashboard;

import app.res.R;

import charts.BarChartData;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseFragment;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.AutoResizeTextView;
import com.ixsanor.fpl.customviews.BarChartViewBase;
import com.ixsanor.fpl.customviews.BarchartView;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.customviews.ToolTipLayout;
import com.ixsanor.fpl.customviews.ToolTipPopup;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.PeltaNoUsage;
import com.ixsanor.fpl.network.responsepojos.DailyUsage;
import com.ixsanor.fpl.network.responsepojos.DailyUsageData;
import com.ixsanor.fpl.network.responsepojos.EnergyManagerModel;
import com.ixsanor.fpl.network.responsepojos.HourlyUsage;
import com.ixsanor.fpl.network.responsepojos.MonthlyUsage;
import com.ixsanor.fpl.network.responsepojos.ResponseEnergyUsage;
import com.ixsanor.fpl.network.responsepojos.UsageDetails;
import com.ixsanor.fpl.uimodule.dashboard.activity.LandscapeBarChartActivity;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AutoEnrollStore;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

/**
 * Implements SensorEventListener for tilt detection and the radio group listener for mode
 * switches. It also implements BarChartListener, so the chart can report the selected mode, ask
 * for the dollar toggle and push storm state back.
 */
public class EnergyUsageFragment extends BaseFragment implements SensorEventListener, RadioGroup.OnCheckedChangeListener, BarChartViewBase.BarChartListener {


    /**
     * Inflated in onCreateView. Most helpers look views up through it, so they must not run before
     * onCreateView has assigned it.
     */
    private View rootView;
    private PopupWindow tooltipPopup;
    private ImageView tooltipCloseButton;
    /**
     * Loaded from R.animator.bar_chart_animation and attached to barChart in onCreateView. It
     * stays null if onCreateView returned before that point, which is why callers check it.
     */
    private AnimatorSet chartAnimator = null;
    /**
     * Registered in onAttach; it launches LandscapeBarChartActivity and routes its result to
     * applyLandscapeResult.
     */
    private ActivityResultLauncher landscapeLauncher;

    private MonthlyUsage monthlyUsage;
    private DailyUsage dailyUsage;
    /**
     * Raw list of HourlyUsage records; only the first element is ever read.
     */
    private List hourlyUsages;
    /**
     * Budget billing usage, charted instead of monthlyUsage in monthly mode when the account is
     * enrolled in budget billing.
     */
    private PeltaNoUsage peltaNoUsage;
    /**
     * Read from the arguments or, failing that, from the application's cached dashboard value for
     * accountNumber.
     */
    private ResponseEnergyUsage energyUsageResponse;
    private AccountDetails accountDetails;
    /**
     * Holds the account number for "FPL" users and the contract account id otherwise. It keys both
     * the cached response lookup and the banner dismiss list.
     */
    private String accountNumber = "";
    private BarchartView barChart;
    private PopupWindow analyzerTooltip;
    /**
     * Target of the analyzer card, filled by loadEnergyAnalyzerLink from stored JSON or from a
     * URLUtil default.
     */
    private String analyzerUrl = "";
    /**
     * While true, setMenuVisibility leaves the chart animation alone, both when showing and when
     * hiding the page.
     */
    private boolean animationDisabled = false;
    /**
     * Last value passed to setMenuVisibility. onCreateView starts the animation only if the page
     * is already visible at that point.
     */
    private boolean menuVisible = false;
    /**
     * Keeps the landscape chart from opening repeatedly while the device stays tilted. It is set
     * when the chart opens or returns, and cleared when the device is held upright again.
     */
    private boolean landscapeHandled = false;
    //Accelerometer Variables
    private Sensor accelerometerSensor, magneticSensor;
    /**
     * Obtained in onCreateView; listeners are registered in onResume and removed in onPause.
     */
    private SensorManager sensorManager;
    private ImageView expandButton;
    private TextViewCustomFont titleText, usageRangeText;
    /**
     * Encodes the current mode: monthly when monthlySelected is true, daily when dailySelected is
     * true, hourly when both are false. Starts in monthly, matching
     * barChart.setMonthlyUsageSelected(true) in onCreateView.
     */
    private boolean dailySelected = false, monthlySelected = true;
    private AutoResizeTextView descriptionText;
    /**
     * Storm warning text built in onCreateView; an empty or null value means no warning banner is
     * shown.
     */
    private String stormBannerMessage = "";

    //Handle the Energy Analyzer Tooltip popup  close button click
    private final View.OnClickListener tooltipCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only reacts to the close image; any other view given this listener is ignored.
            if (v == tooltipCloseButton) {
                tooltipPopup.dismiss();
            }
        }
    };

    //Handle the expand Icon click
    private final View.OnClickListener expandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This path skips the budget billing checks in tryOpenLandscapeChart, so a tap can
            // open the landscape chart where tilting would not. The pager position check in
            // openLandscapeChart still applies.
            if (v == expandButton) {
                openLandscapeChart();
            }
        }
    };

    /**
     * Sends a tracker event labelled with the rate 46 view and a matching custom event. Any
     * failure is swallowed, so onCreateView continues after reporting.
     */
    private void trackEvRateView() {
        try {
            HashMap data = new HashMap();
            data.put("app.error.message", "Usage History | EV Rate 46");
            AnalyticsTracker.trackEventWithSuffix("app.usageview", data);
            AnswerWrapper.CustomEvent("USAGE_HISTORY_EV_RATE_46");
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the chart with the generic not-available message. Carriage returns in the text are
     * replaced by the platform line separator. Unlike showErrorState it leaves the error layout
     * margins untouched. Both hide the hourly button for "GULF" users.
     */
    private void showUnavailableState(View rootView) {
        RelativeLayout detailsContainer = rootView.findViewById(R.id.dashboardUsageLayout);

        // Hide all graph elements
        detailsContainer.findViewById(R.id.legendLayout).setVisibility(View.GONE);
        detailsContainer.findViewById(R.id.barChartView).setVisibility(View.GONE);
        ((TextViewCustomFont) detailsContainer.findViewById(R.id.usage_range_text)).setText("");

        // Show error container
        RelativeLayout usageExceptionLayout = rootView.findViewById(R.id.usageExceptionLayout);
        usageExceptionLayout.setVisibility(View.VISIBLE);

        // Display error message
        TextView usageExceptionText_TextView = rootView.findViewById(R.id.usageExceptionText_TextView);
        usageExceptionText_TextView.setVisibility(View.VISIBLE);

        //Display 'Not available' message
        usageExceptionText_TextView.setText((AppUtil.getMobileText(getActivity(), "Dashboard_exceptionMsg_notAvailable_Android", getString(R.string.dashboard_exceptionMsg_notAvailable_Android))).replaceAll("\r", System.lineSeparator()));
        //hide the hourly option for this user type
        if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("GULF")) {
            rootView.findViewById(R.id.dashboard_hourly_usage).setVisibility(View.GONE);
        }
    }

    /**
     * Used for hourly records that carry exception details. It shows the localized result info in
     * usageExceptionMessageLayout, a different container from usageExceptionLayout, and puts the
     * exception's date, with weekday, in the range label. Expects getExceptionDetails to be
     * non-null.
     */
    private void showHourlyException(View rootView, HourlyUsage hourlyUsage) {
        barChart.setVisibility(View.GONE);
        rootView.findViewById(R.id.legendLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.usageExceptionMessageLayout).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.usageExceptionMessageText)).setText(AppUtil.getLocalizedErrorMessage(hourlyUsage.getExceptionDetails().getResultInfo(), requireContext()));
        ((TextView) rootView.findViewById(R.id.usage_range_text)).setText(AppUtil.formatDateWithWeekday(hourlyUsage.getExceptionDetails().getDate()));
    }


    /**
     * Shows the localized server message only when the result code equals "display" exactly. Null
     * details or any other code fall back to the not-available text. The match is case-sensitive,
     * so "Display" also gets the generic text.
     */
    private void showDailyException(View rootView, DailyUsage.ExceptionDetails usageExceptionDetails) {

        // Built before any view changes so the fallback text is ready for either branch below.
        String notAvailableText = (AppUtil.getMobileText(getActivity(), "Dashboard_exceptionMsg_notAvailable_Android", getString(R.string.dashboard_exceptionMsg_notAvailable_Android))).replaceAll("\r", System.lineSeparator());
        RelativeLayout detailsContainer = rootView.findViewById(R.id.dashboardUsageLayout);
        detailsContainer.findViewById(R.id.legendLayout).setVisibility(View.GONE);
        detailsContainer.findViewById(R.id.barChartView).setVisibility(View.GONE);
        barChart.setVisibility(View.GONE);

        RelativeLayout usageExceptionLayout = rootView.findViewById(R.id.usageExceptionLayout);
        usageExceptionLayout.setVisibility(View.VISIBLE);

        // Display error message
        TextView usageExceptionText_TextView = rootView.findViewById(R.id.usageExceptionText_TextView);
        usageExceptionText_TextView.setVisibility(View.VISIBLE);
        if (usageExceptionDetails != null && usageExceptionDetails.getResultCode().equals("display")) {
            usageExceptionText_TextView.setText(AppUtil.getLocalizedErrorMessage(usageExceptionDetails.getResultInfo(), requireContext()));
        } else {
            usageExceptionText_TextView.setText(notAvailableText);
        }
    }

    /**
     * Makes the same decision as showDailyException, for the monthly exception type.
     */
    private void showMonthlyException(View rootView, MonthlyUsage.ExceptionDetails exceptionDetails) {
        String notAvailableText = (AppUtil.getMobileText(getActivity(), "Dashboard_exceptionMsg_notAvailable_Android", getString(R.string.dashboard_exceptionMsg_notAvailable_Android))).replaceAll("\r", System.lineSeparator());
        RelativeLayout detailsContainer = rootView.findViewById(R.id.dashboardUsageLayout);
        detailsContainer.findViewById(R.id.legendLayout).setVisibility(View.GONE);
        detailsContainer.findViewById(R.id.barChartView).setVisibility(View.GONE);
        barChart.setVisibility(View.GONE);

        RelativeLayout usageExceptionLayout = rootView.findViewById(R.id.usageExceptionLayout);
        usageExceptionLayout.setVisibility(View.VISIBLE);

        // Display error message
        TextView usageExceptionText_TextView = rootView.findViewById(R.id.usageExceptionText_TextView);
        usageExceptionText_TextView.setVisibility(View.VISIBLE);
        if (exceptionDetails != null && exceptionDetails.getResultCode().equals("display")) {
            usageExceptionText_TextView.setText(AppUtil.getLocalizedErrorMessage(exceptionDetails.getResultInfo(), requireContext()));
        } else {
            usageExceptionText_TextView.setText(notAvailableText);
        }
    }

    //Show the EV rate 46 message
    private void showEvRate46Message(View rootView) {
        // Also hides the range label and the mode radio group, so no mode can be chosen while the
        // rate 46 message is shown.
        rootView.findViewById(R.id.usage_range_text).setVisibility(View.GONE);
        rootView.findViewById(R.id.dashboard_rg_usage_chart_during_oop).setVisibility(View.GONE);

        String evRateMsgString = AppUtil.getMobileText(getActivity(), "EV_rate_46_error_message", getString(R.string.EV_rate_46_error_message));

        RelativeLayout detailsContainer = rootView.findViewById(R.id.dashboardUsageLayout);
        detailsContainer.findViewById(R.id.legendLayout).setVisibility(View.GONE);
        detailsContainer.findViewById(R.id.barChartView).setVisibility(View.GONE);
        barChart.setVisibility(View.GONE);
        // The tools row and test_prod_layout are hidden too, which leaves only the message panel
        // in the usage area.
        View windowsToolsLayout = detailsContainer.findViewById(R.id.windows_tools_layout);
        windowsToolsLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.test_prod_layout).setVisibility(View.GONE);
        RelativeLayout usageExceptionLayout = rootView.findViewById(R.id.usageExceptionLayout);
        usageExceptionLayout.setVisibility(View.VISIBLE);

        // Display error message

        TextView usageExceptionText_TextView = rootView.findViewById(R.id.usageExceptionText_TextView);
        usageExceptionText_TextView.setVisibility(View.VISIBLE);
        usageExceptionText_TextView.setText(evRateMsgString);
    }


    /**
     * Runs when LandscapeBarChartActivity returns. landscapeHandled is set first, even for a
     * cancelled result, so the sensor does not reopen the chart until the device is held upright
     * again. On RESULT_OK the mode flags are copied from the extras, and missing keys read as
     * false. Checking the matching radio button then drives onCheckedChanged to redraw. If that
     * button is already checked, the RadioGroup reports no change and the chart keeps its current
     * state.
     */
    private void applyLandscapeResult(ActivityResult result) {
        landscapeHandled = true;

        if (result.getResultCode() != Activity.RESULT_OK) return;

        if (result.getData() != null && result.getData().getExtras() != null) {
            Bundle extras = result.getData().getExtras();
            monthlySelected = extras.getBoolean("isMonthlyUsageSelected");
            dailySelected = extras.getBoolean("isDailyUsageSelected");
        }

        // Re-targets the shared animator at barChart and calls barChart.setOrientation before the
        // radio change redraws the chart.
        chartAnimator.setTarget(barChart);
        barChart.setOrientation();
        animationDisabled = false;

        // Daily wins over monthly if both flags are true; both false selects hourly.
        if (dailySelected) {
            ((RadioButton) rootView.findViewById(R.id.dashboard_daily_usage)).setChecked(true);
            return;
        }

        if (monthlySelected) {
            ((RadioButton) rootView.findViewById(R.id.dashboard_monthly_usage)).setChecked(true);
            return;
        }

        ((RadioButton) rootView.findViewById(R.id.dashboard_hourly_usage)).setChecked(true);
        // Re-applies the storm message after the hourly check. It first hides
        // usageExceptionMessageLayout, which showHourlyException may have shown.
        if (((FPLApplication) requireContext().getApplicationContext()).isHourlyUsageStormEffected()) {
            rootView.findViewById(R.id.usageExceptionMessageLayout).setVisibility(View.GONE);
            showStormHourlyMessage();
        }
    }

    //onClick of the Energy Analyzer layout
    private void onAnalyzeClicked(View view) {

        // Does nothing until accountDetails and its account type are known. "FPL" residential
        // accounts open through openLinkIfNotRedirect, and every other combination uses
        // openLinkWithCid. Analytics then label the account Residential or Business.
        if (accountDetails != null && accountDetails.getAccountType() != null) {
            if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL") && accountDetails.getAccountType().equals("RESIDENTIAL")) {
                AppUtil.openLinkIfNotRedirect(getActivity(), "Analyze My Energy", analyzerUrl, true, false);
            } else {
                AppUtil.openLinkWithCid(getActivity(), "Analyze My Energy", analyzerUrl, false);
            }
            if (accountDetails.getAccountType().equals("RESIDENTIAL")) {
                //residential analytics
                AnswerWrapper.CustomEvent("ENERGY_ANALYZER_RESIDENTIAL_TAPPED");
                HashMap data = new HashMap();
                data.put("app.account.type", "Residential");
                AnalyticsTracker.trackEventWithSuffix("app.account.type", data);
            } else {
                //commercial analytics
                AnswerWrapper.CustomEvent("ENERGY_ANALYZER_COMMERCIAL_TAPPED");
                HashMap data = new HashMap();
                data.put("app.account.type", "Business");
                AnalyticsTracker.trackEventWithSuffix("app.account.type", data);
            }
        }
    }

    //open the Energy Analyzer Tooltip popup
    private void showTooltipAt(int anchorWidth, int popupYOffset, View view) {
        // The x offset is -anchorWidth + popupYOffset, and the y offset is always 60 px below the
        // anchor. For example, with anchorWidth 421 and an offset of 90 px, the popup shifts 331
        // px left.
        analyzerTooltip.showAsDropDown(view, -anchorWidth + popupYOffset, 60);
    }

    //hide the warning message layout
    private void hideFeatureBanner(RelativeLayout warningMessageRelativeLayout, View view) {
        // Hides the banner and adds the account number to the application's list.
        // showWarningBanner checks that list, so the banner stays hidden for this account when it
        // is shown again.
        warningMessageRelativeLayout.setVisibility(View.GONE);
        FPLApplication application = (FPLApplication) FPLApplication.getAppContext();
        application.addDataToFeatureOne(accountNumber);
    }

    //whether to open the landscapeBarChartActivity or not
    private void tryOpenLandscapeChart() {

        // For budget billing accounts, tilting opens the chart only when budget data exists and
        // has no exception details. Other accounts skip both checks. accountDetails must be
        // non-null here.
        if (accountDetails.getBbEnrollStatusIsEnrolled() && peltaNoUsage == null) return;
        if (accountDetails.getBbEnrollStatusIsEnrolled() && peltaNoUsage.getExceptionDetails() != null)
            return;
        openLandscapeChart();
    }

    /**
     * Budget billing variant of the usage-type analytics, sent in place of the monthly event.
     */
    private void trackPeltaNoView() {
        HashMap data = new HashMap();
        data.put("app.peltano.type", "Budget Billing Usage Graph");
        AnalyticsTracker.trackEventWithSuffix("app.peltano", data);
        AnswerWrapper.CustomEvent("USAGE_TYPE_CHANGED", "enabled_value", "BBMONTHLY");
    }

    // Set the Analytics Event when Portrait Chart is Rendered.
    private void trackUsageType() {
        // Reports the mode currently selected. Monthly on a budget billing account sends only the
        // budget event and returns early. Any exception is swallowed, so analytics cannot break a
        // mode switch.
        try {
            HashMap data = new HashMap();
            String type = "";
            if (dailySelected) {
                data.put("app.usageview.type", "Daily");
                type = "DAILY";
            } else if (monthlySelected) {
                data.put("app.usageview.type", "Monthly");
                type = "MONTHLY";
                if (accountDetails.getBbEnrollStatusIsEnrolled()) {
                    trackPeltaNoView();
                    return;
                }

            } else {
                data.put("app.usageview.type", "Hourly");
                type = "HOURLY";
            }
            AnalyticsTracker.trackEventWithSuffix("app.usageview", data);

            AnswerWrapper.CustomEvent("USAGE_TYPE_CHANGED", "enabled-value", type);

        } catch (Exception e) {
        }
    }

    /**
     * Hands the first hourly record to the chart whether or not it carries exception details. It
     * then steps a date back six times with AppUtil.getPreviousDay, starting from the record's own
     * date. A parse failure is logged, and the loop continues from the last date that parsed.
     */
    private void setupHourlyChart() {
        try {

            if (hourlyUsages != null && !hourlyUsages.isEmpty() && ((HourlyUsage) hourlyUsages.get(0)).getExceptionDetails() == null) {
                barChart.setHourlyUsage((HourlyUsage) hourlyUsages.get(0));
                String date = ((HourlyUsage) hourlyUsages.get(0)).getDate();

                for (int i = 1; i < 7; i++) {
                    try {
                        date = AppUtil.getPreviousDay(date);

                    } catch (ParseException e) {
                        AppLog.logTrace(e.getMessage());
                    }
                }

            } else {
                // Here the record carries exception details, so stepping starts from the
                // exception's date instead.
                if (hourlyUsages != null && !hourlyUsages.isEmpty() && ((HourlyUsage) hourlyUsages.get(0)).getExceptionDetails() != null) {
                    barChart.setHourlyUsage((HourlyUsage) hourlyUsages.get(0));
                    String date = ((HourlyUsage) hourlyUsages.get(0)).getExceptionDetails().getDate();
                    for (int i = 1; i < 7; i++) {
                        try {
                            date = AppUtil.getPreviousDay(date);

                        } catch (ParseException e) {
                            AppLog.logTrace(e.getMessage());
                        }
                    }

                }
            }
        } catch (Exception e) {
            AppLog.logTrace(e.getMessage());
        }
    }

    /**
     * Resets the usage area to the plain chart state: chart, legend and test_prod_layout visible,
     * both message containers hidden. onCheckedChanged calls it before deciding, so a later
     * message panel overrides it.
     */
    private void showChartViews() {
        rootView.findViewById(R.id.dashboardUsageLayout).setVisibility(View.VISIBLE);
        barChart.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.legendLayout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.usageExceptionLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.usageExceptionText_TextView).setVisibility(View.GONE);
        rootView.findViewById(R.id.usageExceptionMessageLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.test_prod_layout).setVisibility(View.VISIBLE);
    }
    /**
     * Ends a running animation before the reset, so the new run starts from the chart's initial
     * state instead of overlapping the old one. Returns early once the fragment is detached.
     */
    private void restartChartAnimation() {
        if (getActivity() == null) return;

        if (chartAnimator != null && chartAnimator.isRunning()) chartAnimator.end();

        if (barChart != null) {
            barChart.reset();
            barChart.invalidate();
        }

        if (chartAnimator != null) chartAnimator.start();
    }

    //open the landscape chart activity
    private void openLandscapeChart() {
        // Opens only when a parent UsageFragment reports pager position 2; with no parent fragment
        // this check is skipped.
        UsageFragment usageFragment = (UsageFragment) getParentFragment();
        if (usageFragment != null && usageFragment.getPagerPosition() != 2) return;

        if (getActivity() != null && !getActivity().isFinishing()) {
            // Mode flags, dollar toggle, response and account go onto the application object
            // rather than into intent extras. The dollar flag is false unless the host is
            // HomeActivity with dollars selected.
            BarChartData data = new BarChartData();
            data.setMonthlyUsageSelected(monthlySelected);
            data.setDailyUsageSelected(dailySelected);
            data.setDollarSelected(getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).isDollarSelected());
            data.setEnergyUsage(energyUsageResponse);
            data.setAccountDetails(accountDetails);
            ((FPLApplication) getActivity().getApplication()).setBarChartData(data);

            Intent intent = new Intent(getActivity(), LandscapeBarChartActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a LandscapeBarChartActivity already at the top of
            // the task instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            landscapeLauncher.launch(intent);
        }
    }

    // Method to show/hide Budget Billing labels
    private void toggleBudgetLabels(boolean isEnrolledAndMonthly) {
        // Budget billing labels replace the usage length label and the average temperature only
        // when the account is enrolled and the caller passes true, which callers use for monthly
        // mode. Any other case restores the normal labels. Does nothing before the view exists.
        if (rootView != null) {
            if (accountDetails != null && accountDetails.getBbEnrollStatusIsEnrolled() && isEnrolledAndMonthly) {
                rootView.findViewById(R.id.budget_chart_length_text).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.budget_chart_type_text).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.usage_chart_length_text).setVisibility(View.GONE);
                rootView.findViewById(R.id.avgTemperatureTextView).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.budget_chart_length_text).setVisibility(View.GONE);
                rootView.findViewById(R.id.budget_chart_type_text).setVisibility(View.GONE);
                rootView.findViewById(R.id.usage_chart_length_text).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.avgTemperatureTextView).setVisibility(View.VISIBLE);
            }
        }
    }

    //setup html text for TextView
    private void setHtmlText(TextViewCustomFont textView, String html) {
        // Older platforms lack the flags overload of Html.fromHtml, hence the SDK check. Every
        // URLSpan is swapped for a UsageLinkSpan, and LinkMovementMethod is set so taps on those
        // spans are delivered. Any failure leaves the view's previous text in place.
        try {
            Spanned spanned;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            else spanned = Html.fromHtml(html);

            SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
            URLSpan[] urls = builder.getSpans(0, spanned.length(), URLSpan.class);
            for (URLSpan urlSpan : urls) {
                replaceUrlSpan(builder, urlSpan);
            }

            textView.setText(builder);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception ignored) {
        }
    }

    //setup energy analyzer tooltip popup
    private void setupAnalyzerTooltip(ViewGroup container) {
        // Sizes come from the screen width in pixels. For example, on a 1080 px wide screen the
        // tooltip is 702 px wide, the anchor width is 421 px and the arrow sits at 351 px, halfway
        // across.
        float screenWidthDp = requireActivity().getResources().getDisplayMetrics().widthPixels;
        int tooltipWidth = (int) (screenWidthDp * 0.65f);
        int anchorViewWidth = (int) (screenWidthDp * 0.39f);
        int popupOffsetY = convertDpToPx(requireActivity(), 30);

        ImageButton imageView = rootView.findViewById(R.id.energy_analyzer_tooltip_imageview);
        ToolTipLayout layout = (ToolTipLayout) LayoutInflater.from(requireActivity())
                .inflate(R.layout.usage_energy_analyzer_tooltip, container, false);
        layout.setArrowPosition((int) (tooltipWidth * 0.5f));

        analyzerTooltip = ToolTipPopup.create(requireActivity(), layout);
        analyzerTooltip.setWidth(tooltipWidth);

        TextViewCustomFont description = layout.findViewById(R.id.energy_analyzer_tooltip_description_textview);
        // Passed as the default for the "Bill_Usage_ToolTip_Alert" key. Its link becomes a
        // UsageLinkSpan in setHtmlText.
        String fallback = "<b>Note:</b> State regulators approved new Example Power rates. " +
                "Learn about the changes to your bill and ways to save." +
                "<a href=\"https://www.power.example/rates/2023-bills.html\"> Learn more.</a> " +
                "This chart is a tool to help you manage energy usage by day or month and is " +
                "not a predictor of your actual bill. In addition, because we bill customers on " +
                "a month to month reading and not daily readings, there may be discrepancies at the " +
                "daily level. The chart below does not include additional " +
                "programs and miscellaneous services. Usage data may take 12-48 hours to appear on the chart.";
        setHtmlText(description, AppUtil.getMobileText(getActivity(), "Bill_Usage_ToolTip_Alert", fallback));

        // The popup appears only on tap, using the sizes captured once here; the lambda keeps
        // those values rather than recomputing them.
        imageView.setOnClickListener(view -> showTooltipAt(anchorViewWidth, popupOffsetY, view));
    }

    //load the energy analyzer link and data from the sharedpreference
    private void loadEnergyAnalyzerLink() {
        // Picks stored banner JSON by user type and account type: "GULF" reads the checkup banners
        // and "FPL" the analyzer banners. If nothing is stored, or the user type is neither,
        // defaults from URLUtil and string resources are used; with no account type, those are the
        // commercial defaults. Otherwise title, description and URL come from the stored JSON.
        // Needs titleText and descriptionText from onCreateView.
        String dataFromSher = "";
        if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("GULF") && accountDetails != null && accountDetails.getAccountType() != null) {
            if (accountDetails.getAccountType().equals("RESIDENTIAL")) {
                dataFromSher = AutoEnrollStore.getResidentialCheckupBanner(requireActivity());
            } else {
                dataFromSher = AutoEnrollStore.getCommercialCheckupBanner(requireActivity());
            }
        } else if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL") && accountDetails != null && accountDetails.getAccountType() != null) {
            if (accountDetails.getAccountType().equals("RESIDENTIAL")) {
                dataFromSher = AutoEnrollStore.getResidentialAnalyzerBanner(requireActivity());
            } else {
                dataFromSher = AutoEnrollStore.getCommercialAnalyzerBanner(requireActivity());
            }
        }
        AppLog.logVerbose("Energy Analyzer From SP", dataFromSher);
        if (dataFromSher == null || dataFromSher.isEmpty()) {
            if (accountDetails != null && accountDetails.getAccountType() != null && accountDetails.getAccountType().equals("RESIDENTIAL")) {
                analyzerUrl = URLUtil.getLink(URLUtil.WebEndPoint.ENERGY_ANALYZER_RESIDENTIAL_URL);
                if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("GULF")) {
                    descriptionText.setText(AppUtil.getMobileText(getActivity(), "Energy_Analyzer_residential_description", getString(R.string.Energy_Analyzer_residential_description_gulf)));
                    titleText.setText(getString(R.string.energy_analyzer_title_res));
                } else {
                    descriptionText.setText(AppUtil.getMobileText(getActivity(), "Energy_Analyzer_residential_description", getString(R.string.Energy_Analyzer_residential_description)));
                    titleText.setText(getString(R.string.energy_analyzer_title_residential));
                }
            } else {
                analyzerUrl = URLUtil.getLink(URLUtil.WebEndPoint.ENERGY_ANALYZER_COMMERCIAL_URL);
                if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("GULF")) {
                    titleText.setText(getString(R.string.energy_analyzer_title_res));
                    descriptionText.setText(AppUtil.getMobileText(getActivity(), "Energy_Analyzer_commercial_description", getString(R.string.Energy_Analyzer_commercial_description_gulf)));
                } else {
                    titleText.setText(getString(R.string.energy_analyzer_title_commercial));
                    descriptionText.setText(AppUtil.getMobileText(getActivity(), "Energy_Analyzer_commercial_description", getString(R.string.Energy_Analyzer_commercial_description)));
                }
            }
        } else {
            // Gson maps the stored JSON onto EnergyManagerModel; fields absent from the JSON stay
            // null.
            EnergyManagerModel energyAnalyzerResponse = new Gson().fromJson(dataFromSher, EnergyManagerModel.class);
            titleText.setText(energyAnalyzerResponse.getTitle());
            descriptionText.setText(energyAnalyzerResponse.getDescription());
            analyzerUrl = energyAnalyzerResponse.getUrl();
        }
        AppLog.logVerbose("Energy Analyzer Link", analyzerUrl);
    }


    //update the label below the chart
    private void updateRangeLabel() {
        // Builds the label under the chart from the data for the current mode, or clears it when
        // that data is empty. Any exception, such as a null accountDetails, is swallowed and
        // leaves the label as it was.
        try {
            if (monthlySelected) {
                if (accountDetails.getBbEnrollStatusIsEnrolled()) {
                    if (peltaNoUsage != null && peltaNoUsage.getUsageList() != null && !peltaNoUsage.getUsageList().isEmpty()) {
                        // Spans at most four months. With six entries min(6,4) is 4, so the label
                        // reads entry 3's expanded month, a dash, then entry 0's month.
                        int totalUsage = Math.min(peltaNoUsage.getUsageList().size(), 4);
                        String newRestOfRange = AppUtil.expandMonthAbbreviation(((PeltaNoUsage.PeltaNoDetails) peltaNoUsage.getUsageList().get(totalUsage - 1)).getBillingMonth()) +
                                " - " + AppUtil.expandMonthAbbreviation(((PeltaNoUsage.PeltaNoDetails) peltaNoUsage.getUsageList().get(0)).getBillingMonth());
                        usageRangeText.setText(newRestOfRange);
                    } else {
                        usageRangeText.setText("");
                    }
                } else {
                    // Applies the same four-month window to the regular monthly list.
                    if (monthlyUsage != null && monthlyUsage.getUsageList() != null && !monthlyUsage.getUsageList().isEmpty()) {

                        int totalUsage = Math.min(monthlyUsage.getUsageList().size(), 4);
                        String newRestOfRange = AppUtil.expandMonthAbbreviation(((UsageDetails) monthlyUsage.getUsageList().get(totalUsage - 1)).getBillingMonth()) +
                                " - " + AppUtil.expandMonthAbbreviation(((UsageDetails) monthlyUsage.getUsageList().get(0)).getBillingMonth());
                        usageRangeText.setText(newRestOfRange);
                    } else {
                        usageRangeText.setText("");
                    }
                }
            } else if (dailySelected) {
                if (dailyUsage != null && dailyUsage.getData() != null && !dailyUsage.getData().isEmpty()) {

                    // Spans up to seven entries, but entry 0 comes first. For example, with ten
                    // entries the label reads entry 0's month and day, a dash, then entry 6's
                    // month and day.
                    int totalUsage = Math.min(dailyUsage.getData().size(), 7);
                    String newRestOfRange = AppUtil.expandMonthAbbreviation(((DailyUsageData) dailyUsage.getData().get(totalUsage - 1)).getBillingMonth()) + " " +
                            ((DailyUsageData) dailyUsage.getData().get(totalUsage - 1)).getBillingDay();
                    newRestOfRange = AppUtil.expandMonthAbbreviation(((DailyUsageData) dailyUsage.getData().get(0)).getBillingMonth()) + " " +
                            ((DailyUsageData) dailyUsage.getData().get(0)).getBillingDay() + " - " + newRestOfRange;

                    usageRangeText.setText(newRestOfRange);
                } else {
                    usageRangeText.setText("");
                }
            } else {
                // Hourly shows only the first record's date with its weekday.
                if (hourlyUsages != null && !hourlyUsages.isEmpty() && hourlyUsages.get(0) != null) {
                    String newRestOfRange = AppUtil.formatDateWithWeekday(((HourlyUsage) hourlyUsages.get(0)).getDate());
                    usageRangeText.setText(newRestOfRange);
                } else {
                    usageRangeText.setText("");
                }
            }
        }catch (Exception exception){
            //Do nothing
        }
    }

    //show the warning message layout
    private void showWarningBanner(View rootView, String warningMessage) {
        // The banner is visible unless this account was dismissed through hideFeatureBanner. The
        // HTML text is set either way, and the close listener is attached again on every call.
        RelativeLayout warningMessageRelativeLayout = rootView.findViewById(R.id.warningLayout);
        FPLApplication application = (FPLApplication) FPLApplication.getAppContext();

        if (!application.getFeatureOneList().contains(accountNumber)) {
            warningMessageRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            warningMessageRelativeLayout.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextViewCustomFont) rootView.findViewById(R.id.warning_message_text)).setText(Html.fromHtml(warningMessage, Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextViewCustomFont) rootView.findViewById(R.id.warning_message_text)).setText(Html.fromHtml(warningMessage));
        }
        rootView.findViewById(R.id.closeWarningBanner).setOnClickListener(closeTapView ->
                hideFeatureBanner(warningMessageRelativeLayout, closeTapView));

    }

    // Code to handle the Error case Layout
    private void showErrorState(View rootView) {
        // Like showUnavailableState, but also sets 20 dp margins on the error layout; with density
        // 2.0 that is 40 px on each side. Used when the response is missing or onCreateView
        // throws.
        RelativeLayout detailsContainer = rootView.findViewById(R.id.dashboardUsageLayout);
        detailsContainer.findViewById(R.id.legendLayout).setVisibility(View.GONE);
        detailsContainer.findViewById(R.id.barChartView).setVisibility(View.GONE);
        ((TextViewCustomFont) detailsContainer.findViewById(R.id.usage_range_text)).setText("");

        RelativeLayout usageExceptionLayout = rootView.findViewById(R.id.usageExceptionLayout);
        usageExceptionLayout.setVisibility(View.VISIBLE);

        // 20dp margins around the error layout
        final int contentPadding = (int) (20 * getResources().getDisplayMetrics().density);
        ViewGroup.MarginLayoutParams usageExceptionLayoutParams = (ViewGroup.MarginLayoutParams) usageExceptionLayout.getLayoutParams();
        usageExceptionLayoutParams.setMargins(contentPadding, contentPadding, contentPadding, contentPadding);
        usageExceptionLayout.setLayoutParams(usageExceptionLayoutParams);

        // Display error message
        TextView usageExceptionText_TextView = rootView.findViewById(R.id.usageExceptionText_TextView);
        usageExceptionText_TextView.setVisibility(View.VISIBLE);

        //Display 'Not available' message
        usageExceptionText_TextView.setText((AppUtil.getMobileText(getActivity(), "Dashboard_exceptionMsg_notAvailable_Android", getString(R.string.dashboard_exceptionMsg_notAvailable_Android))).replaceAll("\r", System.lineSeparator()));

        //hide the hourly option for this user type
        if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("GULF")) {
            rootView.findViewById(R.id.dashboard_hourly_usage).setVisibility(View.GONE);
        }
    }

    //show local storm message for hourly mode if applicable
    private void showStormHourlyMessage() {
        // Hides the legend and chart and shows the hourly storm text. An analytics event is sent
        // every time this runs, including when applyLandscapeResult shows it again.
        RelativeLayout detailsContainer = rootView.findViewById(R.id.dashboardUsageLayout);

        detailsContainer.findViewById(R.id.legendLayout).setVisibility(View.GONE);
        detailsContainer.findViewById(R.id.barChartView).setVisibility(View.GONE);
        RelativeLayout usageExceptionLayoutError = rootView.findViewById(R.id.usageExceptionLayout);

        usageExceptionLayoutError.setVisibility(View.VISIBLE);
        TextView usageExceptionText_TextViewError = rootView.findViewById(R.id.usageExceptionText_TextView);
        usageExceptionText_TextViewError.setVisibility(View.VISIBLE);

        usageExceptionText_TextViewError.setText(AppUtil.getMobileText(getContext(), "stormUsage_stormEffected_hourlyUsageMessage",
                getResources().getString(R.string.stormUsage_stormEffected_hourlyUsageMessage)));

        //send analytics event for storm hourly usage
        AnswerWrapper.CustomEvent("USAGE_STORM_IMPACTED_HOURLY");
        HashMap data = new HashMap();
        data.put("app.usageview.type", "Storm Impacted Hourly");
        AnalyticsTracker.trackEventWithSuffix("app.usageview", data);
    }

    //show local storm message for daily mode if applicable
    private void showStormDailyMessage() {
        // Daily counterpart of showStormHourlyMessage, with its own text key and analytics event.
        RelativeLayout detailsContainer = rootView.findViewById(R.id.dashboardUsageLayout);

        detailsContainer.findViewById(R.id.legendLayout).setVisibility(View.GONE);
        detailsContainer.findViewById(R.id.barChartView).setVisibility(View.GONE);
        RelativeLayout usageExceptionLayoutError = rootView.findViewById(R.id.usageExceptionLayout);

        usageExceptionLayoutError.setVisibility(View.VISIBLE);
        TextView usageExceptionText_TextViewError = rootView.findViewById(R.id.usageExceptionText_TextView);
        usageExceptionText_TextViewError.setVisibility(View.VISIBLE);

        usageExceptionText_TextViewError.setText(AppUtil.getMobileText(getContext(), "stormUsage_stormEffected_dailyUsageMessage",
                getResources().getString(R.string.stormUsage_stormEffected_dailyUsageMessage)));

        //send analytics event for storm daily usage
        AnswerWrapper.CustomEvent("USAGE_STORM_IMPACTED_DAILY");
        HashMap data = new HashMap();
        data.put("app.usageview.type", "Storm Impacted Daily");
        AnalyticsTracker.trackEventWithSuffix("app.usageview", data);
    }

    // Apply the label in the Usage Details Screen
    private void applyChartLabels() {
        ((TextViewCustomFont) rootView.findViewById(R.id.labelusePatternTextView)).setText(AppUtil.getLabel(requireContext(), "usage",
                "more_about_chart_text", getResources().getString(R.string.more_about_the_chart)));
        ((TextViewCustomFont) rootView.findViewById(R.id.budget_chart_type_text)).setText(AppUtil.getLabel(requireContext(), "usage",
                "Budget_Billing_Chart", getResources().getString(R.string.budget_billing_chart)));
        ((TextViewCustomFont) rootView.findViewById(R.id.usage_chart_type_text)).setText(AppUtil.getLabel(requireContext(), "usage",
                "usage_chart", getResources().getString(R.string.usage_chart)));
        ((TextViewCustomFont) rootView.findViewById(R.id.usage_estimated_text)).setText(AppUtil.getLabel(requireContext(), "usage",
                "dashboard_info_storm", getResources().getString(R.string.dashboard_info_storm)));
        ((TextViewCustomFont) rootView.findViewById(R.id.avgTemperatureTextView)).setText(AppUtil.getLabel(requireContext(), "usage",
                "avg_temp_text", getResources().getString(R.string.avg_temp_text)));
        ((RadioButton) rootView.findViewById(R.id.dashboard_daily_usage)).setText(AppUtil.getLabel(requireContext(), "usage",
                "day_text", getResources().getString(R.string.day_text)));
        ((RadioButton) rootView.findViewById(R.id.dashboard_hourly_usage)).setText(AppUtil.getLabel(requireContext(), "usage",
                "hour_text", getResources().getString(R.string.hour_text)));
        ((RadioButton) rootView.findViewById(R.id.dashboard_monthly_usage)).setText(AppUtil.getLabel(requireContext(), "usage",
                "month_text", getResources().getString(R.string.month_text)));
    }

    /**
     * Swaps one URLSpan for a UsageLinkSpan over the same range with the same flags. Start, end
     * and flags are read while the old span is still attached; the new span is set before the old
     * one is removed.
     */
    protected void replaceUrlSpan(SpannableStringBuilder builder, URLSpan urlSpan) {
        int start = builder.getSpanStart(urlSpan);
        int end = builder.getSpanEnd(urlSpan);
        int flags = builder.getSpanFlags(urlSpan);
        UsageLinkSpan clickable = new UsageLinkSpan(this, urlSpan);
        builder.setSpan(clickable, start, end, flags);
        builder.removeSpan(urlSpan);
    }

    /**
     * Reports the host's dollar toggle. When the host is not HomeActivity, the chart is told that
     * dollars are selected.
     */
    @Override
    public boolean isDollarSelected() {
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            return ((HomeActivity) getActivity()).isDollarSelected();
        }
        return true;

    }

    /**
     * Accuracy changes do not affect the orientation check.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do nothing
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // registerForActivityResult must be called before the fragment is created, so the launcher
        // is registered here rather than when the chart is opened.
        landscapeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::applyLandscapeResult);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ignored once detached. Each branch restyles the buttons, sets the mode flags and resets
        // the chart area with showChartViews. It then either animates the chart or shows one
        // message panel. Any exception is logged, and the remaining steps are skipped.
        if (getActivity() == null)
            return;

        try {
            if (checkedId == R.id.dashboard_monthly_usage) {
                // Monthly mode allows the budget labels. Storm labels show only for "FPL" users.
                toggleBudgetLabels(true);

                rootView.findViewById(R.id.dashboard_monthly_usage).setBackgroundResource(R.drawable.month_usage_select_shap);
                ((RadioButton) (rootView.findViewById(R.id.dashboard_monthly_usage)))
                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                if (AppWidePreferences.getUserType(getActivity()).equals("FPL")) {
                    rootView.findViewById(R.id.dashboard_daily_usage).setBackgroundResource(R.drawable.day_usage_unselect_shap_new);
                    rootView.findViewById(R.id.dashboard_hourly_usage).setBackgroundResource(R.drawable.day_usage_unselect_shap);
                    ((RadioButton) (rootView.findViewById(R.id.dashboard_hourly_usage)))
                            .setTextColor(ContextCompat.getColor(getActivity(), R.color.buttonHolo));
                } else {
                    rootView.findViewById(R.id.dashboard_daily_usage).setBackgroundResource(R.drawable.day_usage_unselect_shap);
                }
                ((RadioButton) (rootView.findViewById(R.id.dashboard_daily_usage)))
                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.buttonHolo));

                // Set before the data checks, so updateRangeLabel and trackUsageType see monthly
                // mode.
                dailySelected = false;
                monthlySelected = true;

                // Cleared first; updateRangeLabel refills it only on the paths that call it.
                usageRangeText.setText("");
                if (AppWidePreferences.getUserType(getActivity()).equals("FPL")) {
                    rootView.findViewById(R.id.storm_label_layout).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.usage_estimated_text).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.storm_label_layout).setVisibility(View.GONE);
                    rootView.findViewById(R.id.usage_estimated_text).setVisibility(View.GONE);

                }
                showChartViews();

                // Rate 46 accounts get the range label and then the rate message instead of a
                // chart. accountDetails and its rate code must be non-null; otherwise the catch
                // below ends the handler.
                if ((accountDetails.getRateCode().equalsIgnoreCase("46"))
                        || (accountDetails.getRateCode().equalsIgnoreCase("FERSEV_46"))) {
                    updateRangeLabel();
                    showEvRate46Message(rootView);
                } else {

                    if (accountDetails.getBbEnrollStatusIsEnrolled()) {
                        // Budget accounts get a chart only when budget data has entries and no
                        // exception details; otherwise the generic message shows.
                        if (peltaNoUsage != null && peltaNoUsage.getUsageList() != null && !peltaNoUsage.getUsageList().isEmpty() && peltaNoUsage.getExceptionDetails() == null) {
                            barChart.setDailyUsageSelected(false);
                            barChart.setMonthlyUsageSelected(true);
                            restartChartAnimation();
                            updateRangeLabel();

                        } else {
                            showUnavailableState(rootView);
                            (rootView.findViewById(R.id.test_prod_layout)).setVisibility(View.GONE);
                        }

                    } else {
                        // Regular accounts get a chart when monthly data has no exception details.
                        // With no data they get the generic message, and otherwise the server
                        // message through showMonthlyException.
                        if (monthlyUsage != null && monthlyUsage.getExceptionDetails() == null) {
                            barChart.setDailyUsageSelected(false);
                            barChart.setMonthlyUsageSelected(true);
                            restartChartAnimation();
                            updateRangeLabel();
                        } else if (monthlyUsage == null) {
                            (rootView.findViewById(R.id.test_prod_layout)).setVisibility(View.GONE);
                            showUnavailableState(rootView);
                        } else {
                            (rootView.findViewById(R.id.test_prod_layout)).setVisibility(View.GONE);
                            showMonthlyException(rootView, monthlyUsage.getExceptionDetails());
                        }
                    }
                }
            } else if (checkedId == R.id.dashboard_daily_usage) {
                // Daily mode never shows the budget labels.
                toggleBudgetLabels(false);
                if (AppWidePreferences.getUserType(getActivity()).equals("FPL")) {
                    rootView.findViewById(R.id.dashboard_daily_usage).setBackgroundResource(R.drawable.day_usage_select_shap_new);

                    rootView.findViewById(R.id.dashboard_hourly_usage).setBackgroundResource(R.drawable.day_usage_unselect_shap);
                    ((RadioButton) (rootView.findViewById(R.id.dashboard_hourly_usage)))
                            .setTextColor(ContextCompat.getColor(getActivity(), R.color.buttonHolo));
                } else {
                    rootView.findViewById(R.id.dashboard_daily_usage).setBackgroundResource(R.drawable.day_usage_select_shap);
                }
                ((RadioButton) (rootView.findViewById(R.id.dashboard_daily_usage)))
                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                rootView.findViewById(R.id.dashboard_monthly_usage).setBackgroundResource(R.drawable.month_usage_unselect_shap);
                ((RadioButton) (rootView.findViewById(R.id.dashboard_monthly_usage)))
                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.buttonHolo));

                showChartViews();

                // Set after showChartViews but before updateRangeLabel, which reads them to build
                // the daily range.
                dailySelected = true;
                monthlySelected = false;

                if (AppWidePreferences.getUserType(getActivity()).equals("FPL")) {
                    rootView.findViewById(R.id.storm_label_layout).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.usage_estimated_text).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.storm_label_layout).setVisibility(View.GONE);
                    rootView.findViewById(R.id.usage_estimated_text).setVisibility(View.GONE);

                }
                updateRangeLabel();

                if ((accountDetails.getRateCode().equalsIgnoreCase("46")) || (accountDetails.getRateCode().equalsIgnoreCase("FERSEV_46"))) {
                    showEvRate46Message(rootView);
                } else {
                    if (dailyUsage != null && dailyUsage.getExceptionDetails() == null) {
                        // Data flagged as storm-affected for the week shows the daily storm
                        // message instead of the chart.
                        if (AppUtil.isWeeklyStormEffected(dailyUsage)) {
                            showStormDailyMessage();
                        } else {

                            barChart.setDailyUsageSelected(true);
                            barChart.setMonthlyUsageSelected(false);
                            restartChartAnimation();
                        }

                    } else if (dailyUsage == null) {
                        (rootView.findViewById(R.id.test_prod_layout)).setVisibility(View.GONE);
                        showUnavailableState(rootView);

                    } else {
                        showDailyException(rootView, dailyUsage.getExceptionDetails());
                        (rootView.findViewById(R.id.test_prod_layout)).setVisibility(View.GONE);

                    }
                }
            } else {
                // Computed before any view changes; storm-affected daily data also suppresses the
                // hourly chart below.
                boolean isDailyStormEffected = AppUtil.hasStormEffectedData(dailyUsage);


                //hourly
                toggleBudgetLabels(false);
                // The hourly button is hidden for "GULF" users in onCreateView, and only "FPL"
                // users get restyled buttons here.
                if (AppWidePreferences.getUserType(getActivity()).equals("FPL")) {
                    rootView.findViewById(R.id.dashboard_daily_usage).setBackgroundResource(R.drawable.day_usage_unselect_shap_new);
                    ((RadioButton) (rootView.findViewById(R.id.dashboard_daily_usage)))
                            .setTextColor(ContextCompat.getColor(getActivity(), R.color.buttonHolo));

                    rootView.findViewById(R.id.dashboard_hourly_usage).setBackgroundResource(R.drawable.day_usage_select_shap);
                    ((RadioButton) (rootView.findViewById(R.id.dashboard_hourly_usage)))
                            .setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                    rootView.findViewById(R.id.dashboard_monthly_usage).setBackgroundResource(R.drawable.month_usage_unselect_shap);
                    ((RadioButton) (rootView.findViewById(R.id.dashboard_monthly_usage)))
                            .setTextColor(ContextCompat.getColor(getActivity(), R.color.buttonHolo));
                }


                // Storm estimate labels never show in hourly mode.
                rootView.findViewById(R.id.storm_label_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.usage_estimated_text).setVisibility(View.GONE);

                dailySelected = false;
                monthlySelected = false;

                updateRangeLabel();
                showChartViews();

                // In hourly mode the storm checks come before the rate 46 message, the reverse of
                // the daily branch.
                if (isDailyStormEffected || ((FPLApplication) requireContext().getApplicationContext()).isHourlyUsageStormEffected()) {
                    showStormHourlyMessage();
                } else {
                    if ((accountDetails.getRateCode().equalsIgnoreCase("46")) || (accountDetails.getRateCode().equalsIgnoreCase("FERSEV_46"))) {
                        showEvRate46Message(rootView);
                    } else {
                        // Draws the chart only when the first record has non-empty data, no storm
                        // within its week, and a non-zero charge range. A record whose max and min
                        // billing charge are both 0.0 shows the generic message instead.
                        if (hourlyUsages != null && !hourlyUsages.isEmpty() && ((HourlyUsage) hourlyUsages.get(0)).getData() != null
                                && !((HourlyUsage) hourlyUsages.get(0)).getData().isEmpty()) {

                            if (AppUtil.hasStormWithinWeek(getActivity(), accountDetails, ((HourlyUsage) hourlyUsages.get(0)).getDate())) {
                                showStormHourlyMessage();
                            } else {
                                if (((HourlyUsage) hourlyUsages.get(0)).getMaxBillingCharge() == 0.0
                                        && ((HourlyUsage) hourlyUsages.get(0)).getMinBillingCharge() == 0.0) {
                                    showUnavailableState(rootView);
                                } else {

                                    barChart.setDailyUsageSelected(false);
                                    barChart.setMonthlyUsageSelected(false);
                                    restartChartAnimation();
                                }
                            }
                        } else if (hourlyUsages != null && !hourlyUsages.isEmpty() && ((HourlyUsage) hourlyUsages.get(0)) != null) {
                            // A first record without data is treated as an exception record.
                            showHourlyException(rootView, (HourlyUsage) hourlyUsages.get(0));
                            (rootView.findViewById(R.id.test_prod_layout)).setVisibility(View.GONE);
                        } else {
                            showUnavailableState(rootView);
                            (rootView.findViewById(R.id.test_prod_layout)).setVisibility(View.GONE);

                        }
                    }
                }
            }
            // Reached after every branch that did not throw, so analytics follow each mode change.
            trackUsageType();
        } catch (Exception e) {
            AppLog.logTrace(e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        // Labels are applied before anything else, so they are set even when the arguments are
        // missing and the method returns early.
        rootView = inflater.inflate(R.layout.dashboard_fragment_usage2, container, false);

        applyChartLabels();

        try {
            // Without a host or arguments only the bare layout is returned. Most fields then stay
            // null, and setupAnalyzerTooltip is skipped.
            if (getActivity() == null || getArguments() == null) {
                return rootView;
            }
            energyUsageResponse = getArguments().getParcelable("responseEnergyUsage");
            accountDetails = getArguments().getParcelable("accountDetails");
            // accountDetails is read here without a null check, so the arguments must carry it.
            if (AppWidePreferences.getUserType(requireContext()).equals("FPL")) {
                accountNumber = accountDetails.getAccountNumber();
            } else {
                accountNumber = accountDetails.getContractAccountId();
            }
            // Falls back to the application's cached dashboard response for this account.
            if (energyUsageResponse == null) {
                energyUsageResponse = (ResponseEnergyUsage) ((FPLApplication)
                        getActivity().getApplication()).getDashboardValue(accountNumber);
            }
            View windowsButton = rootView.findViewById(R.id.windows_tools_layout);
            if (AppWidePreferences.getUserType(getActivity()).equals("FPL")) {
                windowsButton.setVisibility(View.GONE);
            } else {
                windowsButton.setVisibility(View.VISIBLE);
            }
            // Show error screen if no energy usage data is available
            if (energyUsageResponse == null) {
                // Without data, the radio group, analyzer card, tools row and usage area are
                // hidden and the full error panel is shown. Setup continues, so the remaining
                // views are still wired.
                rootView.findViewById(R.id.dashboard_rg_usage_chart_during_oop).setVisibility(View.GONE);
                rootView.findViewById(R.id.energyAnalyzerLayout).setVisibility(View.GONE);
                windowsButton.setVisibility(View.GONE);
                rootView.findViewById(R.id.dashboardUsageLayout).setVisibility(View.GONE);
                showErrorState(rootView);
            }

            AppCompatImageView energyAnalyzerImage = (AppCompatImageView) rootView.findViewById(R.id.energyAnalyzerImage);
            descriptionText = (AutoResizeTextView) rootView.findViewById(R.id.descriptionText);
            titleText = (TextViewCustomFont) rootView.findViewById(R.id.titleText);

            // Picks the analyzer icon by user type and account type. "FPL" users get the blue set,
            // and any other user type gets the second set.
            if (AppWidePreferences.getUserType(getActivity()).equals("FPL") && accountDetails != null && accountDetails.getAccountType() != null) {
                if (accountDetails.getAccountType().equals("RESIDENTIAL")) {
                    energyAnalyzerImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.res_energy_analyzer_blue));
                } else {
                    energyAnalyzerImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.co_energy_analyzer_blue));
                }
            } else if (accountDetails != null && accountDetails.getAccountType() != null) {
                if (accountDetails.getAccountType().equals("RESIDENTIAL")) {
                    energyAnalyzerImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gulf_residential_analyzer_icon));
                } else {
                    energyAnalyzerImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gulf_commercial_analyzer_icon));
                }
            }
            if (energyUsageResponse != null) {
                // All four data sets stay null when the response is missing, and the mode checks
                // later treat null as unavailable.
                monthlyUsage = energyUsageResponse.getResponseEnergyUsage().getMonthlyUsage();
                dailyUsage = energyUsageResponse.getResponseEnergyUsage().getDailyUsage();
                hourlyUsages = energyUsageResponse.getResponseEnergyUsage().getHourlyUsage();
                peltaNoUsage = energyUsageResponse.getResponseEnergyUsage().getPeltaNoUsage();
            }
            // Built from the application's usage warning info; a non-empty result shows the banner
            // below.
            stormBannerMessage = AppUtil.getStormBannerMessage2(((FPLApplication) getActivity().getApplication()).getWarningInfoUsage(), accountDetails);

            AppUtil.logStormImpactedMonthly(monthlyUsage);

            // Storm estimate labels start hidden; onCheckedChanged and updateStormLabel show them
            // later.
            rootView.findViewById(R.id.storm_label_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.usage_estimated_text).setVisibility(View.GONE);
            if (stormBannerMessage != null && !stormBannerMessage.isEmpty())
                showWarningBanner(rootView, stormBannerMessage);

            RadioGroup dash_rg_usage_chart = (RadioGroup) rootView.findViewById(R.id.dashboard_rg_usage_chart_during_oop);
            // No button is checked in code here, so the initial monthly view is prepared directly
            // below rather than through onCheckedChanged.
            dash_rg_usage_chart.setOnCheckedChangeListener(this);

            if (AppWidePreferences.getUserType(getActivity()).equals("GULF")) {
                rootView.findViewById(R.id.dashboard_hourly_usage).setVisibility(View.GONE);
            }
            // Looked up before the branches below, which hide it through showEvRate46Message and
            // showMonthlyException.
            barChart = (BarchartView) rootView.findViewById(R.id.barChartView);

            // The initial state follows monthly mode. It shows the rate 46 message when a response
            // exists; otherwise budget or regular monthly checks may replace the chart with a
            // message.
            if ((energyUsageResponse != null && energyUsageResponse.getResponseEnergyUsage() != null) && ((accountDetails.getRateCode().equalsIgnoreCase("46"))
                    || (accountDetails.getRateCode().equalsIgnoreCase("FERSEV_46")))) {
                showEvRate46Message(rootView);
                trackEvRateView();
            } else {
                if (accountDetails.getBbEnrollStatusIsEnrolled()) {
                    rootView.findViewById(R.id.budget_chart_length_text).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.budget_chart_type_text).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.usage_chart_length_text).setVisibility(View.GONE);
                    rootView.findViewById(R.id.avgTemperatureTextView).setVisibility(View.GONE);
                    // Missing budget data, budget exception details or an empty budget list show
                    // the generic message and hide test_prod_layout.
                    if (peltaNoUsage == null) {
                        (rootView.findViewById(R.id.test_prod_layout)).setVisibility(View.GONE);
                        showUnavailableState(rootView);
                    } else if (peltaNoUsage.getExceptionDetails() != null) {
                        (rootView.findViewById(R.id.test_prod_layout)).setVisibility(View.GONE);
                        showUnavailableState(rootView);
                    } else if (peltaNoUsage.getUsageList() != null
                            && peltaNoUsage.getUsageList().isEmpty()) {
                        (rootView.findViewById(R.id.test_prod_layout)).setVisibility(View.GONE);
                        showUnavailableState(rootView);
                    }
                } else {
                    if (monthlyUsage == null) {
                        (rootView.findViewById(R.id.test_prod_layout)).setVisibility(View.GONE);
                        showUnavailableState(rootView);
                    } else if (monthlyUsage.getExceptionDetails() != null) {
                        (rootView.findViewById(R.id.test_prod_layout)).setVisibility(View.GONE);
                        showMonthlyException(rootView, monthlyUsage.getExceptionDetails());
                    }
                }
            }

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // The chart starts in monthly mode to match the default flags, with every available
            // data set attached. Later mode switches then only flip the chart's flags.
            barChart.setMonthlyUsageSelected(true);
            barChart.setBarChartListener(this);
            barChart.setBblEnrolled(accountDetails.getBbEnrollStatusIsEnrolled());
            if (monthlyUsage != null) {
                barChart.setMonthlyUsage(monthlyUsage);
                if (monthlyUsage.getUsageList() != null)
                    barChart.setUsageDetailsList(monthlyUsage.getUsageList());

            }
            if (dailyUsage != null) {
                barChart.setDailyUsage(dailyUsage);
            }
            if (peltaNoUsage != null) {
                barChart.setPeltaNoUsage(peltaNoUsage);
                if (peltaNoUsage.getUsageList() != null)
                    barChart.setBudgetBillDetails(peltaNoUsage.getUsageList());
            }

            // Built here and handed to the chart. restartChartAnimation, setMenuVisibility and
            // applyLandscapeResult all reuse this one instance.
            chartAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.bar_chart_animation);
            chartAnimator.setInterpolator(new DecelerateInterpolator());
            chartAnimator.setTarget(barChart);
            barChart.setAnimationSet(chartAnimator);
            barChart.reset();
            barChart.invalidate();

            //expand button opens the landscape chart
            expandButton = (ImageView) rootView.findViewById(R.id.expand_button);
            expandButton.setOnClickListener(expandClickListener);

            // Hourly data is prepared only for "FPL" users, who are the only ones shown the hourly
            // button.
            if (AppWidePreferences.getUserType(getActivity()).equals("FPL")) {
                setupHourlyChart();
            }
            // Assigned only here, so helpers that write the range label must not run before this
            // point.
            usageRangeText = (TextViewCustomFont) rootView.findViewById(R.id.usage_range_text);
            updateRangeLabel(); //show date range in the barchart
            // Sensors are looked up now but listened to only between onResume and onPause. Either
            // may be null on devices without that sensor.
            sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

            // Plays the animation now only if the page is already visible; otherwise
            // setMenuVisibility starts it later.
            if (chartAnimator != null && chartAnimator.isRunning()) {
                chartAnimator.end();
            }
            if (chartAnimator != null && menuVisible) {
                chartAnimator.start();
            }
        }catch (Exception exception){
            // Any failure during setup falls back to the error panel instead of crashing the
            // screen.
            showErrorState(rootView);
            AppLog.logTrace(exception.getMessage());
        }
        // Also runs after a caught failure above, so the tooltip is wired whenever this point is
        // reached.
        setupAnalyzerTooltip(container);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sensorManager != null) {
            // Stops sensor delivery while paused, pairing with the registration in onResume.
            sensorManager.unregisterListener(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered once per available sensor, but onSensorChanged only acts on
        // accelerometer events.
        if (accelerometerSensor != null) {
            // Start sending events
            sensorManager.registerListener(EnergyUsageFragment.this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (magneticSensor != null) {
            // Start sending events
            sensorManager.registerListener(EnergyUsageFragment.this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Rate 46 accounts never open the landscape chart by tilt. accountDetails must be set
        // before sensor events arrive.
        if (!accountDetails.getRateCode().equalsIgnoreCase("46")
                && !accountDetails.getRateCode().equalsIgnoreCase("FERSEV_46")) {
            if (event.sensor == accelerometerSensor) {
                // Compares gravity on the y and x axes. When y dominates and is above 1, the
                // device is upright and landscapeHandled is re-armed. When x dominates and is
                // above 1, the device is landscape right side up and the chart opens once. For
                // example, (x 0.5, y 9.6) counts as upright and (x 9.7, y 0.3) as landscape.
                if (Math.abs(event.values[1]) > Math.abs(event.values[0])) {
                    if (event.values[1] > 1) {
                        landscapeHandled = false;
                    } else if (event.values[1] < -1) {
                        // Inverse portrait and left-side-up landscape are only logged.
                        Log.d("ORIENTATION", "Inverse portrait");
                    }
                } else {
                    if (event.values[0] > 1) {
                        Log.d("ORIENTATION", "Landscape - right side up");
                        if (!landscapeHandled) {
                            landscapeHandled = true;
                            tryOpenLandscapeChart();
                        }
                    } else if (event.values[0] < -1) {
                        Log.d("ORIENTATION", "Landscape - left side up");
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissed here so the popup window is not left attached when the fragment stops.
        if (analyzerTooltip != null && analyzerTooltip.isShowing()) {
            analyzerTooltip.dismiss();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so titleText and descriptionText already exist.
        loadEnergyAnalyzerLink();
        ((RelativeLayout) view.findViewById(R.id.energyAnalyzerLayout)).setOnClickListener(this::onAnalyzeClicked);

        // "GULF" users get the same unselected daily background that onCheckedChanged uses for
        // that user type.
        if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("GULF")) {
            view.findViewById(R.id.dashboard_daily_usage).setBackgroundResource(R.drawable.day_usage_unselect_shap);
        }
    }

    @Override
    public void selectedUSage(boolean isMonthly, boolean isDaily) {
        // Called by the chart to sync the mode flags without touching the radio buttons, so no
        // restyling or analytics follow.
        this.monthlySelected = isMonthly;
        this.dailySelected = isDaily;
    }

    @Override
    public void setMenuVisibility(boolean menuVisibleFlag) {
        // May be called before onCreateView. The data fields are filled only in onCreateView, so
        // the redraws below are skipped until then.
        super.setMenuVisibility(menuVisibleFlag);
        menuVisible = menuVisibleFlag;
        if (monthlyUsage != null && monthlyUsage.getUsageList() != null && !monthlyUsage.getUsageList().isEmpty())
            barChart.invalidate();
        if (dailyUsage != null && dailyUsage.getData() != null && !dailyUsage.getData().isEmpty()) {
            barChart.invalidate();
        }
        if (peltaNoUsage != null && peltaNoUsage.getUsageList() != null && !peltaNoUsage.getUsageList().isEmpty())
            barChart.invalidate();
        // Budget labels follow the current mode.
        toggleBudgetLabels(monthlySelected);
        if (menuVisibleFlag) {
            if (getView() != null) {

                // Refreshes the banner each time the page becomes visible, so a dismissal recorded
                // in the application's list is respected.
                if (stormBannerMessage != null && !stormBannerMessage.isEmpty())
                    showWarningBanner(getView(), stormBannerMessage);
                else
                    ((RelativeLayout) getView().findViewById(R.id.warningLayout)).setVisibility(View.GONE);
            }

            // When the page is visible, the animation is replayed from the start and the current
            // mode is reported.
            if (!animationDisabled) {

                if (chartAnimator != null && chartAnimator.isRunning()) {
                    chartAnimator.end();
                }
                if (barChart != null) {
                    barChart.reset();
                    barChart.invalidate();
                }

                if (chartAnimator != null)
                    chartAnimator.start();
            }
            trackUsageType();
        } else {

            // When the page is hidden, any running animation is stopped and the chart is reset, so
            // it animates afresh the next time it is shown.
            if (barChart != null) {
                if (!animationDisabled) {
                    if (chartAnimator != null && chartAnimator.isRunning()) {
                        chartAnimator.end();
                    }
                }
                barChart.reset();
                barChart.invalidate();

            }
        }
    }

    @Override
    public void updateStormLabel(boolean stormEffected) {
        // Called by the chart; labels change only when their shown state differs from
        // stormEffected. isShown also requires every ancestor to be visible, so a label under a
        // hidden parent counts as hidden and is set VISIBLE again.
        if (rootView == null)
            return;
        //Toggle labels for Storm Effect
        View stormLabel = rootView.findViewById(R.id.storm_label_layout);
        View stormLabelText = rootView.findViewById(R.id.usage_estimated_text);
        if (stormEffected && !stormLabel.isShown()) {
            stormLabel.setVisibility(View.VISIBLE);
            stormLabelText.setVisibility(View.VISIBLE);
        } else if (!stormEffected && stormLabel.isShown()) {
            stormLabel.setVisibility(View.GONE);
            stormLabelText.setVisibility(View.GONE);
        }
    }

    /**
     * Declared as an inner, not static, class, so each link span is tied to a fragment instance;
     * UsageLinkSpan therefore calls fragment.super(). Links draw bold, without underline, in the
     * buttonHolo color.
     */
    abstract class StyledLinkSpan extends ClickableSpan {
        public StyledLinkSpan() {
            // Do nothing
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
            // requireActivity throws if the fragment is detached when the text is redrawn.
            ds.setColor(ContextCompat.getColor(requireActivity(), R.color.buttonHolo));
        }
    }
}
