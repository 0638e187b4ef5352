/*
 * Runs a smart-meter check during an outage report, then asks the server which screen comes next.
 * onCreate reads the report packet and options from the extras and sends an AMI ping request; the
 * reply stores a new packet in amiWorsPacket, shows the ping result and switches the toolbar title
 * to the results header. Continue sends that stored packet with the symptom command, and the
 * reply's nextPage picks the neighbour, enter-info or troubleshooting screen, each given the
 * newest packet. The toolbar title text doubles as screen state: the toolbar back button re-runs
 * the ping while results are shown and otherwise offers to cancel, and onNewIntent also resets the
 * screen and pings again.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

import app.outage.dialogs.CancelAlertDialog;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import resources.StringIds;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.CancelReportDialogFragment;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.customviews.DilatingDotsProgressBar;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements the cancel-report dialog callback so that a positive answer returns the user home.
 */
public class OutageDiagnosticsActivity extends BaseActivity implements CancelReportDialogFragment.CancelDialogFragmentOutageInterface {

    /**
     * Packet received in the starting extras; every ping, re-runs included, is sent with this
     * packet and not with a later reply's packet.
     */
    private String worsPacket;
    /**
     * Packet from the latest diagnostics reply, forwarded to whichever next screen is opened.
     */
    private String lastWorsPacket;
    /**
     * Packet from the latest ping reply; it stays null until a reply arrives, and Continue does
     * nothing while it is null.
     */
    private String amiWorsPacket;
    /**
     * Selects the ro_ outage and trouble type strings instead of the standard_ ones in both
     * requests, and is forwarded to the next screen.
     */
    private boolean roOutageType;
    private String outageAccType;
    int requestCount = 0;
    private final AnimatorSet animator = null;
    TextViewCustomFont headerText;
    private String amiInfoMessage;
    /**
     * Cleared just before a ping is sent and set again when a reply arrives; an error reply leaves
     * it cleared.
     */
    boolean awaitingAmiPing = true;

    private void handleDiagnosticsResponse(CustomProgressDialog progressDialog, JSONObject response) {
        // Dismissed with state loss allowed, so a reply that arrives after the activity has saved
        // its state does not throw.
        progressDialog.dismissAllowingStateLoss();
        response.toString();
        try {

            JSONObject dataObj = response.getJSONObject("data");
            JSONObject worsPacketObj = dataObj.getJSONObject("worsPacket");
            // Stored before the display fields are read, so a later parse failure still leaves
            // lastWorsPacket updated.
            lastWorsPacket = worsPacketObj.toString();
            JSONObject displayObje = dataObj.getJSONObject("worsOutageReportMobileDisplay");

            displayObje.getBoolean("showResetBreakerVideo");

            displayObje.getBoolean("showLmisReceivingPowerView");

            // Matching ignores case; NEIGHBOR is a literal, the other two values come from string
            // resources, and any other value opens nothing and leaves this screen as it is.
            String nextpage = displayObje.getString("nextPage");
            if (nextpage.equalsIgnoreCase("NEIGHBOR")) {
                Intent eneterInfo = new Intent(getApplicationContext(), OutageReportNeighbour.class);
                eneterInfo.putExtra("WORSEPACKET", lastWorsPacket);
                eneterInfo.putExtra("ROOUTAGETYPE", roOutageType);
                eneterInfo.putExtra("OUTAGEACCTYPE", outageAccType);

                // Only the neighbour screen receives the ping message, and only when the message
                // is non-empty.
                if (amiInfoMessage != null && !amiInfoMessage.isEmpty()) {
                    eneterInfo.putExtra("OUTAGEAMIINFOMSG", amiInfoMessage);
                }
                startActivity(eneterInfo);
            } else if (nextpage.equalsIgnoreCase(getResources().getString(StringIds.next_page_enter_info))) {
                Intent eneterInfo = new Intent(getApplicationContext(), OutageEnterInfo.class);
                eneterInfo.putExtra("WORSEPACKET", lastWorsPacket);
                eneterInfo.putExtra("ROOUTAGETYPE", roOutageType);
                eneterInfo.putExtra("OUTAGEACCTYPE", outageAccType);
                startActivity(eneterInfo);
            } else if (nextpage.equalsIgnoreCase(getResources().getString(StringIds.next_page_troubleshooting))) {
                Intent eneterInfo = new Intent(getApplicationContext(), OutageTroubleShooting.class);
                eneterInfo.putExtra("WORSEPACKET", lastWorsPacket);
                eneterInfo.putExtra("ROOUTAGETYPE", roOutageType);
                eneterInfo.putExtra("OUTAGEACCTYPE", outageAccType);
                startActivity(eneterInfo);
            }


        } catch (Exception e) {
            e.printStackTrace();
            errorNetworkPopup(this);

        }

    }

