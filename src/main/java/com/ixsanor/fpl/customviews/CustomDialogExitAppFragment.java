/*
 * Shows a non-cancelable confirmation dialog about leaving, with a localized header and body, an
 * OK button, a cancel button and a close icon. A caller can set a body override with setTextbody
 * and a listener with setListeners, and should do so before the view is built. Both values are
 * read only in onCreateView, so later changes don't reach an open dialog. OK and cancel dismiss
 * first and then notify the listener, while the close icon only dismisses and sends no callback.
 * onStart dims the screen behind the window.
 */
package com.ixsanor.fpl.customviews;

import com.ixsanor.fpl.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixsanor.fpl.utilities.AppUtil;

import java.util.Objects;

public class CustomDialogExitAppFragment extends DialogFragment {
    CustomDlgAppExitAppListener customDialogExitAppListener;
    String mbody = null;

    public String getTextbody() {
        return mbody;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mbody and the listener across configuration changes because
        // the fragment object is not recreated. Making it non-cancelable means back press and
        // outside touches can't close it, so only the three controls can.
        setRetainInstance(true);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs before
        // inflation. getDialog() is null when the fragment is not shown as a dialog, and
        // requireNonNull then throws.
        Objects.requireNonNull(getDialog()).requestWindowFeature(1);
        View view = inflater.inflate(R.layout.custom_exit_app_dialog, container, false);
        // Looks up the header by key and passes the bundled string resource along with the key.
        String header = AppUtil.getMobileText(this.getActivity(), "AppCommon_alertMsg_leaveFPLTitle", getResources().getString(R.string.AppCommon_alertMsg_leaveFPLTitle));
        ((TextView) view.findViewById(R.id.header_txt)).setText(header);

        TextView textView = view.findViewById(R.id.textviewbody);
        textView.setText(AppUtil.getMobileText(this.getActivity(), "AppCommon_alertMsg_leaveFPLMessage", getResources().getString(R.string.AppCommon_alertMsg_leaveFPLMessage)));
        // A body set through setTextbody replaces the looked-up message, and a null body keeps
        // that message.
        if (mbody != null) {
            textView.setText(getTextbody());
        }
        view.findViewById(R.id.buttonok).setOnClickListener(v -> {
            // dismissAllowingStateLoss still works after the host has saved its state. The dialog
            // is closed before the listener runs.
            dismissAllowingStateLoss();
            if (customDialogExitAppListener != null) {
                customDialogExitAppListener.onDialogPositiveClick(CustomDialogExitAppFragment.this);
            }
        });

        view.findViewById(R.id.close_img).setOnClickListener(view1 -> dismissAllowingStateLoss());
        view.findViewById(R.id.buttoncancel).setOnClickListener(view14 -> {
            dismissAllowingStateLoss();
            if (customDialogExitAppListener != null) {
                customDialogExitAppListener.onDialogNegativeClick(CustomDialogExitAppFragment.this);
            }
        });
        return view;
    }

    public void setTextbody(String mbody) {
        this.mbody = mbody;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // 0.75 sits on a scale from 0 (no dimming) to 1 (fully dark), and it only takes effect
            // because FLAG_DIM_BEHIND is also set.
            layoutParams.dimAmount = 0.75f;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(layoutParams);
        }
    }

    public interface CustomDlgAppExitAppListener {
        void onDialogPositiveClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    public void setListeners(CustomDlgAppExitAppListener listener) {
        customDialogExitAppListener = listener;
    }
}
