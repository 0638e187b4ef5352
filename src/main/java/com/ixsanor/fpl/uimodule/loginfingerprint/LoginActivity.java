/*
 * Runs the sign-in screen: onCreate prepares fingerprint and keystore objects, builds the form,
 * reads launch extras and fetches preload warning data. Manual login (doValidation) and
 * fingerprint login (authenticated) both fetch a migration toggle while none is cached, store it
 * in migrationToggle, then run the smart-login request. On success the territory list decides
 * whether a region is picked first; callPreloadBatchService and callLoginService then run the
 * account login, whose result passes through loginSuccessScenario, fingerprint or push dialogs and
 * loginExit to a home or exception screen. A stored error count picks the banner or dialog shown
 * after failures. Fields such as answerNormalLogin, loginWarningData and responseLoginData carry
 * state between asynchronous callbacks.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

import res.R;

import app.preload.PreloadController;

import app.reports.LoginRequest;
import reports.SmartLoginRequest;

import app.mapdata.BradeNorUtils;

import push.PushNotificationHelper;
import push.PushOfferDialog;

import app.alert.BlueSkyAlertFragment;

import consent.TargetRequestManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.adobe.marketing.mobile.target.TargetParameters;
import com.adobe.marketing.mobile.target.TargetRequest;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.CustomDialogExitAppFragment;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.customviews.CustomResetDialogFragment;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.AccountSummaryCallback;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.PreloadCallback;
import com.ixsanor.fpl.network.SmartLoginCallback;
import com.ixsanor.fpl.network.VolleyRequestManager;
import com.ixsanor.fpl.network.responsepojos.LoginWarning;
import com.ixsanor.fpl.network.responsepojos.ResponseCloudLogin;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.services.CCINServiceGulf;
import com.ixsanor.fpl.services.DashboardEnergyAnalyzerService;
import com.ixsanor.fpl.services.DashboardService;
import com.ixsanor.fpl.uimodule.home.activity.FeedBackWebView;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.uimodule.loginfingerprint.eventmode.EventModeHome;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AutoEnrollStore;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;
import com.ixsanor.fpl.websession.InternalWebActivity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONObject;

/**
 * Acts as the listener for both fingerprint dialogs: authenticated receives results from the
 * fingerprint prompt, and errFingerPrintPopup is the callback of the error dialog created in
 * processAfterSuccessfulAuthentication; both feed back into the login flow below.
 */