    /**
     * Every failure, timeouts included, gets the generic network popup here, unlike the ping path.
     */
    private void handleDiagnosticsError(CustomProgressDialog progressDialog, VolleyError error) {

        progressDialog.dismissAllowingStateLoss();
        OutageDiagnosticsActivity.this.errorNetworkPopup(OutageDiagnosticsActivity.this);
    }

    private void onContinueClicked(View view) {
        // Keeps the request from being sent before a ping reply has supplied the packet, because
        // requestDiagnostics parses amiWorsPacket as JSON.
        if (amiWorsPacket == null) {
            return;
        }
        requestDiagnostics();
    }

    // Consumes clicks so they do not reach the views underneath.
    private static void ignoreClick(View view) {

    }

    /**
     * Decides by comparing the current toolbar text with the localised results header. Example:
     * after a ping reply the title equals that header, so a tap restores the diagnostics title,
     * hides both result layouts, shows the smart-meter layout and pings again; a second tap, made
     * while the diagnostics title is showing, opens the cancel dialog.
     */
    private void handlePrimaryAction(String headerString, View view) {
        String outage_smart_meter_results_header = AppUtil.getLabel(this, "outage", "outage_smart_meter_results_header", getString(StringIds.outage_smart_meter_results_header));
        TextView outageHeader = headerText;
        if (outageHeader.getText().toString().equalsIgnoreCase(outage_smart_meter_results_header)) {
            outageHeader.setText(headerString);
            View mResultLayout = findViewById(ResourceIds.result_layout);
            mResultLayout.setVisibility(View.GONE);
            View mSignalNotDetectedlayout = findViewById(ResourceIds.signal_not_detected_layout);
            mSignalNotDetectedlayout.setVisibility(View.GONE);
            View mLayoutSmartMeter = findViewById(ResourceIds.smart_meter_layout);
            mLayoutSmartMeter.setVisibility(View.VISIBLE);
            requestTroubleTest(roOutageType, worsPacket);
        } else {

            showCancelDialog();
        }
    }

    private void handleAmiPingResponse(JSONObject jsonObject) {
        awaitingAmiPing = true;
        jsonObject.toString();
        try {
            JSONObject dataObj = jsonObject.getJSONObject("data");
            JSONObject worsPacketObj = dataObj.getJSONObject("worsPacket");
            // Set before the display fields are parsed, so even when a later field is missing and
            // the error popup appears, Continue can already send the request.
            amiWorsPacket = worsPacketObj.toString();
            JSONObject displayObje = dataObj.getJSONObject("worsOutageReportMobileDisplay");

            String amiPingResultImg = displayObje.getString("amiPingResultImg");

            boolean showResetBreakerVideo = displayObje.getBoolean("showResetBreakerVideo");
            String amiPingMessage = displayObje.getString("amiPingMessage");

            displayObje.getBoolean("showLmisReceivingPowerView");

            String nextpage = displayObje.getString("nextPage");

            displayObje.getString("amiResponseType");

            displayObje.getString("amiPowerStatus");

            // The result views are shown first; handlePrimaryAction relies on the title set just
            // below to know that results are on screen.
            showAmiPingResult(amiPingMessage, showResetBreakerVideo, amiPingResultImg, nextpage);
            String outage_smart_meter_results_header = AppUtil.getLabel(this, "outage", "outage_smart_meter_results_header", getResources().getString(StringIds.outage_smart_meter_results_header));
            headerText.setText(outage_smart_meter_results_header);

        } catch (Exception e) {
            AppLog.logValue(e);
            errorNetworkPopup(this);
        }

    }

    private void handleAmiPingError(VolleyError error) {
        // A Volley TimeoutError, raised once the retry policy's attempts run out, gets its own
        // popup; any other error gets the network popup.
        boolean timeout = error instanceof TimeoutError;
        if(timeout) {
            errorTimeOutPopUp(this);
        } else {
            errorNetworkPopup(this);
        }
    }

