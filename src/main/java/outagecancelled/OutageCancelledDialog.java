/*
 * Non-cancellable dialog on the safety dialog layout, saying the report was not sent because the
 * power is back. Its title and button texts come from AppUtil.getLabel and its message from
 * AppUtil.getMobileText, each given a string resource. The close and confirm buttons both dismiss
 * it and bring HomeActivity forward.
 */
package outagecancelled;

import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AppUtil;

/**
 * Tells the customer that the power is back, so the report was not sent, and returns Home.
 */
public class OutageCancelledDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so back or a tap outside won't close it; only the two buttons do, and
        // both lead Home.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.safetyDialogLayout, container, false);
        ((TextView) view.findViewById(ResourceIds.titleText)).setText(AppUtil.getLabel(requireContext(), "outage",
                "outage_cancelled_title_text", getString(StringIds.outageCancelledTitle)));
        ((TextView) view.findViewById(ResourceIds.safetyMessageText)).setText(AppUtil.getMobileText(requireActivity(),
                "Outage_cancelledPage_message", getString(StringIds.outageCancelledMessage)));
        ((TextView) view.findViewById(ResourceIds.confirmButton)).setText(AppUtil.getLabel(requireContext(), "outage",
                "outage_cancelled_button_text", getString(StringIds.outageCancelledButton)));
        view.findViewById(ResourceIds.closeButton).setOnClickListener(v -> goHome());
        view.findViewById(ResourceIds.confirmButton).setOnClickListener(v -> goHome());
        return view;
    }

    private void goHome() {
        dismiss();
        Intent homeIntent = new Intent(getActivity(), HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running HomeActivity and finishes the activities
        // above it, instead of stacking a new Home on top.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        requireActivity().startActivity(homeIntent);
    }
}
