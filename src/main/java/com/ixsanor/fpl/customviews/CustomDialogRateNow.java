/*
 * Shows a non-cancelable prompt with three choices, rate now, remind me later and no thanks, each
 * forwarded to the listener set by setListeners. No button dismisses the dialog, so the listener
 * must close it. Without a listener every button is inert, and because the dialog is not
 * cancelable it stays on screen.
 */
package com.ixsanor.fpl.customviews;

import com.ixsanor.fpl.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import java.util.Objects;

public class CustomDialogRateNow extends DialogFragment {
    CustomDialogRateNowListener customDialogRateNowListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the listener across configuration changes.
        setRetainInstance(true);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireNonNull fails fast when there is no dialog. The call comes before inflation
        // because window features must be requested before content is set.
        Objects.requireNonNull(getDialog()).requestWindowFeature(1);
        View view = inflater.inflate(R.layout.custom_rate_now, container, false);
        view.findViewById(R.id.rateNow).setOnClickListener(view1 -> {
            if (customDialogRateNowListener != null) {
                customDialogRateNowListener.onDialogRateNowClick(CustomDialogRateNow.this);
            }
        });
        view.findViewById(R.id.remindMeLater).setOnClickListener(view12 -> {
            if (customDialogRateNowListener != null) {
                customDialogRateNowListener.onDialogRemindMeLaterClick(CustomDialogRateNow.this);
            }
        });
        view.findViewById(R.id.noThanks).setOnClickListener(view13 -> {
            if (customDialogRateNowListener != null) {
                customDialogRateNowListener.onDialogRemindNoThanks(CustomDialogRateNow.this);
            }
        });
        return view;
    }

    public interface CustomDialogRateNowListener {
        void onDialogRateNowClick(DialogFragment dialog);

        void onDialogRemindMeLaterClick(DialogFragment dialog);

        void onDialogRemindNoThanks(DialogFragment dialog);
    }

    public void setListeners(CustomDialogRateNowListener listener) {
        customDialogRateNowListener = listener;
    }
}
