/*
 * Delivers a JSON reply with a type string, or a Volley error.
 */
package com.ixsanor.fpl.network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface AemHeadCallback {
    void aemHeadSuccess(JSONObject aemResponse,String type);
    void aemHeadFailed(VolleyError error);
}
