/*
 * Loads energy usage for one account in the background, for a caller that enqueues an Intent
 * carrying the login data parcel and a pager position. The work handler picks that account from
 * the list, picks headers and URL by user type, and hands a usage request to the request helper.
 * Results come back through onSuccess or onError with the account key. Both store the outcome
 * (parsed usage or null) in the application object under that key and send a local broadcast
 * naming the account, and the error path also records analytics and error reports.
 */
package com.ixsanor.fpl.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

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
import com.ixsanor.fpl.network.responsepojos.RequestDashBoardService;
import com.ixsanor.fpl.network.responsepojos.ResponseEnergyUsage;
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
import java.util.concurrent.TimeUnit;

public class DashboardServiceForStormMode extends JobIntentService implements Response.Listener, Response.ErrorListener, JwtJsonRequest.ResultCallback {
/**
 * Set from the login parcel in loadUsage. If that parcel is missing or unreadable, the list from
 * an earlier job on this instance is reused, and while it is null no request is made.
 */
private ArrayList<AccountDetails> accountDetailsList;

public static void startService(Context context, Intent intent) {

    // JobIntentService ties work to job id 102, and every enqueue for this class must use the same
    // id.
    JobIntentService.enqueueWork(context, DashboardServiceForStormMode.class, 102, intent);

}

/**
 * The broadcast carries only the account number. Both callers store the usage (or null) in the
 * application object before calling this, so receivers can look it up there.
 */
private void notifyUsageUpdated(String accountNumber) {

    Intent intent = new Intent();

    intent.setAction("com.ixsanor.fpl.services.DashboardServiceForStormMode");
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    // String.valueOf turns a null account number into the text "null" rather than a missing extra.
    intent.putExtra("accountNumber", String.valueOf(accountNumber));
    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

}

/**
 * Records the failure as an analytics error event with a fixed message; nothing is displayed here.
 */
private void showErrorMessage(){

    final HashMap<String, String> eventAttributes = new HashMap<>();
    eventAttributes.put("app.error.message","Usage Tab | Transactions aren't available right now. Please try again later.");
    AnalyticsTracker.trackEventWithSuffix("app.error", eventAttributes);
}

@Override
public void onSuccess(Object response, String accountNum) {

    // A null response skips storage and the broadcast, but the success analytics event below is
    // still sent.
    if (response != null) {
        ResponseEnergyUsage responseEnergyUsage = (ResponseEnergyUsage) response;
        ((FPLApplication) getApplication()).add(accountNum, responseEnergyUsage);
        notifyUsageUpdated(accountNum);
    }
    AnswerWrapper.CustomEvent("USAGE_SUCCESS","usage-success","usage-success");
}

@Override
public void onErrorResponse(VolleyError error) {

}

@Override
public void onResponse(Object response) {

}

@Override
public void onError(VolleyError errorResponse, String accountNumber) {

    // Null is stored only when no entry exists yet, so an earlier usage result is kept. For
    // example, if account A loaded once and now fails, its old usage stays and no second broadcast
    // is sent.
    if (!((FPLApplication) getApplication()).hasKey(accountNumber)) {
        ((FPLApplication) getApplication()).add(accountNumber, null);
        notifyUsageUpdated(accountNumber);
    }

    try{
        // The URL is rebuilt only for the error report. String.format ignores surplus arguments,
        // so a template with a single placeholder also formats.
        String url = ServiceUrls.resolveEndpointUrl(3);
        url = String.format(url, accountNumber, accountNumber);

        // Volley leaves networkResponse null when no HTTP reply arrived, such as on a timeout.
        // Reading statusCode then throws, and the catch skips the analytics event, both reports
        // and the error event.
        NetworkResponse networkResponse = errorResponse.networkResponse;
        AnswerWrapper.CustomEvent("USAGE_FAILED","usage-errorcode", String.valueOf(networkResponse.statusCode),"usage-errormessage","");

        ErrorReporter.reportServiceError("Usage " + " Service Error " + url + "::" + networkResponse.statusCode);
        ErrorReporter.reportError( new CustomException("Usage " + " Service Error"));
        showErrorMessage();
    }catch (Exception e){
        e.printStackTrace();
    }
}

@Override
protected void onHandleWork(Intent intent) {
    loadUsage(intent);
}

/**
 * Builds and sends one usage request for the account at the pager position, with headers, URL and
 * body chosen by user type.
 */
protected void loadUsage(Intent intent) {
    if (null != intent) {
        Bundle bundle = intent.getExtras();
        int pos = 0;
        if (null != bundle) {
            ResponseLoginData accountResponseLoginData = bundle.getParcelable("ACCOUNT_DETAILS_LIST");
            try {
                // Throws on a missing parcel; the catch also covers a null anywhere in the getter
                // chain, leaving accountDetailsList unchanged.
                Objects.requireNonNull(accountResponseLoginData);
                accountDetailsList = accountResponseLoginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList();
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // getInt gives 0 when the key is absent, so the first account is used by default.
            pos = bundle.getInt("PAGER_POSITION");
        }

        if (null == accountDetailsList)
            return;

        String postJson = "";
        String url;

        HashMap<String, String> headers = new HashMap<>();

        // This user type check is repeated below to choose the URL form and request key, so both
        // must stay in step.
        if(AppWidePreferences.getUserType(this).equals("GULF")) {

            AppUtil.putAuthHeaders(headers, this);

        } else {

            AppUtil.putSessionHeaders(headers, this);

        }
        // A position outside the list throws IndexOutOfBoundsException here, which nothing
        // catches.
        AccountDetails accountDetails = accountDetailsList.get(pos);
        RequestDashBoardService requestDashboardService = new RequestDashBoardService(
                accountDetails.getStatus(),
                accountDetails.getAmrFlag(),
                accountDetails.getAccountType(),
                accountDetails.getRevCode(),
                accountDetails.getPremiseNumber(),
                accountDetails.getCurrentBillDate(),
                accountDetails.getMeterno(),
                accountDetails.getBbEnrollStatusIsEnrolled(),
                AppUtil.getStormDistrictDates(this, accountDetails)
        );

        Gson gson = new Gson();
        postJson = gson.toJson(requestDashboardService);

        Request request;
        url = ServiceUrls.resolveEndpointUrl(3);
        // GULF requests are keyed by contract account id and others by account number. That key is
        // what onSuccess and onError receive and store under.
        if (AppWidePreferences.getUserType(this).equals("GULF")) {

            url = String.format(url, accountDetails.getContractAccountId());
            request = new JwtJsonRequest(url, ResponseEnergyUsage.class, Request.Method.POST, headers, this, this, this, accountDetails.getContractAccountId(), "", false);
            postJson = "";  // the GULF usage request carries no body

        } else {

            url = String.format(url, accountDetails.getAccountNumber(), accountDetails.getAccountNumber());
            request = new JwtJsonRequest(url, ResponseEnergyUsage.class, Request.Method.POST, headers, this, this, this, accountDetails.getAccountNumber(), postJson, false);
        }

        AppLog.logError("postJson:", postJson);
        // This allows a 94 s timeout and one retry. Volley grows the timeout by timeout ×
        // multiplier, so with 1.0 the retry waits 188 s.
        request.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(94), 1, 1.0f));

        // The outcome reaches onSuccess or onError through the callbacks given to JwtJsonRequest
        // above.
        ServiceRequestHelper.executeWithThreads(this, request, "USAGE", url, 5);



    }
}
}
