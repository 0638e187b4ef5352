/*
 * Drives the e-mail change from start to finish against a local backend. The test logs in, opens
 * the account tab, switches to its second tab and taps the edit button, then fills the new form.
 * Each next screen is built by hand from the Intent the previous one started, because Robolectric
 * records started activities but does not launch them. The test ends by reading the saved value
 * from the server's data, so it checks what reached the backend and not only what the screen
 * shows.
 */
package com.ixsanor.fpl.uimodule.information.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** Edit e-mail from the account tab's "Account Info" page. */
@RunWith(RobolectricTestRunner.class)
public class EditEmailActivityTest {
    /**
     * Assigned at the start of the test and stopped after it by stopBackend.
     */
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void aNewAddressIsCheckedSavedAndConfirmed() throws Exception {
        server = AppSession.startBackend();
        HomeActivity home = AppSession.loginToHome("sunny.fpl", "Palm2026!");
        home.findViewById(R.id.accountTab).performClick();
        // The condition is never true, so only the step count bounds this wait. It is a fixed
        // pause for the account tab to load before its tab bar is used.
        AppSession.waitUntil(() -> false, 20);
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppSession.waitUntil(() -> false, 10);
        home.findViewById(R.id.button1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EditEmailActivity.class.getName(), next.getComponent().getClassName());

        EditEmailActivity edit = Robolectric.buildActivity(EditEmailActivity.class, next).setup().get();
        ((TextView) edit.findViewById(R.id.emailInputId)).setText("sunny.new@mail.example");
        ((TextView) edit.findViewById(R.id.confirmEmailInputId)).setText("sunny.new@mail.example");
        edit.findViewById(R.id.nextButtonId).performClick();
        // peekNextStartedActivity leaves the Intent queued, so getNextStartedActivity on the next
        // line can still take it. The wait ends once the save has started the next screen, after
        // at most 300 steps.
        AppSession.waitUntil(() -> shadowOf(edit).peekNextStartedActivity() != null, 300);
        next = shadowOf(edit).getNextStartedActivity();
        assertEquals(ProfileConfirmation.class.getName(), next.getComponent().getClassName());

        ProfileConfirmation confirmation = Robolectric.buildActivity(ProfileConfirmation.class, next).setup().get();
        assertEquals("Your email address was updated to sunny.new@mail.example.",
                ((TextView) confirmation.findViewById(R.id.messageTV)).getText().toString());
        // The first entry of the server's users array must now hold the new address. This shows
        // that the change was stored, not only displayed.
        assertEquals("sunny.new@mail.example",
                server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("email").getAsString());
    }
}
