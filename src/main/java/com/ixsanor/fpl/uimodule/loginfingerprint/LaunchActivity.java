/*
 * Runs the splash step of the app. It resets launch-time preferences and sends rooted devices to
 * an error screen. When online, it asks Adobe Target for a login banner and, after a short delay,
 * fetches preload warnings and AEM content. The preload callbacks pass their LoginWarning through
 * forwardNonSecureResult into processNonSecureService, which merges any banner the Target callback
 * has already stored, checks for a forced update, and then routes to an exception screen, the
 * walkthrough, login or event mode. Offline launches skip the network calls and go straight to
 * launchLoginScreen; the activity finishes itself after every route except the force-update
 * dialog.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

import app.preload.AemHeadController;
import app.preload.PreloadController;
import app.res.AnimResources;
import app.res.LayoutIds;
import app.res.ResourceIds2;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.adobe.marketing.mobile.target.TargetParameters;
import com.adobe.marketing.mobile.target.TargetRequest;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.network.AemCallback;
import com.ixsanor.fpl.network.AemHeadCallback;
import com.ixsanor.fpl.network.PreloadCallback;
import com.ixsanor.fpl.network.responsepojos.LoginWarning;
import com.ixsanor.fpl.uimodule.loginfingerprint.eventmode.EventModeHome;
import com.ixsanor.fpl.uimodule.walkthrough.WalkThroughLandingActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.OnClearFromRecentService;

import consent.TargetRequestManager;

import app.mapdata.CountyFileSetup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * launch activity -  This the beginning of the application.
 */

