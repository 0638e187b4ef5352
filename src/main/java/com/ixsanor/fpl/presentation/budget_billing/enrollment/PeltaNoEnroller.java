/*
 * Submits a budget billing enrollment and turns the service reply into view calls. enrollWithEmail
 * stores the chosen email, then submitEnrollment shows loading and sends a request built for the
 * current user type through PeltaNoRequester. responseListener parses the reply with Gson and
 * hands it to processEnrollmentResponse, which notifies the view, navigates to confirmation and
 * logs the enrollment. Failures from the service go to a per-request error listener that tracks
 * analytics and opens the exception screen. The remaining methods toggle view sections, and
 * validateEmail runs a separate email check whose result only shows an error.
 */
package com.ixsanor.fpl.presentation.budget_billing.enrollment;

import app.reports.EmailRequest;
import app.reports.ResultCallback;
import app.peltano.PeltaNoRequester;
import contract.BudgetBillingEnrollmentView;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.RequestBBEnrollment;
import com.ixsanor.fpl.network.responsepojos.RequestBBEnrollmentGulf;
import com.ixsanor.fpl.network.responsepojos.ResponseBBEnrollment;
import com.ixsanor.fpl.network.responsepojos.ResponseValidateEmail;
import com.ixsanor.fpl.uimodule.loginfingerprint.AESHelper;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Encapsulates the enrollment workflow for Budget Billing.
 */
public class PeltaNoEnroller {

    /**
     * Most entry points skip their work when this is null. It is also cast to
     * PeltaNoEnrollmentActivity to serve as the Context for requests and services.
     */
    private final BudgetBillingEnrollmentView view;
    private final PeltaNoRequester enrollmentService;
    private final AccountDetails accountDetails;
    private final double billAmount;
    /**
     * Set only by enrollWithEmail. Until then it is null, and both request builders use the
     * profile email.
     */
    private String email;

    PeltaNoEnroller(BudgetBillingEnrollmentView view,
                           AccountDetails accountDetails,
                           double billAmount) {
        this.view = view;
        this.enrollmentService = new PeltaNoRequester();
        this.accountDetails = accountDetails;
        this.billAmount = billAmount;
    }

    /**
     * Body used for FPL users. Apart from the account number, email and estimated amount, every
     * field is fixed: WEB channel, WEB CUSTOMER as requester, EMB not accepted, empty offer, email
     * not updated.
     */
    private RequestBBEnrollment buildRequest(String accountNumber) {
        RequestBBEnrollment request = new RequestBBEnrollment();
        request.setChannel("WEB");
        request.setAccountNumber(accountNumber);
        RequestBBEnrollment.EmailAddress emailAddress = new RequestBBEnrollment.EmailAddress();
        if (email != null) {
            emailAddress.setValue(email);
        } else {
            emailAddress.setValue(accountDetails.getInformationProfile().getEmailAddress());
        }
        request.setEmailAddress(emailAddress);
        request.setRequestedBy("WEB CUSTOMER");

        RequestBBEnrollment.Data data = new RequestBBEnrollment.Data();
        data.setEstimatedBBAmount(billAmount);
        data.setEmbAccepted(false);
        data.setEmbOffer("");
        data.setEmailAddressUpdated(false);
        request.setData(data);

        return request;
    }

    /**
     * Body for users who are not FPL, with request type E. The contract ID comes from
     * getAccountNumber, while accountNumber is the argument, which submitEnrollment sets to
     * getContractAccountId. Enrolled flag, auto-solicit flag and amounts are copied from the
     * account.
     */
    private RequestBBEnrollmentGulf buildGulfRequest(String accountNumber) {
        RequestBBEnrollmentGulf request = new RequestBBEnrollmentGulf();
        request.setEnrolled(accountDetails.isBblEnrolled());
        request.setRequestType("E");
        request.setAutoSolicit(accountDetails.isBbAutoSolicitStatus());
        if (email != null) {
            request.setEmail(email);
        } else {
            request.setEmail(accountDetails.getInformationProfile().getEmailAddress());
        }
        request.setContractID(accountDetails.getAccountNumber());
        request.setAccountNumber(accountNumber);
        request.setBbAmount(accountDetails.getBbAmount());
        request.setActualBilledAmt(accountDetails.getActualBilledAmt());
        return request;
    }

