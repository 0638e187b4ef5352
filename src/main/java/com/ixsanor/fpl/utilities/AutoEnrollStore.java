/*
 * Static helpers over two private SharedPreferences files. Per-user flags and the no-thanks map
 * live in one file and survive clearEnrollment. Enrolled accounts and banner texts live in the
 * session file, which clearEnrollment empties. Flags are booleans stored under the key name joined
 * to the user id, and the no-thanks map is one Gson JSON string that is read and written whole.
 * Writes use apply, so values in memory change at once while the disk write happens later.
 */
package com.ixsanor.fpl.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.PaymentExtension;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Stores the push and enrollment flags of each user (keyed by user id), the no-thanks dates of
 * the interstitial offers, and the session's auto-enrolled accounts and Target banners.
 */
public abstract class AutoEnrollStore {

    /**
     * Flags kept per user across sessions.
     */
    private static final String USER_PREFS = "AUTOENROLLPREFS";

    /**
     * Values of the signed-in session, cleared by clearEnrollment.
     */
    private static final String SESSION_PREFS = "AUTOENROLLSESSION";

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static boolean getFlag(Context context, String key, String user) {
        // The key is name + "_" + user, so FPL_ENROLLED for user 42 is "FPL_ENROLLED_42". A
        // missing key reads as false, and a null user gives the suffix "null".
        return prefs(context, USER_PREFS).getBoolean(key + "_" + user, false);
    }

    private static void setFlag(Context context, String key, boolean value, String user) {
        prefs(context, USER_PREFS).edit().putBoolean(key + "_" + user, value).apply();
    }

    private static String getText(Context context, String key) {
        // A missing key reads as the empty string.
        return prefs(context, SESSION_PREFS).getString(key, "");
    }

    private static void setText(Context context, String key, String value) {
        prefs(context, SESSION_PREFS).edit().putString(key, value).apply();
    }

    public static boolean isFplPushOptedIn(Context context, String user) {
        return getFlag(context, "FPL_PUSH_OPT_IN", user);
    }

    public static void setFplPushOptIn(Context context, boolean optIn, String user) {
        setFlag(context, "FPL_PUSH_OPT_IN", optIn, user);
    }

    public static boolean isGulfPushOptedIn(Context context, String user) {
        return getFlag(context, "GULF_PUSH_OPT_IN", user);
    }

    public static void setGulfPushOptIn(Context context, boolean optIn, String user) {
        setFlag(context, "GULF_PUSH_OPT_IN", optIn, user);
    }

    public static boolean isFplPushRegistered(Context context, String user) {
        return getFlag(context, "FPL_PUSH_REGISTERED", user);
    }

    public static void setFplPushRegistered(Context context, boolean registered, String user) {
        setFlag(context, "FPL_PUSH_REGISTERED", registered, user);
    }

    public static boolean isGulfPushRegistered(Context context, String user) {
        return getFlag(context, "GULF_PUSH_REGISTERED", user);
    }

    public static void setGulfPushRegistered(Context context, boolean registered, String user) {
        setFlag(context, "GULF_PUSH_REGISTERED", registered, user);
    }

    public static boolean isFplEnrolled(Context context, String user) {
        return getFlag(context, "FPL_ENROLLED", user);
    }

    public static void setFplEnrolled(Context context, boolean enrolled, String user) {
        setFlag(context, "FPL_ENROLLED", enrolled, user);
    }

    public static boolean isGulfEnrolled(Context context, String user) {
        return getFlag(context, "GULF_ENROLLED", user);
    }

    public static void setGulfEnrolled(Context context, boolean enrolled, String user) {
        setFlag(context, "GULF_ENROLLED", enrolled, user);
    }

    /**
     * The no-thanks dates, keyed by "userId-accountNumber"; empty when none is stored.
     */
    public static HashMap<String, String> loadEntries(Context context) {
        // A missing entry reads as "{}", which gives an empty map. Gson returns null for an empty
        // string, and the next line turns that into an empty map as well.
        HashMap<String, String> entries = new Gson().fromJson(prefs(context, USER_PREFS).getString("NO_THANKS_ENTRIES", "{}"),
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        return entries == null ? new HashMap<>() : entries;
    }

    public static void saveEntries(Context context, HashMap<String, String> entries) {
        // The whole map is stored again, so callers load, change and save it; a key left out of
        // the passed map is removed.
        prefs(context, USER_PREFS).edit().putString("NO_THANKS_ENTRIES", new Gson().toJson(entries)).apply();
    }

    public static String getNoThanksDate(Context context, String key) {
        // Parses the stored map on every call and returns null when the key, for example
        // "42-1234567", has no date.
        return loadEntries(context).get(key);
    }

    public static Set<String> getEnrolledAccounts(Context context) {
        // Copied because callers must not change the set that SharedPreferences returns.
        return new HashSet<>(prefs(context, SESSION_PREFS).getStringSet("ENROLLED_ACCOUNTS", new HashSet<>()));
    }

    public static void setEnrolledAccounts(Context context, Set<String> accounts) {
        // Stored in the session file, so clearEnrollment removes it together with the banners.
        prefs(context, SESSION_PREFS).edit().putStringSet("ENROLLED_ACCOUNTS", accounts).apply();
    }

    public static String getResidentialAnalyzerBanner(Context context) {
        return getText(context, "RESIDENTIAL_ANALYZER_BANNER");
    }

    public static void setResidentialAnalyzerBanner(Context context, String banner) {
        setText(context, "RESIDENTIAL_ANALYZER_BANNER", banner);
    }

    public static String getCommercialAnalyzerBanner(Context context) {
        return getText(context, "COMMERCIAL_ANALYZER_BANNER");
    }

    public static void setCommercialAnalyzerBanner(Context context, String banner) {
        setText(context, "COMMERCIAL_ANALYZER_BANNER", banner);
    }

    public static String getResidentialCheckupBanner(Context context) {
        return getText(context, "RESIDENTIAL_CHECKUP_BANNER");
    }

    public static void setResidentialCheckupBanner(Context context, String banner) {
        setText(context, "RESIDENTIAL_CHECKUP_BANNER", banner);
    }

    public static String getCommercialCheckupBanner(Context context) {
        return getText(context, "COMMERCIAL_CHECKUP_BANNER");
    }

    public static void setCommercialCheckupBanner(Context context, String banner) {
        setText(context, "COMMERCIAL_CHECKUP_BANNER", banner);
    }

    /**
     * Clears the session's auto-enrolled accounts and banners; the per-user flags stay.
     */
    public static void clearEnrollment(Context context) {
        prefs(context, SESSION_PREFS).edit().clear().apply();
    }

    /**
     * The payment extension request body: the offered extension as received, with the account
     * number.
     */
    public static JSONObject buildRequestParams(AccountDetails accountDetails, PaymentExtension paymentExtension) {
        try {
            // Gson writes the extension with its field names, and org.json parses that text so
            // accountNumber can be added. An accountNumber key already in the extension is
            // overwritten.
            JSONObject params = new JSONObject(new Gson().toJson(paymentExtension));
            params.put("accountNumber", accountDetails.getAccountNumber());
            return params;
        } catch (JSONException e) {
            AppLog.logException(e);
            // A null extension serialises to "null", which JSONObject rejects, so that case also
            // ends here: the exception is logged and an empty object is returned.
            return new JSONObject();
        }
    }
}
