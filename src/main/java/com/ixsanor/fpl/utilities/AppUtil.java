/*
 * Static helpers that the app's screens and network code call for stored text and URL settings,
 * remote preload configuration, storm data, saved login users, link opening, date and money
 * formatting, and request headers. Most readers parse a JSON string from AppWidePreferences. They
 * pick the FPL or Gulf copy by the stored user type through isCurrentRegion, and return a caller
 * default when the string or key is missing. Remote config flows from fetchRemoteConfig through
 * buildFirebaseConfig to a callback. applyStormConfig and applyStormConfigLite store such a
 * preload object and set FPLApplication flags that the storm helpers read later. Saved users form
 * one JSON list kept through AESHelper.
 */
package com.ixsanor.fpl.utilities;

import com.google.android.gms.tasks.Task;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.CustomDialogExitAppFragment;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.network.VolleyRequestManager;
import com.ixsanor.fpl.network.VolleySingleton;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.DailyUsage;
import com.ixsanor.fpl.network.responsepojos.DailyUsageData;
import com.ixsanor.fpl.network.responsepojos.DashBoardStorm;
import com.ixsanor.fpl.network.responsepojos.HourlyUsage;
import com.ixsanor.fpl.network.responsepojos.LoginWarning;
import com.ixsanor.fpl.network.responsepojos.MonthlyUsage;
import com.ixsanor.fpl.network.responsepojos.RequestDashBoardService;
import com.ixsanor.fpl.network.responsepojos.ResponseEnergyAnalyzer;
import com.ixsanor.fpl.network.responsepojos.ResponseEnergyUsage;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.network.responsepojos.ResponsePaymentOptions;
import com.ixsanor.fpl.network.responsepojos.UsageDetails;
import com.ixsanor.fpl.network.responsepojos.UserType;
import com.ixsanor.fpl.network.responsepojos.WarningInfoUsage;
import com.ixsanor.fpl.services.CCINService;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.uimodule.loginfingerprint.AESHelper;
import com.ixsanor.fpl.uimodule.loginfingerprint.EncriptedHelper;
import com.ixsanor.fpl.uimodule.loginfingerprint.IFirebaseCallBack;
import com.ixsanor.fpl.uimodule.loginfingerprint.LoginActivity;
import com.ixsanor.fpl.uimodule.loginfingerprint.LoginUtil;
import com.ixsanor.fpl.websession.InternalWebActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared helpers for dates, preload settings, stored users, web links and storm data.
 */
public abstract class AppUtil {

    /**
     * Set by logoutAndClearCaches to the stored user type and by switchRegion to the opposite
     * region. The parameter of isCurrentRegion has the same name and hides this field inside that
     * method.
     */
    private static String currentRegion;
    private static final String TAG = "AppUtil";
    /**
     * Shared listener for the no-network dialog; its single button does nothing but dismiss the
     * dialog.
     */
    private static final CustomDialogFragment.CustomDialogFragmentListener dismissListener =
            dialog -> dialog.dismiss();

    // Reads a page label from the stored label JSON, falling back to defaultValue
    public static String getLabel(Context context, String pageName, String labelName, String defaultValue) {
        // The stored label text is expected as an object keyed by page name, each page holding a
        // labels object that maps label names to strings. defaultValue is returned whenever the
        // text does not parse or the page, its labels object or the label is missing.
        String labelValue = defaultValue;
        String labels = AppWidePreferences.getAemText(context);
        JSONObject mJsonObj = null;

        try {
            mJsonObj = new JSONObject(labels);
        } catch (JSONException e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

        if (mJsonObj != null) {
            try {
                // getString coerces a non-string value such as a number to its text form, so only
                // a missing key or a page that is not an object falls back to the default.
                labelValue = mJsonObj.getJSONObject(pageName).
                        getJSONObject("labels").getString(labelName);
            } catch (JSONException e) {
                AppLog.logError("AppUtil:" + e.getMessage(), "exception");
            }
        }
        return labelValue;
    }

    /**
     * Alias of saveTextJson; a null object leaves the stored label text as it was.
     */
    public static void saveText(Context mContext, JSONObject data) {
        saveTextJson(mContext, data);
    }

    public static long parseUtcToMillis(String UtcDate) {
        // Returned unchanged when the string is null or does not parse, so callers get 10000
        // rather than an exception.
        long milliSecond = 10000;
        SimpleDateFormat mSdfLibrary;
        Date mDate;
        try {
            // The pattern carries no zone and the formatter uses the device's default time zone,
            // so the input is read as local time even though the method name says UTC.
            // DateFormat.parse ignores text after the seconds, such as a fraction or a zone
            // suffix.
            mSdfLibrary = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            mDate = mSdfLibrary.parse(UtcDate);
            milliSecond = Objects.requireNonNull(mDate).getTime();
        } catch (Exception e) {
            AppLog.logVerboseWithTag(TAG, "convertUTCDateTOMilliSeconds ", e.toString());
            ErrorReporter.setUserData("convertUTCDateTOMilliSeconds", e.toString());
        }
        return milliSecond;
    }

    public static String getPreviousDay(String strDate) throws ParseException {
        // Works in MM-dd-yyyy in both directions and lets Calendar roll across month and year, so
        // the first of a month yields the last day of the month before, and the first of January
        // yields the last day of December of the previous year. Text that does not parse throws
        // ParseException to the caller, which hasStormWithinWeek relies on to stop stepping back.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Date myDate = sdf.parse(strDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(myDate);
        calendar.add(Calendar.DAY_OF_YEAR, -1);

        myDate = calendar.getTime();
        String previousDay = sdf.format(myDate);
        return previousDay;
    }

    public static void saveTextJson(Context context, JSONObject message) {
        // A null message is ignored, so the previously stored labels stay in place.
        if (message == null) {
            return;
        }
        AppWidePreferences.setAemText(context, message.toString());
    }

    public static String formatDateToIsoDay(String strDate) {
        try {
            // Converts the display form MMM d, yyyy into yyyy-MM-dd, so an input of Mar 5 with a
            // year becomes that year followed by -03-05. Parse failures and null input are logged
            // and give an empty string.
            SimpleDateFormat locale = new SimpleDateFormat(
                    "MMM d, yyyy", Locale.US);

            SimpleDateFormat mSdfLibrary = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.US);
            Date mDate = locale.parse(strDate);

            return mSdfLibrary
                    .format(Objects.requireNonNull(mDate));
        } catch (Exception e) {
            AppLog.logVerboseWithTag(TAG, "convertUTCDateTOStringDate ", e.toString());
            ErrorReporter.setUserData("convertUTCDateTOStringDate", e.toString());
        }
        return "";
    }

