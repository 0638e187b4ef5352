/*
 * Asks the user during an outage report whether power is still out or has come back, then sends
 * that answer to the outage service and moves on according to the reply. initializeUI reads the
 * outage packet and type from the intent and wires the buttons. The two option handlers set
 * neighborTroubleOption and powerStatus and restyle the options. Continue refuses to submit until
 * one option has been picked. submitTroubleshooting wraps the packet and the answer into one JSON
 * request, and handleResponse opens the next step chosen by the reply's nextPage. Cancel and
 * header back lead to a cancel dialog whose positive answer returns to HomeActivity.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.DefaultRetryPolicy;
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
import outagecancelled.OutageCancelledDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OutageTroubleShooting extends BaseActivity implements CancelReportDialogFragment.CancelDialogFragmentOutageInterface {
    /**
     * Defaults to true, the same value the still-no-power choice sets. onNewIntent keeps it in
     * step with powerStatus.
     */
    boolean neighborTroubleOption = true;
    /**
     * Outage packet JSON received as a string extra. It is parsed again for each submit and sent
     * back unchanged as worsPacket.
     */
    String worsePacket;
    /**
     * Stays null until the user picks an option. It is then "stillNoPower" or "powerIsBack", and
     * Continue checks it to decide between submitting and showing the selection popup.
     */
    private String powerStatus;
    /**
     * Read from the ROOUTAGETYPE boolean extra. It chooses the main-breaker or the circuit-breaker
     * instruction text and is passed on to the next screen.
     */
    boolean roOutageType = false;
    /**
     * Assigned in initializeUI, so showPopup and hidePopup work only after onCreate has run.
     */
    private RelativeLayout popupLayout;

    @Override
    protected void onCreate(Bundle onInstance) {

        super.onCreate(onInstance);

        setContentView(LayoutIds.activity_outage_troubleshooting);
        setupHeader();
        AnswerWrapper.setContentView("Outage TroubleShooting View", getResources().getString(StringIds.product_name), "fplmobile-troubleshooting");

        AnalyticsTracker.trackEventOnce("Outage TroubleShooting View", null);
        initializeUI();


    }

    /**
     * Builds the answer part of the request. For example, true gives
     * {"command":"neighborTrouble","option":"Y","outageType":"full","pageName":"BREAKER1"}, and
     * false changes only option to "N".
     */
    private static JSONObject buildNeighborTroubleRequest(boolean isSelected) throws JSONException {

        JSONObject worsDataObject = new JSONObject();

        worsDataObject.put("command", "neighborTrouble");
        worsDataObject.put("option", (isSelected ? "Y" : "N"));

        worsDataObject.put("outageType", "full");
        worsDataObject.put("pageName", "BREAKER1");

        return worsDataObject;
    }

    private void hidePopup() {
        popupLayout.setVisibility(View.GONE);
    }


    /**
     * If no option has been picked yet, only the selection popup is shown. Otherwise the stored
     * flag is submitted: still no power sends "Y" and power back sends "N".
     */
    private void onContinueClicked(View view) {

        if (powerStatus == null) {
            showPopup();
        } else {

            submitTroubleshooting(neighborTroubleOption);
        }
    }

    private void onCancelClicked(View view) {

        showCancelDialog();
    }

    private void onStillNoPowerClicked(View view) {

        hidePopup();
        showStillNoPowerState();
    }

    private void onPowerBackClicked(View view) {

        hidePopup();
        showPowerBackState();
    }

    private void onDismissPopupClicked(View view) {

        hidePopup();
    }

    /**
     * Posts {"data":{"worsPacket":..., "worsInputData":...}} to the outage endpoint while a
     * progress dialog blocks the screen. The reply goes to handleResponse and a failure to
     * handleError, and both dismiss the dialog.
     */
    private void submitTroubleshooting(boolean neighborTroubleOption) {

        // With no network, a dialog is shown and no progress dialog or request is created.
        if (!AppUtil.isNetworkAvailable(getApplicationContext())) {

            AppUtil.showNoNetworkDialog(getSupportFragmentManager(), getApplicationContext());
            return;
        }

        JSONObject requestBody = new JSONObject();
        JSONObject object = new JSONObject();


        try {

            // A failure while building the body is only logged. The request below still goes out
            // with whatever was put into the body up to that point.
            JSONObject worsePacketJson = new JSONObject(worsePacket);
            JSONObject json = buildNeighborTroubleRequest(neighborTroubleOption);


            object.put("worsPacket", worsePacketJson);
            object.put("worsInputData", json);

            requestBody.put("data", object);

        } catch (Exception e) {

            AppLog.logException(e);
        }

        // The progress dialog is not cancelable, so it stays up until handleResponse or
        // handleError dismisses it.
        final CustomProgressDialog pgFragment = new CustomProgressDialog();
        pgFragment.setCancelable(false);
        getSupportFragmentManager().beginTransaction().add(pgFragment, "").commit();


        HashMap<String, String> headerParams = new HashMap<String, String>();
        // Users of type "FPL", compared without case, get session headers. Every other user type
        // gets auth headers.
        if (AppWidePreferences.getUserType(OutageTroubleShooting.this).equalsIgnoreCase("FPL")) {

            AppUtil.putSessionHeaders(headerParams, OutageTroubleShooting.this);
        } else {

            AppUtil.putAuthHeaders(headerParams, OutageTroubleShooting.this);
        }
        JsonBodyRequest request = new JsonBodyRequest(headerParams, 2, ServiceUrls.resolveEndpointUrl(18), requestBody, response -> handleResponse(pgFragment, (JSONObject) response), error -> handleError(pgFragment, error));
        int socketTimeout = 94000;

        // Volley's DefaultRetryPolicy allows 1 retry, and a backoff multiplier of 1 doubles the
        // timeout: the first try waits 94000 ms and the retry waits 94000 + 94000 = 188000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        request.setRetryPolicy(retryPolicy);
        ServiceRequestHelper.execute(this, request, getResources().getString(StringIds.getwors), ServiceUrls.resolveEndpointUrl(18));


    }

    /**
     * Routes on nextPage, compared without case. The normal report page opens OutageEnterInfo and
     * "AMIBREAKERNONCOURTESY" opens OutageShowMessage with the server message.
     * "REPORTOUTAGEPOWERBACK" shows the outage-cancelled dialog. Any other value dismisses the
     * progress dialog and nothing else, so the user stays on this screen.
     */
    private void handleResponse(CustomProgressDialog pgFragment, JSONObject response) {

        pgFragment.dismissAllowingStateLoss();

        try {
            JSONObject mData = response.getJSONObject("data");
            // getJSONObject and getString throw when a key is missing, so a reply without data,
            // worsPacket, worsOutageReportMobileDisplay or nextPage ends in the catch block and
            // shows the network error popup.
            JSONObject mWorsePacket = mData.getJSONObject("worsPacket");
            JSONObject mWorsData = mData.getJSONObject("worsOutageReportMobileDisplay");
            String mNextPage = mWorsData.getString("nextPage");


            if (mNextPage.equalsIgnoreCase(getResources().getString(StringIds.reportoutagenormal))) {
                Intent outageIntent = new Intent(getApplicationContext(), OutageEnterInfo.class);

                // The packet from the reply, not the one received in the intent, is passed to the
                // next screen.
                outageIntent.putExtra("WORSEPACKET", mWorsePacket.toString());
                outageIntent.putExtra("ROOUTAGETYPE", roOutageType);

                startActivity(outageIntent);
            } else if (mNextPage.equalsIgnoreCase("AMIBREAKERNONCOURTESY")) {

                String mAmiNonCourtesy = mWorsData.getString("amiNonCourtesyMsg");
                Intent mIntent = new Intent(getApplicationContext(), OutageShowMessage.class);
                mIntent.putExtra("WORSEPACKET", mWorsePacket.toString());
                mIntent.putExtra("ROOUTAGETYPE", roOutageType);
                mIntent.putExtra("MESSAGETODISPLY", mAmiNonCourtesy);
                mIntent.putExtra("ROOUTAGETYPE", "UNABLETOREPORT");
                startActivity(mIntent);


            } else if (mNextPage.equalsIgnoreCase("REPORTOUTAGEPOWERBACK")) {
                OutageCancelledDialog fragment = new OutageCancelledDialog();
                fragment.show(getSupportFragmentManager(), "OutageCancelledDialog");
            }


        } catch (Exception e) {

            // Any parsing or navigation exception is logged and shown to the user as a network
            // error.
            AppLog.logException(e);
            errorNetworkPopup(OutageTroubleShooting.this);

        }

    }

    /**
     * The error popup appears even if dismissing the progress dialog throws, because the catch
     * block shows it too.
     */
    private void handleError(CustomProgressDialog pgFragment, VolleyError error) {

        try {
            pgFragment.dismissAllowingStateLoss();
            errorNetworkPopup(OutageTroubleShooting.this);
        } catch (Exception e) {

            AppLog.logException(e);
            errorNetworkPopup(OutageTroubleShooting.this);
        }
    }

    /**
     * Compares class simple names without case. When this activity is not the recorded outage
     * launch activity, that activity is brought back with CLEAR_TOP and SINGLE_TOP. When it is the
     * launch activity, the cancel dialog is shown instead.
     */
    private void onBackToOutageHome(View view) {

        try {
            FPLApplication app = (FPLApplication) getApplication();
            String launchClassName = app.getOutageLaunchClass().getSimpleName();

            if (!(this.getClass().getSimpleName()).equalsIgnoreCase(launchClassName)) {

                Intent intent = new Intent(getApplicationContext(), app.getOutageLaunchClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                showCancelDialog();
            }
        } catch (Exception e) {
            AppLog.logException(e);

        }
    }

    /**
     * Records the power-back choice, which submits "N", and styles that option as selected while
     * the other option is styled as unselected.
     */
    private void showPowerBackState() {
        neighborTroubleOption = false;
        powerStatus = "powerIsBack";

        findViewById(ResourceIds.still_no_power_option).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.layout_bg_troubleshooting, null));
        findViewById(ResourceIds.power_is_back_option).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.layout_bg_troubleshooting_selected, null));
        ((TextViewCustomFont) findViewById(ResourceIds.still_no_power_title)).setTextColor(ContextCompat.getColor(this, ColorIds.black));
        ((TextViewCustomFont) findViewById(ResourceIds.still_no_power_desc)).setTextColor(ContextCompat.getColor(this, ColorIds.black));
        ((TextViewCustomFont) findViewById(ResourceIds.power_is_back_title)).setTextColor(ContextCompat.getColor(this, ColorIds.white));
        ((TextViewCustomFont) findViewById(ResourceIds.power_is_back_desc)).setTextColor(ContextCompat.getColor(this, ColorIds.white));
        // INVISIBLE keeps the hidden check mark's space in the layout, so the options do not shift
        // when the selection changes.
        findViewById(ResourceIds.still_no_power_check).setVisibility(View.INVISIBLE);
        findViewById(ResourceIds.power_is_back_check).setVisibility(View.VISIBLE);

    }

    /**
     * Sets the header title and points the header back button to onBackToOutageHome.
     */
    private void setupHeader() {

        TextView headerText = findViewById(ResourceIds.header_title);

        headerText.setText(AppUtil.getLabel(this, "outage", "outage_troubleshooting_header_text", getResources().getString(StringIds.outage_troubleshooting_header_text)));
        headerText.setTextColor(ContextCompat.getColor(this, ColorIds.cobalt));
        headerText.setTextSize(16f);
        findViewById(ResourceIds.header_back).setOnClickListener(v -> onBackToOutageHome(v));
    }

    private void showPopup() {

        popupLayout.setVisibility(View.VISIBLE);
    }

    private void showCancelDialog() {
        CancelAlertDialog fragment = new CancelAlertDialog();
        fragment.show(getSupportFragmentManager(), "OutageCancelDialog");
    }

    /**
     * Mirror of showPowerBackState: records the still-no-power choice, which submits "Y", and
     * swaps the backgrounds, text colors and check marks.
     */
    private void showStillNoPowerState() {

        neighborTroubleOption = true;
        powerStatus = "stillNoPower";

        findViewById(ResourceIds.still_no_power_option).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.layout_bg_troubleshooting_selected, null));
        findViewById(ResourceIds.power_is_back_option).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.layout_bg_troubleshooting, null));
        ((TextViewCustomFont) findViewById(ResourceIds.still_no_power_title)).setTextColor(ContextCompat.getColor(this, ColorIds.white));
        ((TextViewCustomFont) findViewById(ResourceIds.still_no_power_desc)).setTextColor(ContextCompat.getColor(this, ColorIds.white));
        ((TextViewCustomFont) findViewById(ResourceIds.power_is_back_title)).setTextColor(ContextCompat.getColor(this, ColorIds.black));
        ((TextViewCustomFont) findViewById(ResourceIds.power_is_back_desc)).setTextColor(ContextCompat.getColor(this, ColorIds.black));
        findViewById(ResourceIds.still_no_power_check).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.power_is_back_check).setVisibility(View.INVISIBLE);

    }

    /**
     * Reads the extras, wires the click handlers and fills all labels from AppUtil.getLabel.
     * Without extras, worsePacket stays null and roOutageType stays false.
     */
    private void initializeUI() {
        Bundle b = getIntent().getExtras();
        if (b != null) {

            worsePacket = b.getString("WORSEPACKET");
            // getBoolean returns false when the extra is missing.
            roOutageType = b.getBoolean("ROOUTAGETYPE");

        }
        findViewById(ResourceIds.continue_button).setOnClickListener(view -> onContinueClicked(view));
        findViewById(ResourceIds.cancel_button).setOnClickListener(view -> onCancelClicked(view));
        findViewById(ResourceIds.still_no_power_option).setOnClickListener(view -> onStillNoPowerClicked(view));
        findViewById(ResourceIds.power_is_back_option).setOnClickListener(view -> onPowerBackClicked(view));
        ((TextViewCustomFont) findViewById(ResourceIds.troubleshooting_info)).setText(AppUtil.getLabel(this, "outage", "outage_troubleshooting_info_text", getResources().getString(StringIds.outage_troubleshooting_info_text)));
        ((TextViewCustomFont) findViewById(ResourceIds.still_no_power_title)).setText(AppUtil.getLabel(this, "outage", "outage_troubleshooting_still_no_power_text", getResources().getString(StringIds.outage_troubleshooting_still_no_power_text)));
        ((TextViewCustomFont) findViewById(ResourceIds.still_no_power_desc)).setText(AppUtil.getLabel(this, "outage", "outage_troubleshooting_still_no_power_desc_text", getResources().getString(StringIds.outage_troubleshooting_still_no_power_desc_text)));
        ((TextViewCustomFont) findViewById(ResourceIds.power_is_back_title)).setText(AppUtil.getLabel(this, "outage", "outage_troubleshooting_power_is_back_text", getResources().getString(StringIds.outage_troubleshooting_power_is_back_text)));
        ((TextViewCustomFont) findViewById(ResourceIds.power_is_back_desc)).setText(AppUtil.getLabel(this, "outage", "outage_troubleshooting_power_is_back_desc_text", getResources().getString(StringIds.outage_troubleshooting_power_is_back_desc_text)));
        ((ButtonCustomFont) findViewById(ResourceIds.continue_button)).setText(AppUtil.getLabel(this, "outage", "outage_continue_button_text", getResources().getString(StringIds.outage_continue_button_text)));
        ((TextViewCustomFont) findViewById(ResourceIds.cancel_button)).setText(AppUtil.getLabel(this, "outage", "outage_cancel_button_text", getResources().getString(StringIds.outage_cancel_button_text)));


        // roOutageType true shows the main-breakers text, and false shows the circuit-breakers
        // text.
        String resetBreakerText = roOutageType ? AppUtil.getLabel(this, "outage", "outage_reset_main_breakers_text", getResources().getString(StringIds.outage_reset_main_breakers_text)) : AppUtil.getLabel(this, "outage", "outage_reset_circuit_breakers_text", getResources().getString(StringIds.outage_reset_circuit_breakers_text));
        ((TextView) findViewById(ResourceIds.reset_breakers_text)).setText(resetBreakerText);

        // An enabled callback with an empty body consumes the system back press. Leaving goes
        // through the header back button or Cancel.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });

        // The popup is the message shown when Continue is pressed before an option is picked. Its
        // text reuses the "home" group's selection error label.
        popupLayout = findViewById(ResourceIds.selection_error_popup);
        findViewById(ResourceIds.selection_error_dismiss).setOnClickListener(view -> onDismissPopupClicked(view));
        ((TextViewCustomFont) findViewById(ResourceIds.selection_error_message)).setText(AppUtil.getLabel(this, "home", "login_region_selection_error_message", getString(StringIds.login_region_selection_error_message)));

    }

    /**
     * Called by the cancel dialog's positive answer. It returns to an existing HomeActivity,
     * clearing the activities above it, and finishes this one.
     */
    @Override
    public void onDialogPositiveClick() {
        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(homeIntent);
        finish();
    }

    /**
     * Runs when this activity is brought back with a new intent instead of being recreated. The
     * new intent's extras are not read, so worsePacket and roOutageType keep the values loaded in
     * initializeUI.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The neighbor-trouble flag follows the current selection. powerStatus and the option
        // styling keep their current values.
        this.neighborTroubleOption = !"powerIsBack".equals(powerStatus);
    }
}
