/*
 * Runs an outage-report screen that asks whether the customer's lights are on, then sends the
 * answer to the outage service. onCreate reads the packet, the outage type and the account type
 * from the launching intent, fills the labels and wires the listeners. Tapping Yes or No only
 * records a choice and restyles the two fields. Continue or Don't Know builds a PUT request from
 * the stored packet and the choice. The packet in the response goes to a troubleshooting screen or
 * a receive-power screen, depending on which answer was sent. A tooltip is rebuilt each time the
 * info icon's screen position is captured again, after the first layout and on every scroll.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

import com.ixsanor.fpl.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.customviews.ToolTipLayout;
import com.ixsanor.fpl.customviews.ToolTipPopup;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OutageReportLights extends BaseActivity {

    /**
     * JSON text from the "WORSEPACKET" extra; submitAnswer parses it and sends it back as the
     * request's worsPacket object.
     */
    String worsePacket;

    /**
     * Set from the "OUTAGEACCTYPE" extra when present; any non-null value other than RESIDENTIAL
     * (case-insensitive) selects the business header line.
     */
    String accountType;

    /**
     * From the "ROOUTAGETYPE" extra; true sends outageType "full", and false sends "partial". It
     * stays false when the intent has no extras.
     */
    boolean fullOutage;

    /**
     * Null until Yes or No is tapped; Continue reads null as "no choice yet" and shows the options
     * panel instead of submitting.
     */
    private String selectedOption;

    /**
     * Shown when Continue is pressed with no choice made; while visible, its height also pushes
     * the tooltip down.
     */
    private RelativeLayout optionsPanel;

    /**
     * Decides which answer string Continue submits; it only matters once selectedOption is
     * non-null.
     */
    private boolean yesSelected;
    /**
     * Screen coordinates of the info icon in pixels, refreshed by captureAnchorPosition and used
     * to place the tooltip.
     */
    private int anchorX = 0, anchorY = 0;


    /**
     * Returns to the outage launch activity configured on the application, unless this activity is
     * that class. CLEAR_TOP with SINGLE_TOP reuses an existing instance and drops the activities
     * above it. Any exception is only logged, and the user stays on this screen.
     */
    private void navigateToLaunchActivity() {
        try {
            String launchClass = ((FPLApplication) this.getApplication()).getOutageLaunchClass().getSimpleName();
            // The comparison uses simple class names and ignores case.
            if (!this.getClass().getSimpleName().equalsIgnoreCase(launchClass)) {
                Intent intent = new Intent(getApplicationContext(), ((FPLApplication) this.getApplication()).getOutageLaunchClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            AppLog.logVerboseWithTag("OutageReportLights", "Memlowcondition", "Memlowcondition");
        }

    }


    /**
     * Puts both fields back to the unselected look; Don't Know uses it before submitting without a
     * Yes/No choice.
     */
    private void clearYesNoSelection() {
        // Reset backgrounds
        findViewById(R.id.iv_no_field).setBackground(
                ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_corner_light_grey, null));
        findViewById(R.id.iv_yes_field).setBackground(
                ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_corner_light_grey, null));

        // Reset label colors
        ((TextViewCustomFont) findViewById(R.id.tv_yes)).setTextColor(
                ContextCompat.getColor(this, R.color.outage_no_field_text_color));
        ((TextViewCustomFont) findViewById(R.id.tvNo)).setTextColor(
                ContextCompat.getColor(this, R.color.outage_no_field_text_color));

        // Hide indicators
        findViewById(R.id.iv_tick_mark_yes).setVisibility(View.GONE);
        findViewById(R.id.iv_tick_mark_no).setVisibility(View.GONE);
    }

    private void hideOptionsPanel() {
        optionsPanel.setVisibility(View.GONE);
    }

    /**
     * Looks up views and reads accountType, so it must run after setContentView and after the
     * extras are read.
     */
    private void setupViews() {
        optionsPanel = findViewById(R.id.relOptionsContainer);

        findViewById(R.id.iv_info_hide_image).setOnClickListener(this::onHideClicked);

        ((TextViewCustomFont) findViewById(R.id.tvOutageRegion))
                .setText(AppUtil.getLabel(this, "home", "login_region_selection_error_message", getString(R.string.select_electric_company)));


        // The icon's screen position is only valid after layout, so the first capture waits for
        // it. The listener then removes itself so later layouts don't trigger it again.
        findViewById(R.id.relMainConsumer)
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        findViewById(R.id.relMainConsumer)
                                .getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        // Capture the tooltip anchor once the first layout is done
                        captureAnchorPosition();
                    }
                });

        // Scrolling moves the icon on screen, so every scroll change captures the position again
        // and rebuilds the tooltip.
        findViewById(R.id.nsv_scrollLayout)
                .setOnScrollChangeListener(this::onScrollChanged);


        findViewById(R.id.iv_yes_field).setOnClickListener(this::onYesClicked);
        findViewById(R.id.iv_no_field).setOnClickListener(this::onNoClicked);
        findViewById(R.id.btDontKnow).setOnClickListener(this::onDontKnowClicked);
        findViewById(R.id.bt_continue).setOnClickListener(this::onContinueClicked);
        findViewById(R.id.bt_stop_reporting).setOnClickListener(this::onCancelClicked);
        if (accountType != null && !accountType.equalsIgnoreCase("RESIDENTIAL")) {
            String businessMessage = getResources().getString(R.string.outage_report_business_header_line3);
            ((TextView) findViewById(R.id.tv_outage_header_line3)).setText(businessMessage);
        }
        // Registered as enabled with an empty body, so system back presses are consumed and do
        // nothing. The screen is left through the cancel button or the troubleshooting header
        // link.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });
    }

    private void onHideClicked(View view) {
        hideOptionsPanel();
    }

    private void onScrollChanged(View v,
                                 int scrollX,
                                 int scrollY,
                                 int oldScrollX,
                                 int oldScrollY) {

        captureAnchorPosition();
    }

    /**
     * Only records the choice and restyles the fields; nothing is sent until Continue.
     */
    private void onYesClicked(View view) {
        applyYesSelection();
        yesSelected = true;
        selectedOption = getResources().getString(R.string.outage_service_line1);
        hideOptionsPanel();
    }

    private void onNoClicked(View view) {
        applyNoSelection();
        yesSelected = false;
        selectedOption = getResources().getString(R.string.outage_service_line2);
        hideOptionsPanel();
    }

    /**
     * Submits the Yes string at once, so it follows the same route as Yes then Continue and leads
     * to the troubleshooting screen.
     */
    private void onDontKnowClicked(View view) {
        clearYesNoSelection();
        yesSelected = true;
        submitYesAnswer();
    }

    private void onContinueClicked(View view) {

        if (selectedOption == null) {
            showOptionsPanel();
        } else {
            if (yesSelected) {
                submitYesAnswer();
            } else {
                submitNoAnswer();
            }
        }
    }

    private void onCancelClicked(View view) {
        navigateToLaunchActivity();
    }

    /**
     * Dismisses the dialog first so it closes even if parsing fails. Expects data.worsPacket as an
     * object. The next screen depends on the option string that was sent, not on anything in the
     * response. A missing key throws, which is caught and shown as the network-error popup.
     */
    private void handleOutageResponse(
            final CustomProgressDialog mProgressDialog,
            final String btnText,
            JSONObject response) {
        mProgressDialog.dismissAllowingStateLoss();
        try {
            JSONObject dataObj =
                    response.getJSONObject("data");
            JSONObject packetObj =
                    dataObj.getJSONObject("worsPacket");

            String worsePacketJSON =
                    packetObj.toString();

            // The option passed in is one of these two resource strings, since only
            // submitYesAnswer and submitNoAnswer call submitAnswer.
            if (btnText.equalsIgnoreCase(
                    getResources().getString(R.string.outage_service_line1))) {

                // Yes leads to troubleshooting with ROOUTAGETYPE false, and the No branch below
                // leads to receive-power with true.
                Intent intent =
                        new Intent(getApplicationContext(),
                                OutageTroubleShooting.class);
                intent.putExtra("WORSEPACKET",
                        worsePacketJSON);
                intent.putExtra("ROOUTAGETYPE",
                        false);
                startActivity(intent);

            } else if (btnText.equalsIgnoreCase(
                    getResources().getString(R.string.outage_service_line2))) {

                Intent intent =
                        new Intent(getApplicationContext(),
                                OutageReceivePower.class);
                intent.putExtra("WORSEPACKET",
                        worsePacketJSON);
                intent.putExtra("ROOUTAGETYPE",
                        true);
                startActivity(intent);
            }

        } catch (Exception e) {
            AppLog.logException(e);
            errorNetworkPopup(this);
        }
    }

    /**
     * Dismisses the progress dialog and shows the network-error popup; if the dismiss throws, the
     * catch still shows the popup.
     */
    private void handleRequestError(
            final CustomProgressDialog mProgressDialog,
            VolleyError volleyError) {
        try {
            mProgressDialog.dismissAllowingStateLoss();
            errorNetworkPopup(this);
        } catch (Exception e) {
            AppLog.logException(e);
            errorNetworkPopup(this);
        }
    }


    /**
     * Click handler for the troubleshooting-finished header link; it exits the same way as cancel.
     */
    private void onTroubleshootingClicked(View view) {
        navigateToLaunchActivity();
    }


    /**
     * Shows the popup at absolute screen coordinates, using relMainConsumer only to reach a
     * window. It is centred horizontally on anchorX: with anchorX 540 and width 525, x = 540 - 262
     * = 278 under integer division. Vertically it sits at anchorY plus 70 pixels, plus the options
     * panel's height when the panel is visible.
     */
    private void showPopupAtAnchor(PopupWindow popup, int width, View v) {

        int offset = 0;

        // If optionsPanel visible, add its height
        if (optionsPanel.getVisibility() == View.VISIBLE) {
            offset = optionsPanel.getHeight();
        }

        popup.showAtLocation(
                (View) findViewById(R.id.relMainConsumer),
                Gravity.NO_GRAVITY,
                anchorX - width / 2,
                anchorY + offset + 70
        );
    }

    /**
     * Mirror of applyNoSelection: Yes gets the green border, blue label and tick, and No is reset.
     */
    private void applyYesSelection() {

        // Yes icon active
        findViewById(R.id.iv_no_field)
                .setBackground(ResourcesCompat.getDrawable(
                        getResources(),
                        R.drawable.rounded_corner_light_grey,
                        null));

        findViewById(R.id.iv_yes_field)
                .setBackground(ResourcesCompat.getDrawable(
                        getResources(),
                        R.drawable.border_color_rounded_corner_light_green,
                        null));

        // Yes label highlight
        ((TextViewCustomFont) findViewById(R.id.tv_yes))
                .setTextColor(ContextCompat.getColor(
                        this,
                        R.color.text_theme_color_blue));

        // No label normal
        ((TextViewCustomFont) findViewById(R.id.tvNo))
                .setTextColor(ContextCompat.getColor(
                        this,
                        R.color.outage_no_field_text_color));

        // Show Yes tick, hide No tick
        findViewById(R.id.iv_tick_mark_yes).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_tick_mark_no).setVisibility(View.GONE);
    }

    /**
     * Sends the line1 string, which also routes the response to the troubleshooting screen.
     */
    private void submitYesAnswer() {
        submitAnswer(getResources().getString(R.string.outage_service_line1));
    }


    /**
     * When offline, shows the no-network dialog and returns before any dialog or request is
     * created. The body has the shape {"data":{"worsPacket":<parsed
     * extra>,"worsInputData":{command, option, outageType, pageName}}}.
     */
    private void submitAnswer(final String option) {
        if (!AppUtil.isNetworkAvailable(getApplicationContext())) {
            AppUtil.showNoNetworkDialog(getSupportFragmentManager(), getApplicationContext());
            return;
        }
        JSONObject requestJSON = new JSONObject();
        JSONObject dataJSON = new JSONObject();

        try {
            JSONObject worsePacketJSON = new JSONObject(worsePacket);

            JSONObject worsInputDataJSON = new JSONObject();
            worsInputDataJSON.put("command", "neighborTrouble");
            worsInputDataJSON.put("option", option);
            // Example: a "ROOUTAGETYPE" extra of true gives "full", and an absent extra gives
            // "partial".
            worsInputDataJSON.put("outageType", fullOutage ? "full" : "partial");
            worsInputDataJSON.put("pageName", "OVEN");

            dataJSON.put("worsPacket", worsePacketJSON);
            dataJSON.put("worsInputData", worsInputDataJSON);

            requestJSON.put("data", dataJSON);
        } catch (Exception e) {
            AppLog.logException(e);
        }

        // A non-cancelable progress dialog is added with state loss allowed; both response
        // handlers dismiss it.
        final CustomProgressDialog mProgressDialog = new CustomProgressDialog();
        mProgressDialog.setCancelable(false);
        getSupportFragmentManager().beginTransaction().add(mProgressDialog, "").commitAllowingStateLoss();
        Map<String, String> headers = new HashMap<>();
        // A user type of "FPL" (case-insensitive) gets session headers; any other value gets auth
        // headers.
        String userType = AppWidePreferences.getUserType(this);
        if (userType.equalsIgnoreCase("FPL")) {
            AppUtil.putSessionHeaders(headers, this);
        } else {
            AppUtil.putAuthHeaders(headers, this);
        }
        // The option string is captured in the success listener so the response can be routed by
        // the answer that was sent.
        JsonBodyRequest jsObjRequest = new JsonBodyRequest(headers,
                Request.Method.PUT,
                ServiceUrls.resolveEndpointUrl(18), requestJSON,
                (Response.Listener<JSONObject>) response -> handleOutageResponse(
                        mProgressDialog,
                        option,
                        response
                ),
                (Response.ErrorListener) error -> handleRequestError(
                        mProgressDialog,
                        error
                )
        );

        // Volley DefaultRetryPolicy: a 94,000 ms initial timeout and one retry. The backoff
        // multiplier of 1.0 keeps the same timeout on the retry.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(
                94000, 1, 1.0f);
        jsObjRequest.setRetryPolicy(policy);

        ServiceRequestHelper.execute(this, jsObjRequest,
                getResources().getString(R.string.outage_report_POST), ServiceUrls.resolveEndpointUrl(18));

    }


    /**
     * Each text comes from AppUtil.getLabel with a group, a key and a string-resource fallback.
     */
    private void bindLabels() {

        ((TextView) findViewById(R.id.tv_outage_header_line1))
                .setText(AppUtil.getLabel(
                        this,
                        "outage",
                        "outage_report_lights_header_line1_text",
                        getResources().getString(
                                R.string.outage_report_header_line1)));


        ((TextView) findViewById(R.id.tv_outage_header_line2))
                .setText(AppUtil.getLabel(
                        this,
                        "outage",
                        "outage_report_lights_header_line2_text",
                        getResources().getString(
                                R.string.outage_report_header_line2)));


        if (accountType != null &&
                !accountType.equalsIgnoreCase("RESIDENTIAL")) {

            ((TextView) findViewById(R.id.tv_outage_header_line3))
                    .setText(AppUtil.getLabel(
                            this,
                            "outage",
                            "outage_report_lights_business_header_line3_text",
                            getResources().getString(
                                    R.string.outage_report_business_header_line3)));

        } else {

            ((TextView) findViewById(R.id.tv_outage_header_line3))
                    .setText(AppUtil.getLabel(
                            this,
                            "outage",
                            "outage_report_lights_header_line3_text",
                            getResources().getString(
                                    R.string.outage_report_header_line3)));

        }


        ((TextViewCustomFont) findViewById(R.id.tvNo))
                .setText(AppUtil.getLabel(
                        this,
                        "outage",
                        "outage_reports_lights_yes_text",
                        getString(
                                R.string.outage_reports_bts_key_yes_text)));


        ((TextViewCustomFont) findViewById(R.id.tv_yes))
                .setText(AppUtil.getLabel(
                        this,
                        "outage",
                        "outage_reports_lights_no_text",
                        getString(R.string.outage_reports_bts_key_no_text)));


        ((TextViewCustomFont) findViewById(R.id.tv_sub_header))
                .setText(AppUtil.getLabel(
                        this,
                        "outage",
                        "outage_report_lights_info_text",
                        getString(R.string.outage_report_lights_info)));

        ((TextViewCustomFont) findViewById(R.id.btDontKnow))
                .setText(AppUtil.getLabel(
                        this,
                        "outage",
                        "outage_report_lights_dontknow_text",
                        getString(R.string.outage_report_bts_key_dont_know_text)));

        ((ButtonCustomFont) findViewById(R.id.bt_continue))
                .setText(AppUtil.getLabel(
                        this,
                        "outage",
                        "outage_continue_button_text",
                        getResources().getString(
                                R.string.outage_continue_button_text)));

        ((TextViewCustomFont) findViewById(R.id.bt_stop_reporting))
                .setText(AppUtil.getLabel(
                        this,
                        "outage",
                        "outage_cancel_button_text",
                        getResources().getString(
                                R.string.community_search_cancel_text)));
    }


    /**
     * TextView.setTextSize(float) treats 16 as scaled pixels. The header's finished link leaves
     * the screen through navigateToLaunchActivity.
     */
    private void setupTroubleshootingHeader() {

        TextViewCustomFont headerLabel = findViewById(R.id.tv_header_large_label);

        headerLabel.setText(
                AppUtil.getLabel(
                        this,
                        "outage",
                        "outage_troubleshooting_header_text",
                        getResources().getString(
                                R.string.outage_troubleshooting)));

        headerLabel.setTextColor(
                ContextCompat.getColor(
                        getApplicationContext(),
                        R.color.livechat_Bg_Color));

        headerLabel.setTextSize(16);

        findViewById(R.id.tv_header_troubleshooting_finished)
                .setOnClickListener(this::onTroubleshootingClicked);
    }


    /**
     * Reads the info icon's position in screen pixels, then rebuilds the tooltip so its click
     * handler uses the new coordinates.
     */
    private void captureAnchorPosition() {

        View anchor = findViewById(R.id.iv_hide_image);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        anchorX = location[0];
        anchorY = location[1];

        showTooltip();
    }


    private void showOptionsPanel() {
        optionsPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new popup 200 dp wide and sets it as the icon's click handler, replacing the
     * earlier one. Nothing appears until the icon is tapped. The text comes from
     * AppUtil.getMobileText under a fixed key, with the resource string as fallback.
     */
    private void showTooltip() {

        ImageView anchor =
                findViewById(R.id.iv_hide_image);

        int popupWidth =
                convertDpToPx(
                        getApplicationContext(),
                        200
                );

        int arrowOffset = popupWidth / 2;

        LayoutInflater inflater =
                LayoutInflater.from(this);

        // Inflating against relMainConsumer with attachToRoot false gives the view layout params
        // without adding it to that parent.
        ToolTipLayout layout =
                (ToolTipLayout) inflater.inflate(
                        R.layout.tooltip_template,
                        findViewById(R.id.relMainConsumer),
                        false
                );

        String fallback =
                getResources().getString(
                        R.string.outage_reports_bts_info_msg);

        String mobileText =
                AppUtil.getMobileText(
                        getApplicationContext(),
                        "Outage_troubleShootingPage_popUpLights",
                        fallback
                );

        TextView tvText =
                layout.findViewById(R.id.text);

        tvText.setText(mobileText);

        // Placing the arrow at half the width matches showPopupAtAnchor, which centres the popup
        // on anchorX.
        layout.setArrowPosition(arrowOffset);

        PopupWindow popup =
                ToolTipPopup.create(this, layout);

        popup.setWidth(popupWidth);
        // Each rebuild captures a fresh popup and width in the lambda.
        anchor.setOnClickListener(v ->
                showPopupAtAnchor(popup, popupWidth, v));
    }


    /**
     * Mirror of applyYesSelection: No gets the green border, blue label and tick, and Yes is
     * reset.
     */
    private void applyNoSelection() {

        // No icon active
        findViewById(R.id.iv_no_field)
                .setBackground(ResourcesCompat.getDrawable(
                        getResources(),
                        R.drawable.border_color_rounded_corner_light_green,
                        null));

        findViewById(R.id.iv_yes_field)
                .setBackground(ResourcesCompat.getDrawable(
                        getResources(),
                        R.drawable.rounded_corner_light_grey,
                        null));

        // Yes label normal
        ((TextViewCustomFont) findViewById(R.id.tv_yes))
                .setTextColor(ContextCompat.getColor(
                        this,
                        R.color.outage_no_field_text_color));

        // No label highlight
        ((TextViewCustomFont) findViewById(R.id.tvNo))
                .setTextColor(ContextCompat.getColor(
                        this,
                        R.color.text_theme_color_blue));

        // Show No tick, hide Yes tick
        findViewById(R.id.iv_tick_mark_yes).setVisibility(View.GONE);
        findViewById(R.id.iv_tick_mark_no).setVisibility(View.VISIBLE);
    }

    /**
     * Sends the line2 string, which routes the response to the receive-power screen.
     */
    private void submitNoAnswer() {
        submitAnswer(getResources().getString(R.string.outage_service_line2));
    }

    /**
     * The order is set the content view, style the header, read the extras, log the analytics
     * view, bind the labels, then wire the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outage_report_lights);
        setupTroubleshootingHeader();
        // With no extras, worsePacket and accountType stay null and fullOutage stays false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            worsePacket = extras.getString("WORSEPACKET");
            fullOutage = extras.getBoolean("ROOUTAGETYPE");
            if (getIntent().hasExtra("OUTAGEACCTYPE")) {
                accountType = extras.getString("OUTAGEACCTYPE");
            }
        }
        //Analytics
        AnswerWrapper.setContentView("Outage Light View",
                getResources().getString(R.string.outage_light_view), "fplmobile-light");
        // bindLabels runs before setupViews, so setupViews' business header text is the one that
        // remains.
        bindLabels();
        setupViews();
    }
}
