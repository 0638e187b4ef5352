/*
 * Requests a payment extension for one account and reports the outcome both to a ResultCallback
 * and to analytics events. The constructor only stores its inputs. sendRequest fills the account
 * number into the endpoint, posts a fixed JSON body with session headers, and routes the
 * JSONObject response or the VolleyError to the handlers.
 */
package app.reports;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;

import org.json.JSONObject;

public class PaymentExtensionRequest {
    private final Context context;
    private final ResultCallback callback;

    private final String accountNumber;

    public PaymentExtensionRequest(Context context, String accountNumber, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
        this.accountNumber = accountNumber;
    }

    private void handleSuccess(JSONObject response) {
        callback.onSuccess("", response);
        // The success event fires after the callback has returned.
        AnswerWrapper.CustomEvent("PEXT_REQUEST_SUCCESS","pext_request_success","pext_request_success");
    }

    private void handleError(VolleyError error) {
        // The callback gets status 0, while the real error body and status go only to the
        // analytics event and the verbose log.
        callback.onError("", 0);
        AnswerWrapper.CustomEvent("PEXT_REQUEST_FAILED","pext_request_errorMessage",AppUtil.getVolleyErrorBody(error),"pext_request_errorCode",AppUtil.getVolleyStatusCode(error));
        AppLog.logVerboseWithTag("PaymentExtensionResponse", "PaymentExtensionResponse", error.getMessage());
    }

    public void sendRequest()  {
        String url = ServiceUrls.resolveEndpointUrl(35);
        // String.format puts the account number in place of the endpoint template's format
        // specifier.
        url = String.format(url,accountNumber);

        HashMap<String, String> authHeaders = new HashMap<>();
        AppUtil.putSessionHeaders(authHeaders, context);

        JSONObject object = new JSONObject();
        try {
            object.put("placeholderKey", "placeholderValue");
        } catch (Exception e) {
            callback.onError("", 0);
        }
        JsonBodyRequest jsonRequest = new JsonBodyRequest(
                authHeaders,
                Request.Method.POST,
                url,
                object,
                this::handleSuccess,
                this::handleError);

        // The first attempt waits 90000 ms, and one retry waits 180000 ms.
        int DEFAULT_TIMEOUT_MS1 = 90000;
        DefaultRetryPolicy retryPolicy1 = new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS1,
                1,
                1f);
        jsonRequest.setRetryPolicy(retryPolicy1);

        ServiceRequestHelper.execute(context, jsonRequest, "", url);
    }
}
