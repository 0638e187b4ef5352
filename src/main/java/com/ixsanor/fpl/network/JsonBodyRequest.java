/*
 * Sends an optional JSON object as a UTF-8 body and parses the whole reply into a JSONObject. One
 * constructor takes a body and a header map, and the other sends neither; both turn response
 * caching off. When no header map was given, the headers fall back to the superclass headers.
 */
package com.ixsanor.fpl.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBodyRequest extends ServiceRequest {
    Map<String, String> mHeaders;
    private JSONObject jsonBody;


    /**
     * jsonRequest must not be null, because its text is read for the superclass call.
     */
    public JsonBodyRequest(Map headers, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject>
            listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener, jsonRequest.toString(), headers);
        this.jsonBody = jsonRequest;
        this.mHeaders = headers;
        setShouldCache(false);
    }

    public JsonBodyRequest(int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener aem_api_call) {
        super(method, url, listener, aem_api_call, null, null);
        jsonBody = null;
        mHeaders = null;
        setShouldCache(false);
    }

    @Override
    public byte[] getBody() {
        // Serialises jsonBody again on each call; null means no body is sent, as with the second
        // constructor.
        return jsonBody != null ? jsonBody.toString().getBytes(StandardCharsets.UTF_8) : null;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders == null ? super.getHeaders() : mHeaders;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
        try {
            String jsonString =
                    getResponseString(response);
            // A reply that is a JSON array, or is not JSON at all, throws JSONException and is
            // returned as a ParseError.
            return Response.success(new JSONObject
                    (jsonString), cacheEntry);
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
