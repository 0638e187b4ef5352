package com.ixsanor.fpl.customviews;

import app.res.LayoutIds;
import app.res.ResourceIds;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Objects;

/**
 * Two-button confirmation dialog that reports OK or Cancel to its host activity.
 */
public class CustomDialogExitAppActivity extends DialogFragment {

    String mbody = null;

    public String getTextbody() {
        return mbody;
    }

    public void setTextbody(String mbody) {
        this.mbody = mbody;
    }

    /* The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it. */
    public interface CustomDlgAppExitListener {
        public void onDialogPositiveClick(DialogFragment dialog);

        public void onDialogNegativeClick(DialogFragment dialog);
    }

    // Use this instance of the interface to deliver action events
    CustomDlgAppExitListener customDialogExitAppListener;

    // Override the Fragment.onAttach() method to instantiate the CustomDlgAppExitListener
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Only an activity host is used as the callback listener
        if (activity instanceof Activity) {
            // Instantiate the CustomDlgAppExitListener so we can send events to the host
            customDialogExitAppListener = (CustomDlgAppExitListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so mbody survives a configuration change, and onAttach then points the listener
        // at the new activity. Not cancellable, so one of the two buttons must be used.
        setRetainInstance(true);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the view is returned, as window features cannot be requested after
        // content is set.
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(LayoutIds.d_app_exit, container, false);
        // Without a body, the text from the layout stays.
        if (mbody != null) {
            ((TextView) rootView.findViewById(ResourceIds.txt_dialog_body)).setText(getTextbody());
        }

        rootView.findViewById(ResourceIds.btn_ok).setOnClickListener(view ->
        {
            // The dialog is dismissed before the host is told, and dismissal still works after
            // state has been saved.
            dismissAllowingStateLoss();
            if (customDialogExitAppListener != null)
                customDialogExitAppListener.onDialogPositiveClick(CustomDialogExitAppActivity.this);

        });
        rootView.findViewById(ResourceIds.btn_cancel).setOnClickListener(view ->
        {
            dismissAllowingStateLoss();
            if (customDialogExitAppListener != null)
                customDialogExitAppListener.onDialogNegativeClick(CustomDialogExitAppActivity.this);

        });
        return rootView;
    }
}
