/*
 * Shows the budget billing enrollment screen and acts as the view that PeltaNoEnroller drives.
 * onCreate binds the layout and then setupScreen reads the intent extras, fills the comparison
 * amounts, the trend chart and the tooltips, and wires the email fields and click targets. Clicks
 * and focus changes are handed to the presenter, which calls back through the
 * BudgetBillingEnrollmentView methods to toggle sections, show errors, show loading or navigate.
 * Accelerometer readings are smoothed and fed to a small zone machine that opens the landscape
 * chart when the device is turned. Sensors are registered in onResume and removed in onPause, and
 * a successful confirmation result finishes this screen.
 */
package com.ixsanor.fpl.presentation.budget_billing.enrollment;

import app.billing.binding.BillSummaryBinding;
import res.AnimatorIds;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.ArrowDirection;
import com.ixsanor.fpl.customviews.LandscapeBarChartView;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.PeltaNoUsage;
import com.ixsanor.fpl.network.responsepojos.ResponseBudgetBillDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.uimodule.billing.activity.presentation.PeltaNoExceptionActivity;
import com.ixsanor.fpl.uimodule.dashboard.activity.LandscapeBarChartActivity;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.account.PeltaNoFragment;
import charts.BarChartData;
import contract.BudgetBillingEnrollmentView;

/**
 * Enrollment screen for budget billing and the view side of PeltaNoEnroller. It also reads
 * the accelerometer so that tilting the device can open the landscape chart.
 */
public class PeltaNoEnrollmentActivity extends BaseActivity implements View.OnClickListener, LandscapeBarChartView.OnItemTouchListener, SensorEventListener, BudgetBillingEnrollmentView {
    /**
     * Time of the last accepted call to updateTiltZone. Calls arriving within 500 ms of it are
     * dropped.
     */
    private long lastZoneChangeTime = 0;
    /**
     * Shared scratch rectangle: setupScreen first fills it with the scroll container's hit rect,
     * and updateTiltZone later overwrites it with the chart section's visible rect.
     */
    final Rect anchorHitRect = new Rect();
    private BillSummaryBinding binding;
    private DisplayMetrics displayMetrics;
    private PopupWindow tooltipPopup;
    private TextView tooltipTextView;
    private FrameLayout rootLayout;
    private LandscapeBarChartView barChartView;
    /**
     * True while the landscape chart has been opened from the tilt logic or the chart view. It
     * stops updateTiltZone from launching the chart twice, and zone 0 or onMinimiseButtonClicked
     * clear it.
     */
    private boolean landscapeChartOpen;
    private PeltaNoEnroller presenter;
    private AccountDetails accountDetails;
    private ResponseBudgetBillDetails.Data billData;
    /**
     * Full response from the "peltaNo" extra. billData points at its data object, so both names
     * reach the same graph list.
     */
    private ResponseBudgetBillDetails billDetailsResponse;
    private ResponseLoginData loginResponse;
    private PeltaNoUsage budgetUsage;
    private AnimatorSet chartAnimator;
    private View tooltipView;
    /**
     * Read from the "budget_billing_lander" extra. It picks the header texts and whether the
     * footer, legend and extra click targets are shown.
     */
    private boolean fromPeltaNoLander;
    /**
     * Index into the login response's account list, used to pick the account handed to the billing
     * plan fragment.
     */
    private int pagerPosition;
    /**
     * Set once in setupScreen when the profile already has a non-empty email. When true the email
     * entry fields are hidden, isEmailValid always passes and enrollment uses the stored address.
     */
    private boolean hasEmailOnFile = false;

    /**
     * Index of the tilt zone the device is in. It selects the row of zoneRanges and zoneLevels to
     * test, and it starts at zone 0.
     */
    private int currentZone = 0;
    /**
     * Indexed by the zone about to be entered: a move is refused when the rounded smoothed tilt
     * exceeds that zone's value, which is 65 degrees for all three.
     */
    private final int[] zoneThresholds = {65, 65, 65};

    // Heading ranges in degrees for each zone
    private final int[][][] zoneRanges = {
            { {60, 180}, {180, 300} },
            { {0, 45}, {45, 165}, {330, 360} },
            { {0, 30}, {195, 315}, {315, 360} }
    };

    // Zone entered for each heading range
    private final int[][] zoneLevels = {
            { 2, 1 },
            { 0, 2, 0 },
            { 0, 1, 0 }
    };

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    /**
     * Low-pass state for x, y and z. It persists between sensor events and starts at zero, so the
     * first readings ramp up from zero rather than jumping to the raw values.
     */
    private final float[] smoothedAccel = new float[]{0f, 0f, 0f};
    private final double baseline = 0;

    public PeltaNoEnrollmentActivity() {
    }

