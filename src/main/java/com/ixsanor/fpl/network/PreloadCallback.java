package com.ixsanor.fpl.network;

import org.json.JSONObject;

/**
 * Declares only a success path, passing the reply together with a user object.
 */
public interface PreloadCallback {
    void preloadSuccess(JSONObject preloadResponse,JSONObject userObj);
}
