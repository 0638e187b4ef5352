package com.ixsanor.fpl.utilities;

import analytics.EventLogger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsanor.fpl.common.FPLApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Sends analytics events, optionally with a regional suffix for "GULF" users.
 * Parameter values are sent as strings; null values become "".
 */
public abstract class AnalyticsTracker {

    // Appends the regional suffix only when the stored user type is "GULF".
    private static String applySuffix(String eventName) {
        AppWidePreferences.getUserType(FPLApplication.getAppContext());
        return AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("GULF") ? eventName + ".FPLNorthwestFL" : eventName;
    }

    /** Sends an event with the regional suffix applied. */
    public static void trackEventWithSuffix(@NonNull String eventName, @Nullable Map params) {
        String finalName = applySuffix(eventName);
        try {
            if (params == null) {
                EventLogger.logEvent(finalName, null);
            } else {
                @SuppressWarnings({"unchecked", "rawtypes"})
                Map<String, String> stringMap = new HashMap<>();
                for (Map.Entry e : (Set<Map.Entry>) params.entrySet()) {
                    Object v = e.getValue();
                    stringMap.put((String) e.getKey(), v == null ? "" : v.toString());
                }
                EventLogger.logEvent(finalName, stringMap);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /** Sends an event with its name as-is (no suffix). */
    public static void trackEventRaw(@NonNull String eventName, @Nullable Map params) {
        try {
            if (params == null) {
                EventLogger.logEvent(eventName, null);
            } else {
                @SuppressWarnings({"unchecked", "rawtypes"})
                Map<String, String> stringMap = new HashMap<>();
                for (Map.Entry e : (Set<Map.Entry>) params.entrySet()) {
                    Object v = e.getValue();
                    stringMap.put((String) e.getKey(), v == null ? "" : v.toString());
                }
                EventLogger.logEvent(eventName, stringMap);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /** Sends an event with a single parameter; the suffix is applied unless skipSuffix is set. */
    public static void trackSingleParam(@NonNull String eventName, @NonNull String paramKey, @NonNull String paramValue, boolean skipSuffix) {
        String name = !skipSuffix ? applySuffix(eventName) : eventName;
        try {
            Map<String, String> m = new HashMap<>();
            m.put(paramKey, paramValue);
            EventLogger.logEvent(name, m);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /** Same as {@link #trackEventWithSuffix} but sent through {@link EventLogger#logEventOnce}. */
    public static void trackEventOnce(@NonNull String eventName, @Nullable Map params) {
        String finalName = applySuffix(eventName);
        try {
            if (params == null) {
                EventLogger.logEventOnce(finalName, null);
            } else {
                @SuppressWarnings({"unchecked", "rawtypes"})
                Map<String, String> stringMap = new HashMap<>();
                for (Map.Entry e : (Set<Map.Entry>) params.entrySet()) {
                    Object v = e.getValue();
                    stringMap.put((String) e.getKey(), v == null ? "" : v.toString());
                }
                EventLogger.logEventOnce(finalName, stringMap);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