    /**
     * Moves between the three tilt zones using the heading computed in onSensorChanged. Example:
     * in zone 0 a heading of 90 falls in {60,180}, so zone 2 is entered if level is at most 65.
     * From zone 2 a heading of 250 falls in {195,315}, which leads to zone 1 and opens the chart.
     * From zone 2 a heading of 10 returns to zone 0 and clears landscapeChartOpen.
     */
    private void updateTiltZone(int heading, int level) {
        // The timestamp is updated before the range test, so a call whose heading matches no range
        // still resets the 500 ms window.
        if (System.currentTimeMillis() - lastZoneChangeTime <= 500) return;
        lastZoneChangeTime = System.currentTimeMillis();

        // Find which sub-zone matches the heading
        int subZoneIndex = -1;
        // Ranges are half-open: a heading equal to an upper bound belongs to the next range. For
        // example, 180 in zone 0 matches {180,300}, not {60,180}.
        int[][] ranges = zoneRanges[currentZone];
        for (int i = 0; i < ranges.length; i++) {
            if ((heading >= ranges[i][0]) && (heading < ranges[i][1])) {
                subZoneIndex = i;
                break;
            }
        }
        // Headings outside every range of the current zone leave the zone unchanged. For example,
        // a heading of 30 while in zone 0 does nothing.
        if (subZoneIndex == -1) return; // heading not in this zone

        // Determine new zone for this sub-zone
        int newZone = zoneLevels[currentZone][subZoneIndex];
        // level comes from the smoothed tilt. Only zoneThresholds has to allow the move, so a
        // refused move keeps the current zone.
        if(level > zoneThresholds[newZone]) return;

        // Trigger actions when entering a new zone
        if (newZone == 0) {
            if (landscapeChartOpen) {
                landscapeChartOpen = false;
            }
        } else if (newZone == 1) {
            // The landscape chart opens only if part of the trend chart section is visible on
            // screen. getLocalVisibleRect returns false when the section is scrolled away or
            // hidden.
            if (!landscapeChartOpen && binding.billTrendsInclude.secondLayout.getLocalVisibleRect(anchorHitRect)) {
                openLandscapeChart();
                landscapeChartOpen = true;
            }
        }

        // Update the current zone
        currentZone = newZone;
    }

    /**
     * Copies the response's graph items into a fresh PeltaNoUsage for the landscape chart, with
     * the minimum charge fixed at 0. It needs the response and its data to be non-null. A year
     * string that is not numeric makes Integer.valueOf throw, which ends setupScreen early through
     * the catch in onCreate. The copy keeps the response order because setupScreen reverses the
     * graph list only afterwards.
     */
    private void buildUsageData() {
        budgetUsage = new PeltaNoUsage();
        budgetUsage.setMaxBillingCharge(billDetailsResponse.getData().getMaxValue());
        budgetUsage.setMinBillingCharge(0);
        ArrayList<PeltaNoUsage.PeltaNoDetails> list = new ArrayList<PeltaNoUsage.PeltaNoDetails>();
        // A null graph list produces an empty usage list rather than a null one.
        if (billDetailsResponse.getData().getGraphData() != null) {
            for (ResponseBudgetBillDetails.GraphDataItem peltaNoDetails : billDetailsResponse.getData().getGraphData()) {

                PeltaNoUsage.PeltaNoDetails details = new PeltaNoUsage.PeltaNoDetails();

                details.setBudgetBill(peltaNoDetails.getBudgetBillAmt());
                details.setActualBill(peltaNoDetails.getActuallBillAmt());
                details.setBillingMonth(peltaNoDetails.getMonth());
                details.setBillingYear(Integer.valueOf(peltaNoDetails.getYear()));

                list.add(details);
            }
        }
        budgetUsage.setUsageList(list);
    }

    /**
     * Runs when the primary email field loses or gains focus. On leaving, an invalid address shows
     * the empty-field or invalid-format message in label10 and its tooltip in the error colour. On
     * entering, any message is hidden. Because isEmailValid returns true when hasEmailOnFile is
     * set, no message appears in that case.
     */
    private void validateEmailOnFocus(View view, boolean hasFocus) {


        if (!hasFocus) {

            if (!isEmailValid()) {


                // An empty field gets the placeholder prompt, and any other invalid text gets the
                // invalid-format prompt.
                if (binding.startDateInput.getText().length() == 0) {

                    binding.label10.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_validation_emptyEmail", getResources().getString(StringIds.email_placeholder)));
                } else {
                    binding.label10.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_validation_invalidEmail", getResources().getString(StringIds.invalid_email)));
                }
                binding.label10.setVisibility(View.VISIBLE);
                binding.label10.setTextColor(getResources().getColor(ColorIds.validation_error));
                binding.secondToolTip.setVisibility(View.VISIBLE);
                binding.secondToolTip.setStrokeColor(getResources().getColor(ColorIds.validation_error));
            }
        } else {
            binding.label10.setVisibility(View.GONE);
            binding.secondToolTip.setVisibility(View.GONE);
        }

    }

