/*
 * Collects the property-access part of an outage report: whether pets are outside, a gate access
 * code and, for some user types, extra instructions. It then sends these with the outage packet it
 * received as an intent extra. onCreate reads the packet and outage type, builds labels and
 * listeners, and places two tooltip popups once layout has finished; the tooltips are placed again
 * on every scroll. Continue requires a pet answer before submitOutageReport sends a PUT request;
 * handleSubmitResponse forwards the returned packet and the entered values to OutageContactInfo.
 * The pet answer, the two input fields and the cached icon coordinates are shared across these
 * handlers.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

import app.res.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.CancelReportDialogFragment;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.customviews.ToolTipLayout;
import com.ixsanor.fpl.customviews.ToolTipPopup;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import app.outage.dialogs.CancelAlertDialog;
import app.outage.dialogs.SafetyMessageDialog;

public class OutageEnterInfo extends BaseActivity implements CancelReportDialogFragment.CancelDialogFragmentOutageInterface {

    /**
     * Comes from the ROOUTAGETYPE extra; it is sent as "full" or "partial" and passed on to the
     * next screen.
     */
    private boolean fullOutage;
    /**
     * Raw packet JSON string from the WORSEPACKET extra, parsed again on each submit; it stays
     * null when the activity starts without extras.
     */
    private String worsPacket;

    /** Stores the selected pet response ("Y"/"N"). */
    private String petAnswer = "";
    /**
     * Holds the packet from the server response, not the one received in the intent.
     */
    private String worsPacketJson;
    private TextInputEditText gateCodeInput;
    private TextInputEditText otherInstructionsInput;

    private RelativeLayout instructionsLayout;


    /**
     * Raw screen position of the last ACTION_DOWN while an EditText has focus; only the Y value is
     * read when deciding whether to hide the keyboard.
     */
    float touchDownX = 0;
    float touchDownY = 0;

    /**
     * Screen coordinates of the pet and gate icons, refreshed by setupTooltips and read when a
     * tooltip is shown.
     */
    private int petIconX = 0;
    private int gateIconX = 0;
    private int petIconY = 0;
    private int gateIconY = 0;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outage_enter_info);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            worsPacket = bundle.getString("WORSEPACKET");
            fullOutage = bundle.getBoolean("ROOUTAGETYPE");
        }
        setupPropertyHeader();
        bindViews();
        setupUIListen(findViewById(R.id.rl_outage_pet_access));

        AnswerWrapper.setContentView("Outage EnterInfo View", getResources().getString(R.string.nav_bar_text_enter_info), "fplmobile-enterinfo");
        AnalyticsTracker.trackEventOnce("Outage EnterInfo View", null);
         // getLocationOnScreen gives usable values only after layout, so tooltip setup waits for
         // the first global layout and then removes its listener so it runs once.
         ViewTreeObserver viewTreeObserver = findViewById(R.id.rl_outage_pet_access).getViewTreeObserver();
         viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
             @Override
             public void onGlobalLayout() {
                 findViewById(R.id.rl_outage_pet_access).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                 setupTooltips();
             }
         });
         // Each scroll change moves the icons, so their coordinates are read again and both
         // tooltips are rebuilt.
         findViewById(R.id.scollid).setOnScrollChangeListener(this::onScrollChanged);
         // Back only hides the keyboard; the callback is enabled and does not finish the activity.
         getOnBackPressedDispatcher().addCallback(OutageEnterInfo.this, new OnBackPressedCallback(true) {
             @Override
             public void handleOnBackPressed() {
                 hideKeyboard(OutageEnterInfo.this);
             }
         });
    }

    private void onScrollChanged(View scrollView, int dx, int dy, int scrollX, int scrollY) {
         setupTooltips();
    }

    /**
     * Dismisses the progress dialog and shows the network error popup; if dismissal throws, the
     * error is logged and the popup is still shown.
     */
    private void onRequestFailed(CustomProgressDialog progressDialog, VolleyError error) {
        try {
            {
                progressDialog.dismissAllowingStateLoss();
                errorNetworkPopup(OutageEnterInfo.this);
            }
        } catch (Exception e) {
             AppLog.logException(e);
            errorNetworkPopup(OutageEnterInfo.this);
        }
    }

    /**
     * Expects data.worsPacket and data.worsOutageReportMobileDisplay in the response; a missing
     * key throws JSONException, which lands in the catch and shows the network error popup instead
     * of navigating.
     */
    private void handleSubmitResponse(CustomProgressDialog progressDialog, JSONObject response) {
        progressDialog.dismissAllowingStateLoss();
        try {
            JSONObject data = response.getJSONObject("data");
            worsPacketJson = data.getJSONObject("worsPacket").toString();
            JSONObject worsOutageReportMobileDisplay = data.getJSONObject("worsOutageReportMobileDisplay");

            Intent contactInfo = new Intent(OutageEnterInfo.this, OutageContactInfo.class);
            contactInfo.putExtra("WORSEPACKET", worsPacketJson);
            contactInfo.putExtra("WORSEPACKETADD", worsOutageReportMobileDisplay.toString());
            contactInfo.putExtra("ROOUTAGETYPE", fullOutage);
            contactInfo.putExtra("ENTERYESNO", petAnswer);
            // requireNonNull throws if the field has no Editable; that exception is caught below
            // like a bad response.
            contactInfo.putExtra("GATECODE", Objects.requireNonNull(gateCodeInput.getText()).toString());
            contactInfo.putExtra("OTHER_INSTRUCTIONS", Objects.requireNonNull(otherInstructionsInput.getText()).toString());
            startActivity(contactInfo);
        } catch (Exception e) {
            AppLog.logException(e);
            errorNetworkPopup(OutageEnterInfo.this);
        }
    }

    private void onCancelClicked(View view) {
        showCancelDialog();
    }

    /**
     * Consumes only the Done action, hiding the keyboard; any other action returns false so the
     * framework keeps its default handling.
     */
    private boolean onGateCodeEditorAction(TextView textView, int action, KeyEvent event) {
        if (action == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(OutageEnterInfo.this);
            return true;
        }
        return false;
    }

    private boolean onOtherInstructionsEditorAction(TextView textView, int action, KeyEvent event) {
        if (action == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(OutageEnterInfo.this);
            return true;
        }
        return false;
    }

    /**
     * With no pet answer selected, the instructions layout is revealed and nothing is sent. Once Y
     * or N is set, every tap submits a new request.
     */
    private void onContinueClicked(View view) {
        if (petAnswer.isEmpty()) {
            instructionsLayout.setVisibility(View.VISIBLE);
        } else {
            submitOutageReport();
        }
    }

    /**
     * Highlights Yes, clears any visible instructions layout and always opens the safety message
     * dialog.
     */
    private void onPetYesClicked(View view) {
        showPetYesSelected();
        petAnswer = "Y";
        hideInstructionsLayout();
        SafetyMessageDialog popupDialog = new SafetyMessageDialog();
        popupDialog.show(getSupportFragmentManager(), "OutageEnterInfoPopUp");
    }

    private void onPetNoClicked(View view) {
        showPetNoSelected();
        hideInstructionsLayout();
        petAnswer = "N";
    }

    private void onInstructionsDismissed(View view) {
        hideInstructionsLayout();
    }

    /**
     * Compares the simple class names of this activity and the application's outage launch class.
     * When they differ, the launch activity is brought back with CLEAR_TOP and SINGLE_TOP,
     * removing the screens above it; when this activity is the launch class, the cancel dialog is
     * shown instead.
     */
    private void onPropertyInfoClicked(View view) {
        try {

            String propertyClass = ((FPLApplication) getApplication()).getOutageLaunchClass().getSimpleName();
            String currentClass = getClass().getSimpleName();

            if (!currentClass.equalsIgnoreCase(propertyClass)) {

                Intent openFlow = new Intent(getApplicationContext(), ((FPLApplication) getApplication()).getOutageLaunchClass());
                openFlow.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(openFlow);
            } else {
                showCancelDialog();
            }

        } catch (Exception e) {
            AppLog.logVerboseWithTag("OutageEnterInfo", "Memlowcondition", "Memlowcondition");
        }
    }

    private void onRootTouched(View view) {
        hideKeyboard(OutageEnterInfo.this);
    }

    /**
     * Places the popup at absolute coordinates inside rl_outage_pet_access, centred horizontally
     * on the icon. When the instructions layout is visible, its height is added to Y. For example,
     * gateIconY 400 with a 120 px visible layout gives 400 + 120 + 70 = 590; with the layout
     * hidden it gives 470. anchorView is not used.
     */
    private void showGateTooltipAt(PopupWindow popupWindow, int width, View anchorView) {

        int rightOffset = 0;
        // The icon Y was captured when setupTooltips last ran, so the instructions layout's height
        // is added here when that layout is visible.
        if (instructionsLayout.getVisibility() == View.VISIBLE){
            rightOffset = instructionsLayout.getHeight();
        }
        int yOffset = (gateIconY+rightOffset) + 70;
        popupWindow.showAtLocation((View) findViewById(R.id.rl_outage_pet_access), Gravity.NO_GRAVITY,
                gateIconX - (width / 2), yOffset
        );
    }

    /**
     * Same placement rule as the gate tooltip, using the pet icon coordinates.
     */
    private void showPetTooltipAt(PopupWindow popupWindow, int width, View anchorView) {

        int rightOffset = 0;
        if (instructionsLayout.getVisibility() == View.VISIBLE){
            rightOffset = instructionsLayout.getHeight();
        }
        int yOffset = (petIconY+rightOffset) + 70;
        popupWindow.showAtLocation(
                (View) findViewById(R.id.rl_outage_pet_access), Gravity.NO_GRAVITY,
                petIconX - (width / 2), yOffset
        );
    }

    /**
     * Marks No as selected: red background and white text on No, transparent background and black
     * text on Yes, with the check and uncheck icons swapped relative to showPetYesSelected.
     */
    private void showPetNoSelected() {
        findViewById(R.id.fl_pet_yes).setBackground(
                ResourcesCompat.getDrawable(getResources(), R.drawable.transparent_background, null)
        );
        findViewById(R.id.fl_pet_no).setBackground(
                ResourcesCompat.getDrawable(getResources(), R.drawable.red_background, null)
        );

        ((TextViewCustomFont) findViewById(R.id.tv_pet_no)).setTextColor(
                ContextCompat.getColor(this, R.color.white)
        );
        ((TextViewCustomFont) findViewById(R.id.tv_pet_yes)).setTextColor(
                ContextCompat.getColor(this, R.color.black)
        );

        findViewById(R.id.iv_pet_check).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_pet_uncheck).setVisibility(View.GONE);
    }

    /**
     * Shows the no-network dialog and returns without a request when offline. Otherwise it builds
     * {data: {worsPacket, worsInputData}}, shows a non-cancelable progress dialog and sends a PUT
     * whose success and error callbacks both dismiss that dialog.
     */
    private void submitOutageReport() {
        if (!AppUtil.isNetworkAvailable(this.getApplicationContext())) {

            AppUtil.showNoNetworkDialog(getSupportFragmentManager(), this.getApplicationContext());
        } else {
            JSONObject jsonRequest = new JSONObject();

            JSONObject data = new JSONObject();

            try {
                // Parses the stored packet string; a JSON error here is only logged, and the
                // request below is still sent with whatever was put into jsonRequest before the
                // failure.
                JSONObject packet = new JSONObject(this.worsPacket);
                JSONObject inputData = new JSONObject();
                inputData.put("command", "reportTrouble");
                inputData.put("outageType", (fullOutage) ? "full" : "partial");
                inputData.put("pageName", "DOG");
                inputData.put("dogOpt", petAnswer);

                // gateOpt carries the localized yes or no label, depending only on whether the
                // gate field is empty.
                inputData.put("gateOpt", (!Objects.requireNonNull(gateCodeInput.getText()).toString().isEmpty()) ?
                        getResources().getString(R.string.lbl_yes) : getResources().getString(R.string.lbl_no));

                // FPL users send the bare gate code. Other user types send both fields in one
                // string, e.g. code "1234" and instructions "side door" give "Gate Access Code:
                // 1234 | Instructions: side door".
                if (AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL")) {
                    inputData.put("gatedRemarks",gateCodeInput.getText().toString());
                } else {
                    inputData.put("gatedRemarks", String.format("Gate Access Code: %s | Instructions: %s",gateCodeInput.getText().toString(),Objects.requireNonNull(otherInstructionsInput.getText())));
                }
                data.put("worsPacket", packet);
                data.put("worsInputData", inputData);

                jsonRequest.put("data", data);
            } catch (Exception e) {
                AppLog.logException(e);
            }

            final CustomProgressDialog progressDialog = new CustomProgressDialog();
            progressDialog.setCancelable(false);
            // commitAllowingStateLoss lets the dialog be added even after the activity state has
            // been saved.
            getSupportFragmentManager().beginTransaction().add(progressDialog, "").commitAllowingStateLoss();

            Map<String, String> headerParams = new HashMap<>();
            // The user type also decides which header set authenticates the request.
            if (AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL")) {

                AppUtil.putSessionHeaders(headerParams, OutageEnterInfo.this);
            } else {
                AppUtil.putAuthHeaders(headerParams, OutageEnterInfo.this);
            }
            final JsonBodyRequest outageReportStart = new JsonBodyRequest(headerParams, Request.Method.PUT, ServiceUrls.resolveEndpointUrl(18),
                    jsonRequest, response ->
                            handleSubmitResponse(progressDialog, (JSONObject) response), error ->
                            onRequestFailed(progressDialog, error)
            );

            // DefaultRetryPolicy takes the initial timeout in milliseconds, here 94 seconds, with
            // Volley's default retry count and backoff multiplier.
            outageReportStart.setRetryPolicy(
                    new DefaultRetryPolicy(
                            94000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            );
            ServiceRequestHelper.execute(OutageEnterInfo.this, outageReportStart,
                    getResources().getString(R.string.lbl_dialog_report_incident), ServiceUrls.resolveEndpointUrl(18));
        }
    }


    /**
     * Texts come from AppUtil.getLabel keyed under "outage", with a string resource as the
     * fallback.
     */
    private void bindViews() {
        // Bind text
        ((TextViewCustomFont) findViewById(R.id.tv_pets_header)).setText(
                AppUtil.getLabel(this, "outage", "outage_pets_outside_line1_text", getString(R.string.lbl_pet_warning_line1))
        );
        ((TextViewCustomFont) findViewById(R.id.tv_pets_subtext)).setText(
                AppUtil.getLabel(this, "outage", "outage_pets_outside_line2_text", getString(R.string.lbl_pet_warning_line2))
        );
        ((TextViewCustomFont) findViewById(R.id.tv_pet_safety_header)).setText(
                AppUtil.getLabel(this, "outage", "outage_property_safety_access_text", getString(R.string.lbl_pet_questions))
        );
        ((TextViewCustomFont) findViewById(R.id.tv_pet_yes)).setText(
                AppUtil.getLabel(this, "outage", "outage_pet_yes_text", getString(R.string.lbl_pet_yes))
        );
        ((TextViewCustomFont) findViewById(R.id.tv_pet_no)).setText(
                AppUtil.getLabel(this, "outage", "outage_pet_no_text", getString(R.string.lbl_pet_no))
        );

        ((TextViewCustomFont) findViewById(R.id.tv_access_header)).setText(
                AppUtil.getLabel(this, "outage", "outage_access_code_line1_text", getString(R.string.lbl_gate_code_prompt))
        );

        ((TextViewCustomFont) findViewById(R.id.tv_access_subtext)).setText(
                AppUtil.getLabel(this, "outage", "outage_access_code_line2_text", getString(R.string.lbl_gate_code_hint))
        );
        ((ButtonCustomFont) findViewById(R.id.btn_continue)).setText(
                AppUtil.getLabel(this, "outage", "outage_continue_button_text", getResources().getString(R.string.lbl_dialog_continue))
        );
        ((TextViewCustomFont) findViewById(R.id.tv_cancel)).setText(
                AppUtil.getLabel(this, "outage", "outage_cancel_button_text", getResources().getString(R.string.lbl_dialog_cancel))
        );
        ((TextInputLayout) findViewById(R.id.til_gate_input)).setHint(
                AppUtil.getLabel(this, "outage", "outage_access_code_text", getString(R.string.lbl_gate_code))
        );

        // Click listeners (method references)
        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClicked);
        gateCodeInput = findViewById(R.id.et_text);
        otherInstructionsInput = findViewById(R.id.et_other_instructions);
        // Only one field gets Done handling: the gate code field for FPL users, the
        // other-instructions field for everyone else.
        if (AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL")) {

            ((TextInputEditText) findViewById(R.id.et_text)).setOnEditorActionListener((textView, actionId, event) -> {
                return onGateCodeEditorAction(textView, actionId, event);
            });
        } else {
            otherInstructionsInput.setOnEditorActionListener((textView, actionId, event) -> {
                return onOtherInstructionsEditorAction(textView, actionId, event);
            });

        }

        findViewById(R.id.btn_continue).setOnClickListener(this::onContinueClicked);
        RelativeLayout flPetYes = findViewById(R.id.fl_pet_yes), flPetNo = findViewById(R.id.fl_pet_no);
        flPetYes.setOnClickListener(this::onPetYesClicked);
        flPetNo.setOnClickListener(this::onPetNoClicked);

        // GULF-specific visibility
        if (AppWidePreferences.getUserType(this).equalsIgnoreCase("GULF")) {
            findViewById(R.id.tv_other_instructions).setVisibility(View.VISIBLE);
            gateCodeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
        // Must be assigned before any handler that reads instructionsLayout runs, since those
        // handlers dereference it directly.
        instructionsLayout = findViewById(R.id.rl_instructions);
        findViewById(R.id.iv_instr_close).setOnClickListener(this::onInstructionsDismissed);
        ((TextViewCustomFont) findViewById(R.id.tv_pet_error)).setText(getString(R.string.lbl_dialog_select_pet_status));
    }

    private void setupPropertyHeader() {
        TextView propertyHeader = findViewById(R.id.tv_banner_text);
        propertyHeader.setText(AppUtil.getLabel(this, "outage", "outage_property_information_header_text", getResources().getString(R.string.lbl_property_info_header)));
        propertyHeader.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.header_text));
        propertyHeader.setTextSize(16f);
        findViewById(R.id.iv_banner).setOnClickListener(this::onPropertyInfoClicked);
    }

    /**
     * Records both icons' current screen positions, then rebuilds both popups. Because each call
     * replaces the icons' click listeners, a tap always uses the latest popup and coordinates.
     */
    private void setupTooltips() {

        final int[] location = new int[2];
        findViewById(R.id.iv_pets).getLocationOnScreen(location);
        petIconX = location[0];
        petIconY = location[1];
        final int[] location1 = new int[2];
        findViewById(R.id.iv_gate).getLocationOnScreen(location1);
        gateIconX = location1[0];
        gateIconY = location1[1];


        // Tooltip texts come from AppUtil.getMobileText, falling back to string resources.
        final String petText = AppUtil.getMobileText(getApplicationContext(), "Outage_propertyInformationPage_popUpPetInfo", getResources().getString(R.string.lbl_tooltip_pets));
        final String gateText = AppUtil.getMobileText(getApplicationContext(), "Outage_propertyInformationPage_popUpGateAccessInfo", getResources().getString(R.string.lbl_tooltip_gate_access));
        createPetTooltip(petText);
        createGateTooltip(gateText);

    }

    /**
     * Builds a 150 dp wide tooltip with its arrow at half the width, so a popup centred on the
     * icon points at it. It is inflated against the container for layout parameters but not
     * attached, then wrapped in a PopupWindow that a tap on the gate icon shows.
     */
    private void createGateTooltip(String tooltipText) {
        final View gate = findViewById(R.id.iv_gate);
        int width = convertDpToPx(getApplicationContext(), 150);
        int arrowXPos = width / 2;

        final ToolTipLayout gateTooltip = (ToolTipLayout) LayoutInflater
                .from(this)
                .inflate(
                        R.layout.tooltip_template,
                        findViewById(R.id.rl_outage_pet_access),
                        false
                );

        ((TextView) gateTooltip.findViewById(R.id.text)).setText(tooltipText);
        gateTooltip.setArrowPosition(arrowXPos);

        final PopupWindow gatePopup = ToolTipPopup.create(OutageEnterInfo.this, gateTooltip);
        gatePopup.setWidth(width);

        gate.setOnClickListener(v -> OutageEnterInfo.this.showGateTooltipAt(gatePopup, width, v));
    }

    /**
     * Pet counterpart of createGateTooltip, with the same width and arrow rule.
     */
    private void createPetTooltip(String tooltipText) {
        final View pet = findViewById(R.id.iv_pets);
        int width = convertDpToPx(getApplicationContext(), 150);
        int arrowXPos = width / 2;

        final ToolTipLayout petTooltip = (ToolTipLayout) LayoutInflater
                .from(this)
                .inflate(
                        R.layout.tooltip_template,
                        findViewById(R.id.rl_outage_pet_access),
                        false
                );

        ((TextView) petTooltip.findViewById(R.id.text)).setText(tooltipText);
        petTooltip.setArrowPosition(arrowXPos);

        final PopupWindow petPopup = ToolTipPopup.create(OutageEnterInfo.this, petTooltip);
        petPopup.setWidth(width);

        pet.setOnClickListener(v -> OutageEnterInfo.this.showPetTooltipAt(petPopup, width, v));
    }

    // region Dialogs
    private void showCancelDialog() {
        CancelAlertDialog cancelDialog = new CancelAlertDialog();
        cancelDialog.show(getSupportFragmentManager(),"OutageCancelDialog");
    }

    // endregion Dialogs

    // region UI helpers
    private void hideInstructionsLayout() {
        instructionsLayout.setVisibility(View.GONE);
    }

    /**
     * Mirror of showPetNoSelected, highlighting Yes and showing the opposite check icon.
     */
    private void showPetYesSelected() {
        findViewById(R.id.fl_pet_yes).setBackground(
                ResourcesCompat.getDrawable(getResources(), R.drawable.red_background, null)
        );
        findViewById(R.id.fl_pet_no).setBackground(
                ResourcesCompat.getDrawable(getResources(), R.drawable.transparent_background, null)
        );
        ((TextViewCustomFont) findViewById(R.id.tv_pet_no)).setTextColor(
                ContextCompat.getColor(this, R.color.black)
        );
        ((TextViewCustomFont) findViewById(R.id.tv_pet_yes)).setTextColor(
                ContextCompat.getColor(this, R.color.white)
        );


        findViewById(R.id.iv_pet_check).setVisibility(View.GONE);
        findViewById(R.id.iv_pet_uncheck).setVisibility(View.VISIBLE);
    }
    // endregion UI helpers

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = super.dispatchTouchEvent(ev);
        try {

            if (getCurrentFocus() instanceof EditText) {
                View w = getCurrentFocus();
                int[] screenCoords = new int[2];
                w.getLocationOnScreen(screenCoords);
                // Converts the raw screen position to the focused view's parent coordinates so it
                // can be compared with getLeft, getRight, getTop and getBottom.
                float x = ev.getRawX() + w.getLeft() - screenCoords[0];
                float y = ev.getRawY() + w.getTop() - screenCoords[1];
                float dx = 0;
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = ev.getRawX();
                    touchDownY = ev.getRawY();
                }

                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    if (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) {
                        dx = Math.abs(touchDownY - ev.getRawY());
                        if (dx <= 20)
                        {
                            hideKeyboard(OutageEnterInfo.this);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return ret;
    }

    /**
     * Called when the cancel dialog is confirmed: returns to an existing HomeActivity, clearing
     * the screens above it, and finishes this one.
     */
    @Override
    public void onDialogPositiveClick() {
        Intent intent = new Intent(OutageEnterInfo.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * A tap on the given container hides the keyboard.
     */
    public void setupUIListen(View view) {
        view.setOnClickListener(this::onRootTouched);
    }
}
