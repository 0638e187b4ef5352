/*
 * Runs the payment extension flow between a view and the server. It picks the single or split
 * layout from the extension's split flag, submits the request through a PaymentExtensionRequest,
 * and turns the reply into a confirmation, a denial or an error screen. The interactor is itself
 * the Volley success and error listener, so onResponse and onErrorResponse can fire only after
 * submitPayment has sent a request. The view, extension and account details are fixed at
 * construction and shared by every step. Analytics events are sent at start, at submit and on each
 * result.
 */
package com.ixsanor.fpl.presentation.paymentextension;

import requests.PaymentExtensionRequest;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.PaymentExtension;
import com.ixsanor.fpl.network.responsepojos.ResponseAcceptPaymentExtension;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AutoEnrollStore;
import com.ixsanor.fpl.utilities.BillMessages;

import java.util.HashMap;

import org.json.JSONObject;

/**
 *  Interactor for the Payment Extension Activity
 *  Carries out work flow to submit the payment extension request
 *  This interactor consists of Volley Response and error listener to provide response from the server
 */
class PaymentExtensionInteractor implements Response.Listener<Object>, Response.ErrorListener {

    /**
     * Screen being driven. proceedWithPayment, submitPayment, hideProgress, showDenialReason and
     * handleUrl do nothing when it is null, while the response callbacks expect it to be non-null.
     */
    private final views.PaymentExtensionView view;
    /**
     * Extension being requested. Its split flag chooses between the single and split layouts and
     * analytics events, and together with the account details it becomes the request parameters.
     */
    private final PaymentExtension paymentExtension;
    private final AccountDetails accountDetails;
    /**
     * Built once per interactor and reused by every submitPayment call.
     */
    private final PaymentExtensionRequest requestHelper;

    /**
     * No request is made here; the request helper is created for later submitPayment calls.
     */
    PaymentExtensionInteractor(views.PaymentExtensionView view, PaymentExtension paymentExtension, AccountDetails accountDetails) {
        this.view = view;
        this.paymentExtension = paymentExtension;
        this.accountDetails = accountDetails;
        requestHelper = new PaymentExtensionRequest();
    }

    private void trackPextRequest() {
        // Uses the same process name attribute as the app.start event in proceedWithPayment.
        HashMap<String, String> attr = new HashMap<>();
        attr.put("app.process.name", "Pext Request");
        AnalyticsTracker.trackEventWithSuffix("app.pextrequest", attr);
    }

    /**
     * Checks whether the denial code is one of 7000, 7065, 7080, 7090 or 7095.
     */

    private boolean isRetryableError(int errorCode) {
        // Used for denials from showDenialReason and handleAcceptResponse. For example, 7065 gives
        // true, while 0 (no code) or any code outside the list gives false.
        return errorCode == 7000 ||
                errorCode == 7065 ||
                errorCode == 7080 ||
                errorCode == 7090 ||
                errorCode == 7095;
    }

