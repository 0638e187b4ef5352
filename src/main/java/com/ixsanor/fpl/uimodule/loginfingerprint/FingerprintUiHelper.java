/*
 * Ties one FingerprintManager authentication to a dialog's icon and status text. A builder holding
 * the manager creates a helper for each dialog. startListening begins a scan with a fresh
 * CancellationSignal, the framework then calls back the overridden methods, and stopListening
 * cancels the scan. Errors reach Callback.onError and a match reaches onAuthenticated. Help and a
 * failed match only change the text so the user can try again.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

import com.ixsanor.fpl.R;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Runs one fingerprint authentication for the dialog, shows its progress in the status text and
 * reports the outcome through Callback.
 */
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

    private final FingerprintManager mFingerprintManager;
    private final ImageView mIcon;
    private final TextView mErrorTextView;
    private final Callback mCallback;

    /**
     * Set while listening; cancelling it stops the sensor.
     */
    private CancellationSignal mCancellationSignal;

    /**
     * Set by stopListening, so the error reported for that cancellation is not passed on.
     */
    private boolean mSelfCancelled;

    private FingerprintUiHelper(FingerprintManager fingerprintManager, ImageView icon, TextView errorTextView, Callback callback) {
        mFingerprintManager = fingerprintManager;
        mIcon = icon;
        mErrorTextView = errorTextView;
        mCallback = callback;
    }

    /**
     * Listens only with the permission granted, a sensor present and a fingerprint enrolled.
     */
    public void startListening(FingerprintManager.CryptoObject cryptoObject, Activity activity) {
        // If any check fails, the method returns with no scan, text change or callback, so the
        // dialog stays as it was.
        if (activity.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED
                || !mFingerprintManager.isHardwareDetected() || !mFingerprintManager.hasEnrolledFingerprints()) {
            return;
        }
        mCancellationSignal = new CancellationSignal();
        // Reset before authenticate so an error from this new scan is reported even after an
        // earlier stopListening.
        mSelfCancelled = false;
        // The CryptoObject is passed through, so a successful match authorizes its cipher.
        mFingerprintManager.authenticate(cryptoObject, mCancellationSignal, 0, this, null);
        mIcon.setEnabled(true);
    }

    public void stopListening() {
        if (mCancellationSignal != null) {
            // Set before cancel because cancelling makes the framework report an error that must
            // be ignored. The flag stays set until the next startListening.
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // A real error disables the icon and tells the caller, since the framework ends the scan
        // after an error.
        if (!mSelfCancelled) {
            mErrorTextView.setText(errString);
            mIcon.setEnabled(false);
            mCallback.onError();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help messages only update the text; the scan keeps running.
        mErrorTextView.setText(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        // A finger that does not match leaves the scan running, so only the text changes and no
        // callback fires.
        mErrorTextView.setText(R.string.fingerprint_not_recognized);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        mErrorTextView.setText(R.string.fingerprint_success);
        mCallback.onAuthenticated();
    }

    public interface Callback {
        void onAuthenticated();

        void onError();
    }

    /**
     * Keeps the manager so each dialog can build a helper with its own views and callback.
     */
    public static class FingerprintUiHelperBuilder {
        private final FingerprintManager mFingerprintManager;

        public FingerprintUiHelperBuilder(FingerprintManager fingerprintManager) {
            mFingerprintManager = fingerprintManager;
        }

        public FingerprintUiHelper build(ImageView icon, TextView errorTextView, Callback callback) {
            return new FingerprintUiHelper(mFingerprintManager, icon, errorTextView, callback);
        }
    }
}
