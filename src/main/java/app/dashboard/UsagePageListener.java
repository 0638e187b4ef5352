/*
 * Records each scrolled-to page index on the owning fragment through its static setter; selection
 * and scroll-state events are ignored.
 */
package app.dashboard;

import androidx.viewpager.widget.ViewPager;

class UsagePageListener  implements ViewPager.OnPageChangeListener {
    final  UsageFragment  ff;
    UsagePageListener( UsageFragment ff){this.ff = ff;}

    @Override
    public void onPageScrolled(int position, float positionOffset, int pageScrolledPixels) {
        UsageFragment.setPagerPosition(ff, position);
    }

    @Override
    public void onPageSelected(int i) {
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
