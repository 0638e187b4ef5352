/*
 * Sends a JSON string body, deserialises the reply with Gson into the class given at construction,
 * and can save session tokens carried in the reply headers. Volley calls parseNetworkResponse
 * first. It picks a cache entry, optionally copies token headers and decoded claims into
 * AppWidePreferences, and then parses the body. deliverResponse or deliverError hands the outcome
 * on afterwards. The constructors differ in which options they set: the custom cache parser, token
 * storage with its Context, or a ResultCallback with a tag that takes over error delivery and also
 * receives parsed results.
 */
package com.ixsanor.fpl.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.auth0.android.jwt.JWT;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixsanor.fpl.network.responsepojos.TerritoryInfo;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JwtJsonRequest<T> extends ServiceRequest {
    private final Gson gson = new Gson();
    private final Class responseClass;
    private final Response.Listener responseListener;
    protected final Map headers;
    protected Map params;
    private String body;
    /**
     * Empty by default, and only the callback constructor sets it; an empty tag keeps
     * ResultCallback out of both the success path and the error path.
     */
    private String callbackTag = "";
    private ResultCallback callback;
    private boolean useCustomParser;
    private final String className = getClass().getSimpleName();
    /**
     * When true, parseNetworkResponse writes the token headers to preferences, which needs context
     * to be set.
     */
    private boolean storeTokens = false;
    private Context context = null;
    private boolean saveMobileToken = false;

    /**
     * Plain request with default cache parsing, no token storage and no ResultCallback.
     */
    public JwtJsonRequest(String url, Class<T> responseClass, int method, Map<String, String> headers, Response.Listener<T>
            listener, Response.ErrorListener errorListener, String body) {
        super(method, url, listener, errorListener, body, headers);
        this.headers = headers;
        this.responseClass = responseClass;
        this.responseListener = listener;
        this.body = body;
    }

    public JwtJsonRequest(String url, Class<T> responseClass, int method, Map<String, String> headers, Response.Listener<T>
            listener, Response.ErrorListener errorListener, boolean useCustomParser, String body) {
        super(method, url, listener, errorListener, body, headers);
        this.headers = headers;
        this.responseClass = responseClass;
        this.responseListener = listener;
        this.body = body;
        this.useCustomParser = useCustomParser;
    }


    public JwtJsonRequest(String body, String url, Class<T> responseClass, int method, Map<String, String> headers, Response.Listener<T>
            listener, Response.ErrorListener errorListener, boolean useCustomParser) {
        super(method, url, listener, errorListener, body, headers);
        this.headers = headers;
        this.responseClass = responseClass;
        this.responseListener = listener;
        this.body = body;
        this.useCustomParser = useCustomParser;
    }


    /**
     * The only constructor that sets storeTokens and context, so token saving comes paired with
     * the Context it writes through.
     */
    public JwtJsonRequest(String url, Class<T> responseClass, int method, Map<String, String> headers, Response.Listener<T>
            listener, Response.ErrorListener errorListener, boolean storeTokens, Context context, boolean useCustomParser, String body) {
        super(method, url, listener, errorListener, body, headers);
        this.headers = headers;
        this.responseClass = responseClass;
        this.responseListener = listener;
        this.storeTokens = storeTokens;
        this.context = context;
        this.useCustomParser = useCustomParser;
        this.body = body;
    }

    /**
     * Routes errors to callback.onError with callbackTag and passes parsed results to
     * callback.onSuccess; the listener still receives the response.
     */
    public JwtJsonRequest(String url, Class<T> responseClass, int method, Map<String, String> headers, Response.Listener<T>
            listener, Response.ErrorListener errorListener, ResultCallback callback, String callbackTag, String body,
                          boolean useCustomParser) {
        super(method, url, listener, errorListener, body, headers);
        this.headers = headers;
        this.responseClass = responseClass;
        this.responseListener = listener;
        this.callbackTag = callbackTag;
        this.callback = callback;
        this.body = body;
        this.useCustomParser = useCustomParser;
    }

    @Override
    public void deliverError(VolleyError error) {
        // Errors go to the ResultCallback only when a non-empty tag is set, and otherwise to the
        // error listener if there is one, so at most one of them is told.
        if (callback != null && callbackTag != null && !callbackTag.isEmpty()) {
            callback.onError(error, callbackTag);
        } else {
            if (mErrorListener != null) {
                mErrorListener.onErrorResponse(error);
            }
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        // Runs even when a ResultCallback already received the result in parseNetworkResponse, so
        // both can be notified.
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
    }

    @Override
    public byte[] getBody() {
        // Sends the raw body string as UTF-8; a null body sends nothing.
        return body != null ? body.getBytes(StandardCharsets.UTF_8) : null;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers == null ? super.getHeaders() : this.headers;
    }

    @Override
    protected Map getParams() throws AuthFailureError {
        if (params != null) {
            params.put("Content-Type", "application/json; charset=utf-8");
        }
        return params == null ? super.getParams() : this.params;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
        // With useCustomParser, the header-derived entry is replaced by the result of
        // AppUtil.buildCacheEntry.
        if (useCustomParser) {
            cacheEntry = AppUtil.buildCacheEntry(response);
        }
        try {
            String json = getResponseString(response);
            logServiceResponse(json);
            // Copies the response headers into a JSONObject, so each token header can be probed
            // with has and read with get; header names must match exactly.
            JSONObject object = new JSONObject(response.headers);
            if (storeTokens) {
                try {
                    // The token is saved before it is decoded, so it stays stored even if reading
                    // the claims below fails.
                    if (object.has("jwttoken")) {
                        AppWidePreferences.setToken(context, object.get("jwttoken")
                                .toString());
                        // Decodes the token locally; its subject claim is stored as the last
                        // authenticated user and its username claim as the user name.
                        JWT parsedJWT = new JWT(object.get("jwttoken").toString());
                        String userID = parsedJWT.getClaim("sub").asString();
                        String userName = parsedJWT.getClaim("cognito:username").asString();
                        String companyCode = parsedJWT.getClaim("companyCode").asString();
                        AppWidePreferences.setLastAuthUser(context, userID);
                        AppWidePreferences.setCognitoUser(context, userName);
                        try {
                            // Territories are read in their own try block, so a bad claim cannot
                            // stop the refresh, access and mobile tokens from being saved.
                            String customTerritory = parsedJWT.getClaim("custom:territories").asString();
                            if (customTerritory != null) {
                                // Wrap the claim so it can be parsed as TerritoryInfo
                                String jsonStringToData = "{\n" +
                                        "    \"data\": {\n" +
                                        "        \"territory\":" + customTerritory +
                                        "    }\n" +
                                        "}";
                                // The claim string is spliced in as raw JSON, so a claim of
                                // ["X","Y"] yields {"data":{"territory":["X","Y"]}}, which Gson
                                // maps onto TerritoryInfo.
                                TerritoryInfo territoryInfo = new Gson().fromJson(jsonStringToData, TerritoryInfo
                                        .class);
                                // Any failure here, such as missing data or a list that is not an
                                // ArrayList, lands in the catch below.
                                AppWidePreferences.setTerritoryList(context, (ArrayList<String>) territoryInfo.getData
                                        ().getTerritory());
                            } else {
                                // Without a territories claim, a fixed two-entry list is stored
                                // instead.
                                ArrayList<String> territoryArrayList = new ArrayList<>();
                                territoryArrayList.add("FL01");
                                territoryArrayList.add("FL02");
                                AppWidePreferences.setTerritoryList(context, territoryArrayList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Each remaining header is optional and handled in its own try block, so one
                    // failing does not stop the others.
                    try {
                        if (object.has("refreshtoken")) {
                            AppWidePreferences.setRefreshToken(context, object.get("refreshtoken").toString());
                        }
                    } catch (JSONException e) {
                    }
                    try {
                        if (object.has("accesstoken")) {
                            AppWidePreferences.setAccessToken(context, object.get("accesstoken").toString());
                        }
                    } catch (JSONException e) {
                    }
                    try {
                        if (object.has("mobiletoken")) {
                            AppWidePreferences.setLtpaToken(context, object.get("mobiletoken").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (saveMobileToken) {
                try {
                    AppWidePreferences.setToken(context, object.get("jwttoken").toString());
                    AppWidePreferences.setLtpaToken(context, object.get("mobiletoken").toString());
                } catch (Exception e) {

                }

            }
            // With a tag set, onSuccess is called here during parsing, which Volley runs off the
            // main thread; the listener is reached later through deliverResponse.
            if (callback != null && !callbackTag.isEmpty()) {
                callback.onSuccess(gson.fromJson(json, responseClass), callbackTag);
                return Response.success(gson.fromJson(json, responseClass), cacheEntry);
            } else {
                return Response.success(gson.fromJson(json, responseClass), cacheEntry);
            }

        } catch (final UnsupportedEncodingException e) {
            // Only encoding failures and Gson syntax failures become a ParseError here, and both
            // are logged under the parse step's name.
            AppLog.logVerboseWithTag("parseNetworkResponse", "UnsupportedEncodingException", e.toString());
            return Response.error(new ParseError(e));
        } catch (final JsonSyntaxException e) {
            AppLog.logVerboseWithTag("parseNetworkResponse", "jsonSyntaxException", e.toString());
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Tag-based alternative to the listeners: onSuccess receives the Gson result and onError
     * receives the Volley error, each with the tag given at construction.
     */
    public interface ResultCallback {
        void onSuccess(Object response, String tag);

        void onError(VolleyError error, String tag);
    }

}
