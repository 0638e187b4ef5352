/*
 * Supplies a fixed three-tab pager for one account: account selection, account details and billing
 * programs. Each tab is built as a fragment from the values given to the constructor. Tab titles
 * come from string resources picked by the same position. Any position other than 0 or 1 maps to
 * the third title and fragment.
 */
package app.programs;

import app.res.ResourceIds2;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;

import app.account.AccountInfoFragment;
import app.account.BillingProgramsFragment;
import app.accountselect.AccountSelectFragment;

public class ProgramPagerAdapter extends FragmentPagerAdapter {
    private final AccountDetails accountDetails;
    private final Context context;
    /**
     * Passed only to the account-selection fragment.
     */
    private final boolean enableFeature;
    private final ResponseLoginData loginData;
    /**
     * Passed to the first and third fragments, not to account info.
     */
    private final int loginType;

    public ProgramPagerAdapter(Context context, FragmentManager fm, AccountDetails accountDetails, ResponseLoginData responseLoginData, int loginType, boolean enableFeature) {
        super(fm);
        this.accountDetails = accountDetails;
        this.loginData = responseLoginData;
        this.loginType = loginType;
        this.context = context;
        this.enableFeature = enableFeature;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        // Fixed count; getPageTitle and getItem treat any position from 2 up as the last tab,
        // which keeps them consistent with this count.
        return 3;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public CharSequence getPageTitle(int position) {
        return position == 0 ? this.context.getResources().getString(ResourceIds2.resId2131821608) : position == 1 ? this.context.getResources().getString(ResourceIds2.resId2131820591) : this.context.getResources().getString(ResourceIds2.resId2131820723);
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // each newInstance call captures the constructor's values at that point.
        return position == 0 ? AccountSelectFragment.newInstance(this.accountDetails, this.loginData, this.loginType, this.enableFeature) : position == 1 ? AccountInfoFragment.newInstance(this.accountDetails) : BillingProgramsFragment.newInstance(this.accountDetails, this.loginData, this.loginType);
    }
}
