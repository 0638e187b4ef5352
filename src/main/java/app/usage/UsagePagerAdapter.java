/*
 * Supplies the pages of a usage screen as fragments: current usage (or projected budget bill),
 * energy analyzer, usage history and bill comparison, in that order. The account's budget-billing
 * enrolment decides the page count and the first tab's title. Each fragment receives its data
 * through an arguments Bundle that holds its slice of the energy-usage or analyzer response, plus
 * the account details. Titles are obtained from AppUtil.getLabel, which is given a section, a key
 * and the matching bundled string.
 */
package app.usage;

import res.StringIds;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dashboard.BillComparisonFragment;
import app.dashboard.CurrentUsageFragment;
import app.dashboard.EnergyAnalyzerFragment;
import app.dashboard.EnergyUsageFragment;

import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseEnergyAnalyzer;
import com.ixsanor.fpl.network.responsepojos.ResponseEnergyUsage;
import com.ixsanor.fpl.utilities.AppUtil;

/**
 * Adapter for pager views.
 * <p>
 * It contains data for energy usage, energy analyzer.
 */
public class UsagePagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private ResponseEnergyUsage energyUsage;
    private final AccountDetails accountDetails;
    private ResponseEnergyAnalyzer energyAnalyzer;
    public UsagePagerAdapter(Context context, FragmentManager fm, ResponseEnergyUsage energyUsage, AccountDetails accountDetails,ResponseEnergyAnalyzer energyAnalyzer) {
        super(fm);
        this.context = context;
        this.energyUsage = energyUsage;
        this.accountDetails = accountDetails;
        this.energyAnalyzer=energyAnalyzer;
    }

    /**
     * Because the pager only requests positions below this count, enrolled accounts never reach
     * the bill comparison page at position 3.
     */
    @Override
    public int getCount() {
        // 3 pages for budget billing enrollment, 4 pages otherwise
        return accountDetails.getBbEnrollStatusIsEnrolled() ? 3 : 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each title call passes the "usage" section, a key, and the string resource to use as its
        // default value.
        if (position == 0) {
            if(accountDetails.getBbEnrollStatusIsEnrolled()){
                return AppUtil.getLabel(context, "usage", "projected_budget_bill_tab_header", context.getResources().getString(StringIds.projected_budget_bill_tab_header));
            }else {
                return AppUtil.getLabel(context, "usage", "current_usage_tab_header", context.getResources().getString(StringIds.current_usage_tab_header));
            }

        } else if (position == 1) {
            return AppUtil.getLabel(context, "usage", "energy_analyzer_tab_header", context.getResources().getString(StringIds.energy_analyzer_tab_header));

        }else if (position == 2) {
            return AppUtil.getLabel(context, "usage", "usage_history_tab_header", context.getResources().getString(StringIds.usage_history_tab_header));
        }else if (position == 3) {
            return AppUtil.getLabel(context, "usage", "bill_comparison_tab_header", context.getResources().getString(StringIds.bill_comparison_tab_header));
        }
        // Positions outside 0 to 3 get no title.
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            Parcelable current = null;
            // A missing response or inner response leaves current as null, and a null value is
            // still stored under the key.
            if (energyUsage != null && energyUsage.getResponseEnergyUsage() != null) {
                current = energyUsage.getResponseEnergyUsage().getCurrentUsage();
            }

            Fragment fragment2 = new CurrentUsageFragment();
            Bundle b = new Bundle();
            // The fragment can only find these values under these exact keys, so both sides must
            // agree on each key name.
            b.putParcelable("usage", current);
            b.putParcelable("accountDetails", accountDetails);
            fragment2.setArguments(b);

            return fragment2;

        } else if (position == 1) {
            Fragment fragment1 = new EnergyAnalyzerFragment();
            Bundle bc = new Bundle();
            // Unlike the other pages, this one receives the whole analyzer response rather than a
            // piece extracted from it.
            bc.putParcelable("responseEnergyAnalyzer", energyAnalyzer);
            bc.putParcelable("accountDetails", accountDetails);
            fragment1.setArguments(bc);

            return fragment1;

        }else if (position == 2) {
            Fragment fragment2 = new EnergyUsageFragment();
            Bundle b = new Bundle();
            // Usage history receives the entire energy-usage response, which may itself be null.
            b.putParcelable("responseEnergyUsage", energyUsage);
            b.putParcelable("accountDetails", accountDetails);
            fragment2.setArguments(b);

            return fragment2;

        } else {
            // Every position other than 0, 1 and 2 falls through to bill comparison; as with
            // position 0, a missing response leaves the value null.
            Parcelable comparison = null;
            if (energyUsage != null && energyUsage.getResponseEnergyUsage() != null) {
                comparison = energyUsage.getResponseEnergyUsage().getBillComparison();
            }

            Fragment fragment2 = new BillComparisonFragment();
            Bundle b = new Bundle();
            b.putParcelable("billComparison", comparison);
            b.putParcelable("accountDetails", accountDetails);
            fragment2.setArguments(b);

            return fragment2;
        }
    }
}
