/*
 * Forwards metrics, errors and user data to AnswerWrapper and, in most methods, to Firebase
 * Crashlytics. Each method catches Exception and only prints it, so a reporting call that throws
 * does not fail the caller.
 */
package com.ixsanor.fpl.utilities;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixsanor.fpl.common.AnswerWrapper;

public abstract class ErrorReporter {

    public static void reportMetric(String name) {
        try {
            // Each metric is counted as one occurrence and is also written to the Crashlytics log.
            // If the first call throws, the Crashlytics call after it in the same try is skipped.
            AnswerWrapper.AppDynamicsReportMetric(name, 1);
            FirebaseCrashlytics.getInstance().log(name);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void reportError(@NonNull Exception error) {
        try {
            AnswerWrapper.AppDynamicsReportError(error);
            FirebaseCrashlytics.getInstance().recordException(error);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void reportErrorLevel(@NonNull Exception error, int level) {
        try {
            // Reports to AnswerWrapper only; nothing is sent to Crashlytics here.
            AnswerWrapper.AppDynamicsReportError(error);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void reportServiceError(String name) {
        try {
            // The "Service Error: " prefix is added to both outputs.
            AnswerWrapper.AppDynamicsReportMetric("Service Error: " + name, 1);
            FirebaseCrashlytics.getInstance().log("Service Error: " + name);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setUserData(String key, String value) {
        try {
            AnswerWrapper.AppDynamicsSetUserData(key, value);
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
