/*
 * Persists app-wide settings, session tokens, flags, counters and timestamps in one private
 * SharedPreferences file named APPWIDEPREFS, through static getter and setter pairs that each
 * address a single key. Every accessor opens the file by name from the Context it is given, so all
 * methods share one store, and a value written by one method is visible to any method that reads
 * the same key. Writers finish with apply(), which updates the in-memory copy at once and writes
 * to disk in the background without reporting failure. Readers fall back to a fixed default when a
 * key is absent: "" for strings, 0 for numbers, and a per-key boolean. Several pairs use method
 * names that differ from their key, so match readers to writers by key string, not by method name.
 */
package com.ixsanor.fpl.utilities;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Declared abstract and holding only static methods, so callers use it without an instance and it
 * carries no state of its own beyond the shared preferences file.
 */
public abstract class AppWidePreferences {

    public static String getAemText(Context context) {
        // MODE_PRIVATE is statically imported from Context and is the same constant that later
        // methods spell as Context.MODE_PRIVATE, so both spellings open the same file.
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns "" both when AEM_TEXT was never written and when it was written as "", so
        // callers cannot tell those two cases apart from the result alone.
        return preferences.getString("AEM_TEXT", "");
    }

    public static void setAemText(Context context, String aemText) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // On Android, putString with a null value removes the key, after which getAemText again
        // returns the "" default.
        editor.putString("AEM_TEXT", aemText);
        // apply() makes the new value visible to later reads in this process immediately, even
        // before the disk write finishes, so a getter called right after this setter sees the new
        // text.
        editor.apply();
    }

    public static String getAemUpdatedDate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Stored as free text; nothing here parses or checks it as a date, so callers comparing
        // dates must parse it themselves.
        return preferences.getString("AEM_UPDATED_DATE", "");
    }

    public static void setAemUpdatedDate(Context context, String aemUpdatedDateText) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Any string is accepted, including "", which then reads back the same as an unset key.
        editor.putString("AEM_UPDATED_DATE", aemUpdatedDateText);
        editor.apply();
    }

    public static String getFplToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // A token is returned exactly as stored; "" means none has been saved, and callers should
        // test for that before using it in a request.
        return preferences.getString("FPLTOKEN", "");
    }

    public static void setFplToken(Context context, String fplToken) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Overwrites any earlier FPLTOKEN in one step; there is no history of previous values.
        editor.putString("FPLTOKEN", fplToken);
        editor.apply();
    }

    public static String getAccessToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Shares the file with the other tokens but uses its own key, so clearing one token does
        // not touch the others.
        return preferences.getString("ACCESSTOKEN", "");
    }

    public static void setAccessToken(Context context, String accessToken) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        editor.putString("ACCESSTOKEN", accessToken);
        editor.apply();
    }

    public static String getJwtToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Reads TOKEN, the same key setToken writes, so this getter and setToken form one pair
        // despite the different names.
        return preferences.getString("TOKEN", "");
    }

    public static void setToken(Context context, String token) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // TOKEN is read back by getJwtToken; a caller looking for a setJwtToken should use this
        // method.
        editor.putString("TOKEN", token);
        editor.apply();
    }

    public static String getRefreshToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns "" until setRefreshToken stores a value.
        return preferences.getString("REFRESHTOKEN", "");
    }

    public static void setRefreshToken(Context context, String refreshToken) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Stored independently of ACCESSTOKEN and TOKEN, so updating one token leaves the others
        // unchanged.
        editor.putString("REFRESHTOKEN", refreshToken);
        editor.apply();
    }

    public static String getLtpaToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns "" when LTPATOKEN is absent.
        return preferences.getString("LTPATOKEN", "");
    }

    public static void setLtpaToken(Context context, String ltpaToken) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Writes LTPATOKEN; null removes the key instead of storing null.
        editor.putString("LTPATOKEN", ltpaToken);
        editor.apply();
    }

    public static String getUserType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // USER_TYPE is kept apart from PRELOAD_USER_TYPE, so the two can hold different values at
        // the same time.
        return preferences.getString("USER_TYPE", "");
    }

    public static void setUserType(Context context, String userType) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Writes USER_TYPE as given, with no check against a fixed set of values.
        editor.putString("USER_TYPE", userType);
        editor.apply();
    }

    public static String getUsername(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns "" when no username has been stored.
        return preferences.getString("USERNAME", "");
    }

    public static void setUsername(Context context, String username) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        editor.putString("USERNAME", username);
        editor.apply();
    }

    public static String getPreloadUserType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Separate from USER_TYPE; the getUserType result is not consulted here.
        return preferences.getString("PRELOAD_USER_TYPE", "");
    }

    public static void setPreloadUserType(Context context, String preloadUserType) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Writes PRELOAD_USER_TYPE without touching USER_TYPE.
        editor.putString("PRELOAD_USER_TYPE", preloadUserType);
        editor.apply();
    }

    public static String getMobileUrl(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // The plain URL uses MOBILEURL; the Gulf variant below uses MOBILEURLGULF, so the two
        // never overwrite each other.
        return preferences.getString("MOBILEURL", "");
    }

    public static void setMobileUrl(Context context, String mobileUrl) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        editor.putString("MOBILEURL", mobileUrl);
        editor.apply();
    }

    public static String getMobileUrlGulf(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Reads MOBILEURLGULF, the key setMobileUrlGulf writes.
        return preferences.getString("MOBILEURLGULF", "");
    }

    public static void setMobileUrlGulf(Context context, String mobileUrl) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // The parameter is named mobileUrl, but the key written here is MOBILEURLGULF, not
        // MOBILEURL.
        editor.putString("MOBILEURLGULF", mobileUrl);
        editor.apply();
    }

    public static boolean getFingerprint(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Defaults to false, so an install that never called setFingerprint reports the setting as
        // off.
        return preferences.getBoolean("FINGERPRINT", false);
    }

    public static void setFingerprint(Context context, boolean fingerprint) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        editor.putBoolean("FINGERPRINT", fingerprint);
        editor.apply();
    }

    public static boolean isShowFingerprintError(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Unlike most flags here this defaults to true: a fresh install reads true until
        // setShowFingerprintError(false) is stored, and the stored boolean comes back as is, with
        // no inversion despite the key name.
        return preferences.getBoolean("NOFINGERPRINT", true);
    }

    public static void setShowFingerprintError(Context context, boolean fingerprint) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Writes the same NOFINGERPRINT key that isShowFingerprintError reads.
        editor.putBoolean("NOFINGERPRINT", fingerprint);
        editor.apply();
    }

    public static String getMessagingFile(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns "" until setMessagingFile stores content.
        return preferences.getString("MESSAGINGFILE", "");
    }

    public static void setMessagingFile(Context context, String messagingFile) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // The whole string goes under one key, so each call replaces the previous file content in
        // full.
        editor.putString("MESSAGINGFILE", messagingFile);
        editor.apply();
    }

    public static String getMessagingFileGulf(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // The Gulf messaging content has its own key, MESSAGINGFILEGULF, separate from
        // MESSAGINGFILE.
        return preferences.getString("MESSAGINGFILEGULF", "");
    }

    public static void setMessagingFileGulf(Context context, String messagingFileGulf) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        editor.putString("MESSAGINGFILEGULF", messagingFileGulf);
        editor.apply();
    }

    public static String getStormMessagingFile(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns "" when STORMMESSAGINGFILE is absent.
        return preferences.getString("STORMMESSAGINGFILE", "");
    }

    public static void setStormMessagingFile(Context context, String stormMessagingFile) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Replaces any earlier STORMMESSAGINGFILE value in full.
        editor.putString("STORMMESSAGINGFILE", stormMessagingFile);
        editor.apply();
    }

    public static void setStormMessagingFileGulf(Context context, String stormMessagingFileGulf) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Writes STORMMESSAGINGFILEGULF, a key apart from STORMMESSAGINGFILE.
        editor.putString("STORMMESSAGINGFILEGULF", stormMessagingFileGulf);
        editor.apply();
    }

    public static String getLastAuthUser(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns "" when no user has been recorded.
        return preferences.getString("LASTAUTHUSER", "");
    }

    public static void setLastAuthUser(Context context, String lastAuthUser) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Stores the value as given; it is independent of USERNAME.
        editor.putString("LASTAUTHUSER", lastAuthUser);
        editor.apply();
    }

    public static boolean isAutoEnrollEnabled(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns false when this key has never been stored.
        return preferences.getBoolean("ADOBEMODULE", false);
    }

    public static void setFplPromptStateSaved(Context context, boolean adobeFirstTime) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Writes the first-time key that the getter just below reads, so storing false and never
        // storing anything read back alike as false.
        editor.putBoolean("ADOBEFIRSTTIME", adobeFirstTime);
        editor.apply();
    }

    public static boolean getAdobeFirstTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Defaults to false when the key is absent.
        return preferences.getBoolean("ADOBEFIRSTTIME", false);
    }

    public static void setGulfPromptStateSaved(Context context, boolean adobeFirstTime) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Writes the NW-prefixed first-time key that the getter just below reads, kept apart from
        // the plain key that setFplPromptStateSaved writes.
        editor.putBoolean("NWADOBEFIRSTTIME", adobeFirstTime);
        editor.apply();
    }

    public static boolean getNwAdobeFirstTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Defaults to false, matching the FPL counterpart.
        return preferences.getBoolean("NWADOBEFIRSTTIME", false);
    }

    public static int getLoginErrorCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns 0 when nothing has been stored.
        return preferences.getInt("LOGINERRORCOUNT", 0);
    }

    public static void setLoginErrorCount(Context context, int loginErrorCount) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Stores the count as given; any increment is the caller's read, add and write, e.g. a
        // read of 2 followed by setLoginErrorCount(3).
        editor.putInt("LOGINERRORCOUNT", loginErrorCount);
        editor.apply();
    }

    public static int getFplLoginCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Reads LAST_LOGGED_IN_VERSION, the key setLastLoggedInVersion writes, so this getter and
        // that setter form one pair despite the different names; 0 when unset.
        return preferences.getInt("LAST_LOGGED_IN_VERSION", 0);
    }

    public static void setLastLoggedInVersion(Context context, int lastLoggedInVersion) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // The value is read back by getFplLoginCount.
        editor.putInt("LAST_LOGGED_IN_VERSION", lastLoggedInVersion);
        editor.apply();
    }

    public static int getGulfLoginCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Reads NW_LAST_LOGGED_IN_VERSION, the key setNwLastLoggedInVersion writes; 0 when unset.
        return preferences.getInt("NW_LAST_LOGGED_IN_VERSION", 0);
    }

    public static void setNwLastLoggedInVersion(Context context, int lastLoggedInVersion) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // The value is read back by getGulfLoginCount.
        editor.putInt("NW_LAST_LOGGED_IN_VERSION", lastLoggedInVersion);
        editor.apply();
    }

    public static ArrayList getTerritoryList(Context context) {
        // A new Gson instance is created on each call; nothing is cached between calls.
        Gson gson = new Gson();
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // The list is stored as JSON text, and "" marks that nothing has been stored yet.
        String territoryString = preferences.getString("TERRITORY_LIST", "");
        // The anonymous TypeToken subclass keeps the generic type ArrayList<String> at runtime,
        // which erasure would otherwise drop, so Gson builds a list of strings.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        // With a non-null default, getString returns either the stored text or "", so this check
        // passes on the paths shown here.
        Objects.requireNonNull(territoryString);
        // An unset key returns null rather than an empty list, so callers must check for null.
        // Stored text ["A","B"] parses to a two-element list. Text that is not valid JSON makes
        // Gson throw JsonSyntaxException.
        if (!territoryString.isEmpty()) {
            return gson.fromJson(territoryString, type);
        }
        // Null here means "never stored"; an empty list that was stored comes back as an empty
        // list, not null.
        return null;
    }

    public static void setTerritoryList(Context context, ArrayList territoryList) {
        Gson gson = new Gson();
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Gson encodes the list as JSON text, e.g. ["A","B"] becomes ["A","B"]; a null list
        // becomes the text null, which getTerritoryList parses back to null.
        editor.putString("TERRITORY_LIST", gson.toJson(territoryList));
        editor.apply();
    }

    public static String getSessionInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns "" when VIEW_BILL_LOG1 is absent.
        return preferences.getString("VIEW_BILL_LOG1", "");
    }

    /**
     * The argument goes through AppUtil.formatLogTag before it is stored. getSessionInfo
     * therefore returns the formatted value, not the original argument.
     */
    public static void saveAppVisit(Context context, String viewBillLog1) {
        // Formatting runs before the editor is opened, so if formatLogTag throws, nothing is
        // written.
        String viewBillLog = AppUtil.formatLogTag(viewBillLog1);
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // The formatted text replaces the previous VIEW_BILL_LOG1 value in full.
        editor.putString("VIEW_BILL_LOG1", viewBillLog);
        editor.apply();
    }

    public static String getSessionStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns "" when VIEW_BILL_LOG2 is absent.
        return preferences.getString("VIEW_BILL_LOG2", "");
    }

    public static String getSessionDetails(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns "" when VIEW_BILL_LOG3 is absent.
        return preferences.getString("VIEW_BILL_LOG3", "");
    }

    /**
     * Stores the AppUtil.formatLogTag result, so getSessionDetails returns the formatted value.
     */
    public static void setServiceName(Context context, String viewBillLog3) {
        // Same order as saveAppVisit: the text is formatted first and only the result reaches the
        // editor.
        String viewBillLog = AppUtil.formatLogTag(viewBillLog3);
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // The key is VIEW_BILL_LOG3, shared only with getSessionDetails.
        editor.putString("VIEW_BILL_LOG3", viewBillLog);
        editor.apply();
    }

    public static String getSessionMetadata(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns "" when VIEW_BILL_LOG4 is absent.
        return preferences.getString("VIEW_BILL_LOG4", "");
    }

    /**
     * Stores the AppUtil.formatLogTag result, so getSessionMetadata returns the formatted value.
     */
    public static void setViewBillLog4(Context context, String viewBillLog4) {
        // Formatted before storage in the same way as VIEW_BILL_LOG1 and VIEW_BILL_LOG3.
        String viewBillLog = AppUtil.formatLogTag(viewBillLog4);
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Writes VIEW_BILL_LOG4, the key getSessionMetadata reads.
        editor.putString("VIEW_BILL_LOG4", viewBillLog);
        editor.apply();
    }

    public static long getLastPreloadCalledTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns 0 when never set; the unit is whatever the caller passed to
        // setLastPreloadCalledTime, as nothing here converts it.
        return preferences.getLong("LAST_PRELOAD_CALLED_TIME", 0);
    }

    public static void setLastPreloadCalledTime(Context context, long preloadCalledTime) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Stored as a long, so values such as millisecond timestamps fit without truncation.
        editor.putLong("LAST_PRELOAD_CALLED_TIME", preloadCalledTime);
        editor.apply();
    }

    public static String getBradenorJwsToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns "" when no token has been stored under BRADENOR_JWS_TOKEN.
        return preferences.getString("BRADENOR_JWS_TOKEN", "");
    }

    /**
     * Stores the argument under BRADENOR_JWS_TOKEN; the parameter name does not choose the key.
     */
    public static void setBradenorJwsToken(Context context, String stormMessagingFileGulf) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        editor.putString("BRADENOR_JWS_TOKEN", stormMessagingFileGulf);
        editor.apply();
    }

    public static String getBradenorMessagingFile(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Reads WIREDOWNMESSAGINGFILE, the key setBradenorMessagingFile writes, so that setter is
        // this getter's pair.
        return preferences.getString("WIREDOWNMESSAGINGFILE", "");
    }

    public static void setBradenorMessagingFile(Context context, String stormMessagingFileGulf) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Despite the parameter name, the key written is WIREDOWNMESSAGINGFILE.
        editor.putString("WIREDOWNMESSAGINGFILE", stormMessagingFileGulf);
        editor.apply();
    }

    public static String getZipCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns "" when ZIP_CODE is absent.
        return preferences.getString("ZIP_CODE", "");
    }

    public static String getAccountNumberPush(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // ACCOUNTNUMBERPUSH is written by both setAccountNumberPush and setAccountNumber, so this
        // returns whichever of them was called last.
        return preferences.getString("ACCOUNTNUMBERPUSH", "");
    }

    public static void setAccountNumberPush(Context context, String accountNumber) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // Shares its key with setAccountNumber; the later of the two calls determines what
        // getAccountNumberPush returns.
        editor.putString("ACCOUNTNUMBERPUSH", accountNumber);
        editor.apply();
    }

    public static void setStoragePermissionGranted(Context context, boolean isStorageGranted) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // Records the value as given under STORAGEPERMISSIONGRANTED.
        editor.putBoolean("STORAGEPERMISSIONGRANTED", isStorageGranted);
        editor.apply();
    }

    public static void setGulfPushOfferShown(Context context, boolean isStorageGranted) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // The parameter is named isStorageGranted, but the value goes under PUSH_POP_UP_NW, the
        // key isGulfPushOfferShown reads.
        editor.putBoolean("PUSH_POP_UP_NW", isStorageGranted);
        editor.apply();
    }

    public static boolean isGulfPushOfferShown(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Defaults to false, so the offer counts as not yet shown until the setter stores true.
        return preferences.getBoolean("PUSH_POP_UP_NW", false);
    }

    public static void setFplPushOfferShown(Context context, boolean isStorageGranted) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // Writes PUSH_POP_UP_FPL, kept apart from the Gulf key so each offer is tracked
        // separately.
        editor.putBoolean("PUSH_POP_UP_FPL", isStorageGranted);
        editor.apply();
    }

    public static boolean isFplPushOfferShown(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Defaults to false when PUSH_POP_UP_FPL is absent.
        return preferences.getBoolean("PUSH_POP_UP_FPL", false);
    }

    public static String getPhoneNumber(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns "" when PHONE_NUMBER is absent.
        return preferences.getString("PHONE_NUMBER", "");
    }

    public static void setAlertsClickedFirstTime(Context context,
                                                 boolean alertsClickedFirstTime) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Writes ALERTS_CLICKED_FIRST_TIME, the key getAlertsClickedFirstTime reads.
        editor.putBoolean("ALERTS_CLICKED_FIRST_TIME", alertsClickedFirstTime);
        editor.apply();
    }

    public static boolean getAlertsClickedFirstTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("APPWIDEPREFS",
                Context.MODE_PRIVATE);
        // Defaults to false when the key is absent.
        return pref.getBoolean("ALERTS_CLICKED_FIRST_TIME", false);
    }

    public static int getAlertCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Reads ALERT_COUNT_FOREGROUND, the key setAlertCountForeground writes; 0 when unset.
        return pref.getInt("ALERT_COUNT_FOREGROUND", 0);
    }

    public static void setAlertCountForeground(Context context, int alertCountForeground) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // Replaces the count in full; it is not added to the stored value.
        editor.putInt("ALERT_COUNT_FOREGROUND", alertCountForeground);
        editor.apply();
    }

    public static void setBadgeCount(Context context, int badgeCount) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // Stored under BADGE_COUNT, a key separate from ALERT_COUNT_FOREGROUND.
        editor.putInt("BADGE_COUNT", badgeCount);
        editor.apply();
    }

    public static int getWarningPopupFlag(Context context) {
        SharedPreferences pref = context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // An int rather than a boolean, so callers may store more than two states; 0 when unset.
        return pref.getInt("WARNING_POPUP_FLAG", 0);
    }

    public static void setWarningPopupFlag(Context context, int warningCountFlag) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // Writes WARNING_POPUP_FLAG as given.
        editor.putInt("WARNING_POPUP_FLAG", warningCountFlag);
        editor.apply();
    }

    public static int getWarningPopupCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Returns 0 until setWarningPopupCount stores a value.
        return pref.getInt("WARNING_POPUP_COUNT", 0);
    }

    public static void setWarningPopupCount(Context context, int warningCount) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // Replaces the stored count; any counting up is done by the caller.
        editor.putInt("WARNING_POPUP_COUNT", warningCount);
        editor.apply();
    }

    public static boolean getOneTimeFingerprint(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Defaults to true, so a fresh install reads true until setShowFingerprintOptIn(false) is
        // stored.
        return preferences.getBoolean("ONETIMEFINGERPRINT", true);
    }

    public static void setShowFingerprintOptIn(Context context, boolean oneTimeFingerprint) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Writes ONETIMEFINGERPRINT, the key getOneTimeFingerprint reads.
        editor.putBoolean("ONETIMEFINGERPRINT", oneTimeFingerprint);
        editor.apply();
    }

    public static void setOnboardingFirstTime(Context context, boolean onboardingFirstTime) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Writes ONBOARDINGFIRSTTIME, the key getOnboardingFirstTime reads.
        editor.putBoolean("ONBOARDINGFIRSTTIME", onboardingFirstTime);
        editor.apply();
    }

    public static boolean getOnboardingFirstTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Defaults to false when the key is absent.
        return preferences.getBoolean("ONBOARDINGFIRSTTIME", false);
    }

    public static String getUserDetails(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns the stored string as is; any structure inside it is parsed by the caller, not
        // here.
        return preferences.getString("USER_DETAILS", "");
    }

    public static void setUserDetails(Context context, String userDetails) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Replaces the whole USER_DETAILS value in one write.
        editor.putString("USER_DETAILS", userDetails);
        editor.apply();
    }

    public static String getDualUserFlag(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Reads MASTER_LIST_OFF, the key setMasterListOff writes; returns "" when unset.
        return preferences.getString("MASTER_LIST_OFF", "");
    }

    public static void setMasterListOff(Context context, String masterListOff) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // The value is read back through getDualUserFlag.
        editor.putString("MASTER_LIST_OFF", masterListOff);
        editor.apply();
    }

    public static long getLastRefreshTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Reads LAST_USAGE_TIME, the key setLastUsageTime writes, so those two methods form one
        // pair; 0 when unset.
        return preferences.getLong("LAST_USAGE_TIME", 0);
    }

    public static void setLastUsageTime(Context context, long time) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // The value is read back through getLastRefreshTime.
        editor.putLong("LAST_USAGE_TIME", time);
        editor.apply();
    }

    public static long getRegionSwitchTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // LAST_USAGE_TIME_SWITCH is separate from LAST_USAGE_TIME, so storing one time never
        // changes the other.
        return preferences.getLong("LAST_USAGE_TIME_SWITCH", 0);
    }

    public static void setRegionSwitchTime(Context context, long time) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Writes the time as given, with no unit conversion.
        editor.putLong("LAST_USAGE_TIME_SWITCH", time);
        editor.apply();
    }

    public static void setManualToggle(Context context, boolean manualToggle) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // MANUALTOGGLE and NWMANUALTOGGLE are independent keys.
        editor.putBoolean("MANUALTOGGLE", manualToggle);
        editor.apply();
    }

    public static void setNwManualToggle(Context context, boolean manualToggle) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Writes NWMANUALTOGGLE without touching MANUALTOGGLE.
        editor.putBoolean("NWMANUALTOGGLE", manualToggle);
        editor.apply();
    }

    public static boolean isDeveloperOptionsAcknowledged(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Defaults to false, so the acknowledgement counts as not given until the setter stores
        // true.
        return preferences.getBoolean("DEVELOPER_OPTIONS_ENABLE", false);
    }

    public static void setDeveloperOptionsAcknowledged(Context context, boolean devOption) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Writes DEVELOPER_OPTIONS_ENABLE, the key isDeveloperOptionsAcknowledged reads.
        editor.putBoolean("DEVELOPER_OPTIONS_ENABLE", devOption);
        editor.apply();
    }

    public static void setShakeToFeedback(Context context, boolean shakeToFeedback) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Writes SHAKE_TO_FEEDBACK as given.
        editor.putBoolean("SHAKE_TO_FEEDBACK", shakeToFeedback);
        editor.apply();
    }

    public static boolean getFingerprintReset(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Defaults to false when FINGERPRINT_RESET is absent.
        return preferences.getBoolean("FINGERPRINT_RESET", false);
    }

    public static void setFingerprintReset(Context context, boolean oneTimeFingerprint) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Writes FINGERPRINT_RESET, a key separate from FINGERPRINT and ONETIMEFINGERPRINT.
        editor.putBoolean("FINGERPRINT_RESET", oneTimeFingerprint);
        editor.apply();
    }

    public static void setBillDownload(Context context, String billDownload) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Writes BILLDOWNLOAD as given.
        editor.putString("BILLDOWNLOAD", billDownload);
        editor.apply();
    }

    public static String getCompanyCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns "" when COMPANYCODE is absent.
        return preferences.getString("COMPANYCODE", "");
    }

    public static void setCompanyCode(Context context, String companyCode) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Replaces any earlier company code in one write.
        editor.putString("COMPANYCODE", companyCode);
        editor.apply();
    }

    public static void setCognitoUser(Context context, String cognitoUsername) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Stores the username under COGNITOUSER, apart from USERNAME and LASTAUTHUSER.
        editor.putString("COGNITOUSER", cognitoUsername);
        editor.apply();
    }

    public static String getCheckStatusErrorMsg(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns "" when no error message has been stored.
        return preferences.getString("CHECKSTATUSERRORMSG", "");
    }

    public static void setCheckStatusErrorMsg(Context context, String msg) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // The message is stored as given and replaces the previous one.
        editor.putString("CHECKSTATUSERRORMSG", msg);
        editor.apply();
    }

    public static String getCheckStatusReportMsg(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE);
        // Returns "" when no report message has been stored.
        return preferences.getString("CHECKSTATUSREPORTMSG", "");
    }

    public static void setCheckStatusReportMsg(Context context, String msg) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", MODE_PRIVATE).edit();
        // Kept under its own key, so it never overwrites CHECKSTATUSERRORMSG.
        editor.putString("CHECKSTATUSREPORTMSG", msg);
        editor.apply();
    }

    public static void setTerritorySelectionStatus(Context context,
                                                   String territorySelectionStatus) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // Writes TERRITORY_SELECTION_STATUS, the key getRegionAccountInfo reads.
        editor.putString("TERRITORY_SELECTION_STATUS", territorySelectionStatus);
        editor.apply();
    }

    public static String getWarningVersion(Context context) {
        SharedPreferences pref = context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // A string, not an int, so version values are compared however the caller chooses; "" when
        // unset.
        return pref.getString("WARNING_VERSION", "");
    }

    public static void setWarningVersion(Context context, String warningVersion) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // Writes WARNING_VERSION as given.
        editor.putString("WARNING_VERSION", warningVersion);
        editor.apply();
    }

    public static boolean getFirstTimeLaunch(Context context) {
        SharedPreferences pref = context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Defaults to false, so callers cannot tell "never set" from "set to false".
        return pref.getBoolean("FIRST_TIME_LAUNCH", false);
    }

    public static void setFirstTimeLaunch(Context context, boolean firstTime) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // Writes FIRST_TIME_LAUNCH, the key getFirstTimeLaunch reads.
        editor.putBoolean("FIRST_TIME_LAUNCH", firstTime);
        editor.apply();
    }

    public static boolean isFirstLoginDone(Context context) {
        SharedPreferences pref = context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Reads FIRST_TIME_LOGIN_SUCCESS, the key setFirstLoginDone writes; false when unset.
        return pref.getBoolean("FIRST_TIME_LOGIN_SUCCESS", false);
    }

    public static void setFirstLoginDone(Context context,
                                                boolean firstTimeLoginSuccess) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // The Gulf flag lives under FIRST_TIME_LOGIN_SUCCESS_GULF, so this call leaves it
        // unchanged.
        editor.putBoolean("FIRST_TIME_LOGIN_SUCCESS", firstTimeLoginSuccess);
        editor.apply();
    }

    public static boolean getFirstTimeLoginSuccessGulf(Context context) {
        SharedPreferences pref = context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Defaults to false when the Gulf key is absent.
        return pref.getBoolean("FIRST_TIME_LOGIN_SUCCESS_GULF", false);
    }

    public static void setFirstTimeLoginSuccessGulf(Context context,
                                                    boolean firstTimeLoginSuccessGulf) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // Writes only the Gulf key, leaving FIRST_TIME_LOGIN_SUCCESS as it was.
        editor.putBoolean("FIRST_TIME_LOGIN_SUCCESS_GULF", firstTimeLoginSuccessGulf);
        editor.apply();
    }

    public static boolean getFirstTimeLaunchWalkthrough(Context context) {
        SharedPreferences pref = context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Defaults to false when the walkthrough key is absent.
        return pref.getBoolean("FIRST_TIME_LAUNCH_WALKTHROUGH", false);
    }

    public static void setFirstTimeLaunchWalkthrough(Context context, boolean firstTimeWalkthrough) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // Separate from FIRST_TIME_LAUNCH, so the launch flag and the walkthrough flag can differ.
        editor.putBoolean("FIRST_TIME_LAUNCH_WALKTHROUGH", firstTimeWalkthrough);
        editor.apply();
    }

    public static boolean getFirstTimeLoginToFpl(Context context) {
        SharedPreferences pref = context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Returns false when FIRST_TIME_LOGIN_TO_FPL is absent.
        return pref.getBoolean("FIRST_TIME_LOGIN_TO_FPL", false);
    }

    public static boolean getFirstTimeLoginToNw(Context context) {
        SharedPreferences pref = context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Returns false when FIRST_TIME_LOGIN_TO_NW is absent.
        return pref.getBoolean("FIRST_TIME_LOGIN_TO_NW", false);
    }

    public static int getRateNowPopupCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Returns 0 when RATE_NOW_POPUP_COUNT is absent.
        return pref.getInt("RATE_NOW_POPUP_COUNT", 0);
    }

    public static void setRateNowPopupCount(Context context, int rateNowCount) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // Replaces the count in full; the caller computes any new value.
        editor.putInt("RATE_NOW_POPUP_COUNT", rateNowCount);
        editor.apply();
    }

    public static void setAbpNewLaunch(Context context, boolean abpLaunch) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // Writes ABP_NEW_LAUNCH as given.
        editor.putBoolean("ABP_NEW_LAUNCH", abpLaunch);
        editor.apply();
    }

    public static boolean isFullLoginDone(Context context) {
        SharedPreferences pref = context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Reads FULL_LOGIN_CALLED, the key setFullLoginCalled writes; false when unset.
        return pref.getBoolean("FULL_LOGIN_CALLED", false);
    }

    public static void setFullLoginCalled(Context context, boolean fullLoginCalled) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // The value is read back through isFullLoginDone.
        editor.putBoolean("FULL_LOGIN_CALLED", fullLoginCalled);
        editor.apply();
    }

    public static boolean isShowInterstitial(Context context) {
        SharedPreferences pref = context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Defaults to true, so isShowInterstitial reports true until setInterstitialCalled(false)
        // is stored.
        return pref.getBoolean("INTERSTITIAL_CALLED", true);
    }

    public static void setInterstitialCalled(Context context, boolean interstitialCalled) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // Writes INTERSTITIAL_CALLED, the key isShowInterstitial reads.
        editor.putBoolean("INTERSTITIAL_CALLED", interstitialCalled);
        editor.apply();
    }

    public static boolean getLoginTypeUserId(Context context) {
        SharedPreferences pref = context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reads true until setLoginTypeUserId(false) is
        // stored.
        return pref.getBoolean("LOGIN_TYPE_USERID", true);
    }

    public static void setLoginTypeUserId(Context context, boolean loginTypeUserId) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        // Writes LOGIN_TYPE_USERID, the key getLoginTypeUserId reads.
        editor.putBoolean("LOGIN_TYPE_USERID", loginTypeUserId);
        editor.apply();
    }

    /**
     * The smart login's region account block (TERRITORY_SELECTION_STATUS), "" when unset.
     */
    public static String getRegionAccountInfo(Context context) {
        // setTerritorySelectionStatus is the writer of the key read here.
        SharedPreferences pref = context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        return pref.getString("TERRITORY_SELECTION_STATUS", "");
    }

    public static void setLoginSource(Context context, String loginSource) {
        // Opens the file, writes and applies in one chained call, with the same effect as the
        // editor-variable form used above.
        context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit().putString("LOGIN_SOURCE", loginSource).apply();
    }

    public static void setAccountNumber(Context context, String accountNumber) {
        // Writes ACCOUNTNUMBERPUSH, the same key as setAccountNumberPush; since both apply in call
        // order, the later call wins, e.g. "1" then "2" reads back "2".
        context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit().putString("ACCOUNTNUMBERPUSH", accountNumber).apply();
    }

    public static void setDualTerritoryUserId(Context context, String userId) {
        // Writes DUAL_TERRITORY_USER_ID as given, in one chained call.
        context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit().putString("DUAL_TERRITORY_USER_ID", userId).apply();
    }

    public static void setShowPushInfo(Context context, boolean showPushInfo) {
        // Writes SHOW_PUSH_INFO as given.
        context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit().putBoolean("SHOW_PUSH_INFO", showPushInfo).apply();
    }

    /**
     * Whether the one-time e-bill auto-enroll check has run for FPL accounts; false when unset.
     */
    public static boolean isAutoEnrollPaperlessBillCallDone(Context context) {
        return context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).getBoolean("AUTO_ENROLL_PAPERLESS_DONE", false);
    }

    public static void setAutoEnrollPaperlessBillCallDone(Context context, boolean done) {
        // Writes AUTO_ENROLL_PAPERLESS_DONE, the key isAutoEnrollPaperlessBillCallDone reads.
        context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit().putBoolean("AUTO_ENROLL_PAPERLESS_DONE", done).apply();
    }

    /**
     * The GULF counterpart of isAutoEnrollPaperlessBillCallDone, under its own key.
     */
    public static boolean isAutoEnrollGulfPaperlessBillCallDone(Context context) {
        return context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).getBoolean("AUTO_ENROLL_GULF_PAPERLESS_DONE", false);
    }

    public static void setAutoEnrollGulfPaperlessBillCallDone(Context context, boolean done) {
        // Writes only the Gulf key, leaving AUTO_ENROLL_PAPERLESS_DONE unchanged.
        context.getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit().putBoolean("AUTO_ENROLL_GULF_PAPERLESS_DONE", done).apply();
    }
}
