/*
 * Builds the dashboard menu, whose buttons open the profile, a moving or stop-service web page,
 * the add or manage accounts page, alerts, help, and a button that clears app data and logs out.
 * newInstance stores the arguments, and onCreateView reads the login data and the notification
 * count back before wiring the clicks. onViewCreated runs after onCreateView and uses that count
 * to show or hide the notification badge. Alerts open only when storm mode is off or the network
 * is up; otherwise a no-network dialog is shown.
 */
package com.ixsanor.fpl.uimodule.menu;

import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import instrumentation.ActivityLifecycleHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseFragment;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.uimodule.home.activity.AlertsActivity;
import com.ixsanor.fpl.uimodule.home.activity.ProfileActivity;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AppUtil;

public class DashBoardMenuFragment extends BaseFragment {

    /**
     * Set in onCreateView, which the framework calls before onViewCreated, so the badge logic sees
     * the argument value.
     */
    private int profileNotificationCount;
    private ResponseLoginData loginData;


    /**
     * Exactly one account opens the add-another-account page, and any other total opens the manage
     * page.
     */
    private void showAddOrManageAccountDialog() {
        if ( loginData
                .getResponseLoginData()
                .getAccountTotal() == 1
        )
            AppUtil.openLinkWithCid(
                    requireActivity(),
                    getResources().getString(StringIds.addAnotherAccount),
                    URLUtil.getLink(URLUtil.WebEndPoint.ADDACCOUNT),
                    true
            );
        else
            AppUtil.openLinkWithCid(
                    requireActivity(),
                    getResources().getString(StringIds.manageAnotherAccount),
                    URLUtil.getLink(URLUtil.WebEndPoint.MANAGEACCOUNT),
                    true
            );
    }


    /**
     * The dialog gets the login-error title, a confirm button and the no-network text. It is added
     * only while the activity is neither finishing nor destroyed. commitAllowingStateLoss lets it
     * commit even after the activity's state was saved, but then the dialog may not return after a
     * restore.
     */
    private void showNoNetworkDialog() {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();

        customDialogFragment.setTitle(AppUtil.getLoginErrorTitle(requireActivity().getApplicationContext()));
        customDialogFragment.setButtonText(getResources().getString(StringIds.confirm));
        customDialogFragment.setCustomDialogFragmentListener(
                dialog -> onDialogButtonClicked(dialog)
        );

        customDialogFragment.setBody(AppUtil.getMobileText(requireActivity().getApplicationContext(), "Login_error_noNetworkError_updated", getResources().getString(StringIds.no_connectivity_title)));

        if ( !requireActivity().isFinishing() && !requireActivity().isDestroyed() )
            requireActivity().getSupportFragmentManager().beginTransaction()
                .add( customDialogFragment, "alert" )
                .commitAllowingStateLoss();

    }

    // The dialog only informs; its button needs no further action
    private static void onDialogButtonClicked(DialogFragment dialog) {}


    /**
     * The View parameter lets this method serve directly as the click listener for
     * manageHomeCriteria.
     */
    private void clearSession(View view) {
        AppUtil.clearDataAndLogout(requireActivity().getApplicationContext());
    }

    /**
     * onCreateView reads back only ACCOUNT_DETAILS_LIST and PROFILE_NOTIFICATION_COUNT.
     * isSwipeScreen is stored under PROFILEBILLINGINFO.
     */
    public static DashBoardMenuFragment newInstance(
            AccountDetails accountDetails,
            ResponseLoginData loginData,
            int pagerPosition,
            boolean isSwipeScreen,
            int profileNotificationCount
    ){

        DashBoardMenuFragment fragment = new DashBoardMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable( "ACCOUNT_DETAILS", accountDetails );
        bundle.putParcelable( "ACCOUNT_DETAILS_LIST", loginData );
        bundle.putInt( "PAGER_POSITION", pagerPosition );
        bundle.putBoolean( "PROFILEBILLINGINFO", isSwipeScreen );
        bundle.putInt( "PROFILE_NOTIFICATION_COUNT", profileNotificationCount );

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.fragment_dashboard, container, false);

