package com.ixsanor.fpl.utilities;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.VolleyRequestManager;
import com.ixsanor.fpl.uimodule.loginfingerprint.LoginUtil;

/**
 * Clears what a signed-in session leaves behind, part by part, for a logout.
 */
public abstract class SessionCleaner {

    /**
     * Stored login state, in-memory caches, the docs folder and the inactivity timer.
     */
    public static void clearSession(Context context) {
        LoginUtil.clearSessionData(context, 0);
    }

    /**
     * The session's enrolled accounts.
     */
    public static void clearAccounts(Context context) {
        ((FPLApplication) context.getApplicationContext()).clearEnrolledAccountList();
        AutoEnrollStore.clearEnrollment(context);
    }

    /**
     * The cached service responses.
     */
    public static void clearCaches(Context context) {
        VolleyRequestManager.getInstance(context).getRequestQueue().getCache().clear();
    }

    /**
     * The session's inactivity and region-switch times.
     */
    public static void clearSettings(Context context) {
        AppWidePreferences.setLastUsageTime(context, 0L);
        AppWidePreferences.setRegionSwitchTime(context, 0L);
    }

    /**
     * The session cookies and web storage that the in-app browser was given.
     */
    public static void clearWebData(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
    }
}
