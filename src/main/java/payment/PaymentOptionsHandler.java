/*
 * Drives the pay-bill flow for one account shown in a fragment. The account's eligibility and
 * enrollment flags decide whether it opens the add-bank screen, opens an exception screen, or
 * calls the payment options service. The service answer is then routed to a payment, review,
 * update-bank or exception activity, sometimes after a budget billing cross-sell call. Separately
 * it loads budget billing details and opens the enrollment or exception screen. Each network step
 * first checks that the network is available, and the budget-bill and cross-sell calls also
 * require an attached fragment; those two share the progressDialog field, while the payment
 * options call uses its own local dialog.
 */
package payment;

import app.reports.CrossSellRequest;
import app.reports.ResultCallback;
import app.res.R;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.RequestBBCrossSell;
import com.ixsanor.fpl.network.responsepojos.ResponseBudgetBillDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.network.responsepojos.ResponsePaymentOptions;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseBBCrossSell;
import com.ixsanor.fpl.presentation.budget_billing.enrollment.PeltaNoEnrollmentActivity;
import com.ixsanor.fpl.uimodule.billing.activity.BillingExceptionActivity;
import com.ixsanor.fpl.uimodule.billing.activity.PeltaNo;
import com.ixsanor.fpl.uimodule.billing.activity.PaymentActivity;
import com.ixsanor.fpl.uimodule.billing.activity.PaymentUpdateBankActivity;
import com.ixsanor.fpl.uimodule.billing.activity.ReviewPaymentActivity;
import com.ixsanor.fpl.uimodule.billing.activity.presentation.PeltaNoExceptionActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles the "Pay Online" payment options flow (payment options, budget billing
 * cross-sell) and the loading of budget billing details.
 */
public class PaymentOptionsHandler {

    /**
     * callPaymentOptionsService casts this to FragmentActivity for its fragment manager, so
     * callers must pass an activity context.
     */
    private final Context context;
    /**
     * Host fragment: its attachment gates most actions, its fragment manager hosts the progress
     * dialogs, and screens started for result with request code 50 report back to it.
     */
    private final Fragment fragment;
    /**
     * Its flags choose the branch in startPayOnline and in the payment options routing; it is
     * passed to each payment and enrollment screen as ACCOUNT_DETAILS.
     */
    private final AccountDetails account;
    /**
     * Forwarded only to the budget billing enrollment screen, as ACCOUNT_DETAILS_LIST.
     */
    private final ResponseLoginData loginData;
    /**
     * Forwarded only to the enrollment screen, as PAGER_POSITION.
     */
    private final int pagerPosition;
    /**
     * Shared dialog for the budget-bill and cross-sell requests. Null means none is tracked, and
     * showProgressDialog creates one only when it is null, so overlapping calls reuse a single
     * dialog until hideProgressDialog clears it.
     */
    private CustomProgressDialog progressDialog;

    // Dismisses the alert dialog it is set on.
    private final CustomDialogFragment.CustomDialogFragmentListener dialogListener =
            DialogFragment::dismissAllowingStateLoss;

    /**
     * Only stores the collaborators; no request runs until a public method is called.
     */
    public PaymentOptionsHandler(Context context, Fragment fragment, AccountDetails account, ResponseLoginData loginData, int pagerPosition) {
        this.context = context;
        this.account = account;
        this.fragment = fragment;
        this.loginData = loginData;
        this.pagerPosition = pagerPosition;
    }

    // ─── Public API ──────────────────────────────────────────────────────────

