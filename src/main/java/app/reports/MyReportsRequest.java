/*
 * Fetches the current user's reports by POSTing the device id together with either the user id or
 * the phone number, while a progress dialog shows, and passes the parsed reply or an error code to
 * the callback under the caller's tag. loadReports must run before either handler because it sets
 * fragmentManager, which handleError reads. The dialog is a field created once per instance. The
 * Volley queue is static, shared by all instances and built on first use.
 */
package app.reports;

import app.res.ResourceIds2;

import android.app.Activity;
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
import com.ixsanor.fpl.network.responsepojos.RequestGetReports;
import com.ixsanor.fpl.network.responsepojos.ResponseBradeNorReports;
import com.ixsanor.fpl.uimodule.loginfingerprint.AESHelper;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class MyReportsRequest {

    private final ResultCallback callback;
    private final String tag;
    private final Context context;
    /**
     * Created once per instance and reused by every loadReports call on it.
     */
    final CustomProgressDialog progressDialog = new CustomProgressDialog();
    /**
     * Set only in loadReports. handleError dereferences it, so it has to be set by then.
     */
    FragmentManager fragmentManager;
    private static RequestQueue requestQueue;

    public MyReportsRequest(Context context, String tag, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
        this.tag = tag;
    }

    /**
     * A null response leaves the dialog up and calls nothing. A parse error thrown after the
     * dismiss is reported through onError with code 0.
     */
    private void handleResponse(Gson gson, final String response) {
        if (response != null)
            try {
                progressDialog.dismissAllowingStateLoss();

                ResponseBradeNorReports reports = gson.fromJson(response, ResponseBradeNorReports.class);
                // Callers receive the tag given to the constructor, which lets one callback tell
                // several requests apart.
                callback.onSuccess(tag, reports);
                AnswerWrapper.CustomEvent("MY_REPORTS_SUCCESS");
                AppUtil.logServiceResponse(response);
            } catch (Exception e) {
                callback.onError(tag, 0);
            }
    }

    /**
     * onError fires before the dialog closes. The dialog is dismissed only when the fragment
     * manager finds a fragment under the dialog's tag.
     */
    private void handleError(VolleyError error) {
        callback.onError(tag, 0);
        AnswerWrapper.CustomEvent("MY_REPORTS_FAILED", "errormessage", AppUtil.getVolleyErrorBody(error), "errorcode", AppUtil.getVolleyStatusCode(error));
        if (fragmentManager.findFragmentByTag(context.getResources().getString(ResourceIds2.resId2131821101)) != null) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    private void showDialog(CustomProgressDialog progressDialog, String tag) {
        // If the activity is finishing, the dialog is not added, but loadReports still queues the
        // request.
        Activity activity = (FragmentActivity) context;
        if (activity != null && !activity.isFinishing()) {
            FragmentManager fm = fragmentManager;
            fm.beginTransaction().add(progressDialog, tag).commit();
        }
    }

    public void loadReports() {
        String url = ServiceUrls.resolveEndpointUrl(33);

        RequestGetReports requestUserReports = new RequestGetReports();
        requestUserReports.setDeviceId(AppUtil.getAndroidId(context));

        // A user-id login sends the user id only when it is non-empty. Any other login sends the
        // phone number.
        if (AppWidePreferences.getLoginTypeUserId(context.getApplicationContext())) {
            if (!AESHelper.getUserID(context.getApplicationContext()).equalsIgnoreCase("")) {
                requestUserReports.setUserId(AESHelper.getUserID(context.getApplicationContext()));
            }
        } else {
            requestUserReports.setPhoneNumber(AppWidePreferences.getPhoneNumber(context));
        }

        final Gson gson = new Gson();
        final String requibodyest = gson.toJson(requestUserReports);

        progressDialog.setCancelable(false);
        // Captured before showDialog, which uses this field rather than looking the manager up
        // itself.
        fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        showDialog(progressDialog, context.getResources().getString(ResourceIds2.resId2131821101));

        final Map headers = new HashMap<>();
        headers.put("x-jwt-token", AppWidePreferences.getBradenorJwsToken(context));
        headers.put("x-api-key", ServiceUrls.getConfiguredStringTwo());
        AppUtil.logRequest(url, headers, requibodyest);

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
        // With caching off, each call goes to the network instead of reusing an earlier reply.
        request.setShouldCache(false);
        // The check and creation are not synchronized, unlike the queue getters in the other
        // request classes.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new AppHttpStack(null, null));
        }
        requestQueue.add(request);
    }
}
