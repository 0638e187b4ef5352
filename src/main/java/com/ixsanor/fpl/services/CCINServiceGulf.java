/*
 * Posts a Gulf CCIN request, made of an account number, an account ID and notes, to a fixed
 * endpoint as JSON through Volley in a background job. handleIntent reads the three values from
 * the intent extras and passes them to submitGulfRequest. That method serializes them with Gson,
 * adds the auth headers and queues the request with a 30-second timeout.
 */
package com.ixsanor.fpl.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.RequestCCINGulf;
import com.ixsanor.fpl.network.responsepojos.ResponseCCINGulf;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;

public class CCINServiceGulf extends JobIntentService {

    public static void startWork(Context context, Intent intent) {
        // JobIntentService requires this job ID to stay fixed for the class; 106 differs from the
        // IDs the other services here use.
        enqueueWork(context, CCINServiceGulf.class, 106, intent);
    }

    private static void onGulfResponse(ResponseCCINGulf response) {
    }

    public void submitGulfRequest(final String accountNumber, final String accountId, final String notes) {
        try {

            HashMap<String, String> headers = new HashMap<>();
            AppUtil.putAuthHeaders(headers, getApplicationContext());

            RequestCCINGulf requestGulf = new RequestCCINGulf();
            requestGulf.setAccountId(accountId);
            requestGulf.setAccountNumber(accountNumber);
            requestGulf.setNotes(notes);

            Gson gson = new Gson();
            String postJson = gson.toJson(requestGulf);

            final String url = ServiceUrls.resolveEndpointUrl(56);
            // The anonymous ServiceErrorListener overrides nothing, so error statuses get only
            // that class's default handling, and unlike CCINService no analytics event is sent
            // from here.
            Request request = new JwtJsonRequest(postJson, url, ResponseCCINGulf.class,
                    Request.Method.POST, headers,
                    response -> onGulfResponse((ResponseCCINGulf) response),
                    new ServiceErrorListener(CCINServiceGulf.this) {
                    }, false);

            // As in CCINService, the first attempt waits 30000 ms and the single default retry
            // waits 60000 ms.
            final int MY_SOCKET_TIMEOUT_MS = 30000;
            request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ServiceRequestHelper.execute(this, request,
                    "CCIN", url);

        } catch (Exception ignored) {
        }

    }

    @Override
    protected void onHandleWork(Intent intent) {
        handleIntent(intent);
    }

    protected void handleIntent(final Intent intent) {
        if (intent != null) {
            final String accountNumber = intent.getStringExtra("CCINACCOUNTNUM");
            final String accountId = intent.getStringExtra("CCIN_ACCOUNT_ID");
            final String notes = intent.getStringExtra("CCIN_NOTES");
            submitGulfRequest(accountNumber, accountId, notes);
        }
    }
}