    /**
     * Runs on focus changes of the confirmation field. Leaving it shows label9 with either the
     * enter-email prompt (empty confirmation) or the mismatch prompt, and hides them when both
     * fields match ignoring case. Entering it hides the messages.
     */
    private void validateConfirmEmailOnFocus(View view, boolean hasFocus) {


        if (!hasFocus) {

            if (!emailsMatch()) {
                if (binding.endDateInput.getText().length() == 0) {
                    binding.label9.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_validation_enterValidEmail", getResources().getString(StringIds.email_placeholder)));
                } else {
                    binding.label9.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_validation_emailsDoNotMatch", getResources().getString(StringIds.email_does_not_match)));
                }
                binding.label9.setVisibility(View.VISIBLE);
                binding.firstToolTip.setVisibility(View.VISIBLE);
            } else {
                binding.label9.setVisibility(View.GONE);
                binding.firstToolTip.setVisibility(View.GONE);

            }

        } else {
            binding.label9.setVisibility(View.GONE);
            binding.firstToolTip.setVisibility(View.GONE);

            // On focus entry, the presenter gets the primary address to check whenever it passes
            // the local format rule.
            if (isEmailValid()) {
                presenter.validateEmail(binding.startDateInput.getText().toString());
            }

        }

    }

    /**
     * Puts PeltaNoFragment into the fragment container for the account at pagerPosition. It
     * requires loginResponse and that list index to exist. It is called only for a pending
     * activation with a positive balance.
     */
    private void showBillingPlanFragment() {
        PeltaNoFragment billingFragment = PeltaNoFragment.newInstance(loginResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(pagerPosition),
                loginResponse, pagerPosition, billDetailsResponse, 0);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        int containerId = ResourceIds.fragment_container;


        // replace removes whatever fragment is in the container before adding the new one, so
        // repeated calls leave one instance.
        fragmentTransaction.replace(containerId, billingFragment);
        fragmentTransaction.commit();

    }

    /**
     * Records the enrollment with both trackers. onClick calls it only after the presenter has
     * been asked to enroll.
     */
    private void logEnrollAnalytics() {
        HashMap<String, String> screenEventAttributes = new HashMap<>();
        screenEventAttributes.put("app.peltano.type", "Budget Billing : Enrollment from Budget Billing Programs");
        AnalyticsTracker.trackEventWithSuffix("app.peltano", screenEventAttributes);
        AnswerWrapper.CustomEvent("BB_AS_LINK_ENROLLNOW");
    }

    /**
     * Exponential smoothing: the result moves from lastOutput toward input by the fraction alpha.
     * Example: input 10, last 0, alpha 0.5 gives 5, while alpha 1/26 gives about 0.38.
     */
    private float lowPassFilter(float input, float lastOutput, float alpha) {
        return input * alpha + (1 - alpha) * lastOutput;
    }

