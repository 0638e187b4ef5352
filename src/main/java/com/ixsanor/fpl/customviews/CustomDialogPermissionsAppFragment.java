/*
 * Shows a non-cancelable permission prompt on the framework DialogFragment. An optional body set
 * by setTextbody and a listener set by setListeners are both read in onCreateView. Each of the two
 * buttons closes the dialog with dismiss() and then reports to the listener as positive or
 * negative. dismiss() expects the host not to have saved its state yet.
 */
package com.ixsanor.fpl.customviews;

import com.ixsanor.fpl.R;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CustomDialogPermissionsAppFragment extends DialogFragment {
    CustomDlgAppExitAppListener customDialogExitAppListener;
    String mbody = null;

    public String getTextbody() {
        return mbody;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the body and listener survive configuration changes, and not cancelable so
        // only the two buttons close it.
        setRetainInstance(true);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null if the fragment is not shown as a dialog, and the call then throws.
        // The request must come before inflation.
        getDialog().requestWindowFeature(1);
        View view = inflater.inflate(R.layout.custom_permisions_app_dialog, container, false);
        // Without a body override, the layout's own text is kept.
        if (mbody != null) {
            TextView textView = view.findViewById(R.id.textviewbody);
            textView.setText(getTextbody());
        }
        view.findViewById(R.id.buttonok).setOnClickListener(v -> {
            dismiss();
            if (customDialogExitAppListener != null) {
                customDialogExitAppListener.onDialogPositiveClick(CustomDialogPermissionsAppFragment.this);
            }
        });
        view.findViewById(R.id.buttoncancel).setOnClickListener(view1 -> {
            dismiss();
            if (customDialogExitAppListener != null) {
                customDialogExitAppListener.onDialogNegativeClick(CustomDialogPermissionsAppFragment.this);
            }
        });
        return view;
    }

    public void setTextbody(String mbody) {
        this.mbody = mbody;
    }

    public interface CustomDlgAppExitAppListener {
        void onDialogPositiveClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    public void setListeners(CustomDlgAppExitAppListener listener) {
        customDialogExitAppListener = listener;
    }
}
