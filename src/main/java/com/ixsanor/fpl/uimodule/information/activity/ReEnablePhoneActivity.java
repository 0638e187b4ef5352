/*
 * Shows a screen that asks to re-enable either phone or email communications for an account,
 * chosen by a boolean intent extra. On submit, it maps the current lit code to a new value and
 * sends it through SolicitUpdateRequest. onCreate must run first because it fills
 * litAccountNumber, litCode and phoneMode, and the title, the message text and the click listener
 * all read them. The activity is the request's ResultCallback: onSuccess opens ProfileConfirmation
 * with the lit code taken from the response, onError opens ProfileExceptionActivity, and onSuccess
 * and onFailure dismiss the progress dialog created on submit. Analytics event names differ for
 * phone and email according to phoneMode.
 */
package com.ixsanor.fpl.uimodule.information.activity;

import app.reports.ResultCallback;
import app.reports.SolicitUpdateRequest;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.ResponseSolicitUpate;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.ServiceUrls;

/**
 * Screen that asks to re-enable the phone number or the email for communications
 * and submits the LitCode update.
 **/
public class ReEnablePhoneActivity extends BaseActivity implements ResultCallback {
    private ButtonCustomFont submitButton;
    private TextViewCustomFont closeText;
    /**
     * Both come from intent extras; litCode holds the account's current code, which the submit
     * handler maps to the value it sends.
     */
    private String litAccountNumber, litCode;
    /**
     * A new instance is created on each submit and kept here so onSuccess and onFailure can
     * dismiss it.
     */
    private CustomProgressDialog progressDialog;

