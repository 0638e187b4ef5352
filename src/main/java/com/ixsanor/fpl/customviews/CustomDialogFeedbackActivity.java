/*
 * Shows a non-cancelable feedback prompt at the bottom of the screen on a transparent window. It
 * is built on the framework DialogFragment rather than the androidx one, so it goes through the
 * framework fragment manager. An optional body from setTextbody and a listener from setListeners
 * are read when the view is built. Each of the two buttons dismisses the dialog and then calls its
 * listener method, inside a try that prints any exception instead of letting it leave the click
 * handler.
 */
package com.ixsanor.fpl.customviews;

import com.ixsanor.fpl.R;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CustomDialogFeedbackActivity extends DialogFragment {

    CustomDlgFeedbackListener customDialogFeedbackListener;
    private final String TAG = getClass().getSimpleName();
    String mbody = null;

    public String getTextbody() {
        return mbody;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before inflation because window features can't be added after content is set.
        getDialog().requestWindowFeature(1);

        // A transparent window background removes the default dialog frame, so only what the
        // inflated layout paints is visible.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Places the window at the bottom of the screen, centered horizontally.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);


        View view = inflater.inflate(R.layout.custom_feedback_dialog, container, false);
        // Without a body override, the text declared in the layout stays.
        if (mbody != null) {
            TextView textView = view.findViewById(R.id.textviewbody);

            textView.setText(getTextbody());
        }


        view.findViewById(R.id.buttonok).setOnClickListener(v -> {
            // An exception from dismissing or from the listener is printed and swallowed. The
            // click then never throws, though the listener may have run only in part.
            try {
                dismissAllowingStateLoss();
                if (customDialogFeedbackListener != null) {
                    customDialogFeedbackListener.onDialogPositiveClick(CustomDialogFeedbackActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });


        view.findViewById(R.id.buttoncancel).setOnClickListener(view1 -> {
            try {
                dismissAllowingStateLoss();
                if (customDialogFeedbackListener != null) {
                    customDialogFeedbackListener.onDialogNegativeClick(CustomDialogFeedbackActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });


        return view;
    }

    public interface CustomDlgFeedbackListener {
        void onDialogPositiveClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    public void setListeners(CustomDlgFeedbackListener listener) {
        customDialogFeedbackListener = listener;
    }

    public void setTextbody(String mbody) {
        this.mbody = mbody;
    }


}
