/*
 * Base for Volley requests. It keeps the URL, method, headers and JSON body for logging, forwards
 * success and errors to optional listeners, and reports each delivered error. The constructor logs
 * the request at once, delivery logs the response after the listener runs, and deliverError builds
 * a one-line summary before the error listener sees the error. Subclasses still supply
 * parseNetworkResponse.
 */
package com.ixsanor.fpl.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.ErrorReporter;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServiceRequest<S> extends Request<S> {

    final String TAG_LOG = "ServiceLog::";
    String TAG = getClass().getSimpleName();

    protected final Response.Listener<S> mSuccessListener;
    protected final Response.ErrorListener mErrorListener;
    private final String jsonBody;
    private final String serviceUrl;
    private final Map<String, String> mHeaders;
    private final int serviceMethod;

    public ServiceRequest(int prmServiceMethod, String channelServiceUrl,
                          Response.Listener<S> prmSuccessListener,
                          Response.ErrorListener prmErrorListener, String jsonBody,
                          Map prmHeaders) {
        // Volley keeps its own reference to the error listener; the copy kept here is the one
        // deliverError uses.
        super(prmServiceMethod, channelServiceUrl, prmErrorListener);

        mSuccessListener = prmSuccessListener;
        mErrorListener = prmErrorListener;
        this.jsonBody = jsonBody;
        serviceUrl = channelServiceUrl;
        mHeaders = prmHeaders;
        serviceMethod = prmServiceMethod;
        // Runs during construction, before any subclass fields are assigned, so it reads only this
        // class's fields.
        logRequest();
    }

    // Response Send SuccessCallback
    @Override
    protected void deliverResponse(S response) {
        // Logging runs after the listener, even when there is no listener.
        if (mSuccessListener != null) {
            mSuccessListener.onResponse(response);
        }
        logServiceResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // With no error listener, the error is neither logged nor reported.
        if (mErrorListener != null) {
            logError(error);
            mErrorListener.onErrorResponse(error);
        }
    }

    protected String getResponseString(NetworkResponse response) throws UnsupportedEncodingException {
        // Volley falls back to ISO-8859-1 when the Content-Type header names no charset; an
        // unknown charset name throws.
        String encoding = HttpHeaderParser.parseCharset(response.headers);
        return new String(response.data, encoding);
    }

    /**
     * Logs the delivered response.
     */
    protected void logServiceResponse(Object response) {

        if (response != null) {
            AppLog.logInfo(TAG_LOG + "Response JSON", response.toString());
        }
    }

    /**
     * Logs the failed request and reports it to the error reporter.
     */
    protected void logError(VolleyError error) {
        String message = "";
        // Stays 0 when there is no network response, such as on a timeout.
        int statusCode = 0;
        // The catch-all means a failure while summarising never stops deliverError from reaching
        // the error listener.
        try {
            if (error != null && error.networkResponse != null) {
                // Decodes with the platform default charset.
                String json = new String(error.networkResponse.data);
                NetworkResponse response = error.networkResponse;
                statusCode = response.statusCode;
                JSONObject responseJSONObject = null;
                try {
                    responseJSONObject = new JSONObject(json);
                } catch (JSONException e) {
                }
                // The JSON "message" field wins, then "error_description", then the cause's
                // message; a body that is not JSON leaves the object null and falls through to the
                // cause.
                if (responseJSONObject != null && responseJSONObject.has("message")) {
                    try {
                        message = responseJSONObject.get("message").toString();
                    } catch (JSONException e) {
                    }
                } else if (responseJSONObject != null && responseJSONObject.has("error_description")) {
                    try {
                        message = responseJSONObject.get("error_description").toString();
                    } catch (JSONException e) {
                    }
                } else if (error.getCause() != null) {
                    message = error.getCause().getMessage();
                }
            } else {
                if (error != null && error.getCause() != null)
                    message = error.getCause().getMessage();
            }

            String method = "";
            // Any other method, such as PATCH, leaves the method name empty.
            if (serviceMethod == Request.Method.POST)
                method = "POST";
            else if (serviceMethod == Request.Method.GET)
                method = "GET";
            else if (serviceMethod == Request.Method.DELETE)
                method = "DELETE";
            else if (serviceMethod == Request.Method.PUT)
                method = "PUT";

            // For example, a GET that returns 404 with body {"message":"Not found"} yields
            // Method:GET::Url:<url>::StatusCode:404::ErrorMessage:Not found.
            String errorString = "Method:" + method;
            errorString += "::Url:" + serviceUrl;

            errorString += "::StatusCode:" + statusCode;

            if (message != null && !message.isEmpty())
                errorString += "::ErrorMessage:" + message;

            AppLog.logVerboseWithTag(ServiceRequest.class.getName(), "logError ", "Service Error " + errorString);
            ErrorReporter.reportServiceError("Service Error " + errorString);
            ErrorReporter.reportError(new CustomException("Service Error:" + statusCode));
        } catch (Exception ignored) {

        }

    }

    private void logRequest() {

        AppLog.logVerboseWithTag("ServiceLog::REQUEST_URL", "Request URL", serviceUrl);

        AppLog.logDebug(TAG_LOG, "mHeaders" + mHeaders);

        if (jsonBody != null) {
            AppLog.logInfo(TAG_LOG + "Request Body", jsonBody);
        }
    }

    /**
     * Converts seconds to milliseconds and allows one retry; with multiplier 1.0,
     * DefaultRetryPolicy adds the current timeout to itself on the retry, so 30 gives 30000 ms and
     * then 60000 ms.
     */
    public void setTimeout(int timeoutSeconds) {
        setRetryPolicy(new DefaultRetryPolicy(timeoutSeconds * 1000, 1,
                1.0F));
    }

}