    /**
     * Swaps the smart-meter layout for the two result layouts, then fills them from the reply.
     */
    private void showAmiPingResult(String amiPingMessage, boolean showResetBreakerVideo, final String amiPingResultImg, String nextpage) {
        View mLayoutSmartMeter = findViewById(ResourceIds.smart_meter_layout);
        mLayoutSmartMeter.setVisibility(View.GONE);
        View mResultLayout = findViewById(ResourceIds.result_layout);
        mResultLayout.setVisibility(View.VISIBLE);
        View mSignalNotDetectedlayout = findViewById(ResourceIds.signal_not_detected_layout);
        mSignalNotDetectedlayout.setVisibility(View.VISIBLE);
        ImageView mResultAntennaImage = (ImageView) findViewById(ResourceIds.result_antenna_image);
        // The image key is compared, ignoring case, with two resource strings; null or any other
        // value falls back to the default image.
        if (amiPingResultImg != null && amiPingResultImg.equalsIgnoreCase(getResources().getString(StringIds.ami_ping_result_first_key))) {
            mResultAntennaImage.setImageResource(DrawableIds.ami_ping_result_first_image);
        } else if (amiPingResultImg != null && amiPingResultImg.equalsIgnoreCase(getResources().getString(StringIds.ami_ping_result_second_key))) {
            mResultAntennaImage.setImageResource(DrawableIds.ami_ping_result_second_image);
        } else {
            mResultAntennaImage.setImageResource(DrawableIds.ami_ping_result_default_image);
        }

        // The breaker-check block and its info text are shown only when the reply asks for the
        // reset-breaker video, and hidden otherwise so that a re-run does not keep a stale block.
        if (showResetBreakerVideo) {
            TextViewCustomFont mSmartMeterInfoResp = (TextViewCustomFont) findViewById(ResourceIds.smart_meter_info_response);
            String outage_smart_meter_check_breakers_info = AppUtil.getLabel(this, "outage",
                    "outage_smart_meter_check_breakers_info", getResources().getString(StringIds.outage_smart_meter_check_breakers_info));
            mSmartMeterInfoResp.setText(outage_smart_meter_check_breakers_info);
            View mResultCheckBreakerLayout = findViewById(ResourceIds.result_check_breaker_layout);
            mResultCheckBreakerLayout.setVisibility(View.VISIBLE);
        } else {

            View mResultCheckBreakerLayout = findViewById(ResourceIds.result_check_breaker_layout);
            mResultCheckBreakerLayout.setVisibility(View.GONE);

        }
        TextView outageResultHeader = (TextView) findViewById(ResourceIds.result_header);
        // The message is rendered as HTML, so markup in the reply shows up as formatting.
        setHtmlText(outageResultHeader, amiPingMessage);


    }

