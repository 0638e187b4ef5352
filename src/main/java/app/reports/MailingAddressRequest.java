/*
 * Posts a mailing-address body built by the caller and passes the result to a ResultCallback under
 * the caller's key. The headers follow the stored user type, and the request goes through
 * ServiceRequestHelper. Errors reach onFailure, or onError with the status code.
 */
package app.reports;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.ResponseUpdateMailingAddress;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.util.HashMap;

public class MailingAddressRequest {
    private final Context context;
    private final ResultCallback callback;


    public MailingAddressRequest(ResultCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    private void handleResponse(String callbackKey, ResponseUpdateMailingAddress result) {
        callback.onSuccess(callbackKey, result);
    }

    /**
     * addressString is sent as the raw request body, so the caller must supply the JSON text. The
     * callback key is passed back on every outcome.
     */
    public void updateMailingAddress(String addressString, String url, final String callbackKey) {

        HashMap<String, String> authHeaders = new HashMap<>();
        // This check is case-sensitive: only exactly "FPL" gets session headers, and anything else
        // gets auth headers.
        if (AppWidePreferences.getUserType(context).equals("FPL")) {
            AppUtil.putSessionHeaders(authHeaders, context);
        } else {
            AppUtil.putAuthHeaders(authHeaders, context);
        }

        JwtJsonRequest<ResponseUpdateMailingAddress> jsonRequest = new JwtJsonRequest<>(
                url,
                ResponseUpdateMailingAddress.class,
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
                addressString);

        // There is one retry: the first attempt waits 94000 ms, and the retry waits 188000 ms
        // under multiplier 1.
        int DEFAULT_TIMEOUT_MS1 = 94000;
        DefaultRetryPolicy retryPolicy1 = new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS1,
                1,
                1f);

        jsonRequest.setRetryPolicy(retryPolicy1);
        // SolicitUpdateRequest queues its request under this same "UPDATE_USERID_TAG" tag.
        ServiceRequestHelper.execute(context, jsonRequest, "UPDATE_USERID_TAG", url);
    }
}