    /**
     * Whether this screen re-enables the phone number (true) or the email (false).
     */
    private boolean phoneMode = false;
    private RelativeLayout closeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityReEnablePhone);
        // With no extras the strings stay null and phoneMode stays false, so the screen shows the
        // email variant.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            litAccountNumber = bundle.getString("PROFILELITACCOUNTNUMBER");
            phoneMode = bundle.getBoolean("PROFILEENABLEPHONE");
            litCode = bundle.getString("PROFILELITCODE");


        }

        configureTitle();

        // The field is passed in, so the message text always follows the same mode as the title
        // set just before.
        bindViews(phoneMode);


    }

    /**
     * Configures the title name dynamic
     */
    private void configureTitle() {
        TextViewCustomFont titleText = findViewById(ResourceIds.titleText);

        if (phoneMode) {
            titleText.setText("Re-enable Phone Options");
        } else {
            titleText.setText("Re-enable Email Options");
        }
        titleText.setTextColor(ContextCompat.getColor(getApplicationContext(), ColorIds.titleTextColor));
        titleText.setTextSize(16);


    }

    /**
     * Binds the submit and close views to their click actions and sets the message text.
     * @param phoneMode true for the phone message, false for the email message
     */
    private void bindViews(boolean phoneMode) {

        submitButton = findViewById(ResourceIds.submitButton);
        submitButton.setOnClickListener(clickListener);


        closeText = findViewById(ResourceIds.closeText);
        closeText.setOnClickListener(clickListener);

        closeLayout = findViewById(ResourceIds.closeLayout);
        closeLayout.setOnClickListener(clickListener);
        if (phoneMode) {
            TextView reEnableText = findViewById(ResourceIds.reEnableText);
            reEnableText.setText("Please re-enable my phone number to receive information from FPL");
        } else {
            TextView reEnableText = findViewById(ResourceIds.reEnableText);
            reEnableText.setText("Please re-enable my email to receive information from FPL");
        }



    }

    /**
     * Click actions for the close views and the submit button are done here.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Either close view ends the activity without sending any request.
            if (v == closeLayout || v == closeText) {

                finish();

            } else if (v == submitButton) {
                // The dialog is not cancelable, so it stays up until a callback dismisses it.
                progressDialog = new CustomProgressDialog();
                progressDialog.setCancelable(false);
                showDialogFragmentDialog(progressDialog, getResources().getString(StringIds.progressDialogTag));
                // The URL template returned by ServiceUrls is filled in with the account number
                // through String.format.
                String url = String.format(ServiceUrls.resolveEndpointUrl(25), litAccountNumber);
                // Stays null whenever no mapping below matches, and null is then what gets sent.
                String litCodeValue = null;
                if (phoneMode) {
                    // Phone mode maps the current code: "6" sends "4", "7" sends "2", "8" sends
                    // "9", and "5" or any other value sends null.
                    switch (litCode) {
                        case "5": {

                            litCodeValue = null;
                            break;
                        }
                        case "6": {
                            litCodeValue = "4";
                            break;
                        }
                        case "7": {
                            litCodeValue = "2";
                            break;
                        }
                        case "8": {
                            litCodeValue = "9";
                            break;
                        }
                        default: {
                            litCodeValue = null;
                            break;
                        }
                    }
                } else {
                    // Email mode maps only "8", which sends "7"; "9" and every other code leave
                    // the value null.
                    if (litCode.equals("9")) {

                        litCodeValue = null;

                    } else if (litCode.equals("8")) {
                        litCodeValue = "7";
                    }

                }

                // The activity itself is passed as the callback, so the result arrives in
                // onSuccess, onError or onFailure below.
                new SolicitUpdateRequest(ReEnablePhoneActivity.this, getApplicationContext()).sendSolicitUpdate(litCodeValue, url, "TAG");


            }
        }
    };

    /**
     * This method is to show the dialog on UI.
     *
     * @param dialogFragment dialogue fragment
     * @param text           fragment tag
     */
    private void showDialogFragmentDialog(CustomProgressDialog dialogFragment, String text) {
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().add(dialogFragment, text).commitAllowingStateLoss();
    }

    @Override
    public void onError(String requestId, int error) {
        // Opens the profile exception screen with the settings flag set, then logs a failure event
        // that carries the numeric error code as a string.
        Intent intent = new Intent(this, ProfileExceptionActivity.class);
        intent.putExtra("SETTINGSEXCEPTION", true);
        startActivity(intent);
        if (phoneMode) {
            AnswerWrapper.CustomEvent("ENABLE_PHONE_LITCODE_FAILED", "errormessage", "", "errorcode", String.valueOf(error));
        } else {
            AnswerWrapper.CustomEvent("ENABLE_EMAIL_LITCODE_FAILED", "errormessage", "", "errorcode", String.valueOf(error));
        }
    }

    @Override
    public void onSuccess(String requestId, Object obj) {

        // In the shown code, the request is sent only from the submit click, and that click always
        // assigns progressDialog first.
        progressDialog.dismissAllowingStateLoss();

        try {
            Intent intent = new Intent(this, ProfileConfirmation.class);
            intent.putExtra("PROFILECONFIRMATION", "PROFILE_EDIT_LICODE");
            // A null anywhere along the chain from data to the lit code throws
            // NullPointerException, which the catch below turns into the exception screen.
            ResponseSolicitUpate solicitUpate = (ResponseSolicitUpate) obj;
            intent.putExtra("PROFILEINFO", String.valueOf(solicitUpate.getData().getCommunicationPreference().getAccount().getPreferences().getLitCode()));
            intent.putExtra("PROFILECONFIRMMSG", AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_reenableScreen_confirmationMsg", "Your changes have been saved. Please access the Communication Preferences tab to update your preferences."));
            startActivity(intent);
            if (phoneMode) {
                AnswerWrapper.CustomEvent("ENABLE_PHONE_LITCODE_SUCCESS");
            } else {
                AnswerWrapper.CustomEvent("ENABLE_EMAIL_LITCODE_SUCCESS");
            }
        } catch (NullPointerException exception) {
            // This path shows the same exception screen as onError but logs no analytics event.
            exception.printStackTrace();
            Intent errorIntent = new Intent(this, ProfileExceptionActivity.class);
            errorIntent.putExtra("SETTINGSEXCEPTION", true);
            startActivity(errorIntent);
        }

    }

    @Override
    public void onFailure(String requestId) {
        // On this path the dialog is only dismissed; there is no navigation and no event.
        progressDialog.dismissAllowingStateLoss();
    }
}
