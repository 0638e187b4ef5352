/*
 * Callbacks for a Volley request: the JSON body on success, the VolleyError on failure.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface ICallBacksCQ {

    void cqURLSuccess (JSONObject response);
    void cqURLFailed (VolleyError error);
}
