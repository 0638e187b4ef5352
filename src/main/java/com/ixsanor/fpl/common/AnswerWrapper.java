/*
 * Routes app analytics to Firebase Analytics and to MetricsReporter for AppDynamics. Most public
 * methods build an event name, log it to Firebase with an optional Bundle, then record a count of
 * 1 under the same name with underscores turned into spaces. For users whose stored type is
 * "GULF", constructEventName appends "_NWFL", while the CustomEventCommon variants skip that
 * suffix. String parameters are cleaned by convertToValidParam before going into a Bundle. The
 * Firebase-backed methods swallow failures inside a try; only CustomEvent(boolean, boolean,
 * String) logs them through AppLog.
 */
package com.ixsanor.fpl.common;

import instrumentation.MetricsReporter;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppWidePreferences;

public class AnswerWrapper
{

    // set this value to true if you like to record the event in AppDynamics
    private static final boolean ENABLE_APP_DYNAMICS=true;

    /*
     * Sets user data in AppDynamics.
     */

    public static void AppDynamicsSetUserData(final String key, final String value)
    {
        if(ENABLE_APP_DYNAMICS) {
            MetricsReporter.recordUserData(key, value);
        }
    }

    /*
     * Set metric to report the number of times the event is occurred in
     * AppDynamics
     */

    public static void AppDynamicsReportMetric(String name, int value)
    {
        if(ENABLE_APP_DYNAMICS) {
            MetricsReporter.recordMetric(name, value);
        }
    }

    /*
     * Method to handle Exception reporting handled exceptions will be recorded
     * in AppDynamics
     */

    public static void AppDynamicsReportError(Exception exception)
    {
        if(ENABLE_APP_DYNAMICS) {
            MetricsReporter.recordException(exception, 2);
        }
    }