        // Without arguments, loginData stays null and the count stays 0, which hides the badge.
        if (getArguments() != null) {

            loginData = getArguments().getParcelable("ACCOUNT_DETAILS_LIST");
            profileNotificationCount = getArguments().getInt("PROFILE_NOTIFICATION_COUNT");

        }

        // When a territory list is stored, the button shows the edit_home_criteria label;
        // otherwise it keeps the layout's text.
        if (AppWidePreferences.getTerritoryList(requireActivity()) != null) {
            ((ButtonCustomFont)view.findViewById(ViewIds.manageHomeCriteria))
                    .setText(getResources().getString(StringIds.edit_home_criteria));
        }

        ActivityLifecycleHelper.setOnClickListener(view.findViewById(ViewIds.profileIc), view1 -> {
            Intent intent = new Intent(
                    requireActivity(),
                    ProfileActivity.class
            );
            intent.putExtra(
                    "ACCOUNT_DETAILS_LIST",
                    loginData
            );
            startActivity(intent);

        });

        // The custom analytics event is sent after the moving page is opened.
        ActivityLifecycleHelper.setOnClickListener(view.findViewById(ViewIds.moveInStopAcc), view1 -> {
            AppUtil.openLinkWithCid(
                    requireActivity(),
                    getResources().getString(StringIds.moveInStoppAccount),
                    URLUtil.getLink(URLUtil.WebEndPoint.MOVING_URL),
                    false
            );
            AnswerWrapper.CustomEvent("LEAVE_FPL_APP_START_STOP_MOVE");
        });

        ActivityLifecycleHelper.setOnClickListener(view.findViewById(ViewIds.manageAcc), view1 -> {
            showAddOrManageAccountDialog();
            AnswerWrapper.CustomEvent("LEAVE_FPL_APP_MANAGE_ACCOUNT");
        });

        // Alerts are blocked only in storm mode with no network. For example, storm mode on and
        // offline shows the dialog, while storm mode off opens alerts whether or not a network is
        // available.
        ActivityLifecycleHelper.setOnClickListener(view.findViewById(ViewIds.alertsNotseen), view1 -> {
            if (!AppUtil.isStormMode(requireActivity().getApplicationContext())
                    || AppUtil.isNetworkAvailable(requireActivity().getApplicationContext())) {
                Intent intent = new Intent(
                        requireActivity(),
                        AlertsActivity.class
                );

                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra(
                        "ACCOUNT_DETAILS_LIST",
                        loginData
                );
                // After starting AlertsActivity, the alert icon is reset to alert_ico. The icon is
                // looked up in the host activity's layout, not in this fragment's view.
                startActivity(intent);

                ((ImageView)requireActivity().findViewById(ViewIds.alerticon)).setImageResource(DrawableIds.alert_ico);

            } else showNoNetworkDialog();
        });

        ActivityLifecycleHelper.setOnClickListener(view.findViewById(ViewIds.helpIc), view1 ->
                startActivity(
                        new Intent(
                                requireActivity(),
                                SupportActivity.class
                        )
                )
        );
        // This button clears app data and logs out through clearSession, whichever label it shows.
        ActivityLifecycleHelper.setOnClickListener(view.findViewById(ViewIds.manageHomeCriteria), this::clearSession);

        return view ;
    }


    /**
     * For example, a count of 3 outside storm mode shows "3", while the same count in storm mode,
     * or a count of 0, hides the badge.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hide bubble when there are no notifications
        if ( profileNotificationCount > 0
                && !AppUtil.isStormMode( requireActivity().getApplicationContext() )
        )
            ( (TextView) view.findViewById(ViewIds.notificationCount) )
           .setText(
               String.valueOf(profileNotificationCount)
           );
        else view.findViewById(ViewIds.notificationCount ).setVisibility( View.GONE );
    }
}
