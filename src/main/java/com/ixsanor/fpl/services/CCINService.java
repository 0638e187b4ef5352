/*
 * Sends a CCIN record for an account as an HTTP PUT through Volley in a background job, and
 * reports the outcome as a custom analytics event. handleIntent reads the account, comments,
 * requester, contact type and CCIN type from the intent, then picks a builder. The "CCIN_TYPE_BB"
 * type sends a hand-built JSON body with a second comment line; every other type sends a
 * Gson-serialized RequestCCIN. Both builders target the same endpoint template, add session
 * headers, set a 30-second timeout and queue the request through ServiceRequestHelper. The CCIN
 * type also selects the success or failure event name reported for the response.
 */
package com.ixsanor.fpl.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.RequestCCIN;
import com.ixsanor.fpl.network.responsepojos.ResponseCCIN;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;

public class CCINService extends JobIntentService {

    /**
     * JobIntentService needs one fixed job ID per service class; 104 is this class's, distinct
     * from 103, 106 and 107 used by the other services here.
     */
    public static void startWork(Context context, Intent intent) {
        enqueueWork(context, CCINService.class, 104, intent);
    }

    /**
     * Login and unrecognized types map to an empty event name, which is still reported. A null
     * type also maps to an empty event name.
     */
    private String successEventName(String type) {
        if (type == null) {
            return "";
        }
        if (type.equalsIgnoreCase("CCIN_TYPE_EMAIL")) {
            return ("CCIN_EMAIL_SUCCESS");
        } else if (type.equalsIgnoreCase("CCIN_TYPE_PEXT")) {
            return ("CCIN_PEXT_SUCCESS");
        } else if (type.equalsIgnoreCase("CCIN_TYPE_BB")) {
            return ("CCIN_BB_SUCCESS");
        } else if (type.equalsIgnoreCase("CCIN_TYPE_LOGIN")) {
            // No Downstream case for login
        }
        return "";
    }

    /**
     * Mirrors successEventName with the FAILED names; login, unknown and null types give an empty
     * name, which the error listeners still report along with the status code.
     */
    private String failureEventName(String type) {
        if (type == null) {
            return "";
        }
        if (type.equalsIgnoreCase("CCIN_TYPE_EMAIL")) {
            return ("CCIN_EMAIL_FAILED");
        } else if (type.equalsIgnoreCase("CCIN_TYPE_PEXT")) {
            return ("CCIN_PEXT_FAILED");
        } else if (type.equalsIgnoreCase("CCIN_TYPE_BB")) {
            return ("CCIN_BB_FAILED");
        } else if (type.equalsIgnoreCase("CCIN_TYPE_LOGIN")) {
            // No Downstream case for login
        }
        return "";
    }

    /**
     * Runs on a successful response and reports the success name for the type, for example
     * "CCIN_EMAIL_SUCCESS" for "ccin_type_email", or an empty name for a login type.
     */
    private void onFormResponse(String type, ResponseCCIN response) {
        AnswerWrapper.CustomEvent(successEventName(type));
    }

    private void onJsonResponse(String type, ResponseCCIN response) {
        AnswerWrapper.CustomEvent(successEventName(type));
    }