    /**
     * Logs a view_item event, suffixed for GULF users, with the item id, name and content type. It
     * then stores the name as AppDynamics user data keyed by the id. Example: id "bill_summary"
     * for a GULF user gives the key "bill summary NWFL".
     */
    public static void setContentView(String id,String name,String contentType){

        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            String eventKey=constructEventName("view_item");
            FirebaseAnalytics.getInstance(FPLApplication.getAppContext()).logEvent(eventKey, bundle);

            AppDynamicsSetUserData(removeReplaceUnderScore(constructEventName(id)), name);

        }catch (Exception e){
            // do nothing
        }

    }



    /**
     * Both sinks are gated by isAppDynamicsEnable, so when it is false nothing is logged, not even
     * to Firebase. The key is used as given, with no GULF suffix.
     */
    public static void CustomEvent(String eventKey, boolean isAppDynamicsEnable, boolean isFirebaseEnable){
        if(isAppDynamicsEnable) {
            try {
                if (isFirebaseEnable) {
                    FirebaseAnalytics.getInstance(FPLApplication.getAppContext()).logEvent(eventKey, null);
                }
                MetricsReporter.recordMetric(removeReplaceUnderScore(eventKey), 1L);
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * Sends eventKey unchanged to both sinks, without the GULF suffix.
     */
    public static void CustomEventCommon(String eventKey){
        try {
            FirebaseAnalytics.getInstance(FPLApplication.getAppContext()).logEvent(eventKey, null);
            MetricsReporter.recordMetric(removeReplaceUnderScore(eventKey), 1L);
        }catch (Exception e){
            // do nothing
        }
    }


    //Use this only for push notification
    public static void CustomEventForPush(String eventKeyPrefix)
    {
        // For GULF users, push events whose prefix contains CONTACT_UPDATE are dropped entirely;
        // every other prefix gets the suffix and goes to both sinks. This check runs outside the
        // try, so any exception from it reaches the caller.
        if(AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("GULF") && eventKeyPrefix.contains("CONTACT_UPDATE"))
        {

        }
        else
        {
            try
            {
                String eventKey = constructEventName(eventKeyPrefix);
                FirebaseAnalytics.getInstance(FPLApplication.getAppContext()).logEvent(eventKey, null);
                MetricsReporter.recordMetric(removeReplaceUnderScore(eventKey), 1L);
            }
            catch (Exception e)
            {
                // do nothing
            }
        }
    }


    //Firebase Logging Internal Use
    private static String constructEventName(String eventKey) {
        // Example: "view_item" for a GULF user becomes "view_item_NWFL"; any other user type gets
        // the key back unchanged.
        if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("GULF")) {
            eventKey = eventKey + "_NWFL";
        }
        return eventKey;
    }


    //Firebase Param Only accept "_" not "-"
    private static String convertToValidParam(String paramToBeConverted) {
        // Null becomes an empty string, and hyphens become underscores, so "due-date" turns into
        // "due_date"; a string without a hyphen is returned as is.
        if (paramToBeConverted == null) {
            return "";
        } else {
            try {
                if (paramToBeConverted.contains("-")) {
                    paramToBeConverted = paramToBeConverted.replaceAll("-", "_");
                } else {
                    return paramToBeConverted;
                }
            } catch (Exception e) {
                return "";
            }

        }
        return paramToBeConverted;

    }

    /**
     * Builds the AppDynamics metric name, so "login_NWFL" becomes "login NWFL".
     */
    private static String removeReplaceUnderScore(String eventKey){
        eventKey=eventKey.replaceAll("_"," ");
        return eventKey;
    }


    /**
     * Default form: suffixes the key for GULF users and sends it to both sinks.
     */
    public static void CustomEvent(String eventKey){
        try {
            String str=constructEventName(eventKey);
            FirebaseAnalytics.getInstance(FPLApplication.getAppContext()).logEvent(str, null);
            MetricsReporter.recordMetric(removeReplaceUnderScore(str), 1L);
        }catch (Exception e){
            // do nothing
        }
    }

    /**
     * Each sink can be switched off on its own.
     */
    public static void CustomEvent(boolean isAppDynamics, boolean isFirebase, String eventKey){
        try {
            String str=constructEventName(eventKey);
            if(isFirebase) {
                FirebaseAnalytics.getInstance(FPLApplication.getAppContext()).logEvent(str, null);
            }
            if(isAppDynamics) {
                MetricsReporter.recordMetric(removeReplaceUnderScore(str), 1L);
            }
        }catch (Exception e){
           AppLog.logException(e);
        }
    }

    /**
     * Sends one Firebase parameter, with param1 as the Bundle key and paramName1 as its value,
     * both hyphen-cleaned. The metric only counts the event and ignores the parameter.
     */
    public static void CustomEvent(String eventKey,String param1,String paramName1){
        try {
            param1=convertToValidParam(param1);
            paramName1=convertToValidParam(paramName1);
            Bundle bundle = new Bundle();
            bundle.putString(param1, paramName1);
            String str = constructEventName(eventKey);
            FirebaseAnalytics.getInstance(FPLApplication.getAppContext()).logEvent(str, bundle);
            MetricsReporter.recordMetric(removeReplaceUnderScore(str), 1L);
        }catch (Exception e){
            // do nothing
        }
    }

    /**
     * Works like the one-parameter form with two key/value pairs. If both keys clean to the same
     * string, the second value replaces the first in the Bundle.
     */
    public static void CustomEvent(String eventKey,String param1,String paramName1,String param2,String paramName2){
        try {
            param1=convertToValidParam(param1);
            paramName1=convertToValidParam(paramName1);
            param2=convertToValidParam(param2);
            paramName2=convertToValidParam(paramName2);
            Bundle bundle = new Bundle();
            bundle.putString(param1, paramName1);
            bundle.putString(param2, paramName2);
            String str = constructEventName(eventKey);
            FirebaseAnalytics.getInstance(FPLApplication.getAppContext()).logEvent(str, bundle);
            MetricsReporter.recordMetric(removeReplaceUnderScore(str), 1L);
        }catch (Exception e){
            // do nothing
        }
    }

    /**
     * One-parameter form without the GULF suffix.
     */
    public static void CustomEventCommon(String eventKey,String param1,String paramName1){
        try {
            param1=convertToValidParam(param1);
            paramName1=convertToValidParam(paramName1);
            Bundle bundle = new Bundle();
            bundle.putString(param1,paramName1);
            FirebaseAnalytics.getInstance(FPLApplication.getAppContext()).logEvent(eventKey, bundle);
            MetricsReporter.recordMetric(removeReplaceUnderScore(eventKey), 1L);
        }catch (Exception e){
            // do nothing
        }
    }
    //Firebase Login Event
    public static void LoginEvent(String userType, boolean isPinLogin, String loginVersion) {
        try {
            Bundle bundle = new Bundle();
            // userType goes into Firebase's METHOD parameter and isPinLogin into its SUCCESS
            // parameter.
            bundle.putString(FirebaseAnalytics.Param.METHOD, userType);
            bundle.putBoolean(FirebaseAnalytics.Param.SUCCESS, isPinLogin);
            bundle.putString("version", loginVersion);
            String str=constructEventName(FirebaseAnalytics.Event.LOGIN);
            FirebaseAnalytics.getInstance(FPLApplication.getAppContext()).logEvent(str, bundle);
            // The metric name comes from the literal "LOGIN", not Firebase's login constant, so it
            // reads "LOGIN", or "LOGIN NWFL" for GULF users.
            MetricsReporter.recordMetric(removeReplaceUnderScore(constructEventName("LOGIN")), 1L);
        }catch (Exception e){
            // do nothing
        }
    }

}
