/*
 * Runs two login flows, each against a fresh local backend server. The first checks that an
 * eligible account is sent to the budget billing offer right after login. The second follows the
 * home card's link through enrollment to the confirmation. It then reads the server's data to see
 * the account marked enrolled. Each test starts its own server, and the After method stops it.
 */
package com.ixsanor.fpl.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixsanor.fpl.AppSession;
import com.ixsanor.fpl.R;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.presentation.budget_billing.enrollment.PeltaNoConfirmationActivity;
import com.ixsanor.fpl.presentation.budget_billing.enrollment.PeltaNoEnrollmentActivity;
import com.ixsanor.fpl.uimodule.billing.activity.PeltaNo;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Budget billing: the offer after login, the home card's sign-up link, the enrollment screen, its confirmation. */
@RunWith(RobolectricTestRunner.class)
public class BudgetBillingEnrollmentTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        // Each test assigns server as its first step, so the server can be stopped here.
        server.stop();
    }

    @Test
    public void anEligibleAccountIsOfferedBudgetBillingWhenTheBillingTabOpens() throws Exception {
        server = AppSession.startBackend();
        // coral.reef's account is eligible, not enrolled and has not said no thanks
        HomeActivity home = AppSession.loginToHome("coral.reef", "Reef2026!");
        // loginToHome has already run the looper for 2 s of looper time, so the offer that
        // HomeActivity started is queued as the next started intent.
        Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals(PeltaNo.class.getName(), offer.getComponent().getClassName());
        // The offer carries the account as a parcelable extra, and its number identifies the
        // eligible account.
        assertEquals("5507778889", ((AccountDetails) offer.getParcelableExtra("ACCOUNT_DETAILS")).getAccountNumber());
        // The offer screen must stay open after setup when given just this intent.
        assertFalse(Robolectric.buildActivity(PeltaNo.class, offer).setup().get().isFinishing());
    }

    @Test
    public void theSignUpLinkEnrollsTheAccountAndShowsTheConfirmation() throws Exception {
        server = AppSession.startBackend();
        HomeActivity home = AppSession.loginToHome("gulf.breeze", "Pine2026!");
        home.findViewById(R.id.ctaLink).performClick();
        // Peeking leaves the intent queued, so getNextStartedActivity on the next line still
        // returns it. The wait allows up to 300 steps of 100 ms.
        AppSession.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 300);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PeltaNoEnrollmentActivity.class.getName(), next.getComponent().getClassName());

        PeltaNoEnrollmentActivity enrollment = Robolectric.buildActivity(PeltaNoEnrollmentActivity.class, next).setup().get();
        enrollment.findViewById(R.id.enroll_button).performClick();
        AppSession.waitUntil(() -> shadowOf(enrollment).peekNextStartedActivity() != null, 300);
        next = shadowOf(enrollment).getNextStartedActivity();
        assertEquals(PeltaNoConfirmationActivity.class.getName(), next.getComponent().getClassName());

        PeltaNoConfirmationActivity confirmation = Robolectric.buildActivity(PeltaNoConfirmationActivity.class, next).setup().get();
        // The confirmation shows the account's email address as the server returned it.
        assertEquals("morgan.whitfield@mail.example", ((TextView) confirmation.findViewById(R.id.form_value_text)).getText().toString());
        // The server's data is read after enrollment. Index 2 is first checked by its account
        // number, so a reordered account list fails on that check rather than on the wrong
        // account's flag.
        JsonObject account = server.data().getAsJsonArray("accounts").get(2).getAsJsonObject();
        assertEquals("7700112233", account.get("accountNumber").getAsString());
        assertTrue(account.getAsJsonObject("programs").get("budgetBilling").getAsBoolean());
    }
}
