/*
 * Shows a safety-message dialog whose body, title and button texts come from AppUtil lookups with
 * string resources as fallbacks. The close icon and the confirm button both dismiss it, and it can
 * also be cancelled. A back-press callback registered on the activity's dispatcher consumes back
 * presses while this fragment is alive. onStart dims the screen behind.
 */
package app.outage.dialogs;

import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;

import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.Objects;

public class SafetyMessageDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // requestFeature must run before content is attached to the window, which is why it sits
        // in onCreateView ahead of inflation. requireNonNull throws if the fragment is used
        // without a dialog.
        Dialog dialog = getDialog();
        Objects.requireNonNull(dialog);
        Window dialogWindow = dialog.getWindow();
        Objects.requireNonNull(dialogWindow);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        View view;
        view = inflater.inflate(LayoutIds.safetyDialogLayout, container, false);
        final TextView safetyTxt = view.findViewById(ResourceIds.safetyMessageText);
        final ImageView closeButton = view.findViewById(ResourceIds.closeButton);
        // dismissAllowingStateLoss does not throw if the activity's state is already saved. The
        // confirm button below uses plain dismiss.
        closeButton.setOnClickListener(v -> dismissAllowingStateLoss());

        safetyTxt.setText(AppUtil.getMobileText(this.requireActivity(), "Outage_safetyMsgPage_safetyMsgText",
                getResources().getString(StringIds.outageSafetyMessage)));

        final TextViewCustomFont cantFind = view.findViewById(ResourceIds.titleText);
        String content = AppUtil.getLabel(requireContext(), "outage", "outage_safety_dialog_title_text",
                getString(StringIds.outageSafetyTitle));
        cantFind.setText(content);

        // The same confirmButton view gets its label here and its click handler just after.
        final ButtonCustomFont okText = view.findViewById(ResourceIds.confirmButton);
        content = AppUtil.getLabel(requireContext(), "outage", "outage_safety_dialog_button_text",
                getString(StringIds.outageSafetyButton));
        okText.setText(content);

        final View okButton = view.findViewById(ResourceIds.confirmButton);
        okButton.setOnClickListener(v -> dismiss());
		/* Disable back button */
        requireActivity().getOnBackPressedDispatcher().addCallback(this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // Nothing to do here, We just want to disable the back action
                    }
                });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();

        // Same dimming as the cancel dialog: 0.75 with FLAG_DIM_BEHIND, skipped when there is no
        // dialog.
        if (dialog != null) {
            final Window window = dialog.getWindow();
            final WindowManager.LayoutParams lpWindow = window.getAttributes();
            lpWindow.dimAmount = 0.75f;
            lpWindow.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(lpWindow);
        }
    }
}
