/*
 * Runs a GET place search and passes the list of geocode results to the callback under the
 * caller's tag. search cleans the query, builds the URL from endpoint 34 plus urlPrefix, shows a
 * progress dialog and queues the request on a static queue shared by all instances. handleResponse
 * always dismisses the dialog and calls the callback. A network error only dismisses the dialog
 * and logs an event, so the callback never hears about it.
 */
package app.reports;

import app.res.ResourceIds2;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixsanor.fpl.network.AppHttpStack;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.network.responsepojos.Geocode;
import com.ixsanor.fpl.network.responsepojos.GeocodeResponse;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceSearchRequest {

    private final ResultCallback callback;
    private final String tag;
    /**
     * Appended to endpoint 34, and the combined string is used as a String.format pattern, so the
     * encoded query fills its first %s.
     */
    private final String urlPrefix;
    private final Context context;

    private static RequestQueue sharedQueue;

    private static synchronized RequestQueue getQueue(Context context) {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext(), new AppHttpStack(null, null));
        }
        return sharedQueue;
    }

    public PlaceSearchRequest(Context context, String tag, String urlPrefix, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
        this.tag = tag;
        this.urlPrefix = urlPrefix;
    }

    /**
     * results stays null when the response is null, when parsing throws, or when the list is
     * empty, and the callback receives that null.
     */
    private void handleResponse(Gson gson, CustomProgressDialog progressDialog, String response) {
        List<Geocode> results = null;

        if (response != null) {
            try {
                GeocodeResponse geocodeResponse = gson.fromJson(response, GeocodeResponse.class);
                // A reply whose results list is null throws here, the catch swallows it, and null
                // is passed on.
                if (geocodeResponse != null && !geocodeResponse.getResults().isEmpty()) {
                    results = geocodeResponse.getResults();
                }

                // The success event is logged only when parsing didn't throw.
                AnswerWrapper.CustomEvent("PLACE_SEARCH_SUCCESS");
            } catch (Exception ignored) {
            }
        }

        progressDialog.dismissAllowingStateLoss();

        if (callback != null) {
            callback.onSuccess(tag, results);
        }
    }

    /**
     * Static and without a callback, so a failed search leaves the caller with no reply.
     */
    private static void handleError(CustomProgressDialog progressDialog, VolleyError error) {
        progressDialog.dismissAllowingStateLoss();
        AnswerWrapper.CustomEvent("PLACE_SEARCH_FAILED", "errormessage", AppUtil.getVolleyErrorBody(error), "errorcode", AppUtil.getVolleyStatusCode(error));
    }

    private void showDialog(CustomProgressDialog progressDialog, String message) {
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        fragmentManager.beginTransaction().add(progressDialog, message).commit();
    }

    public void search(String query) {
        final CustomProgressDialog progressDialog = new CustomProgressDialog();
        progressDialog.setCancelable(false);
        showDialog(progressDialog, context.getResources().getString(ResourceIds2.resId2131821101));

        final Gson gson = new Gson();
        // If cleaning fails, for example because a null query throws in replaceAll, the query
        // stays empty.
        String formattedQuery = "";
        try {
            // Replaces each & before encoding, so "Main & 5th" becomes "Main and 5th" and then
            // "Main+and+5th".
            formattedQuery = query.replaceAll("&", "and");
            formattedQuery = URLEncoder.encode(formattedQuery, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String requestUrl = String.format(ServiceUrls.resolveEndpointUrl(34) + urlPrefix, formattedQuery);
        Request request = new StringRequest(
                Request.Method.GET,
                requestUrl,
                response -> handleResponse(gson, progressDialog, response),
                error -> handleError(progressDialog, error)) {

            @Override
            protected Map getParams() {
                // Returns an empty map because the query travels in the URL, not as form
                // parameters.
                return new HashMap<>();
            }

            @Override
            public String getBodyContentType() {
                return "text/plain";
            }
        };

        // A 94,000 ms timeout with Volley's default retry count. A backoff multiplier of 1 doubles
        // the timeout on a retry.
        request.setRetryPolicy(new DefaultRetryPolicy(94000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        getQueue(context).add(request);
    }
}
