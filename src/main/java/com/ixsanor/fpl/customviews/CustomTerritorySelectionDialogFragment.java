/*
 * Lets the user pick between two territory tiles, with FPL first and Gulf second. A tile is shown
 * as selected through its background, its icon and the selected text color. On confirm, the chosen
 * region is found by checking which tile's text has that color, and "FPL" or "GULF" is reported to
 * the listener. There are three modes. Logged out: a cancel button shows, the message is hidden,
 * nothing is preselected, and any pick enables confirm. Logged in: a message is chosen by user
 * category, the current region is preselected, and only a different region can be confirmed.
 * Region change: a summary layout replaces the tiles, the tiles ignore taps, and confirm is
 * enabled at once. All setters must be called before the view is created.
 */
package com.ixsanor.fpl.customviews;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.uimodule.loginfingerprint.AESHelper;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.Objects;

public class CustomTerritorySelectionDialogFragment extends DialogFragment {
    private Button dialog_btn;
    public String headerText = null;
    public String bodyText = null;
    public String buttonText = null;
    /**
     * When true, cancelling is not offered, the current region is preselected, and confirm is only
     * allowed for a different region.
     */
    private boolean isLoggedIn;
    private CustomDialogFragmentListener customDialogFragmentListener;
    private boolean useCustomListener = false;
    private CustomTerritorySelectionDialogFragment customDialogFragment;
    private ImageView firstTerritoryImageView;
    private ImageView secondTerritoryImageView;
    private TextViewCustomFont firstTerritoryText;
    private TextViewCustomFont secondTerritoryText;
    private LinearLayout firstTerritory;
    private LinearLayout secondTerritory;
    /**
     * A Boolean where null means setIsRegionChangePopup was never called; every check treats null
     * the same as false.
     */
    private Boolean isRegionChange = null;
    /**
     * The region the user holds now. It drives the preselection and the check on whether a tap
     * picks a different region.
     */
    private boolean isFplUser;

    public CustomTerritorySelectionDialogFragment(boolean isLoggedIn, boolean isFplUser) {
        this.isLoggedIn = isLoggedIn;
        this.isFplUser = isFplUser;
    }

