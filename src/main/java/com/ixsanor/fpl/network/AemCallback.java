/*
 * Reports an Aem request's JSON reply, or its Volley error on failure.
 */
package com.ixsanor.fpl.network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface AemCallback {
    void aemSuccess(JSONObject aemResponse);
    void aemFailed(VolleyError error);
}
