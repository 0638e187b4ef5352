/*
 * Checks a page JSON URL for changes with a HEAD request and fetches it in full with a GET when it
 * has changed. requestAemHead sets lastModifiedKey, and parseNetworkResponse then reads that
 * header into lastModified. If the header differs from the stored update date, requestAem is
 * queued. The HEAD outcome then goes to aemHeadCallback with lastModified, while the GET result
 * goes to aemCallback. The two fields are shared between the request setup, the parse step and the
 * listeners.
 */
package app.preload;

import android.app.Activity;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixsanor.fpl.network.AemCallback;
import com.ixsanor.fpl.network.AemHeadCallback;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.VolleyRequestManager;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AemHeadController {
    private final AemHeadCallback aemHeadCallback;
    private final AemCallback aemCallback;
    private final Activity activity;
    private String lastModified;
    private String lastModifiedKey;

    public AemHeadController(final Activity activity, final AemHeadCallback aemHeadCallback, final AemCallback aemCallback) {
        this.activity = activity;
        this.aemHeadCallback = aemHeadCallback;
        this.aemCallback = aemCallback;
    }


    public void requestAemHead() {
        final String url = ServiceUrls.getPageJsonUrl();
        lastModifiedKey = "Last-Modified-prod";


        // The listeners receive only what parseNetworkResponse returns, so HEAD outcomes that are
        // not parsed into JSON reach handleHeadError.
        final Request<JSONObject> aemHeadRequest = new JsonBodyRequest(Request.Method.HEAD, url, response -> handleHeadSuccess((JSONObject) response), error -> handleHeadError(error)) {


            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // A HEAD reply has no body, so new JSONObject("") throws JSONException. The
                    // request then ends as a ParseError even after the header was read and any GET
                    // was queued.
                    String jsonString = new String(response.data, getParamsEncoding());
                    // A missing header skips the comparison, so no GET is queued, and the request
                    // ends as a ParseError.
                    if ((response.headers != null) && (response.headers.containsKey(lastModifiedKey))) {
                        lastModified = response.headers.get(lastModifiedKey);
                        // A changed modification date triggers a full content reload
                        if (!(Objects.requireNonNull(lastModified)).equalsIgnoreCase(AppWidePreferences.getAemUpdatedDate(activity))) {
                            // Volley runs parseNetworkResponse on a worker thread, so the GET is
                            // queued before any HEAD listener runs.
                            requestAem();
                        }
                        return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    AppLog.logError("AEMController", "parseNetworkResponse: " + e.getMessage());
                }
                return Response.error(new ParseError(response));
            }
        };
        // The timeout is 30 seconds with zero retries.
        aemHeadRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        Cache cache = VolleyRequestManager.getInstance(activity).getRequestQueue().getCache();
        // The cached entry is dropped and caching is disabled, so each check reaches the network.
        cache.invalidate(url, true);
        aemHeadRequest.setShouldCache(false);
        VolleyRequestManager.getInstance(activity).addToQueue(aemHeadRequest, "AEMHEAD");
    }

    private void handleHeadSuccess(JSONObject response) {
        aemHeadCallback.aemHeadSuccess(response, lastModified);
    }

    private void handleHeadError(VolleyError error) {
        // A ParseError carries the original response. For example, a 200 HEAD with an empty body
        // arrives here and is reported as success with an empty JSONObject and the lastModified
        // read during parsing.
        if (error.networkResponse != null && error.networkResponse.statusCode == 200) {
            aemHeadCallback.aemHeadSuccess(new JSONObject(), lastModified);
        } else {
            aemHeadCallback.aemHeadFailed(error);
        }
    }

    /**
     * The GET uses a 60-second timeout with no retries. It does not save lastModified itself.
     */
    public void requestAem() {
        final String url = ServiceUrls.getPageJsonUrl();
        Request<JSONObject> getRequest = new JsonBodyRequest(Request.Method.GET, url, response -> aemCallback.aemSuccess((JSONObject) response), aemCallback::aemFailed) {
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };

        getRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        final Cache cache = VolleyRequestManager.getInstance(activity).getRequestQueue().getCache();
        cache.invalidate(url, true);
        getRequest.setShouldCache(false);
        VolleyRequestManager.getInstance(activity).addToQueue(getRequest, "AEM");
    }

}