    /**
     * Builds the symptom request from the ping reply's packet plus input data, then sends it
     * behind a progress dialog that both reply handlers dismiss.
     */
    private void requestDiagnostics() {

        JSONObject requestBody = new JSONObject();
        JSONObject dataObj = new JSONObject();

        try {

            JSONObject worsPacketObj = new JSONObject(amiWorsPacket);
            JSONObject worsInputData = new JSONObject();
            worsInputData.put("command", getResources().getString(StringIds.symptom_command));
            worsInputData.put("outageType", roOutageType ? getResources().getString(StringIds.ro_outage_type) : getResources().getString(StringIds.standard_outage_type));
            worsInputData.put("troubleType", roOutageType ? getResources().getString(StringIds.ro_trouble_type) : getResources().getString(StringIds.standard_trouble_type));
            worsInputData.put("pageName", "SYMPTOM");
            dataObj.put("worsPacket", worsPacketObj);
            dataObj.put("worsInputData", worsInputData);
            requestBody.put("data", dataObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final CustomProgressDialog pr = new CustomProgressDialog();
        // Not cancelable, so the user cannot dismiss it and tap Continue again while the request
        // runs; commitAllowingStateLoss lets the add go ahead even after state has been saved.
        pr.setCancelable(false);
        getSupportFragmentManager().beginTransaction()
                .add(pr, "").commitAllowingStateLoss();

        HashMap<String, String> headerParams = new HashMap<>();
        // The stored user type, compared with a literal while ignoring case, selects session
        // headers for that type and auth headers for any other type.
        if (AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL")) {
            AppUtil.putSessionHeaders(headerParams, this);
        } else {
            AppUtil.putAuthHeaders(headerParams, this);

        }

        Request jsObjRequest = new JsonBodyRequest(headerParams,
                2,
                ServiceUrls.resolveEndpointUrl(18),
                requestBody,
                response -> handleDiagnosticsResponse(pr, (JSONObject) response),
                error -> handleDiagnosticsError(pr, error));

        // Volley's DefaultRetryPolicy with a 94000 ms first timeout and one retry; with multiplier
        // 1 the retry waits 94000 + 94000 × 1 = 188000 ms, so a silent server takes about 282
        // seconds to reach the error handler.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(94000, 1, 1f));

        // Sent under the same wors request tag as the ping.
        ServiceRequestHelper.execute(this,
                jsObjRequest,
                getResources().getString(StringIds.wors_request_tag),
                ServiceUrls.resolveEndpointUrl(18));

    }

    /**
     * Starts the dots animation, shows the message passed in the extras and routes Continue to
     * onContinueClicked.
     */
    private void setupButtons(String videoLabel) {
        findViewById(ResourceIds.touch_blocker).setOnClickListener(OutageDiagnosticsActivity::ignoreClick);

        DilatingDotsProgressBar mDilatingDotsProgressBar = (DilatingDotsProgressBar) findViewById(ResourceIds.dilating_dots_progress);
        mDilatingDotsProgressBar.showNow();

        TextViewCustomFont outageVideo = (TextViewCustomFont) findViewById(ResourceIds.ami_info_message_text);
        outageVideo.setText(videoLabel);
        findViewById(ResourceIds.continue_button).setOnClickListener(this::onContinueClicked);
    }


    private void setupHeader() {

        // Kept in a field because its text is the state that handlePrimaryAction and the ping
        // reply read and write.
        headerText = (TextViewCustomFont) findViewById(ResourceIds.toolbar_title);
        String headerString = AppUtil.getLabel(this, "outage", "outage_smart_meter_diagnostics_header", getString(StringIds.outage_smart_meter_diagnostics_header));
        headerText.setText(headerString);
        headerText.setTextColor(ContextCompat.getColor(this, ColorIds.toolbar_title_color));
        headerText.setTextSize(16);

        findViewById(ResourceIds.back_button).setOnClickListener(v -> {
            // Routes the toolbar back button through handlePrimaryAction with this diagnostics
            // title, which that method restores when it leaves the results view.
            handlePrimaryAction(headerString, v);
        });
    }

    private void showCancelDialog() {
        CancelAlertDialog cancelDialog = new CancelAlertDialog();
        cancelDialog.show(getSupportFragmentManager(), "OutageCancelDialog");
    }

    /**
     * Ping request: when offline it sends nothing and shows the no-network dialog; otherwise it
     * builds the body from the given packet plus the AMI ping command and page name.
     */
    private void requestTroubleTest(boolean roOutageType, String worsPacket) {
        if (!AppUtil.isNetworkAvailable(getApplicationContext())) {
            AppUtil.showNoNetworkDialog(getSupportFragmentManager(), getApplicationContext());
        } else {
            JSONObject requestBody = new JSONObject();
            JSONObject dataObj = new JSONObject();
            try {
                JSONObject worsPacketObj = new JSONObject(worsPacket);
                JSONObject worsInputData = new JSONObject();
                worsInputData.put("outageType", roOutageType ? getResources().getString(StringIds.ro_outage_type) : getResources().getString(StringIds.standard_outage_type));
                worsInputData.put("command", getResources().getString(StringIds.ami_ping_command));
                worsInputData.put("pageName", getResources().getString(StringIds.ami_ping_page_name));
                dataObj.put("worsPacket", worsPacketObj);
                dataObj.put("worsInputData", worsInputData);
                requestBody.put("data", dataObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared only when a request is about to be sent, never on the offline path.
            awaitingAmiPing = false;
            HashMap<String, String> headerParams = new HashMap<>();
            if (AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL")) {
                AppUtil.putSessionHeaders(headerParams, this);
            } else {
                AppUtil.putAuthHeaders(headerParams, this);

            }

            Request jsObjRequest = new JsonBodyRequest(headerParams,
                    2,
                    ServiceUrls.resolveEndpointUrl(18),
                    requestBody,
                    response -> handleAmiPingResponse((JSONObject) response),
                    error -> handleAmiPingError(error));

            // Same policy as requestDiagnostics, so about 282 seconds in the worst case before
            // handleAmiPingError runs.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(94000, 1, 1f));

            ServiceRequestHelper.execute(this,
                    jsObjRequest,
                    getResources().getString(StringIds.wors_request_tag),
                    ServiceUrls.resolveEndpointUrl(18));

        }
    }

    private void populateLabels() {

        TextViewCustomFont mPlugInfoTextView = (TextViewCustomFont) findViewById(ResourceIds.diagnostics_info_header);
        mPlugInfoTextView.setText(AppUtil.getLabel(this, "outage", "outage_smart_meter_diagnostics_info_header", getResources().getString(StringIds.outage_smart_meter_diagnostics_info_header)));

        ButtonCustomFont mLetsStartButton = (ButtonCustomFont) findViewById(ResourceIds.continue_button);
        mLetsStartButton.setText(AppUtil.getLabel(this, "outage", "outage_continue_button_text", getResources().getString(StringIds.outage_continue_button_text)));
        TextViewCustomFont mCancelButtonTextView = (TextViewCustomFont) findViewById(ResourceIds.cancel_button);
        mCancelButtonTextView.setText(AppUtil.getLabel(this, "outage", "outage_cancel_button_text", getResources().getString(StringIds.outage_cancel_button_text)));

    }

    protected void setHtmlText(TextView textView, String html) {
        // FROM_HTML_MODE_LEGACY exists from API 24 (N) onwards; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else
            textView.setText(Html.fromHtml(html));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_outage_diagnostics);

        String outage_diagnosis_tracking_screen_name = this.getResources().getString(StringIds.outage_diagnosis_tracking_screen_name);
        String outage_user_action_expected = this.getResources().getString(StringIds.outage_user_action_expected);
        String outage_module = this.getResources().getString(StringIds.outage_module);
        AnswerWrapper.setContentView(outage_diagnosis_tracking_screen_name, outage_user_action_expected, outage_module);
        AnalyticsTracker.trackEventOnce(outage_diagnosis_tracking_screen_name, null);
        Bundle bundle = getIntent().getExtras();
        // With no extras, every field keeps its default: a null packet, a null message and the
        // standard outage type.
        if (bundle != null) {
            worsPacket = bundle.getString("WORSEPACKET");
            outageAccType = bundle.getString("OUTAGEACCTYPE");
            roOutageType = bundle.getBoolean("ROOUTAGETYPE");
            amiInfoMessage = bundle.getString("OUTAGEAMIINFOMSG");
        }
        // Labels, header and buttons are set up before the first ping, so the ping reply finds
        // headerText assigned and the result views ready.
        populateLabels();
        setupHeader();
        setupButtons(amiInfoMessage);
        findViewById(ResourceIds.cancel_button).setOnClickListener(v -> {
            showCancelDialog();
        });
        // The first ping starts as soon as the screen is created, without any user action.
        requestTroubleTest(roOutageType, worsPacket);

        findViewById(ResourceIds.watch_video).setOnClickListener(v -> {
            Intent videoIntent = new Intent(this, OutageVideoView.class);
            startActivity(videoIntent);
        });


        // Back navigation is disabled on this screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

            }
        });

    }

    /**
     * Cancel-report dialog callback: CLEAR_TOP and SINGLE_TOP bring an existing HomeActivity
     * forward and drop this screen and any above it, and finish covers the case where no
     * HomeActivity was below.
     */
    @Override
    public void onDialogPositiveClick() {

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        findViewById(ResourceIds.result_layout).setVisibility(View.GONE);
        findViewById(ResourceIds.signal_not_detected_layout).setVisibility(View.GONE);
        findViewById(ResourceIds.smart_meter_layout).setVisibility(View.VISIBLE);

        String headerString = AppUtil.getLabel(this, "outage", "outage_smart_meter_diagnostics_header", getResources().getString(StringIds.outage_smart_meter_diagnostics_header));
        headerText.setText(headerString);
        requestTroubleTest(roOutageType, worsPacket);
    }

}
