/*
 * Shows a non-cancellable, untitled dialog with an HTML-formatted body and a single confirm
 * button. The caller sets the body text, the button text and, optionally, a listener through the
 * setters before the dialog is shown, because onCreateView reads those fields once when it builds
 * the view. On confirm, the dialog either hands itself to the listener, which then decides whether
 * to dismiss, or dismisses itself.
 */
package com.ixsanor.fpl.customviews;

import app.res.ResourceIds;
import app.res.LayoutIds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

public class CustomResetDialogFragment extends DialogFragment {
    public String headerText = null;
    public String bodyText = null;
    public String buttonText = null;
    private CustomDialogFragmentListener customDialogFragmentListener;
    /**
     * When false, which is the default, the confirm button only dismisses the dialog.
     */
    private boolean useCustomListener = false;
    /**
     * Holds this fragment so the click lambda can pass it to the listener; it is set in onCreate,
     * before any click can happen.
     */
    private CustomResetDialogFragment customDialogFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customDialogFragment = CustomResetDialogFragment.this;
        // A retained instance keeps the fields set by the setters across configuration changes, so
        // the texts and listener survive rotation without being saved in the bundle.
        setRetainInstance(true);
        // Back presses and outside taps do not close the dialog; only the button does.
        setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, so it is done
        // first. requireNonNull throws if the fragment has no dialog.
        Objects.requireNonNull(getDialog()).getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(LayoutIds.custom_reset_dialog, container, false);
        TextView message = rootView.findViewById(ResourceIds.message);
        Button dialog_btn = rootView.findViewById(ResourceIds.ok_button);
        ImageView closeDialog = rootView.findViewById(ResourceIds.close_dialog);
        closeDialog.setVisibility(View.GONE);

        // bodyText must be set before the dialog is shown. It is parsed as HTML in compact mode,
        // so tags such as bold render as styled text.
        message.setText(HtmlCompat.fromHtml(bodyText, HtmlCompat.FROM_HTML_MODE_COMPACT));
        dialog_btn.setText(buttonText);

        closeDialog.setOnClickListener(v -> CustomResetDialogFragment.this.dismissAllowingStateLoss());

        dialog_btn.setOnClickListener(v -> {
            // In listener mode the dialog does not dismiss itself, so the listener must do it. If
            // listener mode is on but no listener was set, a tap does nothing.
            if (useCustomListener) {
                if (customDialogFragmentListener != null) {
                    customDialogFragmentListener.onDialogOkClick(customDialogFragment);
                }
            } else {
                CustomResetDialogFragment.this.dismissAllowingStateLoss();
            }
        });

        return rootView;
    }

    public void setTitle(String headerText) {
        this.headerText = headerText;
    }

    public void setBody(String bodyText) {
        this.bodyText = bodyText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setUseCustomListener(Boolean bool) {
        useCustomListener = bool;
    }

    public void setCustomDialogFragmentListener(CustomDialogFragmentListener customDialogFragmentListener) {
        this.customDialogFragmentListener = customDialogFragmentListener;
    }


    public interface CustomDialogFragmentListener {
        void onDialogOkClick(DialogFragment dialogFragment);
    }

}
