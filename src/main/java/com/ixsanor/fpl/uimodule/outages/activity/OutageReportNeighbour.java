/*
 * Drives an outage-report step that asks about neighbours' power and then routes the user onward.
 * onCreate reads a JSON packet, an account type and a full-or-partial flag from the intent, then
 * setupViews wires the three answer options, the Continue and Cancel buttons and an info tooltip.
 * Each option click writes the static selectedOption, and either Continue or the don't-know option
 * goes on to open the next screen directly or to post a request whose reply picks the next
 * activity. The tooltip anchor is measured again after the first layout and on each scroll, and
 * the system back press is swallowed.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

import app.outage.dialogs.CancelAlertDialog;
import res.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import org.json.JSONObject;

/**
 * Also implements the cancel-dialog callback, so a positive answer in that dialog lands in
 * onDialogPositiveClick below.
 */
public class OutageReportNeighbour extends BaseActivity implements CancelReportDialogFragment.CancelDialogFragmentOutageInterface{

    /**
     * worsPacket is the JSON string received from the previous screen; responseWorsPacket holds
     * the data.worsPacket object the server returns and is forwarded to whichever activity comes
     * next.
     */
    String worsPacket,responseWorsPacket;
    boolean fullOutage;
    String outageAccountType;
    private RelativeLayout overlayLayout;
    /**
     * Static, so the value is shared by every instance and survives this activity being recreated;
     * onNewIntent relies on it to restore the highlighted option. It starts as "N", which matches
     * neither resource string compared in onSubmitClick, so submitting before any option writes it
     * does nothing.
     */
    private static  String selectedOption="N";
    /**
     * Stays null until the yes or no option is tapped; onSubmitClick uses the null check to show
     * the error overlay instead of continuing.
     */
    private String selectedAnswer;

    /**
     * Screen coordinates of the info icon, rewritten by captureAnchorPosition and read by
     * showTooltipAt when the tooltip opens.
     */
    private int anchorX = 0;
    private int anchorY = 0;

