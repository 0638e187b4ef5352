/*
 * Static logging entry points whose bodies ignore their arguments. logWarning always returns -1,
 * and logValue is the one method that does anything, turning a non-null object into a string and
 * passing it to logWarning.
 */
package com.ixsanor.fpl.utilities;

// Logging is disabled in this build: every method is a no-op.
public abstract class AppLog {
    public static void logDebug(String tag, String logMessage) {
    }

    public static void logInfo(String tag, String logMessage) {
    }

    public static void logError(String tag, String logMessage) {
    }


    public static int logWarning(String logMessage) {
        return -1;
    }

    public static void logException(final Throwable throwable) {
    }

    public static void logValue(Object logMessage) {
        // The null check keeps toString from being called on a missing value, so a null argument
        // does nothing.
        if (logMessage != null) {
            AppLog.logWarning(logMessage.toString());
        }
    }


    public static void logVerboseWithTag(String tag, String key, String value) {
    }

    public static void logVerbose(String logMessage, String tag) {
    }

    public static void logTrace(String logMessage) {
    }
}
