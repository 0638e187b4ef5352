/*
 * Shows a progress dialog styled with R.style.CustomTheme whose content is the progress layout and
 * which ignores touches outside it. Helpers close it only while the host activity is neither
 * finishing nor destroyed. Every helper casts its Context to Activity. The one-argument forms
 * return on a null context and log any exception verbosely instead of throwing. Each lifecycle
 * callback reports to ActivityLifecycleHelper before calling super.
 */
package com.ixsanor.fpl.customviews;

import com.ixsanor.fpl.R;

import instrumentation.ActivityLifecycleHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ixsanor.fpl.utilities.AppLog;

public class CustomProgressDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // requireActivity throws if the fragment is not attached.
        Dialog dialog = new Dialog(requireActivity(), R.style.CustomTheme);
        showProgressDiaolg(dialog);
        return dialog;
    }

    public void showProgressDiaolg(Dialog dialog) {
        dialog.setContentView(R.layout.custom_progress_dialog);
        // Touches outside the dialog don't close it. Back press follows the fragment's cancelable
        // setting, which is left at its default.
        dialog.setCanceledOnTouchOutside(false);
        // Shows the dialog as it is created. DialogFragment also shows it when the fragment
        // starts.
        dialog.show();
    }

    public void dismissCustomProgressDialog(Dialog dialog, Context context) {
        // Acts on a dialog passed in rather than this fragment's own. The context must be a
        // non-null Activity, since it is cast and queried with no check.
        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed() && dialog != null)
            if (dialog.isShowing())
                dialog.dismiss();
    }

    public void dismissCustomProgressDialog(Context context) {
        if (context == null)
            return;
        try {
            // Only a showing dialog is dismissed. dismissAllowingStateLoss also works after the
            // host has saved its state.
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed() && this.getDialog() != null) {
                if (this.getDialog().isShowing())
                    dismissAllowingStateLoss();
            }

        } catch (Exception e) {
            // A ClassCastException from a non-Activity context also lands here and is only logged.
            AppLog.logVerboseWithTag("dismissCustomProgressDialog", "dismissCustomProgressDialog", e.toString());
        }


    }

    public void dismissCustomProgressDialogOutage(Context context) {
        if (context == null)
            return;
        try {
            // Dismisses even when the dialog is not currently showing
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed() && this.getDialog() != null) {
                dismissAllowingStateLoss();
            }

        } catch (Exception e) {
            AppLog.logVerboseWithTag("dismissCustomProgressDialog", "dismissCustomProgressDialog", e.toString());
        }


    }

    @Override
    public void onStart() {
        // The helper is notified before super here, and in the same order for pause, resume and
        // stop.
        ActivityLifecycleHelper.onFragmentStart(this);
        super.onStart();
    }

    @Override
    public void onPause() {
        ActivityLifecycleHelper.onFragmentPause(this);
        super.onPause();

    }

    @Override
    public void onResume() {
        ActivityLifecycleHelper.onFragmentResume(this);
        super.onResume();

    }


    @Override
    public void onStop() {
        ActivityLifecycleHelper.onFragmentStop(this);
        super.onStop();

    }
}
