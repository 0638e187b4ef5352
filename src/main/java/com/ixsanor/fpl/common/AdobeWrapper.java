/*
 * Sends analytics events marking the start and end of a named process through AnalyticsTracker.
 * Each method builds a map holding the process name and a "1" flag under the same key it uses as
 * the event suffix. Any exception is caught and logged, so a tracking failure does not reach the
 * caller.
 */
package com.ixsanor.fpl.common;

import android.util.Log;

import com.ixsanor.fpl.utilities.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

public class AdobeWrapper
{
    private AdobeWrapper(){}

    public static void adobeTrackEndAction(final String processName)
    {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("app.process.name", processName);
            map.put("app.complete", "1");
            AnalyticsTracker.trackEventWithSuffix("app.complete", map);
        }
        catch (final Exception exception)
        {
            // The exception message goes into the log tag, and the literal "exception" is the log
            // text.
            Log.e("adobeTrackEndAction:"+exception.getMessage(), "exception");
        }
    }

    public static void adobeTrackStartAction(final String processName)
    {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("app.process.name", processName);
            map.put("app.start", "1");
            AnalyticsTracker.trackEventWithSuffix("app.start", map);
        }
        catch (final Exception exception)
        {
            Log.e("adobeTrackStartAction:"+exception.getMessage(), "exception");
        }
    }
}
