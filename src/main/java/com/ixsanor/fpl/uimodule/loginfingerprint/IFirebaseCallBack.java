/*
 * Contract for a listener that receives a single JSON object.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

import org.json.JSONObject;

public interface IFirebaseCallBack {
    void fireBaseDataCallBack(JSONObject jsonObject);
}
