/*
 * Collects a bank routing number and account number, checks them on the device, and posts them as
 * a JSON bank-enrollment request. It then sends the user to a confirmation screen, an in-place
 * dialog or a billing exception screen, depending on the server's first message. onCreate reads
 * the account, payment-options and calling-screen extras, and initViews wires the buttons, the
 * three input watchers that gate the submit button, and, in update mode, the prefill from saved
 * bank information. A submit tap runs validateInputs, whose first failing check shows a dialog and
 * stops the flow. Only when every check passes does submitBankEnrollment pick headers and endpoint
 * by user type and show a non-cancelable progress dialog until a response or error listener
 * dismisses it.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.customviews.CustomDialogWithTwoButtons;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.RequestBankEnrollment;
import com.ixsanor.fpl.network.responsepojos.ResponseBankEnrollment;
import com.ixsanor.fpl.network.responsepojos.ResponsePaymentOptions;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen state is set once in onCreate and initViews and read again on submit. The activity
 * finishes itself after any confirmation response or when the user picks the negative button in
 * the existing-account dialog.
 */
public class PaymentUpdateBankActivity extends AppCompatActivity {

    /**
     * Account handed in by the caller. Its email, account number and contract account id feed the
     * request body, the endpoint URL and the enrolled-status key, so it must be present before
     * submit.
     */
    private AccountDetails accountDetails;

    /**
     * User type read from app-wide preferences. It selects account-number masking in update mode
     * and the header and URL variant on submit; when null, the account field is not prefilled and
     * no endpoint URL is built.
     */
    private String billingCompany;

    /**
     * Read only in update mode, for the saved routing and account numbers, where it must be
     * non-null.
     */
    private ResponsePaymentOptions paymentOptions;

    /**
     * Chooses add mode or update mode in initViews; it must be non-null because it is compared
     * with equals.
     */
    private String callingScreen;

    private EditText routingNumberField;
    private EditText accountNumberField;
    private EditText reenterAccountField;

    /**
     * One flag per input, each true while its field holds at least one character; the submit
     * button is enabled only while all three are true.
     */
    private boolean routingFilled = false;
    private boolean accountFilled = false;
    private boolean reenterFilled = false;

