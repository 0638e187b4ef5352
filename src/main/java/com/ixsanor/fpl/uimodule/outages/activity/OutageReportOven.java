/*
 * Runs one outage-report question screen: the user picks one of two answer boxes or a not-sure
 * link, and the choice is posted with the incoming packet to a service. The packet string and
 * outage type come from the launching intent in onCreate and are read again when the request body
 * is built. Yes/No clicks only record state and highlight a box; Continue either shows an overlay
 * asking for a choice or submits. The service reply's packet is forwarded to one of two follow-up
 * screens, and a tooltip popup is rebuilt each time its anchor icon's screen position is captured.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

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
import com.android.volley.VolleyError;
import com.ixsanor.fpl.R;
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
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OutageReportOven extends BaseActivity {

    /**
     * Prompt layer shown when Continue is pressed with nothing chosen; its height also pushes the
     * tooltip down while it is visible.
     */
    private RelativeLayout overlayLayout;
    /**
     * Stays null until the Yes or No box is tapped, which is how Continue tells "nothing chosen"
     * apart from a choice; the not-sure link never sets it.
     */
    private String selectedAnswer;
    /**
     * Chooses which option Continue submits: true sends the possibility-of-downstream option,
     * false the no-downstream option.
     */
    private boolean isYes;
    /**
     * Screen coordinates of the tooltip icon, refreshed on first layout and on every scroll so the
     * popup follows the icon.
     */
    private int anchorX = 0;
    private int anchorY = 0;

    /**
     * Packet JSON text from the previous screen, parsed again for every submission; stays null if
     * the intent had no extras.
     */
    String worsPacket;
    /**
     * Sent to the service as "full" when true and "partial" when false.
     */
    boolean fullOutage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be set before setupHeader and applyLabels, which look up views in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outage_report_oven);
        AnswerWrapper.setContentView("Outage Oven View", getResources().getString(R.string.lbl_outage_oven_header), "fplmobile-oven");
        AnalyticsTracker.trackEventOnce("Outage Oven View", null);

        // find view and assign the header icon function
        setupHeader();

        // Static label text
        applyLabels();

        // get values from previous screen
        Bundle bundle = getIntent().getExtras();
        // Without extras the packet stays null and the outage type stays false.
        if (bundle != null) {
            worsPacket = bundle.getString("WORSEPACKET");
            fullOutage = bundle.getBoolean("ROOUTAGETYPE");
        }

        // Runs after the extras are read, so every click handler sees the packet and outage type.
        setupViews();
    }

    /**
     * This method used to all UI related initialization like click listeners
     */
    private void setupViews() {
        // Cached because showOverlay, hideOverlay and the tooltip offset all read it.
        overlayLayout = findViewById(R.id.layout_troubleshooting_overlay);

        findViewById(R.id.btn_gotIt).setOnClickListener(this::onDismissClicked);
        ((TextViewCustomFont) findViewById(R.id.tv_error_message)).setText(AppUtil.getLabel(this, "home", "login_region_selection_error_message", getString(R.string.lbl_problem_support_team_message)));

        // Capture the tooltip anchor once the layout has been laid out
        findViewById(R.id.fpl_header_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the anchor is captured once from layout; later
                // captures come only from scrolling.
                findViewById(R.id.fpl_header_layout).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                captureAnchorLocation();
            }
        });
        // Each scroll recaptures the icon position and rebuilds the tooltip, since the icon's
        // screen position changes as the content moves.
        findViewById(R.id.scroll_button).setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> this.onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));

        findViewById(R.id.layout_yes).setOnClickListener(this::onYesClicked);
        findViewById(R.id.layout_no).setOnClickListener(this::onNoClicked);
        findViewById(R.id.tv_notsure).setOnClickListener(this::onDontKnowClicked);
        findViewById(R.id.btn_continue).setOnClickListener(this::onContinueClicked);
        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClicked);


        // An enabled callback with an empty body consumes back presses, so the system back action
        // does nothing here.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back navigation is intentionally ignored on this screen
            }
        });

    }

    /**
     * On Got It button is clicked
     */
    private void onDismissClicked(View v) {
        // Only hides the prompt; the user still has to pick Yes or No before Continue submits.
        hideOverlay();
    }

    /**
     * Scroll changed listener
     */
    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        captureAnchorLocation();
    }


    /**
     * Yes option is clicked
     */
    private void onYesClicked(View v) {
        // Yes and No store the same answer text; the stored value only needs to be non-null, and
        // the isYes flag carries the actual choice.
        highlightYesOption();
        isYes = true;
        selectedAnswer = getResources().getString(R.string.lbl_outage_oven_no_downstream_text);
        hideOverlay();
    }

    /**
     * No option is clicked
     */
    private void onNoClicked(android.view.View v) {
        highlightNoOption();
        isYes = false;
        selectedAnswer = getResources().getString(R.string.lbl_outage_oven_no_downstream_text);
        hideOverlay();
    }

    /**
     * Not sure link is clicked
     */
    private void onDontKnowClicked(android.view.View v) {
        // Submits the possibility-of-downstream option at once, without Continue, then clears both
        // highlights and leaves isYes true.
        submitNoOption();
        resetOptionHighlight();
        isYes = true;
    }

    /**
     * Continue button is clicked
     */
    private void onContinueClicked(View v) {
        // A null answer means neither box was tapped, so the prompt is shown instead of sending a
        // request.
        if (selectedAnswer == null) {
            showOverlay();
        } else {
            if (isYes) {
                submitNoOption();
            } else {
                submitYesOption();
            }
        }
    }

    /**
     * Cancel is clicked
     */
    private void onCancelClicked(View v) {
        navigateToOutageLaunch();
    }

    /**
     * Returns to the application's configured launch screen unless this activity is that screen;
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance and drops the screens above it.
     */
    private void navigateToOutageLaunch() {
        try {
            String className = ((FPLApplication) getApplication()).getOutageLaunchClass().getSimpleName();
            if (!getClass().getSimpleName().equalsIgnoreCase(className)) {
                Intent launchIntent = new Intent(getApplicationContext(), ((FPLApplication) getApplication()).getOutageLaunchClass());
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(launchIntent);
            }
        } catch (Exception exception) {
            // Any failure, such as a missing launch class, is only logged with a fixed tag and the
            // user stays here.
            AppLog.logVerboseWithTag("OutageReportOven", "Memlowcondition", "Memlowcondition");
        }
    }

    /**
     * open navigate next screen based on condition.
     *
     * @param progressDialog progress dialog to dismiss
     * @param option         choose any one option
     * @param response       service response call.
     */

    private void openNextScreen(CustomProgressDialog progressDialog, String option, JSONObject response) {
        // The dialog is dismissed before parsing, so it closes even when the reply cannot be read.
        progressDialog.dismissAllowingStateLoss();
        try {
            JSONObject data = response.getJSONObject("data");
            // A reply without data.worsPacket throws and ends in the network error popup.
            String packet = data.getJSONObject("worsPacket").toString();
            // The option echoed from the request picks the next screen: possibility-of-downstream
            // opens troubleshooting with outage type false, no-downstream opens the receive-power
            // screen with true; any other text opens nothing.
            if (option.equalsIgnoreCase(getResources().getString(R.string.lbl_outage_oven_possibility_of_downstream_text))) {
                Intent nextActivity = new Intent(getApplicationContext(), OutageTroubleShooting.class);
                nextActivity.putExtra("WORSEPACKET", packet);
                nextActivity.putExtra("ROOUTAGETYPE", false);
                startActivity(nextActivity);
            } else if (option.equalsIgnoreCase(getResources().getString(R.string.lbl_outage_oven_no_downstream_text))) {
                Intent nextActivity = new Intent(getApplicationContext(), OutageReceivePower.class);
                nextActivity.putExtra("WORSEPACKET", packet);
                nextActivity.putExtra("ROOUTAGETYPE", true);
                startActivity(nextActivity);
            }
        } catch (Exception e) {
            AppLog.logException(e);
            errorNetworkPopup(this);
        }
    }

    /**
     * Handle Volley Error Response.
     *
     * @param progressDialog progress dialog to dismiss
     * @param error          error response
     */

    private void handleRequestError(CustomProgressDialog progressDialog, VolleyError error) {
        // On any exception while dismissing, the error popup is still shown after logging.
        try {
            progressDialog.dismissAllowingStateLoss();
            errorNetworkPopup(this);
        } catch (Exception e) {
            AppLog.logException(e);
            errorNetworkPopup(this);
        }
    }

    /**
     * Header troubleshooting tap behaves the same as Cancel.
     */
    private void onTroubleshootingClicked(View v) {
        navigateToOutageLaunch();
    }


    /**
     * This method displays the tool tip at the anchor point. Anchor points must be captured on layout.
     * Captured anchor points are X anchorX and Y anchorY from the variables.
     *
     * @param popup   The popup that must be displayed
     * @param popupW  Width of the popup in pixels
     * @param v Anchor view
     */
    private void showTooltipAtAnchor(PopupWindow popup, int popupW, View v) {
        // Shift the tooltip down by the overlay height while the overlay is shown
        int offset = 0;
        // While the prompt is visible the tooltip is moved down by its height.
        if (overlayLayout.getVisibility() == View.VISIBLE) {
            offset = overlayLayout.getHeight();
        }
        // Centres the popup horizontally on the icon and places it 70 px below the anchor; for
        // example, anchorX 500 with a 450 px popup gives x = 500 - 225 = 275.
        popup.showAtLocation((View) findViewById(R.id.fpl_header_layout), Gravity.NO_GRAVITY, (int) (anchorX - popupW / 2), anchorY + offset + 70);
    }

    /**
     * This method is used to show Yes button UI.
     */
    private void highlightYesOption() {
        // The chosen box gets the red background, red text and a visible tick; the other box is
        // greyed and its tick hidden.
        findViewById(R.id.layout_no).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.info_box_upper_grey, null));
        findViewById(R.id.layout_yes).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.info_box_upper_red, null));
        ((TextViewCustomFont) findViewById(R.id.tv_yes)).setTextColor(ContextCompat.getColor(this, R.color.fpl_red));
        ((TextViewCustomFont) findViewById(R.id.tv_no)).setTextColor(ContextCompat.getColor(this, R.color.fpl_grey));
        findViewById(R.id.tick_mark_yes).setVisibility(View.VISIBLE);
        findViewById(R.id.tick_mark_no).setVisibility(View.GONE);
    }

    /**
     * submit Yes Button call
     */

    private void submitYesOption() {
        // Wrapper used by Continue when isYes is false.
        submitOutageOption(getResources().getString(R.string.lbl_outage_oven_no_downstream_text));
    }

    /**
     * submit No Button call
     */
    private void submitNoOption() {
        // Shared by Continue when isYes is true and by the not-sure link.
        submitOutageOption(getResources().getString(R.string.lbl_outage_oven_possibility_of_downstream_text));
    }

    /**
     * It contains Volley Webservice Implementation.
     * It connects the App to the custom service.
     *
     * @param option selected option text
     */
    private void submitOutageOption(String option) {
        // With no network only the dialog is shown; no progress dialog is added and no request is
        // made.
        if (!AppUtil.isNetworkAvailable(getApplicationContext())) {
            AppUtil.showNoNetworkDialog(getSupportFragmentManager(), getApplicationContext());
            return;
        }
        // Body shape: {"data": {"worsPacket": parsed packet, "worsInputData": {command, option,
        // outageType, pageName}}}.
        JSONObject request = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            // Parsing happens before any put, so a packet that fails to parse leaves the body
            // empty; the exception is logged and the request is still sent.
            JSONObject packetObject = new JSONObject(worsPacket);
            JSONObject worsInputObject = new JSONObject();
            worsInputObject.put("command", "neighborTrouble");
            worsInputObject.put("option", option);
            worsInputObject.put("outageType", fullOutage ? "full" : "partial");
            worsInputObject.put("pageName", "OVEN");

            dataJson.put("worsPacket", packetObject);
            dataJson.put("worsInputData", worsInputObject);

            request.put("data", dataJson);
        } catch (Exception e) {
            AppLog.logException(e);
        }
        // Non-cancelable so the user cannot leave it while the request runs; both the response and
        // error callbacks dismiss it.
        final CustomProgressDialog prgDailog = new CustomProgressDialog();
        prgDailog.setCancelable(false);
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction().add(prgDailog, "").commitAllowingStateLoss();
        Map<String, String> headers = new HashMap<>();
        // FPL users get different request headers
        if (AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL")) {
            AppUtil.putSessionHeaders(headers, this);
        } else {
            AppUtil.putAuthHeaders(headers, this);
        }
        JsonBodyRequest req = new JsonBodyRequest(headers, 2,
                ServiceUrls.resolveEndpointUrl(18), request,
                response -> openNextScreen(prgDailog, option, (JSONObject) response),
                error -> handleRequestError(prgDailog, error));

        // Volley waits 94000 ms per attempt, retries once, and keeps the same timeout on the retry
        // because the backoff multiplier is 1.0.
        req.setRetryPolicy(new DefaultRetryPolicy(94000, 1, 1.0F));

        // The same endpoint URL is passed again alongside the request and a screen label.
        ServiceRequestHelper.execute(this, req, getResources().getString(R.string.lbl_outage_oven_text), ServiceUrls.resolveEndpointUrl(18));
    }

    /**
     * Set updated label text to UI elements
     */
    private void applyLabels() {
        ((TextViewCustomFont) findViewById(R.id.tv_header1)).setText(AppUtil.getLabel(this, "outage", "outage_oven_header_line1_text", getString(R.string.outage_oven_header_line1_text)));
        ((TextViewCustomFont) findViewById(R.id.tv_header2)).setText(AppUtil.getLabel(this, "outage", "outage_oven_header_line2_text", getString(R.string.outage_oven_header_line2_text)));
        ((TextViewCustomFont) findViewById(R.id.tv_no)).setText(AppUtil.getLabel(this, "outage", "outage_oven_yes_text", getString(R.string.outage_oven_yes_text)));
        ((TextViewCustomFont) findViewById(R.id.tv_yes)).setText(AppUtil.getLabel(this, "outage", "outage_oven_no_text", getString(R.string.outage_oven_no_text)));
        ((TextViewCustomFont) findViewById(R.id.tvParagraph)).setText(AppUtil.getLabel(this, "outage", "outage_oven_info_text", getString(R.string.outage_oven_info_text)));
        ((TextViewCustomFont) findViewById(R.id.tv_notsure)).setText(AppUtil.getLabel(this, "outage", "outage_oven_dontknow_text", getString(R.string.outage_oven_dontknow_text)));
        ((ButtonCustomFont) findViewById(R.id.btn_continue)).setText(AppUtil.getLabel(this, "outage", "outage_continue_button_text", getResources().getString(R.string.btn_continue_outage_text)));
        ((TextViewCustomFont) findViewById(R.id.tv_cancel)).setText(AppUtil.getLabel(this, "outage", "outage_cancel_button_text", getResources().getString(R.string.btn_cancel_outage_text)));
    }

    /**
     * This method sets up the header title and the troubleshooting click.
     */
    private void setupHeader() {
        // The header reuses the troubleshooting title, shown white at size 16.
        TextView title = (TextViewCustomFont) findViewById(R.id.tv_header);
        title.setText(AppUtil.getLabel(this, "outage", "outage_troubleshooting_header_text", getResources().getString(R.string.lbl_outage_troubleshooting_header_text)));
        title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.fpl_white));
        title.setTextSize(16);
        // The troubleshooting header area returns to the launch screen like Cancel.
        findViewById(R.id.layout_troubleshooting).setOnClickListener(this::onTroubleshootingClicked);
    }

    /**
     * This is a common place where anchor points for the tooltip is calculated
     */
    private void captureAnchorLocation() {
        // getLocationOnScreen fills this two-element array with the icon's x and y.
        int[] xy = new int[2];
        findViewById(R.id.iv_toggle_tool_tip).getLocationOnScreen(xy);
        anchorX = xy[0];
        anchorY = xy[1];
        // Rebuilds the popup after every capture so the icon's click listener always holds the
        // newest popup.
        showTooltip();
    }

    /**
     * Shows the overlay asking the user to choose an option.
     */
    private void showOverlay() {
        overlayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This method is used to show tool tip.
     */
    private void showTooltip() {
        ImageView arrow = findViewById(R.id.iv_toggle_tool_tip);
        // The popup is 150 dp wide in pixels; x1 places the arrow at half that width, centring it
        // under the icon.
        int size = convertDpToPx(getApplicationContext(), 150);
        int x1 = size / 2;

        // Inflated with the header as parent only for layout parameters; false keeps it out of the
        // header.
        final ToolTipLayout tipLayout = (ToolTipLayout)
                LayoutInflater.from(OutageReportOven.this)
                        .inflate(R.layout.fpl_custom_tooltip, findViewById(R.id.fpl_header_layout), false);

        String tooltipInfo = getResources().getString(R.string.lbl_tooltip_outage_info);
        // A stored preference text overrides the bundled tooltip string when present.
        String offlineValue = AppUtil.getPrefText(getApplicationContext(), "Outage_troubleShootingPage_popUpOven", tooltipInfo);
        ((TextView) tipLayout.findViewById(R.id.custom_tool_tip_message)).setText(offlineValue);

        tipLayout.setArrowPosition(x1);
        PopupWindow popup = ToolTipPopup.create(OutageReportOven.this, tipLayout);
        popup.setWidth(size);
        // The popup is not shown here; it appears only when the icon is tapped, using the anchor
        // values current at that moment.
        arrow.setOnClickListener(v -> showTooltipAtAnchor(popup, size, v));
    }

    /**
     * This method is used to show no button UI.
     */
    private void highlightNoOption() {
        // Mirror of highlightYesOption with the red and grey roles swapped.
        findViewById(R.id.layout_no).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.info_box_upper_red, null));
        findViewById(R.id.layout_yes).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.info_box_upper_grey, null));
        ((TextViewCustomFont) findViewById(R.id.tv_yes)).setTextColor(ContextCompat.getColor(this, R.color.fpl_grey));
        ((TextViewCustomFont) findViewById(R.id.tv_no)).setTextColor(ContextCompat.getColor(this, R.color.fpl_red));
        findViewById(R.id.tick_mark_yes).setVisibility(View.GONE);
        findViewById(R.id.tick_mark_no).setVisibility(View.VISIBLE);
    }

    /**
     * This method is used to reset the option highlight.
     */
    private void resetOptionHighlight() {
        // Used after the not-sure link so neither box looks selected.
        findViewById(R.id.layout_no).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.info_box_upper_grey, null));
        findViewById(R.id.layout_yes).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.info_box_upper_grey, null));
        ((TextViewCustomFont) findViewById(R.id.tv_yes)).setTextColor(ContextCompat.getColor(this, R.color.fpl_grey));
        ((TextViewCustomFont) findViewById(R.id.tv_no)).setTextColor(ContextCompat.getColor(this, R.color.fpl_grey));
        findViewById(R.id.tick_mark_yes).setVisibility(View.GONE);
        findViewById(R.id.tick_mark_no).setVisibility(View.GONE);
    }

    /**
     * This method is used to hide the ask question overlay.
     */
    private void hideOverlay() {
        // GONE rather than INVISIBLE, so the tooltip offset check sees it as not shown.
        overlayLayout.setVisibility(View.GONE);
    }
}
