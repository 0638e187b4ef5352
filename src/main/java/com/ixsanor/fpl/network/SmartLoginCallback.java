/*
 * Signals smart-login success, or failure with its Volley error.
 */
package com.ixsanor.fpl.network;

import com.android.volley.VolleyError;

public interface SmartLoginCallback {
    void smartLoginSuccess();
    void smartLoginFailed(VolleyError error);
}