    /**
     * Registers both sensors at normal rate. onSensorChanged uses only accelerometer events, so
     * magnetometer events are dropped at its first check.
     */
    private void registerSensors() {
        if (sensorManager != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Builds the whole screen and must run after the binding is set. Steps depend on their order:
     * extras are read first, buildUsageData needs billDetailsResponse, displayMetrics must be
     * filled before createTooltipPopup, and buildUsageData runs before the graph list is reversed.
     * Several steps dereference accountDetails, billData and the response without checks. Any
     * exception stops the method at that point and is caught in onCreate.
     */
    private void setupScreen() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            accountDetails = bundle.getParcelable("ACCOUNT_DETAILS");
            loginResponse = bundle.getParcelable("ACCOUNT_DETAILS_LIST");
            pagerPosition = bundle.getInt("PAGER_POSITION");
            billDetailsResponse = bundle.getParcelable("peltaNo");
            fromPeltaNoLander = bundle.getBoolean("budget_billing_lander");
        }

        if (billDetailsResponse != null) {
            if (billDetailsResponse.getData() != null) {
                billData = billDetailsResponse.getData();
            }
        }

        buildUsageData();
        // From the lander, the intro text is shown and the footer hidden, and the title depends on
        // the auto-solicit flag. Otherwise the footer is shown and the title depends on the enroll
        // status.
        if (fromPeltaNoLander) {
            if (accountDetails.isBbAutoSolicitStatus()) {
                binding.label1.setText(getString(StringIds.budget_billing_enroll_in_budget_billing_do_it_now));
            } else {
                binding.label1.setText(getString(StringIds.budget_billing_enroll_in_budget_billing));
            }

            binding.label2.setVisibility(View.VISIBLE);
            String info = AppUtil.getMobileText(getApplicationContext(), "Budget_billing_enrollment_info", getResources().getString(StringIds.budget_billing_enrollment_info));
            binding.label2.setText(info);
            binding.footerLayout.setVisibility(View.GONE);
        } else {
            binding.label2.setVisibility(View.GONE);
            binding.footerLayout.setVisibility(View.VISIBLE);

            // The status is compared ignoring case. A pending activation with an actual balance
            // above zero also shows the frame container with the billing plan fragment.
            if (accountDetails.getBbEnrollStatus().equalsIgnoreCase("PENDINGACTIVATION")) {
                binding.label1.setText(getString(StringIds.budget_billing_enrollment_complete_your_enrollment));
                if (accountDetails.getActualBalance() > 0.00) {
                    binding.frameContainer.setVisibility(View.VISIBLE);
                    showBillingPlanFragment();
                }
            } else {
                binding.label1.setText(getString(StringIds.budget_billing_enrollment_title));
            }
        }


        binding.monthlyComparisonInclude.firstText.setText(AppUtil.formatCurrency(billData.getEleAmt()));

        binding.monthlyComparisonInclude.secondText.setText(AppUtil.formatCurrency(billData.getBbAmt()));

        binding.monthlyComparisonInclude.thirdText.setText(AppUtil.formatCurrency(billData.getDefAmt()));

        binding.monthlyComparisonInclude.fourthText.setText(billDetailsResponse.getData().getLastBillMonthYear());

        WindowManager windowManager = (WindowManager) getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point display = new Point();
        defaultDisplay.getSize(display);
        // Usable width is the display width minus a margin on each side. Example: 1080 px with a
        // 48 px margin gives 984, so both tooltip arrows sit at 492.
        int width = (int) (display.x - 2 * getResources().getDimension(DimenIds.screen_margin));
        binding.secondToolTip.setArrowDirection(ArrowDirection.BOTTOM);
        binding.secondToolTip.setArrowPosition(width / 2);

        binding.firstToolTip.setArrowDirection(ArrowDirection.BOTTOM);
        binding.firstToolTip.setArrowPosition(width / 2);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Fills anchorHitRect with the scroll container's bounds in its parent. updateTiltZone
        // later reuses the same object.
        binding.scrollContainer.getHitRect(anchorHitRect);
        createTooltipPopup();
        // The presenter is created after the views are filled, with the budget bill amount taken
        // from the response.
        presenter = new PeltaNoEnroller(this, accountDetails, billDetailsResponse.getData().getBbAmt());

        // Both a null and an empty address count as no email on file.
        if (accountDetails.getInformationProfile().getEmailAddress() != null && !accountDetails.getInformationProfile().getEmailAddress().equalsIgnoreCase("")) {
            hasEmailOnFile = true;
        }

        binding.billTrendsInclude.firstText.setText(getResources().getString(StringIds.could_now_load_information));

        // With an email on file the entry header and caption are hidden. Otherwise the header is
        // shown and label9 is preset with the mismatch text.
        if (hasEmailOnFile) {
            binding.headerLayout.setVisibility(View.GONE);
            binding.captionText.setVisibility(View.GONE);

        } else {
            binding.headerLayout.setVisibility(View.VISIBLE);
            binding.label9.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_validation_emailsDoNotMatch", getResources().getString(StringIds.email_does_not_match)));

        }

        binding.billTrendsInclude.firstLayout.setOnClickListener(this);
        binding.peltaNoInclude.firstLayout.setOnClickListener(this);
        binding.whatWillShowInclude.firstLayout.setOnClickListener(this);

        // One AnimatorSet is shared by the inline chart and the landscape bar chart view.
        // setTarget decides which one it animates, so onMinimiseButtonClicked points it back at
        // the inline chart.
        chartAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, AnimatorIds.chart_animation);
        chartAnimator.setInterpolator(new DecelerateInterpolator());
        chartAnimator.setTarget(binding.billTrendsInclude.chartView);

        binding.billTrendsInclude.chartView.setAnimationSet(chartAnimator);

        binding.billTrendsInclude.secondText.setText(billData.getLastBillMonthYear());

        binding.billTrendsInclude.chartView.setMaxBillingCharge(billDetailsResponse.getData().getMaxValue());
        binding.billTrendsInclude.chartView.setGraphData(billData.getGraphData());

