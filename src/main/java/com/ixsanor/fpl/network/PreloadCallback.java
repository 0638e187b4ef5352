package com.ixsanor.fpl.network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Receives the preload reply together with a user object, or the error of a failed preload.
 */
public interface PreloadCallback {
    void preloadSuccess(JSONObject preloadResponse,JSONObject userObj);

    void preloadFailed(VolleyError volleyError);
}
