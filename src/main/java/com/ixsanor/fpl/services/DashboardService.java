/*
 * Requests dashboard usage data for every account in a parcelled login response and stores each
 * reply in the application object, keyed by account id. requestDashboardData clears the stored
 * map, then builds one POST per account. GULF users get an empty body, per-account auth headers
 * and the contract account id in the URL. Other users get a Gson payload from the account fields
 * and storm dates, and shared headers that hold session headers only for FPL users. Each
 * JwtJsonRequest reports back through onSuccess or onError with its own id, and both can send a
 * local broadcast on the DashboardService action.
 */
package com.ixsanor.fpl.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.RequestDashBoardService;
import com.ixsanor.fpl.network.responsepojos.ResponseEnergyUsage;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class DashboardService extends JobIntentService
        implements Response.Listener, Response.ErrorListener, JwtJsonRequest.ResultCallback {

    final String logTag = "ServiceLog::";
    /**
     * Raw account list from the login response; it is reassigned only when the getter chain
     * succeeds and is iterated in requestDashboardData.
     */
    private ArrayList accountDetailsList;

    /**
     * Unique job ID for this service.
     */
    private static final int JOB_ID = 101;

    /**
     * This is the interface to deliver work to this service.
     *
     */
    public static void enqueueDashboardWork(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, DashboardService.class, JOB_ID, intent);
    }

    /**
     * This is where the work is done
     */

    @Override
    protected void onHandleWork(Intent intent) {
        // Only issues the requests; the replies arrive later through onSuccess or onError, one per
        // account.
        requestDashboardData(intent);
    }

    /**
     * Issues one request per account, so a login with three accounts leads to three separate
     * callbacks with three different ids.
     */
    protected void requestDashboardData(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                ResponseLoginData responseLoginData = bundle.getParcelable("ACCOUNT_DETAILS_LIST");

                try {
                    // A missing parcelable throws here and is only printed, and the null check
                    // below decides whether any request is sent.
                    Objects.requireNonNull(responseLoginData);
                    accountDetailsList = responseLoginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            if (accountDetailsList == null) return;

            //Clearing Service hashmap while making multi request for multi account
            ((FPLApplication) getApplication()).clearDashboardMap();
            // One header map is shared by every non-GULF request in the loop, so it is filled only
            // once.
            HashMap<String, String> headers = new HashMap<>();

            if (AppWidePreferences.getUserType(this).equals("FPL"))
                AppUtil.putSessionHeaders(headers, this);

            // Each account has its own try block, so a failure while building one request does not
            // stop the requests for the accounts after it.
            for (Object accountDetailsOb : accountDetailsList) {

                try {

                    // Gulf requests get their own headers per account
                    HashMap<String, String> gulfHeaders = new HashMap<>();
                    // The account's own company code is passed to the header helper, which is why
                    // this map is rebuilt on every pass.
                    if (AppWidePreferences.getUserType(this).equals("GULF"))
                        AppUtil.putAuthHeadersIfEnabled(gulfHeaders, this,true,((AccountDetails) accountDetailsOb).getCompanyCode());

                    AccountDetails accountDetails = (AccountDetails) accountDetailsOb;

                    int status = accountDetails.getStatus();
                    String amrFlag = accountDetails.getAmrFlag();
                    String accountType = accountDetails.getAccountType();
                    String revCode = accountDetails.getRevCode();
                    String premiseNumber = accountDetails.getPremiseNumber();
                    String currentBillDate = accountDetails.getCurrentBillDate();
                    String meterno = accountDetails.getMeterno();
                    boolean isEnrolled = false;
                    if (accountDetails.getBbEnrollStatusIsEnrolled()) isEnrolled = true;

                    // Storm dates for this account's district, sent in the payload together with
                    // the account fields.
                    List stormDatesDistrictSpecific = AppUtil.getStormDistrictDates(this,
                            accountDetails);

                    RequestDashBoardService requestDashBoardService = new RequestDashBoardService(status
                            , amrFlag,
                            accountType,
                            revCode,
                            premiseNumber,
                            currentBillDate, meterno, isEnrolled, stormDatesDistrictSpecific);

                    Gson gson = new Gson();
                    // The request object is serialised with Gson into the JSON body.
                    String payload = gson.toJson(requestDashBoardService);


                    String url;
                    String accountNumber;
                    JwtJsonRequest jsonObjectRequest;
                    if (AppWidePreferences.getUserType(this).equals("GULF")) {
                        // GULF requests send an empty body in place of the payload built above,
                        // and put the contract account id once into the URL.
                        payload="";
                        accountNumber = accountDetails.getContractAccountId();
                        url = String.format(ServiceUrls
                                .resolveEndpointUrl(3), accountDetails.getContractAccountId());
                        jsonObjectRequest = new JwtJsonRequest(url,
                                ResponseEnergyUsage.class, Request.Method.POST,
                                gulfHeaders, this, this, this,
                                accountNumber, payload, false);
                    } else {
                        // Other users put the account number into the URL; String.format ignores
                        // the second argument if the endpoint text has only one placeholder.
                        accountNumber = accountDetails.getAccountNumber();
                        url = String.format(ServiceUrls
                                .resolveEndpointUrl(3), accountDetails.getAccountNumber(), accountDetails.getAccountNumber());
                        jsonObjectRequest = new JwtJsonRequest(url,
                                ResponseEnergyUsage.class, Request.Method.POST,
                                headers, this, this, this,
                                accountNumber, payload, false);
                    }

                    AppLog.logError("postJson:", payload);

                    // The first attempt times out after 94000 ms, and Volley's single retry after
                    // 188000 ms (94000 + 94000 × 1.0).
                    jsonObjectRequest.setRetryPolicy(
                            new DefaultRetryPolicy(94000,
                                    1,
                                    1.0f));

                    // Runs under the "USAGE" tag; 5 is passed to ServiceRequestHelper as given.
                    ServiceRequestHelper.executeWithThreads(this,
                            jsonObjectRequest, "USAGE", url, 5);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }


    @Override
    public void onResponse(Object response) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    /**
     * accountId is the id the request was built with (contract account id for GULF, account number
     * otherwise), and it becomes the key DashboardGraphService later looks up.
     */
    @Override
    public void onSuccess(Object response, String accountId) {
        if (response != null) {
            ResponseEnergyUsage responseEnergyUsage = (ResponseEnergyUsage) response;
            ((FPLApplication) getApplication()).add(accountId, responseEnergyUsage);

            broadcastDashboardUpdate(accountId);
        }
        // The success event is recorded even when the reply is null.
        AnswerWrapper.CustomEvent("USAGE_SUCCESS",
                "usage-success", "usage-success");

    }

    @Override
    public void onError(VolleyError err, String accountNumber) {

        // The map is cleared at the start of each round, so the first failure for an account in a
        // round stores null and broadcasts; a later failure for an account that already has an
        // entry leaves it alone.
        if (!((FPLApplication) getApplication()).hasKey(accountNumber)) {
            //no usage data stored yet for this account: store null
            ((FPLApplication) getApplication()).add(accountNumber, null);
            //updating dashboard with null value.
            broadcastDashboardUpdate(accountNumber);
        }

        try {
            // The URL is rebuilt only for the error report, with the id passed twice so either
            // placeholder layout is filled.
            String url = String.format(ServiceUrls
                    .resolveEndpointUrl(3), accountNumber, accountNumber);
            NetworkResponse response = err.networkResponse;

            // Records the failure with the HTTP status code and an empty message.
            AnswerWrapper.CustomEvent("USAGE_FAILED",
                    "usage-errorcode",
                    String.valueOf(response.statusCode),
                    "usage-errormessage", "");

            // Sends one service-error report with the URL and status code, then a generic
            // exception report.
            ErrorReporter.reportServiceError("Usage  Service Error "
                    + url + "::" + response.statusCode);
            ErrorReporter.reportError(new CustomException("Usage  Service Error"));

            AppLog.logVerbose(logTag, "Status Code::" + response.statusCode);

            showErrorMessage();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Unlike the other dashboard services, this broadcast carries no "KEY_SERVICE" extra, so
     * receivers tell it apart by its action alone; a null id becomes the text "null".
     */
    private void broadcastDashboardUpdate(String accountNumber) {
        Intent bIntent = new Intent();
        bIntent.setAction("com.ixsanor.fpl.services.DashboardService");
        bIntent.addCategory(Intent.CATEGORY_DEFAULT);
        bIntent.putExtra("accountNumber", String.valueOf(accountNumber));
        LocalBroadcastManager.getInstance(this).sendBroadcast(bIntent);

    }

    /**
     * Records an app.error analytics event that carries a fixed usage-tab message.
     */
    private void showErrorMessage() {

        HashMap<String, String> params = new HashMap<String, String>();
        String error = "Usage Tab | Transactions aren't available right now. Please try again later.";
        params.put("app.error.message", error);
        AnalyticsTracker.trackEventWithSuffix("app.error", params);
    }


}
