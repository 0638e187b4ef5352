/*
 * Logs in, switches to the second listed account, follows its home link to the payment extension
 * offer, and accepts it. It then checks both the confirmation text and the extension the server
 * stored. Each hop waits for a started intent and builds the next activity from it. Activities are
 * therefore created one after another, with no real task stack.
 */
package com.ixsanor.fpl.presentation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixsanor.fpl.AppSession;
import com.ixsanor.fpl.R;
import com.ixsanor.fpl.presentation.paymentextension.PaymentExtensionActivity;
import com.ixsanor.fpl.presentation.paymentextension.PextConfirmationActivity;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Payment extension: the past-due account's link, the offer, its acceptance and confirmation. */
@RunWith(RobolectricTestRunner.class)
public class PaymentExtensionTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void thePastDueAccountAcceptsAnExtension() throws Exception {
        server = AppSession.startBackend();
        HomeActivity home = AppSession.loginToHome("sunny.fpl", "Palm2026!");
        // "View all" lists the accounts; the second one is past due
        home.findViewById(R.id.multi_account_link).performClick();
        // There is no condition to wait for; the fixed 2 s of looper time lets the account list
        // fill.
        AppSession.waitUntil(() -> false, 20);
        ListView accounts = home.findViewById(R.id.accountsList);
        // getChildAt(1) is the second visible row, which is the second account while the list is
        // unscrolled.
        accounts.performItemClick(accounts.getChildAt(1), 1, 1);
        // Picking an account starts HomeActivity again for that account, so a new instance is
        // built from that intent.
        HomeActivity second = Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Another fixed 2 s lets the second account's dashboard load before its link is clicked.
        AppSession.waitUntil(() -> false, 20);

        second.findViewById(R.id.ctaLink).performClick();
        AppSession.waitUntil(() -> shadowOf(second).peekNextStartedActivity() != null, 300);
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(PaymentExtensionActivity.class.getName(), next.getComponent().getClassName());
        PaymentExtensionActivity offer = Robolectric.buildActivity(PaymentExtensionActivity.class, next).setup().get();
        offer.findViewById(R.id.accept_button).performClick();
        AppSession.waitUntil(() -> shadowOf(offer).peekNextStartedActivity() != null, 300);
        next = shadowOf(offer).getNextStartedActivity();
        assertEquals(PextConfirmationActivity.class.getName(), next.getComponent().getClassName());

        PextConfirmationActivity confirmation = Robolectric.buildActivity(PextConfirmationActivity.class, next).setup().get();
        // The confirmation must show the extension amount as dollars, $41.10, matching the 41.1
        // the server stored.
        assertEquals("$41.10", ((TextView) confirmation.findViewById(R.id.due_note_text)).getText().toString());
        JsonObject account = server.data().getAsJsonArray("accounts").get(1).getAsJsonObject();
        assertEquals("5509876543", account.get("accountNumber").getAsString());
        // The 0.001 tolerance is needed because 41.1 has no exact binary double.
        assertEquals(41.1, account.getAsJsonObject("extension").get("amount").getAsDouble(), 0.001);
    }
}
