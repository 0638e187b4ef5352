/*
 * Fetches budget-billing graph data for one account and merges it into the usage entry that the
 * application object already holds for that account. requestGraphData reads a parcelled
 * AccountDetails, chooses the id, HTTP method and headers by user type, and gives a JwtJsonRequest
 * to ServiceRequestHelper. onSuccess turns the reply into a PeltaNoUsage, marks storm-affected
 * months, attaches the result to the stored ResponseEnergyUsage and broadcasts a GRAPH_SERVICE
 * update. onError broadcasts the same update but leaves stored data alone. The accountDetails
 * field is shared between the request and the callbacks, which rebuild the storage key from it.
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
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.PeltaNoUsage;
import com.ixsanor.fpl.network.responsepojos.MonthlyUsage;
import com.ixsanor.fpl.network.responsepojos.ResponseBudgetBillDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseEnergyUsage;
import com.ixsanor.fpl.network.responsepojos.WarningInfoUsage;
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

import org.json.JSONObject;

public class DashboardGraphService extends JobIntentService
        implements Response.Listener, Response.ErrorListener, JwtJsonRequest.ResultCallback {

    final String logTag = "ServiceLog::";
    /**
     * Account of the most recent intent; requestGraphData sets it, and onSuccess and
     * storeBudgetBillUsage read it again to rebuild the storage key by user type.
     */
    AccountDetails accountDetails;
    MonthlyUsage monthlyUsage = null;

    /**
     * jobId ==105
     */
    public static void enqueueGraphWork(Context context, Intent intent) {
        // Intents enqueued here go one at a time to onHandleWork under job id 105.
        JobIntentService.enqueueWork(context, DashboardGraphService.class, 105, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        requestGraphData(intent);
    }
	
    /**
     * Sends one request for the parcelled account and returns without a request when no account is
     * available.
     */
    protected void requestGraphData(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                // The field is only overwritten when extras exist, so a bundle-less intent keeps
                // the account from an earlier intent.
                accountDetails = bundle.getParcelable("ACCOUNT_DETAILS");
            }


            if (accountDetails == null) return;


            HashMap<String, String> headers = new HashMap<>();
            String accountNumber;

            int method;

            // FPL users send a GET keyed by account number with session headers; any other user
            // type sends a PUT keyed by contract account id with auth headers.
            if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {
                accountNumber = accountDetails.getAccountNumber();
                method = Request.Method.GET;
                AppUtil.putSessionHeaders(headers, this);
            } else {
                accountNumber = accountDetails.getContractAccountId();
                method = Request.Method.PUT;
                AppUtil.putAuthHeaders(headers, this);
            }

            // The endpoint text gets a single id, which is either the account number or the
            // contract account id chosen above.
            String url = String.format(ServiceUrls
                    .resolveEndpointUrl(45), accountNumber);

            // An empty JSON object, so the body text is "{}" whichever method is used.
            JSONObject params = new JSONObject();

            // The reply is parsed as ResponseBudgetBillDetails, which storeBudgetBillUsage casts
            // to in onSuccess.
            JwtJsonRequest jsonObjectRequest = new JwtJsonRequest(url,
                    ResponseBudgetBillDetails.class, method,
                    headers, this, this, this,
                    accountNumber, params.toString(), false);


            // The first attempt times out after 94000 ms, and Volley's single retry after 94000 +
            // 94000 × 1.0 = 188000 ms.
            jsonObjectRequest.setRetryPolicy(
                    new DefaultRetryPolicy(94000,
                            1,
                            1.0f));

            // Runs under the "USAGE" tag, which is the same tag DashboardService uses.
            ServiceRequestHelper.executeWithThreads(this,
                    jsonObjectRequest, "USAGE", url, 5);

        }


    }






    @Override
    public void onResponse(Object response) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onSuccess(Object response, String accountId) {
        if (response != null) {
            // The graph data is merged before the broadcast, so listeners that react to it can
            // already read the updated entry.
            storeBudgetBillUsage((ResponseBudgetBillDetails) response);
            broadcastGraphUpdate(AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL") ? accountDetails.getAccountNumber() :
                    accountDetails.getContractAccountId());
        }

        AnswerWrapper.CustomEvent("USAGE_SUCCESS",
                "usage-success", "usage-success");
    }

    private void broadcastGraphUpdate(String accountNumber) {
        Intent bIntent = new Intent();
        bIntent.setAction("com.ixsanor.fpl.services.DashboardGraphService");
        bIntent.addCategory(Intent.CATEGORY_DEFAULT);
        bIntent.putExtra("accountNumber", String.valueOf(accountNumber));
        //Trigger GRAPH_SERVICE event
        bIntent.putExtra("KEY_SERVICE", "GRAPH_SERVICE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(bIntent);
    }

    /**
     * Broadcasts before anything else, so listeners hear about the failure even when the reporting
     * below throws; stored data is left untouched.
     */
    @Override
    public void onError(VolleyError err, String accountNumber) {
        broadcastGraphUpdate(accountNumber);

        try {

            NetworkResponse response = err.networkResponse;

            // Records the failure with the HTTP status code and an empty message.
            AnswerWrapper.CustomEvent("USAGE_FAILED",
                    "usage-errorcode",
                    String.valueOf(response.statusCode),
                    "usage-errormessage", "");
            // Sends one service-error report with the status code, then a generic exception
            // report.
            ErrorReporter.reportServiceError("Usage Service Error ::" + response.statusCode);
            ErrorReporter.reportError(new CustomException("Usage  Service Error"));

            AppLog.logVerbose(logTag, "Status Code::" + response.statusCode);

            showUsageError();

        } catch (Exception e) {
            AppLog.logException(e);
        }

    }

    /**
     * Records an app.error analytics event that carries a fixed usage-tab message.
     */
    private void showUsageError() {

        HashMap<String, String> params = new HashMap<String, String>();
        String error = "Usage Tab | Transactions aren't available right now. Please try again later.";
        params.put("app.error.message", error);
        AnalyticsTracker.trackEventWithSuffix("app.error", params);
    }


    /**
     * Builds a PeltaNoUsage from the reply and attaches it to the ResponseEnergyUsage already
     * stored for the account. It needs an entry previously stored through FPLApplication.add under
     * the same key; when none exists, requireNonNull below throws and the empty catch drops the
     * graph data.
     */
    private void storeBudgetBillUsage(ResponseBudgetBillDetails response) {

        try {

            ResponseEnergyUsage currentStoredValue = null;

            // The stored entry is looked up only when the application map holds anything;
            // otherwise currentStoredValue stays null.
            if (((FPLApplication) getApplication()).getSizeOfMap() > 0) {
                String accountNumber;
                /*
                 * check and store value for both gulf and fpl user
                 */
                if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL"))
                    accountNumber = accountDetails.getAccountNumber();
                else
                    accountNumber = accountDetails.getContractAccountId();


                if (((FPLApplication) getApplication()).getDashboardValue(accountNumber) != null) {

                    currentStoredValue = (ResponseEnergyUsage) ((FPLApplication) getApplication()).getDashboardValue(accountNumber);

                }
            }

            // Warning info from the application object; it supplies the dates that
            // AppUtil.isStormDate checks each month against.
            WarningInfoUsage warningInfoUsage = ((FPLApplication) getApplication()).getWarningInfoUsage();

            PeltaNoUsage peltaNoUsage = new PeltaNoUsage();
            // The reply's maximum sets the upper billing bound, and the lower bound is fixed at
            // 0.0.
            double maxBilling = response.getData().getMaxValue();

            peltaNoUsage.setMaxBillingCharge(maxBilling);
            peltaNoUsage.setMinBillingCharge(0.0);

            boolean isBudgetBilingEligibleForStorm = false;
            ArrayList<PeltaNoUsage.PeltaNoDetails> peltaNoDetailsList = new ArrayList<>();
            for (ResponseBudgetBillDetails.GraphDataItem data : response.getData().getGraphData()) {
                PeltaNoUsage.PeltaNoDetails peltaNoDetails = new PeltaNoUsage.PeltaNoDetails();
                peltaNoDetails.setBudgetBill(data.getBudgetBillAmt());
                peltaNoDetails.setActualBill(data.getActuallBillAmt());
                peltaNoDetails.setBillingMonth(data.getMonth());
                // The year arrives as text; a non-numeric year throws NumberFormatException, and
                // the catch below abandons the whole merge.
                peltaNoDetails.setBillingYear(Integer.parseInt(data.getYear()));

                // Storm marking needs a known district; without one, the month keeps the storm
                // flag PeltaNoDetails starts with.
                if (accountDetails != null && accountDetails.getAccountDistrict() != null) {
                    peltaNoDetails.setStormEffected(AppUtil.isStormDate(
                            data.getMonth(), Integer.parseInt(data.getYear()), warningInfoUsage, accountDetails.getAccountDistrict()));
                    // Any single storm month sets the flag, so a reply with 12 months of which 2
                    // are storm months still records only one analytics event.
                    if (peltaNoDetails.isStormEffected()) isBudgetBilingEligibleForStorm = true;
                }
                peltaNoDetailsList.add(peltaNoDetails);
            }
            if (isBudgetBilingEligibleForStorm) {
                AnswerWrapper.CustomEvent("USAGE_STORM_IMPACTED_BUDGET_BILLING");
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("app.usageview.type", "Storm Impacted Budget Billing");
                AnalyticsTracker.trackEventWithSuffix("app.usageview", params);
            }
            peltaNoUsage.setUsageList(peltaNoDetailsList);
            Objects.requireNonNull(currentStoredValue);
            // The PeltaNoUsage is set on the stored object in place, and that object is then
            // stored again under the same key.
            currentStoredValue.getResponseEnergyUsage().setPeltaNoUsage(peltaNoUsage);


            ((FPLApplication) getApplication()).add(AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL") ? accountDetails.getAccountNumber() :
                    accountDetails.getContractAccountId(), currentStoredValue);
        } catch (Exception e) {
        }

    }


}
