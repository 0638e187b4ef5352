/*
 * A support menu screen: four rows each open a web page whose address URLUtil gives for a fixed
 * endpoint, through AppUtil.openLinkWithCid, and the back button finishes the activity. The layout
 * must be inflated in onCreate before the buttons are bound.
 */
package com.ixsanor.fpl.uimodule.menu;

import instrumentation.ActivityLifecycleHelper;
import app.res.LayoutIds;
import app.res.ResourceIds;

import android.os.Bundle;
import android.view.View;

import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.utilities.AppUtil;

public class SupportActivity extends BaseActivity {

    /**
     * Wires each row through ActivityLifecycleHelper; findViewById returns null for an id absent
     * from activity_support, so every id used here must exist in that layout.
     */
    private void bindButtons() {

        ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.back_button), v -> {
            closeScreen(v);
        });

        ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.helpful_links), v -> {
            openHelpfulLinks(v);
        });

        ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.power_reliability_concerns), v -> {
            openPowerRelConcerns(v);
        });

        ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.storm_center), v -> {
            openStormCenter(v);
        });

        ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.contact_us), v -> {
            openContactUs(v);
        });
    }

    private void closeScreen(View view) {
        finish();
    }

    /**
     * The four open methods differ only in the endpoint passed to URLUtil.getLink and share the
     * other arguments, so a new row needs a new endpoint constant, a method like these and a
     * binding above.
     */
    private void openHelpfulLinks(View view) {
        AppUtil.openLinkWithCid(this,
                "",
                URLUtil.getLink(URLUtil.WebEndPoint.MENU_HELPFUL_LINKS_URL),
                false);
    }

    private void openPowerRelConcerns(View view) {
        AppUtil.openLinkWithCid(this,
                "",
                URLUtil.getLink(URLUtil.WebEndPoint.MENU_POWER_REL_CONCERNS_URL),
                false);
    }

    private void openStormCenter(View view) {
        AppUtil.openLinkWithCid(this,
                "",
                URLUtil.getLink(URLUtil.WebEndPoint.MENU_STORM_CENTER_URL),
                false);
    }

    private void openContactUs(View view) {
        AppUtil.openLinkWithCid(this,
                "",
                URLUtil.getLink(URLUtil.WebEndPoint.MENU_CONTACT_US_URL),
                false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_support);
        // Bound after setContentView, because the lookups in bindButtons search the inflated
        // layout.
        bindButtons();
    }
}
