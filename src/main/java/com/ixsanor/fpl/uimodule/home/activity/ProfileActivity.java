/*
 * Runs the settings screen, where the user turns fingerprint login and push notifications on or
 * off and opens web pages to edit the user ID or password. onResume calls refreshSettings, which
 * sets both switches from stored preferences while their listener is detached and then attaches
 * this activity as the listener. Switch changes reach onCheckedChanged. The fingerprint path
 * creates a keystore key, initialises the cipher and shows an authentication dialog, whose result
 * comes back through authenticated. The push path shows a loading overlay and calls
 * PushNotificationHelper; its callback is posted to the UI thread, which stores the outcome, hides
 * the overlay and puts the switch back if the call failed.
 */
package com.ixsanor.fpl.uimodule.home.activity;

import app.res.R;

import push.PushNotificationHelper;

import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.customviews.SwitchButton;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.uimodule.loginfingerprint.AESHelper;
import com.ixsanor.fpl.uimodule.loginfingerprint.FingerPrintErrorDialogFragment;
import com.ixsanor.fpl.uimodule.loginfingerprint.FingerprintAuthenticationDialogFragment;
import com.ixsanor.fpl.uimodule.loginfingerprint.FingerprintModule;
import com.ixsanor.fpl.uimodule.loginfingerprint.LoginUtil;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AutoEnrollStore;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Controls settings page
 */
public class ProfileActivity extends BaseActivity implements FingerprintAuthenticationDialogFragment.AuthenticatedFingerPrint, FingerPrintErrorDialogFragment.ErrorFingerPrintPopUp, CompoundButton.OnCheckedChangeListener {
    /**
     * Shared by the error dialogs built in showErrorDialog: pressing the button only dismisses the
     * dialog that reported it.
     */
    private static final CustomDialogFragment.CustomDialogFragmentListener dismissListener = DialogFragment::dismiss;
    private final boolean fingerprintPending = false;
    private SwitchButton fingerprintSwitch;
    private SwitchButton pushSwitch;
    /**
     * Shown while a push register or unregister call is running. onCreate makes it absorb clicks
     * and touches, so the switches underneath cannot be toggled again until the result handler
     * hides it.
     */
    private RelativeLayout loadingOverlay;
    /**
     * Account details read from the "ACCOUNT_DETAILS_LIST" extra. It stays null when the activity
     * starts without extras and is passed as-is to saveUserTypeFingerprint.
     */
    private ResponseLoginData loginData;
    KeyguardManager keyguardManager;
    FingerprintManager fingerprintManager;
    /**
     * The keystore, key generator and cipher are only assigned in loadApisForFingerPrint, so they
     * stay null when no fingerprint hardware is detected. createKey and initCipher use them.
     */
    KeyStore keyStore;
    KeyGenerator keyGenerator;
    Cipher cipher;

