/*
 * Feeds the login warning pager with WarningBannerFragment pages built on demand, each given its
 * position and the same LoginWarning. FragmentStatePagerAdapter saves and destroys off-screen
 * pages.
 */
package app.login.banner;

import android.content.Context;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixsanor.fpl.network.responsepojos.LoginWarning;

public class WarningPagerAdapter extends FragmentStatePagerAdapter {
    private final LoginWarning warning;


    public WarningPagerAdapter(Context context, LoginWarning warning, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.warning = warning;
    }


    @Override
    public int getCount() {
        // Six pages, positions 0 to 5, the range WarningBannerFragment renders.
        return 6;
    }

    @Override
    public Fragment getItem(int position) {
        return WarningBannerFragment.newInstance(position, warning);
    }
}