    /**
     * Used by both the Cancel button and the toolbar back icon.
     */
    private void goBackToLaunch() {
        try {
            Class<?> launchClass = ((FPLApplication) getApplication()).getOutageLaunchClass();
            String launchClassName = launchClass != null ? launchClass.getSimpleName() : null;
            // Compares simple class names rather than classes; when this activity is itself the
            // launch class, there is nothing to return to, so the cancel dialog is shown instead.
            if (!getClass().getSimpleName().equalsIgnoreCase(launchClassName)) {
                Intent mainActivity = new Intent(getApplicationContext(), ((FPLApplication) getApplication()).getOutageLaunchClass());
                // CLEAR_TOP with SINGLE_TOP pops every activity above an existing launch activity
                // and hands it the intent through onNewIntent, rather than creating a second copy.
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mainActivity);
            } else {
                showCancelDialog();
            }
        } catch (Exception e) {
            // Any exception during the lookup or the launch is caught here and only logged, so the
            // tap then has no visible effect.
            AppLog.logVerboseWithTag("OutageReportNeigh","Memlowcondition","Memlowcondition");
        }
    }

    /**
     * Resets both yes and no rows to the gray background and default text colour and hides both
     * check icons, so no option looks selected.
     */
    private void applyDontKnowSelection() {
        findViewById(R.id.ll_option_yes_option).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.outage_radio_gray, null));
        findViewById(R.id.ll_option_no_option).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.outage_radio_gray, null));
        ((TextViewCustomFont) findViewById(R.id.tv_option_no_text)).setTextColor(ContextCompat.getColor(OutageReportNeighbour.this, R.color.color_3b3b3b));
        ((TextViewCustomFont) findViewById(R.id.tv_option_yes_text)).setTextColor(ContextCompat.getColor(OutageReportNeighbour.this, R.color.color_3b3b3b));
        findViewById(R.id.iv_yes_option).setVisibility(View.GONE);
        findViewById(R.id.iv_no_option).setVisibility(View.GONE);
    }

    private void hideOverlay() {
        overlayLayout.setVisibility(View.GONE);
    }

    private void setupViews() {
        // overlayLayout must be assigned first, because hideOverlay, showOverlay and showTooltipAt
        // all dereference it.
        this.overlayLayout = (RelativeLayout) findViewById(R.id.rl_notification_overlay_overlay);
        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOverlay();
            }
        });
        ((TextViewCustomFont) findViewById(R.id.tv_notification_overlay_error_message)).setText(AppUtil.getLabel(this,"home","login_region_selection_error_message",getString(R.string.select_region_error_message)));
        // The listener removes itself on the first callback, so the anchor is measured once after
        // layout; later positions come only from the scroll listener.
        findViewById(R.id.rl_outage_base).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                findViewById(R.id.rl_outage_base).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                captureAnchorPosition();
            }
        });
        // Scrolling moves the icon on screen, so each scroll event measures it again and rebuilds
        // the tooltip.
        findViewById(R.id.nsv_scroll_view).setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                captureAnchorPosition();
            }
        });
        // A residential account shows two header lines and hides the third; any other value,
        // including null when the intent had no extras, shows the three business lines.
        if (outageAccountType != null && outageAccountType.equalsIgnoreCase("RESIDENTIAL")) {
            ((TextView) findViewById(R.id.tv_outage_out_area_text_one)).setText(getResources().getString(R.string.outage_report_neighbour_house));
            ((TextView) findViewById(R.id.tv_outage_out_area_text_two)).setText(getResources().getString(R.string.outage_report_neighbour_house_lights));
            findViewById(R.id.tv_outage_out_area_text_three).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_outage_out_area_text_one)).setText(getResources().getString(R.string.outage_report_neighbour_business));
            ((TextView) findViewById(R.id.tv_outage_out_area_text_two)).setText(getResources().getString(R.string.outage_report_neighbour_house_lights));
            ((TextView) findViewById(R.id.tv_outage_out_area_text_three)).setText(getResources().getString(R.string.outage_report_neighbour_business_power));
            findViewById(R.id.tv_outage_out_area_text_three).setVisibility(View.VISIBLE);
        }
        // Runs after the defaults above, overwriting the header texts with labels from the store
        // while keeping the same resources as fallbacks.
        bindLabels();
        // Only the don't-know text is clickable for that option, and tapping it moves on at once
        // without needing Continue.
        findViewById(R.id.tv_option_dont_know_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDontKnowClick();
            }
        });
        findViewById(R.id.ll_option_no_option).setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoOptionClick();
            }
        }));
        findViewById(R.id.ll_option_yes_option).setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onYesOptionClick();
            }
        }));
        findViewById(R.id.btn_cancel).setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackToLaunch();
            }
        }));
        findViewById(R.id.btn_submit).setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        }));
        //Back Press Handling
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // No action - back press blocked
            }
        });

    }

    /**
     * Clears the highlighting and proceeds immediately; selectedAnswer is not set on this path.
     */
    private void onDontKnowClick() {
        applyDontKnowSelection();
        selectedOption = this.getResources().getString(R.string.dont_know_text);
        proceedWithOption();
    }

    private void onNoOptionClick() {
        selectedOption = this.getResources().getString(R.string.no_text);
        selectedAnswer=this.getResources().getString(R.string.no_text);
        applyNoSelection();
        hideOverlay();
    }

    private void onYesOptionClick() {
        // This handler stores the don't-know string in selectedOption, so on Continue it takes the
        // same proceedWithOption route as the don't-know option.
        selectedOption = this.getResources().getString(R.string.dont_know_text);
        selectedAnswer=this.getResources().getString(R.string.no_text);
        applyYesSelection();
        hideOverlay();
    }

    /**
     * Example: after the no option, selectedOption matches no_text and the request is posted;
     * after the yes option, it matches dont_know_text and proceedWithOption decides; before
     * either, selectedAnswer is null and the overlay appears.
     */
    private void onSubmitClick() {
        if(selectedAnswer==null){
            showOverlay();
            return;
        }
        if (selectedOption.equalsIgnoreCase(this.getResources().getString(R.string.no_text))) {
            proceedWithNoOption();
        } else if(selectedOption.equalsIgnoreCase(this.getResources().getString(R.string.dont_know_text))) {
            proceedWithOption();
        }
    }

    /**
     * Called on a successful response; the progress dialog is dismissed first so it closes even if
     * parsing fails.
     */
    private void onNeighbourResponse(CustomProgressDialog progressDialog, JSONObject jsonObject) {
        progressDialog.dismissAllowingStateLoss();
        try {
            // Throws when data or data.worsPacket is missing, which falls into the catch below and
            // shows the network error popup instead of navigating.
            responseWorsPacket = jsonObject.getJSONObject("data").getJSONObject("worsPacket").toString();
            // A no answer goes to OutageEnterInfo; otherwise a full outage goes to
            // OutageTroubleShooting and a partial one to OutageReportLights, the only branch that
            // also passes the account type.
            if (selectedOption.equalsIgnoreCase(this.getResources().getString(R.string.no_text))) {
                Intent enterRequestInfo = new Intent(this.getApplicationContext(), OutageEnterInfo.class);
                enterRequestInfo.putExtra("WORSEPACKET", responseWorsPacket);
                enterRequestInfo.putExtra("ROOUTAGETYPE", fullOutage);
                startActivity(enterRequestInfo);
            } else {
                if(fullOutage){
                    Intent enterRequestInfo = new Intent(this.getApplicationContext(), OutageTroubleShooting.class);
                    enterRequestInfo.putExtra("WORSEPACKET", responseWorsPacket);
                    enterRequestInfo.putExtra("ROOUTAGETYPE", fullOutage);
                    startActivity(enterRequestInfo);
                }else {
                    Intent enterRequestInfo = new Intent(this.getApplicationContext(), OutageReportLights.class);
                    enterRequestInfo.putExtra("WORSEPACKET", responseWorsPacket);
                    enterRequestInfo.putExtra("ROOUTAGETYPE", fullOutage);
                    enterRequestInfo.putExtra("OUTAGEACCTYPE", outageAccountType);
                    startActivity(enterRequestInfo);
                }
            }
        } catch (Exception error) {
            AppLog.logException(error);
            errorNetworkPopup(OutageReportNeighbour.this);
        }
    }

    /**
     * Even if dismissing the dialog throws, the catch still logs it and shows the same popup, so
     * the user always gets an error message.
     */
    private void onNeighbourError(CustomProgressDialog progressDialog, VolleyError error) {
        try {
            progressDialog.dismissAllowingStateLoss();
            errorNetworkPopup(OutageReportNeighbour.this);
        } catch (Exception error1) {
            AppLog.logException(error1);
            errorNetworkPopup(OutageReportNeighbour.this);
        }

    }

    /**
     * Highlights the no row with the selected background and colour; the check icons are toggled
     * as yes visible and no hidden, the reverse of applyYesSelection.
     */
    private void applyNoSelection() {
        findViewById(R.id.ll_option_yes_option).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.outage_radio_gray, null));
        findViewById(R.id.ll_option_no_option).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.outage_radio_selected, null));
        ((TextViewCustomFont) findViewById(R.id.tv_option_no_text)).setTextColor(ContextCompat.getColor(OutageReportNeighbour.this, R.color.color_selected_option));
        ((TextViewCustomFont) findViewById(R.id.tv_option_yes_text)).setTextColor(ContextCompat.getColor(OutageReportNeighbour.this, R.color.color_3b3b3b));
        findViewById(R.id.iv_yes_option).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_no_option).setVisibility(View.GONE);
    }

    /**
     * A no answer always goes to the server, with no local shortcut.
     */
    private void proceedWithNoOption() {
        submitNeighbourRequest();
    }

    private void proceedWithOption() {
        // Only a partial outage on a residential account skips the server and opens
        // OutageReportLightsOven, passing the original worsPacket and the chosen option; every
        // other combination posts the request.
        if (!fullOutage && (outageAccountType != null && outageAccountType.equalsIgnoreCase("RESIDENTIAL"))) {
            Intent enterRequestInfo = new Intent(this.getApplicationContext(), OutageReportLightsOven.class);
            enterRequestInfo.putExtra("WORSEPACKET", worsPacket);
            enterRequestInfo.putExtra("ROOUTAGETYPE", fullOutage);
            enterRequestInfo.putExtra("OUTAGEACCTYPE", outageAccountType);
            enterRequestInfo.putExtra("OPTIONSELECTED", selectedOption);
            startActivity(enterRequestInfo);
            return;
        }
        submitNeighbourRequest();
    }

    private void submitNeighbourRequest() {
        // With no network a dialog is shown and no progress dialog or request is created.
        if (!AppUtil.isNetworkAvailable(getApplicationContext())) {
            AppUtil.showNoNetworkDialog(getSupportFragmentManager(), getApplicationContext());
            return;
        }

        JSONObject worsInputPackets = new JSONObject();
        JSONObject selectedOutageData = new JSONObject();
        try {
            // The incoming string is parsed back into an object so it nests as JSON rather than as
            // an escaped string; a null or malformed packet throws here.
            JSONObject temp = new JSONObject(worsPacket);


            // The body ends up as
            // {"data":{"worsPacket":{...},"worsInputData":{"command":"neighborTrouble","option":...,"outageType":"full"
            // or "partial","pageName":"NEIGHBOR"}}}.
            JSONObject enterDetails = new JSONObject();
            enterDetails.put("command","neighborTrouble");
            enterDetails.put("option",selectedOption);
            if(fullOutage){
                enterDetails.put("outageType","full");

            }else{
                enterDetails.put("outageType","partial");

            }
            enterDetails.put("pageName","NEIGHBOR");


            selectedOutageData.put("worsPacket",temp);
            selectedOutageData.put("worsInputData",enterDetails);

            worsInputPackets.put("data",selectedOutageData);
        } catch (Exception e) {
            // On a parse failure the error is only logged and execution continues; since "data" is
            // put last, the request then goes out with an empty body.
            AppLog.logException(e);
        }
        // Not cancelable, so the user cannot dismiss it while the request is in flight; the
        // response and error handlers close it.
        final CustomProgressDialog progressDialog = new CustomProgressDialog();
        progressDialog.setCancelable(false);

        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction()
                .add(progressDialog, "")
                .commitAllowingStateLoss();

        HashMap<String, String> header =new HashMap<String, String>();
        // A user type of FPL gets session headers; any other type gets auth headers.
        if(AppWidePreferences.getUserType(OutageReportNeighbour.this).equalsIgnoreCase("FPL")) {
            AppUtil.putSessionHeaders(header, OutageReportNeighbour.this);
        }else{
            AppUtil.putAuthHeaders(header, OutageReportNeighbour.this);
        }
        // Both callbacks capture the same progressDialog, so whichever one fires dismisses the
        // dialog shown above.
        JsonBodyRequest requestWorsPacket = new JsonBodyRequest(header, 2, ServiceUrls.resolveEndpointUrl(18), worsInputPackets,
                response -> onNeighbourResponse(progressDialog, (JSONObject) response),
                error -> onNeighbourError(progressDialog, error));
        // Volley's DefaultRetryPolicy takes the first value as the initial timeout in
        // milliseconds, here 94 seconds, with the library's default retry count and backoff
        // multiplier.
        requestWorsPacket.setRetryPolicy(new DefaultRetryPolicy(94000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ServiceRequestHelper.execute(this, requestWorsPacket, getResources().getString(R.string.spinner_message), ServiceUrls.resolveEndpointUrl(18));


    }

    /**
     * Method to bind labels to UI
     */
    private void bindLabels() {
        // Each label is looked up by page and key, with a string resource as the fallback; the
        // business branch also sets the third header line, which setupViews made visible.
        if (outageAccountType != null && outageAccountType.equalsIgnoreCase("RESIDENTIAL")) {
            ((TextViewCustomFont) findViewById(R.id.tv_outage_out_area_text_one)).setText(AppUtil.getLabel(OutageReportNeighbour.this,"outage","outage_neighbour_header_line1_text",getString(R.string.outage_report_neighbour_house)));
            ((TextViewCustomFont) findViewById(R.id.tv_outage_out_area_text_two)).setText(AppUtil.getLabel(OutageReportNeighbour.this,"outage","outage_neighbour_header_line2_text",getString(R.string.outage_report_neighbour_house_lights)));
        } else {
            ((TextViewCustomFont) findViewById(R.id.tv_outage_out_area_text_one)).setText(AppUtil.getLabel(OutageReportNeighbour.this,"outage","outage_neighbour_business_header_line1_text",getString(R.string.outage_report_neighbour_business)));
            ((TextViewCustomFont) findViewById(R.id.tv_outage_out_area_text_three)).setText(AppUtil.getLabel(OutageReportNeighbour.this,"outage","outage_neighbour_business_header_line2_text",getString(R.string.outage_report_neighbour_business_power)));
            ((TextViewCustomFont) findViewById(R.id.tv_outage_out_area_text_two)).setText(AppUtil.getLabel(OutageReportNeighbour.this,"outage","outage_neighbour_header_line2_text",getString(R.string.outage_report_neighbour_house_lights)));
        }
        ((TextViewCustomFont) findViewById(R.id.tv_option_dont_know_text)).setText(AppUtil.getLabel(OutageReportNeighbour.this,"outage","outage_neighbour_dontknow_text",getString(R.string.not_sure_text)));
        ((TextViewCustomFont) findViewById(R.id.tv_option_yes_text)).setText(AppUtil.getLabel(OutageReportNeighbour.this,"outage","outage_neighbour_yes_text",getString(R.string.yes_text)));
        ((TextViewCustomFont) findViewById(R.id.tv_option_no_text)).setText(AppUtil.getLabel(OutageReportNeighbour.this,"outage","outage_neighbour_no_text",getString(R.string.no_txt)));
        ((ButtonCustomFont) findViewById(R.id.btn_submit)).setText(AppUtil.getLabel(OutageReportNeighbour.this,"outage","outage_continue_button_text",getString(R.string.outage_continue)));
        ((TextViewCustomFont) findViewById(R.id.btn_cancel)).setText(AppUtil.getLabel(OutageReportNeighbour.this,"outage","outage_cancel_button_text",getString(R.string.outage_cancel)));

    }

    /**
     * Method to setup actionbar header layout
     */
    private void setupTroubleshootingHeader() {
        // The title comes from the label store; setTextSize with a bare float is taken in scaled
        // pixels, so 16 is 16sp.
        TextView tvTrouleShootingHeader = (TextViewCustomFont) findViewById(R.id.tv_toolbar_title);
        tvTrouleShootingHeader.setText(AppUtil.getLabel(OutageReportNeighbour.this,"outage","outage_troubleshooting_header_text",getResources().getString(R.string.outage_report_troubleshooting_header)));
        tvTrouleShootingHeader.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_3a3a3a));
        tvTrouleShootingHeader.setTextSize(16);
        // The toolbar back icon behaves the same as the Cancel button.
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackToLaunch();
            }
        });

    }

    /**
     * Captures anchor position relative to the screen and sets up the tool tip.
     */
    private void captureAnchorPosition() {
        int[] location = new int[2];

        // getLocationOnScreen fills the array with the icon's absolute x then y, which is why the
        // scroll listener must call this again.
        findViewById(R.id.iv_troubleshoot_outage).getLocationOnScreen(location);

        anchorX = location[0];
        anchorY = location[1];

        // Every measurement rebuilds the popup and replaces the icon's click listener, so the
        // latest coordinates are in use when the icon is tapped.
        showToolTip();
    }

    private void showOverlay() {
        overlayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Method to show tool tip dialog using popup window on click of i icon
     */
    private void showToolTip(){

        final ImageView toolTipIcon = (ImageView) findViewById(R.id.iv_troubleshoot_outage);

        // The tooltip is 150dp wide in pixels, and the arrow sits at half that width so it points
        // straight up at the icon's centre.
        int toolTipWidth=convertDpToPx(getApplicationContext(), 150);
        int arrowPosition= toolTipWidth/2;
        ToolTipLayout toolTipLayout= (ToolTipLayout) LayoutInflater.from(this).inflate(R.layout.outage_troubelshoot_tool_tip,(ViewGroup) findViewById(R.id.rl_outage_base), false);
        TextView tvToolTipText= (TextView) toolTipLayout.findViewById(R.id.tv_tool_tip_text);
        // The shown text is looked up by key, with the literal sentence as the fallback.
        tvToolTipText.setText(AppUtil.getMobileText(getApplicationContext(),"Outage_troubleShootingPage_popUpNeighbour","This information helps us determine the extent of your outage."));
        toolTipLayout.setArrowPosition(arrowPosition);


        final PopupWindow popupWindow = ToolTipPopup.create(this, toolTipLayout);

        popupWindow.setWidth(toolTipWidth);

        // Tapping the icon opens the popup built just above; the popup is not shown until that
        // tap.
        toolTipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTooltipAt(popupWindow, toolTipWidth, v);
            }
        });
    }

    /**
     * Method to show cancel dialog
     */
    private void showCancelDialog(){
        CancelAlertDialog cancelAlertDialog=new CancelAlertDialog();
        cancelAlertDialog.show(getSupportFragmentManager(), "OutageCancelDialog");
    }

    /**
     * Shows the tooltip centred below the captured anchor position,
     * shifted down by the overlay height while the overlay is visible.
     */
    private void showTooltipAt(PopupWindow popupWindow, int toolTipWidth, View v) {
        // Example: anchorX 500, a tooltip width of 300px, anchorY 600 and a hidden overlay give a
        // position of x 350 and y 670; with a visible 200px overlay y becomes 870.
        int height = 0;
        if (overlayLayout.getVisibility() == View.VISIBLE) {
            height = overlayLayout.getHeight();
        }
        popupWindow.showAtLocation(
                (View) findViewById(R.id.rl_outage_base),
                Gravity.NO_GRAVITY,
                anchorX - toolTipWidth / 2,
                anchorY + height + 70
        );
    }

    /**
     * Highlights the yes row and its text, hides the yes check icon and shows the no check icon.
     */
    private void applyYesSelection() {
        findViewById(R.id.ll_option_yes_option).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.outage_radio_selected, null));
        findViewById(R.id.ll_option_no_option).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.outage_radio_gray, null));
        ((TextViewCustomFont) findViewById(R.id.tv_option_no_text)).setTextColor(ContextCompat.getColor(OutageReportNeighbour.this, R.color.color_3b3b3b));
        ((TextViewCustomFont) findViewById(R.id.tv_option_yes_text)).setTextColor(ContextCompat.getColor(OutageReportNeighbour.this, R.color.color_selected_option));
        findViewById(R.id.iv_yes_option).setVisibility(View.GONE);
        findViewById(R.id.iv_no_option).setVisibility(View.VISIBLE);
    }

     @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.outage_neighbour_house);
       // Without extras worsPacket and outageAccountType stay null and fullOutage stays false,
       // which selects the business texts and leads submitNeighbourRequest to hit its parse
       // failure.
       if((getIntent().getExtras() != null)) {
           Bundle extras = getIntent().getExtras();
           worsPacket = extras.getString("WORSEPACKET");
           outageAccountType = extras.getString("OUTAGEACCTYPE");
           fullOutage = extras.getBoolean("ROOUTAGETYPE");
       }
      AnswerWrapper.setContentView("Outage Neighbour View", this.getResources().getString(R.string.outage_report_title),"fplmobile-neighbour");
      AnalyticsTracker.trackEventOnce("Outage Neighbour View",null);
      // The header is set before setupViews, and setupViews must run after setContentView because
      // every step looks views up by id.
      setupTroubleshootingHeader();
      setupViews();
   }



       /**
        * Positive answer in the cancel dialog: returns to HomeActivity, clearing everything above
        * it, and finishes this screen.
        */
       @Override
       public void onDialogPositiveClick() {
           Intent i = new Intent(this, HomeActivity.class);
           i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
           startActivity(i);
           finish();
       }

       /**
        * Reached when a later screen brings this activity back through CLEAR_TOP and SINGLE_TOP;
        * the static selectedOption decides which highlight is drawn again.
        */
       @Override
       protected void onNewIntent(Intent intent) {
           super.onNewIntent(intent);
           if(selectedOption.equalsIgnoreCase(this.getResources().getString(R.string.dont_know_text))){
               applyYesSelection();
           }else if(selectedOption.equalsIgnoreCase(this.getResources().getString(R.string.no_text))){
               applyNoSelection();
           }

           // Restores Continue to full opacity and enables it, so the user can submit again after
           // coming back.
           findViewById(R.id.btn_submit).setAlpha(1);
           findViewById(R.id.btn_submit).setEnabled(true);
       }


}
