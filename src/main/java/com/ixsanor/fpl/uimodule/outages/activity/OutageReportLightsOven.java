/*
 * Shows an outage-report step where the user picks lights or oven, posts the incoming packet plus
 * that choice to a service, and opens the next screen with the packet that comes back. onCreate
 * reads the packet, account type, full/partial flag and option from the launching intent, then
 * fills labels and wires listeners. Each tap stores the choice twice: selectedOption gates
 * Continue, and selectionLabel decides which request goes out. The response handler opens the
 * troubleshooting screen when the full-outage flag is set, otherwise the lights or oven screen.
 * Cancel either jumps back to the flow's launch activity or, when this screen is that activity,
 * shows a cancel dialog.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.CancelReportDialogFragment;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;
import app.outage.dialogs.CancelAlertDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class OutageReportLightsOven extends BaseActivity implements CancelReportDialogFragment.CancelDialogFragmentOutageInterface {

    /**
     * Raw JSON text from the WORSEPACKET extra, parsed again on each submit; if parsing throws,
     * the catch only logs it and the request still goes out with its body left unfilled.
     */
    String worsPacket;
    /**
     * Forwarded only to the lights screen, never to the oven screen.
     */
    String accountType;
    /**
     * Read with getBoolean, so it is false when the extra is absent; true sends outageType "full"
     * and routes the response to the troubleshooting screen.
     */
    boolean roOutageType;
    /**
     * Sent as the "option" field of the request; taps on this screen never change it.
     */
    String optionSelected;
    /**
     * Null until the first lights or oven tap; only its null check is used, to gate Continue.
     */
    private String selectedOption;
    private RelativeLayout warningLayout;
    /**
     * Set from data.worsPacket in a successful response and handed to the next screen as its
     * WORSEPACKET extra.
     */
    String responsePacket;
    // "N" until the user picks lights or oven
    private String selectionLabel = "N";

    /**
     * Compares simple class names case-insensitively: on any screen other than the flow's launch
     * activity it returns to that activity; only on the launch activity itself does it show the
     * cancel dialog.
     */
    private void cancelOutageReport() {
        try {
            FPLApplication app = (FPLApplication) getApplication();
            Class<?> launchCls = app.getOutageLaunchClass();
            String launchName = launchCls != null ? launchCls.getSimpleName() : null;
            String currentName = getClass().getSimpleName();

            if (!currentName.equalsIgnoreCase(launchName)) {
                Intent restart = new Intent(getApplicationContext(), app.getOutageLaunchClass());
                // CLEAR_TOP with SINGLE_TOP removes the activities above an existing instance and
                // hands it this intent through onNewIntent instead of creating a new copy.
                restart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(restart);
                return;
            }

            showCancelDialog();
        } catch (Exception e) {
            // Any failure here is only logged; the user sees no dialog and stays on this screen.
            AppLog.logVerboseWithTag("OutageReportLightsOven", "Memlowcondition", "Memlowcondition");
        }
    }

    /**
     * For example, optionType 2 opens OutageReportOven with the packet only, while 1, or any other
     * value, opens OutageReportLights with the packet and the account type; both carry the
     * full/partial flag.
     */
    private Intent buildReportIntent(int optionType) {
        Intent intent;
        if (optionType == 2) {
            intent = new Intent(getApplicationContext(), OutageReportOven.class);
            intent.putExtra("WORSEPACKET", responsePacket);
        } else {
            intent = new Intent(getApplicationContext(), OutageReportLights.class);
            intent.putExtra("WORSEPACKET", responsePacket);
            intent.putExtra("OUTAGEACCTYPE", accountType);
        }
        intent.putExtra("ROOUTAGETYPE", roOutageType);
        return intent;
    }

    private void hideWarning() {
        warningLayout.setVisibility(View.GONE);
    }

    private void setupListeners() {
        warningLayout = findViewById(ViewIds.warningLayout);
        findViewById(ViewIds.warningCloseButton).setOnClickListener((view) -> onWarningDismissClicked(view));

        TextViewCustomFont warningText = findViewById(ViewIds.warningMessageText);
        warningText.setText(AppUtil.getLabel(this, "home", "login_region_selection_error_message", getString(StringIds.login_region_selection_error_message)));

        // Removes itself after the first layout pass
        findViewById(ViewIds.rootLayout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                findViewById(ViewIds.rootLayout).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        findViewById(ViewIds.lightsOption).setOnClickListener((view) -> onLightsSelected(view));
        findViewById(ViewIds.ovenOption).setOnClickListener((view) -> onOvenSelected(view));
        findViewById(ViewIds.cancelButton).setOnClickListener((view) -> onCancelButtonClicked(view));
        findViewById(ViewIds.continueButton).setOnClickListener((view) -> onContinueClicked(view));

        // Back simply finishes this activity, without the cancel dialog or the return to the
        // launch activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    private void onWarningDismissClicked(View view) {
        hideWarning();
    }

    private void onLightsSelected(View view) {
        applyLightsSelection();
        hideWarning();
        selectedOption = "Lights";
    }

    private void onOvenSelected(View view) {
        applyOvenSelection();
        hideWarning();
        selectedOption = "Oven";
    }

    private void onCancelButtonClicked(View view) {
        cancelOutageReport();
    }

    /**
     * Both tap handlers set selectionLabel before selectedOption, so a non-null selectedOption
     * means selectionLabel already holds a localized label.
     */
    private void onContinueClicked(View view) {
        if (selectedOption == null) {
            showWarning();
            return;
        }
        continueWithSelection();
    }

    /**
     * The loader is dismissed before parsing, so it goes away even when the body lacks
     * data.worsPacket; that case throws a JSONException, which is caught and shown as the network
     * error popup.
     */
    private void handleNeighborResponse(CustomProgressDialog loader, int optionType, JSONObject response) {
        loader.dismissAllowingStateLoss();
        try {
            JSONObject data = response.getJSONObject("data");
            responsePacket = data.getJSONObject("worsPacket").toString();

            Intent intent;
            if (roOutageType) {
                intent = new Intent(getApplicationContext(), OutageTroubleShooting.class);
                intent.putExtra("WORSEPACKET", responsePacket);
                intent.putExtra("ROOUTAGETYPE", roOutageType);
            } else {
                intent = buildReportIntent(optionType);
            }
            startActivity(intent);
        } catch (Exception e) {
            AppLog.logException(e);
            errorNetworkPopup(this);
        }
    }

    /**
     * Dismissing the loader is inside the try, so if it throws, the popup is still shown once from
     * the catch.
     */
    private void handleNeighborError(CustomProgressDialog loader, VolleyError error) {
        try {
            loader.dismissAllowingStateLoss();
            errorNetworkPopup(this);
        } catch (Exception e) {
            AppLog.logException(e);
            errorNetworkPopup(this);
        }
    }

    private void onTroubleshootingClicked(View view) {
        cancelOutageReport();
    }

    /**
     * Mirror image of applyOvenSelection: stores the localized lights label, enables Continue, and
     * swaps the backgrounds, text colours and check indicators so only lights looks selected.
     */
    private void applyLightsSelection() {
        selectionLabel = getResources().getString(StringIds.lights);
        findViewById(ViewIds.continueButton).setAlpha(1.0f);
        findViewById(ViewIds.continueButton).setEnabled(true);
        findViewById(ViewIds.lightsOption).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.oval_white_bg_gray_border_selected, null));
        findViewById(ViewIds.ovenOption).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.oval_white_bg_gray_border, null));
        ((TextViewCustomFont) findViewById(ViewIds.ovenText)).setTextColor(ContextCompat.getColor(this, ColorIds.outage_oven_lights_text_color));
        ((TextViewCustomFont) findViewById(ViewIds.lightsText)).setTextColor(ContextCompat.getColor(this, ColorIds.outage_lights_oven_count_gray_color));
        findViewById(ViewIds.ovenSelectedIndicator).setVisibility(View.GONE);
        findViewById(ViewIds.lightsSelectedIndicator).setVisibility(View.VISIBLE);
    }

    private void applyOvenSelection() {
        selectionLabel = getResources().getString(StringIds.oven);
        findViewById(ViewIds.continueButton).setAlpha(1.0f);
        findViewById(ViewIds.continueButton).setEnabled(true);
        findViewById(ViewIds.lightsOption).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.oval_white_bg_gray_border, null));
        findViewById(ViewIds.ovenOption).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.oval_white_bg_gray_border_selected, null));
        ((TextViewCustomFont) findViewById(ViewIds.ovenText)).setTextColor(ContextCompat.getColor(this, ColorIds.outage_lights_oven_count_gray_color));
        ((TextViewCustomFont) findViewById(ViewIds.lightsText)).setTextColor(ContextCompat.getColor(this, ColorIds.outage_oven_lights_text_color));
        findViewById(ViewIds.ovenSelectedIndicator).setVisibility(View.VISIBLE);
        findViewById(ViewIds.lightsSelectedIndicator).setVisibility(View.GONE);
    }

    /**
     * Matches the stored label against the current resource strings; if it matches neither, for
     * example while it still holds its initial value, no request is sent.
     */
    private void continueWithSelection() {
        if (selectionLabel.equalsIgnoreCase(getResources().getString(StringIds.lights))) {
            submitLights();
        } else if (selectionLabel.equalsIgnoreCase(getResources().getString(StringIds.oven))) {
            submitOven();
        }
    }

    private void submitLights() {
        submitNeighborRequest(1);
    }

    private void submitOven() {
        submitNeighborRequest(2);
    }

    /**
     * optionType is 1 for lights and 2 for oven; it is not put in the body, but is only carried
     * through to the response handler to choose the next screen.
     */
    private void submitNeighborRequest(int optionType) {
        // Returns before any loader is shown, so offline taps leave the screen usable and only
        // show the no-network dialog.
        if (!AppUtil.isNetworkAvailable(getApplicationContext())) {
            AppUtil.showNoNetworkDialog(getSupportFragmentManager(), getApplicationContext());
            return;
        }

        // Body shape:
        // {"data":{"worsPacket":{…},"worsInputData":{"command":"neighborTrouble","option":…,"outageType":"full"
        // or "partial","pageName":"NEIGHBOR"}}}; with roOutageType false, outageType is "partial".
        JSONObject requestData = new JSONObject();
        JSONObject dataContainer = new JSONObject();

        try {
            JSONObject worsPacketJson = new JSONObject(worsPacket);
            JSONObject worsInputData = new JSONObject();
            worsInputData.put("command", "neighborTrouble");
            worsInputData.put("option", optionSelected);
            worsInputData.put("outageType", roOutageType ? "full" : "partial");
            worsInputData.put("pageName", "NEIGHBOR");

            dataContainer.put("worsPacket", worsPacketJson);
            dataContainer.put("worsInputData", worsInputData);
            requestData.put("data", dataContainer);
        } catch (Exception e) {
            AppLog.logException(e);
        }

        // Not cancelable, so the user cannot dismiss it; only the success or error callback
        // dismisses it. It is committed allowing state loss so adding it does not throw after
        // state is saved.
        CustomProgressDialog loader = new CustomProgressDialog();
        loader.setCancelable(false);
        getSupportFragmentManager().beginTransaction().add(loader, "").commitAllowingStateLoss();

        HashMap<String, String> headers = new HashMap<>();
        // Users whose type equals "FPL", ignoring case, get session headers; all others get auth
        // headers.
        if (AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL")) {
            AppUtil.putSessionHeaders(headers, this);
        } else {
            AppUtil.putAuthHeaders(headers, this);
        }

        // Each callback captures this call's loader and optionType, so overlapping submits dismiss
        // their own loaders.
        Request request = new JsonBodyRequest(
                headers,
                2,
                ServiceUrls.resolveEndpointUrl(18),
                requestData,
                (response) -> handleNeighborResponse(loader, optionType, (JSONObject) response),
                (error) -> handleNeighborError(loader, error)
        );

        // Volley's DefaultRetryPolicy: 94000 ms initial timeout, one retry, and a backoff
        // multiplier of 1.0, so the retry keeps the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(94000, 1, 1.0f));
        ServiceRequestHelper.execute(this, request, getResources().getString(StringIds.outage_report_service), ServiceUrls.resolveEndpointUrl(18));
    }

    /**
     * Each label is looked up through AppUtil.getLabel by section "outage" and a key, with the
     * bundled string resource passed as the last argument.
     */
    private void setupTexts() {
        ((TextViewCustomFont) findViewById(ViewIds.lightsOvenHeaderText)).setText(AppUtil.getLabel(this, "outage", "outage_lights_oven_header_text", getString(StringIds.outage_lights_oven_header_text)));
        ((TextViewCustomFont) findViewById(ViewIds.infoText)).setText(AppUtil.getLabel(this, "outage", "outage_lo_info_text", getString(StringIds.outage_lo_info_text)));
        ((TextViewCustomFont) findViewById(ViewIds.lightsText)).setText(AppUtil.getLabel(this, "outage", "outage_lo_lights_text", getString(StringIds.outage_lo_lights_text)));
        ((TextViewCustomFont) findViewById(ViewIds.ovenText)).setText(AppUtil.getLabel(this, "outage", "outage_lo_oven_text", getString(StringIds.outage_lo_oven_text)));
        ((ButtonCustomFont) findViewById(ViewIds.continueButton)).setText(AppUtil.getLabel(this, "outage", "outage_continue_button_text", getString(StringIds.outage_continue_button_text)));
        ((TextViewCustomFont) findViewById(ViewIds.cancelButton)).setText(AppUtil.getLabel(this, "outage", "outage_cancel_button_text", getString(StringIds.outage_cancel_button_text)));
    }

    /**
     * The header's cancel button goes through cancelOutageReport, the same path as the bottom
     * Cancel button.
     */
    private void setupTroubleshootingHeader() {
        TextView headerText = findViewById(ViewIds.troubleshootingHeaderText);
        headerText.setText(AppUtil.getLabel(this, "outage", "outage_troubleshooting_header_text", getResources().getString(StringIds.outage_troubleshooting_header_text)));
        headerText.setTextColor(ContextCompat.getColor(getApplicationContext(), ColorIds.headerTextColor));
        headerText.setTextSize(16);

        findViewById(ViewIds.headerCancelButton).setOnClickListener((view) -> onTroubleshootingClicked(view));
    }

    private void showWarning() {
        warningLayout.setVisibility(View.VISIBLE);
    }

    private void showCancelDialog() {
        new CancelAlertDialog().show(getSupportFragmentManager(), "OutageCancelDialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: every setup method below resolves its views with findViewById on this
        // layout.
        setContentView(LayoutIds.activity_outage_lights_oven);

        Bundle intentData = getIntent().getExtras();
        // Without extras, the strings stay null and roOutageType stays false.
        if (intentData != null) {
            worsPacket = intentData.getString("WORSEPACKET");
            accountType = intentData.getString("OUTAGEACCTYPE");
            roOutageType = intentData.getBoolean("ROOUTAGETYPE");
            optionSelected = intentData.getString("OPTIONSELECTED");
        }

        setupTroubleshootingHeader();
        String screenName = "Outage Lights Oven View";
        AnswerWrapper.setContentView(screenName, getResources().getString(StringIds.outage_analytics_category), "fplmobile-lightsoven");
        AnalyticsTracker.trackEventOnce(screenName, null);

        setupTexts();
        setupListeners();
    }

    /**
     * Returns to HomeActivity, clearing the activities above it and reusing an existing instance,
     * then finishes this screen.
     */
    @Override
    public void onDialogPositiveClick() {
        Intent homeIntent = new Intent(OutageReportLightsOven.this, HomeActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(homeIntent);
        finish();
    }

    /**
     * Redraws the remembered choice when a CLEAR_TOP/SINGLE_TOP intent arrives from a later
     * screen. Continue is then enabled even if nothing was chosen; in that case selectedOption is
     * still null, so tapping it only shows the warning.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (selectionLabel.equalsIgnoreCase(getResources().getString(StringIds.oven))) {
            applyOvenSelection();
        } else if (selectionLabel.equalsIgnoreCase(getResources().getString(StringIds.lights))) {
            applyLightsSelection();
        }
        findViewById(ViewIds.continueButton).setAlpha(1.0f);
        findViewById(ViewIds.continueButton).setEnabled(true);
    }
}
