/*
 * Lets the user mark an outage report as full or partial, then moves the report on to the next
 * step. The incoming WORSEPACKET JSON and OUTAGEACCTYPE extras are kept in fields. Tapping a
 * choice row sets isFullOutage and selectedOutageTypeText, and Continue shows a popup instead of
 * proceeding until one is set. On Continue the packet's page id picks the route: AMIPING opens the
 * diagnostics screen directly, while SYMPTOM sends a PUT createTrouble request whose reply names
 * the next page. Cancel opens a confirmation dialog whose positive answer returns to the home
 * screen.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

import app.res.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.CancelReportDialogFragment;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseInotifyMobileStatus;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseWorsePacket;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;
import com.ixsanor.fpl.utilities.AppLog;
import app.outage.dialogs.CancelAlertDialog;
import bradenor.BradeNorJsonUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class OutageSelectTypeActivity extends BaseActivity implements CancelReportDialogFragment.CancelDialogFragmentOutageInterface {
    /**
     * Raw report JSON from the WORSEPACKET extra. Gson parses it on Continue and JSONObject parses
     * it when the request body is built, and it is forwarded unchanged to the diagnostics screen.
     * It stays null when the intent has no extras.
     */
    private String worsePacket = null;
    private String outageAccType;
    /**
     * Starts false and only matters once a choice row is tapped, because Continue does nothing but
     * show the popup before that. It drives the outageType and troubleType request values and the
     * ROOUTAGETYPE extra.
     */
    private boolean isFullOutage;
    /**
     * Used only as a has-chosen flag: Continue checks it for null, and its text is never read.
     */
    private String selectedOutageTypeText;
    /**
     * Popup shown when Continue is tapped without a choice. Either choice row or a tap on
     * outage_type_background hides it. It is assigned in initViews, so it is null until then.
     */
    private RelativeLayout outageTypeLayout;

    /**
     * Shows the dialog under the tag OutageCancelDialog. Both the bottom cancel button and the
     * title bar's cancel_layout reach it.
     */
    private void showCancelDialog() {
        FragmentManager fm = getSupportFragmentManager();
        CancelAlertDialog cancelAlertDialog = new CancelAlertDialog();
        cancelAlertDialog.show(fm, "OutageCancelDialog");
    }

    /**
     * Highlights the full row and dims the partial one (background, both text colors, checkmark),
     * then records the choice. selectPartialOutage is its exact mirror, so the two must change
     * together to keep exactly one row marked.
     */
    private void selectFullOutage() {
        findViewById(R.id.full_outage_low_layout).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.layout_focus_selected, null));
        findViewById(R.id.partial_outage_low_layout).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.layout_focus, null));
        ((TextViewCustomFont) findViewById(R.id.full_outage_text)).setTextColor(ContextCompat.getColor(this, R.color.outage_selected));
        ((TextViewCustomFont) findViewById(R.id.full_outage_subText)).setTextColor(ContextCompat.getColor(this, R.color.outage_selected));
        ((TextViewCustomFont) findViewById(R.id.partial_outage_text)).setTextColor(ContextCompat.getColor(this, R.color.outage_notselected));
        ((TextViewCustomFont) findViewById(R.id.partial_outage_subText)).setTextColor(ContextCompat.getColor(this, R.color.outage_notselected));
        findViewById(R.id.full_outage_checkmark).setVisibility(View.VISIBLE);
        findViewById(R.id.partial_outage_checkmark).setVisibility(View.INVISIBLE);
        isFullOutage = true;
    }

    private void selectPartialOutage() {
        findViewById(R.id.full_outage_low_layout).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.layout_focus, null));
        findViewById(R.id.partial_outage_low_layout).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.layout_focus_selected, null));
        ((TextViewCustomFont) findViewById(R.id.full_outage_text)).setTextColor(ContextCompat.getColor(this, R.color.outage_notselected));
        ((TextViewCustomFont) findViewById(R.id.full_outage_subText)).setTextColor(ContextCompat.getColor(this, R.color.outage_notselected));
        ((TextViewCustomFont) findViewById(R.id.partial_outage_text)).setTextColor(ContextCompat.getColor(this, R.color.outage_selected));
        ((TextViewCustomFont) findViewById(R.id.partial_outage_subText)).setTextColor(ContextCompat.getColor(this, R.color.outage_selected));
        findViewById(R.id.full_outage_checkmark).setVisibility(View.INVISIBLE);
        findViewById(R.id.partial_outage_checkmark).setVisibility(View.VISIBLE);
        isFullOutage = false;
    }

    private void showOutageTypeLayout() {
        outageTypeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the page id from the packet and branches on it. AMIPING starts
     * OutageDiagnosticsActivity with the packet, AMIPING as ROPAGEID, the outage type, the account
     * type and the AMI threshold message. SYMPTOM posts createTrouble. Any other id, or a null
     * packet, does nothing. A null page id throws NullPointerException, which the Continue
     * listener catches and logs.
     */
    private void routeWorsePacket(String data, String amiInfoMessage) {
        if (data != null) {
            String resDataForReadPageId = data;
            String pageId = BradeNorJsonUtils.parsePageId(resDataForReadPageId);
            if (pageId.equals("AMIPING")) {
                Intent intent = new Intent(getApplicationContext(), OutageDiagnosticsActivity.class);
                ((FPLApplication) getApplication()).setOutageLaunchClass(OutageDiagnosticsActivity.class);
                intent.putExtra("WORSEPACKET", data);
                intent.putExtra("ROPAGEID", "AMIPING");
                intent.putExtra("ROOUTAGETYPE", isFullOutage);
                intent.putExtra("OUTAGEACCTYPE", outageAccType);
                intent.putExtra("OUTAGEAMIINFOMSG", amiInfoMessage);
                startActivity(intent);
            } else if (pageId.equals("SYMPTOM")) {
                sendCreateTroubleRequest();
            }
        }
    }

    private void hideOutageTypeLayout() {
        outageTypeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before setupTitleBar and initViews look up their views.
        setContentView(R.layout.outages_activity_select);
        trackAppStart();
        AnswerWrapper.setContentView(getResources().getString(R.string.service_header_label), getResources().getString(R.string.answersMobileHomePage), getResources().getString(R.string.onePageMoreReason));
        AnalyticsTracker.trackEventOnce(getResources().getString(R.string.service_header_label), null);

        // Both extras are read only when the intent carries a bundle; otherwise worsePacket and
        // outageAccType stay null.
        final Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            worsePacket = bundle.getString("WORSEPACKET");
            outageAccType = this.getIntent().getExtras().getString("OUTAGEACCTYPE");
        }
        setupTitleBar();

        // Must run before any Continue click, since it assigns outageTypeLayout, which the
        // no-choice branch shows.
        initViews();

        findViewById(R.id.text_cancel_button).setOnClickListener(v -> {
            showCancelDialog();
        });

        findViewById(R.id.text_continue_button).setOnClickListener(v -> {
            if (selectedOutageTypeText == null) {
                showOutageTypeLayout();
            } else {
                // Gson returns null for a null packet string, so nothing happens then. A packet
                // without an AMI ping section also makes Continue do nothing.
                ResponseWorsePacket responseWorsePacket = new Gson().fromJson(worsePacket, ResponseWorsePacket.class);
                if (responseWorsePacket != null) {
                    try {
                        if (responseWorsePacket.getResponseAmiPingPacket() != null) {
                            String amiInfoMessage = responseWorsePacket.getResponseAmiPingPacket().getAmiThresholdInfoMessage();
                            routeWorsePacket(worsePacket, amiInfoMessage);
                        }
                    } catch (NullPointerException ex) {
                        // Catches NullPointerException from the getters and from routeWorsePacket,
                        // including sendCreateTroubleRequest, logs it and leaves the user on this
                        // screen.
                        AppLog.logException(ex);
                    }
                }
            }
        });

        // Back navigation is disabled on this screen
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });
    }

    private void initViews() {
        TextViewCustomFont textViewCustomFont = findViewById(R.id.partial_outage_subText);
        textViewCustomFont.setText(AppUtil.getMobileText(this, "Outage_outageTypePage_partialMsg", getString(R.string.outage_partial_outage_subText_default)));
        textViewCustomFont = findViewById(R.id.full_outage_subText);
        textViewCustomFont.setText(AppUtil.getMobileText(this, "Outage_outageTypePage_fullMsg", getString(R.string.outage_full_outage_subText_default)));
        textViewCustomFont = findViewById(R.id.viewController_title_textView);
        textViewCustomFont.setText(AppUtil.getLabel(this, "outage", "outage_choose_outageType_text", getResources().getString(R.string.outage_choose_outageType_text)));
        textViewCustomFont = findViewById(R.id.full_outage_text);
        textViewCustomFont.setText(AppUtil.getLabel(this, "outage", "outage_full_outage_text", getResources().getString(R.string.outage_full_outage_text)));
        textViewCustomFont = findViewById(R.id.partial_outage_text);
        textViewCustomFont.setText(AppUtil.getLabel(this, "outage", "outage_partial_outage_text", getResources().getString(R.string.outage_partial_outage_text)));
        ButtonCustomFont butCustomFont = findViewById(R.id.text_continue_button);
        butCustomFont.setText(AppUtil.getLabel(this, "outage", "outage_continue_button_text", getResources().getString(R.string.outage_continue_button_text)));
        textViewCustomFont = findViewById(R.id.text_cancel_button);
        textViewCustomFont.setText(AppUtil.getLabel(this, "outage", "outage_cancel_button_text", getResources().getString(R.string.outage_cancel_button_text)));

        // Each row sets the choice, closes the popup and restyles both rows. The stored text is
        // the raw string resource, not the label set on the view above.
        findViewById(R.id.full_outage_low_layout).setOnClickListener(v -> {
            selectedOutageTypeText = getResources().getString(R.string.outage_full_outage_text);
            hideOutageTypeLayout();
            selectFullOutage();
        });

        findViewById(R.id.partial_outage_low_layout).setOnClickListener(v -> {
            selectedOutageTypeText = getResources().getString(R.string.outage_partial_outage_text);
            hideOutageTypeLayout();
            selectPartialOutage();
        });

        outageTypeLayout = findViewById(R.id.outage_type_layout);
        findViewById(R.id.outage_type_background).setOnClickListener(v -> {
            hideOutageTypeLayout();
        });

        TextViewCustomFont textViewCustomFontPopUpText = findViewById(R.id.text_region_PopupText);
        // The popup text is looked up under the home section key
        // login_region_selection_error_message, with the session timeout string resource passed
        // alongside.
        String timeOutMessagePopUpText = AppUtil.getLabel(this, "home", "login_region_selection_error_message", getString(R.string.login_session_timeout_error_text));
        textViewCustomFontPopUpText.setText(timeOutMessagePopUpText);
    }

    /**
     * Builds and sends the createTrouble PUT with the body {"data":{"worsPacket":<parsed
     * packet>,"worsInputData":{command, outageType, troubleType, pageName}}}. For example, a full
     * outage gives outageType "full" and a troubleType taken from outage_full_step.
     */
    private void sendCreateTroubleRequest() {
        // Without a network connection it shows the no-network dialog and returns before the
        // progress dialog is added, so nothing needs dismissing.
        if (!AppUtil.isNetworkAvailable(getApplicationContext())) {
            AppUtil.showNoNetworkDialog(getSupportFragmentManager(), getApplicationContext());
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject objectData = new JSONObject();
        try {
            JSONObject worsJsonObject = new JSONObject(worsePacket);
            JSONObject worsInputData = new JSONObject();
            worsInputData.put("command", "createTrouble");
            worsInputData.put("outageType", isFullOutage ? "full" : "partial");
            worsInputData.put("troubleType", isFullOutage ? getResources().getString(R.string.outage_full_step) : getResources().getString(R.string.outage_partial_step));
            worsInputData.put("pageName", "SYMPTOM");
            objectData.put("worsPacket", worsJsonObject);
            objectData.put("worsInputData", worsInputData);
            jsonObject.put("data", objectData);
        } catch (Exception ex) {
            // If worsePacket is not valid JSON, the exception is logged, "data" is never put, and
            // the request still goes out with an empty body object.
            AppLog.logException(ex);
        }
        // Non-cancelable so the user waits for the reply. handleSelectResponse and onSelectError
        // both dismiss it with dismissAllowingStateLoss, which tolerates the activity having saved
        // its state in the meantime.
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog();
        customProgressDialog.setCancelable(false);
        getSupportFragmentManager().beginTransaction().add(customProgressDialog, "").commit();
        HashMap<String, String> hashMap = new HashMap<>();
        // A user type of FPL, compared ignoring case, sends session headers; every other type
        // sends auth headers.
        if (AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL"))
            AppUtil.putSessionHeaders(hashMap, this);
        else
            AppUtil.putAuthHeaders(hashMap, this);

        // The reply goes to handleSelectResponse, cast to JSONObject, and failures go to
        // onSelectError. Both receive the same progress dialog so they can close it.
        final JsonBodyRequest jsonRequestObject = new JsonBodyRequest(hashMap, Request.Method.PUT, ServiceUrls.resolveEndpointUrl(18), jsonObject, response -> handleSelectResponse(customProgressDialog, (JSONObject) response), error -> onSelectError(customProgressDialog, error));
        // Sets a 94000 ms initial timeout with Volley's default retry count and backoff
        // multiplier.
        jsonRequestObject.setRetryPolicy(new DefaultRetryPolicy(94000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // ServiceRequestHelper receives the same resolved URL and an error message resource along
        // with the request.
        ServiceRequestHelper.execute(this, jsonRequestObject, getResources().getString(R.string.hashMapNoApiErrorMessage), ServiceUrls.resolveEndpointUrl(18));
    }

    private void setupTitleBar() {
        TextViewCustomFont titleBar = findViewById(R.id.outage_select_type_titlebar);
        titleBar.setText(AppUtil.getLabel(this, "outage", "outage_outageTypePage_title", getResources().getString(R.string.report_outage_title_text)));
        titleBar.setTextColor(ContextCompat.getColor(this, R.color.outage_lowerLayoutText_color));
        // The one-argument setTextSize uses scaled pixel units.
        titleBar.setTextSize(16);
        findViewById(R.id.cancel_layout).setOnClickListener(v -> {
            showCancelDialog();
        });
    }

    /**
     * Sends an app.start analytics event tagged with the process name. Any failure is logged so
     * onCreate carries on.
     */
    private void trackAppStart() {
        try {
            HashMap<String, String> tagValues = new HashMap<String, String>();
            tagValues.put("app.process.name", "WORS Report Outage");
            tagValues.put("app.start", "1");
            AnalyticsTracker.trackEventWithSuffix("app.start", tagValues);
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    /**
     * Dismisses the progress dialog first so every branch, including the error paths, leaves it
     * closed. It reads data.<worsPacket resource key> as the next packet and
     * data.worsOutageReportMobileDisplay.nextPage as the route, comparing the route ignoring case.
     * A missing key throws JSONException, which the catch below handles.
     */
    private void handleSelectResponse(CustomProgressDialog customProgressDialog, JSONObject response) {
        customProgressDialog.dismissAllowingStateLoss();
        final String resData = response.toString();
        try {
            JSONObject jsonObject = response.getJSONObject("data");
            JSONObject jsonData = jsonObject.getJSONObject(getResources().getString(R.string.worsPacket));
            JSONObject displayJsonObject = jsonObject.getJSONObject("worsOutageReportMobileDisplay");
            String pageId = displayJsonObject.getString("nextPage");

            if (pageId.equalsIgnoreCase("NEIGHBOR")) {
                //Jump to neighbor activity
                Intent intent = new Intent(getApplicationContext(), OutageReportNeighbour.class);
                ((FPLApplication) getApplication()).setOutageLaunchClass(OutageReportNeighbour.class);
                // Forwards the server's updated packet, not the one this screen received.
                intent.putExtra("WORSEPACKET", jsonData.toString());
                intent.putExtra("ROOUTAGETYPE", isFullOutage);
                intent.putExtra("OUTAGEACCTYPE", outageAccType);
                startActivity(intent);
            } else if (pageId.equalsIgnoreCase(getResources().getString(R.string.pageIdEnterInfo))) {
                //Jump to enter info activity
                Intent intent = new Intent(getApplicationContext(), OutageEnterInfo.class);
                ((FPLApplication) getApplication()).setOutageLaunchClass(OutageEnterInfo.class);
                // The enter-info screen gets the packet and outage type but no OUTAGEACCTYPE
                // extra.
                intent.putExtra("WORSEPACKET", jsonData.toString());
                intent.putExtra("ROOUTAGETYPE", isFullOutage);
                startActivity(intent);
            } else if (pageId.equalsIgnoreCase("LMISRECEIVINGPOWER")) {
                // Gson re-reads the display object to obtain the message text for the
                // receiving-power case.
                ResponseInotifyMobileStatus responseData = new Gson().fromJson(displayJsonObject.toString(), ResponseInotifyMobileStatus.class);
                Intent intent = new Intent(getApplicationContext(), OutageShowMessage.class);
                intent.putExtra("WORSEPACKET", jsonData.toString());
                intent.putExtra("ROOUTAGETYPE", isFullOutage);
                intent.putExtra("MESSAGETODISPLY", responseData.getLmisReceivingPowerMessage());
                // OutageShowMessage reads ROOUTAGETYPE as a string and shows its on-call message
                // when it equals LMISRECEIVINGPOWER. This put replaces the boolean stored under
                // the same key two lines above.
                intent.putExtra("ROOUTAGETYPE", "LMISRECEIVINGPOWER");
                startActivity(intent);
            } else {
                // For an unrecognised next page, the raw reply is reported as a service error
                // together with a CustomException. The user stays here with the dialog already
                // closed.
                ErrorReporter.reportServiceError("Outage Report Select Error ::" + resData);
                CustomException customException = new CustomException("Outage Report Select Error ");
                ErrorReporter.reportError(customException);
            }
        } catch (Exception ex) {
            // Any parse or launch failure is logged and a network error popup is shown.
            AppLog.logException(ex);
            errorNetworkPopup(this);
        }
    }

    /**
     * If dismissing the dialog throws, the exception is logged and the network error popup is
     * still shown.
     */
    private void onSelectError(CustomProgressDialog customProgressDialog, VolleyError error) {
        try {
            customProgressDialog.dismissAllowingStateLoss();
            errorNetworkPopup(this);
        } catch (Exception ex) {
            AppLog.logException(ex);
            errorNetworkPopup(this);
        }
    }

    @Override
    public void onDialogPositiveClick() {
        // CLEAR_TOP together with SINGLE_TOP brings an existing HomeActivity to the front and
        // finishes the activities above it, instead of stacking a new instance.
        final Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