    /**
     * Main entry point: initiates the "Pay Online" payment options flow.
     */
    public void startPayOnline() {
        // Any exception in the eligibility checks or intent building falls to the catch below,
        // which opens the same not-eligible exception screen.
        try {
            if (context == null)
                return;
            // Returns silently for a detached fragment, so no screen is opened from a stale host.
            if (fragment == null || fragment.getActivity() == null || !fragment.isAdded())
                return;
            // Eligible and enrolled goes straight to the payment options call, eligible but not
            // enrolled goes to add a bank first, and not eligible shows the exception screen.
            if (account.isPayonlineProgrameligible() && isPayOnlineEnrolled()) {
                // false means the bank was not just enrolled, so a successful answer is routed by
                // balance rather than to the update-bank screen.
                callPaymentOptionsService(account.getAccountNumber(), false);
            } else if (account.isPayonlineProgrameligible()) {
                openAddBankScreen();
            } else {
                if (fragment.getActivity() != null) {
                    Intent intent = new Intent(context, BillingExceptionActivity.class);
                    // The message is looked up by text key, with the bundled string resource
                    // passed alongside it.
                    intent.putExtra("PAY_BILL_EXCEPTION_MESSAGE",
                            AppUtil.getMobileText(context, "POL_notEligiblepage_notEligibleForOnlinePaymentMessage",
                                    context.getResources().getString(R.string.line_pay_pol_noteligible_notEligableforonlinepaymentmessage)));
                    // true enables the extra button on the exception screen, which uses the
                    // pay-bill web link set next.
                    intent.putExtra("PAY_BILL_EXCEPTION_SHOW_FPL_BTN", true);
                    intent.putExtra("PAY_BILL_EXCEPTION_NAVIGATION_URL", URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            if (fragment.getActivity() != null) {
                Intent intent = new Intent(context, BillingExceptionActivity.class);
                intent.putExtra("PAY_BILL_EXCEPTION_MESSAGE",
                        AppUtil.getMobileText(context, "POL_notEligiblepage_notEligibleForOnlinePaymentMessage",
                                context.getResources().getString(R.string.line_pay_pol_noteligible_notEligableforonlinepaymentmessage)));
                intent.putExtra("PAY_BILL_EXCEPTION_SHOW_FPL_BTN", true);
                intent.putExtra("PAY_BILL_EXCEPTION_NAVIGATION_URL", URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
                context.startActivity(intent);
            }
        }
        // Reached after the branches or the catch, but not after the early returns above, so no
        // tap event is logged for a null context or detached fragment.
        AnswerWrapper.CustomEvent("PAY_BILL_BUTTON", "pol", "paybill-tapped");
    }

    /**
     * Loads budget billing details from endpoint 45.
     */
    public void loadBudgetBillDetails(final boolean peltaNoLander) {
        // Returns quietly without an attached host, because both the result and the error screen
        // are started through the fragment.
        if (context == null || fragment == null || fragment.getActivity() == null)
            return;
        if (!fragment.isAdded())
            return;

        if (!AppUtil.isNetworkAvailable(context)) {
            AppUtil.showNoNetworkDialog(fragment.getFragmentManager(), fragment.getActivity());
            return;
        }

        HashMap<String, String> header = new HashMap<>();
        String accountId;
        int requestMethod;

        // The user type picks the identifier, the headers and the HTTP method. The first type uses
        // the account number, session headers and GET; any other type uses the contract account
        // id, auth headers and PUT.
        if (AppWidePreferences.getUserType(FPLApplication.getAppContext())
                .equals("FPL")) {
            accountId     = account.getAccountNumber();
            AppUtil.putSessionHeaders(header, context);
            requestMethod = 0; // GET
        } else {
            accountId     = account.getContractAccountId();
            AppUtil.putAuthHeaders(header, context);
            requestMethod = 2; // PUT
        }

        // The endpoint URL is a format string whose one placeholder is filled with the chosen
        // account id.
        final String requestUrl = String.format(ServiceUrls.resolveEndpointUrl(45), accountId);
        // The same empty JSON body is sent for both methods.
        JSONObject emptyBody = new JSONObject();

        // Shown before the request is queued; both the success and the error handler hide it.
        showProgressDialog();

        Request billingDetailsRequest = new JsonBodyRequest(
                header,
                requestMethod,
                requestUrl,
                emptyBody,
                response -> handleBudgetBillDetails(peltaNoLander, (JSONObject) response),
                error -> handleBudgetBillError(error)
        );
        // Volley policy with a 60-second timeout, zero retries and a backoff multiplier of 1, so a
        // slow server yields one error instead of a repeated call.
        billingDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000, 0, 1.0f));

        // Queued through the shared helper with an empty tag; the answer arrives later on the
        // lambdas above.
        ServiceRequestHelper.execute(context, billingDetailsRequest, "", requestUrl);
    }

    /**
     * Calls the payment options service (endpoint 5) and opens the matching payment screen.
     */
    public void callPaymentOptionsService(String accountId, final boolean isBankEnrolled) {
    	// Only context is checked here, not the fragment, because the answer is shown through
    	// activities started from context.
    	if(context == null) {
    		return;
    	}
        if (!AppUtil.isNetworkAvailable(context)) {
            AppUtil.showNoNetworkDialog(((FragmentActivity) context).getSupportFragmentManager(), context);
            return;
        }
        // A local dialog separate from the progressDialog field, so showProgressDialog and
        // hideProgressDialog never touch it; handleResponse or onBeforeError dismisses it.
        final CustomProgressDialog progressDialog = new CustomProgressDialog();

        final HashMap<String, String> header = new HashMap<>();
        AppUtil.putSessionHeaders(header, context);
        String url =null;
        // The request is a POST, so it carries a small fixed JSON body; nothing in it comes from
        // the account.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("placeholderKey", "placeholderValue");
        String stringData = jsonObject.toString();

        // This comparison ignores case. The first user type uses the accountId argument, while
        // other types ignore that argument and use the account's contract account id.
        if(AppWidePreferences.getUserType(context).equalsIgnoreCase("FPL")){
            url = String.format(ServiceUrls.resolveEndpointUrl(5), accountId);
            AppUtil.putSessionHeaders(header,context);
        }else{
            url = String.format(ServiceUrls.resolveEndpointUrl(5), account.getContractAccountId());
            AppUtil.putAuthHeaders(header,context);
        }

        // Final copy so the error listener can put the URL into the reported service error.
        final String requestUrl = url;
        try {
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 0, 1F);
            // JwtJsonRequest parses the answer into ResponsePaymentOptions, and onResponse below
            // casts it back before routing.
            Request paymentOptionsRequest = new JwtJsonRequest(stringData,
                    url, ResponsePaymentOptions.class, 1 /* POST */,
                    header, new Response.Listener() {
                // A non-null messages list means the service reported a problem; otherwise the
                // balance fields choose the next screen.
                public void handleResponse(final ResponsePaymentOptions responsePaymentOptions) {
                    progressDialog.dismissCustomProgressDialog(context);
                    try {
                        // Only the first message is read; if its type is not ERROR, no screen
                        // opens and no analytics event fires.
                        if (responsePaymentOptions.getMessages() != null) {
                            if (responsePaymentOptions.getMessages().get(0).getMessageType().equals("ERROR")) {
                                String messageCode = responsePaymentOptions.getMessages().get(0).getMessageCode();
                                String message = responsePaymentOptions.getMessages().get(0).getMessage();

                                // The code is switched on only when both code and text are
                                // non-empty. Otherwise the text alone, or a fallback server
                                // message when the text is empty too, goes to the exception
                                // screen.
                                if (messageCode != null && !messageCode.isEmpty() && message != null && !message.isEmpty()) {
                                    switch (messageCode) {
                                        // These codes open the exception screen with the service's
                                        // message and its extra button enabled.
                                        case "5834":
                                        case "5835":
                                        case "5847":
                                        case "5830":
                                            showBillingExceptionWithUrl(message, true, URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
                                            break;
                                        // These codes keep the user on the current screen and show
                                        // an alert with the service message, which dialogListener
                                        // dismisses.
                                        case "7860":
                                        case "5848":
                                            CustomDialogFragment dialogFragment = new CustomDialogFragment();
                                            dialogFragment.setTitle(context.getResources().getString(R.string.line_pay_paymentoptions_erroralerttitle));
                                            dialogFragment.setButtonText(context.getResources().getString(R.string.line_pay_paymentopt_okbtn));
                                            dialogFragment.setCustomDialogFragmentListener(dialogListener);
                                            dialogFragment.setBody(message);
                                            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(dialogFragment, "alert").commitAllowingStateLoss();
                                            break;
                                        // This code swaps the service text for the
                                        // invalid-routing-number text and opens the exception
                                        // screen without a web link.
                                        case "5220":
                                            String routingNumberErrorMsg = AppUtil.getMobileText(context, "AddBank_validation_routingNumberInvalid", context.getResources().getString(R.string.line_pay_paymentoption_routing_error));
                                            showBillingExceptionMessage(routingNumberErrorMsg, false);
                                            break;
                                        // Any other code shows the service message with the extra
                                        // button disabled.
                                        default:
                                            showBillingExceptionWithUrl(message, false, URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
                                            break;
                                    }
                                } else if (message != null && !message.isEmpty()) {
                                    showBillingExceptionWithUrl(message, false, URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
                                } else {
                                    showBillingExceptionWithUrl(AppUtil.getMobileText(context, "POL_serverError_DB2SystemExceptionMsg", context.getResources().getString(R.string.payment_confirm_not_available)), false, URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
                                }
                                // Logged for every ERROR message, fallback cases included, with
                                // the raw message and code, either of which may be null.
                                AnswerWrapper.CustomEvent("PAYMENT_OPTION_FAILED", "paymentoption-errormessage", message, "paymentoption-errorcode", messageCode);

                            }
                        } else {
                            // Right after bank enrollment the balance routing is skipped and the
                            // update-bank screen opens instead.
                            if (!isBankEnrolled) {
                                // Order matters: a past-due balance wins, then a scheduled future
                                // payment, then a current balance, then a zero or negative current
                                // amount. For example, past due 0 with no future payment and a
                                // current amount of 80.00 reaches the cross-sell check, while past
                                // due 0 with a current amount of 0 opens the payment screen
                                // directly.
                                if (responsePaymentOptions.getResponsePaymentOptions().getPastDueAmount() > 0.0) {
                                    openPaymentScreen(responsePaymentOptions);
                                } else if (responsePaymentOptions.getResponsePaymentOptions().isFuturePaymentExists()){
                                    openPaymentScreen(responsePaymentOptions);
                                } else if (responsePaymentOptions.getResponsePaymentOptions().getPastDueAmount() <= 0.0 && responsePaymentOptions.getResponsePaymentOptions().getCurrentAmount() > 0.0) {
                                	// This check is case-sensitive, unlike the URL choice above,
                                	// so a user type in another case takes the else branch.
                                	if (AppWidePreferences.getUserType(context).equals("FPL")){
                    	        		String accNo = account.getAccountNumber();
                    	        		// Cross-sell is requested only when the account is
                    	        		// budget-bill eligible, auto-solicit is on, its status is
                    	        		// NOTENROLLED in any case, and the application's enrolled
                    	        		// set lacks this account number. The cross-sell answer
                    	        		// then picks the payment or the review screen.
                    	        		if (account.isBblEligibleActual() && account.isBbAutoSolicitStatus() && account.getBbEnrollStatus().equalsIgnoreCase("NOTENROLLED") && !((FPLApplication)(context.getApplicationContext())).getEnrolledAccounts().contains(accNo)) {
                    	        			requestCrossSell("POL",account,responsePaymentOptions,accNo);
                    	        		} else {
                    	        			openReviewPayment(responsePaymentOptions);
                    	        		}
                    	        	} else {
                    	        		String contractAccNo = account.getContractAccountId();
                    	        		// No cross-sell call is made for other user types: when
                    	        		// the same conditions and isBblEligible all hold, the
                    	        		// account's budget bill amount is written into the options
                    	        		// and the payment screen opens.
                    	        		if (account.isBblEligibleActual() && account.getBbEnrollStatus().equalsIgnoreCase("NOTENROLLED") && !((FPLApplication)(context.getApplicationContext())).getEnrolledAccounts().contains(contractAccNo) && account.isBblEligible() && account.isBbAutoSolicitStatus()) {
                                            responsePaymentOptions.getResponsePaymentOptions().setShowBudgetBill(true);
                                            responsePaymentOptions.getResponsePaymentOptions().setBudgetBill(account.getBbAmount());
                                            openPaymentScreen(responsePaymentOptions);
                                        } else {
                                        	openReviewPayment(responsePaymentOptions);
                                        }
                                    }
                                } else if (responsePaymentOptions.getResponsePaymentOptions().getCurrentAmount() <= 0.0) {
                                    openPaymentScreen(responsePaymentOptions);
                                }
                                // Fires after the balance routing, on the path that was not just
                                // bank-enrolled.
                                AnswerWrapper.CustomEvent("PAYMENT_OPTION_SUCCESS", "paymentoption-sucess", "paymentoption-sucess");
                                // Application process started event
                                HashMap<String, String> eventParamsMap = new HashMap<>();
                                eventParamsMap.put("app.process.name", "Pay Online Payment");
                                eventParamsMap.put("app.start", "1");
                                AnalyticsTracker.trackEventWithSuffix("app.start", eventParamsMap);
                            } else {
                                openPaymentUpdateBank(responsePaymentOptions);
                            }
                        }
                    } catch (Exception e) {
                        // A routing exception is logged, and the parsed answer is serialized and
                        // reported; no screen opens, and the dialog was already dismissed before
                        // the try.
                        AppLog.logVerboseWithTag(this.getClass().getName(), "callPaymentOptionsService ", e.toString());
                        ErrorReporter.setUserData(this.getClass().toString(), e.toString());
                        String response = new Gson().toJson(responsePaymentOptions);
                        ErrorReporter.reportMetric(response);
                    }
                }

                @Override
                public void onResponse(Object response) {
                    // The listener is untyped here, so this cast relies on JwtJsonRequest
                    // delivering the ResponsePaymentOptions it was asked for.
                    handleResponse((ResponsePaymentOptions) response);
                }
            }, new ServiceErrorListener(context) {
                @Override
                public void onBeforeError() {
                    // Runs before the status callback, so the dialog is gone before the exception
                    // screen opens; a failed dismiss is only printed.
                    try {
                        progressDialog.dismissCustomProgressDialog(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorStatus(int statusCode) {
                    try {
                        if (statusCode == 500) {
                            showBillingExceptionWithUrl(AppUtil.getServerErrorMessage(context), false, URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
                        } else {
                            showBillingExceptionWithUrl(AppUtil.getServerErrorMessage(context), false, URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
                        }
                        // Every error status, 500 or not, shows the generic server message; for
                        // example, a 503 is reported as the URL followed by "::503".
                        ErrorReporter.reportServiceError("Paymentoption " + " " + requestUrl + "::" + statusCode);
                        ErrorReporter.reportError(new CustomException("Payment Option Error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, false);

            // Set after the request is built and before the dialog is added below.
            progressDialog.setCancelable(false);
            paymentOptionsRequest.setRetryPolicy(retryPolicy);

            // The request is queued before the dialog is added, and the dialog is added only when
            // the fragment has a manager.
            ServiceRequestHelper.execute(context,paymentOptionsRequest, "PAYMENT_OPTIONS",url);

            if (fragment != null && fragment.getFragmentManager() != null){
                fragment.getFragmentManager().beginTransaction().add(progressDialog, "ProgressDialog").commitAllowingStateLoss();

            }
        }catch (Exception e){
            AppLog.logVerboseWithTag(this.getClass().getName(), "callPaymentOptionsService ", e.toString());
        }
    }

    /**
     * The account's own flag wins. Otherwise the application-wide map is read, keyed by account
     * number for the first user type and by contract account id for others; Boolean.TRUE.equals
     * makes a missing or null entry count as not enrolled.
     */
    private boolean isPayOnlineEnrolled() {
        if (account.isPayonlineProgramenrolled())
            return true;

        // A null context or a null map counts as not enrolled.
        if (context == null || ((FPLApplication) (context.getApplicationContext())).getPayEnrolledMap() == null)
            return false;
        else {
            if (AppWidePreferences.getUserType(context).equals("FPL"))
                return Boolean.TRUE.equals(((FPLApplication) (context.getApplicationContext())).getPayEnrolledMap().get(account.getAccountNumber()));
            else
                return Boolean.TRUE.equals(((FPLApplication) (context.getApplicationContext())).getPayEnrolledMap().get(account.getContractAccountId()));
        }
    }

    /**
     * Builds a cross-sell request from the account and posts it. The POL channel continues the
     * payment flow and INTER opens the PeltaNo screen; only POL is passed from this class.
     */
    private void requestCrossSell(final String channel, final AccountDetails accountDetails, final ResponsePaymentOptions options, String accNo) {
        if (context == null || fragment == null || fragment.getActivity() == null)
            return;
        if (!fragment.isAdded())
            return;
        if (!AppUtil.isNetworkAvailable(context)) {
            AppUtil.showNoNetworkDialog(fragment.getFragmentManager(), fragment.getActivity());
            return;
        }
        // Uses the shared dialog, which onError and onSuccess hide.
        showProgressDialog();
        String requestUrl = ServiceUrls.resolveEndpointUrl(39);
        requestUrl = String.format(requestUrl, accNo);

        RequestBBCrossSell requestBBCrossSell = new RequestBBCrossSell();
        requestBBCrossSell.setChannel(channel);
        requestBBCrossSell.setAccountNumber(accNo);
        requestBBCrossSell.setBbAutoSolicitStatus(accountDetails.isBbAutoSolicitStatus());
        requestBBCrossSell.setBbStatus(accountDetails.getBbEnrollStatus());
        requestBBCrossSell.setCashOnlyFlag(accountDetails.isCashOnlyFlag());
        requestBBCrossSell.setBalance(accountDetails.getActualBalance());
        requestBBCrossSell.setPastDueAmt(accountDetails.getPastDueAmt());
        requestBBCrossSell.setRateCode(accountDetails.getRateCode());

        // Only a Y/N flag for whether an email exists is sent, not the address itself: Y when it
        // is non-null and non-empty, otherwise N.
        if ((accountDetails.getInformationProfile().getEmailAddress() != null) && (!(accountDetails.getInformationProfile().getEmailAddress().isEmpty()))) {
            requestBBCrossSell.setEmailAddress("Y");
        } else {
            requestBBCrossSell.setEmailAddress("N");
        }


        requestBBCrossSell.setResCust62Plus(accountDetails.isPlus62Flag());
        requestBBCrossSell.setStatus(accountDetails.getStatus());
        requestBBCrossSell.setRequestedBy("WEB CUSTOMER");

        new CrossSellRequest(context, requestUrl, requestBBCrossSell, new ResultCallback() {
            @Override
            public void onError(String message, int resultCode) {
                // For POL an error falls back to the review screen, so the payment goes on without
                // the budget bill offer.
                hideProgressDialog();
                if (channel.equalsIgnoreCase("INTER")) {

                } else if (channel.equalsIgnoreCase("POL")) {
                    openReviewPayment(options);
                }
            }

            @Override
            public void onSuccess(String message, Object data) {
                hideProgressDialog();
                try {
                    // data is turned into a string and parsed with Gson; a parse failure or null
                    // data is caught and only logged, and no screen opens.
                    ResponseBBCrossSell response = new Gson().fromJson(data.toString(), ResponseBBCrossSell.class);
                    if (channel.equalsIgnoreCase("INTER")) {
                        if (response.getData().isEligibleForPeltaNo()) {
                            Intent intent = new Intent(context.getApplicationContext(), PeltaNo.class);
                            intent.putExtra("ACCOUNT_DETAILS", accountDetails);
                            intent.putExtra("CROSSSELLDETAILS", response);
                            // Started through the fragment with request code 50, so the result
                            // returns to the fragment.
                            fragment.startActivityForResult(intent, 50);
                        } else {

                        }
                    } else if (channel.equalsIgnoreCase("POL")) {
                        // If eligible, the offered budget bill amount is written into the options
                        // so the payment screen shows it; if not, the flow goes to review.
                        if (response.getData().isEligibleForPeltaNo()) {
                            options.getResponsePaymentOptions().setShowBudgetBill(true);
                            options.getResponsePaymentOptions().setBudgetBill(response.getData().getBbAmt());
                            openPaymentScreen(options);
                        } else {
                            openReviewPayment(options);
                        }
                    }
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Opens review with a pay-today payment filled in: the bank account number, the current
     * account balance and the MF date formatted for display.
     */
    private void openReviewPayment(ResponsePaymentOptions responsePaymentOption) {
        if (context == null || fragment.getActivity() == null)
            return;
        Intent openReviewPaymentIntent = new Intent(context, ReviewPaymentActivity.class);
        openReviewPaymentIntent.putExtra("ACCOUNT_DETAILS", account);
        openReviewPaymentIntent.putExtra("PAYMENT_OPTIONS_DATA", responsePaymentOption);
        openReviewPaymentIntent.putExtra("SELECTED_BANK_ACCOUNT", responsePaymentOption.getResponsePaymentOptions().getBankInformation().getBankAccountNumber());
        openReviewPaymentIntent.putExtra("SELECTED_AMOUNT", responsePaymentOption.getResponsePaymentOptions().getCurrentAccountBalance());
        openReviewPaymentIntent.putExtra("SELECTED_PAYMENT_DATE", AppUtil.formatIsoDateToDisplay(responsePaymentOption.getResponsePaymentOptions().getMfDate()));
        openReviewPaymentIntent.putExtra("BACK_SCREEN", "HOME_SCREEN");
        openReviewPaymentIntent.putExtra("PAY_TODAY", true);
        context.startActivity(openReviewPaymentIntent);
    }

    /**
     * Opens the payment screen in its select-payment mode, carrying the account and the full
     * options answer.
     */
    private void openPaymentScreen(ResponsePaymentOptions responsePaymentOption) {
        if (context == null || fragment.getActivity() == null)
            return;
        Intent openPaymentIntent = new Intent(context, PaymentActivity.class);
        openPaymentIntent.putExtra("CALLING_SCREEN", "SELECT_PAYMENT_SCREEN");
        openPaymentIntent.putExtra("ACCOUNT_DETAILS", account);
        openPaymentIntent.putExtra("PAYMENT_OPTIONS_DATA", responsePaymentOption);
        openPaymentIntent.putExtra("BACK_SCREEN", "HOME_SCREEN");
        context.startActivity(openPaymentIntent);
    }

    /**
     * Carries the same extras as openPaymentScreen but opens the update-bank screen, used when the
     * call follows bank enrollment.
     */
    private void openPaymentUpdateBank(ResponsePaymentOptions responsePaymentOption) {
        if (context == null || fragment.getActivity() == null)
            return;
        Intent openPaymentIntent = new Intent(context, PaymentUpdateBankActivity.class);
        openPaymentIntent.putExtra("CALLING_SCREEN", "SELECT_PAYMENT_SCREEN");
        openPaymentIntent.putExtra("ACCOUNT_DETAILS", account);
        openPaymentIntent.putExtra("PAYMENT_OPTIONS_DATA", responsePaymentOption);
        openPaymentIntent.putExtra("BACK_SCREEN", "HOME_SCREEN");
        context.startActivity(openPaymentIntent);
    }

    /**
     * Checks only context, so it can still open from network callbacks after the fragment
     * detaches; the other screen helpers also require an attached fragment.
     */
    private void showBillingExceptionWithUrl(String exceptionMsg, boolean isFplBtnActive, String navigatioUrl) {
        if (context == null)
            return;
        Intent intent = new Intent(context, BillingExceptionActivity.class);
        intent.putExtra("PAY_BILL_EXCEPTION_MESSAGE", exceptionMsg);
        intent.putExtra("PAY_BILL_EXCEPTION_SHOW_FPL_BTN", isFplBtnActive);
        intent.putExtra("PAY_BILL_EXCEPTION_NAVIGATION_URL", navigatioUrl);
        context.startActivity(intent);
    }

    /**
     * Opens the same exception screen without a navigation URL extra; used for the routing-number
     * error.
     */
    private void showBillingExceptionMessage(String exceptionMsg, boolean isFplBtnActive) {
        if (context == null || fragment.getActivity() == null)
            return;
        Intent intent = new Intent(context, BillingExceptionActivity.class);
        intent.putExtra("PAY_BILL_EXCEPTION_MESSAGE", exceptionMsg);
        intent.putExtra("PAY_BILL_EXCEPTION_SHOW_FPL_BTN", isFplBtnActive);
        context.startActivity(intent);
    }

    /**
     * Opens the payment screen in its add-bank mode without payment options data, since no service
     * call has been made yet.
     */
    private void openAddBankScreen() {
        if (context == null || fragment.getActivity() == null)
            return;
        Intent addBankIntent = new Intent(context, PaymentActivity.class);
        addBankIntent.putExtra("CALLING_SCREEN", "ADD_BANK_SINGLE_SCREEN");
        addBankIntent.putExtra("ACCOUNT_DETAILS", account);
        addBankIntent.putExtra("BACK_SCREEN", "HOME_SCREEN");
        context.startActivity(addBankIntent);
    }

    /**
     * Creates and adds the dialog only when none is tracked and the host activity is not
     * finishing.
     */
    private void showProgressDialog() {
        if (context != null && fragment != null) {
            if (fragment.getActivity() == null)
                return;
            if (!fragment.getActivity().isFinishing()) {
                if (progressDialog == null) {
                    progressDialog = new CustomProgressDialog();
                    progressDialog.setCancelable(false);
                    if (fragment.getFragmentManager() != null)
                        fragment.getFragmentManager().beginTransaction().add(progressDialog, "ProgressDialog").commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Dismisses the dialog and clears the field so the next showProgressDialog creates a new one;
     * if the activity is finishing, the field is left as it is.
     */
    private void hideProgressDialog() {
        if (fragment == null || fragment.getActivity() == null)
            return;
        if (!(fragment.getActivity()).isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismissCustomProgressDialog(context);
                progressDialog = null;
            }
        }
    }

    /**
     * Non-null data opens the enrollment screen for result with request code 50 and the lander
     * flag, while missing data or a parse failure opens the PeltaNo exception screen. A null
     * response only hides the dialog.
     */
    private void handleBudgetBillDetails(final boolean peltaNoLander, JSONObject response) {
        hideProgressDialog();
        if (response != null) {
            try {
                ResponseBudgetBillDetails responseBudgetBillDetails = new Gson().fromJson(response.toString(), ResponseBudgetBillDetails.class);
                if (responseBudgetBillDetails != null && responseBudgetBillDetails.getData() != null) {
                    Intent intent = new Intent(context, PeltaNoEnrollmentActivity.class);
                    intent.putExtra("ACCOUNT_DETAILS", account);
                    intent.putExtra("ACCOUNT_DETAILS_LIST", loginData);
                    intent.putExtra("PAGER_POSITION", pagerPosition);
                    intent.putExtra("peltaNo", responseBudgetBillDetails);
                    intent.putExtra("budget_billing_lander", peltaNoLander);
                    fragment.startActivityForResult(intent, 50);
                } else {
                    fragment.startActivity(new Intent(context, PeltaNoExceptionActivity.class));
                }
            } catch (Exception e) {
                fragment.startActivity(new Intent(context, PeltaNoExceptionActivity.class));
            }
        }
    }

    /**
     * Any Volley error, whatever its status, hides the dialog and opens the PeltaNo exception
     * screen.
     */
    private void handleBudgetBillError(VolleyError error) {
        hideProgressDialog();
        fragment.startActivity(new Intent(context, PeltaNoExceptionActivity.class));
    }
}
