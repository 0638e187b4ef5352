/*
 * Static helpers for push handling. They read string values from a fixed private preferences file,
 * look up generated resource ids by reflection, and write or remove SharedPreferences entries with
 * asynchronous apply.
 */
package app.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.adobe.campaign.clientsdk.android.push.api.MFPPush;

public abstract class PushHelper extends Activity {
    private static final String mfpPushClassName = MFPPush.class.getName();

    public static String getPushPreference(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("com.campaign.mobile.services.push", Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        String value = preferences.getString(key, null);
        return value;
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getResourceId(Context context, String resourceType, String name) {
        try {
            // Loads the app's generated R class by package name and scans its nested classes for
            // one whose simple name equals resourceType, such as "drawable", then reads the static
            // int field called name. Returns -1 if no nested class matches; a missing field or
            // missing R class is rethrown as a RuntimeException.
            Class[] subClasses = Class.forName(context.getPackageName() + ".R").getDeclaredClasses();
            for (int i = 0; i < subClasses.length; i++) {
                Class cls = subClasses[i];
                if (cls.getSimpleName().equals(resourceType)) {
                    return cls.getField(name).getInt((Object) null);
                }
            }
            return -1;
        } catch (Exception e) {
            throw new RuntimeException("Failed to find resource R." + resourceType + "." + name, e);
        }
    }

    public static void removePreference(SharedPreferences prefs, String key) {
        SharedPreferences.Editor editor = prefs.edit();
        String _perfValue = prefs.getString(key, null);
        editor.remove(key);
        // apply writes to disk in the background; reads made right after already see the change in
        // memory.
        editor.apply();
    }

    public static void putIntPreference(SharedPreferences prefs, String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }


    public static void putStringPreference(SharedPreferences prefs, String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