@SuppressLint("CustomSplashScreen")
public class LaunchActivity extends AppCompatActivity {
    final boolean firstTimeUser = false;
    /**
     * Set by the Target callback only when it returned non-empty content; processNonSecureService
     * merges infoLoginBanner into the warning only while this is true.
     */
    private boolean targetDataReceived = false;
    /**
     * Set once the Target callback has run, with or without content, and passed to every next
     * screen as LOGIN_BANNER_TARGET_CALLED.
     */
    private boolean targetCalled = false;
    /**
     * Banner parsed from the Target offer; read only when targetDataReceived is true.
     */
    private LoginWarning.InfoLoginBanner infoLoginBanner;
    /**
     * Launch intent extras, kept only when the intent carries PUSH_NOTIFICATION_SCREEN; null
     * otherwise, and not passed on the offline path.
     */
    private Bundle extras = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.launchLayout);

        //Configure the App dynamics agent
        try {
            // Failures are logged and swallowed so monitoring setup cannot stop the launch.
            FPLApplication fplapp = (FPLApplication) getApplicationContext();
            fplapp.logAppDynamics();
        } catch (Exception excep) {
            AppLog.logException(excep);
        }

        //Reset the background logout flag on a fresh launch
        if (((FPLApplication) this.getApplication()).isLoggedOutBackground) {
            ((FPLApplication) this.getApplication()).isLoggedOutBackground = false;
        }

        ((FPLApplication) this.getApplication()).isAppAlreadyLaunched = true;
        // Clears per-session state so values from a previous run do not carry into this launch.
        AppWidePreferences.setFullLoginCalled(this, false);
        AppWidePreferences.setPreloadUserType(this, "");
        CountyFileSetup.checkAndUpdateCounties(LaunchActivity.this);
        AppWidePreferences.setLastUsageTime(getApplicationContext(), 0L);

        // A pending fingerprint reset is consumed once: the reset flag is cleared and fingerprint
        // login is switched back on.
        if (AppWidePreferences.getFingerprintReset(getApplicationContext())) {
            AppWidePreferences.setFingerprintReset(getApplicationContext(), false);
            AppWidePreferences.setFingerprint(getApplicationContext(), true);
        }

        // Rooted devices never reach the network calls or the login flow.
        if (AppUtil.isDeviceRooted()) {
            startMaintainErrorAllErrors();
        } else {
            if (getIntent().hasExtra("PUSH_NOTIFICATION_SCREEN")) {
                Bundle bundle = getIntent().getExtras();
                extras = bundle;
            }

            // Target is asked first; preload and AEM start 500 ms later, giving the Target
            // callback a head start before processNonSecureService checks targetDataReceived.
            if (isOnline()) {
                getWarningFromTarget();

                //Start the preload and AEM calls shortly after launch
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    callNonSecureService(extras);
                    callAEMService();
                }, 500);
            } else {
                // Offline, the login routing starts after 1000 ms with no warning, offline mode on
                // and no push extras.
                new Handler(Looper.getMainLooper()).postDelayed(() -> launchLoginScreen(null, true, null), 1000);
            }
            // A failure to start the service is ignored so the launch continues.
            try {
                startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * True only when an active network exists and is connected or connecting; any exception, such
     * as a null service, counts as offline.
     */
    private boolean isOnline() {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            connected = (activeNetwork != null) && activeNetwork.isConnectedOrConnecting();
        } catch (Exception ignored) {
        }
        return connected;
    }

    /**
     * Sends an AEM HEAD request first. A successful HEAD stores its last-modified info; when that
     * info is null the full content is fetched with a GET, otherwise only an event is logged. A
     * failed HEAD clears the stored date to an empty string and always falls back to a GET. Each
     * GET success saves the report through AppUtil.saveText; failures are only logged.
     */
    private void callAEMService() {
        AemHeadController aemHeadController = new AemHeadController(this, new AemHeadCallback() {
            @Override
            public void aemHeadSuccess(JSONObject aemReport, String aemInfo) {
                //save the last updated date
                AppWidePreferences.setAemUpdatedDate(LaunchActivity.this, aemInfo);
                AppLog.logDebug("AEM", "AEM HEAD success");
                AnswerWrapper.CustomEventCommon("AEM_HEAD_CALL_SUCCESS");
                if (aemInfo == null) {
                    //call aem get
                    AemHeadController aemController =
                            new AemHeadController(LaunchActivity.this, null, new AemCallback() {
                                @Override
                                public void aemSuccess(JSONObject aemReport) {
                                    AnswerWrapper.CustomEventCommon("AEM_GET_CALL_SUCCESS");
                                    AppUtil.saveText(LaunchActivity.this, aemReport);
                                }

                                @Override
                                public void aemFailed(VolleyError volleyError) {
                                    AnswerWrapper.CustomEventCommon("AEM_GET_CALL_FAILURE");
                                    AppLog.logDebug("TEST", "AEM failed");
                                }
                            });
                    aemController.requestAem();
                } else {
                    AnswerWrapper.CustomEventCommon("AEM_LAST_MODIFIED_DATE", "LastModifiedDate", aemInfo);
                }
            }

            @Override
            public void aemHeadFailed(VolleyError volleyError) {
                AppWidePreferences.setAemUpdatedDate(LaunchActivity.this, "");
                AppLog.logDebug("AEM", "AEM HEAD failed");
                AnswerWrapper.CustomEventCommon("AEM_HEAD_CALL_FAILURE");
                AemHeadController aemController =
                        new AemHeadController(LaunchActivity.this, null, new AemCallback() {
                            @Override
                            public void aemSuccess(JSONObject aemReport) {
                                AnswerWrapper.CustomEventCommon("AEM_GET_CALL_SUCCESS");
                                AppUtil.saveText(LaunchActivity.this, aemReport);
                            }

                            @Override
                            public void aemFailed(VolleyError volleyError) {
                                AnswerWrapper.CustomEventCommon("AEM_GET_CALL_FAILURE");
                                AppLog.logDebug("AEM", "AEM failed");
                            }
                        });
                aemController.requestAem();
            }
        }, new AemCallback() {
            @Override
            public void aemSuccess(JSONObject aemReport) {
                AnswerWrapper.CustomEventCommon("AEM_GET_CALL_SUCCESS");
                AppUtil.saveText(LaunchActivity.this, aemReport);
            }

            @Override
            public void aemFailed(VolleyError volleyError) {
                AnswerWrapper.CustomEventCommon("AEM_GET_CALL_FAILURE");
                AppLog.logDebug("AEM", "AEM Failed");
            }
        });
        aemHeadController.requestAemHead();
    }

    /**
     * Derives the account type from the stored user id, saves it, then runs preload for that type.
     * On success a GULF type, in any letter case, reads the Gulf report and any other type reads
     * the FPL report; a null report leaves an empty LoginWarning. On failure an empty LoginWarning
     * is forwarded with offline mode on instead of stopping the launch.
     */
    private void callNonSecureService(Bundle extras) {
        String aid1 = AESHelper.getUserID(getApplicationContext());
        final String finalUserType = AppUtil.getUserAccountType(aid1, this);
        AppWidePreferences.setUserType(this, finalUserType);
        PreloadController preloadController = new PreloadController(this, new PreloadCallback() {
            @Override
            public void preloadSuccess(JSONObject fplReport, JSONObject gulfReport) {
                Gson gson = new Gson();
                LoginWarning loginWarning = new LoginWarning();
                if (finalUserType.equalsIgnoreCase("GULF")) {
                    if (gulfReport != null) {
                        loginWarning = gson.fromJson(gulfReport.toString(), LoginWarning.class);
                    }
                } else {
                    if (fplReport != null) {
                        loginWarning = gson.fromJson(fplReport.toString(), LoginWarning.class);
                    }
                }
                forwardNonSecureResult(LaunchActivity.this, loginWarning, false, extras);
            }

            @Override
            public void preloadFailed(VolleyError volleyError) {
                LoginWarning loginWarning = new LoginWarning();
                forwardNonSecureResult(LaunchActivity.this, loginWarning, true, extras);
            }
        }, true);
        preloadController.executePreload(finalUserType);
    }

    /**
     * Builds Target parameters with the environment and a network type: a metered active network
     * is sent as CELLULAR, any other as WIFI. It then requests content for the target-login-banner
     * location and calls trackLocation for the same location; the content arrives later in the
     * callback built by getTargetRequests.
     */
    private void getWarningFromTarget() {
        Map<String, String> targetParameters = new HashMap<>();

        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean defaultState = connectivityManager.isActiveNetworkMetered();

        String selectedFlavor = "PROD";
        AppLog.logVerbose("flavor", "flavor is " + selectedFlavor);

        targetParameters.put("MOBILEAPPENV", selectedFlavor);

        if (defaultState) {
            targetParameters.put("NETWORKTYPE", "CELLULAR");
        } else {
            targetParameters.put("NETWORKTYPE", "WIFI");
        }

        TargetParameters targetData = new TargetParameters.Builder().parameters(targetParameters).build();

        List<TargetRequest> targetRequestsArrayList = getTargetRequests(targetData, "");

        TargetRequestManager.retrieveLocationContent(targetRequestsArrayList, targetData);

        TargetRequestManager.trackLocation("target-login-banner", targetData);
    }

    /**
     * Wraps one request for target-login-banner with warningText as its default content; nothing
     * in this class waits for the callback, it only sets flags that are read later.
     */
    private List<TargetRequest> getTargetRequests(TargetParameters targetData, String warningText) {
        TargetRequest targetRequest = new TargetRequest(
                "target-login-banner",
                targetData,
                warningText,
                content -> {
                    // Non-empty content is parsed as the banner and flagged as received, and
                    // targetCalled is set either way; an empty string gives targetCalled true but
                    // targetDataReceived false.
                    String offers = (String) content;
                    Gson gson = new Gson();
                    if (!offers.isEmpty()) {
                        AnswerWrapper.CustomEvent("ADOBE_TARGET_BANNER_RECEIVED");
                        infoLoginBanner = gson.fromJson(offers, LoginWarning.InfoLoginBanner.class);
                        targetDataReceived = true;
                    }
                    targetCalled = true;
                }
        );
        List<TargetRequest> targetRequestList = new ArrayList<>();
        targetRequestList.add(targetRequest);
        return targetRequestList;
    }

    /**
     * Returns true, after showing the update dialog, when the warning carries a non-empty list of
     * supported version codes that lacks this build's code. With a null warning, the version data
     * cached on the application is parsed instead. Example: list [120, 121] and version code 119
     * give true; an empty or absent list gives false.
     */
    private boolean checkForForceUpdate(LoginWarning loginWarning) {
        boolean isUpdateAvailable = false;
        if (loginWarning == null) {
            String preloadString = ((FPLApplication) LaunchActivity.this.getApplication()).getAndroidVersion();
            Gson gson = new Gson();
            loginWarning = gson.fromJson(preloadString, LoginWarning.class);
        }

        // Exceptions here are ignored; because isUpdateAvailable is set before the popup is shown,
        // a failure while showing it still returns true.
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            int versionCode;
            // API 28 and later report a long version code, which is narrowed to int for the
            // comparison.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = (int) pInfo.getLongVersionCode();
            } else {
                versionCode = pInfo.versionCode;
            }

            if (loginWarning != null && loginWarning.getAndroidVersionsList() != null &&
                    !loginWarning.getAndroidVersionsList().isEmpty()
                    && !loginWarning.getAndroidVersionsList().contains(versionCode)) {
                isUpdateAvailable = true;
                updateVersionPopup();
            }
        } catch (Exception ignored) {
        }
        return isUpdateAvailable;
    }

    /**
     * Builds a dialog with no close icon whose button opens the store page from the playStore_link
     * mobile text, falling back to a built-in address; if no app can open it, the tap does
     * nothing.
     */
    private void updateVersionPopup() {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();

        customDialogFragment.setTitle(this.getResources().getString(ResourceIds2.forceUpdateTitle));
        customDialogFragment.setButtonText(this.getResources().getString(ResourceIds2.forceUpdateButton));
        customDialogFragment.setShowCloseIcon(false);
        customDialogFragment.setUseCustomListener(true);
        customDialogFragment.setCustomDialogFragmentListener(dialog -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(AppUtil.getMobileText(LaunchActivity.this.getApplicationContext(),
                        "playStore_link", "https://play.google.com/store/apps/details?id=com.example.utility")));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        });
        customDialogFragment.setBody(this.getResources().getString(ResourceIds2.forceUpdateMessage));
        // Adding a fragment to a finishing or destroyed activity can fail, so the dialog is added
        // only while the activity is alive.
        if (!this.isFinishing() && !this.isDestroyed()) {
            this.getSupportFragmentManager().beginTransaction().add(customDialogFragment, "alert").commit();
        }
    }

    /**
     * Routes to one of three screens. When the walkthrough preference is false, the walkthrough
     * opens with only the warning and targetCalled. Otherwise, outside storm mode, LoginActivity
     * gets the warning, offline flag and any saved push extras; in storm mode, EventModeHome gets
     * the same flags but reads push data from the current intent's PUSH_MESSAGE and MESSAGE_KEY
     * instead of the saved bundle.
     */
    private void launchLoginScreen(LoginWarning loginWarning, boolean launchOfflineMode, Bundle extras) {
        //Show the walkthrough if it has not been shown yet
        boolean launchForFirstRun = AppWidePreferences.getFirstTimeLaunchWalkthrough(this);
        if (!launchForFirstRun) {
            Intent walkthroughLandingActivity = new Intent(LaunchActivity.this, WalkThroughLandingActivity.class);
            walkthroughLandingActivity.putExtra("WARNINGLOGINDATA", loginWarning);
            walkthroughLandingActivity.putExtra("LOGIN_BANNER_TARGET_CALLED", targetCalled);
            startActivity(walkthroughLandingActivity);
            overridePendingTransition(AnimResources.enterAnim, AnimResources.exitAnim);
        } else {
            //Normal-Non-Storm mode case
            if (!AppUtil.isStormMode(getApplicationContext())) {
                Intent login = new Intent(this, LoginActivity.class);
                login.putExtra("WARNINGLOGINDATA", loginWarning);
                login.putExtra("OFFLINELAUNCH", launchOfflineMode);
                login.putExtra("LAUNCHACTIVITY", true);
                login.putExtra("LOGIN_BANNER_TARGET_CALLED", targetCalled);
                // Push fields are copied only when extras were saved in onCreate; missing keys are
                // passed on as null.
                if (extras != null) {
                    String messageId = extras.getString("MESSAGE_ID");
                    String trackingCode = extras.getString("TRACKING_CODE");
                    String deliveryId = extras.getString("DELIVERY_ID");
                    String messageKey = extras.getString("MESSAGE_KEY");
                    String acctNum = extras.getString("ACCOUNT_DETAILS_NUMBER");
                    login.putExtra("TRACKING_CODE", trackingCode);
                    login.putExtra("MESSAGE_ID", messageId);
                    login.putExtra("DELIVERY_ID", deliveryId);
                    login.putExtra("MESSAGE_KEY", messageKey);
                    login.putExtra("ACCOUNT_DETAILS_NUMBER", acctNum);
                    login.putExtra("PUSH_NOTIFICATION_SCREEN", true);
                }
                startActivity(login);
            } else {
                //Event mode case
                Intent launchEventMode = new Intent(getApplicationContext(), EventModeHome.class);
                if (getIntent().hasExtra("PUSH_MESSAGE")) {
                    String pushMessageType = getIntent().getStringExtra("PUSH_MESSAGE");
                    launchEventMode.putExtra("PUSH_MESSAGE", pushMessageType);
                    if (getIntent().hasExtra("MESSAGE_KEY")) {
                        launchEventMode.putExtra("MESSAGE_KEY", getIntent().getStringExtra("MESSAGE_KEY"));
                    }
                    launchEventMode.putExtra("PUSH_NOTIFICATION_SCREEN", true);
                }
                launchEventMode.putExtra("LOGIN_BANNER_TARGET_CALLED", targetCalled);
                launchEventMode.putExtra("WARNINGLOGINDATA", loginWarning);
                launchEventMode.putExtra("OFFLINELAUNCH", launchOfflineMode);
                launchEventMode.putExtra("LAUNCHACTIVITY", true);
                startActivity(launchEventMode);
            }
        }
        // Finishing removes the splash screen from the back stack.
        LaunchActivity.this.finish();
    }

    /**
     * Static hand-off the preload callbacks use to return the result to the given activity
     * instance.
     */
    static void forwardNonSecureResult(LaunchActivity launchActivity, LoginWarning loginWarning,
                                       boolean launchOfflineMode, Bundle extras) {
        launchActivity.processNonSecureService(loginWarning, launchOfflineMode, extras);

    }
    /**
     * The order matters. The Target banner is merged first so it travels with the warning. A
     * forced update then stops here with the dialog left showing. Only after that is the user
     * routed: a non-empty exception message list goes to LaunchException, and anything else goes
     * to launchLoginScreen.
     */
    private void processNonSecureService(LoginWarning loginWarning, boolean launchOfflineMode, Bundle extras) {

        if (targetDataReceived) {
            loginWarning.setInfoLoginBanner(infoLoginBanner);
        }

        if (checkForForceUpdate(loginWarning)) {
            return;
        }
        if (AppUtil.isStormMode(getApplicationContext())) {
            logEventModeStatus();
        }
        if (loginWarning != null && loginWarning.getExceptionMsgInfo() != null &&
                !loginWarning.getExceptionMsgInfo().isEmpty()) {
            Intent loginException = new Intent(LaunchActivity.this, LaunchException.class);
            loginException.putExtra("WARNINGLOGINDATA", loginWarning);
            startActivity(loginException);
            overridePendingTransition(AnimResources.enterAnim, AnimResources.exitAnim);
            LaunchActivity.this.finish();
        } else {
            launchLoginScreen(loginWarning, launchOfflineMode, extras);
        }
    }

    /**
     * Records the event-mode flag in analytics and event logging.
     */
    private void logEventModeStatus() {
        //Track preload
        AnalyticsTracker.trackSingleParam("app.flags", "app.flag.type", "Event Mode", false);
        AnswerWrapper.CustomEvent("EVENT_MODE_PRELOAD_TRUE");
    }

    /**
     * Finishing here means the splash screen cannot be returned to from the error screen.
     */
    private void startMaintainErrorAllErrors() {
        Intent homeIntent = new Intent(this, LoginException.class);
        homeIntent.putExtra("TOTALACCOUNTS", 3);
        startActivity(homeIntent);
        finish();
    }
}
