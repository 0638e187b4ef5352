/*
 * Sends one cross-sell request as soon as an instance is built and passes the outcome to a
 * ResultCallback. The constructor stores its inputs and then calls sendRequest. sendRequest picks
 * headers and the HTTP method from the stored user type, turns the request object into a
 * JSONObject body with Gson, and queues the call through ServiceRequestHelper. Success and error
 * both reach the callback with an empty key.
 */
package app.reports;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.RequestBBCrossSell;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.util.HashMap;

import org.json.JSONObject;

public class CrossSellRequest {
   private final Context context;
    private final RequestBBCrossSell request;
    private final String url;
    private final ResultCallback callback;

    public CrossSellRequest(Context context, String url, RequestBBCrossSell requestBBCrossSell, ResultCallback callback) {
        this.context = context;
        this.url = url;
        request = requestBBCrossSell;
        this.callback = callback;
        // The call is fired from the constructor, so every field must be assigned before this
        // point; building an instance is enough to send it.
        sendRequest();
    }

    private void handleError(VolleyError error) {
        // The VolleyError is not read here, so the callback gets status 0 whatever the server
        // answered.
        callback.onError("", 0);
    }

    private void handleSuccess(JSONObject response) {
        callback.onSuccess("", response);
    }


    public void sendRequest() {
        HashMap<String, String> authHeaders = new HashMap<>();
        int method;
        String userType = AppWidePreferences.getUserType(context);
        // The check ignores case: "FPL" users get session headers and PUT, and any other user type
        // gets auth headers and POST.
        if (userType.equalsIgnoreCase("FPL")) {
            AppUtil.putSessionHeaders(authHeaders, context);
            method = Request.Method.PUT;
        } else {
            AppUtil.putAuthHeaders(authHeaders, context);
            method = Request.Method.POST;
        }

        Gson gson = new Gson();
        String jsonBody = gson.toJson(request);
        try {
            // The Gson string is parsed back into a JSONObject because JsonBodyRequest takes a
            // JSONObject body. If the text is not a JSON object, control goes to the catch below
            // and no request is queued.
            JSONObject jsonObject = new JSONObject(jsonBody);
            Request jsonRequest = new JsonBodyRequest(
                    authHeaders,
                    method,
                    url,
                    jsonObject,
                    this::handleSuccess,
                    this::handleError);

            // Volley's DefaultRetryPolicy allows one retry with backoff multiplier 1, so the first
            // attempt waits 90000 ms and the retry waits 180000 ms.
            int DEFAULT_TIMEOUT_MS1 = 90000;
            DefaultRetryPolicy retryPolicy1 = new DefaultRetryPolicy(
                    DEFAULT_TIMEOUT_MS1,
                    1,
                    1f);
            jsonRequest.setRetryPolicy(retryPolicy1);
            ServiceRequestHelper.execute(context, jsonRequest, "", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
