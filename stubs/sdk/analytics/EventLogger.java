package analytics;

import android.util.Log;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the analytics event call (Adobe Analytics track action) under the name the app
 * imports. There is no analytics server here, so events are logged; logEventOnce logs a name
 * only the first time it is given in this process.
 */
public class EventLogger {

    private static final String TAG = "EventLogger";

    private static final Set<String> loggedOnce = new HashSet<>();

    public static void logEvent(String name, Map<String, String> data) {
        Log.d(TAG, name + " " + data);
    }

    public static void logEventOnce(String name, Map<String, String> data) {
        synchronized (loggedOnce) {
            if (!loggedOnce.add(name)) {
                return;
            }
        }
        logEvent(name, data);
    }
}
