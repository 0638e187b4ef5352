/*
 * Submits a ticket-status call with a fixed JSON body and reports the raw string response to a
 * ResultCallback under the request id. It builds a StringRequest by hand and adds it to a Volley
 * queue that is created lazily and shared by the whole process. Success and failure also log
 * analytics events, but only when a callback was given.
 */
package app.reports;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixsanor.fpl.network.AppHttpStack;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.utilities.AppUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TicketRequest {
    private final String requestId;
    private final JsonObject body;
    private final String url;
    private final Context context;
    private final ResultCallback callback;
    /**
     * This queue is shared by all instances and created on first use by getQueue.
     */
    private static RequestQueue sQueue;

    /**
     * The method is synchronized so that two threads making the first call at once still create
     * only one queue. Passing the application context keeps the queue from holding on to an
     * activity.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext(), new AppHttpStack(null, null));
        }
        return sQueue;
    }

    public TicketRequest(Context context, String url, String requestId, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
        this.url = url;
        this.requestId = requestId;
        body = new JsonObject();
        body.addProperty("placeholderKey", "placeholderValue");
    }

    private void handleResponse(String response) {
        // With a null callback both the callback and the logging are skipped, and the response is
        // discarded.
        if (callback != null) {
            callback.onSuccess(requestId, response);
            AppUtil.logServiceResponse(response);
            AnswerWrapper.CustomEvent("TICKET_STATUS_SUCCESS");
        }

    }

    private void handleError(VolleyError error) {
        if (callback != null) {
            // The status comes from the network response when there is one and is 0 otherwise, for
            // example on a timeout that got no response.
            callback.onError(requestId, error.networkResponse != null ? error.networkResponse.statusCode : 0);
            AnswerWrapper.CustomEvent("TICKET_STATUS_FAILED", "tkt-errormessage",
                    AppUtil.getVolleyErrorBody(error), "tkt-errorcode", AppUtil.getVolleyStatusCode(error));
        }

    }


    public void submit() {

        HashMap<String, String> authHeaders = new HashMap<>();
        AppUtil.putSessionHeaders(authHeaders, context);

        String tag_json_obj = url;
        AppUtil.logRequest(tag_json_obj, authHeaders, body.toString());

        // Method code 2 is Volley's Request.Method.PUT. The overrides supply the JSON body as
        // UTF-8 bytes, the JSON content type and the session headers.
        Request volleyRequest = new StringRequest(2, url, this::handleResponse, this::handleError) {
            @Override
            public byte[] getBody() {
                return body.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map getHeaders() {
                // This returns the map filled when submit ran, so the headers are fixed at the
                // time the request is built.
                return authHeaders;
            }
        };

        // The first attempt waits 94000 ms, and one retry waits 188000 ms under multiplier 1.
        int DEFAULT_TIMEOUT_MS = 94000;
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS,
                1,  // max retry
                1f);
        volleyRequest.setRetryPolicy(retryPolicy);
        // Goes to a shared Volley queue instead of through ServiceRequestHelper.
        getQueue(context).add(volleyRequest);
    }


}
