/*
 * Handles a received push message: it pulls the account number and message type out of the JSON
 * payload, reports the receipt to analytics, and relays the message inside the app as a local
 * broadcast. A static field holds the activity class stored by setNotificationActivity and
 * returned by getNotificationActivity, shared by every caller in the process.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.utilities.AnalyticsTracker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class PushMessageUtil {

    public static Class notificationActivity;

    public static String getAccountNumber(JSONObject message) {
        // Stays null, after a log entry, when the payload has no account_number key.
        String accNumber = null;
        try {
            accNumber = message.getString("account_number");
        } catch (JSONException e) {
            Log.e("getMessageAccNumber:" + e.getMessage(), "exception");
        }
        return accNumber;
    }

    public static String getMessageType(JSONObject message) {
        // Defaults to EMMS, so a payload without messageType is reported as that type.
        String messageType = "EMMS";
        try {
            messageType = message.getString("messageType");
        } catch (JSONException e) {
            Log.e("getMessageType:" + e.getMessage(), "exception");
        }
        return messageType;
    }

    public static Class getNotificationActivity() {
        return notificationActivity;
    }

    public static void trackPushNotification(String messageType) {
        try {
            // Example: OUTAGE gives the event NOTIFICATION_RECEIVED_OUTAGE, while null or empty
            // gives plain NOTIFICATION_RECEIVED.
            String suffix = "";
            if (messageType != null && !messageType.isEmpty() ) {
                suffix = "_" + messageType;
            }
            // Called by reflection, so a missing or renamed method shows up only at run time, as
            // an exception caught below.
            AnswerWrapper.class.getMethod("CustomEventForPush",String.class)
                    .invoke(null,"NOTIFICATION_RECEIVED" + suffix);
            // Matching ignores case; a null or unknown type leaves the map empty, and the event is
            // still sent without properties.
            HashMap<String, String> properties = new HashMap<>();
            if(messageType != null && messageType.equalsIgnoreCase("EMMS")) {
                properties.put("app.notifications.type","Emergency Message Push");
            }else if(messageType != null && messageType.equalsIgnoreCase("OUTAGE")) {
                properties.put("app.notifications.type","Outage Push");
            }else if(messageType != null && messageType.equalsIgnoreCase("CONTACT_UPDATE")) {
                properties.put("app.notifications.type","Contact Update Push");
            }else if(messageType != null && messageType.equalsIgnoreCase("POL")) {
                properties.put("app.notifications.type","Pay Online Push");
            }else if(messageType != null && messageType.equalsIgnoreCase("VBILL")) {
                properties.put("app.notifications.type","View Bill Push");
            }else if(messageType != null && messageType.equalsIgnoreCase("PAST_DUE_ALERT")) {
                properties.put("app.notifications.type","Past Due Push");
            }else if(messageType != null && messageType.equalsIgnoreCase("FNOTICE")) {
                properties.put("app.notifications.type","Final Notice Push");
            }else if(messageType != null && messageType.equalsIgnoreCase("STORM")) {
                properties.put("app.notifications.type","Storm Push");
            }else if(messageType != null && messageType.equalsIgnoreCase("CURRENT_USAGE")) {
                properties.put("app.notifications.type","Current Usage Push");
            }else if(messageType != null && messageType.equalsIgnoreCase("ENERGY_USAGE")) {
                properties.put("app.notifications.type","Energy Usage Push");
            }else if(messageType != null && messageType.equalsIgnoreCase("BILL_COMPARISON")) {
                properties.put("app.notifications.type","Bill Comparison Push");
            }
            AnalyticsTracker.class.getMethod("trackEventWithSuffix", String.class, java.util.Map.class)
                    .invoke(null, "app.notifications", properties);
        } catch (Exception e) {
            // Any exception from either reflective call is logged and swallowed, so a tracking
            // failure never reaches the caller.
            Log.e("logFabric:" + e.getMessage(), "exception");
        }
    }

    public static void broadcastPushMessage(final Context context, final String categoryName, final String accountNumber, final String message) {
        // Sent through LocalBroadcastManager, so only receivers registered in this app's process
        // for this action and the default category get it; the result extra always carries the
        // foreground-success value.
        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction("com.ixsanor.fpl.services.NotificationListService");
        broadCastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadCastIntent.putExtra("MESSAGE_KEY", categoryName);
        broadCastIntent.putExtra("PUSH_MESSAGE",message);
        broadCastIntent.putExtra("NOTIFICATION_INTENT_SERVICE_RESULT", "PUSH_NOTIFICATION_FORE_GROUND_SUCCESS");
        broadCastIntent.putExtra("ACCOUNT_DETAILS_NUMBER", accountNumber);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadCastIntent);
    }

    public static void setNotificationActivity(Class activity) {
        notificationActivity = activity;
    }
}
