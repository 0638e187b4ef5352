/*
 * Sends one login request each time it is started with a non-null Intent, and reports the outcome
 * as a local broadcast with the LoginService action. FPL users POST a JSON body with session
 * headers to an endpoint chosen by environment, while other user types send a GET with auth
 * headers. Success broadcasts the parsed login data with result SUCCESS and code -1. Failure
 * broadcasts null data, FAILURE and the HTTP status from the error listener.
 */
package com.ixsanor.fpl.services;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class LoginService extends Service {

@Override
public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
        intent.getExtras();
        requestLogin();
    }
    // START_NOT_STICKY stops the system from restarting the service after it is killed, so an
    // interrupted login is not resent automatically.
    return START_NOT_STICKY;
}

@Override
public IBinder onBind(Intent intent) {
    // Binding is refused, so the service is only usable through startService.
    return null;
}


private void requestLogin() {
    HashMap<String, String> headers = new HashMap<String, String>();
    headers.put("Content-Type", "application/json");
    String postJson = "";
    String request_url = "";
    // GET is the default; only the FPL branch switches to POST with a body.
    int method = Request.Method.GET;

    if(AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL")) {

        JsonObject json = new JsonObject();
        json.addProperty("placeholderKey", "placeholderValue");
        postJson = json.toString();

        AppUtil.putSessionHeaders(headers,this);
        // The cloud flag picks endpoint 51 over endpoint 1 for FPL users.
        if(ServiceUrls.isCloudEnvironment()) {
            request_url = ServiceUrls.resolveEndpointUrl(51);
        }
        else {
            request_url = ServiceUrls.resolveEndpointUrl(1);
        }

        method = Request.Method.POST;
    } else {

        AppUtil.putAuthHeaders(headers,this);

        request_url = ServiceUrls.resolveEndpointUrl(54);
    }

    Request request = new JwtJsonRequest(request_url,
            ResponseLoginData.class, method, headers,

            (Object obj) -> handleLoginSuccess((ResponseLoginData) obj),

            new ServiceErrorListener(this) {
                @Override
                public void onErrorStatus(int httpStatus) {
                    broadcastLoginResult(null, "FAILURE", httpStatus);
                }
            },

            false,
            postJson);

    // Same policy as the other services: 94 s first timeout and one retry at double that.
    request.setRetryPolicy(new DefaultRetryPolicy(
            (int) TimeUnit.SECONDS.toMillis(94), 1, 1.0f));
    ServiceRequestHelper.execute(this, request, "LOGIN", request_url);
}

private void handleLoginSuccess(ResponseLoginData mResponseLoginData) {
    broadcastLoginResult(mResponseLoginData, "SUCCESS", -1);
}

/**
 * Receivers tell outcomes apart by LOGIN_INTENT_SERVICE_RESULT. The data extra is null on failure,
 * and the error code is -1 on success.
 */
private void broadcastLoginResult(ResponseLoginData mResponseLoginData, String sucessResult, int code) {
    Intent intent = new Intent();
    intent.setAction("com.ixsanor.fpl.services.LoginService");
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra("ACCOUNT_DETAILS_LIST", mResponseLoginData);
    intent.putExtra("LOGIN_INTENT_SERVICE_RESULT", sucessResult);
    intent.putExtra("LOGIN_INTENT_SERVICE_ERROR", code);

    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
}
}
