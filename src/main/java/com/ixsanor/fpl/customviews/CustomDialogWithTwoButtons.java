/*
 * Shows a non-cancelable two-option dialog with a header, a body and positive and negative labels,
 * taken from public fields or their setters when the view is built. The fields default to null,
 * and a TextView given null text shows it empty. Both buttons only notify the listener set by
 * setCustomDialogClickListener and leave the dialog open, so the listener decides when to dismiss.
 * The close icon dismisses without a callback.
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

import java.util.Objects;

public class CustomDialogWithTwoButtons extends DialogFragment {
    public String headerText = null;
    public String bodyText = null;
    public String buttonPositiveText = null;
    public String buttonNegativeText = null;
    private CustomDialogClickListener customDialogClickListener;
    private CustomDialogWithTwoButtons customDialogWithTwoButtons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored so the click lambdas can pass this dialog to the listener.
        customDialogWithTwoButtons = this;
        setRetainInstance(true);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog and its window are both null-checked before the feature request, which has to
        // come before inflation.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).requestFeature(1);
        View view = inflater.inflate(R.layout.template_dialog_two_options, container, false);
        TextView bodyTextView = view.findViewById(R.id.textBodyTwoButtons);
        Button button_positive = view.findViewById(R.id.button_positive);
        // The negative control is a TextViewCustomFont rather than a Button, but it takes text and
        // a click listener the same way.
        TextViewCustomFont button_negative = view.findViewById(R.id.button_negative);
        ImageView closeimg = view.findViewById(R.id.close_img);
        TextView header_txt = view.findViewById(R.id.textHeaderTwoButtons);

        bodyTextView.setText(bodyText);
        header_txt.setText(headerText);
        button_positive.setText(buttonPositiveText);

        button_negative.setText(buttonNegativeText);

        // dismiss() expects the host not to have saved its state yet.
        closeimg.setOnClickListener(view1 -> dismiss());

        // Neither button dismisses the dialog. With no listener set, only the close icon can close
        // it.
        button_positive.setOnClickListener(view12 -> {
            if (customDialogClickListener != null) {
                customDialogClickListener.onDialogOkClick(customDialogWithTwoButtons);
            }
        });
        button_negative.setOnClickListener(view13 -> {

            if (customDialogClickListener != null) {
                customDialogClickListener.onDialogNegativeClick(customDialogWithTwoButtons);
            }

        });

        return view;
    }


    public void setBody(String bodyText) {
        this.bodyText = bodyText;
    }

    public interface CustomDialogClickListener {
        void onDialogOkClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    public void setTitle(String headerText) {
        this.headerText = headerText;
    }

    public void setCustomDialogClickListener(CustomDialogClickListener listener) {
        customDialogClickListener = listener;
    }

    public void setButtonPositveText(String text) {
        this.buttonPositiveText = text;
    }

    public void setButtonNegativeText(String text) {
        this.buttonNegativeText = text;
    }


}