public class LoginActivity extends BaseActivity implements FingerprintAuthenticationDialogFragment.AuthenticatedFingerPrint,
        FingerPrintErrorDialogFragment.ErrorFingerPrintPopUp {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private static final String ERROR = "error";
    private static final String NETWORK_CONNECTION = "NetworkConnection";
    private static final String LOGIN_TAG = "LOGIN";
    private static final String LOGIN_ATTEMPT_FOUR = "login_attemptFour";
    private static final String LOGIN_OK = "login_ok";
    private static final String LOGIN_ATTEMPT_FOUR_TITLE = "login_attemptfour_title";
    private static final String LOGIN_TYPE_TOUCH = "Touch";
    private static final String LOGIN_SERVICE_ERROR = "LoginIn Service Error ";
    private static final String WELCOME_TEXT_TAG = "welcome_text";
    /**
     * Login type of the current attempt: "Manual" from doValidation or LOGIN_TYPE_TOUCH from
     * handleFingerprintSignIn. callLoginService reads it to decide whether the password comes from
     * storage, showErrorDialogForFingerprintLogin uses it to stop a touch login whose fingerprint
     * was turned off, and it is sent with the login analytics events.
     */
    private String answerNormalLogin = "Manual";
    /**
     * The cipher, keyguard, key generator, keystore and fingerprint objects are assigned only in
     * loadApisForFingerPrint, which onCreate calls only when fingerprint hardware is detected.
     * Without hardware they stay null, and hasEnrolledFingerprints then logs the resulting
     * exceptions and returns false.
     */
    Cipher mCipher;
    KeyguardManager mKeyguardManager;
    KeyGenerator mKeyGenerator;
    KeyStore mKeyStore;
    FingerprintManager mFingerprintManager;
    /**
     * Created on the first call to showDeveloperOptionsDialog and kept, so later calls find it
     * non-null and add no second dialog.
     */
    CustomDialogFragment developerOptions;
    /**
     * Region picked on the territory selection view, "FPL" or "GULF"; showTerritorySelection
     * resets it to null, so Continue shows the error banner until a region is tapped.
     */
    private String currentSelectedUserType;
    /**
     * Container whose visibility and height are watched in initializeUI so the error banner can be
     * shown again when the warning area changes.
     */
    private ViewGroup alertLayout;
    /**
     * Error banner filled by showErrorBanner; it is hidden as INVISIBLE on the login form and as
     * GONE on the region view, so the form keeps its space while the region view collapses it.
     */
    private View errorLayout;
    /**
     * Set from the OFFLINELAUNCH extra, cleared when a preload succeeds and set again when a
     * preload fails.
     */
    boolean enterOffline = true;
    /**
     * Cached migration toggle passed to the smart login. Empty means not fetched, so the next
     * login calls callMigrationToggleService first; any failure of that call leaves it empty, so a
     * later attempt fetches it again.
     */
    private String migrationToggle = "";
    /**
     * Account login result kept by processAfterSuccessfulAuthentication so later dialog callbacks
     * (opt-in, fingerprint error, push offer, push info) and startCCINLogging can continue with
     * it.
     */
    private ResponseLoginData responseLoginData;

    /**
     * True only after onPause found another package on top; onResume then refreshes the warning
     * data and clears it.
     */
    private boolean wasPaused = false;
    /**
     * Filled from the package info in displayVersionAndCopyRight and sent with login analytics; it
     * stays empty if that lookup fails.
     */
    private String versionName = "";

    /**
     * Gate for the connectivity receiver: a broadcast is acted on only while this is true, and the
     * receiver sets it back to true after each broadcast.
     */
    boolean avoidRegister = true;

    // differentiates login vs region switch
    boolean isRegionSwitched = false;

    // region switch after logout
    boolean regionSwitchedAfterLogout = false;

    // user not in master list
    boolean userNotFoundInMasterList = false;

    /**
     * Warning data from the launch extras or from the latest preload; callPreloadBatchService
     * checks it when deciding whether the preload can be skipped.
     */
    private LoginWarning loginWarningData;
    private TextInputEditText usernameEditText;
    private TextInputEditText passwordEditText;
    private LinearLayout touchIdLayout;

    /**
     * Progress dialog of the current attempt; each login stage replaces it with a new instance,
     * and the request callbacks dismiss whichever instance the field holds when they fire.
     */
    CustomProgressDialog loginCustomProgressDialog=null;

    /**
     * Order matters here: fingerprint objects are loaded before the UI, alertLayout is found
     * before initializeUI reads its size, and REGION_SWITCH is read before setUIComponents chooses
     * the username to prefill and before processNonSecureServiceData decides which warning source
     * to use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FPLApplication fplApplication = ((FPLApplication) getApplicationContext());
        // Resets application-wide state for a fresh login: the restarted flag and the list of
        // enrolled accounts.
        fplApplication.setAppRestarted(false);
        fplApplication.clearEnrolledAccountList();

        setContentView(R.layout.activity_home_new_design);
        if (LoginUtil.isFingerprintHardwareDetected(this)) {
            loadApisForFingerPrint();
        }
        alertLayout = findViewById(R.id.content_frame);
        initializeUI();
        // Both timestamps are zeroed; a region-switch time of 0 makes onResume treat a pending
        // region switch as expired.
        AppWidePreferences.setLastUsageTime(getApplicationContext(), 0);
        AppWidePreferences.setRegionSwitchTime(getApplicationContext(), 0);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isRegionSwitched = bundle.getBoolean("REGION_SWITCH");
        }
        setUIComponents();
        AnswerWrapper.setContentView("Login View", "FPLMLOGIN", "fplmobile-login");
        AnalyticsTracker.trackEventOnce("Login View", null);
        displayVersionAndCopyRight();

        processNonSecureServiceData();
        // The back button is wired only outside storm mode, and handleBackButton hides it right
        // after wiring it.
        if (!AppUtil.isStormMode(getApplicationContext())) {
            handleBackButton();
        }

        // Connectivity changes drive the network banner through mMessageReceiver. A registration
        // error is only logged, and onDestroy wraps its unregister the same way, so a failed
        // registration does not crash teardown.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            registerReceiver(mMessageReceiver, filter);
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
        // Shows a blue-sky message from the launch extras or, when there is none, runs the version
        // and developer-options checks.
        showPopupsOverLogin();
        // The blue-sky service helper is started only when a network is connected or connecting.
        if (isOnline()) {
            BradeNorUtils.startBlueSkyServiceIfNeeded(this);
        }
    }

    /**
     * Unregisters the receiver registered in onCreate; exceptions, such as those after a failed
     * registration, are only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(mMessageReceiver);
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    /**
     * Shows the update dialog when the launch warning lists supported version codes and the
     * installed code is not among them. Example: a list of 410 and 411 with installed code 409
     * shows the dialog; a null or empty list shows nothing. Runs only for launches carrying
     * LAUNCHACTIVITY, and any exception, including a missing package, is logged.
     */
    private void handleProductionEnvironment() {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (getIntent().hasExtra("LAUNCHACTIVITY")) {
                    LoginWarning loginWarning = bundle.getParcelable("WARNINGLOGINDATA");
                    int versionCode = getCurrentVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0));
                    if (loginWarning != null && loginWarning.getAndroidVersionsList() != null && !loginWarning.getAndroidVersionsList().isEmpty()
                            && !loginWarning.getAndroidVersionsList().contains(versionCode)) {
                        updateVersionPopup();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * On API 28 and later the long version code is narrowed to int, keeping its lower 32 bits;
     * older releases read the int field directly.
     */
    private int getCurrentVersionCode(final PackageInfo info) {
        final int versionCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            versionCode = (int) info.getLongVersionCode();
        } else {
            versionCode = info.versionCode;
        }
        return versionCode;
    }

    /**
     * A blue-sky message from the launch warning takes precedence: when one is reported,
     * handleDeveloperOptions is skipped, which also skips the version check and the touch-ID setup
     * it triggers.
     */
    private void showPopupsOverLogin() {
        boolean isLoginWarningShown = false;
        if (getIntent().hasExtra("LAUNCHACTIVITY")) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                LoginWarning loginWarning = bundle.getParcelable("WARNINGLOGINDATA");
                isLoginWarningShown = AppUtil.hasBlueSkyMessage(this, loginWarning);
            }
        }
        if (!isLoginWarningShown) {// show developer popup only if there is no blue sky message
            handleDeveloperOptions();
        }
    }

    /**
     * Runs the version check first, then gates the touch-ID setup behind the developer-options
     * acknowledgement: with developer options on (setting 1) and not yet acknowledged, the
     * dialog's OK handler runs handleTouchIDLayout instead of this method.
     */
    private void handleDeveloperOptions() {
        handleProductionEnvironment();
        if (getAdbDevSetting() == 1) { // developer options are on
            if (!AppWidePreferences.isDeveloperOptionsAcknowledged(getApplicationContext())) {
                showDeveloperOptionsDialog();
            } else {
                handleTouchIDLayout();
            }
        } else {
            handleTouchIDLayout();
        }
    }

    /**
     * Shows the touch-ID entry only when hardware exists, fingerprints are enrolled behind a
     * secure keyguard, and the saved user has fingerprint enabled for their account type. Missing
     * enrolments also clear the stored fingerprint flag through disableTouchID.
     */
    private void handleTouchIDLayout() {
        if (!LoginUtil.isFingerprintHardwareDetected(this)) {
            return;
        }
        if (!hasEnrolledFingerprints()) {
            disableTouchID();
            return;
        }
        String saveUserName = AESHelper.getUserID(this);
        String userType = AppUtil.getUserAccountType(saveUserName, this);
        boolean isCurUserFingerPrintEanbled = AppUtil.isFingerprintEnabled(this, saveUserName, userType);
        if(isCurUserFingerPrintEanbled){
            enableTouchID();
        } else                 {
            disableTouchID();
        }
    }

    /**
     * Returns false when the keyguard is not secure. If that check itself throws, the exception is
     * logged and the answer comes from the fingerprint manager alone, whose failures also give
     * false.
     */
    private boolean hasEnrolledFingerprints() {
        try {
            if (!mKeyguardManager.isKeyguardSecure()) {
                return false;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        try {
            return mFingerprintManager.hasEnrolledFingerprints();
        } catch (Exception e) {
            AppLog.logException(e);
            return false;
        }
    }

    /**
     * Gets each crypto and fingerprint service from FingerprintModule for later key creation and
     * the fingerprint prompt.
     */
    private void loadApisForFingerPrint() {
        mKeyguardManager = FingerprintModule.providesKeyguardManager(this);
        mFingerprintManager = FingerprintModule.providesFingerprintManager(this);
        mKeyStore = FingerprintModule.providesKeystore();
        mKeyGenerator = FingerprintModule.providesKeyGenerator();
        mCipher = FingerprintModule.providesCipher();
    }

    /**
     * Reads the development-settings switch with a default of 0, so a missing value or an
     * exception counts as off.
     */
    private int getAdbDevSetting() {
        int dev = 0;
        try {
            dev = Settings.Secure.getInt(getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
        return dev;
    }

    /**
     * Builds the dialog once, with labels from the "home" set falling back to resources. Its OK
     * handler stores the acknowledgement, so later launches skip the dialog, then continues with
     * the touch-ID setup. The add is skipped on a finishing or destroyed activity, but the field
     * is still set, so no later call adds it.
     */
    private void showDeveloperOptionsDialog() {
        if (developerOptions == null) {
            developerOptions = new CustomDialogFragment();
            developerOptions.setTitle(AppUtil.getLabel(FPLApplication.getAppContext(), "home", "developer_options_title", getResources().getString(R.string.aem_developer_options_title)));
            developerOptions.setButtonText(getResources().getString(R.string.btn_ok));
            developerOptions.setUseCustomListener(Boolean.TRUE);
            developerOptions.setCustomDialogFragmentListener(dialog -> {
                        dialog.dismiss();
                        AppWidePreferences.setDeveloperOptionsAcknowledged(getApplicationContext(),true);
                        handleTouchIDLayout();
                    }
            );
            developerOptions.setBody(AppUtil.getLabel(FPLApplication.getAppContext(), "home", "developer_options_message", getResources().getString(R.string.aem_developer_options_message)));
            if (!isFinishing() && !isDestroyed()) {
                 getSupportFragmentManager()
                        .beginTransaction()
                        .add(developerOptions,"developer")
                        .commit();
            }
        }
    }


    /**
     * Shows the touch-ID button and, unless the screen came from a logout, opens the fingerprint
     * prompt at once; prompt errors are logged.
     */
    private void enableTouchID() {
        touchIdLayout.setVisibility(View.VISIBLE);
            /*Shows the popup*/

        try {
            if (!getIntent().hasExtra("LOGOUTACTIVITY")) {
                executeFingerPrintPopup(false);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Clears the stored fingerprint flag as well as hiding the button, so later reads of that flag
     * see it off.
     */
    private void disableTouchID() {
        AppWidePreferences.setFingerprint(this, false);
        touchIdLayout.setVisibility(View.GONE);
    }

    /**
     * The listener starts EventModeHome as a new cleared task, forwarding the launch warning and a
     * WIREDOWNLOGINBACK flag; the button is then hidden, so it responds only if made visible
     * elsewhere.
     */
    private void handleBackButton() {
        RelativeLayout backBtn = findViewById(R.id.backArrow);

        backBtn.setOnClickListener(v -> {
                    Intent iBack = new Intent(LoginActivity.this, EventModeHome.class);
                    iBack.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Bundle bundle = getIntent().getExtras();
                    if (bundle != null) {
                        iBack.putExtra("WARNINGLOGINDATA", (LoginWarning) bundle.getParcelable("WARNINGLOGINDATA"));
                    }
                    iBack.putExtra("WIREDOWNLOGINBACK", true);
                    startActivity(iBack);
                }
        );
        backBtn.setVisibility(View.GONE);
    }

    /**
     * Picks the warning source: a launch or region switch reuses the data in the extras, a logout
     * fetches fresh data through makePreloadServiceCall, and an intent without extras does
     * neither. Exceptions are logged.
     */
    private void processNonSecureServiceData() {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (getIntent().hasExtra("LAUNCHACTIVITY") || isRegionSwitched) {
                    handleLaunchActivity(bundle);
                } else if (getIntent().hasExtra("LOGOUTACTIVITY")) {
                    makePreloadServiceCall();
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Exception information in the warning sends the user to LaunchException and finishes this
     * screen; otherwise the warning banners are shown.
     */
    private void handleLaunchActivity(Bundle bundle) {
        enterOffline = getIntent().getBooleanExtra("OFFLINELAUNCH", false);
        loginWarningData = bundle.getParcelable("WARNINGLOGINDATA");
        if (loginWarningData != null && loginWarningData.getExceptionMsgInfo() != null && !loginWarningData.getExceptionMsgInfo().isEmpty()) {
            startLaunchExceptionActivity(loginWarningData);
        } else {
            handleLoginWarning(loginWarningData);
        }
    }

    /**
     * Finishing here means back navigation from the exception screen does not return to this login
     * form.
     */
    private void startLaunchExceptionActivity(LoginWarning loginWarningData) {
        Intent exceptionIntent = new Intent(LoginActivity.this, LaunchException.class);
        exceptionIntent.putExtra("WARNINGLOGINDATA", loginWarningData);
        startActivity(exceptionIntent);
        overridePendingTransition(R.anim.exception_in, R.anim.exception_out);
        finish();
    }


    /**
     * If the launcher already made the Target banner request (LOGIN_BANNER_TARGET_CALLED), the
     * banner is shown directly; otherwise a request is made and the banner is shown in its
     * callback. A blue-sky message, when present, is shown on top either way.
     */
    private void handleLoginWarning(LoginWarning loginWarningData) {
        if (loginWarningData != null) {
            if (getIntent().getBooleanExtra("LOGIN_BANNER_TARGET_CALLED", false)) {
                showWarningORWeatherInfo(loginWarningData);
            } else {
                getWarningFromTarget(loginWarningData);
            }
            if (AppUtil.hasBlueSkyMessage(this, loginWarningData)) {
                showBlueSkyWarningMsg(loginWarningData, "", "");
            }
        }
    }

    /**
     * Registers for push and records the outcome per user id: an "FPL" user type goes to the FPL
     * store and every other type to the Gulf store. The same outcome is also sent as a custom
     * event.
     */
    private void initialiseAdobeServices() {
        PushNotificationHelper.registerPush(this, isSuccess -> {
                    String userName = AESHelper.getUserID(this);
                    if (isSuccess) {

                        if (AppWidePreferences.getUserType(this).equals("FPL")) {
                            AutoEnrollStore.setFplPushRegistered( getApplicationContext(), true, userName);
                        } else {
                            AutoEnrollStore.setGulfPushRegistered(getApplicationContext(), true, userName);
                        }
                        AnswerWrapper.CustomEvent("Push_Notification_Register_Login_Success");
                    } else {
                        if (AppWidePreferences.getUserType(this).equals("FPL")) {
                            AutoEnrollStore.setFplPushRegistered(getApplicationContext(), false, userName);
                        } else {
                            AutoEnrollStore.setGulfPushRegistered(getApplicationContext(), false, userName);
                        }
                        AnswerWrapper.CustomEvent("Push_Notification_Register_Login_Failed");
                    }
                }
        );
    }

    /**
     * The visibility is kept in the view tag and the height in an AtomicInteger, a holder the
     * lambda can update. On each layout pass, if either changed and the error banner is on screen,
     * the banner is shown again with its default text.
     */
    private void initializeUI() {
        errorLayout = findViewById(R.id.bannerAlert);
        alertLayout.setTag(alertLayout.getVisibility());
        AtomicInteger prevHeight = new AtomicInteger(alertLayout.getHeight());
        ViewTreeObserver vto = alertLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(() -> {
            int visibility = alertLayout.getVisibility();
            int height = alertLayout.getHeight();
            if (((int) alertLayout.getTag()) != visibility || prevHeight.get() != height) { // warning layout changed its visibility
                alertLayout.setTag(visibility);
                prevHeight.set(height);
                if (errorLayout.isShown()) { // error banner is present
                    showErrorBanner(null);
                }
            }
        });
    }

    /**
     * Builds the banner request parameters: environment fixed to PROD and network type CELLULAR
     * for a metered network, otherwise WIFI, so a metered Wi-Fi link is reported as CELLULAR. The
     * content request and the location tracking share these parameters.
     */
    private void getWarningFromTarget(final LoginWarning loginWarningData) {
        Map<String, String> params = new HashMap<>();
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        boolean isMetered = conMan.isActiveNetworkMetered();
        String flavor = "PROD";
        AppLog.logVerbose("flavor", "flavor is " + flavor);
        params.put("MOBILEAPPENV", "PROD");
        params.put("NETWORKTYPE", isMetered ? "CELLULAR" : "WIFI");
        TargetParameters targetParameters = new TargetParameters.Builder().parameters(params).build();
        List<TargetRequest> targetRequests = getTargetRequests(loginWarningData, targetParameters, "");

        TargetRequestManager.retrieveLocationContent(targetRequests, targetParameters);
        TargetRequestManager.trackLocation("target-login-banner", targetParameters);
    }

    /**
     * The callback stores a non-empty banner JSON on the warning and on the application, then
     * shows the warnings on the UI thread, since the callback may arrive on another thread. With
     * an empty response the existing warning is still shown.
     */
    private List<TargetRequest> getTargetRequests(final LoginWarning loginWarningData, TargetParameters targetParameters, String mboxParams) {
        List<TargetRequest> targetRequests = new ArrayList<>();
        TargetRequest targetRequest = new TargetRequest("target-login-banner", targetParameters, mboxParams, given -> {
            String infoLoginBanner = given;
            Gson gson = new Gson();
            if (!infoLoginBanner.isEmpty()) {
                AnswerWrapper.CustomEvent("ADOBE_TARGET_BANNER_RECEIVED");
                loginWarningData.setInfoLoginBanner(gson.fromJson(infoLoginBanner, LoginWarning.InfoLoginBanner.class));
                FPLApplication fplApplication = (FPLApplication)getApplication();
                fplApplication.setLoginWarning(loginWarningData);
            }
            runOnUiThread(() -> showWarningORWeatherInfo(loginWarningData));

        });
        targetRequests.add(targetRequest);
        return targetRequests;
    }

    /**
     * Delegates the banner and weather display to LoginWarningUtil inside the customNotification
     * view.
     */
    private void showWarningORWeatherInfo(LoginWarning loginWarning) {
        LoginWarningUtil loginUtil = new LoginWarningUtil();
        loginUtil.showWaringInfo(loginWarning, LoginActivity.this, findViewById(R.id.customNotification));
    }

    /**
     * Shows the blue-sky fragment over the form, handing it the username and password so that
     * closeBannerLayout can resume a paused login; without blue-sky info the container is hidden.
     */
    private void showBlueSkyWarningMsg(LoginWarning loginWarning, String strUserName, String strEncriptedData) {
        if (loginWarning != null && loginWarning.getBlueSkyInfo() != null) {
            findViewById(R.id.fragment_container_loading).setVisibility(View.VISIBLE);
            findViewById(R.id.transparent_view).setVisibility(View.VISIBLE);
            BlueSkyAlertFragment blueSkyFragment = BlueSkyAlertFragment.newInstance(loginWarning, strUserName, strEncriptedData);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.fragment_container_loading, blueSkyFragment, "BLU_SKY_BANNER");
            transaction.commit();
        } else {
            findViewById(R.id.fragment_container_loading).setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes warning data after a logout. The response for the stored user type (GULF, else
     * FPL) is parsed; exception information moves to LaunchException and finishes, otherwise the
     * banner request is made and enterOffline cleared. The loading panel is hidden after success,
     * a parse error or a failure.
     */
    private void makePreloadServiceCall() {
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        PreloadController controller = new PreloadController(this, new PreloadCallback() {
            @Override
            public void preloadSuccess(JSONObject responseFPL, JSONObject responseGulf) {
                try {
                    Gson gson = new Gson();
                    LoginWarning loginWarning;
                    if (AppWidePreferences.getUserType(LoginActivity.this).equals("GULF")) {
                        loginWarning = gson.fromJson(responseGulf.toString(), LoginWarning.class);
                    } else {
                        loginWarning = gson.fromJson(responseFPL.toString(), LoginWarning.class);
                    }
                    loginWarningData=loginWarning;
                    if (loginWarning != null && loginWarning.getExceptionMsgInfo() != null && !loginWarning.getExceptionMsgInfo().isEmpty()) {
                        Intent intent = new Intent(LoginActivity.this, LaunchException.class);
                        intent.putExtra("WARNINGLOGINDATA", loginWarning);
                        startActivity(intent);
                        overridePendingTransition(R.anim.exception_in, R.anim.exception_out);
                        finish();
                    } else {
                        if (loginWarning != null) {
                            getWarningFromTarget(loginWarning);
                        }
                        enterOffline = false;
                    }
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                findViewById(R.id.loadingPanel).setVisibility(View.GONE);

            }

            public void preloadFailed(VolleyError error) {
                findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                enterOffline = true;
            }
        });
        controller.executePreload(AppWidePreferences.getUserType(this));
    }

    /**
     * The dialog cannot be cancelled, so it stays until a request callback dismisses it.
     */
    private void showLoadingDialog() {
        loginCustomProgressDialog = new CustomProgressDialog();
        loginCustomProgressDialog.setCancelable(false);
        showDialogFragmentDialog(loginCustomProgressDialog, getResources().getString(R.string.processing_message));
    }

    /**
     * The processing message text doubles as the fragment tag.
     */
    private void showDialogFragmentDialog(CustomProgressDialog customProgressDialog, String tag) {
        getSupportFragmentManager().beginTransaction()
                .add(customProgressDialog, tag)
                .commit();
    }

    /**
     * Shows the version label followed by versionName; failures are logged and leave the label as
     * laid out.
     */
    private void displayVersionAndCopyRight() {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
            String version = getResources().getString(R.string.version_text) + " " + versionName;
            TextView versionTxtView = findViewById(R.id.text_view_versionName);
            versionTxtView.setText(version);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Binds the form: both fields share one watcher that clears errors, and the login button and
     * the keyboard Done action both call doValidation with the current text.
     */
    private void setUIComponents() {
        passwordEditText = findViewById(R.id.login_password_edittext);
        usernameEditText = findViewById(R.id.login_username_edittext);

        TextWatcher validationTextWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any keystroke hides the banner and both field errors, so stale errors do not
                // stay beside new input.
                dismissErrorBanner(); //when text changes, then error banner goes off
                ((TextInputLayout) findViewById(R.id.txt_userName)).setError(null);
                ((TextInputLayout) findViewById(R.id.txt_password)).setError(null);
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        };

        passwordEditText.addTextChangedListener(validationTextWatcher);
        usernameEditText.addTextChangedListener(validationTextWatcher);
        touchIdLayout = findViewById(R.id.fingerPrintLayout);

        findViewById(R.id.loginButton).setOnClickListener((View view) -> {
            hideKeyboard(LoginActivity.this);
            String strUserName = (usernameEditText.getText()).toString();
            String strPassword = (passwordEditText.getText()).toString();
            doValidation(strUserName, strPassword);
        });

        passwordEditText.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(LoginActivity.this);
                String strUserName = (usernameEditText.getText()).toString();
                String strPassword = (passwordEditText.getText()).toString();
                doValidation(strUserName, strPassword);
                return true;
            }
            return false;
        });
        // During a region switch a user in the SINGLE category starts with an empty username and
        // fingerprint off; the reset flag lets onResume turn fingerprint back on when the switch
        // expires.
        if (isRegionSwitched) {
            String userType = AppUtil.getUserCategory(AESHelper.getUserID(getApplicationContext()),this);
            if (userType.equals("SINGLE")) {
                usernameEditText.setText("");
                AppWidePreferences.setFingerprint(this,false);
                AppWidePreferences.setFingerprintReset(this,true);
            } else {
                // after region switching the saved user id is shown again
                usernameEditText.setText(AESHelper.getUserID(getApplicationContext()));
            }
        } else {
            usernameEditText.setText(AESHelper.getUserID(getApplicationContext()));
        }
        try {
            // Places the cursor after the prefilled username; a null text is logged instead of
            // crashing.
            usernameEditText.setSelection(Objects.requireNonNull(usernameEditText.getText()).length());
        } catch (Exception e) {
            AppLog.logException(e);
        }
        // Tapping the touch-ID button opens the fingerprint prompt with false, the same value used
        // for the automatic prompt; failures are only logged.
        touchIdLayout.setOnClickListener((View view) -> {
            try {

                executeFingerPrintPopup(false);

            } catch (Exception e) {
                LoginUtil.logger(TAG, "TouchId", ERROR);
            }
        });

        // The last argument picks the link in openWebLinkInApp: 0 forgot email or user id, 1
        // forgot password, 2 register, 3 feedback; each first asks for the region.
        findViewById(R.id.forgot_email_userId).setOnClickListener((View view) -> {
            AnswerWrapper.CustomEvent("LEAVE_FPL_APP_FORGOT_EMAIL");
            dismissErrorBanner();
            showTerritorySelection("", "", 0);
        });

        findViewById(R.id.forgot_passowrd_Btn).setOnClickListener((View view) -> {
            AnswerWrapper.CustomEvent("LEAVE_FPL_APP_FORGOT_PASSWORD");
            dismissErrorBanner();
            showTerritorySelection("", "", 1);
        });

        findViewById(R.id.register_Btn).setOnClickListener((View view) -> {
            AnswerWrapper.CustomEvent("LEAVE_FPL_APP_REGISTER");
            dismissErrorBanner();
            showTerritorySelection("", "", 2);
        });

        findViewById(R.id.txtFeedBack).setOnClickListener((View view) -> {
            AnswerWrapper.CustomEvent("LEAVE_FPL_APP_FEEDBACK");
            dismissErrorBanner();
            showTerritorySelection("", "", 3);
        });

        findViewById(R.id.txtPrivacy).setOnClickListener((View view) -> startActivity(new Intent(this, PrivacyPolicy.class)));

        // Tapping empty space in the form hides the keyboard.
        RelativeLayout touchableLayout = findViewById(R.id.relative_layout_login);
        setupUI(touchableLayout);

        setAEMData();
    }

    private void doValidation(String userName, String password) {
        // Only a trailing space triggers trimming, which then also strips leading spaces: "bob "
        // becomes "bob", while " bob" keeps its leading space.
        if(isLastCharEmpty(userName)){
            userName = userName.trim();
        }
        // Without a network the network dialog is shown and no field checks run.
        if(!isOnline()){
            errorNetworkPopup();
            return;
        }
        // Both empty marks both fields and an empty username marks only its field; an empty
        // password alone is handled in the else branch after the username length check.
        if (userName.isEmpty() && password.isEmpty()) {
            ((TextInputLayout) findViewById(R.id.txt_userName)).setError
                    (AppUtil.getLabel(getApplicationContext(), "home"
                            , "login_userName_error_text", getResources().getString(R.string.login_error_text_username)));
            ((TextInputLayout) findViewById(R.id.txt_userName)).setErrorIconDrawable(null);

            ((TextInputLayout) findViewById(R.id.txt_password)).setError
                    (AppUtil.getLabel(getApplicationContext(), "home"
                            , "login_pwd_error_text", getResources().getString(R.string.login_error_text_password)));
            ((TextInputLayout) findViewById(R.id.txt_password)).setErrorIconDrawable(null);
        } else if (userName.isEmpty()) {
            ((TextInputLayout) findViewById(R.id.txt_userName)).setError
                    (AppUtil.getLabel(getApplicationContext(), "home"
                            , "login_userName_error_text", getResources().getString(R.string.login_error_text_username)));
            ((TextInputLayout) findViewById(R.id.txt_userName)).setErrorIconDrawable(null);
        } else {
            // A username of 3 characters or fewer, such as "abc", shows the default banner instead
            // of a field error; "abcd" passes to the password checks, where the same 3-character
            // limit applies.
            if (userName.length() <= 3) {
                showErrorBanner(null);
            } else if (password.isEmpty()) {
                ((TextInputLayout) findViewById(R.id.txt_password)).setError
                        (AppUtil.getLabel(getApplicationContext(), "home"
                                , "login_pwd_error_text", getResources().getString(R.string.login_error_text_password)));
                ((TextInputLayout) findViewById(R.id.txt_password)).setErrorIconDrawable(null);
            } else if (password.length() <= 3) {
                showErrorBanner(null);
            } else {
                // A progress dialog is shown before the request; the migration toggle is fetched
                // first when none is cached.
                try {
                    answerNormalLogin = "Manual";
                    showLoadingDialog();
                    if (migrationToggle.isEmpty()) {
                        callMigrationToggleService(userName, password);
                    } else {
                        loginServiceNetworkConnection(userName, password);
                    }
                } catch (Exception e) {
                    LoginUtil.logger(TAG, NETWORK_CONNECTION, ERROR);
                }
            }
        }
    }

    private boolean isLastCharEmpty(String strInput) {
        return strInput.endsWith(" ");
    }

    /**
     * Second stage of a login, after the smart login and any region choice. A touch login whose
     * fingerprint was turned off stops here. Otherwise a new progress dialog is shown and the
     * preload is either skipped or run before the account login.
     */
    private void callPreloadBatchService(final String strUsername, final String strEncriptData) {
        if(showErrorDialogForFingerprintLogin()){
            return;
        }
        loginCustomProgressDialog=null;
        loginCustomProgressDialog = new CustomProgressDialog();
        loginCustomProgressDialog.setCancelable(false);
        showDialogFragmentDialog(loginCustomProgressDialog, getResources().getString(R.string.processing_message));

        // The preload is skipped when a region switch is in progress or the saved account type
        // matches the current user type, and the screen came from a logout (LOGOUTACTIVITY true)
        // rather than an exception screen, with warning data already held.
        if ((isRegionSwitched || AppUtil.getUserAccountType(AESHelper.getUserID(getApplicationContext()),this).equals(AppWidePreferences.getUserType(this)))
                && !getIntent().getBooleanExtra("EXCEPTIONACTIVITY", false)
                && getIntent().hasExtra("LOGOUTACTIVITY")
                && getIntent().getBooleanExtra("LOGOUTACTIVITY", false) && loginWarningData != null) { // region switch and login
            callLoginService(strUsername, strEncriptData);
        } else { // follow normal flow
            PreloadController controller = new PreloadController(this, new PreloadCallback() {
                @Override
                public void preloadSuccess(JSONObject fplResponse, JSONObject gulfResponse) {
                    // Starts with an empty warning, so a logged parse failure still leaves a
                    // non-null value in the field.
                    LoginWarning loginWarningData = new LoginWarning();
                    Gson gson = new Gson();
                    try {
                        if (AppWidePreferences.getUserType(LoginActivity.this).equals("GULF")) {
                            loginWarningData = gson.fromJson(gulfResponse.toString(), LoginWarning.class);
                        } else {
                            loginWarningData = gson.fromJson(fplResponse.toString(), LoginWarning.class);
                        }
                    } catch (Exception e) {
                        AppLog.logException(e);
                    }
                    LoginActivity.this.loginWarningData = loginWarningData;
                    // On a first-time login flow a blue-sky message pauses the login: the progress
                    // dialog is closed and the banner fragment gets the credentials to resume
                    // through closeBannerLayout.
                    if (loginWarningData != null && AppUtil.hasBlueSkyMessage(LoginActivity.this, loginWarningData)
                            && getIntent().hasExtra("FIRST_TIME_LOGIN_FLOW")
                            && getIntent().getBooleanExtra("FIRST_TIME_LOGIN_FLOW", false)) {
                        loginCustomProgressDialog.dismissAllowingStateLoss();
                        showBlueSkyWarningMsg(loginWarningData, strUsername, strEncriptData);
                    } else {
                        callLoginService(strUsername, strEncriptData);
                    }
                }

                // A failed preload does not block the login.
                public void preloadFailed(VolleyError error) {
                    callLoginService(strUsername, strEncriptData);
                }
            });
            controller.executePreload(AppWidePreferences.getUserType(this));
        }
    }

    /**
     * Returns true after sending the user back to the form and passing the attempt-four texts to
     * showLoginErrorPopup, when a touch login is running but fingerprint is no longer enabled for
     * the saved user and current user type; false lets the login continue.
     */
    private boolean showErrorDialogForFingerprintLogin() {
        if (answerNormalLogin.equalsIgnoreCase(LOGIN_TYPE_TOUCH)
                && !AppUtil.isFingerprintEnabled(this, AESHelper.getUserID(this), AppWidePreferences.getUserType(this))) {
            showLoginScreenOnError();
            showLoginErrorPopup(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                    , LOGIN_ATTEMPT_FOUR_TITLE, getResources().getString(R.string.aem_login_attemptfour_title)),
                    AppUtil.getLabel(FPLApplication.getAppContext(), "home", LOGIN_ATTEMPT_FOUR
                            , getResources().getString(R.string.aem_login_attemptfour_msg)),
                    AppUtil.getLabel(FPLApplication.getAppContext(), "home", LOGIN_OK, getResources().getString(R.string.aem_error_button_text)));
            return true;
        }
        return false;
    }

    /**
     * Hides the banner container and refreshes touch ID. With non-empty username and data the
     * login resumes; the request is sent before the new progress dialog is assigned, and its
     * callback dismisses whichever dialog the field holds when it fires.
     */
    public void closeBannerLayout(String userName, String encriptData) {
        findViewById(R.id.fragment_container_loading).setVisibility(View.GONE);
        handleTouchIDLayout();
        if (userName != null && !userName.isEmpty() && encriptData != null && !encriptData.isEmpty()) {
            callLoginService(userName, encriptData);
            loginCustomProgressDialog=null;
            loginCustomProgressDialog= new CustomProgressDialog();
            loginCustomProgressDialog.setCancelable(false);
            showDialogFragmentDialog(loginCustomProgressDialog, getResources().getString(R.string.processing_message));

        }
    }

    /**
     * For a touch login the password is read from storage for the current user type and the passed
     * value is ignored; a manual login sends the typed password.
     */
    private void callLoginService(String userName, String strPassword) {
        String usertype = AppWidePreferences.getUserType(this);
        loginServiceNetworkCloudConnection(userName, answerNormalLogin.equalsIgnoreCase(LOGIN_TYPE_TOUCH) ? getProcessedData(userName, usertype) : strPassword, usertype);
    }

    /**
     * Prefers the password saved for this user and type; when none exists the value from
     * EncriptedHelper is used.
     */
    private String getProcessedData(final String userName, final String userType) {
        String storedPassword = AppUtil.getSavedPassword(userName, userType, this);
        if (storedPassword == null) {
            return EncriptedHelper.getDataProcess(this);
        }
        return storedPassword;
    }

    /**
     * Maps the account login callbacks: success goes to loginSuccessScenario; client errors go to
     * loginFailureScenario with isErrorWebservice false, so a 401 here opens the exception screen
     * instead of counting an attempt; LTPA and generic errors open the exception screen directly.
     */
    private void loginServiceNetworkCloudConnection(String userName, String strPassword, String userType) {
        new LoginRequest(this, new AccountSummaryCallback() {
            @Override
            public void accSummaryClientError(int errorCode) {
                loginFailureScenario(false, errorCode);
            }

            @Override
            public void callBackForDismissPopup() {
                // The dismiss is skipped on a finishing or destroyed activity, and allowing state
                // loss avoids a crash once state was saved.
                if (!isFinishing() && !isDestroyed()) {
                    DialogFragment progressDialog = loginCustomProgressDialog;
                    if (progressDialog != null) {
                        progressDialog.dismissAllowingStateLoss();
                    }
                }
            }

            public void callBackLTPASvcErrorCode(int errorCode) {
                startMaintainErrorAllErrors();
            }

            public void clientError(VolleyError error) {
            }

            @Override
            public void showGenericException() {
                startMaintainErrorAllErrors();
            }

            @Override
            public void successResponse(ResponseLoginData loginData, String strUsername, String strEncriptData) {
                loginSuccessScenario(loginData, strUsername, strEncriptData);
            }

            public void clientError(int errorCode) {
                loginFailureScenario(false, errorCode);
            }
        }, userType).login(userName, strPassword);
    }

    /**
     * Fetches the migration toggle, then starts the smart login with whatever value was obtained.
     * A missing key, parse error or network error sets it to empty, and every outcome ends in
     * loginServiceNetworkConnection.
     */
    private void callMigrationToggleService(final String strUsername, final String strPassword) {
        String url = ServiceUrls.getDotcomMergerUrl();

        JsonBodyRequest jsonBodyRequest = new JsonBodyRequest(Request.Method.GET,
                url,
                response -> {

                    final JSONObject jsonObjToggle = (JSONObject) response;
                    try {
                        migrationToggle = jsonObjToggle.getString("migrationToggle");
                        loginServiceNetworkConnection(strUsername, strPassword);

                    } catch (Exception e) {
                        migrationToggle = "";
                        loginServiceNetworkConnection(strUsername, strPassword);
                    }
                },
                error -> {
                    migrationToggle = "";
                    loginServiceNetworkConnection(strUsername, strPassword);
                }
        ) {
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };
        // 60000 ms timeout with 0 retries and a backoff multiplier of 1.0, so one slow attempt can
        // hold the progress dialog for up to a minute.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        jsonBodyRequest.setRetryPolicy(policy);

        // The cached entry is fully expired and caching is turned off for this request, so the
        // toggle comes from the network each time.
        Cache cache = VolleyRequestManager.getInstance(this).getRequestQueue().getCache();
        cache.invalidate(url, true);
        jsonBodyRequest.setShouldCache(false);

        VolleyRequestManager.getInstance(this).addToQueue(jsonBodyRequest, "MOBILECQ");
    }

    /**
     * Runs the smart login with the cached toggle and the region-switch flag, dismissing the
     * progress dialog before either outcome is handled.
     */
    private void loginServiceNetworkConnection(String strUsername, String strPassword) {
        new SmartLoginRequest(this, new SmartLoginCallback() {

            @Override
            public void smartLoginSuccess() {
                loginCustomProgressDialog.dismissAllowingStateLoss();
                handleLoginSuccess(strUsername, strPassword);
            }

            @Override
            public void smartLoginFailed(VolleyError error) {
                loginCustomProgressDialog.dismissAllowingStateLoss();
                handleLoginFailure(error);
            }
        }, isRegionSwitched).smartLogin(strUsername,strPassword,migrationToggle);
    }

    /**
     * Routes by the stored territory list. Example: two territories with region account info go to
     * region selection (type -1); two with empty info count as a failure with code 0, which opens
     * the exception screen. One territory FL01 sets FPL and FL02 sets GULF (other codes keep the
     * current type) before the preload stage. A null or empty list asks for a region and marks the
     * user as not in the master list.
     */
    private void handleLoginSuccess(String strUsername, String strPassword) {
        if((AppWidePreferences.getTerritoryList(this)!=null)&&(AppWidePreferences.getTerritoryList(this).size()>1)) {
            if (AppWidePreferences.getRegionAccountInfo(this).isEmpty()) {
                loginFailureScenario(false,0);
                return;
            } else {
                showTerritorySelection(strUsername, strPassword, -1);
                return;
            }
        }
        AnswerWrapper.CustomEvent("COGNITO_MARGER_SUCCESS");
        if (AppWidePreferences.getTerritoryList(this) != null && AppWidePreferences.getTerritoryList(this).size() == 1) {
            // The first entry is read as a String region code.
            String onlyRegionThatExist = (String) AppWidePreferences.getTerritoryList(this).get(0);
            if (onlyRegionThatExist.equalsIgnoreCase("FL01")) {
                AppWidePreferences.setUserType(this, "FPL");
            } else if (onlyRegionThatExist.equalsIgnoreCase("FL02")) {
                AppWidePreferences.setUserType(this, "GULF");
            }
            callPreloadBatchService(strUsername, strPassword);
            return;
        }
        showTerritorySelection(strUsername, strPassword, -1);
        userNotFoundInMasterList = true;
    }

    /**
     * A null error is a generic failure with code 0. A 401 with a response body is inspected for a
     * reset request; every other code, including -1 when there was no response, goes to
     * loginFailureScenario with isErrorWebservice true.
     */
    private void handleLoginFailure(VolleyError error) {
        AnswerWrapper.CustomEvent("COGNITO_MARGER_FAILED");
        if(error!=null){
            int errorCode = getErrorCode(error);
            if(errorCode == 401 && error.networkResponse.data!=null) {
                handleUnauthorizedError(error,errorCode);
            } else {
                loginFailureScenario(true,errorCode);
            }
        } else{
            loginFailureScenario(false,0);
        }
    }
    /**
     * Returns the HTTP status, or -1 when the error carries no response; a status is also reported
     * to ErrorReporter.
     */
    private int getErrorCode(VolleyError ve) {
        int errorCode = -1;
        if (ve.networkResponse != null) {
            errorCode = ve.networkResponse.statusCode;
            ErrorReporter.reportError(new CustomException("Cognito Merger Failed: " + errorCode));
        }
        return errorCode;
    }

    /**
     * Decodes the body as UTF-8 JSON. A first message code of PASSWORD_RESETREQUIRED, in any case,
     * opens the reset dialog; an empty body, another code or a parse error is treated as a counted
     * 401 failure.
     */
    private void handleUnauthorizedError(VolleyError error, int errorCode) {
        final String responseData = new String(error.networkResponse.data, StandardCharsets.UTF_8);

        AppLog.logInfo("MIGRATION", responseData);

        if (!responseData.isEmpty()) {
            try {
                ResponseCloudLogin responseCloudLogin = new Gson().fromJson(responseData, ResponseCloudLogin.class);
                if (responseCloudLogin.getMessages().get(0).getMessageCode().equalsIgnoreCase("PASSWORD_RESETREQUIRED")) {
                    // Password reset required: show a dialog whose button opens the change-password page in an internal web view
                    AnswerWrapper.CustomEvent("COGNITO_PASSWORD_RESET");
                    showResetPasswordDialog();
                } else {
                    loginFailureScenario(true,errorCode);
                }
            } catch (Exception e) {
                AppLog.logException(e);
                loginFailureScenario(true,errorCode);
            }
        } else {
            loginFailureScenario(true, errorCode);
        }
    }

    /**
     * The dialog is added first and its listener set afterwards. The button opens the
     * change-password page in InternalWebActivity with the URL's host as title (empty if the URL
     * is malformed) and the username typed in the form.
     */
    private void showResetPasswordDialog() {
        CustomResetDialogFragment resetDialog = new CustomResetDialogFragment();
        resetDialog.setBody(AppUtil.getLabel(getApplicationContext(), "home"
                , "login_password_reset_alert_text", getString(R.string.login_password_reset_alert_text)));
        resetDialog.setButtonText(AppUtil.getLabel(this, "home"
                , "login_continue_button_text", getString(R.string.continue_button_text)));
        resetDialog.setUseCustomListener(Boolean.TRUE);
        if (!isFinishing() && !isDestroyed()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(resetDialog,ERROR)
                    .commit();
        }
        resetDialog.setCustomDialogFragmentListener(dialog -> {
                    String url = URLUtil.getLoginPageLink(URLUtil.WebEndPoint.LOGIN_CHANGE_PASSWORD_URL, "FPL");
                    String title;
                    try {
                        URL resetPasswordUrl = new URL(url);
                        title = resetPasswordUrl.getHost();
                    } catch (MalformedURLException e) {
                        title = "";
                        AppLog.logException(e);
                    }
                    Intent intent = new Intent(this, InternalWebActivity.class);
                    intent.putExtra("INCOMING_URL", url);
                    intent.putExtra("INCOMING_URL_TITLE", title);
                    intent.putExtra("USER_ID",usernameEditText.getText().toString());
                    startActivity(intent);
                    resetDialog.dismiss();
                }
        );
    }

    /**
     * Logs a failed login, then dispatches on the code: 401 goes to the attempt counter or
     * exception screen, 500 and all others (0, -1, 403 and so on) open the exception screen with
     * an error report. A storm-mode failure event follows in every case.
     */
    private void loginFailureScenario(boolean isErrorWebservice,int errorCode) {
        AnswerWrapper.LoginEvent(answerNormalLogin, false, versionName);
        switch (errorCode) {
            case 401:
                handleUnauthorizedError(isErrorWebservice);
                break;
            case 500:
                handleServerError();
                break;
            default:
                handleGenericError(errorCode);
                break;
        }
        logLiteLoginFailure(errorCode);
    }

    private void logLiteLoginFailure(int errorCode) {
        try {
            if (AppUtil.isStormMode(getApplicationContext())) {
                AnswerWrapper.CustomEvent("LITE_LOGIN_FAILURE", "errormessage", "", "errorcode", String.valueOf(errorCode));
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void handleGenericError(int errorCode) {
        startMaintainErrorAllErrors();
        ErrorReporter.reportServiceError(LOGIN_SERVICE_ERROR + errorCode);
        ErrorReporter.reportError(new CustomException("Service Error Login:"));
    }
    private void handleServerError() {
        startMaintainErrorAllErrors();
        ErrorReporter.reportServiceError(LOGIN_SERVICE_ERROR + 500);
        ErrorReporter.reportError(new CustomException("Service Error Login 500:"));
    }

    /**
     * With isErrorWebservice the attempt counter runs. For a dual-territory user with fewer than 4
     * attempts the counter shows nothing, so the form is restored and the attempt-four texts are
     * passed to showLoginErrorPopup here. Example: a dual user's count goes from 2 to 3, the
     * counter returns 3 and this branch runs; at 4 the counter handles it itself. Without the flag
     * the exception screen opens.
     */
    private void handleUnauthorizedError(boolean isErrorWebservice) {
        if(isErrorWebservice){
            boolean shownPopup = loginErrorCountLogic(
                    AppWidePreferences.getTerritoryList(this) != null
                            && AppWidePreferences.getTerritoryList(this).size() > 1,
                    isRegionSwitched) >= 4? true:false;

            if (!shownPopup && AppWidePreferences.getTerritoryList(this)!=null && AppWidePreferences.getTerritoryList(this).size() > 1) {
                showLoginScreenOnError();
                showLoginErrorPopup(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                        , LOGIN_ATTEMPT_FOUR_TITLE, getResources().getString(R.string.aem_login_attemptfour_title)),
                        AppUtil.getLabel(FPLApplication.getAppContext(), "home", LOGIN_ATTEMPT_FOUR
                                , getResources().getString(R.string.aem_login_attemptfour_msg)),
                        AppUtil.getLabel(FPLApplication.getAppContext(), "home", LOGIN_OK, getResources().getString(R.string.aem_error_button_text)));
            }
        }else{
            startMaintainErrorAllErrors();
        }
        // The 401 is reported in both branches.
        ErrorReporter.reportServiceError(LOGIN_SERVICE_ERROR + 401);
        ErrorReporter.reportError(new CustomException("Service Error Login 401:"));
    }

    // increments the stored login error count and shows the matching error
    private int loginErrorCountLogic(boolean isDualMobileUsr, boolean isRegSwitchInProgress) {
        // Thresholds on the new count: 1 to 3 pass the attempt-four texts only for
        // single-territory users outside a region switch, 4 the attempt-five texts, 5 or more the
        // exceeded texts. Each goes through showLoginErrorPopup, which chooses banner or dialog by
        // the stored count. Example: stored 3 becomes 4 and the attempt-five branch runs.
        int count = AppWidePreferences.getLoginErrorCount(getApplicationContext());
        int answer = count + 1;
        AppWidePreferences.setLoginErrorCount(getApplicationContext(), answer);
        if (answer < 4 && !isDualMobileUsr && !isRegSwitchInProgress) { // show four error msg
            showLoginAttemptFourError();
        } else if (answer == 4) {
            showLoginAttemptFiveError(isDualMobileUsr, isRegSwitchInProgress);
        } else if (answer >= 5) {
            showLoginAttemptExceededError(isDualMobileUsr, isRegSwitchInProgress);
        }
        return answer;
    }

    /**
     * Returns from region selection to the form. Outside a region switch, a non-empty saved
     * account type becomes the current user type again. Touch ID is made visible only with
     * enrolled fingerprints and fingerprint enabled for that type; it is not hidden otherwise.
     */
    private void showLoginScreenOnError() {
        findViewById(R.id.territory_selection_layout).setVisibility(View.GONE);
        findViewById(R.id.login_username_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.forgot_email_userId_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.register_Btn).setVisibility(View.VISIBLE);
        findViewById(R.id.register_layout).setVisibility(View.VISIBLE);
        String userType = AppUtil.getUserAccountType(AESHelper.getUserID(getApplicationContext()), this);
        findViewById(R.id.login_actions_layout).setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.INVISIBLE);
        if (!userType.isEmpty()) {
            if (!isRegionSwitched) {
                AppWidePreferences.setUserType(this, userType);
            }
        }
        if (hasEnrolledFingerprints()) {
            String saveUserName = AESHelper.getUserID(LoginActivity.this);
            if (AppUtil.isFingerprintEnabled(this, saveUserName, AppWidePreferences.getUserType(this))) {
                touchIdLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * loginExit calls this for every non-zero total not above 5. Starts CCIN logging (GULF only),
     * dashboard services outside storm mode, then navigation, and records LOGIN as the login
     * source.
     */
    private void handleSingleAccount(ResponseLoginData loginData) {
        startCCINLogging();
        if (!AppUtil.isStormMode(getApplicationContext())) {
            startDashboardServices(loginData);
        }
        handleRegularLogin(loginData);
        AppWidePreferences.setLoginSource(getApplicationContext(), LOGIN_TAG);
    }


    /**
     * Stamps the usage time and restarts the app's disconnect timer before navigating, so the
     * session clock starts at login.
     */
    private void handleRegularLogin(ResponseLoginData loginData) {
        AppWidePreferences.setLastUsageTime(this, System.currentTimeMillis());
        FPLApplication app = (FPLApplication) getApplication();
        app.resetDisconnectTimer();
        if (shouldStartEventHome()) {
            startEventHome(loginData);
        } else {
            startHome(loginData);
        }
    }

    /**
     * Event home is chosen only in storm mode with one of: a logout by a user of another type, a
     * logout during a region switch or after a changed region at selection, or a first-time login
     * flow. Example: LOGGED_OUT_USER "FPL", current type "GULF", storm mode and LOGOUTACTIVITY
     * present returns true.
     */
    private boolean shouldStartEventHome() {
        if (getIntent().getStringExtra("LOGGED_OUT_USER") != null
                && !getIntent().getStringExtra("LOGGED_OUT_USER").equals(AppWidePreferences.getUserType(this))
                && AppUtil.isStormMode(getApplicationContext()) && getIntent().hasExtra("LOGOUTACTIVITY")) {
            return true;
        } else if ((isRegionSwitched && AppUtil.isStormMode(getApplicationContext())

                && getIntent().hasExtra("LOGOUTACTIVITY")) || (regionSwitchedAfterLogout && AppUtil.isStormMode(getApplicationContext())
                && getIntent().hasExtra("LOGOUTACTIVITY"))) {

            return true;
        } else if (AppUtil.isStormMode(getApplicationContext()) && getIntent().hasExtra("FIRST_TIME_LOGIN_FLOW")
                && getIntent().getBooleanExtra("FIRST_TIME_LOGIN_FLOW", false)) {

            return true;
        } else {
            return false;
        }

    }

    /**
     * Opens the exception screen with TOTALACCOUNTS 2 and finishes; loginExit uses it when reading
     * the login data throws.
     */
    private void handleException() {
        Intent exceptionIntent = new Intent(LoginActivity.this,LoginException.class);
        exceptionIntent.putExtra("TOTALACCOUNTS",2);
        startActivity(exceptionIntent);
        finish();
    }

    /**
     * Opens the exception screen with TOTALACCOUNTS 1 for more than five accounts and finishes.
     */
    private void handleAccountMoreThanFive() {
        Intent exceptionIntent = new Intent(LoginActivity.this,LoginException.class);
        exceptionIntent.putExtra("TOTALACCOUNTS",1);
        startActivity(exceptionIntent);
        finish();
    }

    /**
     * Opens the exception screen with TOTALACCOUNTS 0 for no linked accounts and finishes.
     */
    private void handleAccountEqualToZero() {
        Intent exceptionIntent = new Intent(LoginActivity.this,LoginException.class);
        exceptionIntent.putExtra("TOTALACCOUNTS",0);
        startActivity(exceptionIntent);
        finish();
    }

    /**
     * Opens the exception screen with TOTALACCOUNTS 2 but, unlike handleException, leaves this
     * activity running underneath.
     */
    private void startMaintainErrorAllErrors() {
        Intent exceptionIntent = new Intent(LoginActivity.this,LoginException.class);
        exceptionIntent.putExtra("TOTALACCOUNTS",2);
        startActivity(exceptionIntent);
    }

    /**
     * Switches the form to region selection. type -1 continues a login with the given credentials;
     * 0 to 3 open the link chosen in openWebLinkInApp. The selection is reset, both regions drawn
     * unselected, and the click listeners replaced on each call so Continue uses the latest
     * credentials and type.
     */
    private void showTerritorySelection(final String strUsername, final String strPassword, int type) {
        findViewById(R.id.territory_selection_layout).setVisibility(View.VISIBLE);
        touchIdLayout.setVisibility(View.INVISIBLE);
        findViewById(R.id.login_actions_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.forgot_email_userId_layout).setVisibility(View.GONE);
        findViewById(R.id.welcome_text).setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        ((TextViewCustomFont) findViewById(R.id.region_FPLText)).setText(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                , "region_fpl", getResources().getString(R.string.aem_fpl_region)));
        ((TextViewCustomFont) findViewById(R.id.region_NorthwestText)).setText(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                , "region_northwest", getResources().getString(R.string.aem_northwest_region)));
        ((TextViewCustomFont) findViewById(R.id.select_territory_title)).setText(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                ,
                "territory_selection_title_login", getResources().getString(R.string.aem_territory_selection_title_login)));
        currentSelectedUserType = null;
        findViewById(R.id.region_selection_FPL).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.grey_rounded_corner, null));
        findViewById(R.id.region_selection_NW).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.grey_rounded_corner, null));
        ((ImageView) findViewById(R.id.iv_region_selection_NW)).setImageResource(R.drawable.ic_gulf_selection_address);
        ((ImageView) findViewById(R.id.iv_region_selection_FPL)).setImageResource(R.drawable.ic_selection_fpl_address);
        ((TextViewCustomFont) findViewById(R.id.region_NorthwestText)).setTextColor(ContextCompat.getColor(this, R.color.gray_3));
        ((TextViewCustomFont) findViewById(R.id.region_FPLText)).setTextColor(ContextCompat.getColor(this, R.color.gray_3));
        findViewById(R.id.region_selection_FPL).setOnClickListener(view -> {
            toggleTerritorySelection("FPL");
        });
        findViewById(R.id.region_selection_NW).setOnClickListener(view -> {
            toggleTerritorySelection("GULF");
        });
        ((ButtonCustomFont) findViewById(R.id.btnContinue)).setText(AppUtil.getLabel(this, "home"
                , "continue", getResources().getString(R.string.continue_button_text)));
        ((TextViewCustomFont) findViewById(R.id.back_btn)).setText(AppUtil.getLabel(this, "home"
                , "back", getResources().getString(R.string.aem_back_text)));
        ((TextViewCustomFont) findViewById(R.id.txt_or)).setText(AppUtil.getLabel(this, "home"
                , "or_text_territory", getResources().getString(R.string.aem_or_text_territory)));
        // Continue needs a region; without one the region error banner is shown and nothing else
        // happens.
        findViewById(R.id.btnContinue).setOnClickListener(v -> {
            String regionName = "";
            String absRegionName="";
            if (currentSelectedUserType != null && currentSelectedUserType.equalsIgnoreCase("FPL")) {
                regionName = getResources().getString(R.string.fpl_region_title);
                absRegionName="TERRITORY_SELECTION_FPLREGION";
            } else if (currentSelectedUserType != null && currentSelectedUserType.equalsIgnoreCase("GULF")) {
                regionName = getResources().getString(R.string.aem_northwest_region);
                absRegionName="TERRITORY_SELECTION_NORTHWESTFL";
            } else {
                showErrorBanner(null);
                return;
            }
            if (type > -1) {
                showLoginPageContent();
                openWebLinkInApp(type, currentSelectedUserType);
            } else {
                AppWidePreferences.getUserType(LoginActivity.this);
                // Records whether the chosen region differs from the stored user type before
                // overwriting it; shouldStartEventHome reads this flag.
                regionSwitchedAfterLogout = !AppWidePreferences.getUserType(this).equals(currentSelectedUserType); // old region and current selected regions are different
                AppWidePreferences.setUserType(LoginActivity.this, currentSelectedUserType);
                AnalyticsTracker.trackSingleParam("app.selectregion", "app.selectregion.type", regionName, true);
                AnswerWrapper.CustomEvent(absRegionName, true, true);
                callPreloadBatchService(strUsername, strPassword);
            }
        });
        findViewById(R.id.back_btn).setOnClickListener((View v) -> showLoginPageContent());
    }

    /**
     * Highlights the chosen region and greys the other; a value other than FPL or GULF only stores
     * the value and clears the banner.
     */
    private void toggleTerritorySelection(String currentSelectedUserType) {
        this.currentSelectedUserType = currentSelectedUserType;
        if (currentSelectedUserType.equals("FPL")) {
            findViewById(R.id.region_selection_FPL).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selected_rounded_corner, null));
            findViewById(R.id.region_selection_NW).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.grey_rounded_corner, null));
            ((ImageView) findViewById(R.id.iv_region_selection_FPL)).setImageResource(R.drawable.ic_selection_fpl_address_selected);
            ((ImageView) findViewById(R.id.iv_region_selection_NW)).setImageResource(R.drawable.ic_gulf_selection_address);
            ((TextViewCustomFont) findViewById(R.id.region_FPLText)).setTextColor(ContextCompat.getColor(this, R.color.selected_region_text));
            ((TextViewCustomFont) findViewById(R.id.region_NorthwestText)).setTextColor(ContextCompat.getColor(this, R.color.gray_3));
        } else if (currentSelectedUserType.equals("GULF")) {
            findViewById(R.id.region_selection_FPL).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.grey_rounded_corner, null));
            findViewById(R.id.region_selection_NW).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selected_rounded_corner, null));
            ((ImageView) findViewById(R.id.iv_region_selection_NW)).setImageResource(R.drawable.ic_gulf_selection_address_selected);
            ((ImageView) findViewById(R.id.iv_region_selection_FPL)).setImageResource(R.drawable.ic_selection_fpl_address);
            ((TextViewCustomFont) findViewById(R.id.region_NorthwestText)).setTextColor(ContextCompat.getColor(this, R.color.selected_region_text));
            ((TextViewCustomFont) findViewById(R.id.region_FPLText)).setTextColor(ContextCompat.getColor(this, R.color.gray_3));
        }
        dismissErrorBanner();
    }

    /**
     * Case 0 is forgot email or user id, 1 forgot password, 2 register, 3 feedback. FPL goes
     * through forgotPasswordFlow or appExitPopUpDialog; other types open the GULF links with the
     * openLinkWithCid helpers; feedback opens FeedBackWebView with the link for the given type.
     * Other values do nothing.
     */
    private void openWebLinkInApp(int type, String userType) {
        String webUrl;
        switch (type) {
            case 1:
                if (userType.equalsIgnoreCase("FPL")) {
                    forgotPasswordFlow();
                } else {
                    webUrl = URLUtil.getLoginPageLink(URLUtil.WebEndPoint.FORGOT_PASSWORD_URL, "GULF");
                    AppUtil.openLinkWithCidAndMessage(this, webUrl, false, true);

                }
                break;
            case 0:
                if (userType.equalsIgnoreCase("FPL")) {
                    appExitPopUpDialog(getResources().getString(R.string.forget_email_title));
                } else {
                    webUrl = URLUtil.getLoginPageLink(URLUtil.WebEndPoint.FORGOT_EMAIL_USERNAME, "GULF");
                    AppUtil.openLinkWithCid(this, "", webUrl, false);

                }
                break;
            case 2:
                if (userType.equalsIgnoreCase("FPL")) {
                    appExitPopUpDialog(getResources().getString(R.string.register_title));
                } else {
                    webUrl = URLUtil.getLoginPageLink(URLUtil.WebEndPoint.ACCOUNT_REGISTER, "GULF");
                    AppUtil.openLinkWithCid(this, "", webUrl, false);

                }
                break;
            case 3:
                String strUrl = URLUtil.getLoginPageLink(URLUtil.WebEndPoint.FEEDBACK_SHAKE, userType);
                Intent intent = new Intent(this, FeedBackWebView.class);
                intent.putExtra("FEEDBACK_URL", strUrl);
                startActivity(intent);
                break;
            default:
        }

    }

    /**
     * Marks the offer as shown for the current type before displaying it, so it is not offered
     * again. "No, thank you" opts out and then continues with loginExit; "Keep me informed"
     * continues first, then opts in and registers push. Both record analytics.
     */
    private void showFirstTimePopUp() {
        if (AppWidePreferences.getUserType(LoginActivity.this).equals("FPL")) {
            AppWidePreferences.setFplPushOfferShown(this, true);
        } else {
            AppWidePreferences.setGulfPushOfferShown(this, true);
        }

        PushOfferDialog pushOfferDialog = new PushOfferDialog();
        pushOfferDialog.setListener(new PushOfferDialog.OfferListener() {
            @Override
            public void onDialogNegativeClick(DialogFragment dialog) {
                if (AppWidePreferences.getUserType(LoginActivity.this).equals("FPL")) {
                    AutoEnrollStore.setFplPushOptIn(LoginActivity.this.getApplicationContext(), false, AESHelper.getUserID(LoginActivity.this));
                } else {
                    AutoEnrollStore.setGulfPushOptIn(LoginActivity.this.getApplicationContext(), false, AESHelper.getUserID(LoginActivity.this));
                }

                Map<String, String> fplCustomProps = new HashMap<>();
                fplCustomProps.put("app.push.offer.value", "No, thank you");
                AnalyticsTracker.trackEventWithSuffix("app.push.offer", fplCustomProps);
                AnswerWrapper.CustomEvent("PUSH_NOTIFICATION_NO_THANK_YOU");
                loginExit(responseLoginData);
            }

            @Override
            public void onDialogPositiveClick(DialogFragment dialog) {
                loginExit(responseLoginData);
                if (AppWidePreferences.getUserType(LoginActivity.this).equals("FPL")) {
                    AutoEnrollStore.setFplPushOptIn(LoginActivity.this.getApplicationContext(), true, AESHelper.getUserID(LoginActivity.this));
                } else {
                    AutoEnrollStore.setGulfPushOptIn(LoginActivity.this.getApplicationContext(), true, AESHelper.getUserID(LoginActivity.this));
                }
                initialiseAdobeServices();

                Map<String, String> fplCustomProps = new HashMap<>();
                fplCustomProps.put("app.push.offer.value", "Keep me informed");
                AnalyticsTracker.trackEventWithSuffix("app.push.offer", fplCustomProps);

                AnswerWrapper.CustomEvent("PUSH_NOTIFICATION_KEEP_ME_INFORMED");
            }
        });

        pushOfferDialog.setTitle(AppUtil.getLabel(this, "home"
                , "push_banner_tittle", getResources().getString(R.string.push_offer_banner_title)));
        pushOfferDialog.setSubtitle(AppUtil.getLabel(this, "home"
                , "push_banner_sub_tittle", getResources().getString(R.string.push_offer_banner_subtitle)));
        setAdobePopupTextBody(pushOfferDialog);
        pushOfferDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomSpinnerTheme);
        if (!isFinishing() && !isDestroyed()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(pushOfferDialog,"adobe")
                    .commit();
        }

    }

    /**
     * More than one territory picks the dual-territory texts; a null or single list the
     * single-territory ones.
     */
    private void setAdobePopupTextBody(PushOfferDialog pushOfferDialog) {
        List<String> territory = AppWidePreferences.getTerritoryList(LoginActivity.this);
        String mobileUser = AppWidePreferences.getUserType(LoginActivity.this);
        int fplLogin = AppWidePreferences.getFplLoginCount(LoginActivity.this);
        int gulfLogin = AppWidePreferences.getGulfLoginCount(LoginActivity.this);
        if (territory != null && territory.size() > 1) {
            setDualTerritoryTextBody(pushOfferDialog, mobileUser, fplLogin, gulfLogin);
        } else {
            setSingleTerritoryTextBody(pushOfferDialog, mobileUser, fplLogin, gulfLogin);
        }
    }

    /**
     * Zero logins for the type picks the new-install text. Example: FPL with fplLogin 0 gets the
     * new-install FPL text, GULF with gulfLogin 3 the existing-user NW text. Any type other than
     * FPL that does not match the first two branches falls to the NW existing-user text.
     */
    private void setSingleTerritoryTextBody(PushOfferDialog pushOfferDialog, String mobileUser, int fplLogin, int gulfLogin) {
        final String AUTO_ENROLL_FPL = "New_install_splash_message_fpl_Android";
        final String AUTO_ENROLL_NW = "New_install_splash_message_nw_Android";
        final String REGULAR_ENROLL_FPL = "Existing_user_splash_message_fpl_Android";
        final String REGULAR_ENROLL_NW = "Existing_user_splash_message_nw_Android";
        if (mobileUser.equals("FPL") && fplLogin == 0) {
            pushOfferDialog.setTextbody
                    (AppUtil.getMobileText(LoginActivity.this, AUTO_ENROLL_FPL, getString(R.string.auto_enroll_fpl)));
        } else if (mobileUser.equals("GULF") && gulfLogin == 0) {
            pushOfferDialog.setTextbody
                    (AppUtil.getMobileText(LoginActivity.this, AUTO_ENROLL_NW, getString(R.string.auto_enroll_nw)));
        } else if (mobileUser.equals("FPL")) {
            pushOfferDialog.setTextbody
                    (AppUtil.getMobileText(LoginActivity.this, REGULAR_ENROLL_FPL, getString(R.string.regular_enroll_fpl)));
        } else {
            pushOfferDialog.setTextbody
                    (AppUtil.getMobileText(LoginActivity.this, REGULAR_ENROLL_NW, getString(R.string.regular_enroll_nw)));
        }
    }

    /**
     * Any type other than FPL uses the NW texts, chosen by gulfLogin: 0 gives the new dual text,
     * anything else the existing-user one.
     */
    private void setDualTerritoryTextBody(PushOfferDialog pushOfferDialog, String mobileUser, int fplLogin, int gulfLogin) {
        final String DUAL_AUTO_ENROLL_FPL = "New_dual_splash_message_fpl_Android";
        final String DUAL_AUTO_ENROLL_NW = "New_dual_splash_message_nw_Android";
        final String DUAL_REGULAR_ENROLL_FPL = "Existing_dual_splash_message_fpl_Android";
        final String DUAL_REGULAR_ENROLL_NW = "Existing_dual_splash_message_nw_Android";
        if (mobileUser.equals("FPL")) {
            if (fplLogin == 0) {
                pushOfferDialog.setTextbody
                        (AppUtil.getMobileText(LoginActivity.this, DUAL_AUTO_ENROLL_FPL, getString(R.string.auto_enroll_fpl_dual)));
            } else {
                pushOfferDialog.setTextbody
                        (AppUtil.getMobileText(LoginActivity.this, DUAL_REGULAR_ENROLL_FPL, getString(R.string.regular_enroll_fpl_dual)));
            }
        } else if (gulfLogin == 0) {
            pushOfferDialog.setTextbody
                    (AppUtil.getMobileText(LoginActivity.this, DUAL_AUTO_ENROLL_NW, getString(R.string.auto_enroll_nw_dual)));

        } else {
            pushOfferDialog.setTextbody
                    (AppUtil.getMobileText(LoginActivity.this, DUAL_REGULAR_ENROLL_NW, getString(R.string.regular_enroll_nw_dual)));
        }
    }

    /**
     * Opens HomeActivity with the login data. Push-notification details from the launching intent
     * are forwarded only outside storm mode; in storm mode even the PUSH_NOTIFICATION_SCREEN flag
     * is dropped.
     */
    private void startHome(ResponseLoginData loginData) {
        Intent homeIntent = new Intent(LoginActivity.this, HomeActivity.class);
        homeIntent.putExtra("FROM_LOGIN", true);
        homeIntent.putExtra("ACCOUNT_DETAILS_LIST", loginData);
        if (getIntent().hasExtra("PUSH_NOTIFICATION_SCREEN")) {
            Bundle bundle = getIntent().getExtras();

            if (!AppUtil.isStormMode(getApplicationContext())) {

                String messageID = bundle.getString("MESSAGE_ID");
                String trackingCode = bundle.getString("TRACKING_CODE");
                String deleveryID = bundle.getString("DELIVERY_ID");
                String messageKey = bundle.getString("MESSAGE_KEY");
                String accountNumber = bundle.getString("ACCOUNT_DETAILS_NUMBER");

                homeIntent.putExtra("MESSAGE_ID", messageID);
                homeIntent.putExtra("TRACKING_CODE", trackingCode);
                homeIntent.putExtra("DELIVERY_ID", deleveryID);
                homeIntent.putExtra("MESSAGE_KEY", messageKey);
                homeIntent.putExtra("ACCOUNT_DETAILS_NUMBER", accountNumber);
                homeIntent.putExtra("PUSH_NOTIFICATION_SCREEN", true);
            }
        }
        startActivity(homeIntent);
    }


    /**
     * Same forwarding as startHome but targets EventModeHome with REDIRECT_TO_EVENT_HOME.
     */
    private void startEventHome(ResponseLoginData loginData) {
        Intent homeIntent = new Intent(LoginActivity.this, EventModeHome.class);
        homeIntent.putExtra("REDIRECT_TO_EVENT_HOME", true);
        homeIntent.putExtra("ACCOUNT_DETAILS_LIST", loginData);
        if (getIntent().hasExtra("PUSH_NOTIFICATION_SCREEN")) {
            Bundle bundle = getIntent().getExtras();

            if (!AppUtil.isStormMode(getApplicationContext())) {

                String messageID = bundle.getString("MESSAGE_ID");
                String trackingCode = bundle.getString("TRACKING_CODE");
                String deleveryID = bundle.getString("DELIVERY_ID");
                String messageKey = bundle.getString("MESSAGE_KEY");
                String accountNumber = bundle.getString("ACCOUNT_DETAILS_NUMBER");

                homeIntent.putExtra("MESSAGE_ID", messageID);
                homeIntent.putExtra("TRACKING_CODE", trackingCode);
                homeIntent.putExtra("DELIVERY_ID", deleveryID);
                homeIntent.putExtra("MESSAGE_KEY", messageKey);
                homeIntent.putExtra("ACCOUNT_DETAILS_NUMBER", accountNumber);
                homeIntent.putExtra("PUSH_NOTIFICATION_SCREEN", true);
            }
        }
        startActivity(homeIntent);
    }

    /**
     * Only GULF users are logged. Both ids come from the first account in responseLoginData, so
     * that field must be set first. The note marks a dual user when the territory list has more
     * than one entry and the dual-user flag is not "true".
     */
    private void startCCINLogging() {
        /* CCIN logging service*/

        if (AppWidePreferences.getUserType(this).equalsIgnoreCase("GULF")) {
            Intent mServiceIntent = new Intent(LoginActivity.this, CCINServiceGulf.class);
            mServiceIntent.putExtra("CCINACCOUNTNUM", responseLoginData.getResponseLoginData().getAccountDetails().
                    getAccountDetailsArrayList().get(0).getContractAccountId());
            mServiceIntent.putExtra("CCIN_ACCOUNT_ID", responseLoginData.getResponseLoginData().getAccountDetails().
                    getAccountDetailsArrayList().get(0).getAccountNumber());
            if (AppWidePreferences.getTerritoryList(LoginActivity.this)!=null
                    &&AppWidePreferences.getTerritoryList(LoginActivity.this).size()>1 &&
                    !AppWidePreferences.getDualUserFlag(this).equalsIgnoreCase(String.valueOf(true))) {
                mServiceIntent.putExtra("CCIN_NOTES", "DUAL MOBILE USER LOGIN OR ACCESSED ACCOUNT");
            } else {
                mServiceIntent.putExtra("CCIN_NOTES", "MOBILE USER LOGIN OR ACCESSED ACCOUNT");
            }

            CCINServiceGulf.startWork(this, mServiceIntent);
        }
    }

    /**
     * Both services receive the full login data; the dashboard work is queued and the energy
     * analyzer started.
     */
    private void startDashboardServices(ResponseLoginData loginData) {
        Intent mServiceIntent = new Intent(LoginActivity.this, DashboardService.class);
        mServiceIntent.putExtra("ACCOUNT_DETAILS_LIST", loginData);
        DashboardService.enqueueDashboardWork(LoginActivity.this, mServiceIntent);

        Intent dashboardEnergyAnalyzerServiceIntent = new Intent(LoginActivity.this, DashboardEnergyAnalyzerService.class);
        dashboardEnergyAnalyzerServiceIntent.putExtra("ACCOUNT_DETAILS_LIST", loginData);
        DashboardEnergyAnalyzerService.startWork(LoginActivity.this, dashboardEnergyAnalyzerServiceIntent);

    }

    /**
     * A null result stops here. Otherwise the push offer is shown when never shown for FPL with no
     * FPL logins, or never shown for GULF; the dialog then calls loginExit, else loginExit runs
     * now. Separately, push registration runs for an opted-in user not yet registered, or an FPL
     * user with auto-enroll and fewer than 49 logins, who is opted in first. Example: FPL,
     * auto-enroll on, count 10 opts in and registers; count 49 does not by that rule.
     */
    private void startHomeScreen(final ResponseLoginData loginData) {

        if (loginData == null) {
            LoginUtil.logger(TAG, "startHomeScreen", "error");
            return;
        }

        if ((!AppWidePreferences.isFplPushOfferShown(this)
                && AppWidePreferences.getUserType(this).equals("FPL")
                && AppWidePreferences.getFplLoginCount(this) == 0) || (!AppWidePreferences.isGulfPushOfferShown(this) && AppWidePreferences.getUserType(this).equals("GULF"))) {
            showFirstTimePopUp();
        } else {
            loginExit(loginData);

        }

        final String user = AESHelper.getUserID(this);
        if ((AppWidePreferences.getUserType(getApplicationContext()).equals("FPL") && AutoEnrollStore.isFplPushOptedIn(getApplicationContext(), user)
                && !AutoEnrollStore.isFplPushRegistered(this, user))
                || (AppWidePreferences.getUserType(getApplicationContext()).equals("GULF") && AutoEnrollStore.isGulfPushOptedIn(getApplicationContext(), user)
                && !AutoEnrollStore.isGulfPushRegistered(this, user))
                || (AppWidePreferences.getUserType(this).equals("FPL") && AppWidePreferences.isAutoEnrollEnabled(this) && AppWidePreferences.getFplLoginCount(this) < 49)) {


            if (AppWidePreferences.getUserType(this).equals("FPL") && AppWidePreferences.isAutoEnrollEnabled(this) && AppWidePreferences.getFplLoginCount(this) < 49) {
                AutoEnrollStore.setFplPushOptIn(getApplicationContext(), true, AESHelper.getUserID(this));
            }
            initialiseAdobeServices();
        }
    }

    /**
     * Routes by account total: more than 5 opens the more-than-five screen, 0 or an empty details
     * list the zero screen, and other totals handleSingleAccount. Example: 6 gives the limit
     * screen, 3 or 1 the account flow. Any exception, such as missing details, opens the generic
     * exception screen.
     */
    private void loginExit(final ResponseLoginData loginData) {
        try {

            if (loginData == null) {
                LoginUtil.logger(TAG, "startHomeScreen", "error");
                return;
            }
            if (loginData.getResponseLoginData().getAccountTotal() > 5) {
                // more than five linked accounts
                handleAccountMoreThanFive();
                return;
            } else if (loginData.getResponseLoginData().getAccountTotal() == 0 ||
                    isAccountDetailsEmpty(loginData)) { // no linked accounts
                handleAccountEqualToZero();
                return;
            } else if (loginData.getResponseLoginData().getAccountTotal() > 1) { // (Accounts>1 single/combined)
                handleSingleAccount(loginData);
                return;
            } else { // success flow
                handleSingleAccount(loginData);
            }
        } catch (Exception e) {
            handleException();
            return;
        }
    }

    /**
     * A null details list counts as not empty here, so only an explicit empty list sends the user
     * to the zero-accounts screen.
     */
    private boolean isAccountDetailsEmpty(ResponseLoginData loginData) {
        return loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList() != null
                && loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().isEmpty();
    }

    /**
     * processAfterSuccessfulAuthentication runs first and may already navigate or show dialogs;
     * the rest stores state and analytics. The error count resets to 0, the token and first
     * account number are saved, and the rate-now count rises until it equals 4 (3 becomes 4, then
     * stays). Version "1.2-3" gives the event APP_VERSION_1_2_3. Exceptions are only logged.
     */
    private void loginSuccessScenario(ResponseLoginData loginData, String strUsername, String strPassword) {
        try {
            processAfterSuccessfulAuthentication(strUsername, strPassword, loginData);
            AppWidePreferences.setLoginErrorCount(getApplicationContext(), 0);
            AppWidePreferences.setFplToken(this, loginData.getResponseLoginData().getFplToken());
            if (loginData.getResponseLoginData().getAccountDetails() != null && loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList() != null) {
                AppWidePreferences.setAccountNumber(getApplicationContext(), loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(0).getAccountNumber());
            }
            if (AppWidePreferences.getRateNowPopupCount(this) != 4) {
                AppWidePreferences.setRateNowPopupCount(this, AppWidePreferences.getRateNowPopupCount(this) + 1);
            }
            AnswerWrapper.LoginEvent(answerNormalLogin, true, versionName);
            AnswerWrapper.CustomEvent("APP_VERSION_" + versionName.replace("-", "_").replace(".", "_"));
            Map<String, String> fplCustomProps = new HashMap<>();
            fplCustomProps.put("app.login.type", answerNormalLogin);
            fplCustomProps.put("app.login.id", strUsername);
            AnalyticsTracker.trackEventWithSuffix("app.login", fplCustomProps);
            if (AppUtil.isStormMode(getApplicationContext())) {
                AnswerWrapper.CustomEvent("LITE_LOGIN_SUCCESS");
            }
        } catch (Exception e) {
            LoginUtil.logger(TAG, NETWORK_CONNECTION, "Success");
        }
    }

    /**
     * Updates fingerprint flags before saveUserData overwrites the saved user id, then stores the
     * result and closes the progress dialog. Hardware without enrolments shows the one-time
     * fingerprint error dialog; enrolments plus the one-time flag show the prompt with true. Both
     * cases wait for a dialog callback; errFingerPrintPopup and handleOptInPopup continue with
     * startHomeScreen. Otherwise startHomeScreen runs now.
     */
    private void processAfterSuccessfulAuthentication(String strUsername, String strPassword, ResponseLoginData loginData) {
        handleFingerprintPreferences(strUsername);
        saveUserData(strUsername, strPassword, loginData);
        this.responseLoginData = loginData;
        if (loginCustomProgressDialog != null) {
            loginCustomProgressDialog.dismissAllowingStateLoss();
        }
        if (LoginUtil.isFingerprintHardwareDetected(this)) {
            if (!hasEnrolledFingerprints()) {
                if (AppWidePreferences.isShowFingerprintError(getApplicationContext())) {
                    FingerPrintErrorDialogFragment errorDialogFragment = new FingerPrintErrorDialogFragment();
                    getFragmentManager().beginTransaction().add(errorDialogFragment, "").commitAllowingStateLoss();
                    // Cleared so this error dialog appears only once.
                    AppWidePreferences.setShowFingerprintError(getApplicationContext(), false);
                    return;
                }
            } else if (AppWidePreferences.getOneTimeFingerprint(this)) {
                try {
                    executeFingerPrintPopup(true);
                } catch (Exception e) {
                    LoginUtil.logger(TAG, "ExecuteFingerPrint", ERROR);
                }
                // The opt-in flag is cleared even when the prompt failed to open.
                AppWidePreferences.setShowFingerprintOptIn(this, false);
                return;
            }
        }
        startHomeScreen(loginData);
    }

    /**
     * Compares the saved id with the one just used. Example: saved "alice" and login "bob" turns
     * fingerprint off and asks for opt-in; the same user without fingerprint enabled turns it off
     * and asks only if opt-in is required; the same user with it enabled keeps it on. An empty
     * saved id matches no branch, so nothing changes.
     */
    private void handleFingerprintPreferences(String strUsername) {
        String savedUserName = AESHelper.getUserID(getApplicationContext());
        boolean isFingerprintEnabled = AppUtil.isFingerprintEnabled(this, savedUserName, AppWidePreferences.getUserType(this));
        if (!savedUserName.isEmpty() && !savedUserName.equals(strUsername)) {
            // a different user logged in
            AppWidePreferences.setFingerprint(getApplicationContext(), false);
            AppWidePreferences.setShowFingerprintOptIn(getApplicationContext(), true);
        } else if (savedUserName.equals(strUsername) && !isFingerprintEnabled) {
            AppWidePreferences.setFingerprint(getApplicationContext(), false);
            AppWidePreferences.setShowFingerprintOptIn(this, AppUtil.isFingerprintOptInRequired(this, strUsername, AppWidePreferences.getUserType(this)));
        } else if (savedUserName.equals(strUsername)) {
            AppWidePreferences.setFingerprint(getApplicationContext(), true);
            AppWidePreferences.setShowFingerprintOptIn(this, AppUtil.isFingerprintOptInRequired(this, strUsername, AppWidePreferences.getUserType(this)));
        }
    }

    /**
     * The user id is saved only for 1 to 5 accounts with a non-empty details list, and the
     * password only when fingerprint hardware exists; the dual-territory id is updated in every
     * case.
     */
    private void saveUserData(String strUsername, String strPassword, ResponseLoginData loginData) {
        int accountTotal = loginData.getResponseLoginData().getAccountTotal();
        if (accountTotal > 0 && accountTotal <= 5
                && loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList() != null
                && !loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().isEmpty()) {
            AESHelper.saveUserID(getApplicationContext(), strUsername);
            if (LoginUtil.isFingerprintHardwareDetected(this)) {
                handleFingerprintData(strPassword);
            }
        }
        handleTerritorySelection(strUsername);
    }

    private void handleFingerprintData(String strPassword) {
        ArrayList<String> territories = AppWidePreferences.getTerritoryList(this);
        // Dual-territory users get the password saved in both stores, so either user type can read
        // it. A null territory list counts as a single territory.
        if (territories != null && territories.size() > 1) {
            EncriptedHelper.saveDataProcess(getApplicationContext(), strPassword);
            EncriptedHelper.saveDataProcessGulf(getApplicationContext(), strPassword);
        } else if (AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL")) {
            EncriptedHelper.saveDataProcess(getApplicationContext(), strPassword);
        } else {
            EncriptedHelper.saveDataProcessGulf(getApplicationContext(), strPassword);
        }
    }

    /**
     * Exactly two territories store the username as the dual-territory id; any other size, or a
     * null list, clears it.
     */
    private void handleTerritorySelection(String strUsername) {
        if (AppWidePreferences.getTerritoryList(this) != null && AppWidePreferences.getTerritoryList(this).size() == 2) {
            AppWidePreferences.setDualTerritoryUserId(this, strUsername);
            return;
        }
        AppWidePreferences.setDualTerritoryUserId(this, "");
    }


    /**
     * Pins the count at 5 so showLoginErrorPopup shows a dialog. The form returns for dual users,
     * region switches or users not in the master list. A region switch gets the leave-app dialog
     * instead; otherwise the attempt-five dialog uses the reset-account button, which opens
     * forgot-password region selection.
     */
    private void showLoginAttemptExceededError(boolean isDualMobileUsr, boolean isRegSwitchInProgress) {
        if (isDualMobileUsr || isRegSwitchInProgress || userNotFoundInMasterList) {
            showLoginScreenOnError();
        }
        AppWidePreferences.setLoginErrorCount(getApplicationContext(), 5);
        if (!isRegSwitchInProgress) {
            showLoginErrorPopup(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                    , "login_attemptfive_title", getResources().getString(R.string.aem_login_attemptfive_title)),
                    AppUtil.getLabel(FPLApplication.getAppContext(), "home", "login_attemptfive"
                            , getResources().getString(R.string.aem_login_attemptfive_msg)), AppUtil.getLabel(FPLApplication.getAppContext(), "home", "login_reset_password"
                            , getResources().getString(R.string.aem_reset_account)));
        } else {
            showCustomDialogExitApp();
        }
    }


    /**
     * At a stored count of 4, showLoginErrorPopup shows the attempt-four banner rather than a
     * dialog; the form returns for dual users, region switches or users not in the master list.
     */
    private void showLoginAttemptFiveError(boolean isDualMobileUsr, boolean isRegSwitchInProgress) {
        /*condition for region switch inside the app which requires the showing of login screen*/
        if (isDualMobileUsr || isRegSwitchInProgress || userNotFoundInMasterList) {
            showLoginScreenOnError();
        }
        showLoginErrorPopup(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                , "login_attemptfive_title", getResources().getString(R.string.aem_login_attemptfive_title)),
                AppUtil.getLabel(FPLApplication.getAppContext(), "home", "login_attemptfive", getResources().getString(R.string.aem_login_attemptfive_msg)),
                AppUtil.getLabel(FPLApplication.getAppContext(), "home", "login_try_again", getResources().getString(R.string.aem_error_try_again)));

    }

    /**
     * At counts 1 to 3 showLoginErrorPopup shows the default banner; a user not in the master list
     * is also sent back to the form from region selection.
     */
    private void showLoginAttemptFourError() {
        showLoginErrorPopup(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                , LOGIN_ATTEMPT_FOUR_TITLE, getResources().getString(R.string.aem_login_attemptfour_title)),
                AppUtil.getLabel(FPLApplication.getAppContext(), "home", LOGIN_ATTEMPT_FOUR, getResources().getString(R.string.aem_login_attemptfour_msg)),
                AppUtil.getLabel(FPLApplication.getAppContext(), "home", LOGIN_OK, getResources().getString(R.string.aem_error_button_text)));
        if (userNotFoundInMasterList) {
            showLoginScreenOnError();
        }
    }

    /**
     * The stored count decides what appears: 5 or more adds the dialog while the activity is
     * alive, exactly 4 shows the attempt-four banner, anything else the default banner. Title and
     * message are used only by the dialog. Example: count 2 shows the default banner whatever
     * title is passed.
     */
    private void showLoginErrorPopup(String strTitle, String strMsg, final String okBtnTxt) {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setShowCloseIcon(true);
        customDialogFragment.setTitle(strTitle);
        customDialogFragment.setBody(strMsg);
        customDialogFragment.setButtonText(okBtnTxt);
        customDialogFragment.setUseCustomListener(Boolean.TRUE);

        int attempts = AppWidePreferences.getLoginErrorCount(getApplicationContext());
        if (!isFinishing() && !isDestroyed() && attempts >= 5) {
            dismissErrorBanner();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(customDialogFragment,ERROR)
                    .commit();
        } else if (attempts == 4) {
            showErrorBanner(AppUtil.getLabel(getApplicationContext(), "home"
                    , LOGIN_ATTEMPT_FOUR, getString(R.string.aem_login_attemptfour_banner)));
        } else {
            showErrorBanner(null);
        }

        // A button text equal to the reset-account label, ignoring case, opens region selection
        // for forgot password (type 1) before the dialog closes.
        customDialogFragment.setCustomDialogFragmentListener(dialog -> {
                    if (okBtnTxt.equalsIgnoreCase(getResources().getString(R.string.aem_reset_account))) {
                        showTerritorySelection("", "", 1);
                    }
                    customDialogFragment.dismiss();
                }
        );
    }


    /**
     * Leave-app dialog: the positive button opens the forgot-password page for the current user
     * type outside the app, and a missing handler is logged; the negative button dismisses it.
     */
    private void showCustomDialogExitApp() {
        CustomDialogExitAppFragment customDialogExitAppFragment = new CustomDialogExitAppFragment();
        customDialogExitAppFragment.setTextbody(AppUtil.getMobileText(getApplicationContext(), "AppCommon_alertMsg_leaveFPLMessageForPassword", getResources().getString(R.string.aem_password_reset_alert)));
        customDialogExitAppFragment.setListeners(new CustomDialogExitAppFragment.CustomDlgAppExitAppListener() {
            @Override
            public void onDialogPositiveClick(DialogFragment dialog) {
                try {
                    Intent iForgotPassword = new Intent(Intent.ACTION_VIEW);
                    iForgotPassword.setData(Uri.parse(URLUtil.getLoginPageLink(URLUtil.WebEndPoint.FORGOT_PASSWORD_URL, AppWidePreferences.getUserType(FPLApplication.getAppContext()))));
                    startActivity(iForgotPassword);
                } catch (ActivityNotFoundException ex) {
                    AppLog.logException(ex);
                }
            }

            @Override
            public void onDialogNegativeClick(DialogFragment dialog) {
                dialog.dismiss();
            }
        });
        if (!isFinishing() && !isDestroyed()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(customDialogExitAppFragment,"loginerror")
                    .commit();
        }
    }

    /**
     * A null message picks the default: the region error while region selection is visible, the
     * login validation error otherwise. Showing the banner hides the welcome text.
     */
    private void showErrorBanner(String strError) {
        if (strError == null) {
            if (findViewById(R.id.territory_selection_layout).getVisibility() == View.VISIBLE) {
                strError = AppUtil.getLabel(this, "home"
                        , "login_region_selection_error_message", getString(R.string.aem_territory_selection_error_message));
            } else {
                strError = AppUtil.getLabel(getApplicationContext(), "home"
                        , "login_validation_error_message", getResources().getString(R.string.err_login_empty_or_incorrect));
            }
        }
        errorLayout.setVisibility(View.VISIBLE);
        ((TextViewCustomFont) errorLayout.findViewById(R.id.txtAlert)).setText(strError);
        errorLayout.findViewById(R.id.closeBtn).setOnClickListener(v -> dismissErrorBanner());
        findViewById(R.id.welcome_text).setVisibility(View.GONE);
    }

    /**
     * Acts only while the banner is on screen; isShown is also false when an ancestor is hidden.
     * GONE on region selection, INVISIBLE on the form so its layout does not shift.
     */
    private void dismissErrorBanner() {
        if (errorLayout.isShown()) {
            if (findViewById(R.id.territory_selection_layout).getVisibility() == View.VISIBLE) {
                errorLayout.setVisibility(View.GONE);
            } else {
                errorLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Restores the form and footer after region selection, then hides the banner; touch ID is made
     * visible only with enrolled fingerprints and fingerprint enabled for the current type.
     */
    private void showLoginPageContent() {
        findViewById(R.id.territory_selection_layout).setVisibility(View.GONE);
        findViewById(R.id.login_username_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.forgot_email_userId_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.register_Btn).setVisibility(View.VISIBLE);
        findViewById(R.id.register_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.txtFeedBack).setVisibility(View.VISIBLE);
        findViewById(R.id.secondDivider).setVisibility(View.VISIBLE);
        findViewById(R.id.txtPrivacy).setVisibility(View.VISIBLE);
        findViewById(R.id.text_view_versionName).setVisibility(View.VISIBLE);
        findViewById(R.id.copyRightText).setVisibility(View.VISIBLE);
        findViewById(R.id.login_actions_layout).setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.INVISIBLE);
        dismissErrorBanner();
        if (hasEnrolledFingerprints()) {
            String saveUserName = AESHelper.getUserID(LoginActivity.this);
            if (AppUtil.isFingerprintEnabled(this, saveUserName, AppWidePreferences.getUserType(this))) {
                touchIdLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Asks before leaving the app; the positive button opens the FPL forgot-password page through
     * ACTION_VIEW, and a missing handler is logged.
     */
    private void forgotPasswordFlow() {
        CustomDialogExitAppFragment customDialogExitAppFragment = new CustomDialogExitAppFragment();
        customDialogExitAppFragment.setTextbody(AppUtil.getMobileText(getApplicationContext(), "AppCommon_alertMsg_leaveFPLMessageForPassword", getResources().getString(R.string.aem_password_reset_alert)));
        customDialogExitAppFragment.setListeners(new CustomDialogExitAppFragment.CustomDlgAppExitAppListener() {
            @Override
            public void onDialogPositiveClick(DialogFragment dialog) {
                try {
                    Intent iPassword = new Intent(Intent.ACTION_VIEW);
                    iPassword.setData(Uri.parse(URLUtil.getLoginPageLink(URLUtil.WebEndPoint.FORGOT_PASSWORD_URL, "FPL")));
                    startActivity(iPassword);
                } catch (ActivityNotFoundException ex) {
                    AppLog.logException(ex);
                }
            }

            @Override
            public void onDialogNegativeClick(DialogFragment dialog) {
            }
        });
        getSupportFragmentManager()
                .beginTransaction()
                .add(customDialogExitAppFragment,"")
                .commit();
    }


    /**
     * Chooses the FPL link by comparing the title with string resources; a title matching neither
     * opens nothing.
     */
    private void appExitPopUpDialog(String strTitle) {
        if (strTitle.equalsIgnoreCase(getResources().getString(R.string.forget_email_title))) {
            String strUrl = URLUtil.getLoginPageLink(URLUtil.WebEndPoint.FORGOT_EMAIL_USERNAME, "FPL");
            AppUtil.openLinkWithCid(this, "", strUrl, false);

        } else if (strTitle.equalsIgnoreCase(getResources().getString(R.string.register_title))) {
            String strUrl = URLUtil.getLoginPageLink(URLUtil.WebEndPoint.ACCOUNT_REGISTER, "FPL");
            AppUtil.openLinkWithCid(this, "", strUrl, false);

        }
    }

    /**
     * Connected or connecting counts as online; an exception counts as online too, so a failed
     * check does not block login.
     */
    private boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = null;
            if (cm != null) {
                netInfo = cm.getActiveNetworkInfo();
            }
            return (netInfo != null && netInfo.isConnectedOrConnecting());
        } catch (Exception e) {
            AppLog.logException(e);
            return true;
        }
    }


    /**
     * Hides the soft keyboard only when the activity has a focused view and the input service
     * exists.
     */
    @Override
    public void hideKeyboard(final Activity act) {
        InputMethodManager inputManager = (InputMethodManager) act.getSystemService(INPUT_METHOD_SERVICE);
        if ((act.getCurrentFocus() != null) && (inputManager != null)) {
            inputManager.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Any tap on the given view hides the keyboard.
     */
    @Override
    public void setupUI(View view) {
        view.setOnClickListener((View v) -> hideKeyboard(LoginActivity.this));
    }

    /**
     * Saves the time only when the app went to the background during a region switch; onResume
     * compares it with the 15-minute limit.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isApplicationBroughtToBackground()) {
            wasPaused = true;
            if (isRegionSwitched) {
                AppWidePreferences.setRegionSwitchTime(getApplicationContext(), System.currentTimeMillis()); // saving time before getting lost
            }
        }
    }

    /**
     * After a return from the background the warning data is refreshed. A pending region switch
     * ends either way; if it expired, the saved account type is restored and fingerprint
     * re-enabled when the switch had turned it off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (wasPaused) {
            callNonSecureServiceComingFromBackGround();
            if (isRegionSwitched) {
                // after 15 minutes in background the saved region is restored
                if (AppWidePreferences.getRegionSwitchTime(getApplicationContext()) == 0 ||
                        (System.currentTimeMillis() - AppWidePreferences.getRegionSwitchTime(getApplicationContext())) >= 900000L) {
                    // Example: backgrounded at minute 0 and resumed at minute 16 (960000 ms, at
                    // least 900000) restores the saved type; at minute 10 (600000 ms) the chosen
                    // region is kept.
                    AppWidePreferences.setUserType(this,AppUtil.getUserAccountType(AESHelper.getUserID(getApplicationContext()), LoginActivity.this));
                    if (AppWidePreferences.getFingerprintReset(getApplicationContext())) {
                        AppWidePreferences.setFingerprintReset(getApplicationContext(),false);
                        AppWidePreferences.setFingerprint(getApplicationContext(),true);
                        handleTouchIDLayout();
                    }
                }
                AppWidePreferences.setRegionSwitchTime(getApplicationContext(), 0);
                isRegionSwitched = false;
            }
        }
        wasPaused = false;
    }

    /**
     * The user type is read once, so the response chosen matches the type at request time. Missing
     * responses leave an empty LoginWarning, and a failure also passes an empty one, so the banner
     * request still runs.
     */
    private void callNonSecureServiceComingFromBackGround() {
        final String finalUserType = AppWidePreferences.getUserType(this);
        AppLog.logVerbose("USER_TYPE", "UserType: " + finalUserType);
        PreloadController controller = new PreloadController(this, new PreloadCallback() {
            @Override
            public void preloadSuccess(JSONObject fplResponse, JSONObject gulfResponse) {
                try {
                    Gson gson = new Gson();
                    LoginWarning loginWarning = new LoginWarning();
                    if (finalUserType.equalsIgnoreCase("GULF") && gulfResponse != null) {
                        loginWarning = gson.fromJson(gulfResponse.toString(), LoginWarning.class);
                    } else if (fplResponse != null) {
                        loginWarning = gson.fromJson(fplResponse.toString(), LoginWarning.class);
                    }
                    loginWarningData = loginWarning;
                    processNonSecureServiceComingFromBackGround(loginWarning);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }

            public void preloadFailed(VolleyError error) {
                processNonSecureServiceComingFromBackGround(new LoginWarning());
            }
        });
        controller.executePreload(finalUserType);
    }

    /**
     * Exception information moves to LaunchException and finishes; anything else requests banner
     * content.
     */
    private void processNonSecureServiceComingFromBackGround(LoginWarning loginWarning) {
        if (loginWarning != null && loginWarning.getExceptionMsgInfo() != null && !loginWarning.getExceptionMsgInfo().isEmpty()) {
            Intent exceptionIntent = new Intent(LoginActivity.this, LaunchException.class);
            exceptionIntent.putExtra("WARNINGLOGINDATA", loginWarning);
            startActivity(exceptionIntent);
            overridePendingTransition(R.anim.exception_in, R.anim.exception_out);
            finish();
        } else {
            getWarningFromTarget(loginWarning);
        }
    }

    /**
     * Creates a key and initialises the cipher on every call, then returns if a fingerprint dialog
     * is already added. Callers pass true after a successful login and false from the touch-ID
     * button or the automatic prompt. The add is skipped on a finishing activity; key or cipher
     * errors are logged and no dialog shows.
     */
    private void executeFingerPrintPopup(boolean isLoginPopup) {
        try {
            createKey();
            initCipher();

            FingerprintAuthenticationDialogFragment fragment = (FingerprintAuthenticationDialogFragment) getSupportFragmentManager().findFragmentByTag("fingerprint");
            if (fragment != null && fragment.isAdded()) {
                return;
            }
            fragment = new FingerprintAuthenticationDialogFragment();
            fragment.setCryptoObject(new FingerprintManager.CryptoObject(mCipher));
            fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT);
            fragment.setCancelable(false);
            fragment.setPopupTime(isLoginPopup);
            if (!isFinishing() && !isDestroyed()) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(fragment,"fingerprint")
                        .commit();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Reports true when the top task's top activity belongs to another package; an empty list
     * gives false, and errors are logged and reported, also giving false.
     */
    private boolean isApplicationBroughtToBackground() {
        boolean isPaused = false;
        try {
            final ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!Objects.requireNonNull(topActivity).getPackageName().equals(this.getPackageName())) {
                    isPaused = true;
                }
            }
        } catch (Exception e) {
            String tagText = this.getClass().getName();
            String methodName = "isApplicationBroughtToBackground";
            String data = e.toString();
            AppLog.logVerboseWithTag(tagText, methodName, data);
            ErrorReporter.reportError(e);
        }
        return isPaused;
    }

    /**
     * Replaces the intent so later getIntent checks, such as LOGOUTACTIVITY, see the newest launch
     * extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Network dialog with an empty button listener, added only while the activity is alive; a
     * network error event is logged first.
     */
    private void errorNetworkPopup() {
        AppUtil.logEventModeNetworkError(getApplicationContext());
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setTitle(AppUtil.getLoginErrorTitle(getApplicationContext()));
        customDialogFragment.setButtonText(getResources().getString(R.string.btn_ok));
        customDialogFragment.setCustomDialogFragmentListener(dialog -> {
        });
        customDialogFragment.setBody(AppUtil.getMobileText(getApplicationContext(), "Login_error_noNetworkError_updated", getResources().getString(R.string.err_no_network_connection)));
        if (!isFinishing() && !isDestroyed()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(customDialogFragment, "alert")
                    .commit();
        }
    }

    /**
     * isPopUp routes to the opt-in result; otherwise the call is a sign-in attempt or a request to
     * type the password.
     */
    @Override
    public void authenticated(boolean isPopUp, boolean isEnabled, boolean isloginWithPwd) {
        if (isPopUp) {
            handleOptInPopup(isEnabled);
        } else {
            handleFingerprintSignIn(isEnabled, isloginWithPwd);
        }

    }

    /**
     * Stores the opt-in choice, then continues to the home flow with the saved login result.
     */
    private void handleOptInPopup(boolean isEnabled) {
        AppWidePreferences.setFingerprint(this,isEnabled);
        startHomeScreen(responseLoginData);
    }

    /**
     * isEnabled starts a touch login: offline shows the network dialog, otherwise the saved
     * password for the saved user and their account type is used, fetching the toggle first when
     * none is cached. isLoginWithPwd without isEnabled focuses the password field.
     */
    private void handleFingerprintSignIn(boolean isEnabled, boolean isLoginWithPwd) {
        hideKeyboard(LoginActivity.this);
        if (isEnabled) {
            if (!isOnline()) {
                errorNetworkPopup();
                return;
            }
            try {
                // Touch mode makes callLoginService read the stored password instead of the one
                // passed down.
                answerNormalLogin = LOGIN_TYPE_TOUCH;
                final String userName = AESHelper.getUserID(this);
                final String userType = AppUtil.getUserAccountType(userName,this);
                showLoadingDialog();
                if (migrationToggle.isEmpty()) {
                    callMigrationToggleService(userName, AppUtil.getSavedPassword(userName, userType, LoginActivity.this));
                } else {
                    loginServiceNetworkConnection(userName, AppUtil.getSavedPassword(userName, userType, LoginActivity.this));
                }
            } catch (Exception e) {
                LoginUtil.logger(TAG, NETWORK_CONNECTION, ERROR);
            }

        } else if (isLoginWithPwd) {
            handlePasswordInput();
        }
    }

    /**
     * Continues to the home flow after the fingerprint error dialog.
     */
    @Override
    public void errFingerPrintPopup() {
        startHomeScreen(responseLoginData);
    }

    /**
     * Focuses the password field and forces the keyboard open for it.
     */
    private void handlePasswordInput() {
        passwordEditText.requestFocus();
        InputMethodManager keyboard = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Generates a key for encryption and decryption with CBC and PKCS7 padding that needs user
     * authentication before use, under the alias initCipher reads. The keystore is loaded first,
     * and checked exceptions are wrapped in CustomException.
     */
    private void createKey() throws CustomException {
        try {
            mKeyStore.load(null);

            mKeyGenerator.init(new
                    KeyGenParameterSpec.Builder("my_key",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build()
            );


            // Generate the key
            mKeyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new CustomException("Runtime Exception", exc);
        }
    }


    /**
     * Loads the key under the same alias and initialises the cipher for encryption;
     * executeFingerPrintPopup wraps this cipher in a CryptoObject for the fingerprint dialog. Any
     * failure is wrapped in CustomException.
     */
    private void initCipher() throws CustomException {
        try {
            mKeyStore.load(null);
            SecretKey key = (SecretKey) mKeyStore.getKey("my_key",
                    null);
            mCipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (Exception exc) {
            throw new CustomException("Runtime Exception(Failed to init Cipher)", exc);

        }
    }

    /**
     * Fills the form's texts from the "home" label set, each with a string resource fallback.
     */
    private void setAEMData() {
        ((TextViewCustomFont) findViewById(R.id.welcome_text))
                .setText(AppUtil.getLabel(FPLApplication.getAppContext(), "home", WELCOME_TEXT_TAG
                        , getResources().getString(R.string.default_account_welcome_text)));
        ((TextViewCustomFont) findViewById(R.id.forgot_passowrd_Btn))
                .setText(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                        , "password_text", getResources().getString(R.string.password_text)));
        ((TextViewCustomFont) findViewById(R.id.frgt_Pwd))
                .setText(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                        , "forgot_text", getResources().getString(R.string.forgot_text_wording)));
        ((TextViewCustomFont) findViewById(R.id.forgot_email_userId))
                .setText(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                        , "email_userId_text", getResources().getString(R.string.email_user_id)));
        ((TextViewCustomFont) findViewById(R.id.txt_or))
                .setText(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                        , "or_text_login", getResources().getString(R.string.aem_or_text)));
        ((TextInputLayout) findViewById(R.id.txt_userName))
                .setHint(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                        , "userID_text", getResources().getString(R.string.userid_wording)));
        ((TextInputLayout) findViewById(R.id.txt_password))
                .setHint(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                        , "Password_text", getResources().getString(R.string.password_wording)));
        ((ButtonCustomFont) findViewById(R.id.loginButton))
                .setText(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                        , "Login_title", getResources().getString(R.string.login_title_wording)));
        ((TextViewCustomFont) findViewById(R.id.register_Btn))
                .setText(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                        , "register_text"
                        , getResources().getString(R.string.aem_default_label_register_more_than_five_account)));
        ((TextViewCustomFont) findViewById(R.id.txtFeedBack))
                .setText(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                        , "feedback_text", getResources().getString(R.string.feedback_text_wording)));
        ((TextViewCustomFont) findViewById(R.id.txtPrivacy))
                .setText(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                        , "privacyPolicy_text", getResources().getString(R.string.privacy_policy_wording)));
        ((TextViewCustomFont) findViewById(R.id.copyRightText))
                .setText(AppUtil.getLabel(FPLApplication.getAppContext(), "home"
                        , "CopyRight_text", getResources().getString(R.string.account_page_copyright)));

    }


    /**
     * Hides the push info container and stops it from showing again. Subscribing continues with
     * loginExit first, then opts in and registers push; declining opts out first, then continues
     * with loginExit.
     */
    public void closePushInfoLayout(boolean isSubscribeSelected) {
        findViewById(R.id.fragment_container_loading).setVisibility(View.GONE);
        AppWidePreferences.setShowPushInfo(this,false);
        if (isSubscribeSelected) {
            loginExit(responseLoginData);
            if (AppWidePreferences.getUserType(this).equals("FPL")) {
                AutoEnrollStore.setFplPushOptIn(getApplicationContext(), true, AESHelper.getUserID(this));
            } else {
                AutoEnrollStore.setGulfPushOptIn(getApplicationContext(), true, AESHelper.getUserID(this));
            }
            initialiseAdobeServices();


        } else {
            if (AppWidePreferences.getUserType(this).equals("FPL")) {
                AutoEnrollStore.setFplPushOptIn(getApplicationContext(), false, AESHelper.getUserID(this));
            } else {
                AutoEnrollStore.setGulfPushOptIn(getApplicationContext(), false, AESHelper.getUserID(this));
            }
            loginExit(responseLoginData);
        }
    }

    /**
     * Update dialog without a close icon; its button opens the store link read from the mobile
     * text set with a built-in default, and a missing handler is logged.
     */
    private void updateVersionPopup() {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setTitle(getResources().getString(R.string.unsupported_title_text));
        customDialogFragment.setShowCloseIcon(false);
        customDialogFragment.setButtonText(getResources().getString(R.string.upgrade_button_text));
        customDialogFragment.setUseCustomListener(Boolean.TRUE);
        customDialogFragment.setCustomDialogFragmentListener(dialog -> {
                    try {
                        Intent iPassword = new Intent(Intent.ACTION_VIEW);
                        iPassword.setData(Uri.parse(AppUtil.getMobileText(getApplicationContext(), "playStore_link", "https://play.google.com/store/apps/details?id=com.ixsanor.fpl")));
                        startActivity(iPassword);
                    } catch (ActivityNotFoundException ex) {
                        AppLog.logException(ex);
                    }

                }
        );
        customDialogFragment.setBody(getResources().getString(R.string.unspported_popup_msg_text));
        if (!isFinishing() && !isDestroyed()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(customDialogFragment, "alert")
                    .commit();
        }
    }


    /**
     * Toggles the network banner on connectivity broadcasts while avoidRegister is true: online
     * removes it, offline creates it. avoidRegister is set back to true after every broadcast.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (avoidRegister) {
                if (isOnline(getApplicationContext())) {
                    removeBanner();
                } else {
                    createNetworkAlertBanner();
                }
            }
            avoidRegister = true;
        }
    };

}
