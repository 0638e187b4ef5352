/*
 * Sends the budget billing enrollment and decline calls. Each method serializes the given request
 * object with Gson into a JSONObject. It then picks the URL, HTTP method and headers by user type,
 * wraps everything in a JsonBodyRequest with the caller's listeners, and hands it to
 * ServiceRequestHelper.
 */
package app.peltano;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PeltaNoRequester {

    public void sendEnrollment(int requestID, Context ctx, Object enrollPojo, String contractAccountStr, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, String> headers = new HashMap<>();

        // Any object works, because only its Gson JSON form is sent.
        String jsonInString = new Gson().toJson(enrollPojo);
        try {
            JSONObject requestJson = new JSONObject(jsonInString);
            String serviceUrl;
            int method;

            if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {
                // For "FPL" the endpoint is a format template that takes the account id and is
                // sent as PUT with session headers. For other types the URL is used as-is and sent
                // as POST with auth headers.
                serviceUrl = String.format(ServiceUrls.resolveEndpointUrl(40), contractAccountStr);
                AppUtil.putSessionHeaders(headers, ctx);
                method = Request.Method.PUT;

                // Request id 0 is an enrollment; its body goes without the "enrolled" field
                if (requestID == 0) {
                    // Only the FPL body has a "data" object here. remove on a key that is absent
                    // changes nothing.
                    requestJson.getJSONObject("data").remove("enrolled");
                }

            } else {
                serviceUrl = ServiceUrls.resolveEndpointUrl(40);
                AppUtil.putAuthHeaders(headers, ctx);
                method = Request.Method.POST;
            }

            JsonBodyRequest request = new JsonBodyRequest(headers, method, serviceUrl, requestJson, listener, errorListener);
            // Volley's DefaultRetryPolicy with a 94000 ms timeout, one retry and a multiplier of 1
            // doubles the timeout on the retry. That gives at most two attempts, one of 94 s and
            // one of 188 s.
            request.setRetryPolicy(new DefaultRetryPolicy(94000, 1, 1));
            ServiceRequestHelper.execute(ctx, request, "", serviceUrl);
        } catch (Exception e) {
            AppLog.logException(e);
        }

    }

    public void sendNoThanks(Context ctx, Object noThanksPojo, String contractAccountStr, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, String> headers = new HashMap<>();

        String jsonInString = new Gson().toJson(noThanksPojo);
        try {
            JSONObject requestJson = new JSONObject(jsonInString);

            String serviceUrl;
            int method;

            if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {
                // Same user-type split as sendEnrollment, but against endpoint 41, and the body is
                // sent unchanged.
                serviceUrl = String.format(ServiceUrls.resolveEndpointUrl(41), contractAccountStr);
                AppUtil.putSessionHeaders(headers, ctx);
                method = Request.Method.PUT;

            } else {
                serviceUrl = ServiceUrls.resolveEndpointUrl(41);
                AppUtil.putAuthHeaders(headers, ctx);
                method = Request.Method.POST;
            }

            JsonBodyRequest request = new JsonBodyRequest(headers, method, serviceUrl, requestJson, listener, errorListener);
            request.setRetryPolicy(new DefaultRetryPolicy(94000, 1, 1));
            ServiceRequestHelper.execute(ctx, request, "", serviceUrl);
        } catch (Exception e) {
            AppLog.logException(e);
        }

    }

}
