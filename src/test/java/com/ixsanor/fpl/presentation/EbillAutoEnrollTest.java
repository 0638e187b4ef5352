/*
 * Logs in by hand, because this user gets a territory choice before the push offer, a step that
 * AppSession.loginToHome does not take. The test picks NW, continues, declines the offer, and
 * builds HomeActivity. It then waits for AutoEnrollStore to record the flagged account and checks
 * that the server's data shows ebill enrolled.
 */
package com.ixsanor.fpl.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.ixsanor.fpl.AppSession;
import com.ixsanor.fpl.R;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.uimodule.loginfingerprint.LoginActivity;
import com.ixsanor.fpl.utilities.AutoEnrollStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** E-bill: the billing tab enrolls an account the login data flags for paperless auto-enrollment. */
@RunWith(RobolectricTestRunner.class)
public class EbillAutoEnrollTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void theFlaggedAccountIsEnrolledInPaperlessBilling() throws Exception {
        server = AppSession.startBackend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("LAUNCHACTIVITY", true)).setup().get();
        // Idling first lets LoginActivity run the work it posted during setup before the fields
        // are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.login_username_edittext)).setText("dual.coast");
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText("Coast2026!");
        login.findViewById(R.id.loginButton).performClick();
        // The territory choice appears only after the sign-in reply, so the wait gives Volley up
        // to 300 steps of 100 ms.
        AppSession.waitUntil(() -> login.findViewById(R.id.territory_selection_layout).isShown(), 300);
        login.findViewById(R.id.region_selection_NW).performClick();
        login.findViewById(R.id.btnContinue).performClick();
        AppSession.waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag("adobe") != null, 300);
        ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("adobe")).requireView()
                .findViewById(R.id.push_offer_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent LoginActivity started is used as it is; unlike loginToHome, its target class
        // is not asserted.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        // Enrollment happens after HomeActivity opens, with no screen change, so the test waits on
        // the store's contents. The store holds 210077005566, not the account number checked
        // below.
        AppSession.waitUntil(() -> AutoEnrollStore.getEnrolledAccounts(home).contains("210077005566"), 300);
        assertTrue(AutoEnrollStore.getEnrolledAccounts(home).contains("210077005566"));
        // Index 4 is first checked by its account number, so a reordered account list fails there
        // rather than on the wrong account's ebill flag.
        JsonObject account = server.data().getAsJsonArray("accounts").get(4).getAsJsonObject();
        assertEquals("7700556677", account.get("accountNumber").getAsString());
        assertTrue(account.getAsJsonObject("programs").get("ebill").getAsBoolean());
    }
}
