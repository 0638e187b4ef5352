package instrumentation;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import metrics.MetricsConfigBuilder;

/**
 * Stand-in for the AppDynamics agent (Instrumentation), under the name the app imports. There is
 * no collector here: user data and metric counts are kept in memory and errors are logged.
 */
public class MetricsReporter {

    private static final String TAG = "MetricsReporter";

    private static MetricsConfigBuilder configuration;

    private static final Map<String, String> userData = new HashMap<>();

    private static final Map<String, Long> metrics = new HashMap<>();

    public static void start(MetricsConfigBuilder config) {
        configuration = config;
    }

    public static synchronized void recordUserData(String key, String value) {
        userData.put(key, value);
    }

    /**
     * Adds value to the named metric's running total.
     */
    public static synchronized void recordMetric(String name, long value) {
        Long total = metrics.get(name);
        metrics.put(name, total == null ? value : total + value);
    }

    public static void recordException(Throwable exception, int severity) {
        Log.w(TAG, "error severity " + severity, exception);
    }
}