        binding.rowOne.setOnClickListener(this);
        binding.primaryButton.setOnClickListener(this);
        binding.monthlyComparisonInclude.firstImage.setOnClickListener(this);
        binding.monthlyComparisonInclude.secondImage.setOnClickListener(this);
        binding.monthlyComparisonInclude.thirdImage.setOnClickListener(this);
        binding.iconFourth.setOnClickListener(this);
        binding.billTrendsInclude.secondImage.setOnClickListener(this);
        rootLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);

        if (billData.getGraphData() != null) {
            // Reverses the response's graph list in place after the inline chart was given it.
            // buildUsageData has already copied the items in their original order.
            Collections.reverse(billData.getGraphData());
        }

        barChartView = new LandscapeBarChartView(this);
        barChartView.setPadding(10, 10, 10, 10);
        barChartView.setGraphData(billDetailsResponse);
        barChartView.setAnimationSet(chartAnimator);


        barChartView.setTouchListener(this);

        // The sensors are only looked up here. Registration waits for onResume.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }


        binding.startDateInput.setOnFocusChangeListener((view, hasFocus) -> validateEmailOnFocus(view, hasFocus));
        // Editing the primary email clears the confirmation field, so any earlier match has to be
        // typed again. Clearing it also fires the confirmation watcher, which hides label9.
        binding.startDateInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                binding.endDateInput.setText("");

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Hides the primary email message as soon as the text changes, so a stale error does
            // not stay on screen while typing.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.label10.setVisibility(View.GONE);
                binding.secondToolTip.setVisibility(View.GONE);


            }
        });

        binding.endDateInput.addTextChangedListener(new TextWatcher() {
            // Any change to the confirmation field, including the clear done by the primary
            // field's watcher, hides the mismatch message and its tooltip.
            public void afterTextChanged(Editable s) {

                binding.label9.setVisibility(View.GONE);
                binding.firstToolTip.setVisibility(View.GONE);


            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        binding.endDateInput.setOnFocusChangeListener((view, hasFocus) -> validateConfirmEmailOnFocus(view, hasFocus));

        // Outside the lander flow the legend replaces the chart layout, and the secondary button
        // and title text become click targets.
        if (!fromPeltaNoLander) {
            binding.legendLayout.setVisibility(View.VISIBLE);
            binding.chartLayout.setVisibility(View.GONE);
            binding.secondaryButton.setOnClickListener(this);
            binding.titleText.setOnClickListener(this);
        }

    }

    /**
     * Sizes the single shared popup to half the display width and the normal or large tooltip
     * height, then drops it beside the anchor. Example: anchor height 40 and popup height 100 give
     * offsetY 70. The narrow popup is placed 5 px right of the anchor and 70 px up, and the wide
     * one 15 px right and 35 px up. Nothing happens when the popup was never created.
     */
    private void showTooltip(ImageView anchor, String message, boolean isWider) {
        if (tooltipPopup != null) {
            int displayWidth = displayMetrics.widthPixels;
            if (isWider) {
                tooltipTextView.setTextSize(13);
                tooltipTextView.setText(message);
                tooltipPopup.setWidth(displayWidth / 2);
                int height = (int) getResources().getDimension(DimenIds.tooltip_height_large);
                tooltipPopup.setHeight(height);
            } else {
                tooltipPopup.setWidth(displayWidth / 2);
                tooltipPopup.setHeight((int) getResources().getDimension(DimenIds.tooltip_height));
                tooltipTextView.setText(message);
            }
            int halfHeight = anchor.getHeight() / 2;
            int offsetY = halfHeight + (tooltipPopup.getHeight() / 2);
            Rect anchorRect = AppUtil.getViewRect(anchor);

            if (anchorRect != null) {
                int y = anchorRect.bottom + offsetY;

                // The tooltip is skipped entirely when the anchor's bottom plus offsetY reaches
                // the screen height.
                if (y < displayMetrics.heightPixels) {
                    // Only shown when the popup fits above the bottom of the screen
                    if (isWider) {
                        tooltipPopup.showAsDropDown(anchor, anchor.getWidth() + 15, -offsetY / 2);
                    } else {
                        tooltipPopup.showAsDropDown(anchor, anchor.getWidth() + 5, -offsetY);
                    }
                }
            }
        }
    }

    /**
     * Length of the acceleration vector. A device at rest reads about 9.81.
     */
    private float magnitude(float x, float y, float z) {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Angle in degrees between the vector and the device's screen plane, taken as an absolute
     * value. Lying flat (z close to the magnitude) gives about 90, and standing upright (z close
     * to 0) gives about 0.
     */
    private float angleDegrees(float z, float mag) {
        return Math.abs((float) Math.asin(z / mag) * (180 / (float) Math.PI));
    }

    /**
     * An empty primary field never matches. Otherwise the two fields must be equal ignoring case,
     * with no trimming.
     */
    private boolean emailsMatch() {

        if (binding.startDateInput.getText().toString().isEmpty()) {
            return false;
        } else {
            return binding.startDateInput.getText().toString().equalsIgnoreCase(binding.endDateInput.getText().toString());
        }

    }

    /**
     * The trimmed primary field must be non-empty and match a pattern whose lookahead rejects 65
     * or more characters. The pattern also needs a local part and a dotted domain ending in a
     * label of two or more letters. With an email on file this check always passes, whatever the
     * field holds.
     */
    private boolean isEmailValid() {

        String email = binding.startDateInput.getText().toString().trim();

        if (hasEmailOnFile) {
            return true;
        } else {
            return !email.isEmpty() && AppUtil.matchesPattern(email, "^(?!.{65})([_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,}))$");

        }

    }

    /**
     * Acts as a toggle: the section opens only when asked to expand while it is hidden. Every
     * other call, including expand on an open section, collapses it and shows the down arrow.
     */
    @Override
    public void setEnrollInfoExpanded(boolean isExpanded) {
        if (isExpanded && binding.peltaNoInclude.secondLayout.getVisibility() == View.GONE) {
            binding.peltaNoInclude.secondLayout.setVisibility(View.VISIBLE);
            binding.peltaNoInclude.firstImage.setImageResource(DrawableIds.ic_arrow_up);
        } else {
            binding.peltaNoInclude.secondLayout.setVisibility(View.GONE);
            binding.peltaNoInclude.firstImage.setImageResource(DrawableIds.ic_arrow_down);
        }
    }

    /**
     * Shows a message from the presenter in the primary email error slot, using the email error
     * colour instead of the local validation colour.
     */
    @Override
    public void showEmailError(String error) {
        binding.label10.setText(error);
        binding.label10.setVisibility(View.VISIBLE);
        binding.label10.setTextColor(getResources().getColor(ColorIds.email_error));
        binding.secondToolTip.setVisibility(View.VISIBLE);
        binding.secondToolTip.setStrokeColor(getResources().getColor(ColorIds.email_error));
    }

    /**
     * Same toggle rule as setEnrollInfoExpanded, applied to the email explanation section.
     */
    @Override
    public void setEmailSectionExpanded(boolean isExpanded) {
        if (isExpanded && binding.whatWillShowInclude.secondLayout.getVisibility() == View.GONE) {
            binding.whatWillShowInclude.secondLayout.setVisibility(View.VISIBLE);
            binding.whatWillShowInclude.imageView.setImageResource(DrawableIds.ic_arrow_up);

        } else {
            binding.whatWillShowInclude.secondLayout.setVisibility(View.GONE);
            binding.whatWillShowInclude.imageView.setImageResource(DrawableIds.ic_arrow_down);
        }
    }

    /**
     * Creates the popup only once, guarded by tooltipView. It reads displayMetrics, so it must run
     * after setupScreen fills them. The popup is focusable and outside-touchable, so a touch
     * outside closes it.
     */
    public void createTooltipPopup() {
        if (tooltipView == null) {
            int displayWidth = displayMetrics.widthPixels;
            tooltipView = getLayoutInflater().inflate(LayoutIds.tooltip_popup, binding.contentLayout, false);
            tooltipTextView = tooltipView.findViewById(ResourceIds.tooltip_text);
            tooltipPopup = new PopupWindow();
            tooltipPopup.setWidth(displayWidth / 2);
            tooltipPopup.setHeight((int) getResources().getDimension(DimenIds.tooltip_height));
            tooltipPopup.setTouchable(true);
            tooltipPopup.setFocusable(true);
            tooltipPopup.setOutsideTouchable(true);
            tooltipPopup.setContentView(tooltipView);
            tooltipPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        }
    }

    /**
     * With graph data, behaves like the other toggles and restarts the chart animation on opening.
     * Without data, it toggles the message text instead, swapping in a localized exception message
     * when the result code is "display".
     */
    @Override
    public void setChartExpanded(boolean isExpanded) {
        if (billData.getGraphData() != null && !billData.getGraphData().isEmpty()) {
            if (isExpanded && binding.billTrendsInclude.secondLayout.getVisibility() == View.GONE) {
                binding.billTrendsInclude.chartView.startChartAnimation();
                binding.billTrendsInclude.firstImage.setImageResource(DrawableIds.ic_arrow_up);
                if (billData.getGraphData() == null) {
                    binding.billTrendsInclude.firstText.setVisibility(View.VISIBLE);
                } else {
                    binding.billTrendsInclude.secondLayout.setVisibility(View.VISIBLE);
                }

            } else {
                binding.billTrendsInclude.secondLayout.setVisibility(View.GONE);
                binding.billTrendsInclude.firstImage.setImageResource(DrawableIds.ic_arrow_down);
            }
        } else {
            if (billData.getExceptionDetails() != null && billData.getExceptionDetails().getResultCode().equals("display")) {
                binding.billTrendsInclude.firstText.setText(AppUtil.getLocalizedErrorMessage(billData.getExceptionDetails().getResultInfo(), this));
            }
            if (binding.billTrendsInclude.firstText.getVisibility() == View.GONE) {
                binding.billTrendsInclude.firstText.setVisibility(View.VISIBLE);
                binding.billTrendsInclude.firstImage.setImageResource(DrawableIds.ic_arrow_up);

            } else {
                binding.billTrendsInclude.firstText.setVisibility(View.GONE);
                binding.billTrendsInclude.firstImage.setImageResource(DrawableIds.ic_arrow_down);
            }
        }
    }

    /**
     * Opens the confirmation screen with the account, the budget bill amount and the enroll mode.
     * Request code 51 is what onActivityResult waits for.
     */
    @Override
    public void navigateToConfirmation(String enrollMode) {
        Intent intent = new Intent(this, PeltaNoConfirmationActivity.class);
        intent.putExtra("ACCOUNT_DETAILS", accountDetails);
        intent.putExtra("BBILLINGAMOUNT", billDetailsResponse.getData().getBbAmt());
        intent.putExtra("EMAIL_BILL_ENROLLED", enrollMode);
        startActivityForResult(intent, 51);

    }

    /**
     * The link comes from the regional web host with a fragment when the stored user type equals
     * "FPL", and from URLUtil's discontinue endpoint otherwise.
     */
    @Override
    public void openDiscontinueLink() {
        String link = AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL") ? AppUtil.getWebLinksHostForCurrentRegion() + "#budgetBillContentDiscontinueLinkMobile" : URLUtil.getLink(URLUtil.WebEndPoint.BUDGET_BILL_DISCONTINUE);

        AppUtil.openLinkWithCid(this, getResources().getString(StringIds.discontinue_budget_billing), link, true);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * Records the account number on the application object, so the enrollment is visible beyond
     * this screen.
     */
    @Override
    public void onEnrolledAccountAdded(String accountNum) {
        ((FPLApplication) getApplicationContext()).addEnrolledAccounts(accountNum);

    }

    /**
     * Marks the account as enrolled on the application object and asks for info data to be
     * refreshed on the next load.
     */
    @Override
    public void onEnrollmentUpdated(String accountName) {
        ((FPLApplication) getApplicationContext()).updateBBEnrollment(accountName, true);
        ((FPLApplication) getApplicationContext()).setRefreshDataForInfo(true);
    }

    /**
     * Replaces this screen with the exception screen; finish removes it from the back stack.
     */
    @Override
    public void openExceptionScreen() {
        startActivity(new Intent(this, PeltaNoExceptionActivity.class));
        finish();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity and removes the activities above
     * it. The extra asks the home screen to refresh its bill tab.
     */
    @Override
    public void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("REFRESH_SUMMARY_SCREEN_BILL_TAB", "REFRESH_SUMMARY_SCREEN_BILL_TAB");
        startActivity(intent);
    }

    /**
     * Called both from updateTiltZone and through the view interface. It sets landscapeChartOpen
     * itself, so both paths block a second launch until the flag is cleared.
     */
    @Override
    public void openLandscapeChart() {
        // The chart data travels through the application object, not the intent. The intent
        // carries only the "peltaNo" marker.
        BarChartData barChartData = new BarChartData();
        // Marks the data as monthly budget billing usage with no energy usage, built from
        // budgetUsage as filled by buildUsageData.
        barChartData.setPeltaNo(true);
        barChartData.setMonthlyUsageSelected(true);
        barChartData.setDailyUsageSelected(false);
        barChartData.setEnergyUsage(null);
        barChartData.setAccountDetails(accountDetails);
        barChartData.setPeltaNoUsage(budgetUsage);
        ((FPLApplication) getApplication()).setBarChartData(barChartData);

        Intent landscapeIntent = new Intent(this, LandscapeBarChartActivity.class);
        landscapeIntent.putExtra("peltaNo", "peltaNo");
        landscapeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(landscapeIntent);
        landscapeChartOpen = true;
    }

    /**
     * Only a successful confirmation closes this screen, and it passes RESULT_OK back to whoever
     * started it. Cancelled or other results leave the enrollment screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 51 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Routes clicks by view id to the presenter, a tooltip or local validation. The enroll button
     * uses the stored address when hasEmailOnFile is set. Otherwise it enrolls only when the
     * primary address is valid and both fields match, and shows the matching error message when
     * either check fails.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.enroll_ready_button) {
            presenter.showEnrollReady();
        } else if (view.getId() == ResourceIds.progress_button) {
            presenter.showProgress();
        } else if (view.getId() == ResourceIds.enrolled_state_button) {
            presenter.showEnrolledState();
        } else if (view.getId() == ResourceIds.back_button) {
            finish();
        } else if (view.getId() == ResourceIds.first_info_icon) {
            showTooltip(binding.monthlyComparisonInclude.firstImage, getString(StringIds.budget_billing_monthly_comparison_tooltip), false);
        } else if (view.getId() == ResourceIds.second_info_icon) {
            showTooltip(binding.monthlyComparisonInclude.secondImage, getString(StringIds.budget_billing_what_happens_tooltip), false);
        } else if (view.getId() == ResourceIds.third_info_icon) {
            showTooltip(binding.monthlyComparisonInclude.thirdImage, getString(StringIds.budget_billing_can_i_opt_out_tooltip), false);
        } else if (view.getId() == ResourceIds.fourth_info_icon) {
            showTooltip(binding.iconFourth, getString(StringIds.budget_billing_how_does_work_tooltip), true);
        } else if (view.getId() == ResourceIds.tooltip_close) {
            tooltipPopup.dismiss();
        } else if (view.getId() == ResourceIds.enrollment_error_button) {
            presenter.onEnrollmentError();
        } else if (view.getId() == ResourceIds.enroll_button) {
            if (hasEmailOnFile) {
                presenter.enrollWithEmail(accountDetails.getInformationProfile().getEmailAddress());
                logEnrollAnalytics();

            } else {
                if (isEmailValid()) {
                    if (emailsMatch()) {
                        binding.label9.setVisibility(View.GONE);
                        binding.firstToolTip.setVisibility(View.GONE);
                        presenter.enrollWithEmail(binding.startDateInput.getText().toString());
                        binding.label10.setVisibility(View.GONE);
                        binding.secondToolTip.setVisibility(View.GONE);
                        logEnrollAnalytics();
                    } else {
                        // Validation failed at the confirmation step: an empty confirmation gets
                        // the enter-email prompt, and any other text gets the mismatch prompt.
                        if (binding.endDateInput.getText().length() == 0) {
                            binding.label9.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_validation_enterValidEmail", getResources().getString(StringIds.email_placeholder)));
                        } else {
                            binding.label9.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_validation_emailsDoNotMatch", getResources().getString(StringIds.email_does_not_match)));
                        }
                        binding.label9.setVisibility(View.VISIBLE);
                        binding.firstToolTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Validation failed at the primary address, so the confirmation is not checked
                    // and only label10 is shown, in the validation error colour.
                    if (binding.startDateInput.getText().length() == 0) {
                        binding.label10.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_validation_enterValidEmail", getResources().getString(StringIds.email_placeholder)));
                    } else {
                        binding.label10.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_validation_invalidEmail", getResources().getString(StringIds.invalid_email)));
                    }
                    binding.label10.setVisibility(View.VISIBLE);
                    binding.secondToolTip.setVisibility(View.VISIBLE);
                    binding.label10.setTextColor(getResources().getColor(ColorIds.validation_error));
                    binding.secondToolTip.setStrokeColor(getResources().getColor(ColorIds.validation_error));

                }
            }
        } else if (view.getId() == ResourceIds.secondary_button) {
            presenter.hideProgress();
        } else if (view.getId() == ResourceIds.home_button) {
            presenter.onHome();
        }
    }

    /**
     * The binding has to exist before setupScreen runs. Any exception from setup is printed and
     * the screen keeps whatever was set before it. The view event is tracked in either case.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_budget_billing_enrollment);
        try {
            setupScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsTracker.trackEventOnce("Budget Billing View", null);
    }

    /**
     * Puts the content layout back in place of the landscape bar chart view and points the shared
     * animator at the inline chart again before replaying it. Clearing landscapeChartOpen lets the
     * tilt logic open the chart again.
     */
    @Override
    public void onMinimiseButtonClicked() {
        rootLayout.removeView(barChartView);
        rootLayout.addView(binding.contentLayout);
        chartAnimator.setTarget(binding.billTrendsInclude.chartView);
        binding.billTrendsInclude.chartView.startChartAnimation();
        landscapeChartOpen = false;

    }

    /**
     * Unregistering this listener removes it from both sensors, so no events arrive while the
     * screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * Registers again on every resume, matching the removal in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerSensors();
    }

    /**
     * Drops readings where the raw tilt exceeds 65 degrees, that is, the device is close to flat.
     * It then smooths with an alpha of 1/26 when the magnitude is more than 1 off standard
     * gravity, 0.25 above 45 degrees, and 0.5 otherwise. Heading is the atan2 angle of (-x, y) in
     * 0..359: upright gives 0, x = 9.8 gives 270, and x = -9.8 gives 90.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;

        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        float mag = magnitude(x, y, z);

        float magError = Math.abs(mag - 9.80665f);

        float tiltAngle = angleDegrees(z, mag);

        if (tiltAngle > 65) {
            return;
        }
        // Adjust alpha based on how much tilt/magnitude varies for a smooth transition
        float alpha;
        // A magnitude far from gravity means the device is being shaken or moved, so the heavy
        // smoothing lets such readings shift the state only slowly.
        if (magError > 1.0f) {
            alpha = 1 / 26f;
        } else if (tiltAngle > 45f) {
            alpha = 0.25f;
        } else {
            alpha = 0.5f;
        }

        // Apply low-pass filtering
        smoothedAccel[0] = lowPassFilter(x, smoothedAccel[0], alpha);
        smoothedAccel[1] = lowPassFilter(y, smoothedAccel[1], alpha);
        smoothedAccel[2] = lowPassFilter(z, smoothedAccel[2], alpha);

        float sX = smoothedAccel[0];
        float sY = smoothedAccel[1];
        float sZ = smoothedAccel[2];

        float sMag = magnitude(sX, sY, sZ);
        float smoothedTilt = angleDegrees(sZ, sMag);
        int heading = Math.round((float) Math.atan2(-sX, sY) * (180 / (float) Math.PI));
        // atan2 returns -180..180, so negative headings are shifted into 0..359 to fit the
        // zoneRanges bounds.
        if (heading < 0) heading += 360;
        int level = Math.round(smoothedTilt);
        updateTiltZone(heading, level);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

}
