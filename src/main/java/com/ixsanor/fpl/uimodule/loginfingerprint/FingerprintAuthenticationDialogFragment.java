/*
 * Shows a fingerprint prompt for either an opt-in or a login, chosen by setPopupTime before the
 * view is built, and reports the outcome to the host activity through AuthenticatedFingerPrint.
 * onCreateView sets the title and description, masking the stored user ID in login mode, and
 * builds a FingerprintUiHelper. The helper listens while the fragment is resumed in the
 * FINGERPRINT stage and stops on every pause, calling back onAuthenticated or onError. The
 * callback's three flags report opt-in mode, success and whether a password login was chosen.
 * setStage and setCryptoObject take effect only if called before onResume.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class FingerprintAuthenticationDialogFragment extends DialogFragment
        implements FingerprintUiHelper.Callback {

    private Button mUsePassword;
    private FingerprintUiHelper mFingerprintUiHelper;
    private FingerprintManager.CryptoObject mCryptoObject;
    private Context mContext;
    /**
     * Only the FINGERPRINT stage starts listening in onResume; any other stage leaves the helper
     * idle.
     */
    private Stage mStage = Stage.FINGERPRINT;

    FingerprintUiHelper.FingerprintUiHelperBuilder mFingerprintUiHelperBuilder;

    /**
     * Selects the opt-in wording and is passed back as the first flag of every authenticated
     * callback; setPopupTime must set it before onCreateView runs.
     */
    private boolean optinPopup = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must implement AuthenticatedFingerPrint, or this cast throws
        // ClassCastException.
        aunthenticatedFingerPrint = (AuthenticatedFingerPrint) context;
    }

    AuthenticatedFingerPrint aunthenticatedFingerPrint;

    public interface AuthenticatedFingerPrint {
        void authenticated(boolean optInPopUp, boolean status, boolean usepassword);
    }

    public enum Stage {
        FINGERPRINT,
        NEW_FINGERPRINT_ENROLLED,
        PASSWORD
    }

    @Override
    public void onAuthenticated() {

        try {
            // Dismissal is skipped when there is no fragment manager, but the host is still told
            // of success; any exception is printed, not rethrown.
            if (getFragmentManager() != null) {
                dismissAllowingStateLoss();
            }
            aunthenticatedFingerPrint.authenticated(optinPopup, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void setPopupTime(boolean opnPopup) {
        optinPopup = opnPopup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(LayoutIds.fingerprintAuthenticationDialog, container, false);
        final Button cancelButton = v.findViewById(ResourceIds.cancelButton);
        if (optinPopup)
            ((TextView) v.findViewById(ResourceIds.fingerprintTitle)).setText(getString(StringIds.fingerprintOptinTitle));
        else
            ((TextView) v.findViewById(ResourceIds.fingerprintTitle)).setText(getString(StringIds.fingerprintLoginTitle));

        if (optinPopup) {
            ((TextView) v.findViewById(ResourceIds.fingerprintDescription))
                    .setText(getString(StringIds.fingerprintOptinDescription));
            // Opt-in mode hides the login section and shows no user ID.
            v.findViewById(ResourceIds.fingerprintLoginSection).setVisibility(View.GONE);
        } else {
            try {
                TextView usernameTextView = ((TextView) v.findViewById(ResourceIds.fingerprintDescription));

                // AESHelper returns an empty string when no ID is stored or decryption fails, and
                // then only the mask suffix is shown.
                String username = AESHelper.getUserID(getActivity());
                String maskedusername = username;
                // Show at most the first four characters of the user ID
                if (username.length() > 4) {
                    // For example, an ID of "abcdef12" shows "abcd" followed by the suffix, while
                    // an ID of four or fewer characters is shown in full with the suffix appended.
                    String restCrypted = getResources().getString(StringIds.userIdMaskSuffix);
                    maskedusername = username.substring(0, 4) + restCrypted;
                } else {
                    maskedusername = username + getResources().getString(StringIds.userIdMaskSuffix);
                }
                usernameTextView.setText(getResources().getString(StringIds.fingerprintUserIdLabel) + " " + maskedusername);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        cancelButton.setOnClickListener(view -> {
            dismissAllowingStateLoss();
            // Cancel reports a failure with no password option: status false and usepassword
            // false.
            aunthenticatedFingerPrint.authenticated(optinPopup, false, false);

        });

        mUsePassword = (Button) v.findViewById(ResourceIds.usePasswordButton);
        try {
            // If the manager or helper cannot be created, the exception is printed and the view is
            // still returned with mFingerprintUiHelper left null.
            FingerprintManager fingerPrintManager = FingerprintModule.providesFingerprintManager(mContext);

            mFingerprintUiHelperBuilder = new FingerprintUiHelper.FingerprintUiHelperBuilder(fingerPrintManager);
            mFingerprintUiHelper = mFingerprintUiHelperBuilder.build(
                    (ImageView) v.findViewById(ResourceIds.fingerprintIcon),
                    (TextView) v.findViewById(ResourceIds.fingerprintStatus), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onError() {
        // In opt-in mode an error changes nothing on screen. In login mode it shows the
        // use-password button, and a click dismisses the dialog and reports status false with
        // usepassword true.
        if (!optinPopup) {
            mUsePassword.setVisibility(View.VISIBLE);
            mUsePassword.setOnClickListener(view -> {
                dismissAllowingStateLoss();
                aunthenticatedFingerPrint.authenticated(optinPopup, false, true);

            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mStage == Stage.FINGERPRINT) {
            try {
                // Kept in a try block because the helper is null when its construction failed in
                // onCreateView.
                mFingerprintUiHelper.startListening(mCryptoObject, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stopping on every pause means the helper listens only while the fragment is resumed.
            mFingerprintUiHelper.stopListening();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStage(Stage stage) {
        mStage = stage;
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        mCryptoObject = cryptoObject;
    }
}
