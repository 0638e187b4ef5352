/*
 * Shows a non-cancelable outage-cancellation dialog whose title, message and button labels come
 * from AppUtil lookups, each with a string resource as fallback. If the arguments contain the key
 * "OUTAGESTARTOVERPOPUP", the title, message and primary button switch to start-over texts. The
 * close and secondary buttons only dismiss. The primary button dismisses and brings HomeActivity
 * forward. onStart dims the screen behind the dialog.
 */
package app.outage.dialogs;

import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;

public class CancelAlertDialog extends DialogFragment {
    private final View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (view == button) {
            }
            dismiss();
        }
    };
    ButtonCustomFont button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelable false, a back press or a touch outside the dialog does not dismiss it,
        // so the three buttons are the only ways out.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(LayoutIds.cancelAlertLayout, container, false);
        // Any exception while setting texts is logged and swallowed, leaving the texts set so far.
        // The click listeners are wired after the try, so the buttons still work when a lookup
        // fails.
        try {
            final TextView titleTextView = (view.findViewById(ResourceIds.titleText));
           titleTextView.setText(AppUtil.getMobileText(requireActivity(), "Outage_cancelAlertPage_outageCancellationTitle",
                    getResources().getString(StringIds.outageCancelTitle)));

            final TextView messageTextView = (view.findViewById(ResourceIds.messageText));
            messageTextView.setText(AppUtil.getMobileText(requireActivity(), "Outage_cancelAlertPage_outageCancellationMessage",
                    getResources().getString(StringIds.outageCancelMessage)));

            // The cancel-report label goes on the primaryButton view and the start-over/cancel
            // label on the secondaryButton view, whatever the local names suggest.
            String primarybtn = AppUtil.getLabel(requireActivity(), "outage",
                    "outage_cancel_report_btn_txt", getResources().getString(StringIds.outageCancelReportButton));
            TextView secondarytext = view.findViewById(ResourceIds.primaryButton);
            secondarytext.setText(primarybtn);

            String sbtn = AppUtil.getLabel(requireActivity(), "outage",
                    "outage_startover_cancel_btn_txt", getResources().getString(StringIds.outageStartOverCancelButton));

            TextView primarytext = view.findViewById(ResourceIds.secondaryButton);
            primarytext.setText(sbtn);

            Bundle bundle = getArguments();
            // Only the key's presence is checked, not its value. In this variant the title,
            // message and primary button texts set above are overwritten, while the secondary
            // button keeps its label.
            if (bundle != null && bundle.containsKey("OUTAGESTARTOVERPOPUP")) {
                String topTxt = AppUtil.getLabel(requireActivity(), "outage",
                        "outage_startover_prompt_txt", getResources().getString(StringIds.outageStartOverPrompt));
                final TextView tTxt = (view.findViewById(ResourceIds.titleText));
                tTxt.setText(topTxt);

                String bottomTxt = AppUtil.getLabel(requireActivity(), "outage",
                        "outage_startover_desc_txt", getResources().getString(StringIds.outageStartOverDescription));
                final TextView mtxt = (view.findViewById(ResourceIds.messageText));
                mtxt.setText(bottomTxt);

                String nBt = AppUtil.getLabel(requireActivity(), "outage",
                        "outage_startover_yes_btn_txt", getResources().getString(StringIds.outageStartOverYesButton));
                final TextView nBtxt = (view.findViewById(ResourceIds.primaryButton));
                nBtxt.setText(nBt);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }


        Bundle bundle = getArguments();

        if (bundle != null) {
            String text = bundle.getString("OUTAGESTARTOVERPOPUP");
        }

        final View closeButton = view.findViewById(ResourceIds.dismissButton);
        closeButton.setOnClickListener(view12 -> dismiss());

        final View secondarytext = view.findViewById(ResourceIds.secondaryButton);
        secondarytext.setOnClickListener(view13 -> dismiss());

        final View primarytext = view.findViewById(ResourceIds.primaryButton);
        // The dialog is dismissed before navigating. With CLEAR_TOP plus SINGLE_TOP, an existing
        // HomeActivity in the task has the activities above it finished and receives the intent
        // instead of being recreated.
        primarytext.setOnClickListener(view1 -> {
            dismiss();
            Intent homeIntent = new Intent(getActivity(), HomeActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getActivity().startActivity(homeIntent);
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();

        // getDialog() is null when the fragment is not shown as a dialog, and then no window
        // styling is applied.
        if (dialog != null) {
            final Window window = dialog.getWindow();
            final WindowManager.LayoutParams lpWindow = window.getAttributes();
            // dimAmount 0.75 darkens the content behind to a quarter of its brightness, and it
            // only takes effect because FLAG_DIM_BEHIND is set next.
            lpWindow.dimAmount = 0.75f;
            lpWindow.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(lpWindow);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }
}
