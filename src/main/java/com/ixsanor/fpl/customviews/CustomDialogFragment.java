/*
 * Shows a non-cancelable single-button message dialog. Its title, body, button label and
 * close-icon flag come from public fields or setters that must be set before the view is built. An
 * empty title hides the header. The button either dismisses the dialog itself or, after
 * setUseCustomListener(true), only forwards to the listener, which then has to dismiss. The close
 * icon dismisses without any callback.
 */
package com.ixsanor.fpl.customviews;

import com.ixsanor.fpl.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class CustomDialogFragment extends DialogFragment {
    /**
     * The text fields default to empty strings, so the isEmpty check on the title can only hit
     * null if setTitle(null) is called.
     */
    public String headerText = "";
    public String bodyText = "";
    public String buttonText = "";
    public boolean showCloseIcon = true;
    private CustomDialogFragmentListener customDialogFragmentListener;
    private boolean useCustomListener = false;
    private CustomDialogFragment customDialogFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Held so the click lambda can hand this dialog to the listener.
        customDialogFragment = this;
        setRetainInstance(true);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_simple_dialog, container, false);
        TextView bodyTextView = view.findViewById(R.id.dialog_body);
        Button closeButton = view.findViewById(R.id.dialog_button);
        ImageView header_img = view.findViewById(R.id.dialog_close_img);
        TextViewCustomFont header_txt = view.findViewById(R.id.dialog_header);
        // The icon is only ever made visible here and never hidden. With showCloseIcon false, it
        // keeps whatever visibility the layout declares.
        if (showCloseIcon) {
            header_img.setVisibility(View.VISIBLE);
        }
        if (headerText.isEmpty()) {
            header_txt.setVisibility(View.GONE);
        } else {
            header_txt.setText(headerText);
            header_txt.setVisibility(View.VISIBLE);
        }
        bodyTextView.setText(bodyText);
        closeButton.setText(buttonText);
        header_img.setOnClickListener(view1 -> dismissAllowingStateLoss());
        closeButton.setOnClickListener(view12 -> {
            // In custom mode the dialog stays open after the click. If no listener is set, the
            // button then does nothing.
            if (useCustomListener) {
                if (customDialogFragmentListener != null) {
                    customDialogFragmentListener.onDialogOkClick(customDialogFragment);
                }
            } else {
                dismissAllowingStateLoss();
            }
        });


        return view;
    }


    public void setBody(String bodyText) {
        this.bodyText = bodyText;
    }

    public interface CustomDialogFragmentListener {
        void onDialogOkClick(DialogFragment dialog);
    }

    public void setTitle(String headerText) {
        this.headerText = headerText;
    }

    public void setCustomDialogFragmentListener(CustomDialogFragmentListener listener) {
        customDialogFragmentListener = listener;
    }

    public void setButtonText(String text) {
        this.buttonText = text;
    }

    /**
     * A null Boolean throws on unboxing here.
     */
    public void setUseCustomListener(Boolean setOn) {
        useCustomListener = setOn;
    }

    public void setShowCloseIcon(boolean status) {
        showCloseIcon = status;
    }


}
