package consent;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Adobe Campaign Classic notification tracking (trackNotificationClick), under the
 * name the app imports. There is no Campaign server here, so the click is only logged.
 */
public class ConsentTracker {

    private static final String TAG = "ConsentTracker";

    public static void track(Map<String, Object> trackInfo) {
        Log.d(TAG, "notification click " + trackInfo);
    }
}