    public void submitCcinForm(final String accountNumber, final String comment, final String requestedBy,
                               final String contactType, final String ccinType) {
        try {

            HashMap<String, String> headers = new HashMap<>();
            // Headers come from AppUtil.putSessionHeaders, not from the auth headers that the Gulf
            // service uses.
            AppUtil.putSessionHeaders(headers, getApplicationContext());

            RequestCCIN requestCCIN = new RequestCCIN();
            // The form sets only contactType, commentLine1 and requestedBy; it has no second
            // comment line.
            requestCCIN.setChannel("web");
            RequestCCIN.Data data = new RequestCCIN.Data();
            data.setContactType(contactType);
            data.setCommentLine1(comment);
            data.setRequestedBy(requestedBy);

            requestCCIN.setData(data);
            Gson gson = new Gson();
            String postJson = gson.toJson(requestCCIN);

            // String.format fills the endpoint template from ServiceUrls with the account number.
            final String url = String.format(ServiceUrls.resolveEndpointUrl(27),
                    accountNumber);
            Request request = new JwtJsonRequest(postJson, url, ResponseCCIN.class,
                    Request.Method.PUT, headers,
                    response -> onFormResponse(ccinType, (ResponseCCIN) response),
                    new ServiceErrorListener(CCINService.this) {
                        @Override
                        public void onErrorStatus(int errorStatusCode) {
                            AnswerWrapper.CustomEvent(failureEventName(ccinType), "errorcode", String.valueOf(errorStatusCode));
                        }
                    }, false);

            // Volley waits 30000 ms for the first attempt; with the default single retry and
            // backoff multiplier 1, the retry waits 30000 + 30000 × 1 = 60000 ms.
            final int MY_SOCKET_TIMEOUT_MS = 30000;
            request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ServiceRequestHelper.execute(this, request,
                    "CCIN", url);

        } catch (Exception e) {
            // An exception while building or queuing is only printed, so no failure event is
            // reported for it.
            e.printStackTrace();
        }
    }

    public void submitCcinJson(final String accountNumber, final String comment, final String requestedBy,
                               final String contactType, final String ccinType, final String comment2) {
        try {

            HashMap<String, String> headers = new HashMap<>();
            AppUtil.putSessionHeaders(headers, getApplicationContext());

            // The body is built as a JsonObject so that commentLine2 can go into "data" beside the
            // other three fields, with "channel" set to "web" at the top level.
            JsonObject postPayload = new JsonObject();
            JsonObject data = new JsonObject();

            data.addProperty("commentLine1", comment);
            data.addProperty("commentLine2", comment2);
            data.addProperty("requestedBy", requestedBy);
            data.addProperty("contactType", contactType);
            postPayload.add("data", data);
            postPayload.addProperty("channel", "web");
            String postJson = postPayload.toString();

            final String url = String.format(ServiceUrls.resolveEndpointUrl(27),
                    accountNumber);
            Request request = new JwtJsonRequest(postJson, url, ResponseCCIN.class,
                    Request.Method.PUT, headers,
                    response -> onJsonResponse(ccinType, (ResponseCCIN) response),
                    new ServiceErrorListener(CCINService.this) {
                        @Override
                        public void onErrorStatus(int errorStatusCode) {
                            AnswerWrapper.CustomEvent(failureEventName(ccinType), "errorcode", String.valueOf(errorStatusCode));
                        }
                    }, false);

            final int MY_SOCKET_TIMEOUT_MS = 30000;
            request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ServiceRequestHelper.execute(this, request,
                    "CCIN", url);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onHandleWork(Intent intent) {
        handleIntent(intent);
    }

    protected void handleIntent(final Intent intent) {
        if (intent != null) {
            final String accountNumber = intent.getStringExtra("CCINACCOUNTNUM");
            final String comment = intent.getStringExtra("CCINCOMMENT");
            final String requestedBy = intent.getStringExtra("CCINREQUESTEDBY");
            // Senders must use these extra keys exactly as written, "CCINCONTACT_YPE" included.
            final String contactType = intent.getStringExtra("CCINCONTACT_YPE");
            final String ccinType = intent.getStringExtra("CCIN_TYPE");
            final String comment2 = intent.getStringExtra("CCIN_COMMENT2");

            // Only "CCIN_TYPE_BB", in any letter case, takes the JSON path; a null type or any
            // other type uses the form path.
            if (ccinType != null && ccinType.equalsIgnoreCase("CCIN_TYPE_BB")) {
               submitCcinJson(accountNumber, comment, requestedBy, contactType, ccinType, comment2);
            } else {
                submitCcinForm(accountNumber, comment, requestedBy, contactType, ccinType);
            }
        }
    }
}
