/*
 * Runs a budget billing offer screen. It fills in the screen's amounts and account number, sends
 * either an enrollment or a decline request, and turns the reply into view updates,
 * AppUtil.startCcinService calls and analytics events. Each request shape and account id is chosen
 * by comparing the stored user type with "FPL", and that check is made again at every call rather
 * than once. enroll and noThanks show progress, then pass PeltaNoRequester a request, a shared
 * success listener and a newly built error listener. Those listeners hide progress and report the
 * outcome back through PeltaNoView.
 */
package app.peltano;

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
import com.ixsanor.fpl.network.responsepojos.RequestBBNothanks;
import com.ixsanor.fpl.network.responsepojos.ResponseBBEnrollment;
import com.ixsanor.fpl.network.responsepojos.ResponseBBNothanks;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseBBCrossSell;
import com.ixsanor.fpl.uimodule.billing.activity.PeltaNo;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PeltaNoInterstitialPresenter {

    /**
     * Cast to PeltaNo wherever a Context or activity is needed, so every method that casts depends
     * on the constructor's rule that the view is that activity.
     */
    private final PeltaNoView view;
    /**
     * Holds no state of its own, so one instance serves both enrollment and decline calls.
     */
    private final PeltaNoRequester requester;
    private final AccountDetails accountDetails;
    private final ResponseBBCrossSell crossSell;

    /**
     * Only the first message's type decides the outcome. A response that fails to parse, or has no
     * usable first message, shows the enroll error. With a type other than CONFIRMATION or ERROR,
     * the progress is hidden and nothing else is shown. Other exceptions are only printed.
     */
    private final Response.Listener<JSONObject> enrollListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject bbEnrollmentJson) {

            // Runs before parsing, so progress is cleared on every outcome, including the ones
            // that end in a caught exception.
            view.hideProgress();
            try {
                Gson gson = new Gson();

                ResponseBBEnrollment responseBBEnrollment = gson.fromJson(bbEnrollmentJson.toString(), ResponseBBEnrollment.class);
                if (responseBBEnrollment != null && responseBBEnrollment.getMessages() != null
                        && !responseBBEnrollment.getMessages().isEmpty()
                        && responseBBEnrollment.getMessages().get(0).getMessageType() != null) {
                    responseBBEnrollment.getMessages().get(0).getMessageCode();
                    responseBBEnrollment.getMessages().get(0).getMessage();
                    String messageType = responseBBEnrollment.getMessages().get(0).getMessageType();
                    // The match is exact and case-sensitive, so "confirmation" would fall into the
                    // branch that shows nothing.
                    if (messageType.equals("CONFIRMATION")) {

                        final String contractAccountStr;
                        // The user type decides which id names the account. For "FPL" it is the
                        // account number, and for any other type it is the contract account id.
                        // The same id is then passed to the view and to both CCIN calls.
                        if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {
                            contractAccountStr = accountDetails.getAccountNumber();
                        } else {
                            contractAccountStr = accountDetails.getContractAccountId();
                        }

                        // The view is told which account enrolled before the success message
                        // appears and before the enrollment flow is finished.
                        view.onEnrolledAccount(contractAccountStr);
                        view.showEnrollmentSuccess(contractAccountStr);
                        view.finishEnrollment();
                        String interactionSummary = "";
                        if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {
                            // Worked shape: the parts join as "CURRENT BAL: " + balance + "|
                            // BUDGET BILL AMT:" + amount, with no space after the second colon.
                            // For "FPL" the budget amount comes from crossSell, and for other
                            // types it comes from accountDetails.
                            interactionSummary = "CURRENT BAL: "
                                    + AppUtil.formatAmount(accountDetails.getActualBalance()) + "| BUDGET BILL AMT:" + AppUtil.formatAmount(crossSell.getData().getBbAmt());
                        } else {
                            interactionSummary = "CURRENT BAL: "
                                    + AppUtil.formatAmount(accountDetails.getActualBalance()) + "| BUDGET BILL AMT:" + AppUtil.formatAmount(accountDetails.getBbAmount());
                        }

                        // Only the description text depends on the auto-solicit flag. The service
                        // code, source and summary are the same in both branches.
                        if (accountDetails.isBbAutoSolicitStatus()) {
                            AppUtil.startCcinService((PeltaNo) view, "MBBS", "BB MODAL",
                                    "BUDGET BILLING ENROLLMENT THRU MOBILE APP WHILE AUTOSOLICITED", interactionSummary, contractAccountStr);
                        } else {
                            AppUtil.startCcinService((PeltaNo) view, "MBBS", "BB MODAL",
                                    "BUDGET BILLING ENROLLMENT THRU MOBILE APP", interactionSummary, contractAccountStr);
                        }

                        // A second record with code "BBSO" is always sent after the "MBBS" one on
                        // a confirmed enrollment.
                        AppUtil.startCcinService((PeltaNo) view, "BBSO", "BB MODAL",
                                "<NORTHWIND BUDGET BILLING ACCEPTED ON INTERSTITIAL PAGE>",
                                "<USER ID>", contractAccountStr);

                        AnswerWrapper.CustomEvent("BB_INTERSTITIALPAGE_ENROLLNOW_SUCCESS");

                        Map<String, String> analyticsData = new HashMap<>();
                        analyticsData.put("app.peltano.type", "Budget Billing : Enrollment from Interstitial Success");
                        AnalyticsTracker.trackEventWithSuffix("app.peltano", analyticsData);
                    } else if (messageType.equals("ERROR")) {
                        view.showEnrollError();

                    }
                } else {
                    view.showEnrollError();
                }

            } catch (JsonParseException e) {
                view.showEnrollError();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds a new listener for each request. The context goes to the ServiceErrorListener base,
     * and the super calls keep the base handling in place before the local steps run.
     */
    private ServiceErrorListener createEnrollErrorListener(final Context ctx) {
        return new ServiceErrorListener(ctx) {
            @Override
            public void onErrorStatus(int statusCode) {
                super.onErrorStatus(statusCode);

                // Failure is reported to both AnswerWrapper and AnalyticsTracker before the view
                // shows the error, so it is recorded even when the view is null.
                AnswerWrapper.CustomEvent("BB_INTERSTITIALPAGE_ENROLLNOW_FAILURE");

                Map<String, String> analyticsData = new HashMap<>();
                analyticsData.put("app.peltano.type", "Budget Billing : Enrollment from Interstitial Failure");
                AnalyticsTracker.trackEventWithSuffix("app.peltano", analyticsData);

                if (view != null) {
                    view.showEnrollError();
                }
            }

            @Override
            public void onBeforeError() {
                super.onBeforeError();

                // Clears the progress shown by enroll.
                view.hideProgress();
            }
        };
    }

    private final Response.Listener<JSONObject> noThanksListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject bbNothanksJSon) {

            view.hideProgress();
            try {
                Gson gson = new Gson();

                // The parsed reply is not read afterwards. A body that fails to parse throws into
                // the catch below, and then none of the CCIN, analytics or view steps run.
                ResponseBBNothanks responseBBNothanks = gson.fromJson(bbNothanksJSon.toString(), ResponseBBNothanks.class);

                final String contractAccountStr;
                if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {
                    contractAccountStr = accountDetails.getAccountNumber();
                } else {
                    contractAccountStr = accountDetails.getContractAccountId();
                }

                AppUtil.startCcinService((PeltaNo) view, "BBSO", "BB MODAL",
                        "<NORTHWIND BUDGET BILLING DECLINED ON INTERSTITIAL PAGE>",
                        "<USER ID>", contractAccountStr);

                Map<String, String> analyticsData = new HashMap<>();
                analyticsData.put("app.peltano.type", "Budget Billing : No thanks Interstitial Success");
                AnalyticsTracker.trackEventWithSuffix("app.peltano", analyticsData);

                AnswerWrapper.CustomEvent("BB_NoTHANKS_SUCCESS");

                // A decline also reports the account through onEnrolledAccount before the
                // no-thanks message is shown.
                view.onEnrolledAccount(contractAccountStr);
                view.showNoThanksSuccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private ServiceErrorListener createNoThanksErrorListener(final Context ctx) {
        return new ServiceErrorListener(ctx) {
            @Override
            public void onErrorStatus(int statusCode) {
                super.onErrorStatus(statusCode);

                // Reuses showEnrollError for the decline failure, so both flows share one error
                // display.
                Map<String, String> analyticsData = new HashMap<>();
                analyticsData.put("app.peltano.type", "Budget Billing : No thanks Interstitial Failure");
                AnalyticsTracker.trackEventWithSuffix("app.peltano", analyticsData);

                AnswerWrapper.CustomEvent("BB_NoTHANKS_FAILURE");

                if (view != null) {
                    view.showEnrollError();
                }
            }

            @Override
            public void onBeforeError() {
                super.onBeforeError();

                if (view != null) {
                    view.hideProgress();
                }
            }
        };
    }

    /**
     * The view is cast to PeltaNo for contexts and CCIN calls, so it must be that activity.
     * crossSell is read only on the FPL paths.
     */
    public PeltaNoInterstitialPresenter(PeltaNoView view, AccountDetails accountDetails, ResponseBBCrossSell crossSell) {
        this.view = view;
        this.accountDetails = accountDetails;
        this.crossSell = crossSell;
        // One requester is created for each presenter.
        requester = new PeltaNoRequester();
    }

    public void enroll() {

        // With a null view nothing is sent and progress is not shown.
        if (view != null) {
            view.showProgress();
            if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {

                final String contractAccountStr = accountDetails.getAccountNumber();

                RequestBBEnrollment request = new RequestBBEnrollment();
                // The channel is "WEB", the requester is "WEB CUSTOMER", and the estimated amount
                // is taken from crossSell. The EMB and email-updated flags are always false, and
                // the EMB offer is always an empty string.
                request.setChannel("WEB");
                request.setAccountNumber(contractAccountStr);

                RequestBBEnrollment.EmailAddress emailAddressReq = new RequestBBEnrollment.EmailAddress();
                emailAddressReq.setValue(accountDetails.getInformationProfile().getEmailAddress());
                request.setEmailAddress(emailAddressReq);
                request.setRequestedBy("WEB CUSTOMER");

                RequestBBEnrollment.Data data = new RequestBBEnrollment.Data();
                data.setEstimatedBBAmount(crossSell.getData().getBbAmt());
                data.setEmbAccepted(false);
                data.setEmbOffer("");
                data.setEmailAddressUpdated(false);

                request.setData(data);

                // Request id 0 tells PeltaNoRequester to strip "enrolled" from the data block on
                // this path.
                requester.sendEnrollment(0, (PeltaNo) view, request, contractAccountStr,
                        enrollListener, createEnrollErrorListener((PeltaNo) view));
            } else {
                final String contractAccountStr = accountDetails.getContractAccountId();

                RequestBBEnrollmentGulf request = new RequestBBEnrollmentGulf();
                // contractID is filled from getAccountNumber and accountNumber from
                // getContractAccountId. Request type "IE" is the only field that differs from the
                // body that noThanks builds on this path.
                request.setEnrolled(accountDetails.isBblEnrolled());
                request.setRequestType("IE");
                request.setAutoSolicit(accountDetails.isBbAutoSolicitStatus());
                request.setEmail(accountDetails.getInformationProfile().getEmailAddress());
                request.setContractID(accountDetails.getAccountNumber());
                request.setAccountNumber(contractAccountStr);
                request.setBbAmount(accountDetails.getBbAmount());
                request.setActualBilledAmt(accountDetails.getActualBilledAmt());

                requester.sendEnrollment(0, (PeltaNo) view, request, contractAccountStr,
                        enrollListener, createEnrollErrorListener((PeltaNo) view));
            }
        }

    }

    public void noThanks() {

        if (view != null) {
            view.showProgress();
            if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {

                final String contractAccountStr = accountDetails.getAccountNumber();

                RequestBBNothanks request = new RequestBBNothanks();
                request.setChannel("WEB");
                RequestBBNothanks.BudgetBillPreferenceData budgetBillPreferenceData = new RequestBBNothanks.BudgetBillPreferenceData();
                budgetBillPreferenceData.setAccountNumber(contractAccountStr);
                // Declining is sent as bbEnrolled "N" with the bill offer flag turned off for that
                // account.
                budgetBillPreferenceData.setBbEnrolled("N");
                budgetBillPreferenceData.setShowBBBillOffer(false);

                RequestBBNothanks.Data data = new RequestBBNothanks.Data();
                data.setBudgetBillPreferenceData(budgetBillPreferenceData);

                request.setData(data);

                requester.sendNoThanks((PeltaNo) view, request, contractAccountStr,
                        noThanksListener, createNoThanksErrorListener((PeltaNo) view));
            } else {
                final String contractAccountStr = accountDetails.getContractAccountId();

                RequestBBEnrollmentGulf request = new RequestBBEnrollmentGulf();
                request.setEnrolled(accountDetails.isBblEnrolled());
                // The same RequestBBEnrollmentGulf body as enroll builds, with request type "ID"
                // instead of "IE". It goes through sendNoThanks, so it reaches the decline
                // endpoint.
                request.setRequestType("ID");
                request.setAutoSolicit(accountDetails.isBbAutoSolicitStatus());
                request.setEmail(accountDetails.getInformationProfile().getEmailAddress());
                request.setContractID(accountDetails.getAccountNumber());
                request.setAccountNumber(contractAccountStr);
                request.setBbAmount(accountDetails.getBbAmount());
                request.setActualBilledAmt(accountDetails.getActualBilledAmt());

                requester.sendNoThanks((PeltaNo) view, request, contractAccountStr,
                        noThanksListener, createNoThanksErrorListener((PeltaNo) view));


            }
        }
    }

    /**
     * The view is not null-checked here, unlike in enroll and noThanks, so the caller must supply
     * a non-null view.
     */
    public void populateAmounts() {
        String contractAccountStr;

        if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {
            contractAccountStr = accountDetails.getAccountNumber();

            // For "FPL" both amounts come from crossSell. For other types the electric amount is
            // the actual billed amount and the budget amount comes from accountDetails.
            double eleAmt = crossSell.getData().getEleAmt();
            view.setEleAmount(eleAmt);

            double bbAmt = crossSell.getData().getBbAmt();
            view.setBbAmount(bbAmt);
        } else {
            contractAccountStr = accountDetails.getContractAccountId();

            double eleAmt = accountDetails.getActualBilledAmt();
            view.setEleAmount(eleAmt);

            double bbAmt = accountDetails.getBbAmount();
            view.setBbAmount(bbAmt);
        }

        // Set after both amounts, using the same user-type rule for the account id as every other
        // path.
        view.setAccountNumber(contractAccountStr);

    }


}
