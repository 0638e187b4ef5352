/*
 * Walks from home's account tab to the billing programs list, opens bank editing, and submits new
 * routing and account numbers. It then checks the backend's stored bank object and the done
 * button's return to home. A recursive text search finds the edit row instead of relying on its
 * position in the list. The recorded edit intent is then reused for a second edit screen, showing
 * that the short account number 1010 is accepted without an alert.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.AppSession;
import com.ixsanor.fpl.R;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Update bank details: Account tab, Billing & Programs, Edit Bank Info, new bank numbers, confirmation. */
@RunWith(RobolectricTestRunner.class)
public class PaymentUpdateBankActivityTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void theBankAccountIsChangedFromTheBillingPrograms() throws Exception {
        server = AppSession.startBackend();
        // The bank asserts read this object after submit, so they rely on the backend changing it
        // in place.
        JsonObject account = server.data().getAsJsonArray("accounts").get(0).getAsJsonObject();
        HomeActivity home = AppSession.loginToHome("sunny.fpl", "Palm2026!");
        home.findViewById(R.id.accountTab).performClick();
        // The condition never holds, so the wait runs to its limit of 10, giving the tab switch
        // time to load.
        AppSession.waitUntil(() -> false, 10);
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(2).select();
        AppSession.waitUntil(() -> false, 10);
        // Searches the programs list's view tree for a TextView showing exactly this label, and
        // gets null if none is present.
        View editBank = findText(home.findViewById(R.id.programsList), "Edit Bank Info");
        assertNotNull(editBank);
        ((View) editBank.getParent().getParent()).performClick();
        AppSession.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 100);
        Intent update = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentUpdateBankActivity.class.getName(), update.getComponent().getClassName());

        PaymentUpdateBankActivity updating = Robolectric.buildActivity(PaymentUpdateBankActivity.class, update).setup().get();
        // The form opens pre-filled with the account's stored routing number.
        assertEquals("063100277", ((EditText) updating.findViewById(R.id.routingNumberInput)).getText().toString());
        ((EditText) updating.findViewById(R.id.routingNumberInput)).setText("263191387");
        ((EditText) updating.findViewById(R.id.accountNumberInput)).setText("5566778899");
        ((EditText) updating.findViewById(R.id.reenterAccountNumberInput)).setText("5566778899");
        updating.findViewById(R.id.submitButton).performClick();
        // Submit goes through the backend, so the confirmation launch is polled for.
        AppSession.waitUntil(() -> shadowOf(updating).peekNextStartedActivity() != null, 100);
        Intent confirm = shadowOf(updating).getNextStartedActivity();
        assertEquals(PaymentUpdateBankConfirm.class.getName(), confirm.getComponent().getClassName());
        PaymentUpdateBankConfirm confirmation = Robolectric.buildActivity(PaymentUpdateBankConfirm.class, confirm).setup().get();
        // Read through the account object, so these show the backend stored both new numbers.
        assertEquals("263191387", account.getAsJsonObject("bank").get("routingNumber").getAsString());
        assertEquals("5566778899", account.getAsJsonObject("bank").get("bankAccountNumber").getAsString());

        // done goes back home to refresh the billing tab
        confirmation.findViewById(R.id.upadateProfileBtn).performClick();
        // Done starts home with no wait, so the intent is taken at once.
        Intent back = shadowOf(confirmation).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // The extra's key and expected value are the same string.
        assertEquals("REFRESH_SUMMARY_SCREEN_BILL_TAB", back.getStringExtra("REFRESH_SUMMARY_SCREEN_BILL_TAB"));

        // an account number of 0s and 1s mixed is a real one, taken like any other
        PaymentUpdateBankActivity again = Robolectric.buildActivity(PaymentUpdateBankActivity.class, update).setup().get();
        ((EditText) again.findViewById(R.id.routingNumberInput)).setText("263191387");
        ((EditText) again.findViewById(R.id.accountNumberInput)).setText("1010");
        ((EditText) again.findViewById(R.id.reenterAccountNumberInput)).setText("1010");
        // The rebuilt screen uses the first edit intent, so it starts from the same extras as
        // before.
        again.findViewById(R.id.submitButton).performClick();
        AppSession.waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null, 100);
        // A fragment tagged "alert" would be the invalid-account dialog, so null shows none was
        // shown.
        assertNull("no invalid-account alert", again.getSupportFragmentManager().findFragmentByTag("alert"));
        assertEquals(PaymentUpdateBankConfirm.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The second submit replaced the first stored account number.
        assertEquals("1010", account.getAsJsonObject("bank").get("bankAccountNumber").getAsString());
    }

    /**
     * Depth-first, it checks the view itself and then each child in order, returning the first
     * match or null. contentEquals compares the text characters, whatever CharSequence type holds
     * them.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
