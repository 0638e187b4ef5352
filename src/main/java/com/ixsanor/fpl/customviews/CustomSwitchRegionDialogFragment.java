/*
 * Asks the user to confirm a switch to the other region. The region passed to the constructor
 * decides everything: an FPL user is offered Gulf, and anyone else is offered FPL. The button
 * labels and message are built with AppUtil.getMobileText, which gets a text key plus a fallback
 * string built from local resources. The close and continue controls only dismiss the dialog. The
 * switch button either passes the target region to the listener or dismisses the dialog. Like the
 * other dialogs, it is retained across configuration changes and cannot be cancelled.
 */
package com.ixsanor.fpl.customviews;

import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.util.Objects;

public class CustomSwitchRegionDialogFragment extends DialogFragment {
    public String headerText = null;
    public String bodyText = null;
    public String buttonText = null;
    private CustomDialogFragmentListener customDialogFragmentListener;
    private boolean useCustomListener = false;
    private CustomSwitchRegionDialogFragment customDialogFragment;
    /**
     * The current region. It selects the texts and decides which region the switch button reports,
     * which is always the opposite one.
     */
    private final boolean isFplUser;

    public CustomSwitchRegionDialogFragment(boolean isFplUser) {
        this.isFplUser = isFplUser;
    }

    /**
     * Used by the system to restore the dialog; the region is read again from the saved user type.
     */
    public CustomSwitchRegionDialogFragment() {
        // Only a saved user type exactly equal to "FPL" counts as an FPL user; any other value
        // builds the dialog for the non-FPL side.
        this(AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customDialogFragment = CustomSwitchRegionDialogFragment.this;
        // A retained instance keeps the listener and listener mode across configuration changes,
        // because neither is stored in the bundle.
        setRetainInstance(true);
        setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog content is set.
        Objects.requireNonNull(getDialog()).getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(LayoutIds.custom_switch_region_dialog, container, false);
        TextView message = rootView.findViewById(ResourceIds.message);
        Button dialog_btn = rootView.findViewById(ResourceIds.ok_button);

        // The layout must use ButtonCustomFont for ok_button and TextViewCustomFont for
        // continue_button, or these casts throw. Each fallback is formatted from two resources,
        // for example the switch-region title filled with the Gulf name.
        if (isFplUser) {
            ((ButtonCustomFont) rootView.findViewById(ResourceIds.ok_button)).setText(AppUtil.getMobileText(FPLApplication.getAppContext(), "btn_title_switchRegion_to_Gulf", getResources().getString(StringIds.btn_title_switch_region, getResources().getString(StringIds.switch_region_gulf))));
            ((TextViewCustomFont) rootView.findViewById(ResourceIds.continue_button)).setText(AppUtil.getMobileText(FPLApplication.getAppContext(), "btn_title_continue_Fpl", getResources().getString(StringIds.btn_title_continue, getResources().getString(StringIds.territory_name_fpl))));
            message.setText(AppUtil.getMobileText(FPLApplication.getAppContext(), "switch_region_to_Gulf_Message", FPLApplication.getAppContext().getResources().getString(StringIds.switch_region_to_gulf_message)));
        } else {
            ((ButtonCustomFont) rootView.findViewById(ResourceIds.ok_button)).setText(AppUtil.getMobileText(FPLApplication.getAppContext(), "btn_title_switchRegion_to_FPL", getResources().getString(StringIds.btn_title_switch_region, getResources().getString(StringIds.territory_name_fpl))));
            ((TextViewCustomFont) rootView.findViewById(ResourceIds.continue_button)).setText(AppUtil.getMobileText(FPLApplication.getAppContext(), "btn_title_continue_Gulf", getResources().getString(StringIds.btn_title_continue, getResources().getString(StringIds.continue_region_gulf))));
            message.setText(AppUtil.getMobileText(FPLApplication.getAppContext(), "switch_region_to_Fpl_Message", FPLApplication.getAppContext().getResources().getString(StringIds.switch_region_to_fpl_message)));
        }

        // Both the close icon and the continue button only dismiss the dialog; neither one
        // notifies the listener.
        View closeDialog = rootView.findViewById(ResourceIds.close_dialog);
        View dialog_btn2 = rootView.findViewById(ResourceIds.continue_button);

        closeDialog.setOnClickListener(v -> dismissAllowingStateLoss());
        dialog_btn2.setOnClickListener(v -> dismissAllowingStateLoss());

        dialog_btn.setOnClickListener(v -> {
            if (useCustomListener) {
                if (customDialogFragmentListener != null) {
                    // The reported region is the target, not the current one: an FPL user confirms
                    // "GULF", and anyone else confirms "FPL".
                    if (isFplUser) {
                        customDialogFragmentListener.onDialogOkClick(customDialogFragment, "GULF");
                    } else {
                        customDialogFragmentListener.onDialogOkClick(customDialogFragment, "FPL");
                    }
                }
            } else {
                // Without listener mode, the switch button just closes the dialog and no region is
                // reported.
                CustomSwitchRegionDialogFragment.this.dismissAllowingStateLoss();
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
        void onDialogOkClick(DialogFragment dialogFragment, String selectedRegion);
    }

}
