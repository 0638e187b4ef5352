/*
 * Looks up reports near a map position by POSTing the latitude, longitude, a radius and the user's
 * identity to endpoint 37, then passes the parsed reply to the callback under the fixed tag
 * "REPORTS". No dialog is shown. Every request is tagged "Vicinity" on a static queue shared by
 * all instances. Because of that, cancel on any instance drops the pending fetches of every
 * instance.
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
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.responsepojos.RequestReportsInVicinity;
import com.ixsanor.fpl.network.responsepojos.ResponseReportsInVicinity;
import com.ixsanor.fpl.uimodule.loginfingerprint.AESHelper;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class VicinityReportsRequest {

    private final Context context;
    private final ResultCallback callback;
    /**
     * Built lazily in fetchNearby without synchronization, and read by cancel.
     */
    private static RequestQueue queue;

    public VicinityReportsRequest(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * A null response calls nothing. A parse exception is not caught here.
     */
    private void handleResponse(Gson gson, String response) {
        if (response != null) {
            ResponseReportsInVicinity reportsInVicinity = gson.fromJson(response, ResponseReportsInVicinity.class);
            callback.onSuccess("REPORTS", reportsInVicinity);
            AppUtil.logServiceResponse(response);
        }
    }

    private void handleError(VolleyError error) {
        // The error details are dropped, so callers receive only an empty tag and code 0.
        callback.onError("", 0);
    }

    /**
     * Cancels pending requests in the queue shared by all fetchNearby calls.
     */
    public void cancel() {
        // Before the first fetch creates the queue, this does nothing.
        if (queue != null)
            queue.cancelAll("Vicinity");
    }

    public void fetchNearby(LatLng latLng) {
                // A null position returns without calling the callback.
                if (latLng == null) return;
                String url;
                final FPLApplication applicationContext = (FPLApplication) context.getApplicationContext();


                RequestReportsInVicinity requestReportInVicinity = new RequestReportsInVicinity();
                requestReportInVicinity.setDeviceId(AppUtil.getAndroidId(context));
                // Coordinates are sent as decimal strings, so 25.76 becomes "25.76".
                requestReportInVicinity.setLatitude(String.valueOf(latLng.latitude));
                requestReportInVicinity.setLongitude(String.valueOf(latLng.longitude));
                // The radius is read by getMobileText from the application context with "5" as the
                // fallback, and is sent as a string.
                requestReportInVicinity.setRadius(AppUtil.getMobileText(context.getApplicationContext(), "bradenorVicinityRadius", "5"));
                // A user-id login sends the user id only when it is non-empty. Any other login
                // sends the phone number.
                if (AppWidePreferences.getLoginTypeUserId(context.getApplicationContext())) {
                    if (!AESHelper.getUserID(context.getApplicationContext()).equalsIgnoreCase("")) {
                        requestReportInVicinity.setUserId(AESHelper.getUserID(context.getApplicationContext()));
                    }
                } else {
                    requestReportInVicinity.setPhoneNumber(AppWidePreferences.getPhoneNumber(context));
                }

                final Gson gson = new Gson();

                final String requibodyest = gson.toJson(requestReportInVicinity);
                final Map headers = new HashMap<>();
                headers.put("x-api-key", ServiceUrls.getConfiguredStringTwo());
                headers.put("x-jwt-token", AppWidePreferences.getBradenorJwsToken(context));
                // The URL is resolved here for logging and again on the next step for the request
                // itself.
                AppUtil.logRequest(ServiceUrls.resolveEndpointUrl(37), headers, requibodyest);

                url = ServiceUrls.resolveEndpointUrl(37);


                Request request = new StringRequest(Request.Method.POST,
                        url,
                        response -> handleResponse(gson, response), error -> handleError(error)) {
                    @Override
                    public String getBodyContentType() {
                        return "application/json";
                    }

                    @Override
                    public Map getHeaders() {
                        return headers;
                    }

                    @Override
                    public byte[] getBody() {
                        try {
                            return requibodyest.getBytes(StandardCharsets.UTF_8);
                        } catch (Exception uee) {
                            return null;
                        }
                    }
                };

                request.setRetryPolicy(new DefaultRetryPolicy(94000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
                // With caching off, each fetch goes to the network instead of reusing an earlier
                // reply.
                request.setShouldCache(false);
                if (queue == null)
                    queue = Volley.newRequestQueue(context.getApplicationContext(), new AppHttpStack(null, null));
                // The tag is set before the request is added, so cancelAll("Vicinity") can match
                // it while it is pending.
                request.setTag("Vicinity");
                queue.add(request);
    }
}
