/*
 * Sends a solicitation preference update and reports the result to a ResultCallback under the
 * caller's key. sendSolicitUpdate puts the given code into a nested JSON body, adds session
 * headers whatever the user type, and queues a JwtJsonRequest through ServiceRequestHelper.
 */
package app.reports;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.ResponseSolicitUpate;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.HashMap;

public class SolicitUpdateRequest {
    private final ResultCallback callback;
    private final Context context;

    public SolicitUpdateRequest(ResultCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }


    private void handleResponse(String callbackKey, ResponseSolicitUpate result) {
        callback.onSuccess(callbackKey, result);
    }


    /**
     * The body built below has the shape
     * {"channel":"web","data":{"account":{"preferences":{"litCode":code}}}}, so a code of "X" is
     * sent as litCode "X".
     */
    public void sendSolicitUpdate(String solicitUpate, String url, final String callbackKey) {

        HashMap<String, String> authHeaders = new HashMap<>();
        // There is no user-type check here, unlike the other update requests: session headers are
        // always used.
        AppUtil.putSessionHeaders(authHeaders, context);

        JsonObject preferencesObj = new JsonObject();
        preferencesObj.addProperty("litCode", solicitUpate);
        JsonObject accountObject = new JsonObject();
        accountObject.add("preferences", preferencesObj);

        JsonObject dataObj = new JsonObject();
        dataObj.add("account", accountObject);

        JsonObject body = new JsonObject();
        body.addProperty("channel", "web");
        body.add("data", dataObj);
        Gson gson = new Gson();
        // The body is serialized with JsonObject.toString, so the Gson instance above plays no
        // part in it.
        String jsonBody = body.toString();
        JwtJsonRequest<ResponseSolicitUpate> jsonRequest = new JwtJsonRequest<>(
                url,
                ResponseSolicitUpate.class,
                Request.Method.POST,
                authHeaders,
                response -> handleResponse(callbackKey, response),
                new ServiceErrorListener(context) {
                    @Override
                    public void onBeforeError() {
                        callback.onFailure(callbackKey);
                    }

                    @Override
                    public void onErrorStatus(int statusCode) {
                        callback.onError(callbackKey, statusCode);


                    }
                },
                jsonBody);

        // The first attempt waits 94000 ms, and one retry waits 188000 ms.
        int DEFAULT_TIMEOUT_MS1 = 94000;
        DefaultRetryPolicy retryPolicy1 = new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS1,
                1,
                1f);
        jsonRequest.setRetryPolicy(retryPolicy1);

        ServiceRequestHelper.execute(context, jsonRequest, "UPDATE_USERID_TAG", url);
    }
}
