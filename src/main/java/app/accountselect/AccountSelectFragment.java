/*
 * Shows the user's accounts in a list, marks the one passed in as selected, and restarts
 * HomeActivity with the tapped account when the user picks a different one. newInstance packs the
 * account details, login data, selected position and a load flag into the fragment arguments.
 * onCreate unpacks them into fields and logs a view event, and onCreateView then builds the list,
 * the region-switch button and the add or manage accounts button from those fields. That last
 * button opens one of two web pages, chosen by whether the login data reports exactly one account.
 */
package app.accountselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.BaseFragment;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import ui.adapters.AccountDetailsAdapter;

public class AccountSelectFragment extends BaseFragment {

    private ResponseLoginData mLoginData;
    private AccountDetails mAccountDetails;
    /**
     * Index of the account shown as selected; -1 when no position was passed, and since list
     * positions start at 0, a tap then never matches it.
     */
    private int selectedPosition=-1;
    /**
     * When true, the toolbar is filled from mAccountDetails even outside storm mode.
     */
    private boolean loadAccountInfo = false;

    public AccountSelectFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null details and login data, position
        // -1 and flag false.
        if (getArguments() != null) {
            mAccountDetails = getArguments().getParcelable("ACCOUNT_DETAILS");
            mLoginData = getArguments().getParcelable("ACCOUNT_DETAILS_LIST");
            selectedPosition = getArguments().getInt("PAGER_POSITION",-1);
            loadAccountInfo = getArguments().getBoolean("LOAD_ACCOUNT_INFO");
        }

        AnswerWrapper.setContentView("AccountSelect View", "FPLMHOME", "fplmobile-accountselect");
        AnalyticsTracker.trackEventOnce("AccountSelect View", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_account_select, container, false);


        // The value is the user's current type, and the label offers the other region: FPL gets
        // the switch-to-Gulf text, GULF the switch-to-FPL text, each falling back to the bundled
        // string; any other value keeps the layout's own text.
        String oppositeRegion = AppWidePreferences.getUserType(requireActivity());

        if (oppositeRegion.equals("FPL")) {
            ((TextViewCustomFont) view.findViewById(ViewIds.btnSwitchRegion)).setText(AppUtil.getMobileText(
                    requireActivity().getApplicationContext(), "btn_title_switchRegion_to_Gulf", getResources().getString(StringIds.nav_title_switchRegion)));
        } else if (oppositeRegion.equals("GULF")) {
            ((TextViewCustomFont) view.findViewById(ViewIds.btnSwitchRegion)).setText(AppUtil.getMobileText(
                    requireActivity().getApplicationContext(), "btn_title_switchRegion_to_FPL", getResources().getString(StringIds.nav_title_switchRegion)));
        }

        // On Click Method - Switch Region.
        view.findViewById(ViewIds.btnSwitchRegion).setOnClickListener(arg0 -> {
            ((BaseActivity) requireActivity()).showTerritorySelectionDialog(requireActivity());
        });

        // Runs after inflation because it looks up the list inside this view.
        setupAccountList(view);


        // Add New Account / Manage Accounts
        view.findViewById(ViewIds.addNewAccount).setOnClickListener(arg0 -> showAccountActionDialog());
        return view;
    }

    /**
     * A total of exactly 1 opens the add-account page; any other total, including 0, opens the
     * manage-accounts page, both with a localized title.
     */
    private void showAccountActionDialog() {

        if (mLoginData.getResponseLoginData().getAccountTotal() == 1) {
            // Add New Account
            AppUtil.openLinkWithCid(requireActivity(), getResources().getString(StringIds.add_an_account)
                    , URLUtil.getLink(URLUtil.WebEndPoint.ADDACCOUNT), true);
        } else {
            // Manage Accounts
            AppUtil.openLinkWithCid(requireActivity(), getResources().getString(StringIds.manageaccounts)
                    , URLUtil.getLink(URLUtil.WebEndPoint.MANAGEACCOUNT), true);
        }
    }

    private void setupAccountList(View view) {
        ListView accountsListView = (ListView) view.findViewById(ViewIds.accountsList);
        final AccountDetailsAdapter adapter = new AccountDetailsAdapter(requireActivity(), mLoginData);
        accountsListView.setAdapter(adapter);

        // The position from the arguments is given to the adapter before the refresh so the first
        // drawing already marks that row.
        adapter.setSelectedPosition(selectedPosition);
        adapter.notifyDataSetChanged();
        // The toolbar is filled from mAccountDetails only in storm mode or when the caller asked
        // for account info.
        if (AppUtil.isStormMode(requireActivity().getApplicationContext()) || loadAccountInfo) {
            toolBarInitialisation(mAccountDetails);
        }
        accountsListView.setOnItemClickListener((parent, view1, position, id) -> onAccountItemSelected(adapter,
                parent, view1, position, id));
    }

    private void onAccountItemSelected(AccountDetailsAdapter adapter, AdapterView<?> parent, View arg1, int pos,
            long arg3) {
        // Tapping the row already selected does nothing. Any other row moves the mark, then starts
        // HomeActivity with the login data and the tapped index under two keys plus a
        // from-account-select flag, and finishes the host activity so Back does not return here.
        // Example: selectedPosition 0 and a tap on row 2 send 2 as both SELECTED_ACCOUNT_POSITION
        // and ACCOUNT_SELECT_IF_DEFAULT_ACCOUNT_NOT_PRESENT.
        if(selectedPosition != pos) {

            adapter.setSelectedPosition(pos);
            adapter.notifyDataSetChanged();
            final Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.putExtra("ACCOUNT_DETAILS_LIST", mLoginData);
            intent.putExtra("ACCOUNT_SELECT_IF_DEFAULT_ACCOUNT_NOT_PRESENT", pos);
            intent.putExtra("FROM_ACCOUNT_SELECT", true);
            intent.putExtra("SELECTED_ACCOUNT_POSITION", pos);
            startActivity(intent);
            requireActivity().finish();
        }
    }

    /**
     * Use this rather than the bare constructor so onCreate finds its arguments; the keys written
     * here must match the ones read there.
     */
    public static AccountSelectFragment newInstance(AccountDetails details, ResponseLoginData loginData,
        int selectedAccount,boolean loadAccountInfo) {
        AccountSelectFragment fragment = new AccountSelectFragment();
        Bundle args = new Bundle();
        args.putParcelable("ACCOUNT_DETAILS", details);
        args.putParcelable("ACCOUNT_DETAILS_LIST", loginData);
        args.putInt("PAGER_POSITION", selectedAccount);
        args.putBoolean("LOAD_ACCOUNT_INFO", loadAccountInfo);
        fragment.setArguments(args);
        return fragment;
    }
}