    private void trackSubmitResult(VolleyError volleyError) {
        // Any exception from reading the error body or status code, or from the analytics call, is
        // caught and printed here rather than reaching the Volley callback.
        try {
            if (volleyError == null) {
                // A flag equal to DONT_SPLIT_PAYMENT, ignoring case, counts as single; any other
                // value, including null, counts as split. The same test picks the failure event
                // below.
                if (BillMessages.PaymentCode.DONT_SPLIT_PAYMENT.toString().equalsIgnoreCase(paymentExtension.getPextFlagSplit())) {
                    AnswerWrapper.CustomEvent("PEXT_SUBMIT_SINGLE_SUCCESS", "pext_submit_single_success", "pext_submit_single_success");
                } else {
                    AnswerWrapper.CustomEvent("PEXT_SUBMIT_SPLIT_SUCCESS", "pext_submit_split_success", "pext_submit_split_success");
                }
            } else {
                if (BillMessages.PaymentCode.DONT_SPLIT_PAYMENT.toString().equalsIgnoreCase(paymentExtension.getPextFlagSplit())) {
                    // Failure events carry the body and status code that AppUtil reads from the
                    // Volley error.
                    AnswerWrapper.CustomEvent("PEXT_SUBMIT_SINGLE_FAILED", "pext_submit_single_errorMessage", AppUtil.getVolleyErrorBody(volleyError), "pext_submit_single_errorCode", AppUtil.getVolleyStatusCode(volleyError));
                } else {
                    AnswerWrapper.CustomEvent("PEXT_SUBMIT_SPLIT_FAILED", "pext_submit_split_errorMessage", AppUtil.getVolleyErrorBody(volleyError), "pext_submit_split_errorCode", AppUtil.getVolleyStatusCode(volleyError));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method is used to proceed with payment extension
     */
    void proceedWithPayment() {
        // Without a view or an extension, no layout is shown and no start event is logged.
        if (view == null || paymentExtension == null) return;
        if (BillMessages.PaymentCode.DONT_SPLIT_PAYMENT.toString().equalsIgnoreCase(paymentExtension.getPextFlagSplit())) {
            view.showSingleView();
        } else {
            view.showSplitView();
        }
        HashMap<String, String> attr = new HashMap<>();
        attr.put("app.process.name", "Pext Request");
        AnalyticsTracker.trackEventWithSuffix("app.start", attr);
    }
    /**
     * This method used to call submit payment extension and track payment request complete event on analytics
     */
    void submitPayment() {
        if (view != null) {
            view.showLoading();
            // The view is cast to PaymentExtensionActivity, so it must be that activity. Passing
            // this as both listeners routes the reply to onResponse or onErrorResponse. The
            // request body is built by AutoEnrollStore from the account details and the extension.
            requestHelper.submit((PaymentExtensionActivity) view, accountDetails.getAccountNumber(), AutoEnrollStore.buildRequestParams(accountDetails, paymentExtension), this, this);
            // The request event is logged right after submission, before any reply arrives.
            trackPextRequest();
        }
    }


    /**
     * Shows the network error on the view.
     */
    void hideProgress() {
        if (view != null) {
            view.showNetworkError();
        }
    }

    /**
     * This method used to show payment extension denial reason to User
     */
    void showDenialReason() {
        if (view != null) {
            // Uses the deny code already stored on the extension. For code 7080, the text is
            // looked up under denialReasonCode_7080 and the denial is marked retryable.
            int reasonId = paymentExtension.getPextDenyMessageCode();
            String denyReason = view.getDenialReasonText("denialReasonCode_" + reasonId);
            view.showDenial(denyReason, isRetryableError(reasonId), reasonId);
        }
    }

    /**
     * Handle the Accept PEXT response
     * @param jsp
     */

    public void handleAcceptResponse(JSONObject jsp) {
        if (jsp != null) {
            // The JSON is re-serialised and parsed by Gson into the response model. The path from
            // the response down to the acceptPaymentExtension data must be present in the reply.
            ResponseAcceptPaymentExtension response = new Gson().fromJson(jsp.toString(), ResponseAcceptPaymentExtension.class);
            AppLog.logVerboseWithTag("PaymentExtensionInteractor", "AcceptPayment resopnse", jsp.toString());
            view.hideLoading();
            ResponseAcceptPaymentExtension.AcceptPaymentExtension responseData = response.getAcceptPaymentExtensionData().getAcceptPaymentExtension();
            // SUCCESS opens the confirmation with the whole response, and one of the three FAILURE
            // codes shows a denial. Any other flag, or a null one, falls through to the exception
            // screen. All comparisons ignore case.
            if (responseData.getPextFlag() != null && BillMessages.PaymentCode.SUCCESS.toString().equalsIgnoreCase(responseData.getPextFlag())) {
                view.openConfirmation(response);

            } else if (responseData.getPextFlag() != null && (BillMessages.PaymentCode.FAILURE1.toString().equalsIgnoreCase(responseData.getPextFlag()) || BillMessages.PaymentCode.FAILURE2.toString().equalsIgnoreCase(responseData.getPextFlag()) || BillMessages.PaymentCode.FAILURE3.toString().equalsIgnoreCase(responseData.getPextFlag()))) {
                int reasonId = response.getAcceptPaymentExtensionData().getAcceptPaymentExtension().getPextDenyMessageCode();
                String denyReason;
                // A positive deny code picks its own text, and zero or a negative code falls back
                // to the denialReasonCode_7105 text. Example: FAILURE2 with code 0 shows the 7105
                // text, is not retryable and passes 0 as the id.
                if (reasonId > 0) {
                    denyReason = view.getDenialReasonText("denialReasonCode_" + reasonId);
                } else {
                    denyReason = view.getDenialReasonText("denialReasonCode_7105");
                }
                view.showDenial(denyReason, isRetryableError(reasonId), reasonId);

            } else {
                view.showExceptionScreen();
            }
        } else {
            // A null reply still clears the loading state before the exception screen appears.
            view.hideLoading();
            view.showExceptionScreen();
        }
        // Runs for every reply handled here, including denials and the exception screen, and each
        // one is reported through the success branch.
        trackSubmitResult(null);
    }

    /**
     * Handles a clicked link: web links are opened, #accountSummary closes the screen and
     * #billingPaymentHistExtntab opens the billing payment history page.
     *
     * @param url
     */
    void handleUrl(final String url) {
        if (view != null) {
            // Checks run in order, so a URL containing http is opened as a link even if it also
            // holds one of the fragments. A URL matching none of the three is ignored.
            if (url.contains("http")) {
                view.openLink(url);
            } else if (url.contains("#accountSummary")) {
                view.closeScreen();
            } else if (url.contains("#billingPaymentHistExtntab")) {
                    // The fragment itself is not opened; the billing payment history address comes
                    // from URLUtil's endpoint lookup instead.
                    String bphurl = URLUtil.getLink(URLUtil.WebEndPoint.BILLING_PAYMENT_HISTORY_PEXT);
                    view.openLink(bphurl);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Unlike a null reply, a Volley error leads to the general error rather than the exception
        // screen.
        view.showGeneralError();
        view.hideLoading();
        trackSubmitResult(volleyError);
    }

    @Override
    public void onResponse(Object jsp) {
        // The request is expected to deliver a JSONObject; any other type throws
        // ClassCastException here.
        handleAcceptResponse((JSONObject) jsp);
    }
}