    /**
     * Used when no arguments are given: the user counts as logged out, and isFplUser keeps its
     * default of false.
     */
    public CustomTerritorySelectionDialogFragment() {
        isLoggedIn = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customDialogFragment = CustomTerritorySelectionDialogFragment.this;
        // A retained instance keeps the mode flags, texts and listener across configuration
        // changes, since none of them is saved in the bundle.
        setRetainInstance(true);
        setCancelable(false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog()).getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(LayoutIds.custom_territory_selection_dialog, container, false);

        dialog_btn = rootView.findViewById(ResourceIds.territory_ok_button);
        firstTerritoryImageView = rootView.findViewById(ResourceIds.first_territory_image);
        secondTerritoryImageView = rootView.findViewById(ResourceIds.second_territory_image);

        firstTerritoryText = rootView.findViewById(ResourceIds.first_territory_text);
        secondTerritoryText = rootView.findViewById(ResourceIds.second_territory_text);

        firstTerritory = rootView.findViewById(ResourceIds.first_territory);
        secondTerritory = rootView.findViewById(ResourceIds.second_territory);

        TextViewCustomFont message = rootView.findViewById(ResourceIds.territory_message);
        TextViewCustomFont header = rootView.findViewById(ResourceIds.territory_header);
        TextViewCustomFont dialog_btn2 = rootView.findViewById(ResourceIds.territory_cancel_button);

        ((TextView) rootView.findViewById(ResourceIds.first_territory_text)).setText(AppUtil.getMobileText(FPLApplication.getAppContext(), "territory_Name_FPL", FPLApplication.getAppContext().getResources().getString(StringIds.territory_name_fpl)));
        ((TextView) rootView.findViewById(ResourceIds.second_territory_text)).setText(AppUtil.getMobileText(FPLApplication.getAppContext(), "territory_Name_Gulf", FPLApplication.getAppContext().getResources().getString(StringIds.territory_name_gulf)));

        // The mobile text is set first and then replaced by headerText when the caller supplied
        // one.
        header.setText(AppUtil.getMobileText(FPLApplication.getAppContext(), "territorySelectionTitleMessage", FPLApplication.getAppContext().getResources().getString(StringIds.territory_selection_title_message)));
        if (headerText != null) {
            header.setText(headerText);
        }

        if (buttonText != null) {
            dialog_btn.setText(buttonText);
        }

        // Confirm starts disabled and half transparent. A tile tap or region-change mode enables
        // it.
        dialog_btn.setEnabled(false);
        dialog_btn.setAlpha(0.5f);

        if (isLoggedIn) {
            // The category comes from the stored user id. The single-user message is shown only
            // for "SINGLE"; any other category gets the multi-user message.
            String userlevel = AppUtil.getUserCategory(AESHelper.getUserID(FPLApplication.getAppContext()), FPLApplication.getAppContext());
            if (userlevel.equals("SINGLE")) {
                message.setText(AppUtil.getMobileText(FPLApplication.getAppContext(), "", FPLApplication.getAppContext().getResources().getString(StringIds.territory_single_user_message)));
            } else {
                message.setText(AppUtil.getMobileText(FPLApplication.getAppContext(), "", FPLApplication.getAppContext().getResources().getString(StringIds.territory_multi_user_message)));
            }
            // Logged-in users get no cancel button here; region-change mode may show it again
            // below.
            dialog_btn2.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
        } else {
            dialog_btn2.setVisibility(View.VISIBLE);
            message.setVisibility(View.GONE);
        }

        // Region-change mode overrides the login setup. It shows the cancel button with its own
        // label and color, shows the close icon, enables confirm at once and swaps the territory
        // tiles for the region-change layout.
        if (isRegionChange != null && isRegionChange) {
            dialog_btn2.setVisibility(View.VISIBLE);
            rootView.findViewById(ResourceIds.close_dialog).setVisibility(View.VISIBLE);
            dialog_btn2.setText(AppUtil.getMobileText(FPLApplication.getAppContext(), "territorySwitchCancelButtonTitle", FPLApplication.getAppContext().getResources().getString(StringIds.territory_switch_cancel_button_title)));
            dialog_btn2.setAllCaps(false);
            dialog_btn2.setTextColor(getResources().getColor(ColorIds.territory_selected));
            dialog_btn.setEnabled(true);
            dialog_btn.setAlpha(1f);

            rootView.findViewById(ResourceIds.region_change_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(ResourceIds.territory_selection_layout).setVisibility(View.GONE);
        }

        // A caller's body replaces whichever message was chosen above, but the message stays
        // hidden for a logged-out user, because only the logged-in branch makes it visible.
        if (bodyText != null) {
            message.setText(bodyText);
        }

        // Logged-in users see their current region preselected. toggleTerritorySelection is not
        // called here, so the confirm button keeps the state set above.
        if (isLoggedIn) {
            if (isFplUser) {
                fplSelected();
            } else {
                gulfSelected();
            }
        } else {
            // Logged out, both tiles start neutral and neither text has the selected color, so
            // confirm would report nothing until a tile is tapped.
            firstTerritory.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.territory_background, null));
            secondTerritory.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.territory_background, null));
            firstTerritoryImageView.setImageResource(DrawableIds.fpl_icon);
            secondTerritoryImageView.setImageResource(DrawableIds.gulf_icon);
            firstTerritoryText.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.territory_unselected));
            secondTerritoryText.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.territory_unselected));

        }

        // Taps are ignored in region-change mode, so the selection there stays as onCreateView
        // drew it.
        firstTerritory.setOnClickListener(view -> {
            if (isRegionChange == null || !isRegionChange) {
                toggleTerritorySelection(true);
            }

        });

        secondTerritory.setOnClickListener(view -> {
            if (isRegionChange == null || !isRegionChange) {
                toggleTerritorySelection(false);
            }
        });
        View closeDialog = rootView.findViewById(ResourceIds.close_dialog);

        closeDialog.setOnClickListener(v -> dismissAllowingStateLoss());
        dialog_btn2.setOnClickListener(v -> dismissAllowingStateLoss());
        dialog_btn.setOnClickListener(v -> {
            // The listener is called only when one tile text has the selected color; otherwise the
            // tap does nothing and the dialog stays open. Without listener mode, the dialog simply
            // closes.
            if (useCustomListener) {
                if (customDialogFragmentListener != null) {
                    // The selected territory is the one drawn in the highlight color
                    if (firstTerritoryText.getCurrentTextColor() == ContextCompat.getColor(requireContext(), ColorIds.territory_selected)) {
                        customDialogFragmentListener.onDialogOkClick(customDialogFragment, "FPL");
                    } else if (secondTerritoryText.getCurrentTextColor() == ContextCompat.getColor(requireContext(), ColorIds.territory_selected)) {
                        customDialogFragmentListener.onDialogOkClick(customDialogFragment, "GULF");
                    }

                }
            } else {
                CustomTerritorySelectionDialogFragment.this.dismissAllowingStateLoss();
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

    /**
     * Must be called before the view is created, because onCreateView reads the flag once to
     * choose the layout.
     */
    public void setIsRegionChangePopup(boolean bool) {
        isRegionChange = bool;
    }


    public interface CustomDialogFragmentListener {
        void onDialogOkClick(DialogFragment dialogFragment, String region);
    }

    /**
     * Marks the first tile as selected and the second as unselected. In region-change mode the
     * first tile keeps its selected background and text color but shows the plain icon.
     */
    private void fplSelected() {
        firstTerritory.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.territory_selected_background, null));
        secondTerritory.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.territory_background, null));
        firstTerritoryImageView.setImageResource(DrawableIds.fpl_selected_icon);
        if (isRegionChange != null && isRegionChange) {
            secondTerritory.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.territory_background, null));
            firstTerritoryImageView.setImageResource(DrawableIds.fpl_icon);
        }
        secondTerritoryImageView.setImageResource(DrawableIds.gulf_icon);
        firstTerritoryText.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.territory_selected));
        secondTerritoryText.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.territory_unselected));
    }

    /**
     * Marks the second tile as selected. In region-change mode the highlight moves to the first
     * tile, and for a non-FPL user the icons and names of the tiles are swapped as well.
     */
    private void gulfSelected() {
        firstTerritory.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.territory_background, null));
        secondTerritory.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.territory_selected_background, null));
        secondTerritoryImageView.setImageResource(DrawableIds.gulf_selected_icon);
        firstTerritoryImageView.setImageResource(DrawableIds.fpl_icon);
        secondTerritoryText.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.territory_selected));
        firstTerritoryText.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.territory_unselected));
        if (isRegionChange != null && isRegionChange) {
            firstTerritory.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.territory_selected_background, null));
            secondTerritory.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.territory_background, null));
            // Example: for a logged-in Gulf user in region-change mode, onCreateView calls this
            // method, and the first tile then reads Gulf in the selected color. The confirm
            // handler only checks the first tile's text color, so it reports "FPL".
            if (!isFplUser) {
                secondTerritoryImageView.setImageResource(DrawableIds.fpl_icon);
                firstTerritoryImageView.setImageResource(DrawableIds.gulf_icon);
                firstTerritoryText.setText(getString(StringIds.territory_name_gulf));
                secondTerritoryText.setText(getString(StringIds.territory_name_fpl));
                secondTerritoryText.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.territory_unselected));
                firstTerritoryText.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.territory_selected));
            }
        }
    }

    /**
     * Draws the chosen tile, then decides whether confirm is allowed. Example: a logged-in FPL
     * user who taps Gulf gets selectFpl false, which differs from isFplUser true, so confirm is
     * enabled. Tapping FPL again disables it.
     */
    private void toggleTerritorySelection(boolean selectFpl) {
        if (selectFpl) {
            fplSelected();
        } else {
            gulfSelected();
        }

        // A logged-out user can confirm either tile, because there is no current region to compare
        // with.
        if (!isLoggedIn) {//Not Logged In
            dialog_btn.setEnabled(true);
            dialog_btn.setAlpha(1f);
        } else if (selectFpl != isFplUser) {//Logged in: only a different region can be confirmed
            dialog_btn.setEnabled(true);
            dialog_btn.setAlpha(1f);
        } else {
            dialog_btn.setEnabled(false);
            dialog_btn.setAlpha(0.5f);
        }
    }
}
