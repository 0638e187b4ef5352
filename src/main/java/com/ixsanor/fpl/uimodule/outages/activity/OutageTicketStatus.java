/*
 * Shows one outage ticket from a JSON payload passed in the launching Intent, and lets the user
 * edit the main contact phone and a temporary phone. onCreate sets the layout and labels, then
 * parses the JSON with Gson and hands it to populateTicket. populateTicket fills the status views
 * and then either the iNotify preference block or the contact-phone block through bindContactInfo
 * and showContactNumber. The phone rows launch OutagePhoneUpdateActivity with request code 4, and
 * onActivityResult routes the reply to one of two handlers that redraw the phone views. A
 * phoneUpdated flag, set by a successful edit, decides whether the screen returns RESULT_OK with a
 * "result" extra when it closes.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import resources.StringIds;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseInotify;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseStatusDisplay;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseWorseOData;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseWorsePacket;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;

public class OutageTicketStatus extends BaseActivity {
    /**
     * Filled by bindContactInfo only when the report packet carries a non-null phone; null means
     * no phone has been read yet.
     */
    private String contactPhone = null;
    /**
     * Raw JSON from the "WORSEJSONOBJ" extra. It is passed unchanged to the phone editor and
     * parsed again in handleUpdateResult to get the packet.
     */
    private String worseJson = "";
    /**
     * Set to true by bindContactInfo when the ticket's call-filtering flag is "Y" in any case;
     * nothing here sets it back to false. When true, showContactNumber hides the call-back block.
     */
    private boolean callFiltering = false;
    /**
     * Last isCallBack value given to showContactNumber; sent to the main phone editor as
     * "CALLBACKREQ".
     */
    private boolean callBackRequested = false;
    /**
     * Set from StringIds.n5 or StringIds.m5 by showContactNumber, but only outside blackout and
     * call filtering; otherwise it keeps its earlier value, which starts as "".
     */
    private String optInFlag = "";
    /**
     * Unformatted main contact phone, sent as "PHONENUMBER" to the editor. Cleared to "" when the
     * number is empty.
     */
    private String phoneNumber = "";
    /**
     * Unformatted temporary phone saved by showTempPhone; stays null until showTempPhone runs.
     */
    private String temporaryPhone;
    /**
     * Opt-in flag for the temporary phone editor. showTempPhone replaces it with StringIds.n5 or
     * StringIds.m5.
     */
    private String tempOptInFlag = "N";
    /**
     * Edit mode for the temporary phone editor, set by showTempPhone from StringIds.Q9 or
     * StringIds.O9; "" until then.
     */
    private String editMode = "";
    /**
     * Account from the "ACCOUNT_NUMBER" extra, used only to refresh outage data after an edit in
     * storm mode.
     */
    private String accountNumber = "";
    /**
     * Set only after a successful phone edit result. Both the header close action and the back
     * callback read it to choose the activity result.
     */
    private boolean phoneUpdated=false;
    /**
     * When no phone was updated, no result is set, so the caller gets the activity default,
     * RESULT_CANCELED.
     */
    private void finishWithResult(View view) {
        if (phoneUpdated) {
            Intent intent = new Intent();
            intent.putExtra("result", phoneUpdated);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Method to hide or show details
     * @param ll_details: Layout that holds the details
     */
    private void toggleDetails(final LinearLayout ll_details, View view) {
        // The expanded or collapsed state is not stored in a field. It is read back from the label
        // text, so this relies on setLabels having put the same view-details label into this view
        // first.
        TextView tvOutageDetails = findViewById(ResourceIds.Lj);
        ImageView imgViewArrow = findViewById(ResourceIds.Mb);

        String viewDetails = AppUtil.getLabel( this,"outage","outage_ticket_view_details", getString( StringIds.r6));
        String hideDetails = AppUtil.getLabel( this,"outage","outage_ticket_hide_details", getString( StringIds.M5));

        // If the text equals the "view" label, the panel is collapsed, so expand it and switch to
        // the "hide" label. Any other text, including the hide label, collapses it.
        if (tvOutageDetails.getText().toString().equals( viewDetails)) {
            tvOutageDetails.setText(hideDetails);
            imgViewArrow.setImageResource(DrawableIds.c);
            ll_details.setVisibility(View.VISIBLE);
        } else {
            tvOutageDetails.setText(viewDetails);
            imgViewArrow.setImageResource(DrawableIds.b);
            ll_details.setVisibility(View.GONE);
        }
    }

    /**
     * Edits the temporary phone, using the value and flags that showTempPhone stored.
     */
    private void onNewPhoneClicked(View view) {
        //Go to editable block
        startLandingPhoneUpdate( worseJson, this.temporaryPhone);
    }

    /**
     * Edits the main contact phone, using the state left by showContactNumber.
     */
    private void onContactPhoneClicked(View view) {
        //Go to editable block
        startPhoneUpdate( worseJson);
    }

    /**
     * The editor gets the ticket JSON and the current main phone state. The request code must stay
     * 4 because onActivityResult only handles that code.
     */
    private void startPhoneUpdate(String worseJson) {
        Intent intent = new Intent( this, OutagePhoneUpdateActivity.class);
        intent.putExtra( "WORSEOBJECT", worseJson);
        intent.putExtra( "PHONENUMBER", phoneNumber);
        // A LANDINGTYPE of false marks this as the main contact phone edit. The temporary path
        // sends true, along with EDITMODE in place of CALLBACKREQ.
        intent.putExtra( "LANDINGTYPE", false);// To differentiate main contact phone edit dialog
        intent.putExtra( "OPTINFLAG", optInFlag);
        intent.putExtra( "CALLBACKREQ", callBackRequested);
        this.startActivityForResult( intent, 4);
    }

    /**
     * Same editor and the same request code as startPhoneUpdate. The two results are told apart
     * later by the "PHONETYPE" boolean in the returned extras.
     */
    private void startLandingPhoneUpdate(String worseJson, String temporaryPhone) {
        Intent intent = new Intent( this, OutagePhoneUpdateActivity.class);
        intent.putExtra( "WORSEOBJECT", worseJson);
        intent.putExtra( "PHONENUMBER", temporaryPhone);
        intent.putExtra( "LANDINGTYPE", true);// To differentiate temporary phone edit dialog
        intent.putExtra( "OPTINFLAG", tempOptInFlag);
        intent.putExtra( "EDITMODE", editMode);
        this.startActivityForResult( intent, 4);
    }

    /**
     * Handles the result from the main contact phone editor. The fallback message holds an HTML
     * link, so setHtmlText turns it into a bold clickable span.
     */
    private void handleUpdateResult(Intent resultIntent) {
        String errormsg = AppUtil.getLabel( this, "outage", "outage_ticket_contact_number_update_error", "We are unable to update your phone number at this time. You can <a href=\"userName\"><b>update your contact information in your profile settings.</b></a>");
        // Results whose EVENTTYPE does not match StringIds.X8 (case-insensitive) are ignored and
        // leave the screen unchanged.
        if(resultIntent.getExtras().getString("EVENTTYPE").equalsIgnoreCase(getResources().getString(StringIds.X8))){
            if(resultIntent.getExtras().getString("RESULTTYPE").equalsIgnoreCase(getResources().getString(StringIds.n9))){//Success handling
                this.phoneUpdated=true;
                // Redraws the contact row with the new number from PARAMONE and the call-back flag
                // from PARAMTWO. The packet is parsed again from worseJson because this class
                // keeps no parsed copy.
                showContactNumber(resultIntent.getExtras().getString("PARAMONE"), resultIntent.getExtras().getBoolean("PARAMTWO"),  (new Gson().fromJson(this.worseJson, ResponseWorseOData.class)).getResponseWorseIData().getResponseTotalPacket().getResponseWorsePacket());
            }else{ //error handling
                // On failure, shows the error text in P1 and hides the contact phone row O1, so
                // the user can't open the editor again from it.
                findViewById(ResourceIds.P1).setVisibility( View.VISIBLE);
                setHtmlText((TextView) findViewById(ResourceIds.P1), errormsg);
                findViewById(ResourceIds.O1).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same flow as handleUpdateResult, but for the temporary phone. Success redraws through
     * showTempPhone, and failure uses the yc text view and hides the c3 row.
     */
    private void handleTempPhoneResult(Intent resultIntent) {
        String errormsg = AppUtil.getLabel( this, "outage", "outage_ticket_contact_number_update_error", "We are unable to update your phone number at this time. You can <a href=\"userName\"><b>update your contact information in your profile settings.</b></a>");
        if(resultIntent.getExtras().getString("EVENTTYPE").equalsIgnoreCase(getResources().getString(StringIds.X8))){
            if(resultIntent.getExtras().getString("RESULTTYPE").equalsIgnoreCase(getResources().getString(StringIds.n9))){//Success handling
                this.phoneUpdated=true;
                showTempPhone( resultIntent.getExtras().getString("PARAMONE"));
            }else{ //error handling
                findViewById(ResourceIds.yc).setVisibility( View.VISIBLE);
                setHtmlText(findViewById(ResourceIds.yc), errormsg);
                findViewById(ResourceIds.c3).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The header text uses a fixed 16sp size and a color resource. The C7 view closes the screen
     * through finishWithResult, so the caller still learns of a phone update.
     */
    private void setupHeader() {
        TextViewCustomFont tv_headerText = findViewById( ResourceIds.e4);
        tv_headerText.setText(AppUtil.getLabel( this, "outage", "outage_ticket_reported_heading", getString( StringIds.e6)));
        tv_headerText.setTextColor( ContextCompat.getColor(this.getApplicationContext(), ColorIds.g));
        tv_headerText.setTextSize(16f);

        findViewById( ResourceIds.C7).setOnClickListener(v -> finishWithResult(v));
    }

    /**
     * Reads the contact phone and call-filtering flag from the packet, then always calls
     * showContactNumber once, with either the real number or the StringIds.U7 placeholder.
     */
    private void bindContactInfo(ResponseWorsePacket responseWorsePacket) {

        // Null checks here keep contactPhone as it was when the report packet or its phone is
        // missing.
        if (responseWorsePacket.getReportTroublePacket() != null) {
            if(responseWorsePacket.getReportTroublePacket().getContactPhone()!=null)
                this.contactPhone = responseWorsePacket.getReportTroublePacket().getContactPhone();
        }
        if(responseWorsePacket.getTicketPacket() != null) {
            if(responseWorsePacket.getTicketPacket().getTcmsCallFiltering() != null) {
                if (responseWorsePacket.getTicketPacket().getTcmsCallFiltering().equalsIgnoreCase("Y")) {
                    this.callFiltering = true;
                }
            }
        }
        // The call-back flag is true only when the ticket's callBackCust equals StringIds.n5. A
        // null or placeholder phone is passed on as StringIds.U7, which showContactNumber then
        // shows as "N/A".
        if(this.contactPhone != null && !this.contactPhone.equals( getResources().getString( StringIds.U7)))
            showContactNumber(responseWorsePacket.getReportTroublePacket().getContactPhone(), responseWorsePacket.getTicketPacket().getCallBackCust().equals( getResources().getString( StringIds.n5)), responseWorsePacket);
        else
            // For Blank spaces handling
            showContactNumber( getResources().getString( StringIds.U7), responseWorsePacket.getTicketPacket().getCallBackCust().equals( getResources().getString( StringIds.n5)), responseWorsePacket);
    }

    /**
     * Works in two independent parts. First it sets the call-back text block (m6/Q1) and
     * optInFlag, then the phone number row (N1/O1) and phoneNumber.
     */
    private void showContactNumber(String contactPhone, boolean isCallBack, ResponseWorsePacket responseWorsePacket) {
        this.callBackRequested = isCallBack;
        this.findViewById(ResourceIds.m6).setVisibility(View.VISIBLE);
        // The call-back block appears only when call filtering is off and the company code is not
        // "GULF" (case-insensitive). Otherwise the whole m6 container is hidden.
        if (!this.callFiltering && !AppWidePreferences.getCompanyCode( this).equalsIgnoreCase("GULF")) {
            // During blackout only the Q1 text is hidden; m6 stays visible and optInFlag is not
            // changed.
            if(isInBlackout(responseWorsePacket)) {
                this.findViewById(ResourceIds.Q1).setVisibility(View.GONE);
            }else {
                String callBackCustomerText = "";
                if (isCallBack) {
                    callBackCustomerText = AppUtil.getMobileText( this, "Outage_ticketStatusPage_contactNumberEnrolled", getResources().getString( StringIds.H2));
                    // For an enrolled customer the opt-in flag is StringIds.n5. The non-enrolled
                    // branch below uses StringIds.m5, and the editor receives whichever value is
                    // set last.
                    optInFlag = getResources().getString( StringIds.n5);
                    if(AppWidePreferences.getCompanyCode( this).equalsIgnoreCase("FPL")){
                        // For company "FPL" the enrolment text is replaced by the blank-phone
                        // label in both branches, so FPL users see the same text whether enrolled
                        // or not.
                        callBackCustomerText = AppUtil.getLabel( this, "outage", "outage_phone_number_blank_text", getString( StringIds.Z5));
                    }
                    this.findViewById(ResourceIds.Q1).setVisibility( View.VISIBLE);
                    new StringBuilder(contactPhone);
                }
                else {
                    callBackCustomerText = AppUtil.getMobileText( this, "Outage_ticketStatusPage_contactNumberNotEnrolled", getResources().getString( StringIds.j5));
                    optInFlag = getResources().getString( StringIds.m5);
                    if(AppWidePreferences.getCompanyCode( this).equalsIgnoreCase("FPL")){
                        callBackCustomerText = AppUtil.getLabel( this, "outage", "outage_phone_number_blank_text", getString( StringIds.Z5));
                    }
                    this.findViewById(ResourceIds.Q1).setVisibility( View.VISIBLE);
                }
                ((TextView) this.findViewById(ResourceIds.Q1)).setText(callBackCustomerText);
            }
        }else {
            // Hidden when call filtering is on or the company is GULF; the phone row below is
            // still drawn.
            this.findViewById(ResourceIds.m6).setVisibility( View.GONE);
        }
        // For Blank space handling
        if (contactPhone != null && contactPhone.equals( getResources().getString( StringIds.U7))) {
            ((TextView)this.findViewById( ResourceIds.N1)).setText("N/A");
            this.findViewById( ResourceIds.O1).setVisibility( View.VISIBLE);
        }
        else if (contactPhone != null && !contactPhone.isEmpty()) {
            phoneNumber = contactPhone;
            // Formats a ten-digit number. "5551234567" becomes "(5551234567" (length 11), then ")
            // " goes in at index 4 to give "(555) 1234567" (length 13), then "-" goes in at index
            // 9 to give "(555) 123-4567".
            StringBuilder phoneNo = new StringBuilder(contactPhone);
            try{
                phoneNo.insert(0, "(");
                // Input shorter than six characters makes one of these insert indexes negative.
                // The exception is caught and the raw number is shown as it is.
                phoneNo.insert(phoneNo.length() - 7, ") ");
                phoneNo.insert(phoneNo.length() - 4, "-");
            }catch(Exception ex){
                phoneNo = new StringBuilder(contactPhone);
            }
            ((TextView)this.findViewById( ResourceIds.N1)).setText(phoneNo);
            this.findViewById( ResourceIds.O1).setVisibility( View.VISIBLE);
        } else {
            // For Blank space handling
            phoneNumber = "";
            // INVISIBLE rather than GONE keeps the row's space in the layout, and with O1
            // invisible there is nothing to tap to open the editor.
            this.findViewById( ResourceIds.N1).setVisibility( View.INVISIBLE);
            this.findViewById( ResourceIds.O1).setVisibility( View.INVISIBLE);
        }
    }
    
    /**
     * Shows the temporary phone row and stores the value and flags that startLandingPhoneUpdate
     * later sends to the editor.
     */
    private void showTempPhone(String temporaryPhone) {
        findViewById( ResourceIds.g5).setVisibility(View.VISIBLE);
        findViewById( ResourceIds.Dc).setVisibility(View.VISIBLE);
        // For company "FPL" the h5 info text is hidden, although the branches below still set its
        // text.
        if(AppWidePreferences.getCompanyCode( this).equalsIgnoreCase("FPL"))
            findViewById( ResourceIds.h5).setVisibility(View.GONE);
        // Uses the same "(AAA) BBB-CCCC" formatting and short-input fallback as showContactNumber.
        if (temporaryPhone != null && !temporaryPhone.isEmpty()){
            StringBuilder phoneNo = new StringBuilder(temporaryPhone);
            try{
                phoneNo.insert(0, "(");
                phoneNo.insert(phoneNo.length() - 7, ") ");
                phoneNo.insert(phoneNo.length() - 4, "-");
            }catch(Exception ex){
                phoneNo = new StringBuilder(temporaryPhone);
            }
            // When a number exists, the opt-in flag becomes StringIds.n5 and the edit mode
            // StringIds.Q9. With no number they become StringIds.m5 and StringIds.O9, so the
            // editor can tell an edit from a first entry.
            this.tempOptInFlag = getResources().getString( StringIds.n5);
            this.editMode = getResources().getString( StringIds.Q9);
            this.temporaryPhone = temporaryPhone;
            String tempPhonetext = AppUtil.getLabel( this, "outage", "outage_ticket_temp_voice_call_info", getResources().getString( StringIds.F9));
            ((TextView) findViewById( ResourceIds.h5)).setText(tempPhonetext);
            ((TextView)findViewById( ResourceIds.Dc)).setText(phoneNo.toString());
        } else {
            // An empty or null input clears temporaryPhone to "", so the editor receives an empty
            // string and never null.
            this.tempOptInFlag = getResources().getString( StringIds.m5);
            this.editMode = getResources().getString( StringIds.O9);
            this.temporaryPhone = "";
            String tempPhonetext = AppUtil.getMobileText( this, "Outage_ticketStatusPage_tempNumberNotOptedMsg", getResources().getString( StringIds.G9));
            ((TextView) findViewById( ResourceIds.h5)).setText(tempPhonetext);
        // With no temporary phone, FPL shows the blank-phone label in the Dc number slot; other
        // companies hide that slot but keep its space.
        if(AppWidePreferences.getCompanyCode( this).equalsIgnoreCase("FPL")){
            tempPhonetext = AppUtil.getLabel( this, "outage", "outage_phone_number_blank_text", getString( StringIds.Z5));
            ((TextView) findViewById( ResourceIds.Dc)).setText(tempPhonetext);
        } else {
            findViewById( ResourceIds.Dc).setVisibility(View.INVISIBLE);
        }

        }

    }

    /**
     * Acts only when skipTempPhone equals StringIds.m5. A null or other value leaves the temporary
     * phone views untouched.
     */
    private void showTempPhoneFromInotify(ResponseInotify responseInotify){
        if( responseInotify.getSkipTempPhone() != null && responseInotify.getSkipTempPhone().equals(getResources().getString(StringIds.m5))) {
            // If the temporary phone exists but is null or equals the StringIds.U7 placeholder,
            // nothing is shown. If it does not exist, the empty-state row is drawn through
            // showTempPhone("").
            if (responseInotify.isTemporaryPhoneExist()) {
                if (responseInotify.getiNotifyTemporaryPhone() != null) {
                    String contactPhone = responseInotify.getiNotifyTemporaryPhone();
                    if (contactPhone != null && !contactPhone.equals(getResources().getString(StringIds.U7)))
                        this.showTempPhone(responseInotify.getiNotifyTemporaryPhone());
                }
            } else {
                this.showTempPhone("");
            }
        }
    }
    /**
     * Fills the status views, then either the iNotify block or the contact block. In non-storm
     * mode it returns early, so no phone click listeners are set and neither phone block is
     * filled.
     */
    private void populateTicket(ResponseWorseOData responseWorseOData, boolean isStormModeOn) {

        String etrInfo = "";
        String lastUpdate = "";
        String customerAccountNumber;
        String outageCause = "";
        ResponseStatusDisplay statusDisplay = responseWorseOData.getResponseWorseIData().getResponseTotalPacket().getResponseStatusDisplay();
        // With no status display, etrInfo and lastUpdate stay "". A non-empty etrInfo is needed
        // before the restoration view is filled, so that view otherwise keeps its layout text.
        if (statusDisplay != null) {
            etrInfo = statusDisplay.getEtrInfo();
            lastUpdate = statusDisplay.getLastUpdate();
        }
        TextView tv_etrValue = findViewById(ResourceIds.ne);
        if (etrInfo != null && !etrInfo.isEmpty()) {
            setHtmlText(tv_etrValue, etrInfo);
        }
        TextView tv_outage_details = findViewById( ResourceIds.v8);
        String warningText911 = AppUtil.getLabel( this, "outage", "report_outage_call911_text", this.getResources().getString( StringIds.V0));
        setHtmlText(tv_outage_details,warningText911);


        TextView tv_latestUpdateValue = findViewById(ResourceIds.se);
        // lastUpdate is passed without an empty check. setHtmlText's catch keeps a bad value from
        // crashing the screen.
        setHtmlText(tv_latestUpdateValue, lastUpdate);
        TextView tv_causeText = findViewById(ResourceIds.Ce);
        // Without a storm, the cause is not shown
        if (!isStormModeOn) {
            tv_causeText.setVisibility(View.GONE);
            findViewById( ResourceIds.De).setVisibility(View.GONE);
        } else {
            // A null cause is treated like an empty one, so the default cause label is shown.
            if ((statusDisplay != null && statusDisplay.getOutageCause() != null)) {
                outageCause = statusDisplay.getOutageCause();
            }
            if (outageCause.isEmpty()) {
                setHtmlText(tv_causeText, AppUtil.getLabel( this, "outage", "outage_cause_default", getResources().getString( StringIds.z5)));
            } else {
                setHtmlText(tv_causeText, outageCause);
            }
        }

        // Non-storm mode hides five ticket views and stops here. Ze and Ab are removed from layout
        // while Bb only turns invisible.
        if (!isStormModeOn) {
            findViewById( ResourceIds.cc).setVisibility(View.GONE);
            findViewById( ResourceIds.fd).setVisibility(View.GONE);
            findViewById( ResourceIds.Ze).setVisibility(View.GONE);
            findViewById( ResourceIds.Ab).setVisibility(View.GONE);
            findViewById( ResourceIds.Bb).setVisibility(View.INVISIBLE);
            return;
        } else {

            // Storm mode reads the status display here with no null check, unlike the start of
            // this method.
            customerAccountNumber = statusDisplay.getCustomerNumber();
            TextView tvAccountText = findViewById(ResourceIds.Z1);
            tvAccountText.setText(customerAccountNumber);

            String equipmentText = statusDisplay.getEquipment();
            TextView tvEquipmentText = findViewById(ResourceIds.y3);
            tvEquipmentText.setText(equipmentText);

            String ticketNumber = statusDisplay.getTicketNumber();
            TextView tvTicketValue = findViewById(ResourceIds.cd);
            // An empty ticket number hides its value together with the dd label and ed views,
            // rather than showing a blank.
            if (ticketNumber != null && !ticketNumber.isEmpty()) {
                tvTicketValue.setText(ticketNumber);
            } else {
                tvTicketValue.setVisibility(View.GONE);
                findViewById( ResourceIds.dd).setVisibility(View.GONE);
                findViewById( ResourceIds.ed).setVisibility(View.GONE);
            }

            String tstCreationTime = statusDisplay.getTicketCreation();
            // A limit of 2 splits only at the first space. A value shaped "<date> <time> <period>"
            // gives the date, formatted by formatUsDateToAbbrev, and "<time> <period>" unchanged.
            // A value with no space gives a one-element array, so index 1 would throw.
            String[] arrCreationTime = tstCreationTime.split(" ", 2);
            TextView tvCreationTime = findViewById(ResourceIds.Ze);
            tvCreationTime.setText(String.format(AppUtil.getLabel( this,"outage","outage_ticket_created_at", getString( StringIds.W9)), AppUtil.formatUsDateToAbbrev(arrCreationTime[0]), arrCreationTime[1]));
        }

            // The sections below run only in storm mode, because non-storm mode returned earlier.
            ResponseInotify responseInotify = responseWorseOData.getResponseWorseIData().getResponseTotalPacket().getResponseWorsePacket().getResponseInotify();
            LinearLayout ll_inotify_section = (LinearLayout) findViewById(ResourceIds.i8);
            LinearLayout ll_details = (LinearLayout) findViewById(ResourceIds.f5);
            ll_details.setVisibility(View.GONE);
            LinearLayout ll_iNotify_heading = (LinearLayout) findViewById(ResourceIds.Lb);
            // The details panel starts collapsed and only the heading toggles it. The heading is
            // hidden just after, which the comment below states.
            ll_iNotify_heading.setOnClickListener(v -> toggleDetails(ll_details, v));

            // To hide the INotify heading from the details section
            ll_iNotify_heading.setVisibility(View.GONE);

            // c3 opens the temporary phone editor and O1 opens the main phone editor. The error
            // handlers hide these rows to block a retry.
            findViewById(ResourceIds.c3).setOnClickListener(v -> onNewPhoneClicked(v));
            findViewById(ResourceIds.O1).setOnClickListener(v -> onContactPhoneClicked(v));

            // When iNotify is on, the contact block from bindContactInfo is skipped completely.
            // When iNotify is on but the service center is off, the section is shown with none of
            // its rows filled.
            if (responseInotify != null && responseInotify.isiNotify()) {
                // Populating iNotify Section
                ll_inotify_section.setVisibility(View.VISIBLE);
                if (responseInotify.isServiceCenterEnabled()) {
                    if (responseInotify.isEmailiNotifyEnabled()) {
                        String emailID = responseInotify.getiNotifyPreferredEmailAddress();
                        findViewById(ResourceIds.d5).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.e5).setVisibility(View.VISIBLE);
                        TextView  tv_email_optins = (TextView) findViewById( ResourceIds.c5);
                        tv_email_optins.setText(emailID);
                    }
                    String optInPending = responseInotify.getOptInPending();
                    // The text row also shows when opt-in is still pending ("Y" exactly), even
                    // when text alerts are not enabled yet.
                    if (responseInotify.isTextiNotifyEnabled() || (optInPending!=null && optInPending.equals( "Y"))) {
                        String textPhoneNumber = responseInotify.getiNotifyTextPhone();
                        String startTime = responseInotify.getiNotifyTextContactHoursStart();
                        String endTime = responseInotify.getiNotifyTextContactHoursEnd();
                        String textTimeScope = responseInotify.getiNotifyTextTimeScope();
                        if (textPhoneNumber != null && !textPhoneNumber.isEmpty()) {
                            // Masks the number to its last four digits with the StringIds.R9
                            // prefix. "5551234567" becomes R9 + "4567", then gets " (<scope>
                            // <start> to <end>)" only when all three hour fields are present.
                            if (textPhoneNumber.length() >= 4) {
                                String lastFourDigits = textPhoneNumber.substring(textPhoneNumber.length() - 4);
                                textPhoneNumber = getResources().getString( StringIds.R9) + lastFourDigits;
                            }
                            if (startTime != null && textTimeScope != null && endTime != null)
                                textPhoneNumber = textPhoneNumber + " (" + textTimeScope + " " + startTime + " to " + endTime + ")";
                            findViewById(ResourceIds.j5).setVisibility(View.VISIBLE);
                            findViewById(ResourceIds.k5).setVisibility(View.VISIBLE);
                            TextView optPhoneNumber = (TextView) findViewById(ResourceIds.i5);
                            optPhoneNumber.setText(textPhoneNumber);
                        }
                        // Pending opt-in (optInPending equal to StringIds.n5) replaces the Q8
                        // image with the R8 layout.
                        if(optInPending!= null && optInPending.equals( getResources().getString( StringIds.n5))){
                            ((ImageView) findViewById( ResourceIds.Q8)).setVisibility(View.GONE);
                            ((RelativeLayout) findViewById( ResourceIds.R8)).setVisibility(View.VISIBLE);
                        }
                    }
                    if (responseInotify.isVoiceiNotifyEnabled()) {
                        String voicePhoneNumber = responseInotify.getiNotifyVoicePhone();
                        String startTime = responseInotify.getiNotifyVoiceContactHoursStart();
                        String endTime = responseInotify.getiNotifyVoiceContactHoursEnd();
                        String voiceTimeScope = responseInotify.getiNotifyVoiceTimeScope();
                        // Unlike the text row, an empty voice number still shows the voice row,
                        // because only null is checked.
                        if (voicePhoneNumber != null) {
                            if (voicePhoneNumber.length() >= 4) {
                                String lastFourDigits = voicePhoneNumber.substring(voicePhoneNumber.length() - 4);
                                voicePhoneNumber = getResources().getString( StringIds.R9) + lastFourDigits;
                            }
                            if (voiceTimeScope != null && startTime != null && endTime != null)
                                voicePhoneNumber = voicePhoneNumber + " (" + voiceTimeScope + " " + startTime + " to " + endTime + ")";
                            findViewById(ResourceIds.n5).setVisibility(View.VISIBLE);
                            findViewById(ResourceIds.o5).setVisibility(View.VISIBLE);
                            TextView optVoicePhoneNumber = (TextView) findViewById(ResourceIds.m5);
                            optVoicePhoneNumber.setText(voicePhoneNumber);
                        }
                    }
                    // The temporary phone is drawn only in this iNotify service-center path; the
                    // contact-block path never calls it.
                    showTempPhoneFromInotify(responseInotify);
                }
            } else {
                // Without iNotify data, the section is hidden and the ticket's own contact phone
                // and call-back state are shown instead.
                ResponseWorsePacket responseWorsePacket = (responseWorseOData.getResponseWorseIData().getResponseTotalPacket().getResponseWorsePacket());
                ll_inotify_section.setVisibility(View.GONE);
                bindContactInfo(responseWorsePacket);
            }

    }

    /**
     * Sets each static label from AppUtil.getLabel, with a string resource as fallback. It must
     * run before populateTicket and toggleDetails, which compare against or hide some of these
     * views.
     */
    private void setLabels() {
        ((TextViewCustomFont)this.findViewById( ResourceIds.fd)).setText(
                AppUtil.getLabel( this, "outage", "outage_ticket_created_on_label", this.getString( StringIds.Z9)));

        ((TextViewCustomFont)this.findViewById( ResourceIds.Oe)).setText(
                AppUtil.getLabel( this, "outage", "outage_ticket_restoration_estimate_label", this.getString( StringIds.f6)));

        ((TextViewCustomFont)this.findViewById( ResourceIds.wd)).setText(
                AppUtil.getLabel( this, "outage", "outage_ticket_latest_info_label", this.getString( StringIds.O5)));

        ((TextViewCustomFont)this.findViewById( ResourceIds.De)).setText(
                AppUtil.getLabel( this, "outage", "outage_ticket_cause_label", this.getString( StringIds.X5)));

        ((TextViewCustomFont)this.findViewById( ResourceIds.ge)).setText(
                AppUtil.getLabel( this, "outage", "outage_ticket_customers_affected_label", this.getString( StringIds.F5)));

        ((TextViewCustomFont)this.findViewById( ResourceIds.vd)).setText(
                AppUtil.getLabel( this, "outage", "outage_ticket_equipment_label", this.getString( StringIds.K5)));

        ((TextViewCustomFont)this.findViewById( ResourceIds.dd)).setText(
                AppUtil.getLabel( this, "outage", "outage_ticket_number_label", this.getString( StringIds.aa)));

        ((TextViewCustomFont)this.findViewById( ResourceIds.Bc)).setText(
                AppUtil.getLabel( this, "outage", "outage_ticket_contact_number_label", this.getString( StringIds.r1)));

        ((TextViewCustomFont)this.findViewById( ResourceIds.K1)).setText(
                AppUtil.getLabel( this, "outage", "outage_ticket_contact_number_label", this.getString( StringIds.C5)));

        ((TextViewCustomFont)this.findViewById( ResourceIds.x8)).setText(
                Html.fromHtml(AppUtil.getLabel( this, "outage", "outage_ticket_warning_text_android", "<b>WARNING:</b> Always stay far away from downed power lines and assume that all power lines are energized and dangerous.")));

        ((TextViewCustomFont)this.findViewById( ResourceIds.Lj)).setText(
                AppUtil.getLabel( this, "outage", "outage_ticket_view_details", this.getString( StringIds.r6)));

        ((TextViewCustomFont)this.findViewById( ResourceIds.Be)).setText(
                AppUtil.getLabel( this, "outage", "outage_ticket_alert_preference", this.getString( StringIds.N5)));

        // Contact preference labels
        String key = AppUtil.getLabel( this, "outage", "outage_contact_pref_email_text", getString( StringIds.x2));
        ((TextViewCustomFont)findViewById( ResourceIds.ke)).setText(key);

        // The same local is reused for each of the three contact-preference labels.
        key = AppUtil.getLabel( this, "outage", "outage_contact_pref_text", getString( StringIds.L9));
        ((TextViewCustomFont)findViewById( ResourceIds.Xe)).setText(key);

        key = AppUtil.getLabel( this, "outage", "outage_contact_pref_voice_text", getString( StringIds.Ha));
        ((TextViewCustomFont)findViewById( ResourceIds.bf)).setText(key);
    }

    /**
     * Returns false when the packet or its ticket packet is missing. If callBackSysWide equals
     * StringIds.m5 it returns true, and otherwise the general info packet's blackout-hours flag
     * decides.
     */
    boolean isInBlackout(ResponseWorsePacket responseWorsePacket) {
        if (responseWorsePacket != null) {
            if (responseWorsePacket.getTicketPacket() != null) {
                if (responseWorsePacket.getTicketPacket().getCallBackSysWide().equals(getResources().getString( StringIds.m5))) {
                    return true;
                }
                else {
                    // With a ticket packet but no general info packet, control falls through to
                    // the final false.
                    if(responseWorsePacket.getGeneralInfoPacket() != null)
                        return responseWorsePacket.getGeneralInfoPacket().isBlackOutHours();
                }
            }
        }
        return false;
    }


    /**
     * This method is used to make the hyper links clickable in the detailed outage display
     * @param strBuilder        Spannable string builder
     * @param span              URLSpan which will perform clickable operations
     */
    public void makeLinkClickable(final SpannableStringBuilder strBuilder, final URLSpan span)
    {
        // The span's range and flags are captured now because the URLSpan is removed below. The
        // click handler and color changes reuse this fixed range.
        final int start = strBuilder.getSpanStart(span);
        final int end = strBuilder.getSpanEnd(span);
        final int flags = strBuilder.getSpanFlags(span);
        // On tap, the link turns black, a dial screen may open, and 500 ms later the link gets its
        // default color back. The text is set again after each span change so the view redraws.
        ClickableSpan clickable = new BoldClickableSpan() {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // Make a copy of default color
                    final ColorStateList colors = ((TextView) view).getLinkTextColors();

                    // Set the link as disabled color
                    strBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) view).setText(strBuilder);

                    // Make a phone call
                    if (span.getURL().equals( getResources().getString( StringIds.r8)) || span.getURL().equals( getResources().getString( StringIds.M9))) {
                        // If the URL equals one of the two known number resources, it dials
                        // StringIds.E9 followed by that number. Any other URL that contains
                        // StringIds.E9 is dialed as given, and all other links do nothing besides
                        // the color flash.
                        String ManagementPhoneNumber = getResources().getString( StringIds.r8);
                        if (span.getURL().equals( getResources().getString( StringIds.M9)))
                            ManagementPhoneNumber = getResources().getString( StringIds.M9);
                        Intent call = new Intent( Intent.ACTION_DIAL, Uri.parse(getResources().getString( StringIds.E9) + ManagementPhoneNumber));
                        startActivity(call);
                    } else if ((span.getURL()).contains(getResources().getString( StringIds.E9))) {
                        Intent call = new Intent( Intent.ACTION_DIAL, Uri.parse(span.getURL()));
                        startActivity(call);
                    }

                    // After 500 milli second revert back to original color
                    Handler handler = new Handler();
                    // The Handler is bound to the looper of the thread that handles the click, so
                    // the color reset runs on the UI thread.
                    handler.postDelayed(() -> {
                        final ColorStateList colors1 = colors;

                        // Revert back to the original link color
                        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(colors1.getDefaultColor());
                        strBuilder.setSpan(foregroundSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((TextView) view).setText(strBuilder);
                    }, 500);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        // The new span keeps the original flags so it behaves like the link it replaces when text
        // is inserted at its edges.
        strBuilder.setSpan(clickable, start, end, flags);
        // Removing the URLSpan stops its default open-URL action, so only the custom handler
        // reacts to taps.
        strBuilder.removeSpan(span);
        // A size factor of 1 leaves the text size unchanged.
        strBuilder.setSpan(new RelativeSizeSpan(1), start, end, 0);
    }



    /**
     * This method is used to set the HTML text into the text/Textviews with making the hyperlink clickable
     * @param textView              Text view
     * @param htmlText              HTML text
     */
    public void setHtmlText(final TextView textView, final String htmlText){
        try
        {
            Spanned sequence;
            // API 24 and up use the flags overload, where 0 is the legacy mode; older versions use
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                sequence = Html.fromHtml(htmlText, 0);
            else
                sequence = Html.fromHtml(htmlText);
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
            // Every link parsed from the HTML is rewrapped. Text without links is set as plain
            // styled text.
            URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
            for(URLSpan span : urls) {
                makeLinkClickable(strBuilder, span);
            }
            textView.setText(strBuilder);
            // LinkMovementMethod is needed for the ClickableSpans to get tap events.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        catch(Exception e)
        {
            // An exception thrown before setText leaves the view's previous text in place.
            e.printStackTrace();
        }
    }

    /**
     * Draws links bold and without underline.
     */
    private abstract static class BoldClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Runs after the super call so these settings override its default underline.
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Both phone editors use request code 4 and report with the custom result code 41; other
        // codes are ignored.
        if(requestCode==4){
            if(resultCode==41){
                // PHONETYPE true marks a temporary phone result. A missing extra reads as false
                // and goes to the main phone handler.
                if(result.getExtras().getBoolean("PHONETYPE")){
                    handleTempPhoneResult(result);
                }else{
                    handleUpdateResult(result);
                }
                // In storm mode, refreshes the stored outage data for this account after any phone
                // result, success or not. Failures are only printed.
                try {
                    // Refresh the outage data
                    if (AppUtil.isStormMode(getApplicationContext()))
                        ((FPLApplication)this.getApplicationContext()).addOutageData(this.accountNumber, null);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setLabels, setupHeader and populateTicket, since all of
        // them look up views in it.
        this.setContentView( LayoutIds.B1);

        setLabels();
        setupHeader();
        boolean isStormModeOn = false;
        // With no extras, only the static labels and header are shown, and worseJson stays "".
        if(getIntent().getExtras()!=null){
            isStormModeOn = getIntent().getBooleanExtra( "STORM_AVAILABLE", false);
            accountNumber = getIntent().getStringExtra( "ACCOUNT_NUMBER");
            worseJson = getIntent().getStringExtra( "WORSEJSONOBJ");
            populateTicket(new Gson().fromJson(worseJson, ResponseWorseOData.class), isStormModeOn);
        }
        // Back navigation sets the same result as finishWithResult, so both exit paths report a
        // phone update the same way.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (phoneUpdated) {
                    Intent intent = new Intent();
                    intent.putExtra("result", phoneUpdated);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

}
