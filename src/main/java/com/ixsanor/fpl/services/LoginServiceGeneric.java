/*
 * Sends the same login request as LoginService, but returns the result on the
 * NotificationListService action with result value LOGINASYNCLOADRESPONSE. It echoes back the load
 * type string taken from the start Intent, so receivers can match a response to what asked for it.
 * Code -1 means success and any other code is a failure. Before each broadcast it clears the
 * application's service progress bar flag.
 */
package com.ixsanor.fpl.services;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class LoginServiceGeneric extends Service {

/**
 * Overwritten only by a start whose Intent has extras, and then set to null if the key is absent.
 * A start without extras keeps the previous value.
 */
public String loginAsyncLoadType = null;

@Override
public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            loginAsyncLoadType = bundle.getString("LOGINASYNCLOADTYPE");
        }
        requestLogin();
    }

    return START_NOT_STICKY;
}

@Override
public IBinder onBind(Intent intent) {
    return null;
}


private void requestLogin() {
    // Copied into a final local so the callbacks of this request report its own load type, even if
    // a later start changes the field before the reply arrives.
    final String loadType = loginAsyncLoadType;
    HashMap<String, String> headers = new HashMap<String, String>();
    headers.put("Content-Type", "application/json");
    String postJson = "";
    String request_url = "";
    int method = Request.Method.GET;

    // FPL users get a POST with session headers to endpoint 51 or 1 by environment; others get a
    // GET with auth headers to endpoint 54.
    if(AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL")) {

        AppUtil.putSessionHeaders(headers,this);
        JsonObject json = new JsonObject();
        json.addProperty("placeholderKey", "placeholderValue");
        postJson = json.toString();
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

            (Object obj) -> handleLoginSuccess((ResponseLoginData) obj, loadType),

            new ServiceErrorListener(this) {
                // Example: a failure reported as -1 is broadcast as 0, while a 401 is broadcast as
                // 401.
                @Override
                public void onErrorStatus(int httpStatus) {
                    // -1 stands for success here, so an error without an HTTP status is sent as 0.
                    broadcastLoginResult(null, httpStatus == -1 ? 0 : httpStatus, loadType);
                }

            },

            false,
            postJson);

    // A 94 s first timeout with one retry; Volley doubles the timeout for the retry at multiplier
    // 1.0.
    request.setRetryPolicy(new DefaultRetryPolicy(
            (int) TimeUnit.SECONDS.toMillis(94), 1, 1.0f));
    ServiceRequestHelper.execute(this, request, "LOGIN", request_url);
}

private void handleLoginSuccess(ResponseLoginData mResponseLoginData, String loadType) {

    broadcastLoginResult(mResponseLoginData, -1, loadType);

}

/**
 * Both success and failure pass through here, so the progress flag is cleared before any receiver
 * sees the result.
 */
private void broadcastLoginResult(ResponseLoginData mResponseLoginData, int code, String loadType) {

    ((FPLApplication) getApplicationContext()).setServiceProgressBarShow(false);
    // This reuses NotificationListService's action, so receivers of that action also get login
    // results. They recognise them by the LOGINASYNCLOADRESPONSE result value.
    Intent intent = new Intent();
    intent.setAction("com.ixsanor.fpl.services.NotificationListService");
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra("ACCOUNT_DETAILS_LIST", mResponseLoginData);
    intent.putExtra("NOTIFICATION_INTENT_SERVICE_RESULT", "LOGINASYNCLOADRESPONSE");
    intent.putExtra("LOGINASYNCLOADERROR_CODE", code);
    intent.putExtra("LOGINASYNCLOADTYPE",loadType);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
}
}
