/*
 * Runs the account-summary login call for one territory and sends the outcome to an
 * AccountSummaryCallback. login stores the credentials, sets a pending-call counter to one and
 * dispatches to loginFpl or loginGulf by territory. Each of those builds headers, picks an
 * endpoint by storm mode and queues a JwtJsonRequest. The response handlers decrement the counter
 * and report only when it reaches zero, passing the stored user name and password along on
 * success. On the GULF path, a successful response also stores the first account's company code
 * and logs analytics events for each account.
 */
package app.reports;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.AccountSummaryCallback;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginRequest {
    private final AccountSummaryCallback callback;
    private String userName;
    private String password;
    private final String territory;
    public final Context context;
    /**
     * This value goes to the account-summary logs. loginFpl switches it to "LITE" in storm mode
     * and nothing sets it back, so later logins on the same instance also report "LITE".
     */
    private String loginMode = "FULL";

    // outstanding login calls; results are reported once this reaches zero
    private int pendingCalls = 0;

    public LoginRequest(Context context, AccountSummaryCallback callback, String territory) {
        this.context = context;
        this.callback = callback;
        this.territory = territory;

    }

    private void handleFplLogin(ResponseLoginData result) {
        // With one call in flight the counter goes from 1 to 0 here, so the report below runs once
        // per login.
        pendingCalls--;
        if (pendingCalls == 0) {
            // This code expects a non-null result. Only a missing inner payload counts as failure,
            // and it is reported as client error 0.
            if (result.getResponseLoginData() != null) {
                callback.successResponse(result, userName, password);
            } else {
                callback.callBackForDismissPopup();
                callback.accSummaryClientError(0);
            }
            // This is logged whenever the counter reaches zero, including on the failure branch
            // above.
            AppUtil.logAccountSummarySuccess(loginMode);
        }
    }

    private void handleGulfLogin(ResponseLoginData response) {
        pendingCalls--;
        if (pendingCalls == 0) {
            // A null response or a missing payload counts as failure here: the popup is dismissed
            // and the generic exception is shown instead of a status error.
            if (response != null && response.getResponseLoginData() != null) {
                // Company codes are handled only when the stored user type is GULF and the account
                // list is present and non-empty.
                if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equalsIgnoreCase("GULF") && response.getResponseLoginData().getAccountDetails() != null
                        && response.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList() != null && !response.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().isEmpty()) {
                    // The first account's company code becomes the stored company code.
                    AppWidePreferences.setCompanyCode(context.getApplicationContext(), response.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(0).getCompanyCode());
                    for (AccountDetails currentcompanycode : response.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList()) {
                        // A null or empty id or code becomes an empty string. For example, account
                        // "123" with code "10" produces the events "COMPANYCODE_123_10" and
                        // "COMPANYCODE_10".
                        String accId = (currentcompanycode.getContractAccountId() != null && !currentcompanycode.getContractAccountId().isEmpty()) ? currentcompanycode.getContractAccountId() : "";
                        String compCode = (currentcompanycode.getCompanyCode() != null && !currentcompanycode.getCompanyCode().isEmpty()) ? currentcompanycode.getCompanyCode() : "";

                        // Two events are logged for each account, one keyed by account and code
                        // and one by code alone, and the two calls use opposite boolean flags.
                        AnswerWrapper.CustomEvent(true, false,
                                "COMPANYCODE_" + accId + "_" + compCode);

                        AnswerWrapper.CustomEvent(false, true,
                                "COMPANYCODE_" + compCode);
                    }
                }
                callback.successResponse(response, userName, password);
            } else {
                callback.callBackForDismissPopup();
                callback.showGenericException();
            }
            AppUtil.logAccountSummarySuccess(loginMode);
        }
    }

    /**
     * Despite the name, this also branches on the stored user type. FPL users post a fixed body
     * with session headers, and other users send a GET with auth headers and an empty body.
     */
    private void loginGulf() {
        HashMap<String, String> authHeaders = new HashMap<>();
        int method;
        String url = "";
        String jsonBody = "";
        String userType = AppWidePreferences.getUserType(context);
        if (userType.equals("FPL")) {
            AppUtil.putSessionHeaders(authHeaders, context);
            JsonObject logObj = new JsonObject();

            logObj.addProperty("placeholderKey", "placeholderValue");
            method = Request.Method.POST;
            jsonBody = logObj.toString();
        } else {
            AppUtil.putAuthHeaders(authHeaders, context);
            // The companyCode header is taken out of the auth set for this call.
            authHeaders.remove("companyCode");
            method = Request.Method.GET;
        }

        authHeaders.put("Content-Type", "application/json");
        // Storm mode overrides both the endpoint and the method, forcing POST whatever the
        // user-type branch chose above.
        if (AppUtil.isStormMode(context.getApplicationContext())) {
            url = ServiceUrls.resolveEndpointUrl(30);
            AnalyticsTracker.trackSingleParam("app.login", "app.login.type", "Event Mode Login", false);
            method = Request.Method.POST;
        } else {
            // Outside storm mode the endpoint depends on the territory given to the constructor,
            // not on the stored user type.
            url = territory.equalsIgnoreCase("GULF") ? ServiceUrls.resolveEndpointUrl(54)
                    : ServiceUrls.getEndpointUrl(1);
        }

        JwtJsonRequest<ResponseLoginData> jsonRequest1 = new JwtJsonRequest<>(
                url,
                ResponseLoginData.class,
                method,
                authHeaders,
                response -> handleGulfLogin(response),
                new ServiceErrorListener(context) {

                    @Override
                    public void onBeforeError() {
                        // The error path decrements the counter, and the popup is dismissed only
                        // once no call is pending.
                        pendingCalls--;
                        if (pendingCalls == 0) {
                            callback.callBackForDismissPopup();
                        }
                    }

                    @Override
                    public void onErrorStatus(int statusCode) {
                        if (pendingCalls == 0) {
                            callback.accSummaryClientError(statusCode);
                        }

                    }
                }, true, context, false,
                jsonBody);

        // The first attempt waits 94000 ms, and one retry waits 188000 ms.
        int DEFAULT_TIMEOUT_MS1 = 94000;
        DefaultRetryPolicy retryPolicy1 = new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS1,
                1,
                1f);

        jsonRequest1.setRetryPolicy(retryPolicy1);
        ServiceRequestHelper.execute(context, jsonRequest1, "LOGIN", url);

    }

    public void loginFpl() {
        HashMap<String, String> authHeaders = new HashMap<>();
        // The stored JWT and LTPA tokens are put into the headers directly, without AppUtil's
        // header helpers.
        authHeaders.put("jwttoken", AppWidePreferences.getJwtToken(context));
        String url;


        authHeaders.put("Content-Type", "application/json");

        // The first-login flag is saved before the request is sent, so later calls leave out
        // firstTimeUsr "Y" even if this call fails.
        if (!AppWidePreferences.isFirstLoginDone(context)) {
            AppWidePreferences.setFirstLoginDone(context, true);
            authHeaders.put("firstTimeUsr", "Y");
        }

        authHeaders.put("LtpaToken2", AppWidePreferences.getLtpaToken(context));
        JsonObject logObj = new JsonObject();

        logObj.addProperty("placeholderKey", "placeholderValue");
        String jsonBody = logObj.toString();

        if (AppUtil.isStormMode(context.getApplicationContext())) {
            url = ServiceUrls.resolveEndpointUrl(52);
            AnalyticsTracker.trackSingleParam("app.login", "app.login.type", "Event Mode Login", false);
            loginMode = "LITE";
        } else {
            url = ServiceUrls.resolveEndpointUrl(51);
        }

        ArrayList territories = AppWidePreferences.getTerritoryList(context);
        // A null list or a list with exactly one entry gives "Single", and any other size,
        // including zero, gives "Dual". For example, two territories give "Dual".
        if (territories != null && territories.size() != 1) {
            authHeaders.put("territoryType", "Dual");
        } else {
            authHeaders.put("territoryType", "Single");
        }
        JwtJsonRequest<ResponseLoginData> jsonRequest1 = new JwtJsonRequest<>(
                url,
                ResponseLoginData.class,
                Request.Method.POST,
                authHeaders,
                response -> handleFplLogin(response),
                new ServiceErrorListener(context) {

                    @Override
                    public void onErrorStatus(int statusCode) {
                        // On this path the status callback does the decrement and the failure log,
                        // while onBeforeError only dismisses the popup, the reverse of the GULF
                        // path.
                        pendingCalls--;
                        callback.accSummaryClientError(statusCode);
                        AppUtil.logAccountSummaryFailure(loginMode, statusCode);
                    }

                    @Override
                    public void onBeforeError() {
                        callback.callBackForDismissPopup();
                    }

                },
                false,
                jsonBody);

        int DEFAULT_TIMEOUT_MS1 = 94000;
        DefaultRetryPolicy retryPolicy1 = new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS1,
                1,
                1f);

        jsonRequest1.setRetryPolicy(retryPolicy1);
        ServiceRequestHelper.execute(context, jsonRequest1, "LOGIN", url);
    }


    /**
     * A territory that matches neither branch sends no request, and the callback is never called.
     * Calling again while a login is in flight resets the counter to 1. The credentials are kept
     * only to pass back on success.
     */
    public void login(String userName, String password) {
        this.userName = userName;
        this.password = password;
        if (territory.equalsIgnoreCase("FPL")) {
            pendingCalls = 1;
            loginFpl();
        } else if (territory.equalsIgnoreCase("GULF")) {
            pendingCalls = 1;
            loginGulf();
        }
    }
}
