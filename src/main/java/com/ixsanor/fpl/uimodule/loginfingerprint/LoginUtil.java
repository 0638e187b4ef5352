/*
 * Static helpers for tearing down a signed-in session and for reading a remotely delivered URL
 * configuration. That configuration is a JSON string kept in AppWidePreferences, one per user
 * type. saveMobileURLSInSP replaces it only when its MOBILE_URL_VERSION differs from the stored
 * one, read through getOldVersionURL. getURLFromSP and getEnvironmentFromSP look up keys in it
 * with a caller default, and checkAndSetEnvironment uses that lookup to point ServiceUrls at one
 * of two environments. The two clear methods reset stored preferences and in-memory state on the
 * application object, then delete the docs folder.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.util.Log;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AutoEnrollStore;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.io.File;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import me.leolin.shortcutbadger.ShortcutBadger;

public class LoginUtil {

    public static void checkAndSetEnvironment(Context context) {
        // Reads ENVIRONMENT_TOGGLE from the top level of the stored config with an empty default.
        // A missing key, an unparseable config or any value other than a case-insensitive match
        // selects the local environment.
        String environment = getEnvironmentFromSP(context, "ENVIRONMENT_TOGGLE", "");
        if (environment != null && environment.equalsIgnoreCase("AWS"))
            ServiceUrls.enableCloudEnvironment();
        else
            ServiceUrls.enableLocalEnvironment();
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE for the calling process or this app; only the recursive
     * deleteDir consults it.
     */
    private static boolean checkWriteExternalPermission(Context context) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int res = context.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    public static void clearSessionData(Context context, int type) {
        // Every step shares this try, so an exception in any step skips all later ones, including
        // the docs deletion and the timer cancel. Only the four map and feature-list clears have
        // their own catch, so a failure there does not stop the rest.
        try {
            AutoEnrollStore.clearEnrollment(context);

            AppWidePreferences.setLastUsageTime(context, 0L);

            AppWidePreferences.setFullLoginCalled(context, false);
            AppWidePreferences.setInterstitialCalled(context, true);
            // The stored tokens and the two user fields below are cleared only here;
            // clearSessionDataForRegion keeps them.
            AppWidePreferences.setFplToken(context, "");
            AppWidePreferences.setLtpaToken(context, "");
            AppWidePreferences.setToken(context, "");
            AppWidePreferences.setAccessToken(context, "");
            AppWidePreferences.setCognitoUser(context, "");
            AppWidePreferences.setLastAuthUser(context, "");

            AppWidePreferences.setPreloadUserType(context, "");
            AppWidePreferences.setBillDownload(context, "");
            AppWidePreferences.setFullLoginCalled(context, false);

            AppWidePreferences.setStoragePermissionGranted(context, true);
            AppWidePreferences.setAlertsClickedFirstTime(context, false);
            AppWidePreferences.setAbpNewLaunch(context, false);
            AppWidePreferences.setAlertCountForeground(context, 0);
            AppWidePreferences.setCompanyCode(context, "");

            AppWidePreferences.setBadgeCount(context, 0);

            // Resets the launcher icon badge to match the stored badge count of zero.
            ShortcutBadger.applyCount(context, 0);
            AppWidePreferences.setMasterListOff(context, "false");

            ((FPLApplication) context.getApplicationContext()).alertUnreadCount = -1;
            ((FPLApplication) context.getApplicationContext()).isNotificationResponseReceived = false;

            // The notification list may be null and is cleared only when present.
            if (((FPLApplication) context.getApplicationContext()).notificationsListArrayList != null) {
                ((FPLApplication) context.getApplicationContext()).notificationsListArrayList.clear();
            }
            ((FPLApplication) context.getApplicationContext()).clearEnrolledAccountList();
            ((FPLApplication) context.getApplicationContext()).clearTicketStatusData();
            AppWidePreferences.setAccountNumberPush(context, "");
            ((FPLApplication) context.getApplicationContext()).downloadArray.clear();

            try {
                ((FPLApplication) context.getApplicationContext()).clearDashboardMap();
                ((FPLApplication) context.getApplicationContext()).clearEnergyDashboardMap();
                ((FPLApplication) context.getApplicationContext()).clearOutageMap();
                ((FPLApplication) context.getApplicationContext()).clearFeatureList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // deleteDir catches its own exceptions, so the timer cancel after it still runs even
            // if file deletion fails.
            deleteDir(context);
            ((FPLApplication) context.getApplicationContext()).alarmBroadCastCancelTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reset as clearSessionData except that the four token values and the two stored user
     * fields are left untouched.
     */
    public static void clearSessionDataForRegion(Context context) {
        try {
            AutoEnrollStore.clearEnrollment(context);

            AppWidePreferences.setInterstitialCalled(context, true);
            AppWidePreferences.setLastUsageTime(context, 0L);

            AppWidePreferences.setPreloadUserType(context, "");
            AppWidePreferences.setBillDownload(context, "");
            AppWidePreferences.setFullLoginCalled(context, false);

            AppWidePreferences.setStoragePermissionGranted(context, true);
            AppWidePreferences.setAlertsClickedFirstTime(context, false);
            AppWidePreferences.setAbpNewLaunch(context, false);
            AppWidePreferences.setAlertCountForeground(context, 0);
            AppWidePreferences.setCompanyCode(context, "");

            AppWidePreferences.setBadgeCount(context, 0);

            ShortcutBadger.applyCount(context, 0);
            AppWidePreferences.setMasterListOff(context, "false");

            ((FPLApplication) context.getApplicationContext()).alertUnreadCount = -1;
            ((FPLApplication) context.getApplicationContext()).isNotificationResponseReceived = false;

            if (((FPLApplication) context.getApplicationContext()).notificationsListArrayList != null) {
                ((FPLApplication) context.getApplicationContext()).notificationsListArrayList.clear();
            }
            ((FPLApplication) context.getApplicationContext()).clearEnrolledAccountList();
            ((FPLApplication) context.getApplicationContext()).clearTicketStatusData();
            AppWidePreferences.setAccountNumberPush(context, "");
            ((FPLApplication) context.getApplicationContext()).downloadArray.clear();

            try {
                ((FPLApplication) context.getApplicationContext()).clearDashboardMap();
                ((FPLApplication) context.getApplicationContext()).clearEnergyDashboardMap();
                ((FPLApplication) context.getApplicationContext()).clearOutageMap();
                ((FPLApplication) context.getApplicationContext()).clearFeatureList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            deleteDir(context);
            ((FPLApplication) context.getApplicationContext()).alarmBroadCastCancelTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the files directly inside the docs folder under the app's internal files
     * directory, then the folder. File.delete returns false for a non-empty subdirectory, and in
     * that case the folder itself also stays. Errors are logged, not thrown.
     */
    public static void deleteDir(Context context) {
        try {
            File dir = new File(context.getFilesDir().getAbsolutePath(), "/docs");
            if (dir.exists() && dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    Objects.requireNonNull(children);
                    new File(dir, children[i]).delete();
                }
            }
            // Runs even when the folder does not exist; File.delete then just returns false.
            dir.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up key s at the top level of the stored config for the current user type. An empty or
     * unparseable stored string or a missing key leaves url null, so default_res is used. Example:
     * stored {"ENVIRONMENT_TOGGLE":"X"} with s ENVIRONMENT_TOGGLE returns X.
     */
    public static String getEnvironmentFromSP(Context context, String s, String default_res) {

        String fpl = "";
        // Any user type other than this exact, case-sensitive literal reads the alternate stored
        // config.
        if (AppWidePreferences.getUserType(context).equals("FPL"))
            fpl = AppWidePreferences.getMobileUrl(context);
        else
            fpl = AppWidePreferences.getMobileUrlGulf(context);

        JSONObject mobileURLSJson = null;
        try {
            mobileURLSJson = new JSONObject(fpl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = null;
        if (mobileURLSJson != null) {
            try {
                url = mobileURLSJson.getString(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (url == null)
            url = default_res;

        // Example: "p?MEDIA_CHANNEL" becomes "p?mediaChannel=ANDRD". A null default stays null.
        if (url != null)
            url = url.replace("MEDIA_CHANNEL", "mediaChannel=ANDRD");

        return url;
    }

    /**
     * Returns the MOBILE_URL_VERSION of the stored config selected by s, or "0" when that config
     * is empty, cannot be parsed or has no version key. An unrecognised s keeps the config read
     * first.
     */
    public static String getOldVersionURL(Context context, String s) {
        String url = AppWidePreferences.getMobileUrl(context);

        if (s.equals("FPL"))
            url = AppWidePreferences.getMobileUrl(context);
        else if (s.equals("GULF"))
            url = AppWidePreferences.getMobileUrlGulf(context);

        // Returns early for an empty store, which would otherwise make the JSONObject constructor
        // throw.
        if (url.equalsIgnoreCase(""))
            return "0";

        JSONObject mobileURLSJson = null;
        try {
            mobileURLSJson = new JSONObject(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url_version = "0";
        if (mobileURLSJson != null) {
            try {
                url_version = mobileURLSJson.getString("MOBILE_URL_VERSION");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return url_version;
    }

    /**
     * Works like getEnvironmentFromSP but reads s from the nested MOBILE_URL object. If that
     * object or key is missing, default_res is returned after the same placeholder expansion.
     */
    public static String getURLFromSP(Context context, String s, String default_res) {

        String fpl = "";
        if (AppWidePreferences.getUserType(context).equals("FPL"))
            fpl = AppWidePreferences.getMobileUrl(context);
        else
            fpl = AppWidePreferences.getMobileUrlGulf(context);

        JSONObject mobileURLSJson = null;
        try {
            mobileURLSJson = new JSONObject(fpl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = null;
        if (mobileURLSJson != null) {
            try {
                JSONObject urlJSON = mobileURLSJson.getJSONObject("MOBILE_URL");
                url = urlJSON.getString(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (url == null)
            url = default_res;

        if (url != null)
            url = url.replace("MEDIA_CHANNEL", "mediaChannel=ANDRD");

        return url;
    }

    public static boolean isFingerprintHardwareDetected(Context context) {
        FingerprintManager fingerprintManager = null;
        try {
            // Any exception while getting or querying the fingerprint service, such as on a device
            // without one, is reported as false.
            fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager.isHardwareDetected()) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

    }

    public static void logger(String tag, String method, String msg) {
        // Always logs at error level, whatever the message.
        Log.e(tag, method + " " + msg);
    }

    /**
     * Stores the fetched config in the slot named by s only when its MOBILE_URL_VERSION differs,
     * ignoring case, from the stored one. Example: stored 3 and fetched 4 writes and logs
     * PRELOAD_SUCCESS, while fetched 3 writes nothing. A lower version also counts as different.
     */
    public static void saveMobileURLSInSP(Context applicationContext, JSONObject jsonObject, String s) {

        if (jsonObject == null)
            return;

        String url_version = "";

        try {
            url_version = jsonObject.getString("MOBILE_URL_VERSION");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // url_version stays empty when the key is missing, so a config without a version is never
        // saved.
        if (!url_version.equalsIgnoreCase("")) {
            String old_version = getOldVersionURL(applicationContext, s);
            if (!url_version.equalsIgnoreCase(old_version)) {
                if (s.equals("FPL"))
                    AppWidePreferences.setMobileUrl(applicationContext, jsonObject.toString());
                else if (s.equals("GULF"))
                    AppWidePreferences.setMobileUrlGulf(applicationContext, jsonObject.toString());

                AnswerWrapper.CustomEvent("PRELOAD_SUCCESS", "old-version", old_version, "new-version", url_version);
            }
        }
    }

    /**
     * Deletes depth-first: children go before the directory, and the first child that cannot be
     * deleted ends the walk with false. Without the write permission, or for a plain file, it goes
     * straight to delete, which succeeds only for a file or an empty directory.
     */
    public static boolean deleteDir(File dir, Context context) {
        if (dir.exists() && dir.isDirectory() && checkWriteExternalPermission(context)) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = false;
                Objects.requireNonNull(children);
                success = deleteDir(new File(dir, children[i]), context);
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
