/*
 * Shows the final review of an outage report and sends it. onCreate reads the launching intent's
 * extras (gate answers, other instructions, the WORSEPACKET JSON, an optional WORSEPACKETADD JSON
 * and the phone values). It fills the labels and picks one of two phone flows, recorded in
 * isTempPhoneFlow. Submitting calls submitReport with the stored tempNumber and tempUpdateCheck.
 * That builds a JSON body around worsePacket and sends it while a non-cancelable progress dialog
 * shows; handleSubmitResponse or handleSubmitError then dismisses the dialog and opens
 * OutageCreatedActivity or shows an HTML error. System back is swallowed, so the screen is left
 * through its buttons and dialogs.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

import resources.ColorIds;
import resources.LayoutIds;
import resources.StringIds;
import resources.ViewIds;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.CancelReportDialogFragment;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseInotifyMobileStatus;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseWorsSubmit;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;

import app.outage.dialogs.CancelAlertDialog;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class OutageSubmit extends BaseActivity implements CancelReportDialogFragment.CancelDialogFragmentOutageInterface {

    private final AnimatorSet animatorSet = null;
    /**
     * Phone number sent by submitReport, read from the TEMPNUMBER extra. In the non-iNotify flow
     * onCreate replaces a missing value with the StringIds.C7 string. In the iNotify flow it is
     * left as read.
     */
    String tempNumber = "";
    /**
     * Sent beside the phone number as declineUpdate or disableCallBack. onCreate also compares it
     * with StringIds.W4 to choose the label texts.
     */
    String tempUpdateCheck = "";
    String worsePacketAdd = "";
    /**
     * True only when WORSEPACKETADD parses and reports iNotify. It chooses the key names that
     * submitReport writes.
     */
    boolean isTempPhoneFlow = false;
    /**
     * Raw JSON string from the WORSEPACKET extra, parsed again on every submit.
     */
    private String worsePacket;
    final String resetUrl = URLUtil.getLink(URLUtil.WebEndPoint.RESET_URL);

    /**
     * A null message falls back to the configurable default-error text (StringIds.j6 if none is
     * configured). The text is rendered as HTML in E2, and its container F2 is revealed.
     * hideErrorMessage, wired to O4, hides F2 again.
     */
    private void showErrorMessage(String errorMsg) {
        if (errorMsg == null) {
            errorMsg = AppUtil.getMobileText(getApplicationContext(), "Outage_submitPage_defaultErrorMessage", getResources().getString(StringIds.j6));
        }
        setHtmlText(findViewById(ViewIds.E2), errorMsg);
        findViewById(ViewIds.F2).setVisibility(View.VISIBLE);
    }

    private void hideErrorMessage(View v) {
        findViewById(ViewIds.F2).setVisibility(View.GONE);
    }

    private void onCancelClick(View v) {
        showCancelDialog();
    }

    /**
     * Uses the values captured in onCreate, so every tap sends the same phone and update choice.
     */
    private void onSubmitClick(View v) {
        submitReport(tempNumber, tempUpdateCheck);
    }

    /**
     * Expects the result under data.worsOutageReportMobileDisplay; a missing key throws and ends
     * in the default error message. The dialog is dismissed first, so it closes on every path,
     * parse failures included.
     */
    private void handleSubmitResponse(CustomProgressDialog customProgressDialog, JSONObject response) {
        customProgressDialog.dismissAllowingStateLoss();
        ResponseWorsSubmit responseWorsSubmit;
        try {
            JSONObject jsonObject = response.getJSONObject("data").getJSONObject("worsOutageReportMobileDisplay");
            Gson parser = new Gson();
            responseWorsSubmit = parser.fromJson(jsonObject.toString(), ResponseWorsSubmit.class);
            // Success needs reportTroubleSuccess to equal StringIds.Q8, ignoring case. A null
            // value takes the failure branch.
            if (responseWorsSubmit.getReportTroubleSuccess() != null && responseWorsSubmit.getReportTroubleSuccess().equalsIgnoreCase(getResources().getString(StringIds.Q8))) {
                AnswerWrapper.CustomEvent("REPORT_OUTAGE_SUBMIT_BUTTON_SUCCESS", "outage-success", "outage-success");
                // Checked after the analytics event, so a reply that arrives once the screen is
                // closing is still counted as a success but starts no new screen.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Four fields are passed separately, and the whole parsed object is also sent
                // re-serialised as JSON under "responseWorsSubmit".
                Intent i = new Intent(OutageSubmit.this, OutageCreatedActivity.class);
                i.putExtra("RESTORATIONESTIMATE", responseWorsSubmit.getRestorationEstimate());
                i.putExtra("NOOFCUSTOMER", responseWorsSubmit.getNoOfCustomer());
                i.putExtra("EQUIPMENT", responseWorsSubmit.getEquipment());
                i.putExtra("LATESTINFO", responseWorsSubmit.getLatestInfo());
                i.putExtra("responseWorsSubmit", parser.toJson(responseWorsSubmit));
                startActivity(i);
            } else {
                // If the server gives no message, showErrorMessage substitutes the default text.
                // The failure event always records error code "0" here.
                showErrorMessage(responseWorsSubmit.getReportTroubleErrorMessage());
                AnswerWrapper.CustomEvent("REPORT_OUTAGE_SUBMIT_BUTTON_FAILED", "outage-error", responseWorsSubmit.getReportTroubleErrorMessage(), "outage-errorcode", "0");
            }
        } catch (Exception t) {
            String errorMsg = AppUtil.getMobileText(getApplicationContext(), "Outage_submitPage_defaultErrorMessage", getResources().getString(StringIds.j6));
            showErrorMessage(errorMsg);
        }

    }

    /**
     * Two separate try blocks: a failure while updating the UI does not stop the reporting, and
     * the reverse. Volley leaves networkResponse null for failures without an HTTP reply, such as
     * timeouts; then reading statusCode throws into the second catch and nothing is reported.
     */
    private void handleSubmitError(CustomProgressDialog customProgressDialog, String url, VolleyError error) {
        try {
            customProgressDialog.dismissAllowingStateLoss();
            String errorMsg = AppUtil.getMobileText(getApplicationContext(), "Outage_submitPage_defaultErrorMessage", getResources().getString(StringIds.j6));
            showErrorMessage(errorMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            NetworkResponse response = error.networkResponse;
            AnswerWrapper.CustomEvent("REPORT_OUTAGE_SUBMIT_BUTTON_FAILED", "outage-error", String.valueOf(response.statusCode));
            // The metric joins the status code, the request URL (passed in as tag) and the outage
            // account number held by FPLApplication.
            ErrorReporter.reportMetric("Outage Submit Service Error " + response.statusCode + ":: url ::" + url + ":: account ::" + ((FPLApplication) getApplicationContext()).getOutageAccountNumber());
            ErrorReporter.reportError(new CustomException("Outage Submit Service Error"));
        } catch (Exception E) {
            E.printStackTrace();
        }

    }

    /**
     * The request is sent only when a network is available. Body shape:
     * {"data":{"worsPacket":<WORSEPACKET parsed as
     * JSON>,"worsInputData":{"command":"reportTrouble","pageName":"SUBMIT", phone, callback}}}.
     * Dashes are stripped, so "305-555-0101" becomes "3055550101". If building the body throws,
     * the error is printed, the default error message is shown and no request is sent.
     */
    private void submitReport(String phoneNo, String disableCallback) {
        // Checked before anything is built, so no progress dialog appears when there is no
        // network.
        if (!AppUtil.isNetworkAvailable(getApplicationContext())) {
            AppUtil.showNoNetworkDialog(getSupportFragmentManager(), getApplicationContext());
            return;
        }
        JSONObject requestObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            // Dashes are removed, so "305-555-0101" is sent as "3055550101". A null phone throws
            // here and ends in the catch below.
            phoneNo = phoneNo.replace("-", "");
            // An unparseable worsePacket throws a JSONException. The catch shows the default error
            // and sends nothing.
            JSONObject jsonObject = new JSONObject(worsePacket);
            JSONObject worsInputData = new JSONObject();
            worsInputData.put("command", "reportTrouble");
            worsInputData.put("pageName", "SUBMIT");
            // Both flows send the same two values under different keys:
            // tempPhoneNumber/declineUpdate in the iNotify flow, phoneNumber/disableCallBack
            // otherwise.
            if (isTempPhoneFlow) {
                worsInputData.put("tempPhoneNumber", phoneNo);
                worsInputData.put("declineUpdate", disableCallback);

            } else {
                worsInputData.put("phoneNumber", phoneNo);
                worsInputData.put("disableCallBack", disableCallback);
            }

            dataObj.put("worsPacket", jsonObject);
            dataObj.put("worsInputData", worsInputData);

            requestObj.put("data", dataObj);
        } catch (Exception e) {
            e.printStackTrace();
            showErrorMessage(null);
            return;
        }
        // The dialog is added with commitAllowingStateLoss so it does not throw after state is
        // saved. Both response handlers dismiss it the same way.
        CustomProgressDialog progressDialog = new CustomProgressDialog();
        progressDialog.setCancelable(false);
        getSupportFragmentManager().beginTransaction().add(progressDialog, "").commitAllowingStateLoss();
        HashMap<String, String> params = new HashMap<>();
        // Users whose type equals "FPL", ignoring case, get session headers. Every other user type
        // gets auth headers.
        if(AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL")) {
            AppUtil.putSessionHeaders(params, this);
        }
        else{
            AppUtil.putAuthHeaders(params, this);
        }
        // The resolved URL is also the request tag, and it is handed to handleSubmitError for the
        // metric.
        String tag = ServiceUrls.resolveEndpointUrl(18);
        JsonBodyRequest request = new JsonBodyRequest(params, 2, tag, requestObj,
                response -> handleSubmitResponse(progressDialog, (JSONObject) response), error -> handleSubmitError(progressDialog, tag, (VolleyError) error));
        // Volley's retry policy with a 94000 ms timeout, one retry and multiplier 1. The retry's
        // timeout grows by 94000 × 1 to 188000 ms, so there are at most two attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(94000, 1, 1f));
        ServiceRequestHelper.execute(this, request, getResources().getString(StringIds.M3), tag);
    }

    /**
     * Each label takes its text from AppUtil.getLabel under the "outage" section, with a local
     * string as fallback. k3 reopens OutageEnterInfo and l3 finishes this screen.
     */
    private void bindTextViews() {

        findViewById(ViewIds.k3).setOnClickListener(this::onEnterInfoClick);
        findViewById(ViewIds.l3).setOnClickListener(this::onBackClick);
        TextView labelTxt = findViewById(ViewIds.bh);
        labelTxt.setText(AppUtil.getLabel(this, "outage", "outage_review_info_title_text", getString(StringIds.p6)));
        TextView labelAddressTxt = findViewById(ViewIds.k);
        labelAddressTxt.setText(AppUtil.getLabel(this, "outage", "outage_address_text", getString(StringIds.A)));
        TextView labelStartOverTxt = findViewById(ViewIds.bc);
        labelStartOverTxt.setText(AppUtil.getLabel(this, "outage", "outage_start_over_text", getString(StringIds.O8)));
        TextView labelTypeTxt = findViewById(ViewIds.L8);
        labelTypeTxt.setText(AppUtil.getLabel(this, "outage", "outage_type_text", getString(StringIds.x6)));
        TextView labelPetsTxt = findViewById(ViewIds.v9);
        labelPetsTxt.setText(AppUtil.getLabel(this, "outage", "outage_pets_on_property_text", getString(StringIds.E)));
        TextView labelGateTxt = findViewById(ViewIds.c4);
        labelGateTxt.setText(AppUtil.getLabel(this, "outage", "outage_gate_access_text", getString(StringIds.r3)));
        TextView labelAlertTxt = findViewById(ViewIds.r4);
        labelAlertTxt.setText(AppUtil.getLabel(this, "outage", "outage_outage_alert_preferences_text", getString(StringIds.v5)));
        TextView labelGateOtherInfoTxt = findViewById(ViewIds.Pf);
        labelGateOtherInfoTxt.setText(AppUtil.getLabel(this, "outage", "outage_gate_access_otherInfo_text", getString(StringIds.r6)));
        ButtonCustomFont buttonCustomFont = findViewById(ViewIds.N8);
        buttonCustomFont.setText(AppUtil.getLabel(this, "outage", "outage_submit_button_text", getResources().getString(StringIds.P8)));
        TextViewCustomFont cancelTxt = findViewById(ViewIds.M8);
        cancelTxt.setText(AppUtil.getLabel(this, "outage", "outage_cancel_button_text", getResources().getString(StringIds.g5)));
    }

    /**
     * Header text, colour and 16-unit size are set here, and J7 closes the screen.
     */
    private void setupHeader() {
        TextViewCustomFont tvHeaderText = findViewById(ViewIds.k4);
        tvHeaderText.setText(AppUtil.getLabel(this, "outage", "outage_submit_header_text", getString(StringIds.l6)));
        tvHeaderText.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), ColorIds.g));
        tvHeaderText.setTextSize(16);
        findViewById(ViewIds.J7).setOnClickListener(this::onCloseClick);
    }

    /**
     * Swaps a URLSpan for a PlainClickableSpan over the same range and flags. The original is then
     * removed so its own URL handling cannot also fire on a tap. The RelativeSizeSpan(1) leaves
     * the text size unchanged. This must run before the builder is set on the view.
     */
    public void makeSpanClickable(final SpannableStringBuilder builder, final URLSpan span) {
        final int start = builder.getSpanStart(span);
        final int end = builder.getSpanEnd(span);
        final int flags = builder.getSpanFlags(span);
        ClickableSpan clickable = new PlainClickableSpan() {

            @Override
            public void onClick(final View view) {

                try {
                    // The current link colour is captured first so the delayed task below can
                    // restore it.
                    ColorStateList color = ((TextView) view).getLinkTextColors();
                    // The link is painted black as tap feedback, and the text is reset because the
                    // view shows the builder's earlier state.
                    builder.setSpan(new ForegroundColorSpan(0xff000000), start, end, 33/*Spannable.SPAN_EXCLUSIVE_EXCLUSIVE*/);
                    ((TextView) view).setText(builder);
                    Intent intent = null;

                    String phNo = "";

                    // A non-empty URL other than StringIds.n9 opens the dialer only if it contains
                    // StringIds.e9, and then uses the URL itself. An empty URL, or one equal to
                    // n9, dials e9 followed by n9 (or by nothing when the URL was empty).
                    if (!span.getURL().equals("") && !span.getURL().equals(getResources().getString(StringIds.n9))) {
                        if (span.getURL().contains(getResources().getString(StringIds.e9))) {
                            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(span.getURL()));
                            startActivity(intent);
                        }
                    } else {
                        if (span.getURL().equals(getResources().getString(StringIds.n9))) {
                            phNo = getResources().getString(StringIds.n9);
                        }

                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getResources().getString(StringIds.e9) + phNo));
                        startActivity(intent);
                    }

                    // Restore the original link colour after a short delay
                    new Handler().postDelayed(() -> {
                        builder.setSpan(new ForegroundColorSpan(color.getDefaultColor()), start, end, 33/*Spannable.SPAN_EXCLUSIVE_EXCLUSIVE*/);
                        ((TextView) view).setText(builder);
                    }, 500);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        builder.setSpan(clickable, start, end, flags);
        builder.removeSpan(span);
        builder.setSpan(new RelativeSizeSpan(1), start, end, 0);
    }

    /**
     * Both branches parse HTML in legacy mode; the mode flag only exists from API 24.
     * LinkMovementMethod is needed for the clickable spans to receive taps. On any exception the
     * view keeps its old text.
     */
    protected void setHtmlText(TextView textView, String text) {
        try {
            Spanned sequence;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sequence = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
            } else {
                sequence = Html.fromHtml(text);
            }
            final SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
            final URLSpan[] urlSpans = builder.getSpans(0, sequence.length(), URLSpan.class);

            for (URLSpan span : urlSpans) {
                makeSpanClickable(builder, span);
            }
            textView.setText(builder);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws links without an underline and in fake bold, keeping the link colour applied by super.
     */
    private abstract static class PlainClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(final TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
        }
    }

    String otherText = "";
    final String emptyText = "";

    /**
     * The layout, header and labels are set before the extras are read. Without extras only submit
     * and the back callback are wired, and the cancel button M8 has no listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.N);
        setupHeader();
        bindTextViews();
        Bundle bundle = getIntent().getExtras();
        AnswerWrapper.setContentView("Outage Submit View", getResources().getString(StringIds.l5), "fplmobile-submitinfo");
        AnalyticsTracker.trackEventOnce("Outage Submit View", null);

        if (bundle != null) {
            // ENTERYESNO equal to StringIds.W4, ignoring case, shows m6 in view v. A missing or
            // different value shows q6.
            String getBehindGateKey = bundle.getString("ENTERYESNO");
            if (getBehindGateKey != null && getBehindGateKey.equalsIgnoreCase(getResources().getString(StringIds.W4))) {
                ((TextView) findViewById(ViewIds.v)).setText(getResources().getString(StringIds.m6));
            } else {
                ((TextView) findViewById(ViewIds.v)).setText(getResources().getString(StringIds.q6));
            }

            String behindGate = bundle.getString("GATECODE");
            // An empty GATECODE hides the three gate views. Any other value, null included, is
            // shown in b4.
            if (behindGate != null && behindGate.equalsIgnoreCase(emptyText)) {
                findViewById(ViewIds.d4).setVisibility(View.GONE);
                findViewById(ViewIds.c4).setVisibility(View.GONE);
                findViewById(ViewIds.b4).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(ViewIds.b4)).setText(behindGate);
            }
            String otherText = bundle.getString("OTHER_INSTRUCTIONS");

            // The extra instructions row is shown only to "GULF" users with non-empty text.
            if(AppWidePreferences.getUserType(this).equalsIgnoreCase("GULF") && otherText != null && !otherText.equalsIgnoreCase(emptyText)) {
                findViewById(ViewIds.S6).setVisibility(View.VISIBLE);
                ((TextView) findViewById(ViewIds.Of)).setText(otherText);
            }

            worsePacket = bundle.getString("WORSEPACKET");

            boolean isROUtyp = bundle.getBoolean("ROOUTAGETYPE");

            worsePacketAdd = bundle.getString("WORSEPACKETADD");
            // A parse failure or a missing WORSEPACKETADD leaves this null, which selects the
            // non-iNotify branch below. Gson returns null for a null string.
            ResponseInotifyMobileStatus responseInotifyMobileStatus = null;
            try {
                Gson parser = new Gson();
                responseInotifyMobileStatus = parser.fromJson(worsePacketAdd, ResponseInotifyMobileStatus.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            tempNumber = bundle.getString("TEMPNUMBER");
            tempUpdateCheck = bundle.getString("TEMPUPDATECHECK");

            TextView tempPreferenceUpdTxt = findViewById(ViewIds.r4);
            TextView tempPhoneUpdateTxt = findViewById(ViewIds.s4);
            TextView tempPreferenceTxt = findViewById(ViewIds.i0);
            TextView tempPhoneNumTxt = findViewById(ViewIds.j0);

            // Start-over opens CancelAlertDialog with an OUTAGESTARTOVERPOPUP argument.
            // showCancelDialog opens the same dialog without arguments.
            findViewById(ViewIds.bc).setOnClickListener(view -> {
                CancelAlertDialog outageStartOverDialogFragment = new CancelAlertDialog();
                Bundle bundle1 = new Bundle();
                bundle1.putString("OUTAGESTARTOVERPOPUP", "");
                outageStartOverDialogFragment.setArguments(bundle1);
                outageStartOverDialogFragment.show(getSupportFragmentManager(), "OutageCancelDialog");
            });

            // CLEAR_TOP with SINGLE_TOP reuses an existing OutageSelectTypeActivity and removes
            // the activities above it.
            findViewById(ViewIds.h3).setOnClickListener(view -> {
                Intent intent = new Intent(getApplicationContext(), OutageSelectTypeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            });

            findViewById(ViewIds.O4).setOnClickListener(this::hideErrorMessage);

            String address = ((FPLApplication) getApplication()).getOutageAddress();
            TextView addressTextView = findViewById(ViewIds.l);
            addressTextView.setText(address.toUpperCase());

            // iNotify flow: the preference text comes from TEMPPREFERENCETXT, and submit will use
            // the temporary-phone keys.
            if (responseInotifyMobileStatus != null && responseInotifyMobileStatus.isiNotify()) {
                String tempPhoneNum = bundle.getString("TEMPPREFERENCETXT");
                tempPreferenceTxt.setText(tempPhoneNum);
                isTempPhoneFlow = true;

                if (responseInotifyMobileStatus.getShowTemporaryPhoneOptInfo() != null && responseInotifyMobileStatus.getShowTemporaryPhoneOptInfo().equalsIgnoreCase("Y")) {

                    // A non-empty number other than StringIds.C7 is shown as is. Anything else
                    // shows the StringIds.b5 placeholder.
                    if (tempNumber != null && tempNumber.length() > 0 && !tempNumber.equalsIgnoreCase(getResources().getString(StringIds.C7))) {
                        tempPhoneNumTxt.setText(tempNumber);
                    } else {
                        tempPhoneNumTxt.setText(getResources().getString(StringIds.b5));
                    }

                    if (tempNumber != null && !tempNumber.equalsIgnoreCase(emptyText)) {
                        if (tempUpdateCheck.equalsIgnoreCase(getResources().getString(StringIds.W4))) {
                            tempPhoneUpdateTxt.setText(AppUtil.getLabel(this, "outage", "outage_temp_phone_number_text", getString(StringIds.i9)));
                        } else {
                            tempPhoneUpdateTxt.setText(AppUtil.getLabel(this, "outage", "outage_contact_phone_number_text", getString(StringIds.h1)));
                        }
                    } else {
                        tempPhoneUpdateTxt.setText(AppUtil.getLabel(this, "outage", "outage_contact_phone_number_text", getString(StringIds.h1)));
                    }

                } else {
                    // The phone rows are hidden, but isTempPhoneFlow stays true, so submit still
                    // uses the temporary-phone keys.
                    tempPhoneUpdateTxt.setVisibility(View.GONE);
                    findViewById(ViewIds.Nb).setVisibility(View.GONE);
                    tempPhoneNumTxt.setVisibility(View.GONE);
                }

            } else {
                // Non-iNotify flow: the preference rows are hidden, and the number row shows
                // either the number or the placeholder.
                isTempPhoneFlow = false;
                tempPreferenceUpdTxt.setVisibility(View.GONE);
                tempPreferenceTxt.setVisibility(View.GONE);
                findViewById(ViewIds.Nb).setVisibility(View.GONE);
                if (tempNumber != null && !tempNumber.equalsIgnoreCase(emptyText)) {
                    // A number equal to C7 shows the b5 placeholder and is normalised to the C7
                    // string for submitting.
                    if (tempNumber.length() <= 0 || tempNumber.equalsIgnoreCase(getResources().getString(StringIds.C7))) {
                        tempPhoneNumTxt.setText(getResources().getString(StringIds.b5));
                        tempNumber = getResources().getString(StringIds.C7);
                    } else {
                        tempPhoneNumTxt.setText(tempNumber);
                    }

                    // Both branches show the number and reveal y9 and C3. They differ only in C3's
                    // enrolled or not-enrolled voice-call label.
                    if (tempUpdateCheck.equalsIgnoreCase(getResources().getString(StringIds.W4))) {
                        tempPhoneNumTxt.setText(tempNumber);
                        findViewById(ViewIds.y9).setVisibility(View.VISIBLE);
                        findViewById(ViewIds.C3).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(ViewIds.C3)).setText(
                                AppUtil.getLabel(this, "outage", "outage_voice_call_enrolled_text", getResources().getString(StringIds.i6)));
                    } else {
                        tempPhoneNumTxt.setText(tempNumber);
                        findViewById(ViewIds.y9).setVisibility(View.VISIBLE);
                        findViewById(ViewIds.C3).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(ViewIds.C3)).setText(
                                AppUtil.getLabel(this, "outage", "outage_voice_call_not_enrolled_text", getResources().getString(StringIds.n6)));
                    }

                } else {
                    // With no number, the placeholder and contact label are shown, and tempNumber
                    // becomes the C7 string, so submitReport never receives an empty value in this
                    // flow.
                    tempPhoneNumTxt.setText(getResources().getString(StringIds.b5));
                    tempPhoneUpdateTxt.setText(
                            AppUtil.getLabel(this, "outage", "outage_contact_phone_number_text", getString(StringIds.h1)));
                    tempNumber = getResources().getString(StringIds.C7);
                }
            }

            ((TextView) findViewById(ViewIds.L8)).setText(isROUtyp ? getResources().getString(StringIds.k6) : getResources().getString(StringIds.o6));
            this.findViewById(ViewIds.M8).setOnClickListener(this::onCancelClick);
        }


        // Wired outside the bundle check, so submit works even without extras, using the default
        // empty fields.
        this.findViewById(ViewIds.N8).setOnClickListener(this::onSubmitClick);
        // The callback is enabled and does nothing, so a system back press is consumed.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back navigation is disabled on this screen
            }
        });
    }


    /**
     * Returns to an existing OutageEnterInfo and clears the screens above it, this one included.
     */
    private void onEnterInfoClick(View view) {
        Intent intent = new Intent(getApplicationContext(), OutageEnterInfo.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void showCancelDialog() {
        CancelAlertDialog outageStartOverDialogFragment = new CancelAlertDialog();
        outageStartOverDialogFragment.show(getSupportFragmentManager(), "OutageCancelDialog");
    }

    /**
     * Positive answer in the cancel dialog: returns to HomeActivity with the same clear-top flags,
     * then finishes this screen.
     */
    @Override
    public void onDialogPositiveClick() {
        Intent intent = new Intent(OutageSubmit.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
