/*
 * Follows the same request flow as JsonRequest but does not override getBodyContentType, so
 * Volley's default form-encoded content type is declared even though the body is sent as UTF-8
 * text. Headers passed at construction replace Volley's defaults entirely, and the response bytes
 * reach the success listener unparsed.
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

public class RawRequest extends ServiceRequest {

    private final String tag = getClass().getSimpleName();
    protected final Map headers;
    protected Map params;
    private final Response.Listener successListener;
    private final boolean gzipEnabled;
    private final String body;

    public RawRequest(int method, String url, Map headers,
                      Response.Listener successListener,
                      Response.ErrorListener errorListener, boolean gzipEnabled, String body) {
        super(method, url, successListener, errorListener, body, headers);
        this.headers = headers;
        this.successListener = successListener;
        this.gzipEnabled = gzipEnabled;
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        byte[] bodyByteArray = null;
        if (body != null) {
            bodyByteArray = body.getBytes(StandardCharsets.UTF_8);
        }
        return bodyByteArray;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);

        // When gzip is enabled, AppUtil builds the cache entry in place of the one parsed from the
        // headers.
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
        // Writes the content type into the params map itself on each call; Volley's default is
        // used only while params is null.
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
     * Bypasses the base delivery: the listener receives the byte array first, and the bytes are
     * logged afterwards.
     */
    @Override
    protected void deliverResponse(Object response) {
        handleResponse((byte[])response);
    }

}