    // Scales a bitmap; the source bitmap is recycled unless keepOriginal is set
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight,
                                     boolean keepOriginal) {

        // Scale factors are target size over source size: a 200 by 100 bitmap scaled to 100 by 100
        // uses 0.5 horizontally and 1.0 vertically. With filtering off, createBitmap picks nearest
        // pixels. Any failure, including a null bitmap, returns the input as it was, unrecycled.
        try {
            int width = bitmapToScale.getWidth();
            int height = bitmapToScale.getHeight();
            Matrix matrix = new Matrix();
            // resize the bitmap
            matrix.postScale((float) newWidth / width, ((float) newHeight) / height);
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix, false);
            // Recycling frees the source pixels, so a caller passing false must not draw the
            // source bitmap again.
            if (!keepOriginal)
                bitmapToScale.recycle();
            return scaledBitmap;

        } catch (Exception e) {
            return bitmapToScale;
        }
    }

    /**
     * Returns the TEXTVERSION of the stored mobile text for the current region, or "0".
     */
    public static String getTextVersion(Context mContext) {
        // Reads mobileText.TEXTVERSION from the FPL file when the stored user type is FPL or
        // unset, and from the Gulf file for any other value. An empty file, unparseable text or a
        // missing key all yield "0". The version stays text, so savePreloadFpl compares versions
        // as case-insensitive strings, not as numbers.
        String textVersion = "0";
        String extractNlsData = "";

        if (isCurrentRegion(mContext, "FPL")) {
            extractNlsData = AppWidePreferences.getMessagingFile(mContext);
        } else {
            extractNlsData = AppWidePreferences.getMessagingFileGulf(mContext);
        }

        if (extractNlsData.equalsIgnoreCase("")) {
            return "0";
        }

        JSONObject mJsonObj = null;

        try {
            mJsonObj = new JSONObject(extractNlsData);
        } catch (JSONException e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

        if (mJsonObj != null) {
            try {
                textVersion = mJsonObj.getJSONObject("mobileText").
                        getString("TEXTVERSION");
            } catch (JSONException e) {
                AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                return textVersion;
            }
        }
        return textVersion;
    }

    // Reads the TEXTVERSION from the Gulf mobile text file
    public static String getFplTextVersion(Context mContext) {
        // Despite its name this reads only the Gulf file, whatever the stored user type;
        // savePreloadGulf compares against it. The fallbacks match getTextVersion: "0" for an
        // empty or broken file or a missing key.
        String textVersion = "0";
        String extractNlsData = "";

        extractNlsData = AppWidePreferences.getMessagingFileGulf(mContext);

        if (extractNlsData.equalsIgnoreCase("")) {
            return "0";
        }

        JSONObject mJsonObj = null;

        try {
            mJsonObj = new JSONObject(extractNlsData);
        } catch (JSONException e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

        if (mJsonObj != null) {
            try {
                textVersion = mJsonObj.getJSONObject("mobileText").
                        getString("TEXTVERSION");
            } catch (JSONException e) {
                AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                return textVersion;
            }
        }
        return textVersion;
    }

    // Stores the preload data when its TEXTVERSION differs from the stored one
    public static void savePreloadFpl(Context mContext, JSONObject data) {
        // Null input is ignored. The new text is written only when it carries a non-empty
        // TEXTVERSION that differs, ignoring case, from getCurrentTextVersion, which reads the
        // current region's file. A payload with version 12 therefore replaces stored text with
        // version 11, but an identical 12 is skipped, and no ordering between versions is checked.
        if (data == null) {
            return;
        }

        String versionUpdate = "";

        try {
            JSONObject mobiletext = data.getJSONObject("mobileText");
            // A missing mobileText object or TEXTVERSION key leaves versionUpdate empty, which
            // blocks the write below.
            versionUpdate = mobiletext.getString("TEXTVERSION");
        } catch (JSONException e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

        if ((!versionUpdate.equalsIgnoreCase("")) && (!versionUpdate.equalsIgnoreCase(getCurrentTextVersion(mContext)))) {
            AppWidePreferences.setMessagingFile(mContext, data.toString());
            AnswerWrapper.CustomEvent("PRELOAD_SUCCESS", "old-version", getCurrentTextVersion(mContext), "new-version", versionUpdate);
        }
    }

    // Stores the Gulf preload data when its TEXTVERSION differs from the stored one
    public static void savePreloadGulf(Context mContext, JSONObject data) {
        // Same rule as savePreloadFpl, but the comparison and the write both use the Gulf file.
        // The Gulf copy is therefore replaced only when its own stored TEXTVERSION differs from
        // the payload's.
        if (data == null) {
            return;
        }

        String versionUpdate = "";

        try {
            JSONObject mobiletext = data.getJSONObject("mobileText");
            versionUpdate = mobiletext.getString("TEXTVERSION");
        } catch (JSONException e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

        if ((!versionUpdate.equalsIgnoreCase("")) && (!versionUpdate.equalsIgnoreCase(getFplTextVersion(mContext)))) {
            AppWidePreferences.setMessagingFileGulf(mContext, data.toString());
            AnswerWrapper.CustomEvent("PRELOAD_SUCCESS", "old-version", getFplTextVersion(mContext), "new-version", versionUpdate);
        }

    }

    public static void saveWarningInfo(Context context, JSONObject WarningInfoJSON) {
        // Gson maps the JSON onto WarningInfoUsage, and the result is kept on the FPLApplication
        // object, where hasStormEvent and getStormDistrictDates read it. A null argument throws
        // NullPointerException to the caller.
        Gson gson = new Gson();
        WarningInfoUsage mWarningInfoUsage = gson.fromJson(WarningInfoJSON.toString(), WarningInfoUsage.class);

        ((FPLApplication) context.getApplicationContext()).setWarningInfoUsage(mWarningInfoUsage);
    }

    /**
     * Saves the preload data and applies its storm and wire-down settings.
     */
    public static void applyStormConfig(Context mContext, JSONObject data) {
        // Order matters. The preload is saved first. resetStormSettings then sets storm mode,
        // cache time and the BradeNor values it covers back to defaults, so keys absent from this
        // payload do not keep values from an earlier one. Only after that are the STORMTEXT and
        // BRADENOR values applied. Each key sits in its own try block, so one missing or malformed
        // key leaves that setting at its default while the rest still apply.
        savePreloadFpl(mContext, data);
        resetStormSettings(mContext);

        FPLApplication mFPLApplication = ((FPLApplication) mContext.getApplicationContext());

        try {
            if (data.has("STORMTEXT")) {
                JSONObject mStormData = data.getJSONObject("STORMTEXT");
                try {
                    // buildFplConfigJson writes this flag as the strings TRUE or FALSE; any other
                    // text, or a missing key, leaves storm mode off as reset above.
                    boolean mIsStormMode = mStormData.getString("fplapp_storm_mode").equalsIgnoreCase("TRUE");
                    mFPLApplication.setAppStormMode(mIsStormMode);
                } catch (Exception e) {
                    AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                }
                try {
                    String mStormCacheTime = mStormData.getString("fpl_storm_cache_time");
                    // An empty cache time is skipped, so the "0" set by resetStormSettings
                    // remains.
                    if (mStormCacheTime != null && !mStormCacheTime.equalsIgnoreCase("")) {
                        mFPLApplication.setEventCacheTime(mStormCacheTime);
                    }
                } catch (Exception e) {
                    AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                }
                try {
                    // The whole STORMTEXT object is stored so that getPrefText can read its other
                    // keys later.
                    AppWidePreferences.setStormMessagingFile(mContext, mStormData.toString());
                } catch (Exception e) {
                    AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                }
            }
        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }
        try {
            if (data.has("BRADENOR")) {
                JSONObject mStormData = data.getJSONObject("BRADENOR");
                //save Bradenor preload
                try {
                    // The raw BRADENOR object is stored for getPrefTextGulf, which reads its
                    // top-level keys.
                    AppWidePreferences.setBradenorMessagingFile(mContext, mStormData.toString());
                } catch (Exception e) {
                    AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                }
                try {
                    // Both spellings of the key are accepted, and buildFplConfigJson writes the
                    // capitalised BradeNorLoginOption. If neither key exists, getString throws and
                    // the "login" value set by resetStormSettings stays.
                    String mBradeNorLoginOption = mStormData.has("bradenorLoginOption") ? mStormData.getString("bradenorLoginOption") : mStormData.getString("BradeNorLoginOption");
                    mFPLApplication.setBradeNorLoginOption(mBradeNorLoginOption);
                } catch (Exception e) {
                    AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                }
                try {
                    String mBradenorDangerKeywords = mStormData.getString("bradenorDangerKeywords");
                    mFPLApplication.setBradeNorDangerKeywords(mBradenorDangerKeywords);
                } catch (Exception e) {
                    AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                }
                try {
                    // buildFplConfigJson puts this key as a JSON boolean; getString turns it into
                    // the text true, which matches TRUE ignoring case.
                    String mBradenorStatus = mStormData.getString("bradenor_enable_feature");
                    boolean mEnableFeature = false;
                    if (mBradenorStatus != null && mBradenorStatus.equalsIgnoreCase("TRUE")) {
                        mEnableFeature = true;
                    }
                    mFPLApplication.setBradeNorEnableBtn(mEnableFeature);
                } catch (Exception e) {
                    AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                }

                try {
                    String mCheckImageUpload = mStormData.getString("bradenor_uploadimage_enable");
                    boolean mIsImageUploadEnabled = mCheckImageUpload != null && mCheckImageUpload.equalsIgnoreCase("TRUE");
                    mFPLApplication.setBradeNorUpload(mIsImageUploadEnabled);
                } catch (Exception e) {
                    AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                }
                try {
                    // buildFplConfigJson stores this as a string. org.json getBoolean accepts the
                    // strings true or false in any case, while an empty or other string throws,
                    // and the flag is then not set by this call.
                    boolean mIsWiredownticketstatus = mStormData.getBoolean("wiredownticketstatus");
                    mFPLApplication.setWiredownticketstatus(mIsWiredownticketstatus);
                } catch (Exception e) {
                    AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                }
                try {
                    String mWiredownticketstatus_cache_time = mStormData.getString("wiredownticketstatus_cache_time");
                    if (mWiredownticketstatus_cache_time != null && !mWiredownticketstatus_cache_time.equalsIgnoreCase("")) {
                        mFPLApplication.setWiredownticketstatus_cache_time(mWiredownticketstatus_cache_time);
                    }
                } catch (Exception e) {
                    AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                }

                try {
                    String mEnableCountyLevel = mStormData.getString("bradenor_enable_county_level");
                    boolean mEnableFeature = mEnableCountyLevel != null && mEnableCountyLevel.equalsIgnoreCase("TRUE");
                    mFPLApplication.setBradenor_enable_county_level(mEnableFeature);
                } catch (Exception e) {
                    AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                }
                try {
                    // An empty county list is not stored.
                    String counties = mStormData.getString("bradenor_counties");
                    if (counties != null && !counties.equalsIgnoreCase("")) {
                        mFPLApplication.setCounties(counties);
                    }
                } catch (Exception e) {
                    AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                }
            }

        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

    }

    /**
     * Saves the Gulf preload data and applies its storm settings.
     */
    public static void applyStormConfigLite(Context mContext, JSONObject data) {
        // Gulf variant of applyStormConfig. It saves the preload to the Gulf file, resets the same
        // defaults and applies only STORMTEXT, storing it in the Gulf storm file. Any BRADENOR
        // entry in data is ignored here, so the BradeNor values stay at the defaults from
        // resetStormSettings.
        savePreloadGulf(mContext, data);
        resetStormSettings(mContext);

        FPLApplication mFPLApplication = ((FPLApplication) mContext.getApplicationContext());

        try {
            if (data.has("STORMTEXT")) {
                JSONObject mStormData = data.getJSONObject("STORMTEXT");
                try {
                    boolean mIsStormMode = mStormData.getString("fplapp_storm_mode").equalsIgnoreCase("TRUE");
                    mFPLApplication.setAppStormMode(mIsStormMode);
                } catch (Exception e) {
                    AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                }
                try {
                    String mStormCacheTime = mStormData.getString("fpl_storm_cache_time");
                    if (mStormCacheTime != null && !mStormCacheTime.equalsIgnoreCase("")) {
                        mFPLApplication.setEventCacheTime(mStormCacheTime);
                    }
                } catch (Exception e) {
                    AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                }
                try {
                    AppWidePreferences.setStormMessagingFileGulf(mContext, mStormData.toString());
                } catch (Exception e) {
                    AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                }

            }
        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

    }

    /*
      Display url as a clickable link in a textview
     */

    public static TextView linkifyText(TextView txtView, String fullText, String link, ClickableSpan mClickable) {
        try {
            // The span runs from the first occurrence of link to the end of its last occurrence,
            // so if the link text appears twice, everything between the two is clickable. If link
            // does not occur, indexOf gives -1 and setSpan throws; the exception is logged and the
            // view keeps its previous text. LinkMovementMethod is what makes the TextView pass
            // taps to the ClickableSpan.
            SpannableString ss = new SpannableString(fullText);

            ss.setSpan(mClickable, fullText.indexOf(link), fullText.lastIndexOf(link)
                    + link.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            txtView.setText(ss);
            txtView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

        return txtView;
    }


    public static String getStormBannerMessage2(WarningInfoUsage warningInfoUsage, AccountDetails accountDetails) {
        // An empty string means no banner. With the banner feature on, a global flag of Y shows
        // the message to every account. Otherwise the account's district, parsed as an integer,
        // must appear in the district list. A null account, a non-numeric district or a null
        // global flag throws inside the try and also gives an empty string.
        String bannerMessage = "";
        try {
            if (warningInfoUsage != null && warningInfoUsage.getDashboard() != null && warningInfoUsage.getDashboard().getFeature1() != null && warningInfoUsage.getDashboard().getFeature1().getStormBanner()) {
                if (warningInfoUsage.getDashboard().getFeature1().getStormBannerGlobal().equalsIgnoreCase("Y")) {
                    bannerMessage = warningInfoUsage.getDashboard().getFeature1().
                            getStormBannerMessage();
                } else {
                    List<Integer> stormBannerDistrict = warningInfoUsage.getDashboard().getFeature1().getStormBannerDistrict();
                    if (stormBannerDistrict != null && !stormBannerDistrict.isEmpty() && stormBannerDistrict.contains(Integer.parseInt(accountDetails.getAccountDistrict()))) {
                        bannerMessage = warningInfoUsage.getDashboard().getFeature1().getStormBannerMessage();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }
        return bannerMessage;
    }

    /**
     * Gets a MOBILE_NAVIGATION_URL entry of the current region's mobile URL settings.
     */
    public static String getActiveNavigationUrl(Context context, String urlKey, String value) {
        // The settings text is expected to hold a MOBILE_NAVIGATION_URL object keyed by urlKey.
        // The Gulf copy is used only when the stored user type equals GULF ignoring case; any
        // other value, including null, uses the FPL copy. The value argument comes back unchanged
        // when the text or the key is missing.
        String mobileHostUrl;
        if (isCurrentRegion(context, "GULF")) {
            mobileHostUrl = AppWidePreferences.getMobileUrlGulf(context);
        } else {
            mobileHostUrl = AppWidePreferences.getMobileUrl(context);
        }
        JSONObject mJsonObj = null;
        try {
            mJsonObj = new JSONObject(mobileHostUrl);

        } catch (JSONException e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

        if (mJsonObj != null) {
            try {
                value = mJsonObj.getJSONObject("MOBILE_NAVIGATION_URL").getString(urlKey);
            } catch (JSONException e) {
                AppLog.logError("JSONException", "JSONException");
            }
        }
        return value;

    }

    /**
     * Gets a MOBILE_NAVIGATION_URL entry of the given region's mobile URL settings.
     */
    public static String getNavigationUrlForRegion(Context applicationContext, String urlKey, String value, String mRegion) {
        // Unlike getActiveNavigationUrl, the region comes from the caller and must be exactly
        // GULF, in upper case, to select the Gulf copy. A null region throws NullPointerException.
        String mobileHostUrl;
        if (mRegion.equals("GULF")) {
            mobileHostUrl = AppWidePreferences.getMobileUrlGulf(applicationContext);
        } else {
            mobileHostUrl = AppWidePreferences.getMobileUrl(applicationContext);
        }
        JSONObject mJsonObj = null;
        try {
            mJsonObj = new JSONObject(mobileHostUrl);

        } catch (JSONException e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

        if (mJsonObj != null) {
            try {
                value = mJsonObj.getJSONObject("MOBILE_NAVIGATION_URL").getString(urlKey);
            } catch (JSONException e) {
                AppLog.logError("JSONException", "JSONException");
            }
        }
        return value;

    }

    public static String getWebLinksHostForCurrentRegion() {
        // Public entry to getWebLinksHost, which falls back to the region's base URL when no
        // WEB_LINKS_HOST_URL is stored.
        return getWebLinksHost();
    }

    private static JSONObject buildFirebaseConfig(FirebaseRemoteConfig firebaseRemoteConfig, String region) {
        // Returns null when there is no config instance, or when building throws anything other
        // than the JSONException the builders catch themselves. Only the text FPL, ignoring case,
        // picks the FPL property file and builder; every other region string is treated as Gulf.
        // Firebase Remote Config getString gives an empty string for unknown keys, which the
        // builders then fail to parse as JSON.
        JSONObject mobileTextJSON = null;

        if (firebaseRemoteConfig != null) {
            try {
                String mobileText = "";
                if (region.equalsIgnoreCase("FPL")) {
                    mobileText = firebaseRemoteConfig.getString("fpl_preload_propertyfile");
                } else {
                    // Load property from Gulf branch
                    mobileText = firebaseRemoteConfig.getString("fpl_preload_propertyfileGULF");
                }
                if (region.equalsIgnoreCase("FPL")) {
                    return buildFplConfigJson(mobileText, firebaseRemoteConfig);

                }

                return buildGulfConfigJson(mobileText, firebaseRemoteConfig);
            } catch (Exception e) {
                return null;
            }
        } else {
            mobileTextJSON = null;
        }
        return mobileTextJSON;

    }

    public static void fetchRemoteConfig(Activity mContext, String mRegion, IFirebaseCallBack iFirebaseCallBack) {

        try {
            // Config settings are reset to the builder defaults before fetching. The completion
            // listener is bound to the activity, so the Tasks API removes it if the activity stops
            // first, and the callback is then never made.
            final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            mFirebaseRemoteConfig.setConfigSettingsAsync(new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder().build());
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(mContext, task -> notifyFirebasePreload(iFirebaseCallBack, mFirebaseRemoteConfig, mRegion, task));
        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }
    }

    private static void notifyFirebasePreload(IFirebaseCallBack iFirebaseCallBack, FirebaseRemoteConfig mFirebaseRemoteConfig, String mRegion, Task task) {

        // The callback runs on both outcomes. After a failed fetch the object is built from
        // previously activated or default values, and it can be null, so the callback must handle
        // null.
        if (task.isSuccessful()) {
            AnswerWrapper.CustomEvent("FIREBASE_PRELOAD_SUCCESS");

        } else {
            AnswerWrapper.CustomEvent("FIREBASE_PRELOAD_FAILED");
        }
        iFirebaseCallBack.fireBaseDataCallBack(buildFirebaseConfig(mFirebaseRemoteConfig, mRegion));

    }

    public static void openLinkWithCidAndTitle(Context context, String link, boolean internalUrl, String title) {
        // Any link already containing the text cid anywhere, not only as a query parameter, is
        // left as it is. A link that is not a valid URI keeps its original form and is still
        // opened.
        if (!link.contains("cid")) {
            try {
                link = appendCidParam(link);
            } catch (URISyntaxException | UnsupportedEncodingException e) {
                AppLog.logError("AppUtil:" + e.getMessage(), "exception");
            }
        }

        try {
            String finalLink = link;
            // The Adobe Identity call hands back the link with visitor data appended,
            // asynchronously; a null response falls back to the cid link. If the call itself
            // throws, the link opens at once without visitor data. title travels into
            // openWebLink's fourth argument, which is sent as the ACCOUNT_DETAILS extra.
            com.adobe.marketing.mobile.Identity.appendVisitorInfoForURL(link, response -> openResolvedLinkWithTitle(context, internalUrl, title, finalLink, (String) response));
        } catch (Exception e) {
            openWebLink(context, link, internalUrl, title);

        }
    }

    public static void openLinkWithCid(Context context, String urlKey, String link, boolean internalUrl) {
        // Same cid and visitor-data flow as openLinkWithCidAndTitle, but the ACCOUNT_DETAILS extra
        // is empty.
        if (!link.contains("cid")) {
            try {
                link = appendCidParam(link);
            } catch (URISyntaxException | UnsupportedEncodingException e) {
                AppLog.logError("AppUtil:" + e.getMessage(), "exception");
            }
        }

        try {
            String finalLink = link;
            com.adobe.marketing.mobile.Identity.appendVisitorInfoForURL(link, response -> openResolvedLink(context, finalLink, internalUrl, (String) response));
        } catch (Exception e) {
            openWebLink(context, link, internalUrl, "");

        }
    }


    private static JSONObject buildFplConfigJson(String mobileText, FirebaseRemoteConfig firebaseRemoteConfig
    ) {
        // Builds the object applyStormConfig reads. mobileText holds the parsed property file, and
        // BRADENOR collects the BradeNor and wire-down remote values. ANDROIDVERSION is the array
        // taken out of its own JSON value, DASHBOARD is copied as an object, and STORMTEXT is the
        // storm property file with the storm mode and cache time added. A JSONException stops the
        // build and returns whatever was added so far. When mobileText itself does not parse, the
        // result is null.
        JSONObject mobileTextVersion = null;
        try {
            JSONObject mobileTextJSON = new JSONObject(mobileText);
            mobileTextVersion = new JSONObject();
            mobileTextVersion.put("mobileText", mobileTextJSON);

            JSONObject fplMobileAppObj = new JSONObject();
            boolean checkBradeNor = firebaseRemoteConfig.getBoolean("bradenor_enable_feature");
            fplMobileAppObj.put("bradenor_enable_feature", checkBradeNor);
            fplMobileAppObj.put("BradeNorLoginOption", firebaseRemoteConfig.getString("BradeNorLoginOption"));

            fplMobileAppObj.put("bradenor_uploadimage_enable", firebaseRemoteConfig.getString("bradenor_uploadimage_enable"));
            fplMobileAppObj.put("bradenorDangerKeywords", firebaseRemoteConfig.getString("bradenorDangerKeywords"));

            fplMobileAppObj.put("wiredownticketstatus", firebaseRemoteConfig.getString("wiredownticketstatus"));
            fplMobileAppObj.put("wiredownticketstatus_cache_time", firebaseRemoteConfig.getString("wiredownticketstatus_cache_time"));

            mobileTextVersion.put("BRADENOR", fplMobileAppObj);

            //Show android minimum version data
            JSONObject fplVersionObj = new JSONObject();
            JSONArray versionArr = null;

            String currentVersion = firebaseRemoteConfig.getString("ANDROIDVERSION");

            // An empty or malformed ANDROIDVERSION throws here, unlike the Gulf build, which skips
            // it. The caught exception then returns an object holding only mobileText and
            // BRADENOR, without ANDROIDVERSION, DASHBOARD or STORMTEXT.
            JSONObject currentVersionObj = new JSONObject(currentVersion);
            versionArr = currentVersionObj.getJSONArray("ANDROIDVERSION");

            fplVersionObj.put("ANDROIDVERSION", versionArr);
            mobileTextVersion.put("ANDROIDVERSION", fplVersionObj.getJSONArray("ANDROIDVERSION"));

            // An empty or non-object DASHBOARD value throws here, so DASHBOARD and STORMTEXT are
            // both left out.
            JSONObject fplDashboardObj = new JSONObject(firebaseRemoteConfig.getString("DASHBOARD"));
            mobileTextVersion.put("DASHBOARD", fplDashboardObj);

            JSONObject stormModeObj = new JSONObject(firebaseRemoteConfig
                    .getString("stormmode_preload_propertyfile"));
            // getBoolean is false for a missing key, so storm mode defaults to FALSE. The flag is
            // written as a string because applyStormConfig compares it through getString.
            boolean stormMode = firebaseRemoteConfig.getBoolean("fplapp_storm_mode");

            if (stormMode) {
                stormModeObj.put("fplapp_storm_mode", "TRUE");
            } else {
                stormModeObj.put("fplapp_storm_mode", "FALSE");
            }
            stormModeObj.put("fpl_storm_cache_time", firebaseRemoteConfig.getString("fpl_storm_cache_time"));
            mobileTextVersion.put("STORMTEXT", stormModeObj);
        } catch (JSONException e) {

            AppLog.logException(e);
        }
        return mobileTextVersion;
    }


    private static JSONObject buildGulfConfigJson(String mobileText, FirebaseRemoteConfig firebaseRemoteConfig
    ) {
        // Gulf counterpart with no BRADENOR section. An empty ANDROIDVERSION is skipped rather
        // than parsed, so the build goes on to DASHBOARD and STORMTEXT. DASHBOARD, the storm file
        // and the cache time come from Gulf-suffixed keys, while storm mode still uses the shared
        // fplapp_storm_mode key.
        JSONObject mobileTextVersion = null;
        try {
            JSONObject mobileTextJSON = new JSONObject(mobileText);
            mobileTextVersion = new JSONObject();
            mobileTextVersion.put("mobileText", mobileTextJSON);

            JSONObject fplVersionObj = new JSONObject();
            JSONArray versionArr = null;
            String currentVersion = firebaseRemoteConfig.getString("ANDROIDVERSION");
            if (!currentVersion.equalsIgnoreCase("")) {
                JSONObject currentVersionObj = new JSONObject(currentVersion);
                versionArr = currentVersionObj.getJSONArray("ANDROIDVERSION");

                fplVersionObj.put("ANDROIDVERSION", versionArr);
                mobileTextVersion.put("ANDROIDVERSION", fplVersionObj.getJSONArray("ANDROIDVERSION"));

            }

            // A missing DASHBOARDGULF value is an empty string and throws, which leaves STORMTEXT
            // out as well.
            JSONObject fplDashboardObj = new JSONObject(firebaseRemoteConfig.getString("DASHBOARDGULF"));
            mobileTextVersion.put("DASHBOARD", fplDashboardObj);

            JSONObject stormModeObj = new JSONObject(firebaseRemoteConfig.getString(
                    "stormmode_preload_propertyfileGULF"));

            boolean stormMode = firebaseRemoteConfig.getBoolean("fplapp_storm_mode");
            if (stormMode) {
                stormModeObj.put("fplapp_storm_mode", "TRUE");
            } else {
                stormModeObj.put("fplapp_storm_mode", "FALSE");
            }

            stormModeObj.put("fpl_storm_cache_time", firebaseRemoteConfig.getString("fpl_storm_cache_timeGULF"));
            mobileTextVersion.put("STORMTEXT", stormModeObj);
        } catch (JSONException e) {

            AppLog.logException(e);
        }
        return mobileTextVersion;

    }

    public static void saveTerritoryIdentificationFlag(Context context, JSONObject data) {
        // Stores CONFIGURATIONS.territoryIdentificationServiceOff as text. Null data is ignored,
        // and a missing object or key is only logged, so the previously stored value stays.
        if (data == null) {
            return;
        }
        try {
            JSONObject mConfigObj = data.getJSONObject("CONFIGURATIONS");
            AppWidePreferences.setMasterListOff(context,
                    mConfigObj.getString("territoryIdentificationServiceOff"));
        } catch (JSONException e) {
            AppLog.logException(e);
        }
    }

    public static void logLoginMigrationSuccess() {

        AnswerWrapper.CustomEvent("LOGIN_MIGRATION_CLOUD_SUCCESS");
    }


    public static void saveUserTypeAfterLogin(ResponseLoginData responseData, Context mContext, String region) {
        // Save user Type information
        try {
            // Rebuilds this user's entry in the saved-user list after a login and saves the list,
            // newest user first, with at most ten entries. Stored passwords and fingerprint
            // choices are carried over from an existing entry with the same ID, ignoring case,
            // before the region-specific values below overwrite some of them. Any exception, for
            // example while decrypting or parsing the stored list, is logged and nothing is saved.
            String usersType = AESHelper.getUserDetails(mContext);
            Gson gson = new Gson();
            UserType userType = null;
            List<UserType.ArrUserTypeBean> queueBeen;

            if (!usersType.isEmpty()) {
                userType = gson.fromJson(usersType, UserType.class);
            }
            if (userType == null) {
                userType = new UserType();
            }
            // Account Number
            List<String> accountNumber = new ArrayList<>();
            try {
                // FPL entries collect account numbers and other regions collect contract account
                // IDs. If the login data lacks the account list, the loop throws and the entry is
                // saved with an empty list.
                for (AccountDetails accountDetails : responseData.getResponseLoginData().
                        getAccountDetails().getAccountDetailsArrayList()) {

                    if (region.equals("FPL")) {
                        accountNumber.add(accountDetails.getAccountNumber());
                    } else {
                        accountNumber.add(accountDetails.getContractAccountId());
                    }
                }
            } catch (Exception e) {
                // account numbers are optional here
            }
            String userId = AESHelper.getUserID(mContext);
            // Create user Type
            UserType.ArrUserTypeBean arrUserTypeBean = new UserType.ArrUserTypeBean();
            if (userType.getArrUserType() != null && !userType.getArrUserType().isEmpty()) {
                queueBeen = userType.getArrUserType();
                for (UserType.ArrUserTypeBean queue : queueBeen) {
                    // Keep the stored passwords and fingerprint settings of an existing user
                    if (userId.equalsIgnoreCase(queue.getUserID())) {
                        arrUserTypeBean.setFplPassword(queue.getFplPassword());
                        arrUserTypeBean.setGulfPassword(queue.getGulfPassword());
                        // set Fingerprint for FPL
                        arrUserTypeBean.setFingerprintEnabledFPL(queue.isFingerprintEnabledFPL());
                        arrUserTypeBean.setOneTimeFingerPrintPopUpFPL(queue.isOneTimeFingerPrintPopUpFPL());
                        // set Fingerprint for GULF
                        arrUserTypeBean.setFingerprintEnabledGulf(queue.isFingerprintEnabledGulf());
                        arrUserTypeBean.setOneTimeFingerPrintPopUpGulf(queue.isOneTimeFingerPrintPopUpGulf());

                        break;
                    }
                }
            } else {
                queueBeen = new ArrayList<>();
            }

            arrUserTypeBean.setAccountNumbers(accountNumber);
            arrUserTypeBean.setUserID(userId);
            // User Account Type FPL or GULF
            arrUserTypeBean.setUserAccountType(region);

            // Territory category DUAL or SINGLE
            if (AppWidePreferences.getTerritoryList(mContext) == null || AppWidePreferences.getTerritoryList(mContext).size() <= 1) {
                // SINGLE applies when the territory list is null or holds at most one entry. Only
                // the login region's password and fingerprint values are refreshed, so a password
                // carried over for the other region stays in the entry.
                arrUserTypeBean.setUserCategory("SINGLE");
                if (region.equals("FPL")) {
                    arrUserTypeBean.setFplPassword(EncriptedHelper.getDataProcess(mContext));
                    arrUserTypeBean.setFingerprintEnabledFPL(AppWidePreferences.getFingerprint(mContext));
                    arrUserTypeBean.setOneTimeFingerPrintPopUpFPL(AppWidePreferences.getOneTimeFingerprint(mContext));

                } else if (region.equals("GULF")) {
                    arrUserTypeBean.setGulfPassword(EncriptedHelper.getDataProcessGulf(mContext));
                    arrUserTypeBean.setFingerprintEnabledGulf(AppWidePreferences.getFingerprint(mContext));
                    arrUserTypeBean.setOneTimeFingerPrintPopUpGulf(AppWidePreferences.getOneTimeFingerprint(mContext));

                }
            } else {
                // DUAL users get both fingerprint flags from the one stored preference, and both
                // password fields are filled from the login region's stored value.
                arrUserTypeBean.setUserCategory("DUAL");
                arrUserTypeBean.setFingerprintEnabledFPL(AppWidePreferences.getFingerprint(mContext));
                arrUserTypeBean.setOneTimeFingerPrintPopUpFPL(AppWidePreferences.getOneTimeFingerprint(mContext));

                arrUserTypeBean.setFingerprintEnabledGulf(AppWidePreferences.getFingerprint(mContext));
                arrUserTypeBean.setOneTimeFingerPrintPopUpGulf(AppWidePreferences.getOneTimeFingerprint(mContext));
                if (region.equalsIgnoreCase("FPL")) {
                    arrUserTypeBean.setFplPassword(EncriptedHelper.getDataProcess(mContext));
                    arrUserTypeBean.setGulfPassword(EncriptedHelper.getDataProcess(mContext));
                } else {
                    arrUserTypeBean.setFplPassword(EncriptedHelper.getDataProcessGulf(mContext));
                    arrUserTypeBean.setGulfPassword(EncriptedHelper.getDataProcessGulf(mContext));
                }

            }
            // Check if userId exist else add user to the list
            if (!queueBeen.isEmpty()) {
                // Trace for a new user C with stored [A, B]: at i = 1 the else branch appends C
                // and the size becomes 3; at i = 2, C matches and is moved to the head, giving [C,
                // A, B]. An existing user is likewise removed and reinserted at index 0, so the
                // latest login ends up first.
                for (int i = 0; i < queueBeen.size(); i++) {
                    // If exist, remove, and add it at the head of the list
                    if (queueBeen.get(i).getUserID().equalsIgnoreCase(userId)) {
                        queueBeen.remove(i);
                        queueBeen.add(0, arrUserTypeBean);
                        break;
                        // If it does not exist in the list, add it at the end of the list
                    } else if (i == queueBeen.size() - 1) {
                        queueBeen.add(arrUserTypeBean);
                    }

                }
            } else {
                queueBeen.add(arrUserTypeBean);
            }
            // Save only 10 user type at any point of time
            if (queueBeen.size() > 10) {
                // Each call adds at most one entry, so dropping the last, least recent one brings
                // a list of eleven back to ten.
                queueBeen.remove(queueBeen.size() - 1);
            }
            // List of users array
            userType.setArrUserType(queueBeen);
            String listofUsers = gson.toJson(userType);
            //Save users details
            AESHelper.saveUserDetails(mContext, listofUsers);

            AnswerWrapper.CustomEvent("USERTYPE_SAVED");
            AppLog.logInfo("UserTypes", "saved " + queueBeen.size());

        } catch (Exception e) {
            AppLog.logException(e);
        }
    }


    public static void saveUserTypeFingerprint(Context mContext, ResponseLoginData responseData, boolean enableFingerprint, String mRegion) {
        // Save user Type information
        try {
            // Updates the fingerprint choice inside this user's existing entry. It returns without
            // saving when no list is stored or the list is empty. When no entry matches the user,
            // the replace loop below changes nothing and the list is saved back unchanged. Unlike
            // saveUserTypeAfterLogin, a login response without an account list throws from the
            // loop below, and nothing is saved.
            String usersType = AESHelper.getUserDetails(mContext);
            Gson gson = new Gson();
            if (usersType.isEmpty()) {
                return;
            }
            UserType userType = null;
            List<UserType.ArrUserTypeBean> queueBeen;
            userType = gson.fromJson(usersType, UserType.class);

            // Account Number
            List<String> accountNumber;
            accountNumber = new ArrayList<>();

            for (AccountDetails accountDetails : responseData.getResponseLoginData().
                    getAccountDetails().getAccountDetailsArrayList()) {

                if (mRegion.equals("FPL")) {
                    accountNumber.add(accountDetails.getAccountNumber());
                } else {
                    accountNumber.add(accountDetails.getContractAccountId());
                }
            }

            String userId = AESHelper.getUserID(mContext);
            // Create user Type
            UserType.ArrUserTypeBean arrUserTypeBean = new UserType.ArrUserTypeBean();
            queueBeen = null;
            if (userType.getArrUserType() != null && !userType.getArrUserType().isEmpty()) {
                queueBeen = userType.getArrUserType();
                for (UserType.ArrUserTypeBean queue : queueBeen) {
                    // Keep the stored passwords and fingerprint settings of an existing user
                    if (userId.equalsIgnoreCase(queue.getUserID())) {
                        arrUserTypeBean.setFplPassword(queue.getFplPassword());
                        arrUserTypeBean.setGulfPassword(queue.getGulfPassword());
                        // set Fingerprint for FPL
                        arrUserTypeBean.setFingerprintEnabledFPL(queue.isFingerprintEnabledFPL());
                        arrUserTypeBean.setOneTimeFingerPrintPopUpFPL(queue.isOneTimeFingerPrintPopUpFPL());
                        // set Fingerprint for GULF
                        arrUserTypeBean.setFingerprintEnabledGulf(queue.isFingerprintEnabledGulf());
                        arrUserTypeBean.setOneTimeFingerPrintPopUpGulf(queue.isOneTimeFingerPrintPopUpGulf());

                        break;
                    }

                }
            }

            if (queueBeen == null) {
                return;
            }

            arrUserTypeBean.setAccountNumbers(accountNumber);
            arrUserTypeBean.setUserID(userId);
            // User Account Type FPL or GULF
            arrUserTypeBean.setUserAccountType(mRegion);
            // The stored preference is copied first and then overwritten by enableFingerprint, so
            // the argument decides the login region's flag.
            if (mRegion.equals("FPL")) {
                arrUserTypeBean.setFplPassword(EncriptedHelper.getDataProcess(mContext));
                arrUserTypeBean.setFingerprintEnabledFPL(AppWidePreferences.getFingerprint(mContext));
                arrUserTypeBean.setOneTimeFingerPrintPopUpFPL(AppWidePreferences.getOneTimeFingerprint(mContext));
                arrUserTypeBean.setFingerprintEnabledFPL(enableFingerprint);
            } else if (mRegion.equals("GULF")) {
                arrUserTypeBean.setGulfPassword(EncriptedHelper.getDataProcessGulf(mContext));
                arrUserTypeBean.setFingerprintEnabledGulf(AppWidePreferences.getFingerprint(mContext));
                arrUserTypeBean.setOneTimeFingerPrintPopUpGulf(AppWidePreferences.getOneTimeFingerprint(mContext));
                arrUserTypeBean.setFingerprintEnabledGulf(enableFingerprint);
            }

            // Territory category DUAL or SINGLE
            if (AppWidePreferences.getTerritoryList(mContext) == null || AppWidePreferences.getTerritoryList(mContext).size() <= 1) {

                arrUserTypeBean.setUserCategory("SINGLE");
            } else {
                // For DUAL users the argument is written to both regions' flags, overriding the
                // values copied from the stored entry.
                arrUserTypeBean.setUserCategory("DUAL");
                arrUserTypeBean.setFingerprintEnabledFPL(enableFingerprint);
                arrUserTypeBean.setFingerprintEnabledGulf(enableFingerprint);
            }
            // Replace the stored entry of this user
            if (!queueBeen.isEmpty()) {
                // Matching here ignores case, and the replaced entry keeps its position in the
                // list rather than moving to the head.
                for (int i = 0; i < queueBeen.size(); i++) {
                    if (queueBeen.get(i).getUserID().equalsIgnoreCase(userId)) {
                        queueBeen.set(i, arrUserTypeBean);
                        break;
                    }
                }
            }
            // List of users array
            userType.setArrUserType(queueBeen);
            String listofUsers = gson.toJson(userType);
            //Save users details
            AESHelper.saveUserDetails(mContext, listofUsers);
            AnswerWrapper.CustomEvent("USERTYPE_SAVED");
            AppLog.logInfo("UserTypes", "saved " + queueBeen.size());

        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * The context itself must be the FPLApplication instance, not an activity, or the cast throws
     * ClassCastException. The timer is cancelled before it is started again.
     */
    public static void resetAlarmTimers(Context mContext) {
        ((FPLApplication) mContext).alarmBroadCastCancelTimer();
        ((FPLApplication) mContext).alarmBroadCastTimeOut(mContext);

    }

    public static void logoutAndClearCaches(Context context) {
        // Clears session data and cancels queued requests tagged USAGE and ENERGY_ANALYZER, so
        // Volley does not deliver their responses after logout. LoginActivity then starts in a
        // fresh task. NEW_TASK is required when context is not an activity, and CLEAR_TASK removes
        // every existing screen, so Back cannot return to them.
        LoginUtil.clearSessionData(context, 0);
        VolleySingleton.getInstance(context).getRequestQueue().cancelAll("USAGE");
        VolleySingleton.getInstance(context).getRequestQueue().cancelAll("ENERGY_ANALYZER");
        VolleyRequestManager.getInstance(context).getRequestQueue().cancelAll("USAGE");
        currentRegion = AppWidePreferences.getUserType(context);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("LOGOUTACTIVITY", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(intent);

    }

    public static void startCcinService(Context context, String mContactType, String mIntRequstBy, String mRequestorName, String mComment2, String mAccountNumber) {
        // Runs only when the stored user type, read through the application context, is exactly
        // FPL; for any other region nothing is started. The extras carry the caller's values as
        // given, with mRequestorName sent under CCINCOMMENT.
        String userTypeFpl = AppWidePreferences.getUserType(FPLApplication.getAppContext());

        if (userTypeFpl.equals("FPL")) {
            Intent mServiceIntent = new Intent(context, CCINService.class);
            mServiceIntent.putExtra("CCINCONTACT_YPE", mContactType);
            mServiceIntent.putExtra("CCINREQUESTEDBY", mIntRequstBy);
            mServiceIntent.putExtra("CCINCOMMENT", mRequestorName);
            mServiceIntent.putExtra("CCIN_COMMENT2", mComment2);
            mServiceIntent.putExtra("CCINACCOUNTNUM", mAccountNumber);
            mServiceIntent.putExtra("CCIN_TYPE", "CCIN_TYPE_BB");
            CCINService.startWork(context, mServiceIntent);

        }
    }

    /**
     * Checks whether the stored user type is the given region; an unset type counts as FPL.
     */
    private static Boolean isCurrentRegion(Context context, String currentRegion) {
        // For any region other than FPL, the stored type must match ignoring case, so a null type
        // never counts as GULF. The parameter hides the static currentRegion field.
        String userTypeGulf = AppWidePreferences.getUserType(context);

        if (currentRegion.equals("FPL")) {
            return userTypeGulf == null || userTypeGulf.equalsIgnoreCase(currentRegion);
        } else {
            if (userTypeGulf == null || !userTypeGulf.equalsIgnoreCase(currentRegion)) {
                return false;
            }
            return true;
        }

    }

    /**
     * Toggle region between FPL and Gulf
     *
     * @param mActivity this activity context
     */
    public static void toggleRegion(Activity mActivity) {

        // Any stored value other than exactly FPL, including GULF or a lower-case fpl, becomes
        // FPL, so the toggle goes FPL to GULF and everything else to FPL.
        String userTypeCurrent = AppWidePreferences
                .getUserType(FPLApplication.getAppContext());

        if (userTypeCurrent.equals("FPL")) {
            AppWidePreferences.setUserType(mActivity.getApplicationContext(),
                    "GULF");
        } else {
            AppWidePreferences.setUserType(mActivity.getApplicationContext(),
                    "FPL");
        }

    }

    public static void switchRegion(Context context, boolean regionSwitch, ResponseLoginData responseLoginData, LoginWarning warningUsage) {
        // Clears region session data. For users saved as SINGLE, it turns fingerprint login off
        // and marks it for reset. A user not found in the saved list has an empty category and
        // keeps the fingerprint setting. currentRegion is set to the opposite of the stored user
        // type, which this method does not change.
        LoginUtil.clearSessionDataForRegion(context);
        String userId = AESHelper.getUserID(context
                .getApplicationContext());
        //Turn off the fingerprint when there is single entity and switch account
        if (getUserCategory(userId, context.getApplicationContext()).equals("SINGLE")) {
            AppWidePreferences.setFingerprint(context, false);
            AppWidePreferences.setFingerprintReset(context, true);
        }
        // Pending usage and energy analyzer requests are cancelled so that they deliver no
        // old-region data to the new screens.
        VolleySingleton.getInstance(context).getRequestQueue().cancelAll("USAGE");
        VolleySingleton.getInstance(context).getRequestQueue().cancelAll("ENERGY_ANALYZER");
        VolleyRequestManager.getInstance(context).getRequestQueue().cancelAll("USAGE");
        if ((AppWidePreferences.getUserType(context)).equalsIgnoreCase("FPL")) {
            currentRegion = "GULF";
        } else {
            currentRegion = "FPL";
        }

        startHomeActivity(warningUsage, regionSwitch, responseLoginData);
    }

    private static void startHomeActivity(LoginWarning warningUsage, boolean regionSwitch, ResponseLoginData responseLoginData) {
        // Started from the application context, which is why NEW_TASK is set; CLEAR_TASK removes
        // the screens of the previous region.
        Intent intent = new Intent(FPLApplication.getAppContext(), HomeActivity.class);
        intent.putExtra("WARNINGLOGINDATA", warningUsage);
        intent.putExtra("REGION_SWITCH", regionSwitch);
        intent.putExtra("ACCOUNT_DETAILS_LIST", responseLoginData);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        FPLApplication.getAppContext().startActivity(intent);

    }


    public static void showNoNetworkDialog(FragmentManager fragmentManager, Context context) {
        // Returns silently for a null context or fragment manager. The body comes from the
        // Login_error_noNetworkError_updated mobile text, falling back to the bundled string. show
        // throws IllegalStateException after the activity has saved its state; that exception is
        // caught and logged here.
        if (context == null || fragmentManager == null) {
            return;
        }
        try {
            String message = AppUtil.getMobileText(context, "Login_error_noNetworkError_updated", context.getResources().getString(R.string
                    .login_error_no_network_error_updated));
            CustomDialogFragment newFragment = new CustomDialogFragment();

            newFragment.setTitle(getLoginErrorTitle(context));

            newFragment.setButtonText("OK");
            newFragment.setCustomDialogFragmentListener(dismissListener);
            newFragment.setBody(message);
            newFragment.show(fragmentManager,
                    "alert");
        } catch (Exception e) {

            AppLog.logError("AppUtil:" + e.getMessage(), "exception");

        }
    }

    public static String getLoginErrorTitle(Context mContext) {
        // The label is looked up under page home; mContext only supplies the fallback string.
        return getLabel(FPLApplication.getAppContext(),
                "home", "login_vc_error_offline_Title", mContext.getResources().getString(R.string.login_vc_error_offline_title));
    }

    public static String getMobileText(Context context, String mobileSettingKey, String value) {

        // Reads mobileText plus the given key from the FPL file when the stored type is FPL or
        // unset, otherwise from the Gulf file. value comes back unchanged when the file is empty,
        // does not parse, or lacks the key.
        String mobileHostUrl;
        if (isCurrentRegion(context, "FPL")) {
            mobileHostUrl = AppWidePreferences.getMessagingFile(context);
        } else {
            mobileHostUrl = AppWidePreferences.getMessagingFileGulf(context);
        }
        JSONObject mJsonObj = null;
        try {
            mJsonObj = new JSONObject(mobileHostUrl);

        } catch (JSONException e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

        if (mJsonObj != null) {
            try {
                value = mJsonObj.getJSONObject("mobileText").
                        getString(mobileSettingKey);
            } catch (JSONException e) {
                AppLog.logError("AppUtil:" + e.getMessage(), "exception");
            }
        }
        return value;

    }


    /**
     * Returns the energy analyzer error message for the account, or null when there is none.
     */
    public static String getEnergyAnalyzerErrorMessage(Context context, AccountDetails
            accountsDetails, ResponseEnergyUsage usageResponseEnergy, ResponseEnergyAnalyzer
                                                               responseEnergyAnalyzer, boolean isAccountSummary) {
        // Checks run top to bottom and the first match decides the message, so account status
        // outranks usage history, which outranks meter type. In the summary branch a null
        // accountsDetails gives null; in the lite branch responseEnergyAnalyzer must not be null.
        // Each message is read from mobile text with a bundled string as fallback.
        String energyAnalyzerError = null;
        if (isAccountSummary) {
            // Account Summary API response User information.
            if (accountsDetails != null) {
                // Each status test needs both the category text and the numeric status code from
                // BillMessages.AccountStatus to agree.
                if ("PENDING".equalsIgnoreCase(accountsDetails.getStatusCategory()) && accountsDetails.getStatus() == BillMessages.AccountStatus.PENDING_ACTIVE.getCode()) {
                    energyAnalyzerError = getMobileText(context, "EA_pending_active_error_message", context.getResources().getString(R.string.ea_pending_active_error_message));
                } else if ("OPEN".equalsIgnoreCase(accountsDetails.getStatusCategory()) && accountsDetails.getStatus() == BillMessages.AccountStatus.PENDING_FINAL_BILL.getCode()) {
                    energyAnalyzerError = getMobileText(context, "EA_pending_final_error_message", context.getResources().getString(R.string.ea_pending_final_error_message));
                } else if ("CLOSED".equalsIgnoreCase(accountsDetails.getStatusCategory()) && accountsDetails.getStatus() == BillMessages.AccountStatus.UNCOLLECTABLE.getCode()) {
                    energyAnalyzerError = getMobileText(context, "EA_un_collectable_account_error_message", context.getResources().getString(R.string.ea_un_collectable_account_error_message));
                } else if ("CLOSED".equalsIgnoreCase(accountsDetails.getStatusCategory()) && accountsDetails.getStatus() == BillMessages.AccountStatus.FINAL_BILLED.getCode() || accountsDetails.getStatus() == BillMessages.AccountStatus.UNCOLLECTABLE.getCode()) {
                    energyAnalyzerError = getMobileText(context, "EA_final_bill_error_message", context.getResources().getString(R.string.ea_final_bill_error_message));
                } else if (usageResponseEnergy != null && usageResponseEnergy.getResponseEnergyUsage() != null && usageResponseEnergy.getResponseEnergyUsage().getMonthlyUsage() != null && usageResponseEnergy.getResponseEnergyUsage().getMonthlyUsage().getUsageList() != null && usageResponseEnergy.getResponseEnergyUsage().getMonthlyUsage().getUsageList().size() == 1) {
                    // Only one bill generated
                    energyAnalyzerError = AppUtil.getMobileText(context, "EA_one_bill_generated_error_message", context.getResources().getString(R.string.ea_one_bill_generated_error_message));
                } else if (usageResponseEnergy != null && usageResponseEnergy.getResponseEnergyUsage() != null && usageResponseEnergy.getResponseEnergyUsage().getMonthlyUsage() != null && usageResponseEnergy.getResponseEnergyUsage().getMonthlyUsage().getUsageList() != null && usageResponseEnergy.getResponseEnergyUsage().getMonthlyUsage().getUsageList().size() == 2) {
                    // Only two bills generated
                    energyAnalyzerError = AppUtil.getMobileText(context, "EA_two_bill_generated_error_message", context.getResources().getString(R.string.ea_two_bill_generated_error_message));
                } else if (usageResponseEnergy != null && usageResponseEnergy.getResponseEnergyUsage() != null && usageResponseEnergy.getResponseEnergyUsage().getMonthlyUsage() != null && usageResponseEnergy.getResponseEnergyUsage().getMonthlyUsage().getUsageList() == null) {
                    // No monthly data, but daily or hourly data present
                    if (usageResponseEnergy.getResponseEnergyUsage().getDailyUsage() != null
                            && usageResponseEnergy.getResponseEnergyUsage().getDailyUsage().getData() != null
                            && !usageResponseEnergy.getResponseEnergyUsage().getDailyUsage().getData().isEmpty()
                            || usageResponseEnergy.getResponseEnergyUsage().getHourlyUsage() != null
                            && !usageResponseEnergy.getResponseEnergyUsage().getHourlyUsage().isEmpty()
                            && ((HourlyUsage) usageResponseEnergy.getResponseEnergyUsage().getHourlyUsage().get(0)).getData() != null
                            && !((HourlyUsage) usageResponseEnergy.getResponseEnergyUsage().getHourlyUsage().get(0)).getData().isEmpty()) {
                        // When monthly usage exists without a list and there is no daily or hourly
                        // data either, this branch was still taken. The result then stays null,
                        // and the meter checks below are skipped.
                        energyAnalyzerError = AppUtil.getMobileText(context, "EA_zero_bill_generated_error_message", context.getResources().getString(R.string.ea_zero_bill_generated_error_message));
                    }

                } else if (accountsDetails.getMeterno().endsWith("N")
                        && accountsDetails.getAmrFlag().equalsIgnoreCase("N")) {// NET-metering N + TOU-NO
                    // A meter number ending in N together with AMR flag N picks the combined
                    // message; the next branch covers N meters with any other flag.
                    energyAnalyzerError = AppUtil.getMobileText(context, "EA_nm_tou_error_message", context.getResources().getString(R.string.ea_nm_tou_error_message));
                } else if (accountsDetails.getMeterno().endsWith("N")) {// NET-metering N
                    energyAnalyzerError = AppUtil.getMobileText(context, "EA_net_metering_error_message", context.getResources().getString(R.string.ea_net_metering_error_message));
                }
            }
        } else {
            // Lite API response User information
            if (responseEnergyAnalyzer.getAccountSummaryData() != null) {
                if ("I".equalsIgnoreCase(responseEnergyAnalyzer.getAccountSummaryData().getAccountStatus()) && ("PAC".equalsIgnoreCase(responseEnergyAnalyzer.getAccountSummaryData().getContractAccountStatus()))) {
                    energyAnalyzerError = getMobileText(context, "EA_pending_active_error_message", context.getResources().getString(R.string.ea_pending_active_error_message));
                } else if ("I".equalsIgnoreCase(responseEnergyAnalyzer.getAccountSummaryData().getAccountStatus()) && ("FBL".equalsIgnoreCase(responseEnergyAnalyzer.getAccountSummaryData().getContractAccountStatus()))) {
                    energyAnalyzerError = getMobileText(context, "EA_final_bill_error_message", context.getResources().getString(R.string.ea_final_bill_error_message));
                } else if ("I".equalsIgnoreCase(responseEnergyAnalyzer.getAccountSummaryData().getAccountStatus()) && ("PFN".equalsIgnoreCase(responseEnergyAnalyzer.getAccountSummaryData().getContractAccountStatus()))) {
                    energyAnalyzerError = getMobileText(context, "EA_pending_final_error_message", context.getResources().getString(R.string.ea_pending_final_error_message));
                } else if ("I".equalsIgnoreCase(responseEnergyAnalyzer.getAccountSummaryData().getAccountStatus()) && ("UAR".equalsIgnoreCase(responseEnergyAnalyzer.getAccountSummaryData().getContractAccountStatus()))) {
                    energyAnalyzerError = getMobileText(context, "EA_un_collectable_account_error_message", context.getResources().getString(R.string.ea_un_collectable_account_error_message));
                } else if (responseEnergyAnalyzer.getAccountSummaryData().isNetmeterflag()) {
                    // NET-metering flag set
                    energyAnalyzerError = getMobileText(context, "EA_net_metering_error_message", context.getResources().getString(R.string.ea_net_metering_error_message));
                } else if ("FERSFB_41".equalsIgnoreCase(responseEnergyAnalyzer.getAccountSummaryData().getRateCode())) {
                    // For Fixed Rate Account.
                    energyAnalyzerError = getMobileText(context, "EA_fixed_rate_error_message", context.getResources().getString(R.string.ea_fixed_rate_error_message));
                } else if (usageResponseEnergy != null && usageResponseEnergy.getResponseEnergyUsage() != null && usageResponseEnergy.getResponseEnergyUsage().getMonthlyUsage() != null && usageResponseEnergy.getResponseEnergyUsage().getMonthlyUsage().getUsageList() != null && usageResponseEnergy.getResponseEnergyUsage()
                        .getMonthlyUsage().getUsageList().size() == 1) {
                    // Only one bill generated
                    energyAnalyzerError = AppUtil.getMobileText(context, "EA_one_bill_generated_error_message", context.getResources().getString(R.string.ea_one_bill_generated_error_message));
                } else if (usageResponseEnergy != null && usageResponseEnergy.getResponseEnergyUsage() != null && usageResponseEnergy.getResponseEnergyUsage().getMonthlyUsage() != null && usageResponseEnergy.getResponseEnergyUsage().getMonthlyUsage().getUsageList() != null && usageResponseEnergy.getResponseEnergyUsage()
                        .getMonthlyUsage().getUsageList().size() == 2) {
                    // Only two bills generated
                    energyAnalyzerError = AppUtil.getMobileText(context, "EA_two_bill_generated_error_message", context.getResources().getString(R.string.ea_two_bill_generated_error_message));
                } else if (usageResponseEnergy != null && usageResponseEnergy.getResponseEnergyUsage() != null && usageResponseEnergy.getResponseEnergyUsage().getMonthlyUsage() != null && usageResponseEnergy.getResponseEnergyUsage().getMonthlyUsage().getCount() != null && usageResponseEnergy.getResponseEnergyUsage()
                        .getMonthlyUsage().getCount() == 0) {
                    // Here a count of zero, not a missing list, marks no bills; a null count skips
                    // this check.
                    energyAnalyzerError = AppUtil.getMobileText(context, "EA_zero_bill_generated_error_message", context.getResources().getString(R.string.ea_zero_bill_generated_error_message));

                }
            }
        }
        return energyAnalyzerError;
    }

    public static boolean matchesOptionalPattern(String text, String pattern) {
        // Null or empty text counts as a match. Otherwise String.matches requires the whole text
        // to fit the pattern, so 12a fails against [0-9]+.
        if (text == null || text.isEmpty()) {
            return true;
        }
        return text.matches(pattern);
    }

    public static String getHelpUrl(boolean isFpl) {
        // With isFpl true, a Gulf user gets the FPL base and anyone else the Northwest base. With
        // isFpl false, a Gulf user gets the Northwest base and anyone else the FPL base.
        if (isFpl) {
            if (isCurrentRegion(FPLApplication.getAppContext(), "GULF")) {
                return ServiceUrls.getFplBaseUrl();
            }
            return ServiceUrls.getNorthwestBaseUrl();
        }
        if (isCurrentRegion(FPLApplication.getAppContext(), "GULF")) {
            return ServiceUrls.getNorthwestBaseUrl();
        }
        return ServiceUrls.getFplBaseUrl();
    }


    public static boolean matchesPattern(String text, String pattern) {
        // Unlike matchesOptionalPattern, null is a mismatch, and an empty string matches only a
        // pattern that accepts empty text.
        if (text == null) {
            return false;
        }
        return text.matches(pattern);
    }

    public static boolean isBudgetBillAmount(double amount, ResponsePaymentOptions paymentOptions) {
        try {
            // The amount counts as the budget bill when it lies within 0.99 of it on either side,
            // inclusive, after both bounds are rounded to cents: a budget bill of 120.00 gives
            // bounds 119.01 and 120.99. The budget option must also be shown, and any missing part
            // of the response returns false.
            double uppper = Math.round((paymentOptions.getResponsePaymentOptions()
                    .getBudgetBill() + 0.99) * 100.0) / 100.0;
            double lower = Math.round((paymentOptions.getResponsePaymentOptions()
                    .getBudgetBill() - 0.99) * 100.0) / 100.0;
            if (paymentOptions.getResponsePaymentOptions().isShowBudgetBill() && amount <= uppper && amount >= lower) {
                return true;
            }

        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static String getPrefText(Context context, String key, String defaultValue) {
        // Reads a top-level key of the stored STORMTEXT object written by applyStormConfig.
        // Returns defaultValue when the file is empty, as it is after resetStormSettings, when it
        // does not parse, or when the key is missing. A JSON null value comes back as the text
        // null.
        String extractData = AppWidePreferences.getStormMessagingFile(context);
        JSONObject mJsonObj = null;
        String finalData = null;
        try {
            mJsonObj = new JSONObject(extractData);
        } catch (JSONException e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

        if (mJsonObj != null && mJsonObj.has(key)) {

            try {
                finalData = mJsonObj.getString(key);
            } catch (Exception e) {
                AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                return defaultValue;
            }
        }

        if (finalData != null) {
            return finalData;
        } else {
            return defaultValue;
        }

    }

    public static String getPrefTextGulf(Context context, String key, String defaultValue) {
        // Same lookup as getPrefText, but over the stored BRADENOR object rather than a Gulf storm
        // file.
        String extractData = AppWidePreferences.getBradenorMessagingFile(context);
        JSONObject mJsonObj = null;
        String finalData = null;
        try {
            mJsonObj = new JSONObject(extractData);
        } catch (JSONException e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

        if (mJsonObj != null && mJsonObj.has(key)) {

            try {
                finalData = mJsonObj.getString(key);
            } catch (Exception e) {
                AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                return defaultValue;
            }
        }

        if (finalData != null) {
            return finalData;
        } else {
            return defaultValue;
        }

    }


    public static boolean hasStormEvent(Context context, String district, String date) {
        // True when date, given as MM-dd-yyyy, falls within an event's start and end, inclusive,
        // given as yyyy-MM-dd, and the event is global or lists the district. All three parse to
        // midnight in the default zone, so the comparison works by whole days. An event whose
        // dates do not parse is skipped. A non-numeric district on a non-global event throws
        // NumberFormatException, which ends the whole search with false.
        try {
            WarningInfoUsage warningInfoUsage = ((FPLApplication) context.getApplicationContext()).getWarningInfoUsage();
            if (warningInfoUsage != null && warningInfoUsage.getDashboard() != null && warningInfoUsage.getDashboard().getEvents() != null) {
                for (DashBoardStorm.Event event : warningInfoUsage.getDashboard().getEvents()
                ) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
                    Date stormDate, dateStart, dateEnd;
                    try {
                        dateStart = sdf.parse(event.getStormStartDate());
                        dateEnd = sdf.parse(event.getStormEndDate());
                        stormDate = outputFormat.parse(date);

                        if ((stormDate.equals(dateStart) || stormDate.after(dateStart)) && (stormDate.equals(dateEnd) || stormDate.before(dateEnd))) {
                            if (event.getStormEventGlobal().equalsIgnoreCase("Y") ||
                                    (district != null && event.getStormEventDistrict() != null && !event.getStormEventDistrict().isEmpty() && event.getStormEventDistrict().contains(Integer.parseInt(district)))) {
                                return true;
                            }

                        }
                    } catch (ParseException e) {
                        AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Formats in US English as MMM d, yyyy, so Mar 5 has no zero padding; a null date is logged
     * and gives an empty string.
     */
    public static String formatDateMonthDayYear(Date date) {
        SimpleDateFormat mSdfLibrary;
        String strDate = "";

        try {
            mSdfLibrary = new SimpleDateFormat("MMM d, yyyy", Locale.US);
            strDate = mSdfLibrary.format(date);
        } catch (Exception e) {
            AppLog.logVerboseWithTag(TAG, "convertDateTOStringDate ", e.toString());
            ErrorReporter.setUserData("convertDateTOStringDate", e.toString());
        }
        return strDate;
    }


    /**
     * Day-first dd/MM/yyyy in the default locale, unlike parseUsDate, which is month-first. Parse
     * failures return null. The parser is lenient, so a day of 31 in month 02 rolls into March
     * instead of failing.
     */
    public static Date parseSlashDate(String strDate) {

        Date mDate = null;
        try {
            SimpleDateFormat mSdfDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            mDate = mSdfDate.parse(strDate);
        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }
        return mDate;
    }


    /**
     * Renders epoch milliseconds as day-first dd/MM/yyyy in the default time zone. A null Long
     * fails on unboxing, and an empty string is returned.
     */
    public static String formatMillisToDate(Long date) {
        String formattedDate = "";

        try {

            Date apptExpDate = new Date();
            apptExpDate.setTime(date);

            SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            formattedDate = mDateFormat.format(apptExpDate);
        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

        return formattedDate;

    }

    /**
     * Converts MM/dd/yyyy to MMM dd, yyyy with a zero-padded day, so 03/05 becomes Mar 05; parse
     * failures return an empty string.
     */
    public static String formatUsDateToAbbrev(String mStringDate) {
        SimpleDateFormat mSdfLibrary, mSdfAmazonDate;
        String strDate = "";
        try {
            mSdfLibrary = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            mSdfAmazonDate = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            strDate = mSdfAmazonDate
                    .format(Objects.requireNonNull(mSdfLibrary.parse(mStringDate)));
        } catch (Exception e) {
            AppLog.logVerboseWithTag(TAG, "convertStringDateTOMMMddYYYY ", e.toString());
            ErrorReporter.setUserData("convertStringDateTOMMMddYYYY",
                    e.toString());
        }
        return strDate;
    }

    /**
     * The display date is read as local midnight and written in UTC with a literal Z, so the time
     * part shows the zone offset. In a zone five hours behind UTC the result ends in
     * T05:00:00.000Z on the same day. In a zone ahead of UTC it lands on the previous day.
     */
    public static String formatDateToUtcIso(String mStringDate) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy", Locale.US);

            formatter.setTimeZone(TimeZone.getDefault());
            SimpleDateFormat formatterUTC = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = formatter.parse(mStringDate);
            return formatterUTC.format(Objects.requireNonNull(date));
        } catch (Exception e) {
            AppLog.logVerboseWithTag(TAG, "convertStringDateTOUTCDate ", e.toString());
            ErrorReporter.setUserData("convertStringDateTOUTCDate", e.toString());
        }
        return "";
    }

    /**
     * Matching is case-sensitive, so jan or JAN comes back unchanged, as does any unknown text. A
     * null month makes the string switch throw, and the catch then returns null.
     */
    public static String expandMonthAbbreviation(String mMonth) {
        String monthAbbreviation;

        try {
            switch (mMonth) {
                case "Jan":
                    monthAbbreviation = "January";
                    break;
                case "Feb":
                    monthAbbreviation = "February";
                    break;
                case "Mar":
                    monthAbbreviation = "March";
                    break;
                case "Apr":
                    monthAbbreviation = "April";
                    break;
                case "May":
                    monthAbbreviation = "May";
                    break;
                case "Jun":
                    monthAbbreviation = "June";
                    break;
                case "Jul":
                    monthAbbreviation = "July";
                    break;
                case "Aug":
                    monthAbbreviation = "August";
                    break;
                case "Sep":
                    monthAbbreviation = "September";
                    break;
                case "Oct":
                    monthAbbreviation = "October";
                    break;
                case "Nov":
                    monthAbbreviation = "November";
                    break;
                case "Dec":
                    monthAbbreviation = "December";
                    break;
                default:
                    monthAbbreviation = mMonth;
                    break;
            }
        } catch (Exception e) {
            monthAbbreviation = mMonth;
        }
        return monthAbbreviation;
    }

    /**
     * Keeps only the date part of a yyyy-MM-dd'T'HH:mm:ss value and shows it as MMM d, yyyy. The
     * time is dropped, not converted between zones, and trailing text such as a zone suffix is
     * ignored by parse.
     */
    public static String formatIsoDateToDisplay(String strDate) {
        try {

            SimpleDateFormat locale = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss", Locale.US);

            SimpleDateFormat mSdfLibrary = new SimpleDateFormat(
                    "MMM d, yyyy", Locale.US);
            Date mDate = locale.parse(strDate);
            return mSdfLibrary
                    .format(Objects.requireNonNull(mDate));
        } catch (Exception e) {
            AppLog.logVerboseWithTag(TAG, "convertUTCDateTOStringDate ", e.toString());
            ErrorReporter.setUserData("convertUTCDateTOStringDate", e.toString());
        }
        return "";
    }

    /**
     * Cuts a yyyy-MM-dd'T'HH:mm:ss value down to yyyy-MM-dd; failures return an empty string.
     */
    public static String convertMfDateForGulf(String declarationDate) {
        try {

            SimpleDateFormat locale = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss", Locale.US);

            SimpleDateFormat mSdfLibrary = new SimpleDateFormat(
                    "yyyy-MM-dd", Locale.US);
            Date mDate = locale.parse(declarationDate);
            return mSdfLibrary
                    .format(Objects.requireNonNull(mDate));
        } catch (Exception e) {
            AppLog.logVerboseWithTag(TAG, "convertUTCDateTOStringDate ", e.toString());
            ErrorReporter.setUserData("convertUTCDateTOStringDate", e.toString());
        }
        return "";
    }

    /**
     * Produces the same text as formatIsoDateToDisplay for the same input, with the same
     * empty-string fallback.
     */
    public static String formatLastPaymentDate(String strDate) {
        try {

            SimpleDateFormat locale = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss", Locale.US);

            SimpleDateFormat mSdfLibrary = new SimpleDateFormat(
                    "MMM d, yyyy", Locale.US);

            Date mDate = locale.parse(strDate);
            String stringDate = mSdfLibrary
                    .format(Objects.requireNonNull(mDate));

            Calendar cal = Calendar.getInstance();
            cal.setTime(mDate);
            cal.get(Calendar.DAY_OF_MONTH);
            cal.get(Calendar.DAY_OF_MONTH);
            cal.get(Calendar.DAY_OF_YEAR);

            return stringDate;
        } catch (Exception e) {
            AppLog.logVerboseWithTag(TAG, "convertUTCDateTOStringDate ", e.toString());
            ErrorReporter.setUserData("convertUTCDateTOStringDate", e.toString());
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        // Looks only at the active network and counts a connecting network as available, so true
        // does not mean a request will succeed. When offline, it also records an analytics event,
        // but only while storm mode is on.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

        if (!isConnected) {
            logEventModeNetworkError(context);

        }
        return isConnected;
    }

    private static boolean isSuperuserPresent() {
        // Looks for a superuser app or an su binary at fixed paths; finding any one file is
        // enough.
        String[] superuserPaths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
                "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : superuserPaths) {
            if (new File(path).exists())
                return true;
        }

        return false;
    }

    public static void openLinkInActivity(Activity mActivity, String mWebLink, boolean isOpenWithExit) {
        // Same cid and visitor-data steps as the other link openers, but the final open goes
        // through openInBrowserWithRegionSwitch, which also toggles the stored region.
        if (!mWebLink.contains("cid")) {
            try {
                mWebLink = appendCidParam(mWebLink);
            } catch (URISyntaxException | UnsupportedEncodingException e) {
                AppLog.logError("AppUtil:" + e.getMessage(), "exception");
            }
        }
        try {
            String finalmWebLink = mWebLink;
            com.adobe.marketing.mobile.Identity.appendVisitorInfoForURL(mWebLink, response -> openResolvedLinkInActivity(mActivity, isOpenWithExit, finalmWebLink, (String) response));
        } catch (Exception e) {
            openInBrowserWithRegionSwitch(mActivity, mWebLink, isOpenWithExit);

        }
    }

    public static void openLinkIfNotRedirect(Context context, String urlKey, String key, boolean isTitle, boolean redirectLink) {
        // When redirectLink is false, key is opened as the URL and isTitle is passed as the
        // internal-browser flag, without the cid or visitor-data steps.
        if (!redirectLink) {
            openWebLink(context, key, isTitle, "");
        }
    }

    public static String formatLogTag(String tagName) {
        try {
            // Yields text in the form [name::yyyy/MM/dd HH:mm:ss] with the current local time, or
            // an empty string if building it throws.
            return "[" + tagName + "::" + formatCurrentTimestamp() + "]";

        } catch (Exception e) {
            return "";
        }

    }

    public static String formatCurrentTimestamp() {
        String strDate;

        try {
            SimpleDateFormat mSdfDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
            strDate = mSdfDate.format(new Date());
        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
            strDate = "";
        }
        return strDate;

    }

    public static void logRequest(String mTag, Map mHeaders, String mJSONData) {
        try {

            // The tag is logged as the request URL, and the body is logged in full when present.
            // Any failure while logging is swallowed, so logging cannot break the request path.
            AppLog.logVerboseWithTag("ServiceLog::REQUEST_URL", "Request URL", mTag);
            // Only header names are logged, the values carry session tokens
            AppLog.logDebug("ServiceLog::", "mHeaders" + (mHeaders != null ? mHeaders.keySet() : null));

            if (mJSONData != null) {
                AppLog.logInfo("ServiceLog::Request Body", mJSONData);
            }
        } catch (Exception ignore) {

        }
    }

    public static void logServiceResponse(String mResponseJSON) {
        try {
            // The whole response text is logged; a null response logs nothing.
            if (mResponseJSON != null) {
                AppLog.logInfo("ServiceLog::Response JSON", mResponseJSON);
            }
        } catch (Exception ignore) {

        }

    }

    public static String getCleanText(Context mContext, String mMobileSettingKey, String
            mDefaultValue) {
        // Takes the region's mobile text and strips every U+00C2 character from it. getMobileText
        // returns the default when nothing is stored, so a null default makes replaceAll throw.
        return getMobileText(mContext, mMobileSettingKey, mDefaultValue).
                replaceAll("\u00C2", "");
    }

    public static String normalizeNewlines(String text) {
        if (text != null) {
            // Each carriage return becomes a newline, so a CRLF pair turns into two newlines; null
            // comes back as null.
            return text.replace("\r", "\n");
        } else {
            return text;
        }
    }

    // Asks before leaving the app and then opens toPage in an external app
    private static void ShowCustomDialogExitApp(Context context,
                                                String toPage, String title, boolean fromMessage) {
        // context must be a FragmentActivity, or the cast below throws, the error is logged and no
        // dialog appears. title serves both as the mobile text key for the body, when fromMessage
        // is set, and as the fragment tag.
        try {
            CustomDialogExitAppFragment mFragment = new CustomDialogExitAppFragment();
            if (fromMessage) {

                mFragment.setTextbody(AppUtil.
                        getMobileText(context, title, context.getResources().getString(R.string.leave_fpl_message)));
            }
            mFragment
                    .setListeners(new CustomDialogExitAppFragment.CustomDlgAppExitAppListener() {

                        @Override
                        public void onDialogPositiveClick(DialogFragment dialog) {

                            try {
                                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                                mIntent.setData(Uri.parse(toPage));
                                // The view intent starts from the application context, which
                                // requires NEW_TASK; CLEAR_TASK clears any existing task of the
                                // app that handles the link.
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.getApplicationContext().startActivity(mIntent);
                            } catch (ActivityNotFoundException e) {
                                AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                            }

                        }

                        @Override
                        public void onDialogNegativeClick(DialogFragment dialog) {
                            // Do Nothing.

                        }
                    });

            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            // The dialog is added and committed directly. commit throws after the activity has
            // saved its state, and the outer catch logs that case.
            fm.beginTransaction().add(mFragment, title).commit();

        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

    }

    public static void setRefreshDataForEditBank2(Context mContext, boolean identifer) {
        ((FPLApplication) mContext.getApplicationContext()).setRefreshDataForEditBank(identifer);

    }

    private static String getWebLinksHost() {
        // Reads the top-level WEB_LINKS_HOST_URL from the current region's mobile URL settings. An
        // empty or missing value falls back to the Northwest base for Gulf users and the FPL base
        // for everyone else. The host is used as a plain prefix, so its trailing slash, or lack of
        // one, carries into prependWebHost results.
        String textUrl;
        if (isCurrentRegion(FPLApplication.getAppContext(), "GULF")) {
            textUrl = AppWidePreferences.getMobileUrlGulf(FPLApplication
                    .getAppContext());
        } else {
            textUrl = AppWidePreferences.getMobileUrl(FPLApplication
                    .getAppContext());
        }
        String hostUrl = null;
        JSONObject mJsonObj = null;
        try {
            mJsonObj = new JSONObject(textUrl);

        } catch (JSONException e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

        if (mJsonObj != null) {
            try {
                hostUrl = mJsonObj.getString("WEB_LINKS_HOST_URL");
            } catch (JSONException e) {
                AppLog.logError("JSONException", "JSONException");
            }
        }
        if (hostUrl != null && !hostUrl.equalsIgnoreCase("")) {
            return hostUrl;
        }
        if (isCurrentRegion(FPLApplication.getAppContext(), "GULF")) {
            return ServiceUrls.getNorthwestBaseUrl();
        }
        return ServiceUrls.getFplBaseUrl();

    }

    /**
     * Any one of three checks counts: a test-keys build tag, a known superuser file, or a which
     * lookup that finds su. || stops at the first true, so the process-spawning check runs only
     * when the other two are false.
     */
    public static boolean isDeviceRooted() {
        return isTestKeysBuild() || isSuperuserPresent() || hasSuBinary();
    }

    private static boolean isTestKeysBuild() {
        String tags = Build.TAGS;

        return tags != null && tags.contains("test-keys");
    }

    private static boolean hasSuBinary() {
        // Runs which su and treats any output line as a find. A missing which tool, a denied exec
        // or any other Throwable gives false. The process is destroyed in finally on every path.
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            final BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }

    public static String getAndroidId(Context mContext) {
        return Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    /**
     * Empty when the error has no network response, as with a timeout or no connection; otherwise
     * the HTTP status as text, such as 404.
     */
    public static String getVolleyStatusCode(VolleyError error) {
        String errorCode = "";
        if (error != null && error.networkResponse != null) {
            errorCode = String.valueOf(error.networkResponse.statusCode);
        }
        return errorCode;
    }

    public static void logPreloadFailure(VolleyError error, String mServiceTypeCode) {
        // code stays 0 when there is no network response. The failure is then reported three ways:
        // an analytics event, a service error string joining the service type and the code, and a
        // generic exception report.
        int code = 0;
        try {
            code = error.networkResponse.statusCode;
        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }
        try {
            AnswerWrapper.CustomEvent("PRELOAD_FAILED", "preload-errormessage", String.valueOf(code));
            ErrorReporter.reportServiceError("Preload Service Error" + mServiceTypeCode + "::" + code);
            ErrorReporter.reportError(new CustomException("Preload Service Error"));
        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

    }

    public static void logAccountSummarySuccess(String mServiceType) {
        // Only FULL, ignoring case, counts as the full summary; any other type is logged as lite.
        if (mServiceType.equalsIgnoreCase("FULL")) {
            AnswerWrapper.CustomEvent("ACCOUNT_SUMMARY_CLOUD_SUCCESS");

        } else {
            AnswerWrapper.CustomEvent("ACCOUNT_SUMMARY_LITE_CLOUD_SUCCESS");

        }

    }

    public static void logAccountSummaryFailure(String mServiceType, int code) {

        // The HTTP code is passed through as the error level, and the errormessage value is sent
        // empty.
        if (mServiceType.equalsIgnoreCase("FULL")) {
            ErrorReporter.reportErrorLevel(new CustomException(
                    "Service Error Account Summary:"), code);
            AnswerWrapper.CustomEvent("ACCOUNT_SUMMARY_CLOUD_FAILED", "errormessage", "",
                    "errorcode", String.valueOf(code));
        } else {
            ErrorReporter.reportErrorLevel(new CustomException(
                    "Service Error Account Summary Lite:"), code);
            AnswerWrapper.CustomEvent("ACCOUNT_SUMMARY_LITE_CLOUD_FAILED",
                    "errormessage", "", "errorcode",
                    String.valueOf(code));
        }

    }

    public static void logEventModeNetworkError(Context mContext) {
        try {
            // The application context is passed because isStormMode casts its argument to
            // FPLApplication directly.
            if (isStormMode(mContext.getApplicationContext())) {
                AnswerWrapper.CustomEvent("EVENT_MODE_NETWORK_ERROR");

            }
        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }
    }

    public static boolean isStormMode(Context mContext) {
        boolean isStormMode;
        // The argument must be the FPLApplication itself; an activity context throws
        // ClassCastException.
        isStormMode = (((FPLApplication) mContext).isAppStormModeOn());
        return isStormMode;

    }

    public static void logStormImpactedMonthly(MonthlyUsage monthlyUsage) {
        try {
            // Sends the event once per call, on the first storm-affected month, then stops
            // scanning. A null list is caught and logged.
            for (UsageDetails details : monthlyUsage.getUsageList()) {
                if (details.isStormEffected()) {
                    AnswerWrapper.CustomEvent("USAGE_STORM_IMPACTED_MONTHLY");
                    HashMap<String, String> settingsMap = new HashMap<>();
                    settingsMap.put("app.usageview.type", "Storm Impacted Monthly");
                    AnalyticsTracker.trackEventWithSuffix("app.usageview", settingsMap);
                    break;
                }
            }

        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }

    }

    // Checks the selected date and the six days before it for a storm event
    public static boolean hasStormWithinWeek(Context context, AccountDetails accountDetails, String
            selectedDate) {
        try {
            // Builds seven MM-dd-yyyy dates, the selected day and the six before it, newest first.
            // If the selected date does not parse, every step fails and only the original string
            // is checked.
            ArrayList<String> weeks = new ArrayList<>();
            weeks.add(selectedDate);
            for (int index = 1; index < 7; index++) {

                try {
                    selectedDate = getPreviousDay(selectedDate);
                    weeks.add(selectedDate);
                } catch (ParseException e) {
                    AppLog.logTrace(e.getMessage());
                }

            }

            for (String date : weeks) {
                // Each date goes through hasStormEvent, which reads the storm events stored on
                // FPLApplication. A null account throws, and the method then returns false.
                if (AppUtil.hasStormEvent(context, accountDetails.getAccountDistrict(), date)) {
                    return true;
                }
            }

        } catch (Exception e) {
            return false;
        }
        return false;

    }

    public static boolean hasBlueSkyMessage(Context mContext, LoginWarning warningData) {
        // True only outside storm mode and only when bluesky_storm_alert is the text true,
        // ignoring case; any missing part gives false.
        return !((FPLApplication) mContext.getApplicationContext()).
                isAppStormModeOn() && warningData != null &&
                warningData.getBlueSkyInfo() != null &&
                warningData.getBlueSkyInfo().getBluesky_storm_alert() != null &&
                warningData.getBlueSkyInfo().getBluesky_storm_alert().equalsIgnoreCase("true");
    }


    public static boolean hasStormEffectedData(DailyUsage dailyUsage) {
        try {
            // Scans every daily entry. A null usage or null data list gives false, and an
            // exception while scanning is logged and also gives false.
            if (dailyUsage != null && dailyUsage.getData() != null) {
                for (DailyUsageData daily : dailyUsage.getData()) {
                    if (daily.isStormEffected()) {

                        return true;

                    }
                }

            } else {
                return false;
            }
        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }
        return false;
    }

    // Checks the first seven days (or fewer, if less data is present)
    public static boolean isWeeklyStormEffected(DailyUsage usage) {

        try {
            if (usage != null && usage.getData() != null) {

                // With ten entries, indices 0 to 6 are checked; with three, only indices 0 to 2.
                int MAX_SIZE = 7;
                if (usage.getData() != null && usage.getData().size() < 7) {
                    MAX_SIZE = usage.getData().size();
                }

                for (int i = 0; i < MAX_SIZE; i++) {
                    if (((DailyUsageData) usage.getData().get(i)).isStormEffected()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }
        return false;
    }

    public static String formatAmount(double peakValue) {
        String formattedValue;
        try {
            DecimalFormat formatter;
            // Values above 999 get US grouping, so 1234.5 becomes 1,234.50. Smaller values use
            // %.2f, so 999 gives 999.00 and 0.5 gives 0.50. Negative values always take the %.2f
            // branch and show no separator; formatCurrency avoids this by passing the absolute
            // value. The branches round halves differently: DecimalFormat uses half-even,
            // String.format half-up.
            if (peakValue > 999.0) {// Display values with thousands separator
                formatter = (DecimalFormat) NumberFormat
                        .getNumberInstance(Locale.US);
                formatter.applyPattern("#,###.00");
                formattedValue = formatter.format(peakValue);

            } else {

                formattedValue = String.format(Locale.US, "%.2f", peakValue);
            }
        } catch (Exception e) {
            AppLog.logVerboseWithTag(TAG, "getFormattedAmount ", e.toString());
            ErrorReporter.reportMetric(e.toString());
            return "";
        }
        return formattedValue;

    }

    public static String formatAmountWithoutThousands(double peakValue) {
        String formattedValue;
        try {
            DecimalFormat formatter;
            // Same split as formatAmount without grouping, so 1234.5 becomes 1234.50.
            if (peakValue > 999.0) {
                formatter = (DecimalFormat) NumberFormat
                        .getNumberInstance(Locale.US);
                formatter.applyPattern("####.00");
                formattedValue = formatter.format(peakValue);

            } else {

                formattedValue = String.format(Locale.US, "%.2f", peakValue);
            }
        } catch (Exception e) {
            AppLog.logVerboseWithTag(TAG, "getFormattedAmount ", e.toString());
            ErrorReporter.reportMetric(e.toString());
            return "";
        }
        return formattedValue;

    }

    public static String formatCurrency(double peakValue) {
        String formattedValue;
        try {
            // The sign goes before the dollar sign: -1234.5 gives -$1,234.50 and 12 gives $12.00.
            // A negative value that rounds to zero, such as -0.001, still shows -$0.00.
            if (peakValue < 0.0) {
                formattedValue = "-$" + formatAmount(Math.abs(peakValue));
            } else {
                formattedValue = "$" + formatAmount(Math.abs(peakValue));
            }
        } catch (Exception e) {
            return "";
        }
        return formattedValue;
    }

    public static boolean isStormDate(String mMonthY, int mDate, WarningInfoUsage mWarningInfoUsage,
                                      String mDistrict) {
        try {
            // Month names are parsed in the default locale. parse stops at the end of the MMM-yyyy
            // pattern and ignores leftover text, so when mMonthY is itself in that form, the date
            // is the first of the month and mDate does not change it. An event matches when that
            // date lies strictly between its start and end, or falls in the start or end month and
            // year. Either way, the event must also be global or list the district.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM", Locale.getDefault());
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
            SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM-yyyy", Locale.getDefault());
            Date dateDashBoard = monthYearFormat.parse(mMonthY + "-" + mDate);
            Date dateStart;
            Date dateEnd;
            Calendar instance = Calendar.getInstance();
            // A null warning object or event list throws and gives false. One unparseable event
            // date also ends the search with false rather than skipping that event.
            List<DashBoardStorm.Event> mEventList = mWarningInfoUsage.getDashboard().getEvents();

            for (DashBoardStorm.Event event : mEventList) {
                dateStart = sdf.parse(event.getStormStartDate());
                dateEnd = sdf.parse(event.getStormEndDate());
                instance.setTime(Objects.requireNonNull(dateDashBoard));
                int month = instance.get(Calendar.MONTH);
                int year = instance.get(Calendar.YEAR);
                instance.setTime(Objects.requireNonNull(dateStart));
                int monthStart = instance.get(Calendar.MONTH);
                int yearStart = instance.get(Calendar.YEAR);
                instance.setTime(Objects.requireNonNull(dateEnd));
                int monthEnd = instance.get(Calendar.MONTH);
                int yearEnd = instance.get(Calendar.YEAR);

                if (dateDashBoard.after(dateStart) && dateDashBoard.before(dateEnd) &&
                        (event.getStormEventGlobal().equalsIgnoreCase("Y") ||
                                (mDistrict != null && event.getStormEventDistrict() != null && !event.getStormEventDistrict().isEmpty() && event.getStormEventDistrict().contains(Integer.parseInt(mDistrict))))) {
                    return true;
                } else if ((month == monthStart && year == yearStart) || (month == monthEnd && year == yearEnd)) {
                    if (event.getStormEventGlobal().equalsIgnoreCase("Y") ||
                            (mDistrict != null && event.getStormEventDistrict() != null && !event.getStormEventDistrict().isEmpty() && event.getStormEventDistrict().contains(Integer.parseInt(mDistrict)))) {

                        return true;
                    }
                }

            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static List getStormDateRanges(WarningInfoUsage warningInfoUsage, int district) {
        // Copies the start and end of each event that is global or lists the district, keeping
        // event order. The list is empty, never null, when nothing matches or the data is missing.
        // A null global flag throws, and the ranges collected before it are still returned.
        List<RequestDashBoardService.DateRangeList> dateRangeList = new ArrayList<>();
        try {

            if (warningInfoUsage != null && warningInfoUsage.getDashboard() != null && warningInfoUsage.getDashboard().getEvents() != null && !warningInfoUsage.getDashboard().getEvents().isEmpty()) {
                for (DashBoardStorm.Event event : warningInfoUsage.getDashboard().getEvents()) {

                    RequestDashBoardService.DateRangeList dateRange = new RequestDashBoardService.DateRangeList();

                    if (event.getStormEventGlobal().equalsIgnoreCase("Y")) {
                        dateRange.setStartDate(event.getStormStartDate());
                        dateRange.setEndDate(event.getStormEndDate());
                        dateRangeList.add(dateRange);

                    } else if (event.getStormEventDistrict() != null && !event.getStormEventDistrict().isEmpty() && event.getStormEventDistrict().contains(district)) {
                        dateRange.setStartDate(event.getStormStartDate());
                        dateRange.setEndDate(event.getStormEndDate());
                        dateRangeList.add(dateRange);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }
        return dateRangeList;
    }

    public static boolean isStormProjectedBill(WarningInfoUsage warningInfoUsage, AccountDetails accountDetails) {
        // Same global-or-district rule as the storm banner, applied to the projected bill feature;
        // a missing or non-numeric district gives false.
        try {
            if (warningInfoUsage != null && warningInfoUsage.getDashboard() != null && warningInfoUsage.getDashboard().getFeature2() != null && warningInfoUsage.getDashboard().getFeature2().getStormProjectedBill()) {

                if (warningInfoUsage.getDashboard().getFeature2().getStormProjectedBillGlobal().equalsIgnoreCase("Y")) {
                    return true;
                } else {
                    List<Integer> stormProjectedBillDistrict = warningInfoUsage.getDashboard().getFeature2().getStormProjectedBillDistrict();
                    if (stormProjectedBillDistrict != null && !stormProjectedBillDistrict.isEmpty() && accountDetails.getAccountDistrict() != null && stormProjectedBillDistrict.contains(Integer.parseInt(accountDetails.getAccountDistrict()))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static String getVolleyErrorBody(VolleyError error) {
        if (error != null) {
            // Decodes the raw response bytes as UTF-8. No error, no response or null data all give
            // an empty string.
            NetworkResponse response = error.networkResponse;
            if (response != null) {
                try {
                    return new String(response.data, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    AppLog.logError("AppUtil:" + e.getMessage(), "exception");
                }
            }
        }
        return "";
    }

    // Picks the confirmation text by the hour (HHmm) sent after the '|' in the message
    public static String formatBudgetBillMessage(String message, Context mContext) {
        // Reads the part after the first | as an HHmm number. 930 lies between 500 and 2100, both
        // exclusive, and picks the bundled default text. 2130 or 500 picks the nine PM to five AM
        // text, the only one read from mobile text. A message without | gives an empty string, and
        // so does a non-numeric time.
        String mBudgetBillConfirmMessage = "";

        try {
            String[] mArr = message.split("\\|");
            if (mArr.length > 1) {
                String time = mArr[1];
                int hour = Integer.parseInt(time);
                if (hour > 500 && hour < 2100) {
                    mBudgetBillConfirmMessage = mContext.getResources().getString(R.string.budgetbill_confirm_default);
                } else {
                    mBudgetBillConfirmMessage = getMobileText(mContext, "POL_budgetbill_confirm_nine_pm_to_five_am", mContext.getResources().getString(R.string.budgetbill_confirm_nine_pm_to_five_am));
                }
            }
        } catch (Exception e) {
            return "";
        }
        return mBudgetBillConfirmMessage;
    }

    public static void putAuthHeadersIfEnabled(HashMap mHeaders, Context mContext, boolean isGulf, String companyCodeDE) {
        // Adds the bearer token, contact type and company code only for Gulf requests; other calls
        // leave the map untouched. A missing company code is sent as an empty header, not left
        // out.
        if (isGulf) {
            mHeaders.put("Authorization", "Bearer " + AppWidePreferences.getJwtToken(mContext));
            mHeaders.put("ContactType", "ANDRD");
            if (companyCodeDE != null && !companyCodeDE.isEmpty()) {
                mHeaders.put("companyCode", companyCodeDE);
            } else {
                mHeaders.put("companyCode", "");
            }
        }

    }

    public static void putAuthHeaders(Map mHeaders, Context mContext) {
        // Always adds the three headers, taking the company code from stored preferences; an empty
        // stored code is sent as an empty header.
        mHeaders.put("Authorization", "Bearer " + AppWidePreferences.getJwtToken(mContext));
        mHeaders.put("ContactType", "ANDRD");

        if (!AppWidePreferences.getCompanyCode(mContext).isEmpty()) {
            mHeaders.put("companyCode", AppWidePreferences.getCompanyCode(mContext));
        } else {
            mHeaders.put("companyCode", "");
        }

    }

    public static void putSessionHeaders(Map ltpaToken, Context mContext) {
        // Copies the three stored session tokens into the map under their header names, replacing
        // any entries already there.
        ltpaToken.put("LtpaToken2", AppWidePreferences.getLtpaToken(mContext));
        ltpaToken.put("FplToken", AppWidePreferences.getFplToken(mContext));
        ltpaToken.put("jwttoken", AppWidePreferences.getJwtToken(mContext));
    }

    public static boolean isFingerprintOptInRequired(Context context, String userId, String region) {
        // Looks up the first saved user whose ID equals userId exactly, case included, unlike the
        // save methods, which match ignoring case. Returns that user's one-time pop-up flag for
        // FPL, or the Gulf flag for any other region. No stored list, no match, or a read failure
        // gives false.
        try {
            String userDetails = AESHelper.getUserDetails(context);
            Gson gson = new Gson();
            if (!userDetails.isEmpty()) {
                for (UserType.ArrUserTypeBean bean : gson.fromJson(userDetails, UserType.class).getArrUserType()) {
                    if (bean.getUserID().equals(userId)) {
                        if (region.equals("FPL")) {
                            return bean.isOneTimeFingerPrintPopUpFPL();
                        }
                        return bean.isOneTimeFingerPrintPopUpGulf();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public static boolean isFingerprintEnabled(Context context, String userId, String region) {
        // Same lookup as isFingerprintOptInRequired, returning the enabled flag for the region
        // instead.
        try {
            String userDetails = AESHelper.getUserDetails(context);
            Gson gson = new Gson();
            if (!userDetails.isEmpty()) {
                for (UserType.ArrUserTypeBean bean : gson.fromJson(userDetails, UserType.class).getArrUserType()) {
                    if (bean.getUserID().equals(userId)) {
                        if (region.equals("FPL")) {
                            return bean.isFingerprintEnabledFPL();
                        }
                        return bean.isFingerprintEnabledGulf();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    // Resets the storm and wire-down settings to their defaults
    public static void resetStormSettings(Context context) {
        // Turns storm mode off, sets the cache time to "0", switches the BradeNor button and
        // upload off, sets the login option to login, empties the danger keywords and clears the
        // stored storm text. getPrefText then falls back to its defaults until new data is
        // applied.
        try {
            FPLApplication mFPLApplication = (FPLApplication) context.getApplicationContext();
            mFPLApplication.setAppStormMode(false);
            mFPLApplication.setEventCacheTime("0");
            mFPLApplication.setBradeNorEnableBtn(false);
            mFPLApplication.setBradeNorUpload(false);
            mFPLApplication.setBradeNorLoginOption("login");
            mFPLApplication.setBradeNorDangerKeywords("");
            AppWidePreferences.setStormMessagingFile(context, "");
        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }
    }

    public static String getSavedPassword(String userId, String region, Context context) {
        // Returns the user's stored Gulf password field when region is exactly GULF and the FPL
        // field otherwise. An empty string means no stored list or no exact ID match.
        String password = "";
        try {
            String userDetails = AESHelper.getUserDetails(context);
            Gson gson = new Gson();
            if (!userDetails.isEmpty()) {
                for (UserType.ArrUserTypeBean bean : gson.fromJson(userDetails, UserType.class).getArrUserType()) {
                    if (bean.getUserID().equals(userId)) {
                        password = region.equals("GULF") ? bean.getGulfPassword() : bean.getFplPassword();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return password;
    }

    public static String getUserCategory(String userId, Context context) {
        // SINGLE or DUAL as written by the save methods, or empty when the user is not found;
        // switchRegion relies on the empty case not being SINGLE.
        String userCategory = "";
        try {
            String userDetails = AESHelper.getUserDetails(context);
            Gson gson = new Gson();
            if (!userDetails.isEmpty()) {
                for (UserType.ArrUserTypeBean bean : gson.fromJson(userDetails, UserType.class).getArrUserType()) {
                    if (bean.getUserID().equals(userId)) {
                        userCategory = bean.getUserCategory();
                        break;
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return userCategory;
    }

    public static String getUserAccountType(String userId, Context context) {
        // The region recorded at the user's last save, FPL or GULF, or empty when the user is not
        // found.
        String accountType = "";
        try {
            String userDetails = AESHelper.getUserDetails(context);
            Gson gson = new Gson();
            if (!userDetails.isEmpty()) {
                for (UserType.ArrUserTypeBean bean : gson.fromJson(userDetails, UserType.class).getArrUserType()) {
                    if (bean.getUserID().equals(userId)) {
                        accountType = bean.getUserAccountType();
                        break;
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return accountType;
    }

    public static void clearDataAndLogout(Context context) {
        // Clears session, accounts, caches and settings, and marks that no full login has happened
        // and the interstitial has been called. It then clears web data and starts LoginActivity
        // in a fresh task, as logoutAndClearCaches does.
        SessionCleaner.clearSession(context);
        SessionCleaner.clearAccounts(context);
        SessionCleaner.clearCaches(context);
        SessionCleaner.clearSettings(context);
        AppWidePreferences.setFullLoginCalled(context, false);
        AppWidePreferences.setInterstitialCalled(context, true);
        SessionCleaner.clearWebData(context);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("LOGOUTACTIVITY", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // Maps a usage error code to its label; unknown codes are returned unchanged
    public static String getLocalizedErrorMessage(String errorCode, Context context) {
        // Each known code looks up the label of the same name under page usage, with a bundled
        // fallback. A null code makes the string switch throw NullPointerException.
        switch (errorCode) {
            case "BC_ERRMSG":
                return getLabel(FPLApplication.getAppContext(), "usage", "BC_ERRMSG",
                        context.getResources().getString(R.string.bc_errmsg));
            case "BC_CO_ERRMSG":
                return getLabel(FPLApplication.getAppContext(), "usage", "BC_CO_ERRMSG",
                        context.getResources().getString(R.string.bc_co_errmsg));
            case "BC_PAC_ERRMSG":
                return getLabel(FPLApplication.getAppContext(), "usage", "BC_PAC_ERRMSG",
                        context.getResources().getString(R.string.bc_pac_errmsg));
            case "GENERIC_ERR_MSG":
                return getLabel(FPLApplication.getAppContext(), "usage", "GENERIC_ERR_MSG",
                        context.getResources().getString(R.string.generic_err_msg));
            case "BC_ESC_OR_UAR_ERRMSG":
                return getLabel(FPLApplication.getAppContext(), "usage", "BC_ESC_OR_UAR_ERRMSG",
                        context.getResources().getString(R.string.bc_esc_or_uar_errmsg));
            case "CU_ERRMSG":
                return getLabel(FPLApplication.getAppContext(), "usage", "CU_ERRMSG",
                        context.getResources().getString(R.string.cu_errmsg));
            default:
                return errorCode;
        }
    }

    // Formats an hour of day ("HH") as "h a", dropping a leading zero
    public static String formatHourAmPm(String hour) {
        // 07 becomes 07 AM and then 7 AM; 13 gives 1 PM and 00 gives 12 AM. 10 stays 10 AM because
        // only a leading zero triggers the removal. Unparseable text gives an empty string.
        try {
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.US);
            SimpleDateFormat labelFormat = new SimpleDateFormat("hh a", Locale.US);
            Date date = hourFormat.parse(hour);
            String label = labelFormat.format(Objects.requireNonNull(date));
            return label.charAt(0) == '0' ? label.replaceAll("0", "") : label;
        } catch (Exception e) {
            return "";
        }
    }

    // True when there was no refresh yet or the last one is at least 15 minutes old
    public static boolean isCacheExpired(Context context) {
        AppWidePreferences.getLastRefreshTime(context);
        return AppWidePreferences.getLastRefreshTime(context) == 0L
                || System.currentTimeMillis() - AppWidePreferences.getLastRefreshTime(context) >= 900000L;
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        // Callers must use the returned drawable, since wrap can return a new wrapper and the tint
        // is set on that. SRC_ATOP paints the colour over the drawable's opaque pixels only.
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, color);
        DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_ATOP);
        return wrapped;
    }

    public static String formatDateWithWeekday(String strDate) {
        String formattedDate = "";
        try {
            // Takes MM-dd-yyyy and gives the full weekday name followed by MMM dd, yyyy. Anything
            // that does not parse gives an empty string.
            SimpleDateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            Date date = null;
            try {
                date = inputFormat.parse(strDate);
            } catch (ParseException ignore) {
            }
            SimpleDateFormat outputFormat = new SimpleDateFormat("EEEE MMM dd, yyyy", Locale.US);
            if (date != null) {
                formattedDate = outputFormat.format(date);
            }
        } catch (Exception ignore) {
        }
        return formattedDate;
    }

    public static Date parseUsDate(String strDate) {
        try {
            // Month-first MM/dd/yyyy, returning null on failure.
            return new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(strDate);
        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
            return null;
        }
    }

    public static Date parseIsoDateTime(String strDate) {
        try {
            // Read as local time with no zone; returns null on failure.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(strDate);
        } catch (Exception e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
            return null;
        }
    }

    public static boolean isValidIsoDateTime(String strDate) {
        try {
            // The parser is lenient and ignores trailing text. Out-of-range fields roll over, so a
            // month of 13 passes as January of the next year, and a value with a fraction or zone
            // suffix also passes.
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(strDate);
            Objects.requireNonNull(date).getTime();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void openResolvedLink(Context context, String link, boolean internalUrl, String response) {
        // Uses the visitor-data link when Adobe returned one, otherwise the cid link.
        openWebLink(context, (String) DefaultValues.firstNonNull(response, link), internalUrl, "");
    }

    private static void openResolvedLinkWithMessage(Context context, boolean internalUrl, boolean showMessage,
                                                    String link, String response) {
        // Only a resolved link goes through openWebLinkWithMessage. When Adobe returns null, the
        // plain opener is used and showMessage has no effect.
        if (response != null) {
            openWebLinkWithMessage(context, response, internalUrl, showMessage);
        } else {
            openWebLink(context, link, internalUrl, "");
        }
    }

    private static void openResolvedLinkWithTitle(Context context, boolean internalUrl, String title,
                                                  String link, String response) {
        if (response != null) {
            openWebLink(context, response, internalUrl, title);
        } else {
            openWebLink(context, link, internalUrl, title);
        }
    }

    private static void openResolvedLinkInActivity(Activity activity, boolean internalUrl, String link, String response) {
        // Either way openInBrowserWithRegionSwitch toggles the stored region before opening.
        if (response != null) {
            openInBrowserWithRegionSwitch(activity, response, internalUrl);
        } else {
            openInBrowserWithRegionSwitch(activity, link, internalUrl);
        }
    }

    public static String getNavigationUrlAndLog(String urlKey, String defaultValue, String region) {
        // Logs the fallback value at error level under the literal tag urlKey, then reads the
        // given region's navigation URL.
        AppLog.logError("urlKey", defaultValue);
        return getNavigationUrlForRegion(FPLApplication.getAppContext(), urlKey, defaultValue, region);
    }

    public static String getNavigationUrlFromHost(String urlKey, String defaultValue) {
        AppLog.logError("urlKey", defaultValue);
        return getActiveNavigationUrl(FPLApplication.getAppContext(), urlKey, defaultValue);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        // Creates a new bitmap with filtering on; at 90 or 270 degrees the result's width and
        // height are swapped. The source is not recycled.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // Screen bounds of the view, or null when they cannot be read
    public static Rect getViewRect(View view) {
        int[] location = new int[2];
        Rect rect = null;
        if (view == null) {
            return null;
        }
        try {
            view.getLocationOnScreen(location);
        } catch (NullPointerException e) {
            return rect;
        }
        // Coordinates are screen pixels: a 100 by 40 view at 10, 200 gives left 10, top 200, right
        // 110 and bottom 240.
        rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();
        return rect;
    }

    // Cache entry that is refreshed after 3 minutes and expires after 24 hours
    public static Cache.Entry buildCacheEntry(NetworkResponse response) {
        // Server cache headers are parsed only for the other fields; data and both lifetimes are
        // overwritten below. A null headers map throws NullPointerException further down.
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry == null) {
            entry = new Cache.Entry();
        }
        long currentTimeMillis = System.currentTimeMillis();
        entry.data = response.data;
        entry.softTtl = currentTimeMillis + 180000L;
        entry.ttl = currentTimeMillis + 86400000L;
        Map headers = response.headers;
        Objects.requireNonNull(headers);
        String serverDate = (String) headers.get("Date");
        if (serverDate != null) {
            // Date and Last-Modified, when present, are parsed as HTTP dates into epoch
            // milliseconds.
            entry.serverDate = HttpHeaderParser.parseDateAsEpoch(serverDate);
        }
        String lastModified = (String) response.headers.get("Last-Modified");
        if (lastModified != null) {
            entry.lastModified = HttpHeaderParser.parseDateAsEpoch(lastModified);
        }
        entry.responseHeaders = response.headers;
        return entry;
    }

    public static String getServerErrorMessage(Context context) {
        // Carriage returns in the stored text become newlines. The literal fallback is used only
        // when reading the resources throws.
        try {
            return normalizeNewlines(getMobileText(context, "Login_serverError_exceptionScreenMsg_updated",
                    context.getResources().getString(R.string.login_server_error_exception_screen_msg_updated)));
        } catch (Exception e) {
            return "We are temporarily unable to connect to Example Utility.\n Please try again later.\n Thanks for your patience.";
        }
    }

    public static boolean isPdfRenderOnlyDevice(Context context) {
        try {
            // Build.MODEL is matched by substring. It is checked first against two fixed model
            // prefixes, then against the comma-separated Render_pdf_only_devices mobile text or
            // its default list. Any exception gives false.
            String model = Build.MODEL;
            if (model.contains("SM-G950") || model.contains("SM-G955")) {
                return true;
            }
            String[] devices = getMobileText(context.getApplicationContext(), "Render_pdf_only_devices",
                    "SM-G950,SM-G955,SM-N950U,SM-G892U,SM-G892A").split(",");
            for (String device : devices) {
                if (model.contains(device)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    // Storm date ranges for the account's district, or null when there are none
    public static List getStormDistrictDates(Context context, AccountDetails accountDetails) {
        // The warning data comes from the FPLApplication object set by saveWarningInfo. A
        // non-numeric district is swallowed and also gives null.
        List stormDateRanges = null;
        try {
            WarningInfoUsage warningInfoUsage = ((FPLApplication) context.getApplicationContext()).getWarningInfoUsage();
            if (accountDetails != null && accountDetails.getAccountDistrict() != null) {
                List dateRanges = getStormDateRanges(warningInfoUsage, Integer.parseInt(accountDetails.getAccountDistrict()));
                if (dateRanges != null && dateRanges.isEmpty()) {
                    return stormDateRanges;
                }
                stormDateRanges = dateRanges;
            }
        } catch (Exception ignore) {
        }
        return stormDateRanges;
    }

    // Reads a top-level setting of the current region's mobile URL settings, or of the other region's
    public static String getConfigValue(Context context, String key, String value, boolean otherRegion) {
        // Unlike the navigation readers, key is read at the top level of the settings JSON. With
        // otherRegion set, a Gulf user reads the FPL copy and anyone else the Gulf copy.
        String mobileUrl;
        if (otherRegion) {
            mobileUrl = isCurrentRegion(context, "GULF") ? AppWidePreferences.getMobileUrl(context)
                    : AppWidePreferences.getMobileUrlGulf(context);
        } else {
            mobileUrl = isCurrentRegion(context, "GULF") ? AppWidePreferences.getMobileUrlGulf(context)
                    : AppWidePreferences.getMobileUrl(context);
        }
        JSONObject mJsonObj = null;
        try {
            mJsonObj = new JSONObject(mobileUrl);
        } catch (JSONException e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }
        if (mJsonObj != null) {
            try {
                value = mJsonObj.getString(key);
            } catch (JSONException e) {
                AppLog.logError("JSONException", "JSONException");
            }
        }
        return value;
    }

    // Prefixes relative links with the current region's web host
    public static String prependWebHost(String link) {
        // Any link containing http anywhere counts as absolute. A relative /path becomes the host
        // followed by /path with no slash handling. Null or empty links come back unchanged.
        return link != null && !link.equalsIgnoreCase("") && !link.contains("http") ? getWebLinksHost() + link : link;
    }

    public static String prependWebHostDefault(String link) {
        // Same rule with the FPL host, whatever the stored region.
        return link != null && !link.equalsIgnoreCase("") && !link.contains("http") ? getFplWebLinksHost() + link : link;
    }

    public static String prependWebHostGulf(String link) {
        // Same rule with the Gulf host, whatever the stored region.
        return link != null && !link.equalsIgnoreCase("") && !link.contains("http") ? getGulfWebLinksHost() + link : link;
    }

    // Adds the cid query parameter to the link
    private static String appendCidParam(String link) throws UnsupportedEncodingException, URISyntaxException {
        // Appends cid=fplMobileApp after any existing query with an ampersand, so a query x=1
        // becomes x=1&cid=fplMobileApp and no query gives just cid=fplMobileApp. The
        // multi-argument URI constructor quotes illegal characters again. An invalid link throws
        // URISyntaxException to the caller, which then opens it unchanged.
        URI uri = new URI(link);
        StringBuilder query = new StringBuilder(uri.getQuery() == null ? "" : uri.getQuery());
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(URLEncoder.encode("cid", "UTF-8")).append('=')
                .append(URLEncoder.encode("fplMobileApp", "UTF-8"));
        return String.valueOf(new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), query.toString(),
                uri.getFragment()));
    }

    public static String formatSpacedDate(String strDate) {
        String formattedDate = "";
        try {
            // Full month name, day and year, separated by three spaces each; failures give an
            // empty string.
            Date date = new SimpleDateFormat("MM-dd-yyyy", Locale.US).parse(strDate);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM   dd   yyyy", Locale.US);
            if (date != null) {
                formattedDate = outputFormat.format(date);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return formattedDate;
    }

    private static String getFplWebLinksHost() {
        // Fixed to the FPL settings whatever the stored region; an empty or missing
        // WEB_LINKS_HOST_URL falls back to the FPL base.
        String textUrl = AppWidePreferences.getMobileUrl(FPLApplication.getAppContext());
        String hostUrl = null;
        JSONObject mJsonObj = null;
        try {
            mJsonObj = new JSONObject(textUrl);
        } catch (JSONException e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }
        if (mJsonObj != null) {
            try {
                hostUrl = mJsonObj.getString("WEB_LINKS_HOST_URL");
            } catch (JSONException e) {
                AppLog.logError("JSONException", "JSONException");
            }
        }
        if (hostUrl != null && !hostUrl.equalsIgnoreCase("")) {
            return hostUrl;
        }
        return ServiceUrls.getFplBaseUrl();
    }

    private static String getGulfWebLinksHost() {
        // Fixed to the Gulf settings whatever the stored region; an empty or missing value falls
        // back to the Northwest base.
        String textUrl = AppWidePreferences.getMobileUrlGulf(FPLApplication.getAppContext());
        String hostUrl = null;
        JSONObject mJsonObj = null;
        try {
            mJsonObj = new JSONObject(textUrl);
        } catch (JSONException e) {
            AppLog.logError("AppUtil:" + e.getMessage(), "exception");
        }
        if (mJsonObj != null) {
            try {
                hostUrl = mJsonObj.getString("WEB_LINKS_HOST_URL");
            } catch (JSONException e) {
                AppLog.logError("JSONException", "JSONException");
            }
        }
        if (hostUrl != null && !hostUrl.equalsIgnoreCase("")) {
            return hostUrl;
        }
        return ServiceUrls.getNorthwestBaseUrl();
    }

    /**
     * MM/dd/yyyy in US English; a null date is logged and gives an empty string.
     */
    public static String formatDateUs(Date date) {
        try {
            return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date);
        } catch (Exception e) {
            AppLog.logVerboseWithTag("AppUtill", "convertDateTOStringDate ", e.toString());
            ErrorReporter.setUserData("convertDateTOStringDate", e.toString());
            return "";
        }
    }

    public static void openLinkWithCidAndMessage(Context context, String link, boolean internalUrl, boolean showMessage) {
        // Same flow as openLinkWithCid, but a resolved link opens through openWebLinkWithMessage,
        // where showMessage can add the leave-app message.
        if (!link.contains("cid")) {
            try {
                link = appendCidParam(link);
            } catch (URISyntaxException | UnsupportedEncodingException e) {
                AppLog.logError("AppUtil:" + e.getMessage(), "exception");
            }
        }
        try {
            String finalLink = link;
            com.adobe.marketing.mobile.Identity.appendVisitorInfoForURL(link, response -> openResolvedLinkWithMessage(context, internalUrl, showMessage, finalLink, (String) response));
        } catch (Exception e) {
            openWebLink(context, link, internalUrl, "");
        }
    }

    public static String formatGulfDisplayDate(String strDate) {
        try {
            // The Z is a literal, not a zone, so the time is read in the device's zone and only
            // the date part is shown. Milliseconds must be present, or parsing fails.
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).parse(strDate);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
            return outputFormat.format(Objects.requireNonNull(date));
        } catch (Exception e) {
            AppLog.logVerboseWithTag(TAG, "convertISODateToStringDate ", e.toString());
            ErrorReporter.setUserData("convertISODateToStringDate", e.toString());
            return "";
        }
    }

    public static String formatIsoMillisToDisplay(String strDate) {
        try {
            // Same as formatGulfDisplayDate but does not need the Z, which parse would ignore as
            // trailing text anyway.
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH).parse(strDate);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
            return outputFormat.format(Objects.requireNonNull(date));
        } catch (Exception e) {
            AppLog.logVerboseWithTag(TAG, "convertISODateToStringDate ", e.toString());
            ErrorReporter.setUserData("convertISODateToStringDate", e.toString());
            return "";
        }
    }

    // Opens the link in the in-app browser, or asks before leaving the app
    private static void openWebLink(Context context, String url, boolean internalUrl, String accountDetails) {
        AppLog.logError("openWebLinkInBrowser", "OpenWebLinkInBrowser::" + internalUrl + "::" + url);
        try {
            String host = getWebLinksHostForCurrentRegion();
            String title = host.contains("northwest") ? host.replaceAll("https://", "")
                    : host.replaceAll("https://", "").replaceAll("/", "");
            if (internalUrl) {
                Intent intent = new Intent(context, InternalWebActivity.class);
                intent.putExtra("INCOMING_URL", url);
                intent.putExtra("INCOMING_URL_TITLE", title);
                // accountDetails is passed straight through as a string extra;
                // openLinkWithCidAndTitle puts a page title here.
                intent.putExtra("ACCOUNT_DETAILS", accountDetails);
                context.startActivity(intent);
            } else {
                ShowCustomDialogExitApp(context, url, "", false);
            }
        } catch (Exception ignore) {
        }
    }

    private static void openWebLinkWithMessage(Context context, String url, boolean internalUrl, boolean showMessage) {
        AppLog.logError("openWebLinkInBrowser", "OpenWebLinkInBrowser::" + internalUrl + "::" + url);
        try {
            // Strips every slash from the title whatever the host, unlike openWebLink. Outside the
            // app, the dialog body comes from the AppCommon_alertMsg_leaveFPLMessageForPassword
            // mobile text when showMessage is set.
            String title = getWebLinksHostForCurrentRegion().replaceAll("https://", "").replaceAll("/", "");
            if (internalUrl) {
                Intent intent = new Intent(context, InternalWebActivity.class);
                intent.putExtra("INCOMING_URL", url);
                intent.putExtra("INCOMING_URL_TITLE", title);
                intent.putExtra("ACCOUNT_DETAILS", "");
                context.startActivity(intent);
            } else {
                ShowCustomDialogExitApp(context, url, "AppCommon_alertMsg_leaveFPLMessageForPassword", showMessage);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Alias of getTextVersion; savePreloadFpl compares against it.
     */
    public static String getCurrentTextVersion(Context context) {
        return getTextVersion(context);
    }

    // Switches the region, then opens the link in the in-app browser or asks before leaving the app
    private static void openInBrowserWithRegionSwitch(Activity activity, String url, boolean internalUrl) {
        AppLog.logError("openWebLinkInBrowser", "OpenWebLinkInBrowser::" + internalUrl + "::" + url);
        try {
            // The title is taken before toggleRegion, so it names the host of the region in effect
            // before the switch. The stored region is already switched by the time the browser or
            // dialog opens.
            String host = getWebLinksHostForCurrentRegion();
            String title = host.contains("northwest") ? host.replaceAll("https://", "")
                    : host.replaceAll("https://", "").replaceAll("/", "");
            toggleRegion(activity);
            if (internalUrl) {
                Intent intent = new Intent(activity, InternalWebActivity.class);
                intent.putExtra("INCOMING_URL", url);
                intent.putExtra("INCOMING_URL_TITLE", title);
                intent.putExtra("ACCOUNT_DETAILS", "");
                intent.putExtra("REGION_SWITCH", true);
                activity.startActivity(intent);
            } else {
                ShowCustomDialogExitApp(activity, url, "", false);
            }
        } catch (Exception ignore) {
        }
    }

    public static String formatIsoDayToMonthDay(String strDate) {
        try {
            // Converts yyyy-MM-dd to MMM dd without the year, so a month 03 day 05 value becomes
            // Mar 05; failures give an empty string.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd", Locale.US);
            Date date = inputFormat.parse(strDate);
            return outputFormat.format(Objects.requireNonNull(date));
        } catch (Exception e) {
            AppLog.logVerboseWithTag(TAG, "convertStringDateTOMMMddYYYY ", e.toString());
            ErrorReporter.setUserData("convertStringDateTOMMMddYYYY", e.toString());
            return "";
        }
    }
}
