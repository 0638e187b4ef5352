/*
 * Builds an information screen with a tabbed pager. newInstance packs the account data, a pager
 * position and three flags into the fragment arguments. onCreateView reads them back to build a
 * ProgramPagerAdapter, links it to the tab strip and picks the opening tab. Analytics events are
 * sent when the view is created and again whenever the tab at index 2 is selected.
 */
package billinginfo;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.programs.ProgramPagerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseFragment;
import com.ixsanor.fpl.customviews.CustomInformationViewPager;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppWidePreferences;

public class BillingInfoFragment extends BaseFragment {

    private CustomInformationViewPager pager;

    public BillingInfoFragment() {
    }

    /**
     * Each value is stored under a fixed key that onCreateView reads back with the same key, so a
     * key renamed on one side only makes the getter return null, 0 or false.
     */
    public static BillingInfoFragment newInstance(AccountDetails accountDetails
            , ResponseLoginData accountDetailsList
            , int pagerPosition
            , boolean isProfileBillingInfo, boolean isProfileAccountInfo
            , boolean isContactUpdatePush) {
        BillingInfoFragment fragment = new BillingInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ACCOUNT_DETAILS", accountDetails);
        bundle.putParcelable("ACCOUNT_DETAILS_LIST", accountDetailsList);
        bundle.putInt("PAGER_POSITION", pagerPosition);
        bundle.putBoolean("PROFILEBILLINGINFO", isProfileBillingInfo);
        bundle.putBoolean("PROFILEACCOUNTINFO", isProfileAccountInfo);
        bundle.putBoolean("IS_CONTACT_UPDATE_PUSH", isContactUpdatePush);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.fragment_information, container, false);
        AnswerWrapper.setContentView("Info View", "FPLMOINFO", "fplmobile-info");
        AnalyticsTracker.trackEventOnce("Info View", null);
        Bundle intent = getArguments();
        // The arguments set by newInstance decide both the adapter contents and the starting tab.
        if(intent != null) {

            AccountDetails accountDetails = intent.getParcelable("ACCOUNT_DETAILS");
            ResponseLoginData accountDetailsList = intent.getParcelable("ACCOUNT_DETAILS_LIST");
            int pagerPosition = intent.getInt("PAGER_POSITION");
            boolean isProfileBillingInfo = intent.getBoolean("PROFILEBILLINGINFO");
            boolean isProfileAccountInfo = intent.getBoolean("PROFILEACCOUNTINFO");
            boolean isContactUpdatePush = intent.getBoolean("IS_CONTACT_UPDATE_PUSH");
            toolBarInitialisationForInform();

            pager = (CustomInformationViewPager) view.findViewById(ResourceIds.information_view_pager);
            TabLayout tabLayout = (TabLayout)view.findViewById(ResourceIds.tab_layout);

            ProgramPagerAdapter adapter= new ProgramPagerAdapter(getActivity(), getChildFragmentManager(), accountDetails, accountDetailsList, pagerPosition, isProfileAccountInfo);
            pager.setAdapter(adapter);
            tabLayout.setupWithViewPager(pager);
            // The billing flag takes priority over the account flag: with both true the pager
            // opens on index 2, with only the account flag on index 1, and with neither it stays
            // on the ViewPager default of index 0.
            if (isProfileBillingInfo) {
                pager.setCurrentItem(2,true);
            } else if(isProfileAccountInfo) {
                pager.setCurrentItem(1, true);
                // This push-notification event fires only on the account tab path, when the stored
                // user type equals "FPL" and the fragment was opened from a contact-update push.
                if(AppWidePreferences.getUserType(requireActivity()).equals("FPL") && isContactUpdatePush){
                    AnswerWrapper.CustomEvent("PUSH_NOTIFICATION_ACCOUNT_INFO_VIEW");
                }
            }
        }
        // The listener is added after the adapter is set, so both tab taps and swipes reach
        // onPageSelected.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Asks the pager to re-measure for the newly selected page on every selection.
                pager.reMeasureCurrentPage();
                // Only selecting the billing page (index 2) records the billing events.
                if(position == 2){

                    AnswerWrapper.CustomEvent("PROFILE_TAB_BILLING_PRG_SELECTED");
                    AnalyticsTracker.trackEventOnce("Billing & Payment Options View", null);

                }

            }
        });


        return view;
    }
}
