/*
 * Shows a confirmation screen for a scheduled payment and, when the user confirms, sends a DELETE
 * request to remove that payment. onCreate reads the account details, payment options and chosen
 * date from the launching intent into fields. requestCancelPayment later reads those same fields
 * to build the JSON body, headers and URL. The Volley response listener routes the result: a
 * success confirmation starts LoginService and opens PaymentConfirmationActivity, while error and
 * validation messages go to an in-place dialog or to BillingExceptionActivity. A non-cancelable
 * progress dialog covers the request, and both the success and error callbacks dismiss it first.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import app.res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.RequestPayment;
import com.ixsanor.fpl.network.responsepojos.ResponsePaymentConfirmation;
import com.ixsanor.fpl.network.responsepojos.ResponsePaymentOptions;
import com.ixsanor.fpl.services.LoginService;
import com.ixsanor.fpl.uimodule.loginfingerprint.AESHelper;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;

public class CancelPaymentActivity extends BaseActivity {
    /**
     * Payment options passed in by the caller; they supply the existing scheduled amount and date,
     * the confirmation number, the balance and the bank details used on this screen and the next.
     */
    private ResponsePaymentOptions paymentOptions;
    private AccountDetails accountDetails;
    /**
     * Raw date string from the intent; it is only sent, after formatDateToIsoDay, for GULF users.
     */
    private String selectedPaymentDate;
    /**
     * Shared listener for the error dialogs; as an unbound method reference it calls dismiss on
     * the dialog fragment it is handed, so the dialog closes and the user stays on this screen.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener dismissListener = DialogFragment::dismiss;

    /**
     * this method sends the request to cancel the scheduled payment
     */
    private void requestCancelPayment() {
        // Bails out before building anything when offline and shows the no-network dialog instead;
        // no progress dialog is added in that case.
        if (!AppUtil.isNetworkAvailable(this)) {
            AppUtil.showNoNetworkDialog(getSupportFragmentManager(), getApplicationContext());
            return;
        }
        RequestPayment requestPayment = new RequestPayment();
        requestPayment.setChannel("web");
        requestPayment.setRequestedBy("");
        // Prefers the profile email; a null or empty value falls back to the stored user ID from
        // AESHelper.
        if (accountDetails.getInformationProfile().getEmailAddress() != null && !accountDetails.getInformationProfile().getEmailAddress().isEmpty()) {
            requestPayment.setEmailAddress(accountDetails.getInformationProfile().getEmailAddress());
        } else {
            requestPayment.setEmailAddress(AESHelper.getUserID(this));
        }

        // User type is compared case-insensitively, so "gulf" also matches; only GULF requests
        // carry the confirmation number.
        if (AppWidePreferences.getUserType(this).equalsIgnoreCase("GULF")) {
            requestPayment.setConfirmationNumber(paymentOptions.getResponsePaymentOptions().getConfirmationNumber());
        }

        RequestPayment.Data data = new RequestPayment.Data();
        data.setAmount(paymentOptions.getResponsePaymentOptions().getExistestScheduledPayment().getAmount());
        // GULF users send the date chosen on the earlier screen, converted by formatDateToIsoDay;
        // every other user type resends the existing scheduled payment's own date unchanged.
        if (AppWidePreferences.getUserType(this).equalsIgnoreCase("GULF")) {
            data.setPaymentDate(AppUtil.formatDateToIsoDay(selectedPaymentDate));
        } else {
            data.setPaymentDate(paymentOptions.getResponsePaymentOptions().getExistestScheduledPayment().getPaymentDate());
        }
        data.setLastEligiblePayDate(paymentOptions.getResponsePaymentOptions().getLastEligibilPayDate());
        data.setCurrentBalance(paymentOptions.getResponsePaymentOptions().getCurrentAccountBalance());

        requestPayment.setData(data);
        String jsonToSend = new Gson().toJson(requestPayment);
        final CustomProgressDialog progressDialog = new CustomProgressDialog();

        Request request;
        final String url;
        HashMap<String, String> headers = new HashMap<>();
        // FPL users get session headers and a URL keyed by account number; any other type, GULF
        // included, gets auth headers and a URL keyed by contract account ID. The resolved
        // endpoint is a format pattern that String.format fills with that ID.
        if (AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL")) {
            AppUtil.putSessionHeaders(headers, this);
            url = String.format(ServiceUrls.resolveEndpointUrl(12), accountDetails.getAccountNumber());
        } else {
            AppUtil.putAuthHeaders(headers, this);
            url = String.format(ServiceUrls.resolveEndpointUrl(55), accountDetails.getContractAccountId());
        }

        // DELETE with a JSON body; the reply is parsed into ResponsePaymentConfirmation and handed
        // to the listener below.
        request = new JwtJsonRequest(url, ResponsePaymentConfirmation.class, Request.Method.DELETE, headers, new Response.Listener<ResponsePaymentConfirmation>() {

            /**
             * handle the status response from server
             * @param status
             */
            @Override
            public void onResponse(ResponsePaymentConfirmation status) {
                progressDialog.dismissCustomProgressDialog(CancelPaymentActivity.this);
                try {
                    String errorCode = "";
                    String errorMessage = "";
                    // Only the first message is inspected. An empty message list, a null message
                    // or a null message type all land in the catch block, which shows the generic
                    // server error, because switching on a null String throws.
                    errorCode = status.getMessages().get(0).getMessageCode();
                    errorMessage = status.getMessages().get(0).getMessage();
                    switch (status.getMessages().get(0).getMessageType()) {
                        case "CONFIRMATION":
                            // Only this exact message code counts as success; any other
                            // CONFIRMATION code still records the success event but leaves the
                            // user on this screen.
                            if (status.getMessages().get(0).getMessageCode().equals("deleteScheduledPayment.success")) {
                                startLoginService();
                                startConfirmationActivity(status);
                            }
                            AnswerWrapper.CustomEvent("CANCEL_SCHEDULED_PAYMENT_SUCCESS", "sch-cancel-sucess", "Cancel-sch-payment");
                            break;
                        case "ERROR":
                            // With both code and message present, the code picks the outcome. For
                            // example, code 5850 shows the server message in a dismissible dialog
                            // on this screen, while an unlisted code opens the exception page with
                            // that message and the web link.
                            if (errorCode != null && !errorCode.isEmpty() && errorMessage != null && !errorMessage.isEmpty()) {

                                if (errorCode.equals("5851") || errorCode.equals("7649") || errorCode.equals("5850")) {
                                    CustomDialogFragment customDialogFragment = new CustomDialogFragment();
                                    customDialogFragment.setTitle("");
                                    customDialogFragment.setButtonText(getResources().getString(StringIds.epay_garden_alertDialogOkButton_Label_Android));
                                    customDialogFragment.setCustomDialogFragmentListener(dismissListener);
                                    customDialogFragment.setBody(errorMessage);
                                    getSupportFragmentManager().beginTransaction().add(customDialogFragment, "alert").commit();
                                } else if (errorCode.equals("5220")) {
                                    // Code 5220 ignores the server text and shows the
                                    // routing-number-invalid text instead, through the variant
                                    // that passes no navigation URL.
                                    String invalidAc = AppUtil.getMobileText(getApplicationContext(),
                                            "AddBank_validation_routingNumberInvalid",
                                            getResources().getString(StringIds.epay_common_routingNumberInvalid_Android));
                                    startExceptionActivity(invalidAc);
                                } else {
                                    startExceptionActivityWithLink(errorMessage);
                                }
                            } else if (!(errorMessage != null && !errorMessage.isEmpty())) {
                                String serverErrorMessage = AppUtil.getMobileText(getApplicationContext(),
                                        "POL_serverError_DB2SystemExceptionMsg",
                                        getResources().getString(StringIds.epay_common_GenericServerSideError_Android));
                                startExceptionActivityWithLink(serverErrorMessage);
                            } else {
                                startExceptionActivityWithLink(errorMessage);
                            }

                            // Recorded for every ERROR outcome, including the in-place dialog
                            // cases.
                            AnswerWrapper.CustomEvent("CANCEL_SCHEDULED_PAYMENT_FAILED", "sch-cancel-errormessage", errorMessage, "sch-cancel-errorcode", errorCode);

                            break;
                        // Validation messages go straight to the exception page and record no
                        // failure event; message types matching no case do nothing beyond
                        // dismissing the progress dialog.
                        case "VALIDATION":

                            startExceptionActivityWithLink(errorMessage);

                            break;
                    }
                } catch (Exception e) {
                    AppLog.logVerboseWithTag(getClass().getName(), "callCancelPaymentService ", e.toString());
                    ErrorReporter.setUserData(getClass().toString(), e.toString());
                    // The whole response is serialized into the report so its unexpected shape can
                    // be inspected.
                    ErrorReporter.reportMetric(new Gson().toJson(status));
                    String serverErrorMessage = AppUtil.getMobileText(getApplicationContext(),
                            "POL_serverError_DB2SystemExceptionMsg",
                            getResources().getString(StringIds.epay_common_GenericServerSideError_Android));
                    startExceptionActivityWithLink(serverErrorMessage);
                }
            }
        }, new ServiceErrorListener(this) {
            @Override
            public void onBeforeError() {
                progressDialog.dismissCustomProgressDialog(CancelPaymentActivity.this);
            }

            @Override
            public void onErrorStatus(int msgNumber) {

                // Every status number, 500 or not, ends on the same generic server error page.
                if (msgNumber == 500) {
                    startExceptionActivityWithLink(AppUtil.getServerErrorMessage(getApplicationContext()));
                } else {
                    startExceptionActivityWithLink(AppUtil.getServerErrorMessage(getApplicationContext()));
                }

                // Reporting is wrapped so that a failure there cannot escape the error callback
                // after the exception page has already been started.
                try {
                    ErrorReporter.reportServiceError("CancelPayment  " + url + "::" + msgNumber);
                    ErrorReporter.reportError(new CustomException("CancelPayment Error"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, jsonToSend);
        // Volley's initial timeout here is 94000 ms, about 94 seconds, with the default retry
        // count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(94000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ServiceRequestHelper.execute(this, request, "CANCEL_PAYMENT", url);
        // Non-cancelable so the user cannot dismiss the spinner and tap again while the DELETE is
        // pending; only the callbacks above remove it.
        progressDialog.setCancelable(false);
        getSupportFragmentManager().beginTransaction().add(progressDialog, "ProgressDialog").commit();
    }

    private void startLoginService() {
        // Started only on a successful cancellation, just before the confirmation screen opens.
        Intent bgService = new Intent(CancelPaymentActivity.this, LoginService.class);
        startService(bgService);
    }

    /**
     * this method is used to redirect to the exception page
     *
     * @param error - error message to send to exception activity
     */
    private void startExceptionActivityWithLink(String error) {
        Intent exceptionIntent = new Intent(this, BillingExceptionActivity.class);
        exceptionIntent.putExtra("PAY_BILL_EXCEPTION_MESSAGE", error);
        exceptionIntent.putExtra("PAY_BILL_EXCEPTION_SHOW_FPL_BTN", false);
        exceptionIntent.putExtra("PAY_BILL_EXCEPTION_NAVIGATION_URL", URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
        startActivity(exceptionIntent);
    }

    /**
     * Same as startExceptionActivityWithLink but without the navigation URL extra.
     */
    private void startExceptionActivity(String error) {
        Intent exceptionIntent = new Intent(this, BillingExceptionActivity.class);
        exceptionIntent.putExtra("PAY_BILL_EXCEPTION_MESSAGE", error);
        exceptionIntent.putExtra("PAY_BILL_EXCEPTION_SHOW_FPL_BTN", false);
        startActivity(exceptionIntent);
    }

    /**
     * start activity for payment on confirmation
     *
     * @param paymentConfirmation - payment confirm datas
     */
    private void startConfirmationActivity(ResponsePaymentConfirmation paymentConfirmation) {
        Intent confirmationIntent = new Intent(this, PaymentConfirmationActivity.class);
        // BACK_SCREEN marks the source as CANCEL_PAYMENT; the date extra is the options' getMfDate
        // value formatted for display, not selectedPaymentDate.
        confirmationIntent.putExtra("ACCOUNT_DETAILS", accountDetails);
        confirmationIntent.putExtra("PAYMENT_OPTIONS_DATA", paymentOptions);
        confirmationIntent.putExtra("PAYMENT_CONFIRMATION_DATA", paymentConfirmation);
        confirmationIntent.putExtra("BACK_SCREEN", "CANCEL_PAYMENT");
        confirmationIntent.putExtra("SELECTED_BANK_ACCOUNT", paymentOptions.getResponsePaymentOptions().getBankInformation().getBankAccountNumber());
        confirmationIntent.putExtra("SELECTED_AMOUNT", paymentOptions.getResponsePaymentOptions().getExistestScheduledPayment().getAmount());
        confirmationIntent.putExtra("SELECTED_PAYMENT_DATE", AppUtil.formatIsoDateToDisplay(paymentOptions.getResponsePaymentOptions().getMfDate()));
        startActivity(confirmationIntent);
        // Finishing removes this screen from the back stack, so going back from the confirmation
        // does not return to an already cancelled payment.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before the layout is inflated.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutIds.activity_cancel_payment);
        Bundle bundle = getIntent().getExtras();
        // Without extras the fields stay null and the amount lookup below throws. Callers must
        // therefore pass ACCOUNT_DETAILS and PAYMENT_OPTIONS_DATA, plus SELECTED_PAYMENT_DATE for
        // GULF users.
        if (bundle != null) {
            accountDetails = bundle.getParcelable("ACCOUNT_DETAILS");
            paymentOptions = bundle.getParcelable("PAYMENT_OPTIONS_DATA");
            selectedPaymentDate = bundle.getString("SELECTED_PAYMENT_DATE");
        }

        String message = AppUtil.getMobileText(getApplicationContext(),
                "POL_paymentCancelPage_cancelPaymentConfirmationMessage_Android",
                getResources().getString(StringIds.epay_common_cancelCancelPaymentConfirmationMessage_Android));
        TextView msgTextView = findViewById(ViewIds.cancel_payment_msg_tv);
        // The fetched text is a format string; the scheduled amount, after formatAmount, fills its
        // placeholder.
        String msgToShow = String.format(message, AppUtil.formatAmount(paymentOptions.getResponsePaymentOptions().getExistestScheduledPayment().getAmount()));
        msgTextView.setText(msgToShow);
        // The close icon and the dismiss button both just finish without any request; only the
        // remove button triggers the cancellation.
        findViewById(ViewIds.cross_iv).setOnClickListener((View v) -> finish());
        findViewById(ViewIds.cancel_payment_dismiss_btn).setOnClickListener((View v) -> finish());
        findViewById(ViewIds.cancel_payment_remove_schd_btn).setOnClickListener((View v) -> onCancelClick(v));
    }

    private void onCancelClick(View view) {
        requestCancelPayment();
    }

}
