/*
 * Sends a report as JSON by POST and, when the report has image upload turned on, PUTs each image
 * in the application's image list to the URL at the same index in the reply. submit builds the
 * body and headers, shows a progress dialog and queues the request. handleSubmitResponse keeps the
 * parsed reply and starts the upload chain at index 0. Each image handler then calls
 * uploadNextImage, which ends the chain with a single onSuccess. The fields responseData, report
 * and uploadFailed carry state across this chain, and setReport must run before submit.
 */
package app.reports;

import app.res.ResourceIds2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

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
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.network.responsepojos.RequestReportBradeNor;
import com.ixsanor.fpl.network.responsepojos.ResponseBradeNorData;
import com.ixsanor.fpl.uimodule.loginfingerprint.AESHelper;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BradeNorSubmitter {

    private final ResultCallback callback;
    private final Context context;

    /**
     * Set by any skipped or failed image, cleared at the start of each submit, and read once the
     * chain reaches its end to decide on the failure toast.
     */
    private boolean uploadFailed = false;
    private ResponseBradeNorData responseData;
    private RequestReportBradeNor report;
    /**
     * A single Volley queue serves every instance of this class and is built lazily by getQueue.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so two threads can't both see null and build two queues, and built on the
     * application context so the queue holds no activity.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new AppHttpStack(null, null));
        }
        return requestQueue;
    }

    public BradeNorSubmitter(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private void handleSubmitResponse(CustomProgressDialog dialog, Gson gson, String r) {
        dialog.dismissAllowingStateLoss();

        // The reply is kept in a field because the upload chain later reads its URL list and hands
        // it to onSuccess when it ends.
        responseData = gson.fromJson(r, ResponseBradeNorData.class);
        if (responseData == null) {
            callback.onError("", 0);
            return;
        }
        // A reply that carries an error still goes to onSuccess, so callers must check getError
        // themselves.
        if (responseData.getError() != null) {
            callback.onSuccess("", responseData);
        } else if (responseData.getData() != null) {
            if (responseData != null && responseData.getData() != null && report != null && report.getimageuploadEnable()) {
                // From here onSuccess comes from the end of the upload chain, not from this
                // method.
                uploadImage(0);
            } else {
                callback.onSuccess("", responseData);
            }
        } else {
            callback.onSuccess("", responseData);
        }

        // Runs for every reply that parses to non-null, including when the upload chain is still
        // running.
        AnswerWrapper.CustomEvent("SUBMIT_BRADENOR_SUCCESS");
        AppUtil.logServiceResponse(r);
    }

    private void handleSubmitError(CustomProgressDialog dialog, VolleyError error) {
        dialog.dismissAllowingStateLoss();

        callback.onError("", 0);
        AnswerWrapper.CustomEvent("SUBMIT_BRADENOR_FAILED", "errormessage", AppUtil.getVolleyErrorBody(error), "errorcode", AppUtil.getVolleyStatusCode(error));
    }

    /**
     * Marks the image at the same index in the application list as uploaded, then advances. The
     * response body is not read.
     */
    private void handleImageUploaded(CustomProgressDialog dialog, int index, String response) {
        dialog.dismissAllowingStateLoss();

        ((FPLApplication) context.getApplicationContext()).getImageList().get(index).setUploaded(true);

        uploadNextImage(index + 1);
    }

    private void handleImageError(CustomProgressDialog dialog, int index, VolleyError error) {
        dialog.dismissAllowingStateLoss();

        uploadFailed = true;
        uploadNextImage(index + 1);
    }

    /**
     * The context must be a FragmentActivity, otherwise the cast throws.
     */
    private void showDialog(CustomProgressDialog dialog, String tag) {
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        fragmentManager.beginTransaction().add(dialog, tag).commit();
    }

    /**
     * Image i goes to URL i in the reply. A call that throws, such as an index past the end of
     * either list, falls into the catch, which ends the whole chain.
     */
    private void uploadImage(int index) {
        try {
            // A missing or empty URL list ends the chain at once with onSuccess, skipping every
            // image and the failure toast.
            if (responseData.getData().getImageURLArrayList() != null && !responseData.getData().getImageURLArrayList().isEmpty()) {
                String url;
                {
                    String cannedUrl = responseData.getData().getImageURLArrayList().get(index);
                    url = cannedUrl;

                    Bitmap bitmap = ((FPLApplication) context.getApplicationContext()).getImageList().get(index).getBitmap();
                    // A missing bitmap counts as a failure and the chain moves to the next index.
                    if (bitmap == null) {
                        uploadFailed = true;
                        uploadNextImage(index + 1);
                        return;
                    }

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Each image is compressed to JPEG at the quality stored with that image.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, ((FPLApplication) context.getApplicationContext()).getImageList().get(index).getQuality(), stream);
                    final byte[] imageBytes = stream.toByteArray();

                    // Images of 200 KB or more are skipped and reported as failed
                    if (imageBytes.length < 204800) {
                        // Each upload gets its own dialog, and its handler dismisses it before the
                        // next upload starts.
                        final CustomProgressDialog dialog = new CustomProgressDialog();
                        dialog.setCancelable(false);
                        showDialog(dialog, context.getResources().getString(ResourceIds2.resId2131821101));

                        // The raw JPEG bytes form the PUT body, and only the API key header is
                        // sent with it.
                        Request request = new StringRequest(Request.Method.PUT,
                                url,
                                response -> handleImageUploaded(dialog, index, response),
                                error -> handleImageError(dialog, index, error)) {

                            @Override
                            public byte[] getBody() {
                                return imageBytes;
                            }

                            @Override
                            public Map getHeaders() {
                                Map headers = new HashMap<>();
                                headers.put("x-api-key", ServiceUrls.getConfiguredStringTwo());
                                return headers;
                            }
                        };

                        // A 94,000 ms timeout with Volley's default retry count. With a backoff
                        // multiplier of 1, Volley adds the current timeout to itself on a retry,
                        // so a retry waits 188,000 ms.
                        request.setRetryPolicy(new DefaultRetryPolicy(94000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
                        getQueue(context).add(request);

                    } else {
                        uploadFailed = true;
                        uploadNextImage(index + 1);
                    }
                }
            } else {
                callback.onSuccess("", responseData);
            }
        } catch (Exception e) {
            // Ends the chain with onSuccess directly, so no toast is shown even though the failure
            // flag is set.
            uploadFailed = true;
            callback.onSuccess("", responseData);
        }
    }

    /**
     * The chain ends once index reaches the application image list size. With 3 images, indexes 0
     * to 2 upload and index 3 finishes.
     */
    private void uploadNextImage(int index) {
        if (index >= ((FPLApplication) context.getApplicationContext()).getImageList().size()) {
            try {
                if (uploadFailed) {
                    // One toast covers any number of failed images. Its text comes from
                    // getMobileText, with the string resource as the fallback.
                    Toast.makeText(context, AppUtil.getMobileText(context, "bradenor_photoupload_image_failed", context.getResources().getString(ResourceIds2.resId2131821048)), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            callback.onSuccess("", responseData);
        } else {
            uploadImage(index);
        }
    }

    public void setReport(RequestReportBradeNor report) {
        this.report = report;
    }

    public void submit() {
        // With no report set, submit returns without showing a dialog or calling the callback.
        if (report == null) return;

        String url = ServiceUrls.resolveEndpointUrl(32);

        report.setDeviceId(AppUtil.getAndroidId(context));
        // Clears the flag so a failure from an earlier submit doesn't produce a toast for this
        // one.
        uploadFailed = false;

        // Analytics errors are only printed, so they never stop the submit.
        try {
            int sizeOfList = 0;
            if (((FPLApplication) context.getApplicationContext()).getImageList() != null) {
                sizeOfList = ((FPLApplication) context.getApplicationContext()).getImageList().size();
            }

            HashMap<String, String> usEventValueMap = new HashMap<>();

            if (report.getimageuploadEnable()) {
                AnswerWrapper.CustomEvent("BRADENOR_SUBMIT_REPORT_WITH_PHOTO", "photocount", String.valueOf(sizeOfList));
                usEventValueMap.put("app.wiredownreport.type", String.valueOf(sizeOfList));
            } else {
                AnswerWrapper.CustomEvent("BRADENOR_SUBMMIT_REPORT_WITHOUT_PHOTO");
                usEventValueMap.put("app.wiredownreport.type", "0");
            }

            AnalyticsTracker.trackEventWithSuffix("app" + (".complete"), usEventValueMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A user-id login sets the user id only when it is non-empty. Any other login sends the
        // phone number and ZIP code instead.
        if (AppWidePreferences.getLoginTypeUserId(context.getApplicationContext())) {
            if (!AESHelper.getUserID(context.getApplicationContext()).equalsIgnoreCase("")) {
                report.setUserId(AESHelper.getUserID(context.getApplicationContext()));
            }
        } else {
            report.setPhoneNo(AppWidePreferences.getPhoneNumber(context));
            report.setZipSearch(AppWidePreferences.getZipCode(context));
        }

        final Gson gson = new Gson();
        // Serialized after every setter has run, so the body includes the device id and identity
        // fields.
        final String requibodyest = gson.toJson(report);
        final CustomProgressDialog dialog = new CustomProgressDialog();
        dialog.setCancelable(false);
        showDialog(dialog, context.getResources().getString(ResourceIds2.resId2131821101));

        // The same map is returned by getHeaders and is also passed to logRequest.
        final Map headers = new HashMap<>();
        headers.put("x-api-key", ServiceUrls.getConfiguredStringTwo());
        headers.put("x-jwt-token", AppWidePreferences.getBradenorJwsToken(context));
        AppUtil.logRequest(url, headers, requibodyest);

        Request request = new StringRequest(Request.Method.POST,
                url,
                response -> handleSubmitResponse(dialog, gson, response),
                error -> handleSubmitError(dialog, error)) {

            @Override
            protected Map getParams() {
                // Returns an empty map because the body comes from getBody instead of form
                // parameters.
                return new HashMap<>();
            }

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
        getQueue(context).add(request);
    }
}
