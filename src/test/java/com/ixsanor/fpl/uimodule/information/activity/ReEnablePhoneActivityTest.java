/*
 * Re-enables phone contact for an account that had opted out, reached through the multi-account
 * list. The test logs in and picks the second account, which starts a fresh HomeActivity; every
 * later step works on that new home, not the first. It then opens that account's second tab and
 * taps the link inside the opt-out text. Each next screen is built from the Intent the one before
 * started. The result is checked twice: once in the confirmation message and once in the account's
 * stored code on the server.
 */
package com.ixsanor.fpl.uimodule.information.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ixsanor.fpl.AppSession;
import com.ixsanor.fpl.R;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Re-enable phone contact from the opted-out account's "Account Info" page. */
@RunWith(RobolectricTestRunner.class)
public class ReEnablePhoneActivityTest {
    /**
     * Assigned at the start of the test and stopped after it by stopBackend.
     */
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void theOptedOutPhoneIsReEnabled() throws Exception {
        server = AppSession.startBackend();
        HomeActivity home = AppSession.loginToHome("sunny.fpl", "Palm2026!");
        // the second account has opted out of phone and email contact (lit code 8)
        home.findViewById(R.id.multi_account_link).performClick();
        AppSession.waitUntil(() -> false, 20);
        ListView accounts = home.findViewById(R.id.accountsList);
        // Clicking position 1, the second row, makes the first home start a new HomeActivity,
        // taken from its queued Intent below.
        accounts.performItemClick(accounts.getChildAt(1), 1, 1);
        HomeActivity second = Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Never-true conditions make this wait and the next two fixed pauses: one for the new
        // home, one for its account tab and one for the tab switch.
        AppSession.waitUntil(() -> false, 20);
        second.findViewById(R.id.accountTab).performClick();
        AppSession.waitUntil(() -> false, 20);
        ((TabLayout) second.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppSession.waitUntil(() -> false, 10);
        TextView optOut = second.findViewById(R.id.tv_phone_optout);
        Spanned text = (Spanned) optOut.getText();
        // The link is a ClickableSpan inside the text, and a click on the TextView itself would
        // not reach it. The first span's onClick is therefore called with the view, as a tap on
        // the link would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(optOut);
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(ReEnablePhoneActivity.class.getName(), next.getComponent().getClassName());

        ReEnablePhoneActivity reEnable = Robolectric.buildActivity(ReEnablePhoneActivity.class, next).setup().get();
        reEnable.findViewById(R.id.submitButton).performClick();
        // Waits up to 300 steps for the submit to start the confirmation screen.
        AppSession.waitUntil(() -> shadowOf(reEnable).peekNextStartedActivity() != null, 300);
        next = shadowOf(reEnable).getNextStartedActivity();
        assertEquals(ProfileConfirmation.class.getName(), next.getComponent().getClassName());

        ProfileConfirmation confirmation = Robolectric.buildActivity(ProfileConfirmation.class, next).setup().get();
        assertEquals("Your changes have been saved. Please access the Communication Preferences tab to update your preferences.",
                ((TextView) confirmation.findViewById(R.id.messageTV)).getText().toString());
        // 8 (no phone, no email) becomes 9 (no email)
        assertEquals("9", server.data().getAsJsonArray("accounts").get(1).getAsJsonObject().get("litCode").getAsString());
    }
}
