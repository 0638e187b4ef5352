/*
 * Fetches energy-analyzer data for each account in a login response and stores the results per
 * account on the application object. loadAccountDetails takes the account list from a parcelled
 * ResponseLoginData, clears the stored energy map and queues one POST per account. The service
 * passes itself as listener and ResultCallback; onSuccess and onError take the response or the
 * error together with the account key. onSuccess with a non-null response, and onError when
 * nothing is stored yet for the key, send a local broadcast of that key. Failures are also
 * reported to analytics and to the error reporter.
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
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.RequestEnergyAnalyzerService;
import com.ixsanor.fpl.network.responsepojos.ResponseEnergyAnalyzer;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class DashboardEnergyAnalyzerService extends JobIntentService implements Response.Listener, Response.ErrorListener, JwtJsonRequest.ResultCallback {

    final String logTag = "ServiceLog::";
    /**
     * Assigned in loadAccountDetails only when the whole getter chain on the parcel succeeds;
     * otherwise it keeps its earlier value.
     */
    private ArrayList accountDetailsList;


    public static void startWork(Context context, Intent intent) {
        enqueueWork(context, DashboardEnergyAnalyzerService.class, 107, intent);
    }

    /**
     * Sends a local broadcast message to the activities that are registered for receiving these broadcast message
     */
    private void broadcastAccountNumber(final String accountNumber) {
        // Receivers registered for this action and the default category get the account key plus
        // KEY_SERVICE "ENERGY_ANALYZER_SERVICE".
        Intent intent = new Intent();
        intent.setAction("com.ixsanor.fpl.services.DashboardEnergyAnalyzerService");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // String.valueOf turns a null key into the text "null", not a null extra.
        intent.putExtra("accountNumber", String.valueOf(accountNumber));
        intent.putExtra("KEY_SERVICE", "ENERGY_ANALYZER_SERVICE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showTransactionError() {
        // Send the analytics on error
        HashMap<String, String> errorMap = new HashMap<>();
        errorMap.put("app.error.message",
                "Energy Analyzer | Transactions aren't available right now. Please try again later.");
        AnalyticsTracker.trackEventWithSuffix("app.error", errorMap);
    }

    @Override
    public void onSuccess(final Object response, final String accountNumber) {
        // A null response stores and broadcasts nothing, but the success event is still reported.
        if (response != null) {
            ((FPLApplication) this.getApplication()).addEnergyData(accountNumber, (ResponseEnergyAnalyzer) response);
            broadcastAccountNumber(accountNumber);
        }
        AnswerWrapper.CustomEvent("ENERGY_ANALYZER_SUCCESS", "energy-analyzer-success", "energy-analyzer-success");
    }

    @Override
    public void onError(VolleyError volleyError, String accountNumber) {
        // Null data is stored and broadcast only when the key has no entry yet, so receivers learn
        // that the key finished without data; an entry already present is kept and not broadcast
        // again.
        if (!((FPLApplication) this.getApplication()).hasEnergyKey(accountNumber)) {
            ((FPLApplication) this.getApplication()).addEnergyData(accountNumber, null);
            broadcastAccountNumber(accountNumber);
        }

        try {
            // A null networkResponse is reported with the text "no response" in place of a status code.
            String url = String.format(ServiceUrls.resolveEndpointUrl(57), accountNumber, accountNumber);
            NetworkResponse response = volleyError.networkResponse;
            String statusCode = response != null ? String.valueOf(response.statusCode) : "no response";
            // The failure event carries the status text and an empty message; ErrorReporter then
            // gets the rebuilt URL with the account key in both placeholders, and the generic
            // analytics error follows.
            AnswerWrapper.CustomEvent("ENERGY_ANALYZER_FAILED",
                    "energy-analyzer-errorcode",
                    statusCode,
                    "energy-analyzer-errormessage",
                    "");
            ErrorReporter.reportServiceError("Energy Analyzer  Service Error " + url + "::" + statusCode);
            ErrorReporter.reportError(new CustomException("Energy Analyzer  Service Error"));
            AppLog.logVerbose(logTag, "Status Code::" + statusCode);
            showTransactionError();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    protected void onHandleWork(Intent intent) {
        loadAccountDetails(intent);
    }

    protected void loadAccountDetails(final Intent intent) {

        if (intent != null) {
            final Bundle extras = intent.getExtras();

            if (extras != null) {
                final ResponseLoginData response = extras.getParcelable("ACCOUNT_DETAILS_LIST");
                try {
                    accountDetailsList = Objects.requireNonNull(response).getResponseLoginData().getAccountDetails().getAccountDetailsArrayList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With no list, whether from missing extras or a failed getter chain, nothing is
            // cleared and no request is sent.
            if (null == accountDetailsList) {
                return;
            }

            ((FPLApplication) this.getApplication()).clearEnergyDashboardMap();

            // All requests in the loop share one header map, with companyCode removed from the
            // auth headers for these calls.
            final HashMap<String, String> headers = new HashMap<>();
            AppUtil.putAuthHeaders(headers, this);
            headers.remove("companyCode");
            for (AccountDetails accountDetails : (ArrayList<AccountDetails>) accountDetailsList) {
                try {

                    String energacountNumber = accountDetails.getAccountNumber();
                    String userTypeann = AppWidePreferences.getUserType(this);
                    // For "GULF" users the contract account ID replaces the account number, both
                    // in the request body and as the key handed to the request along with this
                    // service's callbacks.
                    if (userTypeann.equals("GULF")) {
                        energacountNumber = accountDetails.getContractAccountId();
                    }
                    RequestEnergyAnalyzerService energyAnalyzer = new RequestEnergyAnalyzerService(accountDetails.getPremiseNumber(),
                            energacountNumber, accountDetails.getCurrentBillDate());

                    Gson gson = new Gson();
                    final String postJson = gson.toJson(energyAnalyzer);
                    final String url = ServiceUrls.resolveEndpointUrl(57);
                    JwtJsonRequest serviceRequest = new JwtJsonRequest(url, ResponseEnergyAnalyzer.class, Request.Method.POST, headers, this,
                            this, this, energacountNumber, postJson, false);

                    AppLog.logError("postJson:", postJson);

                    // The first attempt waits 94000 ms; with Volley's default single retry and
                    // multiplier 1, the retry waits 94000 + 94000 × 1 = 188000 ms.
                    final int MY_SOCKET_TIMEOUT_MS = 94000;
                    serviceRequest.setRetryPolicy(new DefaultRetryPolicy(
                            MY_SOCKET_TIMEOUT_MS,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    // Queue request
                    ServiceRequestHelper.executeWithThreads(this, serviceRequest, "ENERGY_ANALYZER", url, 5);
                } catch (Exception e) {
                    // A failure for one account is printed, and the loop goes on to the next
                    // account.
                    e.printStackTrace();
                }
            }
        }
    }
}