    /**
     * Returns true only when the device has a secure lock screen and at least one enrolled
     * fingerprint. Any exception during the check, such as a missing system service, also yields
     * false.
     */
    private boolean isFingerprintAvailable() {
        try {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            if (!keyguardManager.isKeyguardSecure()) {
                return false;
            }
            return fingerprintManager.hasEnrolledFingerprints();
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Loads the "my_key" secret made by createKey and puts the shared cipher in encrypt mode with
     * it. Every failure is wrapped in CustomException, so the method either returns true or
     * throws.
     */
    private boolean initCipher() throws CustomException {
        try {
            // The Android keystore has to be loaded, here with a null parameter, before keys can
            // be read from it.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("my_key", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            throw new CustomException("Runtime Exception(Failed to init Cipher)", e);
        }
    }

    /**
     * The push helper's callback may run off the main thread. onPushRegisterResult changes views,
     * so it is posted to the UI thread here.
     */
    private void postPushRegisterResult(boolean success) {
        try {
            runOnUiThread(() -> onPushRegisterResult(success));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true marks every touch on the overlay as handled, so no view beneath it receives
     * the touch.
     */
    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * Runs on the UI thread after a register attempt. It hides the overlay, records the outcome
     * under the current user ID for the current user type, logs analytics and, on failure,
     * switches push back off.
     */
    private void onPushRegisterResult(boolean success) {
        loadingOverlay.setVisibility(View.GONE);
        if (success) {
            AnswerWrapper.CustomEvent("Push_Notification_Register_Settings_Success");
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("app.push.settings.value", "On");
            AnalyticsTracker.trackEventWithSuffix("app.push.settings", extras);
            // Any user type other than "FPL" is stored through the Gulf setters.
            if (AppWidePreferences.getUserType(this).equals("FPL")) {
                AutoEnrollStore.setFplPushRegistered(getApplicationContext(), true, AESHelper.getUserID(this));
            } else {
                AutoEnrollStore.setGulfPushRegistered(getApplicationContext(), true, AESHelper.getUserID(this));
            }
            pushSwitch.setOnCheckedChangeListener(ProfileActivity.this);
            // POST_NOTIFICATIONS is a runtime permission from API 33 onward. For example, SDK_INT
            // 33 passes this check, while 32 skips the request entirely.
            if (Build.VERSION.SDK_INT > 32) {
                // The permission is requested only when the system says no rationale is needed and
                // the registration flag just written confirms registration for the current user
                // type.
                if (!shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                    if ((AppWidePreferences.getUserType(getApplicationContext()).equals("FPL") && AutoEnrollStore.isFplPushRegistered(getApplicationContext(), AESHelper.getUserID(this))) || (AppWidePreferences.getUserType(getApplicationContext()).equals("GULF") && AutoEnrollStore.isGulfPushRegistered(getApplicationContext(), AESHelper.getUserID(this)))) {
                        getNotificationPermission();
                    }
                }
            }
        } else {
            AnswerWrapper.CustomEvent("Push_Notification_Register_Settings_Failed");
            if (AppWidePreferences.getUserType(this).equals("FPL")) {
                AutoEnrollStore.setFplPushRegistered(getApplicationContext(), false, AESHelper.getUserID(this));
            } else {
                AutoEnrollStore.setGulfPushRegistered(getApplicationContext(), false, AESHelper.getUserID(this));
            }
            // The listener is removed before unchecking so that setChecked does not fire
            // onCheckedChanged and start an unregister call. It is reattached right after.
            pushSwitch.setOnCheckedChangeListener(null);
            pushSwitch.setChecked(false);
            pushSwitch.setOnCheckedChangeListener(ProfileActivity.this);

            // After the switch is rolled back, a dialog with the server error message tells the
            // user why.
            showErrorDialog(getSupportFragmentManager(), AppUtil.getServerErrorMessage(getApplicationContext()));
        }
    }

    private void postPushUnregisterResult(boolean success) {
        try {
            runOnUiThread(() -> onPushUnregisterResult(success));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors onPushRegisterResult. On success it stores "not registered" and logs "Off". On
     * failure it restores the registered flag and re-checks the switch without triggering the
     * listener; no dialog is shown in that case.
     */
    private void onPushUnregisterResult(boolean success) {
        loadingOverlay.setVisibility(View.GONE);
        if (success) {
            AESHelper.getUserID(this);
            if (AppWidePreferences.getUserType(this).equals("FPL")) {
                AutoEnrollStore.setFplPushRegistered(getApplicationContext(), false, AESHelper.getUserID(this));
            } else {
                AutoEnrollStore.setGulfPushRegistered(getApplicationContext(), false, AESHelper.getUserID(this));
            }
            AnswerWrapper.CustomEvent("Push_Notification_Unregister_Success");
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("app.push.settings.value", "Off");
            AnalyticsTracker.trackEventWithSuffix("app.push.settings", extras);
        } else {
            if (AppWidePreferences.getUserType(this).equals("FPL")) {
                AutoEnrollStore.setFplPushRegistered(getApplicationContext(), true, AESHelper.getUserID(this));
            } else {
                AutoEnrollStore.setGulfPushRegistered(getApplicationContext(), true, AESHelper.getUserID(this));
            }

            pushSwitch.setOnCheckedChangeListener(null);
            pushSwitch.setChecked(true);
            pushSwitch.setOnCheckedChangeListener(ProfileActivity.this);
            AnswerWrapper.CustomEvent("Push_Notification_Unregister_Failed");

        }
    }

    /**
     * Opens the account-settings profile web page titled "Edit User ID" and records an analytics
     * event. Any exception is printed and the screen stays as it is.
     */
    private void openEditUserId(View view) {
        try {

            AnswerWrapper.CustomEvent("LEAVE_FPL_APP_PROFILE_EDIT_USERID");
            AppUtil.openLinkWithCid(this, "Edit User ID", URLUtil.getLink(URLUtil.WebEndPoint.ACCOUNT_SETTING_PROFILE), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same endpoint as openEditUserId; only the title and the analytics event name
     * differ.
     */
    private void openEditPassword(View view) {
        try {
            AnswerWrapper.CustomEvent("LEAVE_FPL_APP_PROFILE_EDIT_PASSWORD");
            AppUtil.openLinkWithCid(this, "Edit Password", URLUtil.getLink(URLUtil.WebEndPoint.ACCOUNT_SETTING_PROFILE), false);
        } catch (Exception e) {
            Log.e("error:" + e, "error");
        }
    }

    private void closeScreen(View view) {
        finish();
    }

    /**
     * Passes whether the user type is "FPL" as the first argument. The result arrives in
     * postPushUnregisterResult.
     */
    private void disablePushNotifications() {
        PushNotificationHelper.unregisterPush(((AppWidePreferences.getUserType(this).equals("FPL"))), this, this::postPushUnregisterResult);
    }

    /**
     * Runs on every resume, so the switches reflect changes made outside this screen. The click
     * handlers for the user ID, password and back rows are also bound here.
     */
    private void refreshSettings() throws CustomException {

        if (LoginUtil.isFingerprintHardwareDetected(this)) {
            // If the lock screen is no longer secure or all fingerprints were removed, the stored
            // fingerprint preference is cleared before the switch is set.
            if (!isFingerprintAvailable()) {
                AppWidePreferences.setFingerprint(this, false);
            }
            findViewById(R.id.llFingerPrintEnable).setVisibility(View.VISIBLE);
            // fingerprintSwitch is bound only inside this hardware branch, so it stays null when
            // no hardware is detected.
            fingerprintSwitch = findViewById(R.id.prefs_fingerprint_switch);
            try {
                // The switch follows the per-user, per-type fingerprint flag. The listener is
                // detached around setChecked so that restoring the state does not start the
                // authentication popup.
                if (AppUtil.isFingerprintEnabled(this, AESHelper.getUserID(this), AppWidePreferences.getUserType(this))) {
                    fingerprintSwitch.setOnCheckedChangeListener(null);
                    fingerprintSwitch.setChecked(true);
                    fingerprintSwitch.setOnCheckedChangeListener(ProfileActivity.this);
                } else {
                    fingerprintSwitch.setOnCheckedChangeListener(null);
                    fingerprintSwitch.setChecked(false);
                    fingerprintSwitch.setOnCheckedChangeListener(ProfileActivity.this);
                }
            } catch (Exception e) {
                throw new CustomException("Switch Change", e);
            }
        } else {
            findViewById(R.id.llFingerPrintEnable).setVisibility(View.GONE);
        }

        findViewById(R.id.llUserId).setOnClickListener(this::openEditUserId);

        findViewById(R.id.llPassword).setOnClickListener(this::openEditPassword);


        findViewById(R.id.ivBack).setOnClickListener(this::closeScreen);

        pushSwitch = findViewById(R.id.push_switch);
        // This listener is removed and reattached by both branches below, so setting the state
        // there fires nothing.
        pushSwitch.setOnCheckedChangeListener(ProfileActivity.this);

        // The switch starts on only when the registration flag for the current user ID is set
        // under "FPL" or "GULF". Any other user type always shows it off.
        if ((AppWidePreferences.getUserType(this).equals("FPL") && AutoEnrollStore.isFplPushRegistered(this, AESHelper.getUserID(this))) || (AppWidePreferences.getUserType(this).equals("GULF") && AutoEnrollStore.isGulfPushRegistered(this, AESHelper.getUserID(this)))) {
            pushSwitch.setOnCheckedChangeListener(null);
            pushSwitch.setChecked(true);
            pushSwitch.setOnCheckedChangeListener(ProfileActivity.this);
        } else {
            pushSwitch.setOnCheckedChangeListener(null);
            pushSwitch.setChecked(false);
            pushSwitch.setOnCheckedChangeListener(ProfileActivity.this);
        }
        ((TextView)findViewById(R.id.txtLoginId)).setText(AESHelper.getUserID(this));
    }

    /**
     * Generates the "my_key" keystore key for encrypt and decrypt with CBC mode and PKCS7 padding.
     * Because user authentication is required, the key can only be used after the user
     * authenticates, which is why the cipher is handed to the fingerprint dialog. It is called
     * before every popup, so a new key is generated each time.
     */
    private void createKey() throws CustomException {
        try {
            keyStore.load(null);
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder("my_key", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build();
            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
            // Only these checked keystore exceptions are wrapped; runtime exceptions propagate to
            // executeFingerPrintPopup's catch.
            throw new CustomException("Runtime Exception", e);
        }
    }

    /**
     * Runs createKey and then initCipher, and shows the authentication dialog only when the cipher
     * is ready. Any exception on the way is printed and the fingerprint switch is unchecked
     * without notifying the listener.
     */
    private void executeFingerPrintPopup(boolean disableFingerPrint) throws CustomException {
        try {
            createKey();
            if (initCipher()) {
                // Looking up the "myFragment" tag keeps a repeated toggle from stacking a second
                // authentication dialog while one is already added.
                final Fragment fragment = (FingerprintAuthenticationDialogFragment) getSupportFragmentManager().findFragmentByTag("myFragment");
                if (fragment == null || !fragment.isAdded()) {
                    FingerprintAuthenticationDialogFragment fragment2 = new FingerprintAuthenticationDialogFragment();
                    // Wrapping the initialised cipher in a CryptoObject ties the fingerprint check
                    // to this key. Success unlocks the cipher for use.
                    fragment2.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
                    fragment2.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT);
                    fragment2.setCancelable(false);
                    // disableFingerPrint is forwarded unchanged to the dialog's setPopupTime.
                    fragment2.setPopupTime(disableFingerPrint);
                    // The dialog is not added once the activity is finishing or destroyed.
                    if (!this.isFinishing() && !this.isDestroyed())
                        getSupportFragmentManager().beginTransaction().add(fragment2, "myFragment").commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the key or cipher could not be set up, the switch falls back to off. The listener
            // is detached so this does not loop back into onCheckedChanged.
            fingerprintSwitch.setOnCheckedChangeListener(null);
            fingerprintSwitch.setChecked(false);
            fingerprintSwitch.setOnCheckedChangeListener(ProfileActivity.this);
        }
    }

    /**
     * Called from onCreate only when fingerprint hardware is detected. It fills the fields that
     * createKey, initCipher and executeFingerPrintPopup rely on.
     */
    private void loadApisForFingerPrint() {
        keyguardManager = FingerprintModule.providesKeyguardManager(this);
        fingerprintManager = FingerprintModule.providesFingerprintManager(this);
        keyStore = FingerprintModule.providesKeystore();
        keyGenerator = FingerprintModule.providesKeyGenerator();
        cipher = FingerprintModule.providesCipher();
    }

    @Override
    public void errFingerPrintPopup() {
    }

    @Override
    public void authenticated(boolean popupTime, boolean success, boolean isAuthenticated) {
        if (success) {
            AppWidePreferences.setFingerprint(this, true);
            AppUtil.saveUserTypeFingerprint(this, loginData, true, AppWidePreferences.getUserType(this));
            try {
                fingerprintSwitch.setOnCheckedChangeListener(null);
                fingerprintSwitch.setChecked(true);
                fingerprintSwitch.setOnCheckedChangeListener(ProfileActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppWidePreferences.setFingerprint(this, false);
            AppUtil.saveUserTypeFingerprint(this, loginData, false, AppWidePreferences.getUserType(this));
            try {
                fingerprintSwitch.setOnCheckedChangeListener(null);
                fingerprintSwitch.setChecked(false);
                fingerprintSwitch.setOnCheckedChangeListener(ProfileActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds a dismiss-only error dialog tagged "alert" with the given body. The title comes from
     * getLabel, which is given the string resource as its last argument. Nothing is added once the
     * activity is finishing or destroyed.
     */
    public void showErrorDialog(FragmentManager fragmentManager, String msg) {
        CustomDialogFragment prgDiaFragment = new CustomDialogFragment();
        prgDiaFragment.setTitle(AppUtil.getLabel(getApplicationContext(), "common", "server_exception_message_Title", getResources().getString(R.string.server_exception_message_Title)));
        prgDiaFragment.setButtonText(getResources().getString(R.string.ok));
        prgDiaFragment.setCustomDialogFragmentListener(dismissListener);
        prgDiaFragment.setBody(msg);
        if (!this.isFinishing() && !this.isDestroyed())
            fragmentManager.beginTransaction().add(prgDiaFragment, "alert").commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The switches are told apart by view id. Both share this single listener.
        if (compoundButton.getId() == R.id.prefs_fingerprint_switch) {
            if (fingerprintSwitch.isChecked()) {
                // Turning the switch on while fingerprints are unusable clears both stored flags,
                // shows the fingerprint error dialog through the framework fragment manager and
                // moves the switch back to off.
                if (!isFingerprintAvailable()) {
                    AppWidePreferences.setFingerprint(this, false);
                    AppUtil.saveUserTypeFingerprint(this, loginData, false, AppWidePreferences.getUserType(this));
                    FingerPrintErrorDialogFragment prgDiaFragment = new FingerPrintErrorDialogFragment();
                    prgDiaFragment.show(getFragmentManager(), "");
                    try {
                        fingerprintSwitch.setOnCheckedChangeListener(null);
                        fingerprintSwitch.setChecked(false);
                        fingerprintSwitch.setOnCheckedChangeListener(ProfileActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Turning the switch on only starts authentication. The preferences are
                        // written later, in authenticated, once the dialog reports a result.
                        executeFingerPrintPopup(true);
                    } catch (CustomException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Turning the switch off needs no authentication; both stored flags are cleared at
                // once.
                AppUtil.saveUserTypeFingerprint(this, loginData, false, AppWidePreferences.getUserType(this));
                AppWidePreferences.setFingerprint(this, false);
            }
        } else if (compoundButton.getId() == R.id.push_switch) {
            // Each manual toggle of the push switch is recorded for the user type before the
            // request, whichever way it goes.
            if (AppWidePreferences.getUserType(this).equals("FPL")) {
                AppWidePreferences.setManualToggle(this, true);
            } else {
                AppWidePreferences.setNwManualToggle(this, true);
            }
            try {
                // The opt-in flag is stored before the network call. The registered flag is only
                // written once the result arrives.
                if (pushSwitch.isChecked()) {
                    if (AppWidePreferences.getUserType(this).equals("FPL")) {
                        AutoEnrollStore.setFplPushOptIn(this, true, AESHelper.getUserID(this));
                    } else {
                        AutoEnrollStore.setGulfPushOptIn(this, true, AESHelper.getUserID(this));
                    }
                    // The overlay blocks further toggles until onPushRegisterResult or
                    // onPushUnregisterResult hides it.
                    loadingOverlay.setVisibility(View.VISIBLE);
                    PushNotificationHelper.registerPush(this, this::postPushRegisterResult);
                } else {
                    if (AppWidePreferences.getUserType(this).equals("FPL")) {
                        AutoEnrollStore.setFplPushOptIn(this, false, AESHelper.getUserID(this));
                    } else {
                        AutoEnrollStore.setGulfPushOptIn(this, false, AESHelper.getUserID(this));
                    }

                    loadingOverlay.setVisibility(View.VISIBLE);
                    disablePushNotifications();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fingerprint APIs are loaded only when hardware is detected, matching the fingerprint row
        // that refreshSettings shows.
        if (LoginUtil.isFingerprintHardwareDetected(this)) {
         loadApisForFingerPrint();
        }
        setContentView(R.layout.activity_profile);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // loginData stays null when the intent has no extras.
            loginData = bundle.getParcelable("ACCOUNT_DETAILS_LIST");
        }
        AnswerWrapper.setContentView("Profile View", "FPLMHOME", " fplmobile-Profile");
        AnalyticsTracker.trackEventOnce("Profile View", null);
        // The header title depends on whether the user type is "FPL"; every other type gets the
        // Gulf settings title.
        if(AppWidePreferences.getUserType(ProfileActivity.this).equals("FPL")) {
            ((TextViewCustomFont) findViewById(R.id.tvHeaderTitle)).setText(getResources().getString(R.string.settings));
        }
        else{
            ((TextViewCustomFont) findViewById(R.id.tvHeaderTitle)).setText(getResources().getString(R.string.settings_gulf));
        }
        loadingOverlay = findViewById(R.id.loadingPanelPushSettings);
        // Swallows clicks and touches while the overlay is shown
        loadingOverlay.setOnClickListener(view -> {

        });
        loadingOverlay.setOnTouchListener((view, event) -> consumeTouch(view, event));

        // Back navigation just finishes the activity, the same as the back icon bound in
        // refreshSettings.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // refreshSettings runs on every resume; a CustomException from it is printed and the
            // rest of the screen stays as it is.
            refreshSettings();
        } catch (CustomException e) {
            e.printStackTrace();
        }

    }

}