    /**
     * Dismisses whichever dialog calls it; attached to the one-button server-error alert.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener alertDismissListener = DialogFragment::dismiss;

    /**
     * Same dismiss-only behaviour, attached to the dialogs raised by validateInputs.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener validationDismissListener = DialogFragment::dismiss;

    boolean requestPending = false;

    boolean enrollmentSubmitted = false;

    boolean dialogShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.paymentUpdateBank);
        // When extras are missing, the account, options and calling-screen fields stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            accountDetails = extras.getParcelable("ACCOUNT_DETAILS");
            paymentOptions = extras.getParcelable("PAYMENT_OPTIONS_DATA");
            callingScreen = extras.getString("CALLING_SCREEN");
        }
        // Any exception from reading the user type or wiring the views is swallowed, so the screen
        // keeps whatever listeners were attached before the failure.
        try {
            // Read before initViews because the update-mode prefill uses it to decide masking.
            billingCompany = AppWidePreferences.getUserType(PaymentUpdateBankActivity.this);
            initViews();
        } catch (Exception ignored) {
        }
    }

    /**
     * Order matters here: the field references and watchers are set before the update-mode
     * prefill, so the prefill's setText calls update the fill flags.
     */
    private void initViews() {
        // Click handlers are bound by method reference; the submit button is also enabled and
        // disabled by the watchers below.
        findViewById(ResourceIds.paymentTermsLink).setOnClickListener(PaymentUpdateBankActivity.this::openGeneralInformation);

        findViewById(ResourceIds.closeButton).setOnClickListener(PaymentUpdateBankActivity.this::closeScreen);

        findViewById(ResourceIds.submitButton).setOnClickListener(PaymentUpdateBankActivity.this::onSubmitClicked);

        ((TextView) findViewById(ResourceIds.updateBankInfoText)).setText(
                AppUtil.getMobileText(getApplicationContext(),
                        "AddBank_msg_updateBankInformationInfoText_Android",
                        getResources().getString(StringIds.updateBankInfoText)));

        // Kept in fields because validateInputs and onSubmitClicked read them after setup.
        routingNumberField = findViewById(ResourceIds.routingNumberInput);
        accountNumberField = findViewById(ResourceIds.accountNumberInput);
        reenterAccountField = findViewById(ResourceIds.reenterAccountNumberInput);

        routingNumberField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes this field's flag on every edit, then re-evaluates all three, so
                // clearing any one field disables submit at once.
                routingFilled = s.length() > 0;
                if (reenterFilled && accountFilled && routingFilled) {
                    enableSubmitButton();
                } else {
                    disableSubmitButton();
                }
            }
        });

        accountNumberField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same gating as the routing watcher, driven by the account field.
                accountFilled = s.length() > 0;
                if (reenterFilled && accountFilled && routingFilled) {
                    enableSubmitButton();
                } else {
                    disableSubmitButton();
                }
            }
        });

        reenterAccountField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires when validateInputs clears this field after a mismatch, which turns
                // the flag off and disables submit again.
                reenterFilled = s.length() > 0;
                if (reenterFilled && accountFilled && routingFilled) {
                    enableSubmitButton();
                } else {
                    disableSubmitButton();
                }
            }
        });

        Button submitButton = findViewById(ResourceIds.submitButton);

        // Add mode only shows the submit button and the add-mode terms text; every other
        // calling-screen value is treated as an update of existing bank details.
        if (callingScreen.equals("ADD_BANK_SINGLE_SCREEN")) {
            submitButton.setVisibility(View.VISIBLE);
            ((TextView) findViewById(ResourceIds.submitTermsText)).setText(
                    AppUtil.getMobileText(getApplicationContext(),
                            "AddBank_msg_submitTermsText_Android",
                            getResources().getString(StringIds.addBankSubmitTerms)));
        } else {
            // Update mode hides the pay-another-way link and shows the update explanation text in
            // its place.
            findViewById(ResourceIds.payAnotherWayText).setVisibility(View.GONE);
            findViewById(ResourceIds.updateBankInfoText).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ResourceIds.submitTermsText)).setText(
                    AppUtil.getMobileText(getApplicationContext(),
                            "UpdateBank_msg_submitTermsText_Android",
                            getResources().getString(StringIds.updateBankSubmitTerms)));

            // Fields are prefilled only when saved bank information exists and both its numbers
            // are non-null.
            ResponsePaymentOptions.BankInformation bankInformation =
                    paymentOptions.getResponsePaymentOptions().getBankInformation();
            if (bankInformation != null) {
                if (bankInformation.getBankAccountNumber() != null && bankInformation.getBankRoutingNumber() != null) {
                    // setText fires the routing watcher, so routingFilled becomes true here
                    // without any typing.
                    routingNumberField.setText(bankInformation.getBankRoutingNumber());
                    if (billingCompany != null) {
                        // For the user type matched here the account number is shown masked. A
                        // stored value that already contains an asterisk leaves the account field
                        // empty.
                        if (billingCompany.equals("GULF")) {
                            // Mask all but the last four digits of an unmasked account number
                            if (!bankInformation.getBankAccountNumber().contains("*")) {
                                String tempAcctNumber = bankInformation.getBankAccountNumber();
                                // Keeps the last four characters, or the whole value when it has
                                // four or fewer. For example, "123456789" gives "6789" and the
                                // field shows "********6789", while "987" gives "********987".
                                String lastFourDigits =
                                        (tempAcctNumber == null) || tempAcctNumber.isEmpty() || tempAcctNumber.length() <= 4 ? tempAcctNumber :
                                        tempAcctNumber.substring(tempAcctNumber.length() -
                                                4);
                                tempAcctNumber = "********".concat(lastFourDigits);
                                accountNumberField.setText(tempAcctNumber);
                            }
                        } else {
                            // Other user types get the stored number unchanged; if billingCompany
                            // was null neither branch runs and the account field stays empty.
                            accountNumberField.setText(bankInformation.getBankAccountNumber());
                        }
                    }
                }
            }
        }

        LinearLayout linearLayout = findViewById(ResourceIds.bankInfoLayout);
        TextView hyperlink = findViewById(ResourceIds.payAnotherWayText);
        // Turns the configured link phrase inside the pay-another-way text into a clickable span.
        // This runs in both modes; in update mode the view is already hidden.
        AppUtil.linkifyText(hyperlink, AppUtil.getMobileText(getApplicationContext(),
                        "AddBank_msg_payAnotherWayText_Android", getResources().getString(StringIds.payAnotherWayText)),
                getResources().getString(StringIds.payAnotherWayLink), new ClickableSpan() {

                    @Override
                    public void onClick(View textView) {
                        // Opens the alternate payment screen on top of this one without finishing
                        // it.
                        Intent i = new Intent(PaymentUpdateBankActivity.this, PayAnotherWayActivity.class);
                        startActivity(i);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Keeps the default span styling, then overrides the colour with the app
                        // link colour and removes the underline.
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(PaymentUpdateBankActivity.this, ColorIds.linkColor));
                        ds.setUnderlineText(false);
                    }
                });
    }

    private void openGeneralInformation(View view) {
        Intent intent = new Intent(PaymentUpdateBankActivity.this, GeneralInformationActivity.class);
        // The receiving screen gets a calling-screen extra, the same key this screen reads in
        // onCreate.
        intent.putExtra("CALLING_SCREEN", "PAYMENT_TERMS");
        startActivity(intent);
    }

    private void closeScreen(View view) {
        // Finishes without sending anything that was entered.
        this.finish();
    }

    private void disableSubmitButton() {
        findViewById(ResourceIds.submitButton).setEnabled(false);
        // Half opacity marks the disabled state visually; enableSubmitButton restores full
        // opacity.
        findViewById(ResourceIds.submitButton).setAlpha(0.5f);
    }

    private void enableSubmitButton() {
        findViewById(ResourceIds.submitButton).setEnabled(true);
        findViewById(ResourceIds.submitButton).setAlpha(1f);
    }

    private void onSubmitClicked(View view) {
        // Validation runs on the raw field text, while the request carries the trimmed values.
        if (validateInputs()) {
            String accountNumberText = accountNumberField.getText().toString().trim();
            String routingNumberText = routingNumberField.getText().toString().trim();
            submitBankEnrollment(accountNumberText, routingNumberText);
        }
    }

    private void submitBankEnrollment(String acctNumber, String routingNumber) {
        // With no network, a dialog is shown and nothing is built or sent.
        if (!AppUtil.isNetworkAvailable(PaymentUpdateBankActivity.this)) {
            AppUtil.showNoNetworkDialog(getSupportFragmentManager(), PaymentUpdateBankActivity.this.getApplicationContext());
            return;
        }

        RequestBankEnrollment requestBankEnrollment = new RequestBankEnrollment();
        requestBankEnrollment.setChannel("web");

        RequestBankEnrollment.EmailAddressValue emailAddressValue = new RequestBankEnrollment.EmailAddressValue();
        // Uses the profile email when it is present and non-empty; otherwise a fixed placeholder
        // address, so the request always carries an email value.
        if (accountDetails.getInformationProfile().getEmailAddress() != null
                && !accountDetails.getInformationProfile().getEmailAddress().isEmpty()) {
            emailAddressValue.setValue(accountDetails.getInformationProfile().getEmailAddress());
        } else {
            emailAddressValue.setValue("NO_EMAIL_ON_ACCOUNT@default.com");
        }

        RequestBankEnrollment.BankInformationData bankInformationData =
                new RequestBankEnrollment.BankInformationData();

        RequestBankEnrollment.BankInformationData.BankInformation bankInformation =
                new RequestBankEnrollment.BankInformationData.BankInformation();
        bankInformation.setBankAccountNumber(acctNumber);
        // The bank details are marked as newly entered in both add and update mode.
        bankInformation.setBankInfoOption("NEW_BANK_INFO");
        bankInformation.setBankRoutingNumber(routingNumber);

        bankInformationData.setBankInformation(bankInformation);

        requestBankEnrollment.setEmailAddress(emailAddressValue);
        requestBankEnrollment.setData(bankInformationData);

        // Gson serialises the nested request objects into the POST body.
        String reqBody = new Gson().toJson(requestBankEnrollment);

        final CustomProgressDialog progressDialog = new CustomProgressDialog();

        Map<String, String> headers = new HashMap<>();
        String enrollBankInfoUrl = null;
        // The user type picks both the header set and the URL shape. One variant formats the
        // endpoint template with the account number alone, the other with the contract account id
        // followed by the account number. With a null user type, the headers stay empty and the
        // URL stays null.
        if (billingCompany != null) {
            if (billingCompany.equalsIgnoreCase("FPL")) {
                AppUtil.putSessionHeaders(headers, PaymentUpdateBankActivity.this);
                enrollBankInfoUrl =
                        String.format(ServiceUrls.resolveEndpointUrl(7),
                                accountDetails.getAccountNumber());
            } else {
                AppUtil.putAuthHeaders(headers, PaymentUpdateBankActivity.this);
                enrollBankInfoUrl = String.format(ServiceUrls.resolveEndpointUrl(7),
                        accountDetails.getContractAccountId(),
                        accountDetails.getAccountNumber());
            }
        }
        // The analytics start event fires before the request is queued; a matching complete event
        // fires only on a success confirmation.
        HashMap<String, String> startDimens = new HashMap<>();
        startDimens.put("app.process.name", "Pay Online Application Change Bank Info");
        startDimens.put("app.start", "1");
        AnalyticsTracker.trackEventWithSuffix("app.start", startDimens);
        // Final copy of the URL, so the anonymous listeners can use it as error context.
        final String errorContext = enrollBankInfoUrl;
        // The response body is parsed into ResponseBankEnrollment and handed to the success
        // listener; HTTP failures go to the ServiceErrorListener subclass.
        JwtJsonRequest request = new JwtJsonRequest(errorContext, ResponseBankEnrollment.class, Request.Method.POST,
                headers, new Response.Listener<ResponseBankEnrollment>() {
            @Override
            public void onResponse(ResponseBankEnrollment response) {

                // Dismisses first, so the progress dialog is gone whichever branch follows,
                // including the catch.
                progressDialog.dismissCustomProgressDialog(PaymentUpdateBankActivity.this);
                try {
                    CustomDialogFragment alertDialog;

                    // Only the first message is read. A null list does nothing further; an empty
                    // list throws and ends in the catch.
                    if (response.getMessages() != null) {

                        String messageCode = response.getMessages().get(0).getMessageCode();
                        String message = response.getMessages().get(0).getMessage();
                        String messageType = response.getMessages().get(0).getMessageType();

                        // A null message type also throws into the catch. Any type other than the
                        // three handled ones leaves the user on this screen with no feedback.
                        switch (messageType) {
                            case "CONFIRMATION":
                                // Create success records analytics and marks the account as
                                // pay-enrolled, keyed by account number or contract account id
                                // depending on user type.
                                if (response.getMessages().get(0).getMessageCode().equals("create.enrollment.success")) {
                                    AnswerWrapper.CustomEvent("ADD_BANK_BUTTON_SUCCESS", "add-bank-sucess", "NEW-BANK-ENROLLMENT");
                                    HashMap<String, String> customDimens = new HashMap<>();
                                    customDimens.put("app.process.name", "Pay Online Application Add Bank Info");
                                    customDimens.put("app.complete", "1");
                                    AnalyticsTracker.trackEventWithSuffix("app.complete", customDimens);
                                    // Reads the user type from preferences again rather than using
                                    // billingCompany.
                                    if (AppWidePreferences.getUserType(PaymentUpdateBankActivity.this).equals("FPL")) {
                                        putPayEnrolledStatus(accountDetails.getAccountNumber());
                                    } else {
                                        putPayEnrolledStatus(accountDetails.getContractAccountId());
                                    }
                                } else if (response.getMessages().get(0).getMessageCode().equals("update.enrollment.success")) {
                                    AnswerWrapper.CustomEvent("UPDATE_BANK_BUTTON_SUCCESS", "update-bank-sucess", "UPDATE-BANK-ENROLLMENT");
                                    HashMap<String, String> customDimens = new HashMap<>();
                                    customDimens.put("app.process.name", "Pay Online Application Change Bank Info");
                                    customDimens.put("app.complete", "1");
                                    AnalyticsTracker.trackEventWithSuffix("app.complete", customDimens);
                                }

                                // Runs for every CONFIRMATION, whichever code it carried, and
                                // finishes this screen.
                                launchConfirmScreen();

                                break;
                            case "ERROR":
                                // Code-specific handling needs both a code and a message. With
                                // only a message, the generic exception screen shows it; with
                                // neither, a localised server-error text is used.
                                if (messageCode != null && !messageCode.isEmpty() && message != null && !message.isEmpty()) {
                                    switch (messageCode) {
                                        // These three codes keep the user on the form with a
                                        // one-button alert showing the server's message, then
                                        // record a code-specific dimension through logErrorCode.
                                        case "111":
                                        case "112":
                                        case "002":
                                            alertDialog = new CustomDialogFragment();
                                            // The custom listener makes the OK button run
                                            // alertDismissListener, which only closes the alert.
                                            alertDialog.setUseCustomListener(Boolean.TRUE);
                                            alertDialog.setTitle(AppUtil.getLabel(getApplicationContext(),
                                                    "common", "server_exception_message_Title", getResources().getString(StringIds.serverExceptionTitle)));
                                            alertDialog.setButtonText(getResources().getString(StringIds.okButtonText));
                                            alertDialog.setCustomDialogFragmentListener(alertDismissListener);
                                            alertDialog.setBody(message);
                                            alertDialog.show(getSupportFragmentManager(), "alert");
                                            AnswerWrapper.CustomEvent("NACHA_VALIDATION_FAILED_ERROR_CODE_" + messageCode);
                                            logErrorCode(messageCode);

                                            break;
                                        // Any other code that comes with a message goes to the
                                        // billing exception screen, which opens on top of this
                                        // one.
                                        default:
                                            launchBillingExceptionActivity(message);

                                            break;
                                        // These two codes show a two-button dialog with the
                                        // server's message. The positive button only closes it,
                                        // leaving the form editable; the negative button also
                                        // finishes this screen.
                                        case "8662":
                                        case "5220":
                                            CustomDialogWithTwoButtons confirmationDialog = new CustomDialogWithTwoButtons();
                                            confirmationDialog.setButtonNegativeText(getResources().getString(StringIds.bankAccountExistsNegative));
                                            confirmationDialog.setButtonPositveText(getResources().getString(StringIds.bankAccountExistsPositive));
                                            confirmationDialog.setTitle(AppUtil.getLabel(getApplicationContext(),
                                                    "home", "edit_payment_bank_account_already_exists_Title", getResources().getString(StringIds.bankAccountExistsTitle)));
                                            confirmationDialog.setCustomDialogClickListener(new CustomDialogWithTwoButtons.CustomDialogClickListener() {
                                                @Override
                                                public void onDialogOkClick(DialogFragment dialogFragment) {
                                                    dialogFragment.dismiss();
                                                }

                                                @Override
                                                public void onDialogNegativeClick(DialogFragment dialogFragment) {
                                                    dialogFragment.dismiss();
                                                    PaymentUpdateBankActivity.this.finish();
                                                }
                                            });
                                            confirmationDialog.setBody(message);
                                            confirmationDialog.show(getSupportFragmentManager(), "alert");

                                            break;
                                    }
                                } else if (message != null && !message.isEmpty()) {
                                    launchBillingExceptionActivity(message);

                                } else {
                                    launchBillingExceptionActivity(AppUtil.getMobileText(getApplicationContext(), "POL_serverError_DB2SystemExceptionMsg", getResources().getString(StringIds.serverErrorMessage)));
                                }

                                // Sent after every ERROR branch, carrying the message and code
                                // even when either is null or empty.
                                AnswerWrapper.CustomEvent("UPSERT_BANK_BUTTON_FAIL", "upsert-bank-errormessage", message, "upsert-bank-errorcode", messageCode);

                                break;
                            case "VALIDATION":
                                // Validation messages go straight to the exception screen; a null
                                // message is passed on unchanged.
                                launchBillingExceptionActivity(message);

                                break;
                        }
                    }
                } catch (Exception e1) {
                    // Response-handling failures are logged, and the serialised response is
                    // reported together with the exception text.
                    AppLog.logVerboseWithTag(getClass().getName(), "enrollBankInformationService ", e1.toString());
                    ErrorReporter.setUserData(getClass().toString(), e1.toString());
                    ErrorReporter.reportMetric(new Gson().toJson(response));
                }
            }
        }, new ServiceErrorListener(PaymentUpdateBankActivity.this) {
            @Override
            public void onBeforeError() {
                // Dismisses the progress dialog on the error path, as onResponse does on success.
                progressDialog.dismissCustomProgressDialog(PaymentUpdateBankActivity.this);
            }

            @Override
            public void onErrorStatus(int errorCode) {
                String message = null;
                if (errorCode == 500) {
                    message = AppUtil.getServerErrorMessage(PaymentUpdateBankActivity.this.getApplicationContext());
                } else {
                    message = AppUtil.getServerErrorMessage(PaymentUpdateBankActivity.this.getApplicationContext());
                }
                // Every HTTP error status shows the same generic server-error text; the status
                // code goes only into the error report.
                launchBillingExceptionActivity(message);
                // Reporting failures are caught, so they cannot interrupt the exception screen
                // already started.
                try {
                    ErrorReporter.reportServiceError("EditORAddBank  " + errorContext + "::" + errorCode);
                    ErrorReporter.reportError(new CustomException("EditORAddBank Error"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, reqBody);

        //  Adding timeout policy to the httprequest
        request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, 1.0F));

        // Queued with a 60-second timeout and zero retries, so the enrollment POST is sent once.
        // The helper also receives a tag and the URL as error context.
        ServiceRequestHelper.execute(PaymentUpdateBankActivity.this, request, "ENROLL_BANK", errorContext);
        // The progress dialog is added after the request is queued and cannot be cancelled by the
        // user. commitAllowingStateLoss lets the add go through even after the activity state was
        // saved.
        progressDialog.setCancelable(false);
        getSupportFragmentManager().beginTransaction()
                .add(progressDialog, "ProgressDialog")
                .commitAllowingStateLoss();
    }

    /**
     * Writes true under the given key in the map held by the application object. A null map is
     * skipped, and any failure, such as a cast error, is only printed.
     */
    private void putPayEnrolledStatus(String accountNumber) {
        try {
            if (((FPLApplication) getApplicationContext()).getPayEnrolledMap() != null) {
                ((FPLApplication) getApplicationContext()).getPayEnrolledMap().put(accountNumber, true);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Starts the exception screen with the message, the extra button turned off, and the pay-bill
     * exception link; this screen stays open underneath.
     */
    private void launchBillingExceptionActivity(String exceptionMessage) {
        Intent billingFailureIntent = new Intent(PaymentUpdateBankActivity.this, BillingExceptionActivity.class);
        billingFailureIntent.putExtra("PAY_BILL_EXCEPTION_MESSAGE", exceptionMessage);
        billingFailureIntent.putExtra("PAY_BILL_EXCEPTION_SHOW_FPL_BTN", false);
        billingFailureIntent.putExtra("PAY_BILL_EXCEPTION_NAVIGATION_URL", URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
        startActivity(billingFailureIntent);
    }

    /**
     * Passes the account on to the confirmation screen and finishes this one, so back navigation
     * does not return to the form.
     */
    private void launchConfirmScreen() {
        Intent confirmIntent = new Intent(PaymentUpdateBankActivity.this, PaymentUpdateBankConfirm.class);
        confirmIntent.putExtra("ACCOUNT_DETAILS", accountDetails);
        startActivity(confirmIntent);
        this.finish();
    }

    /**
     * Groups codes 111 and 112 as vendor errors and 002 as a return-item error, with dimension
     * text that differs by user type. It is only called for those three codes, so a dimension is
     * always set before tracking.
     */
    private void logErrorCode(String messageCode) {
        HashMap<String, String> customDimens = new HashMap<>();

        boolean isVendor = false;

        if (messageCode.equals("111") || messageCode.equals("112")) {
            isVendor = true;
        }

        if (AppWidePreferences.getUserType(PaymentUpdateBankActivity.this).equals("FPL")) {
            if (isVendor) {
                customDimens.put("app.error.message", "Billing & Payments Option View | Vendor Error");

            } else if (messageCode.equals("002")) {
                customDimens.put("app.error.message", "Billing & Payments Option View | Return Item Error");
            }

        } else {
            if (isVendor) {
                customDimens.put("app.error.message", "Billing & Payments Option View.FPLNorthwestFL | Vendor Error");

            } else if (messageCode.equals("002")) {
                customDimens.put("app.error.message", "Billing & Payments Option View.FPLNorthwestFL | Return Item Error");
            }

        }

        AnalyticsTracker.trackEventWithSuffix("app.error", customDimens);
    }

    /**
     * Checks run in a fixed order; the first failure shows its dialog and returns false. One
     * dialog object is built up front and filled for whichever message applies. Routing checks
     * come first: blank, length other than 9, one refused value, equal to the account number, then
     * the checksum.
     */
    private boolean validateInputs() {
        CustomDialogFragment alertDialog = new CustomDialogFragment();
        alertDialog.setButtonText(getResources().getString(StringIds.okButtonText));
        alertDialog.setCustomDialogFragmentListener(validationDismissListener);
        if (routingNumberField.getText().toString().isEmpty()) {
            alertDialog.setTitle(AppUtil.getLabel(getApplicationContext(),
                    "home", "enter_bank_information_routing_number_blank_Title", getResources().getString(StringIds.routingNumberBlankTitle)));
            alertDialog.setBody(AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_routingNumberBlank", getResources().getString(StringIds.routingNumberBlank)));
            alertDialog.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (routingNumberField.getText().toString().length() != 9) {
            alertDialog.setTitle(AppUtil.getLabel(getApplicationContext(),
                    "home", "enter_bank_information_routing_number_invalid_Title", getResources().getString(StringIds.routingNumberInvalidTitle)));
            alertDialog.setBody(AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_routingNumberInvalid", getResources().getString(StringIds.routingNumberInvalid)));
            alertDialog.show(getSupportFragmentManager(), "alert");
            return false;
        }else if (routingNumberField.getText().toString().equals("061000146")) {
            alertDialog.setTitle(AppUtil.getLabel(getApplicationContext(),
                    "home", "enter_bank_information_routing_number_invalid_Title", getResources().getString(StringIds.routingNumberInvalidTitle)));
            alertDialog.setBody(AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_routingNumberInvalid", getResources().getString(StringIds.routingNumberInvalid)));
            alertDialog.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (routingNumberField.getText().toString().equals(accountNumberField.getText().toString())) {
            alertDialog.setTitle(AppUtil.getLabel(getApplicationContext(),
                    "home", "enter_bank_information_account_routing_number_same_Title", getResources().getString(StringIds.accountRoutingSameTitle)));
            alertDialog.setBody(AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_accountRoutingNumberSame", getResources().getString(StringIds.accountRoutingSame)));
            alertDialog.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (!isValidRoutingNumber(routingNumberField.getText().toString())) {
            alertDialog.setTitle(AppUtil.getLabel(getApplicationContext(),
                    "home", "enter_bank_information_routing_number_invalid_Title", getResources().getString(StringIds.routingNumberInvalidTitle)));
            alertDialog.setBody(AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_routingNumberInvalid", getResources().getString(StringIds.routingNumberInvalid)));
            alertDialog.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (accountNumberField.getText().toString().isEmpty()) {
            // The blank-account dialog sets only a body, with no title.
            alertDialog.setBody(AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_accountNumberBlank", getResources().getString(StringIds.accountNumberBlank)));
            alertDialog.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (accountNumberField.getText().toString().length() < 4) {
            alertDialog.setTitle(AppUtil.getLabel(getApplicationContext(),
                    "home", "enter_bank_information_account_number_invalid_Title", getResources().getString(StringIds.accountNumberInvalidTitle)));
            alertDialog.setBody(AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_accountNumberInvalid", getResources().getString(StringIds.accountNumberInvalid)));
            alertDialog.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (accountNumberField.getText().toString().matches("0+|1+")) {
            alertDialog.setTitle(AppUtil.getLabel(getApplicationContext(),
                    "home", "enter_bank_information_account_number_invalid_Title", getResources().getString(StringIds.accountNumberInvalidTitle)));
            alertDialog.setBody(AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_accountNumberInvalid", getResources().getString(StringIds.accountNumberInvalid)));
            alertDialog.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (!accountNumberField.getText().toString().matches("^(?!(0{4,17}|1{4,17})\\$)([0-9]{4,17})")) {
            alertDialog.setTitle(AppUtil.getLabel(getApplicationContext(),
                    "home", "enter_bank_information_account_number_invalid_Title", getResources().getString(StringIds.accountNumberInvalidTitle)));
            alertDialog.setBody(AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_accountNumberInvalid", getResources().getString(StringIds.accountNumberInvalid)));
            alertDialog.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (accountNumberField.getText().toString().equals(routingNumberField.getText().toString())) {
            alertDialog.setTitle(AppUtil.getLabel(getApplicationContext(),
                    "home", "enter_bank_information_account_routing_number_same_Title", getResources().getString(StringIds.accountRoutingSameTitle)));
            alertDialog.setBody(AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_accountRoutingNumberSame", getResources().getString(StringIds.accountRoutingSame)));
            alertDialog.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (reenterAccountField.getText().toString().isEmpty()) {
            // The body is a fixed English string rather than a looked-up text.
            alertDialog.setBody("Reenter account number cannot be empty");
            alertDialog.show(getSupportFragmentManager(), "alert");
            reenterAccountField.setText("");
            return false;
        } else if (!reenterAccountField.getText().toString().equals(accountNumberField.getText().toString())) {
            alertDialog.setTitle(AppUtil.getLabel(getApplicationContext(),
                    "home", "enter_bank_information_routing_number_invalid_Title", getResources().getString(StringIds.routingNumberInvalidTitle)));
            alertDialog.setBody(AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_accountNumberInvalid", getResources().getString(StringIds.accountNumberInvalid)));
            alertDialog.show(getSupportFragmentManager(), "alert");
            reenterAccountField.setText("");
            return false;
        }
        // Reached only when every check passes; nothing is trimmed or normalised here.
        return true;
    }

    /**
     * Requires exactly 9 characters and rejects an all-zero value, then applies a weighted
     * checksum. Positions 0, 3 and 6 weigh 7, positions 1, 4 and 7 weigh 3, and positions 2 and 5
     * weigh 9; the sum mod 10 must equal the ninth digit. Example: "123456780" gives 12*7 + 15*3 +
     * 9*9 = 84 + 45 + 81 = 210, and 210 mod 10 = 0 matches the last digit.
     */
    public boolean isValidRoutingNumber(String routingNumber) {
        if (routingNumber.length() != 9) { // if not 9 digits then invalid
            return false;
        } else if (Integer.parseInt(routingNumber) == 0) {

            return false;
        } else {
            try {
                //Get last number from string
                int last_num = Integer.parseInt(routingNumber.substring(routingNumber.length() - 1));

                //get other numbers
                int digit0 = Integer.parseInt(String.valueOf(routingNumber.charAt(0)));
                int digit3 = Integer.parseInt(String.valueOf(routingNumber.charAt(3)));
                int digit6 = Integer.parseInt(String.valueOf(routingNumber.charAt(6)));
                int digit1 = Integer.parseInt(String.valueOf(routingNumber.charAt(1)));
                int digit4 = Integer.parseInt(String.valueOf(routingNumber.charAt(4)));
                int digit7 = Integer.parseInt(String.valueOf(routingNumber.charAt(7)));
                int digit2 = Integer.parseInt(String.valueOf(routingNumber.charAt(2)));
                int digit5 = Integer.parseInt(String.valueOf(routingNumber.charAt(5)));

                //multiply int values by 3, 7 or 9 as specified
                //add all the newly calculated values.
                int sum7 = (digit0 + digit3 + digit6) * 7;
                int sum3 = (digit1 + digit4 + digit7) * 3;
                int sum9 = (digit2 + digit5) * 9;

                // The combined weighted sum can be at most 27*7 + 27*3 + 18*9 = 432; only its last
                // digit is compared.
                int finalVal = sum7 + sum3 + sum9;

                finalVal = finalVal % 10;

                return finalVal == last_num;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

}
