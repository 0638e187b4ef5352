/*
 * Shows the accounts carried in the login data as a selectable list and lets the user switch the
 * active account. newInstance packs the account details, login data, pager position and a toolbar
 * flag into arguments, and onCreate unpacks them into fields before onCreateView builds the
 * screen. Tapping a row other than the current one restarts HomeActivity with the chosen index and
 * finishes the host activity. The screen also labels a region-switch button from the stored user
 * type and opens either an add-account or a manage-account web page.
 */
package com.ixsanor.fpl.uimodule.home.activity;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import adapters.AccountListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.BaseFragment;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;

public class AccountSelectFragment extends BaseFragment {

    private AccountDetails accountDetails;
    private ResponseLoginData loginData;
    /**
     * Stays -1 when no PAGER_POSITION argument is given, so no row is highlighted and any tapped
     * row counts as a new choice.
     */
    private int selectedPosition = -1;
    private boolean loadAccountInfo = false;


    /**
     * Exactly one account opens the add-another-account page; any other total opens the manage
     * page. For example, a total of 3 opens MANAGEACCOUNT.
     */
    private void showAddOrManageAccountDialog() {
        if (loginData
                .getResponseLoginData()
                .getAccountTotal()
                == 1)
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

    private void setupAccountList(View view) {

        ListView accountListView = (ListView) view.findViewById(ViewIds.accountsListView);
        AccountListAdapter adapter = new AccountListAdapter(requireActivity(), loginData);

        accountListView.setAdapter(adapter);
        // The adapter is told the selection after it is attached, then notifyDataSetChanged makes
        // the visible rows redraw with the highlight.
        adapter.setSelectedPosition(selectedPosition);
        adapter.notifyDataSetChanged();

        // The toolbar is filled from accountDetails in storm mode, or when newInstance was called
        // with isSwipeScreen true.
        if ( AppUtil.isStormMode(requireActivity().getApplicationContext())
                || loadAccountInfo )
            toolBarInitialisation(accountDetails);

        accountListView.setOnItemClickListener( ( parent, view1, position, id ) -> onAccountSelected( adapter, parent, view1, position, id ));

    }

    /**
     * A tap on the row equal to selectedPosition does nothing. A different row is highlighted
     * first, then HomeActivity gets the full login data, the tapped index under two keys and a
     * flag marking the switch as coming from this screen.
     */
    private void onAccountSelected(AccountListAdapter adapter, AdapterView parent, View view, int position, long id) {
        if (selectedPosition != position) {

            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();

            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.putExtra(
                    "ACCOUNT_DETAILS_LIST",
                    loginData
            );
            intent.putExtra(
                    "ACCOUNT_SELECT_IF_DEFAULT_ACCOUNT_NOT_PRESENT",
                    position
            );
            intent.putExtra(
                    "FROM_ACCOUNT_SELECT",
                    true
            );
            intent.putExtra(
                    "SELECTED_ACCOUNT_POSITION",
                    position
            );
            startActivity(intent);
            // Finishing the host activity leaves only the new HomeActivity in place, so Back does
            // not return to the old account's screen.
            requireActivity().finish();
        }
    }

    /**
     * The keys written here are the ones onCreate reads back, and isSwipeScreen is stored as
     * LOAD_ACCOUNT_INFO.
     */
    public static AccountSelectFragment newInstance(
            AccountDetails accountDetails,
            ResponseLoginData loginData,
            int pagerPosition,
            boolean isSwipeScreen
    ){
        AccountSelectFragment fragment = new AccountSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable( "ACCOUNT_DETAILS", accountDetails );
        bundle.putParcelable( "ACCOUNT_DETAILS_LIST", loginData );
        bundle.putInt( "PAGER_POSITION", pagerPosition );
        bundle.putBoolean( "LOAD_ACCOUNT_INFO", isSwipeScreen );
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its declared default.
        if (getArguments() != null) {
            accountDetails = (AccountDetails) getArguments().getParcelable( "ACCOUNT_DETAILS" );
            loginData = getArguments().getParcelable( "ACCOUNT_DETAILS_LIST" );
            selectedPosition = getArguments().getInt( "PAGER_POSITION", -1 );
            loadAccountInfo = getArguments().getBoolean( "LOAD_ACCOUNT_INFO" );
        }
        AnswerWrapper.setContentView( "AccountSelect View", "FPLMHOME", "fplmobile-accountselect" );

        AnalyticsTracker.trackEventOnce("AccountSelect View", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.fragment_account_select, container, false);
        String mTerritory =  AppWidePreferences.getUserType(requireActivity());

        // "FPL" sets the label for switching to Gulf and "GULF" the label for switching to FPL.
        // Any other stored value leaves the layout's own text. Each lookup passes the local
        // switch_region string to getMobileText with the text key.
        if(mTerritory.equals("FPL")) {
            ((TextViewCustomFont)view.findViewById(ViewIds.switchRegionBtn))
                    .setText(AppUtil.getMobileText(requireActivity().getApplicationContext(), "btn_title_switchRegion_to_Gulf", getResources().getString(StringIds.switch_region))
                    );
        }
        else if(mTerritory.equals("GULF")){
            ((TextViewCustomFont)view.findViewById(ViewIds.switchRegionBtn))
                    .setText(AppUtil.getMobileText(requireActivity().getApplicationContext(), "btn_title_switchRegion_to_FPL", getResources().getString(StringIds.switch_region))
                    );
        }

        (view.findViewById(ViewIds.switchRegionBtn)).setOnClickListener(view1 -> {
            ((BaseActivity) requireActivity()).showTerritorySelectionDialog(requireActivity());
        });
        // This runs after onCreate has set loginData, which the adapter and the manage-account
        // click both read.
        setupAccountList(view);
        view.findViewById(ViewIds.manageAccount).setOnClickListener( view1 -> showAddOrManageAccountDialog());

        return view ;
    }
}
