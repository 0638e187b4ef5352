package app.reports;

import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches the debit details of an account's balance rows (GET, code 38) and hands the JSON reply
 * to the callback.
 */
public class SmartBinqTask {
    /** Screen that asked; also the context of the request. */
    private final Activity activity;
    /** Code 38 URL, already filled with account number and type. */
    private final String url;
    /** Gets the JSON reply, or the HTTP status on failure. */
    private final ResultCallback callback;

    public SmartBinqTask(Activity activity, String url, ResultCallback callback) {
        this.activity = activity;
        this.url = url;
        this.callback = callback;
    }

    public void execute() {
        HashMap<String, String> headers = new HashMap<>();
        if ("FPL".equals(AppWidePreferences.getUserType(activity))) {
            AppUtil.putSessionHeaders(headers, activity);
        } else {
            AppUtil.putAuthHeaders(headers, activity);
        }
        JsonBodyRequest request = new JsonBodyRequest(headers, Request.Method.GET, url,
                new JSONObject(),
                response -> callback.onSuccess("", response),
                this::handleError);
        request.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1f));
        ServiceRequestHelper.execute(activity, request, "", url);
    }

    private void handleError(VolleyError error) {
        if (error.networkResponse != null) {
            callback.onError("", error.networkResponse.statusCode);
        } else {
            callback.onFailure("");
        }
    }
}
