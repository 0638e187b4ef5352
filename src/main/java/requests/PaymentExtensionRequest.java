/*
 * Sends one POST that accepts a payment extension for an account. The account number is formatted
 * into the endpoint URL, session headers are added, and the JSON params become the request body.
 * The reply or error goes straight to the caller's listeners, and nothing is stored here.
 */
package requests;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Accepts the payment extension offered to one account (POST, code 36).
 */
public class PaymentExtensionRequest {

    public void submit(Context context, String accountNumber, JSONObject params,
                       Response.Listener listener, Response.ErrorListener errorListener) {
        // accountNumber fills the first format specifier of the endpoint template.
        String url = String.format(ServiceUrls.resolveEndpointUrl(36), accountNumber);

        HashMap<String, String> headers = new HashMap<>();
        AppUtil.putSessionHeaders(headers, context);

        JsonBodyRequest jsonRequest = new JsonBodyRequest(headers, Request.Method.POST, url, params,
                listener, errorListener);
        // Each try waits 90 s and one retry is allowed; with a backoff multiplier of 1 the retry
        // also waits 90 s.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1f));

        ServiceRequestHelper.execute(context, jsonRequest, "", url);
    }
}
