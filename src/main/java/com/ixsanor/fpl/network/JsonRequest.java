/*
 * Sends a request whose optional string body goes out as UTF-8 JSON, and hands the raw response
 * bytes, unparsed, to the success listener. The constructor passes everything to ServiceRequest
 * and also keeps its own copies of the headers, body, listener and gzip flag, which Volley reads
 * through the overridden getters during dispatch and parsing.
 */
package com.ixsanor.fpl.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

public class JsonRequest extends ServiceRequest {

    private final String tag = getClass().getSimpleName();
    protected final Map headers;
    protected Map params;
    private final Response.Listener successListener;
    private final boolean gzipEnabled;
    private final String body;

    public JsonRequest(int method, String url, Map headers,
                       Response.Listener successListener,
                       Response.ErrorListener errorListener, boolean gzipEnabled, String body) {
        super(method, url, successListener, errorListener, body, headers);
        this.headers = headers;
        this.successListener = successListener;
        this.gzipEnabled = gzipEnabled;
        this.body = body;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public byte[] getBody() {
        // A null body yields a null byte array, so no body is written.
        byte[] postBody = null;
        if (body != null) {
            postBody = body.getBytes(StandardCharsets.UTF_8);
        }
        return postBody;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);

        // With gzip enabled, the cache entry comes from AppUtil instead of the response's cache
        // headers; either way the data bytes are returned as they are.
        if(gzipEnabled){
            entry = AppUtil.buildCacheEntry(response);
        }

        return Response.success(response.data, entry);
    }

    @Override
    public Map getHeaders() throws AuthFailureError {
        return headers == null ? super.getHeaders() : headers;
    }

    @Override
    protected Map getParams() throws AuthFailureError {
        // Puts the content type into the params map itself on every call, and falls back to
        // Volley's default only when no map has been set.
        if (params != null) {
            params.put("Content-Type", "application/json; charset=utf-8");
        }
        return params == null ? super.getParams() : params;
    }

    protected void handleResponse(byte[] response) {
        successListener.onResponse(response);
        AppLog.logVerboseWithTag(getClass().getName(), "Response ByteArray ", Arrays.toString(response));
    }

    /**
     * Replaces the base delivery, so the listener is called directly and the bytes are logged as a
     * number list instead of through the base's response logging.
     */
    @Override
    protected void deliverResponse(Object response) {
        handleResponse((byte[])response);
    }

}