    /**
     * Loading is hidden only when a view is attached. A response that fails to parse, or has no
     * usable first message, opens the exception screen.
     */
    private final Response.Listener<JSONObject> responseListener =
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (view != null) {
                        view.hideLoading();
                        try {
                            Gson gson = new Gson();
                            // The JSONObject is turned back into a string so Gson can map it onto
                            // ResponseBBEnrollment.
                            ResponseBBEnrollment enrollmentResponse = gson.fromJson(response.toString(), ResponseBBEnrollment.class);
                            if (enrollmentResponse != null && enrollmentResponse.getMessages() != null
                                    && !enrollmentResponse.getMessages().isEmpty()
                                    && enrollmentResponse.getMessages().get(0).getMessageType() != null) {
                                processEnrollmentResponse(enrollmentResponse);
                            } else {
                                view.openExceptionScreen();
                            }
                        } catch (JsonParseException e) {
                            view.openExceptionScreen();
                        } catch (Exception ignored) {
                        }
                    }
                }
            };

    /**
     * Built anew for each submission and bound to the activity's context. Both overrides call
     * super first so the base handling still runs.
     */
    private ServiceErrorListener createErrorListener(Context context) {
        return new ServiceErrorListener(context) {
            @Override
            public void onErrorStatus(int errorCode) {
                super.onErrorStatus(errorCode);
                HashMap<String, String> userTrackingValues = new HashMap<>();
                userTrackingValues.put("app.peltano.type",
                        "Budget Billing : Enrollment from Budget Billing Programs Failure");
                AnalyticsTracker.trackEventWithSuffix("app.peltano", userTrackingValues);
                AnswerWrapper.CustomEvent("BB_AS_LINK_ENROLLNOW_FAILURE");
                if (view != null) {
                    view.openExceptionScreen();
                }
            }

            @Override
            public void onBeforeError() {
                // Hides loading before the error is handled, matching the response path, which
                // also hides it.
                super.onBeforeError();
                if (view != null) {
                    view.hideLoading();
                }
            }
        };
    }

    /**
     * Validates that the entered contact email address is acceptable before enrolling.
     */
    void validateEmail(String email) {
        // Runs separately from enrollment and does not call submitEnrollment; its only visible
        // effects are an email error or hiding loading.
        try {
            String url;
            // 23 selects the email validation endpoint template
            url = String.format(ServiceUrls.resolveEndpointUrl(23), URLEncoder.encode(email, "UTF-8"));

            EmailRequest emailWebRequest = new EmailRequest(new ResultCallback() {
                @Override
                public void onSuccess(String response, Object data) {
                    try {
                        if (data != null) {
                            ResponseValidateEmail responseValidateEmail = (ResponseValidateEmail) data;
                            // Only an explicit "false", in any case, shows the error; "true" or
                            // any other value leaves the form unchanged.
                            if (responseValidateEmail.getData().getValidEmail().equalsIgnoreCase("false")) {
                                view.showEmailError("Invalid email address.  Please make sure the domain name of your provider is correct.  Some commonly used domains end with '.com', '.net', '.gov', '.edu' and '.ca'.");
                            }
                        }

                    } catch (Exception ex) {

                    }
                }

                @Override
                public void onError(String response, int errorCode) {

                }

                @Override
                public void onFailure(String errorMessage) {
                    // A transport failure only hides loading, and onError does nothing, so neither
                    // path shows an email error.
                    view.hideLoading();
                }

            }, (PeltaNoEnrollmentActivity) view);

            emailWebRequest.validateEmail(url, "VALIDATE_EMAIL_BEFORE_UPDATE_SERVICE_TAG");
        } catch (Exception ex) {

        }
    }

    /**
     * Expands the enroll info section and collapses the other two. showEnrollReady and
     * showEnrolledState likewise expand one section each, so after any of these calls exactly one
     * of the three is expanded.
     */
    void showProgress() {
        if (view != null) {
            view.setEnrollInfoExpanded(true);
            view.setEmailSectionExpanded(false);
            view.setChartExpanded(false);
        }
    }

    void hideProgress() {
        if (view != null) {
            view.openDiscontinueLink();
        }
    }

    void enrollWithEmail(String email) {
        // Stored before submitting so that the request builders and the later
        // navigateToConfirmation all use the same email.
        this.email = email;
        submitEnrollment();
    }

    void onEnrollmentError() {
        if (view != null) {
            view.openExceptionScreen();
        }
    }

    void onHome() {
        if (view != null) {
            view.goToHome();
        }
    }

    void showEnrollReady() {
        if (view != null) {
            view.setEnrollInfoExpanded(false);
            view.setEmailSectionExpanded(false);
            view.setChartExpanded(true);
        }
    }

    void showEnrolledState() {
        if (view != null) {
            view.setEnrollInfoExpanded(false);
            view.setEmailSectionExpanded(true);
            view.setChartExpanded(false);
        }
    }

    private void submitEnrollment() {
        if (view != null) {
            // Loading stays visible until responseListener or onBeforeError hides it.
            view.showLoading();
            // User type FPL sends the account number in a RequestBBEnrollment; any other type
            // sends the contract account id in a Gulf request. processEnrollmentResponse makes the
            // same choice, so the view and the logging get the same number.
            if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {
                String accountNumber = accountDetails.getAccountNumber();
                RequestBBEnrollment request = buildRequest(accountNumber);
                enrollmentService.sendEnrollment(0,
                        (PeltaNoEnrollmentActivity) view,
                        request,
                        accountNumber,
                        responseListener,
                        createErrorListener((PeltaNoEnrollmentActivity) view));
            } else {
                String contractAccountNumber = accountDetails.getContractAccountId();
                RequestBBEnrollmentGulf request = buildGulfRequest(contractAccountNumber);
                enrollmentService.sendEnrollment(0,
                        (PeltaNoEnrollmentActivity) view,
                        request,
                        contractAccountNumber,
                        responseListener,
                        createErrorListener((PeltaNoEnrollmentActivity) view));
            }
        }
    }

    private void processEnrollmentResponse(ResponseBBEnrollment response) {
        // Only the first message decides the outcome, and types other than CONFIRMATION and ERROR
        // do nothing. An empty list or a null type is rejected by the response listener first.
        String messageType = response.getMessages().get(0).getMessageType();
        switch (messageType) {
            case "CONFIRMATION":
                String accountNumber;
                if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {
                    accountNumber = accountDetails.getAccountNumber();
                } else {
                    accountNumber = accountDetails.getContractAccountId();
                }
                // The view is told the account was added and updated before it navigates. The
                // email passed on is this class's field and is null if enrollWithEmail was never
                // called.
                view.onEnrolledAccountAdded(accountNumber);
                view.onEnrollmentUpdated(accountNumber);
                view.navigateToConfirmation(email);

                // For example, a balance and an amount give "CURRENT BAL: " plus the formatted
                // balance, then "| BUDGET BILL AMT:" plus the formatted amount, with no space
                // after the second colon.
                String comments = "CURRENT BAL: " + AppUtil.formatAmount(accountDetails.getActualBalance()) +
                        "| BUDGET BILL AMT:" + AppUtil.formatAmount(billAmount);

                // Only the description changes with the auto-solicit flag. The MBBS code, the
                // truncated user id, the comments and the account number are the same in both
                // branches.
                if (accountDetails.isBbAutoSolicitStatus()) {
                    AppUtil.startCcinService((PeltaNoEnrollmentActivity) view, "MBBS", truncateUserId(AESHelper.getUserID((PeltaNoEnrollmentActivity) view)), "BUDGET BILLING ENROLLMENT THRU MOBILE APP WHILE AUTOSOLICITED", comments, accountNumber);
                } else {
                    AppUtil.startCcinService((PeltaNoEnrollmentActivity) view, "MBBS", truncateUserId(AESHelper.getUserID((PeltaNoEnrollmentActivity) view)), "BUDGET BILLING ENROLLMENT THRU MOBILE APP", comments, accountNumber);

                }

                HashMap<String, String> userTrackingValues = new HashMap<>();
                userTrackingValues.put("app.peltano.type",
                        "Budget Billing : Enrollment from Budget Billing Programs Success");
                AnalyticsTracker.trackEventWithSuffix("app.peltano", userTrackingValues);
                AnswerWrapper.CustomEvent("BB_AS_LINK_ENROLLNOW_SUCCESS");
                break;
            // Any message type other than CONFIRMATION or ERROR leaves the switch with no change
            // on screen; loading has already been hidden by the listener.
            case "ERROR":
                view.openExceptionScreen();
        }
    }

    /**
     * Caps the id at 25 characters: a 30-character id keeps its first 25, a 10-character id stays
     * as it is, and null becomes an empty string.
     */
    private String truncateUserId(String userId) {
        if (userId != null)
            return userId.substring(0, Math.min(userId.length(), 25));
        return "";
    }
}
