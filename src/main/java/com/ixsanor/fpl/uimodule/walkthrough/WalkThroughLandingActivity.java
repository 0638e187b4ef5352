/*
 * Shows a pager of login warning pages built from an optional LoginWarning in the launch Intent,
 * with a page indicator bound to the pager. On the last page the indicator is hidden and a "got
 * it" view is shown in its place. On any other page the indicator is shown and the "got it" view
 * is hidden. Tapping the "got it" view moves the pager back one page.
 */
package com.ixsanor.fpl.uimodule.walkthrough;

import app.login.banner.WarningPagerAdapter;
import app.res.LayoutIds;
import app.res.ResourceIds;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixsanor.fpl.customviews.CustomInformationViewPager;
import com.ixsanor.fpl.customviews.PageNumberIndicator;
import com.ixsanor.fpl.network.responsepojos.LoginWarning;

public class WalkThroughLandingActivity extends FragmentActivity {

    /**
     * Stays null when the Intent has no "WARNINGLOGINDATA" extra, and the adapter is then built
     * with null.
     */
    LoginWarning loginWarning = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_walk_through_landing);

        Bundle bundle = getIntent().getExtras();
        // Both the extras Bundle and the key are checked before reading, so a missing extra leaves
        // loginWarning null instead of failing.
        if ((bundle != null) && (getIntent().hasExtra("WARNINGLOGINDATA")))
            loginWarning = bundle.getParcelable("WARNINGLOGINDATA");

        TextView gotit = findViewById(ResourceIds.got_it);
        CustomInformationViewPager pager = findViewById(ResourceIds.walk_through_pager);
        WarningPagerAdapter adapter = new WarningPagerAdapter(WalkThroughLandingActivity.this, loginWarning, getSupportFragmentManager());
        pager.setAdapter(adapter);
        PageNumberIndicator indicator = findViewById(ResourceIds.page_indicator);
        indicator.setViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The last index is getCount() - 1. For example, with 3 pages, selecting position
                // 2 swaps the indicator for the got-it view.
                if ((adapter.getCount() - 1) == position) {
                    indicator.setVisibility(View.GONE);
                    gotit.setVisibility(View.VISIBLE);
                } else {
                    indicator.setVisibility(View.VISIBLE);
                    gotit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        gotit.setOnClickListener(view -> goToPreviousPage(pager, view));

    }

    /**
     * Moves to the index one below the current one, for example from 2 to 1. The resulting
     * onPageSelected call shows the indicator again and hides the got-it view, because that page
     * is no longer the last. The clicked view is not used.
     */
    private static void goToPreviousPage(CustomInformationViewPager pager, View view) {
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }
}
