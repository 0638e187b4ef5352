/*
 * Fetches the notification list for the account number saved for push, with a PUT carrying a JSON
 * body and session headers. On success the unread count and the list are stored in the application
 * object, and a broadcast goes out only when the list is not empty. On failure a FAILURE broadcast
 * with null data and the HTTP status is sent, along with an analytics event and error reports.
 * Both the success handler and the error listener set isNotificationResponseReceived, so the
 * application state shows a reply came back even when no broadcast was sent.
 */
package com.ixsanor.fpl.services;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.ResponseNotificationData;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class NotificationListService extends Service {

@Override
public int onStartCommand(Intent intent, int flags, int startId) {
    // Unlike the login services, the Intent is neither checked nor read, so each start sends a
    // fresh request.
    requestNotifications();
    return START_NOT_STICKY;
}

@Override
public IBinder onBind(Intent intent) {
    return null;
}

private void requestNotifications() {

    HashMap<String, String> headers = new HashMap<String, String>();

    AppUtil.putSessionHeaders(headers, this);

    // The endpoint template is filled with the push account number stored in preferences.
    final String url = String.format(ServiceUrls.resolveEndpointUrl(13), AppWidePreferences.getAccountNumberPush(this));

    JsonObject json = new JsonObject();
    json.addProperty("placeholderKey", "placeholderValue");
    String postJson = json.toString();

    Request request = new JwtJsonRequest(url,
            ResponseNotificationData.class, Request.Method.PUT, headers,

            (Object obj) -> handleNotificationSuccess((ResponseNotificationData) obj),

            new ServiceErrorListener(this) {
                @Override
                public void onErrorStatus(int httpStatus) {
                    ((FPLApplication) NotificationListService.this.getApplication()).isNotificationResponseReceived = true;
                    broadcastNotificationResult(null, "FAILURE", httpStatus);
                    AnswerWrapper.CustomEvent("BELL_ALERT_FAILED","bellalert-errorcode", String.valueOf(httpStatus),"bellalert-errormessage","");
                    ErrorReporter.reportServiceError("Bell AlertList Service Error " + url + "::" + httpStatus);
                    ErrorReporter.reportError(new CustomException("Bell AlertList Service Error"));
                }

                // Also sets the flag in this hook; it is only ever set to true, so setting it
                // twice does no harm.
                @Override
                public void onBeforeError() {
                    ((FPLApplication) NotificationListService.this.getApplication()).isNotificationResponseReceived = true;
                }
            },

            postJson);

    // A 94 s first timeout and one retry, which Volley runs with a doubled timeout at multiplier
    // 1.0.
    request.setRetryPolicy(new DefaultRetryPolicy(
            (int) TimeUnit.SECONDS.toMillis(94), 1, 1.0f));

    ServiceRequestHelper.execute(this, request, "NOTIFICATION_LIST", url);
}

/**
 * Application state is updated before the broadcast decision. Receivers of the broadcast therefore
 * find the same count and list already stored.
 */
private void handleNotificationSuccess(ResponseNotificationData mResponseLoginData) {

    ((FPLApplication) getApplication()).isNotificationResponseReceived = true;

    ((FPLApplication) getApplication()).alertUnreadCount = mResponseLoginData.getData().getUnreadCount();

    ((FPLApplication) getApplication()).notificationsListArrayList = mResponseLoginData.getData().getList();

    // An empty list sends no broadcast, yet the stored count and empty list and the success event
    // still apply. For example, zero notifications leaves alertUnreadCount set and listeners
    // unnotified.
    if (!mResponseLoginData.getData().getList().isEmpty())
        broadcastNotificationResult(mResponseLoginData, "SUCCESS", -1);

    AnswerWrapper.CustomEvent("BELL_ALERT_SUCCESS","bellAlert-success","bellAlert-success");

}

/**
 * On failure the data extra is null and the code is the HTTP status; on success the code is -1.
 */
private void broadcastNotificationResult(ResponseNotificationData mResponseLoginData, String result, int code) {

    Intent intent = new Intent();
    intent.setAction("com.ixsanor.fpl.services.NotificationListService");
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra("NOTIFICATION_LIST_DATA", mResponseLoginData);
    intent.putExtra("NOTIFICATION_INTENT_SERVICE_RESULT", result);
    intent.putExtra("NOTIFICATION_INTENT_SERVICE_ERROR", code);

    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
}
}
