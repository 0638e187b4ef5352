/*
 * Fetches energy-analyzer data for one account, picked from a parcelled login response, and passes
 * the result to the application object and to local broadcast listeners. A caller enqueues an
 * intent through the static enqueue method, and onHandleWork hands it to requestEnergyAnalysis.
 * That method builds a JSON POST body and gives a JwtJsonRequest to ServiceRequestHelper. The
 * reply comes back through onSuccess or onError, together with the account id the request was
 * built with. Both paths can store an energy entry under that id and send a local broadcast, while
 * the plain Volley listener methods do nothing.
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
import com.ixsanor.fpl.network.responsepojos.RequestEnergyAnalyzerService;
import com.ixsanor.fpl.network.responsepojos.ResponseEnergyAnalyzer;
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
import java.util.Objects;

public class DashboardEnergyAnalyzerServiceForStorm extends JobIntentService
        implements Response.Listener, Response.ErrorListener, JwtJsonRequest.ResultCallback {

    /**
     * Prefix for the verbose status-code log written in onError.
     */
    final String logTag = "ServiceLog::";
    /**
     * Raw account list from the login response, read by index in requestEnergyAnalysis; it is only
     * reassigned when the whole getter chain succeeds.
     */
    private ArrayList accountDetailsList;


    /**
     * jobId  == 108
     */
    public static void enqueueAnalyzerWork(Context context, Intent intent) {
        // JobIntentService needs one fixed job ID per service class, and 108 is the ID for this
        // one.
        JobIntentService.enqueueWork(context, DashboardEnergyAnalyzerServiceForStorm.class, 108, intent);
    }


    /**
     * JobIntentService calls this on its background thread for each enqueued intent; only the
     * request is issued here, and the reply arrives later through the callbacks.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        requestEnergyAnalysis(intent);
    }


    /**
     * Reads the parcelable under "ACCOUNT_DETAILS_LIST" and the int under "PAGER_POSITION", then
     * posts a request for the account at that position; for example, position 2 selects the third
     * account in the list.
     */
    protected void requestEnergyAnalysis(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            int viewPagerPosition = 0;
            if (bundle != null) {
                ResponseLoginData responseLoginData = bundle.getParcelable("ACCOUNT_DETAILS_LIST");

                try {
                    // A missing parcelable throws here and is caught below, so a bad bundle only
                    // prints a stack trace and the null check further down decides whether to go
                    // on.
                    Objects.requireNonNull(responseLoginData);
                    accountDetailsList = responseLoginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Bundle.getInt returns 0 when the key is absent, so the first account is used by
                // default.
                viewPagerPosition = bundle.getInt("PAGER_POSITION");

            }


            if (accountDetailsList == null) return;

            AccountDetails accountDetails = (AccountDetails) accountDetailsList.get(viewPagerPosition);

            // Auth headers from AppUtil are used, minus any companyCode entry, which is removed
            // before sending.
            HashMap<String, String> headers = new HashMap<>();
            AppUtil.putAuthHeaders(headers, this);
            headers.remove("companyCode");


            try {
                String accountNumber;
                // GULF users are identified by contract account id and all others by account
                // number; the same value goes into the payload and is handed to the callbacks as
                // the storage key.
                if (AppWidePreferences.getUserType(this).equals("GULF"))
                    accountNumber = accountDetails.getContractAccountId();
                else
                    accountNumber = accountDetails.getAccountNumber();

                RequestEnergyAnalyzerService requestEnergyAnalyzerService = new RequestEnergyAnalyzerService(
                        accountDetails.getPremiseNumber(), accountNumber,
                        accountDetails.getCurrentBillDate());

                Gson gson = new Gson();
                String payload = gson.toJson(requestEnergyAnalyzerService);

                // The endpoint is looked up by its index in ServiceUrls and used as is, without
                // formatting.
                String url = ServiceUrls
                        .resolveEndpointUrl(57);

                // Passing this three times makes the service its own Volley listener, error
                // listener and result callback; accountNumber comes back unchanged in onSuccess
                // and onError.
                JwtJsonRequest jsonObjectRequest = new JwtJsonRequest(url,
                        ResponseEnergyAnalyzer.class, Request.Method.POST,
                        headers, this, this, this,
                        accountNumber, payload, false);
                AppLog.logError("postJson:", payload);

                // Volley's DefaultRetryPolicy allows one retry; the first attempt times out after
                // 94000 ms, and the retry after 94000 + 94000 × 1.0 = 188000 ms.
                jsonObjectRequest.setRetryPolicy(
                        new DefaultRetryPolicy(94000,
                                1,
                                1.0f));

                ServiceRequestHelper.executeWithThreads(this,
                        jsonObjectRequest, "ENERGY_ANALYZER", url, 5);

            } catch (Exception e) {
                // When building the request throws, no callback runs, so nothing is stored or
                // broadcast for this intent.
                e.printStackTrace();
            }

        }

    }

    /**
     * Stores the reply under the account id and tells listeners to refresh; the success event is
     * recorded even when the reply is null.
     */
    @Override
    public void onSuccess(Object response, String accountNumber) {
        if (response != null) {
            ResponseEnergyAnalyzer responseEnergyAnalyzer = (ResponseEnergyAnalyzer) response;
            ((FPLApplication) getApplication()).addEnergyData(accountNumber, responseEnergyAnalyzer);
            broadcastAnalyzerUpdate(accountNumber);

        }


        AnswerWrapper.CustomEvent("ENERGY_ANALYZER_SUCCESS",
                "energy-analyzer-success", "energy-analyzer-success");
    }

    @Override
    public void onError(VolleyError err, String accountNumber) {

        // A null entry is stored only when none exists yet, so an earlier successful result for
        // the account is kept and no second broadcast is sent.
        if (!((FPLApplication) getApplication()).hasEnergyKey(accountNumber)) {
            //no energy data stored yet for this account: store null
            ((FPLApplication) getApplication()).addEnergyData(accountNumber, null);
            //updating dashboard with null value.
            broadcastAnalyzerUpdate(accountNumber);
        }

        try {
            // String.format ignores surplus arguments, so this works whether the endpoint text
            // holds one placeholder for the id or two.
            String url = String.format(ServiceUrls
                    .resolveEndpointUrl(57), accountNumber, accountNumber);
            // networkResponse is null when no HTTP response arrived, for example on a timeout.
            // The status code is then reported as "none".
            NetworkResponse response = err.networkResponse;
            String statusCode = response != null ? String.valueOf(response.statusCode) : "none";

            AnswerWrapper.CustomEvent("ENERGY_ANALYZER_FAILED",
                    "energy-analyzer-errorcode",
                    statusCode,
                    "energy-analyzer-errormessage", "");

            // Sends one service-error report that carries the URL and status code, then a generic
            // exception report.
            ErrorReporter.reportServiceError("Energy Analyzer  Service Error "
                    + url + "::" + statusCode);
            ErrorReporter.reportError(new CustomException("Energy Analyzer  Service Error"));

            AppLog.logVerbose(logTag, "Status Code::" + statusCode);

            showErrorMessage();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Listeners registered with LocalBroadcastManager for this action get the account id, and the
     * ENERGY_ANALYZER_SERVICE tag under "KEY_SERVICE"; String.valueOf turns a null id into the
     * text "null".
     */
    private void broadcastAnalyzerUpdate(String accountNumber) {
        Intent bIntent = new Intent();
        // Receivers match this exact action text, which is not the same as this class's name.
        bIntent.setAction("com.ixsanor.fpl.services.DashboardEnergyAnalyzerService");
        bIntent.addCategory(Intent.CATEGORY_DEFAULT);
        bIntent.putExtra("accountNumber", String.valueOf(accountNumber));
        //Trigger ENERGY_ANALYZER_SERVICE event
        bIntent.putExtra("KEY_SERVICE", "ENERGY_ANALYZER_SERVICE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(bIntent);

    }

    /**
     * Records an app.error analytics event that carries a fixed message for the energy analyzer.
     */
    private void showErrorMessage() {

        HashMap<String, String> params = new HashMap<String, String>();
        String error = "Energy Analyzer | Transactions aren't available right now. Please try again later.";
        params.put("app.error.message", error);
        AnalyticsTracker.trackEventWithSuffix("app.error", params);
    }

    /**
     * Results arrive only through the JwtJsonRequest callback, so these Volley listener methods
     * are left empty.
     */
    @Override
    public void onResponse(Object response) { }

    @Override
    public void onErrorResponse(VolleyError error) { }


}
