/*
 * Shows the result of a profile edit, chosen by the "PROFILECONFIRMATION" string extra, and routes
 * the OK button to match. onCreate fills the message from the intent, either directly or by way of
 * the phone and email handlers, which also set profile. The OK handler switches on the same type
 * again to return to HomeActivity with the relevant extras, or to log out after a password or user
 * id change. Back presses are swallowed, so OK is the only way off this screen.
 */
package com.ixsanor.fpl.uimodule.information.activity;

import res.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.InformationProfile;
import com.ixsanor.fpl.network.responsepojos.ResponseUpdateEmailAddress;
import com.ixsanor.fpl.network.responsepojos.ResponseUpdatePhoneNumber;
import com.ixsanor.fpl.services.LoginServiceGeneric;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.Objects;

public class ProfileConfirmation extends AppCompatActivity {
    /**
     * Starts empty, so a missing type extra matches no case in either switch and the OK button
     * does nothing.
     */
    String confirmationType = "";
    TextView messageView;
    InformationProfile profile = null;
    /**
     * Read from the intent in the email case and passed on to HomeActivity under the same key.
     */
    boolean emailEnabled=false;


    /***
     * Profile info passed back to the home screen after an LI code update
     */
    String profileInfo = "";

    /**
     * Response from email update API
     *
     * @param responseUpdateEmail
     */
    private void handleEmailUpdateResponse(ResponseUpdateEmailAddress responseUpdateEmail) {
        // An error result clears profile and shows the server's result text; otherwise the confirm
        // message and returned profile are used.
        if (responseUpdateEmail.getData().getError() != null) {
            profile = null;
            messageView.setText(responseUpdateEmail.getData().getError().getResultInfo());
        } else {
            try {
                String confirmMsg = responseUpdateEmail.getData().getConfirmMessage();
                // Removes every occurrence of that one character from the message; a null message
                // throws here and is caught, leaving profile unset.
                confirmMsg = confirmMsg.replaceAll("\u00c2", "");
                messageView.setText(confirmMsg);
                profile = responseUpdateEmail.getData().getProfile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Response from phone update API
     *
     * @param responseUpdatePhoneNumber
     */
    private void handlePhoneUpdateResponse(ResponseUpdatePhoneNumber responseUpdatePhoneNumber) {
        // Same split as the email handler, without the character cleanup.
        if (responseUpdatePhoneNumber.getData().getError() != null) {
            profile = null;
            messageView.setText(responseUpdatePhoneNumber.getData().getError().getResultInfo());
        } else {
            messageView.setText(responseUpdatePhoneNumber.getData().getConfirmMessage());
            profile = responseUpdatePhoneNumber.getData().getProfile();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_confirmation);
        // Any exception while setting up, such as a missing required extra, is printed; the back
        // callback below is still registered.
        try {

            TextView titleTV = (TextViewCustomFont) findViewById(R.id.centerTextView);
            titleTV.setText("Confirmation");
            titleTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.homeTextColor));
            titleTV.setTextSize(16);

            messageView = (TextView) findViewById(R.id.messageTV);
            Intent intent = getIntent();
            if (intent.hasExtra("PROFILECONFIRMATION")) {
                confirmationType = intent.getStringExtra("PROFILECONFIRMATION");
            }

            TextView okBtn = (Button) findViewById(R.id.okBtn);
            switch (confirmationType) {

                case "PROFILEEDITPHONE":

                    ResponseUpdatePhoneNumber responseUpdatePhoneNumber = intent.getParcelableExtra("PROFILEINFO");
                    // requireNonNull throws if the "PROFILEINFO" extra is missing, and the outer
                    // catch stops the rest of setup, including the OK handler.
                    handlePhoneUpdateResponse(Objects.requireNonNull(responseUpdatePhoneNumber));
                    break;

                case "PROFILEEDITEMAIL":
                    ((FPLApplication) getApplicationContext()).setServiceProgressBarShow(true);
                    Intent profileIntent = new Intent(ProfileConfirmation.this, LoginServiceGeneric.class);
                    profileIntent.putExtra("LOGINASYNCLOADTYPE", "LOGINASYNCLOADPROFILE");
                    startService(profileIntent);
                    final ResponseUpdateEmailAddress responseUpdateEmailAddress = intent.getParcelableExtra("PROFILEINFO");
                    emailEnabled = intent.getBooleanExtra("PROFILEEMAILEBL",false);
                    handleEmailUpdateResponse(Objects.requireNonNull(responseUpdateEmailAddress));
                    break;
                case "PROFILEEDITPASSWORD":
                case "PROFILEEDITUSERID":
                    String message = intent.getStringExtra("PROFILECONFIRMMSG");
                    messageView.setText(message);
                    // For a password or user id change, OK logs the user out instead of going
                    // home.
                    okBtn.setText("LOGOUT");
                    break;
                // The profile here comes straight from the intent, as EditMailingAddressCofirm put
                // it, and is handed to HomeActivity on OK.
                case "PROFILE_EDIT_MAILING_ADDRESS":
                    profile = intent.getParcelableExtra("PROFILEINFO");
                    String addressMessage = intent.getStringExtra("PROFILECONFIRMMSG");
                    messageView.setText(addressMessage);
                    okBtn.setText("HOME");
                    break;
                case "PROFILE_EDIT_LICODE":
                    TextView linkToComm = (TextView) findViewById(R.id.linkToCommTV);
                    // Shows a link to the communication preferences page, with the mobile text
                    // looked up by key and a literal fallback.
                    linkToComm.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_reenableScreen_confirmationMsg_Bold", "Open Communication Preferences") + " >");
                    linkToComm.setVisibility(View.VISIBLE);
                    linkToComm.setOnClickListener(view -> AppUtil.openLinkWithCid(ProfileConfirmation.this, "Preference", URLUtil.getLink(URLUtil.WebEndPoint.COMM_PREF_URL), true));
                    profileInfo = intent.getStringExtra("PROFILEINFO");
                    String licodeMessage = intent.getStringExtra("PROFILECONFIRMMSG");
                    messageView.setText(licodeMessage);
                    okBtn.setText("HOME");
                    break;
            }
            // Each type reuses the values captured during setup; a type not listed here leaves the
            // button with no action.
            findViewById(R.id.okBtn).setOnClickListener(view -> {
                switch (confirmationType) {
                    case "PROFILEEDITPHONE":
                        Intent phoneIntent = new Intent(ProfileConfirmation.this, HomeActivity.class);
                        // CLEAR_TOP with SINGLE_TOP removes the activities above an existing
                        // HomeActivity, which then receives this intent through onNewIntent
                        // instead of being recreated.
                        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        phoneIntent.putExtra("PROFILECONFIRMATIONPHONE", profile);
                        startActivity(phoneIntent);
                        break;
                    case "PROFILEEDITEMAIL":
                        profile = null;
                        Intent emailIntent = new Intent(ProfileConfirmation.this, HomeActivity.class);
                        emailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        emailIntent.putExtra("PROFILECONFIRMATIONEMAIL", profile);
                        emailIntent.putExtra("PROFILEEMAILEBL",emailEnabled);
                        startActivity(emailIntent);
                        break;
                    case "PROFILE_EDIT_MAILING_ADDRESS":
                        Intent addressIntent = new Intent(ProfileConfirmation.this, HomeActivity.class);
                        addressIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        addressIntent.putExtra("PROFILE_EDIT_MAILING_ADDRESS", profile);
                        startActivity(addressIntent);
                        break;
                    case "PROFILE_EDIT_LICODE":
                        Intent licodeIntent = new Intent(ProfileConfirmation.this, HomeActivity.class);
                        licodeIntent.putExtra("PROFILE_EDIT_LICODE", true);
                        licodeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        licodeIntent.putExtra("PROFILEINFO", profileInfo);
                        startActivity(licodeIntent);
                        break;
                    case "PROFILEEDITPASSWORD":
                    case "PROFILEEDITUSERID":
                        AppUtil.logoutAndClearCaches(getApplicationContext());
                        break;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // An enabled callback that does nothing, so the system back action cannot leave this
        // screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // do nothing
            }
        });
    }
}
