/*
 * Shows a fingerprint error dialog with no title bar that the back button or an outside touch
 * cannot close. The host activity must implement ErrorFingerPrintPopUp because onAttach casts the
 * context to it. The error button dismisses the dialog and then calls errFingerPrintPopup on the
 * host; the close button only dismisses.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

import app.res.LayoutIds;
import app.res.ResourceIds;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.Objects;

public class FingerPrintErrorDialogFragment extends DialogFragment {

    ErrorFingerPrintPopUp errorFingerPrintPopUp;

    public interface ErrorFingerPrintPopUp {

        void errFingerPrintPopup();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface makes this cast throw ClassCastException.
        errorFingerPrintPopUp = (ErrorFingerPrintPopUp) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // Because the dialog is not cancelable, only the two buttons in onCreateView can close it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(LayoutIds.fingerprintErrorDialog, container, false);

        v.findViewById(ResourceIds.errorPopupButton).setOnClickListener(view -> {
            dismissAllowingStateLoss();
            errorFingerPrintPopUp.errFingerPrintPopup();
        });

        v.findViewById(ResourceIds.errorCloseButton).setOnClickListener(view -> {
            dismissAllowingStateLoss();
        });


        return v;
    }
}
