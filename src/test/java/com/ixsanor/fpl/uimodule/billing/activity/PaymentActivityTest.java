/*
 * Pays a past-due bill in full against a local backend, checking both the screens and the
 * backend's stored account. Adding pastDue to the account before login changes which screen pay
 * bill opens. Each later screen is built from the intent its predecessor recorded. After submit,
 * the newest entry of the account's payments array gives the amount and confirmation number the
 * confirmation screen must show.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.AppSession;
import com.ixsanor.fpl.R;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;

import models.PaymentOptionItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Make a payment: pay bill, choose the amount, review, submit, confirmation. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void aPastDueBillIsPaidInFullFromTheAccountDetails() throws Exception {
        server = AppSession.startBackend();
        // a past due amount makes the payment options open the amount choice
        JsonObject account = server.data().getAsJsonArray("accounts").get(0).getAsJsonObject();
        // Set before login, so the account data home loads already has it, and the assert below
        // expects pay bill to open PaymentActivity.
        account.addProperty("pastDue", 30.0);
        HomeActivity home = AppSession.loginToHome("sunny.fpl", "Palm2026!");
        home.findViewById(R.id.btn_pay_bill).performClick();
        AppSession.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 100);
        Intent choose = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), choose.getComponent().getClassName());

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, choose).setup().get();
        ListView options = payment.findViewById(R.id.paymentOptionList);
        String totalDue = payment.getString(R.string.POL_editPayment_msg_totalDue);
        // Walks every adapter row and clicks those whose item is a PaymentOptionItem titled with
        // the total due string. Non-matching rows and other item types are skipped.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            Object item = options.getAdapter().getItem(i);
            if (item instanceof PaymentOptionItem && totalDue.equals(((PaymentOptionItem) item).getTitle())) {
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
            }
        }
        // Pay starts the review screen without backend work, so the intent is taken at once with
        // no wait.
        payment.findViewById(R.id.payBtnhdr).performClick();
        Intent review = shadowOf(payment).getNextStartedActivity();
        assertEquals(ReviewPaymentActivity.class.getName(), review.getComponent().getClassName());

        ReviewPaymentActivity reviewing = Robolectric.buildActivity(ReviewPaymentActivity.class, review).setup().get();
        // The full balance, with a dollar sign and two decimals, because the total due row was
        // chosen.
        assertEquals("$142.37", ((TextView) reviewing.findViewById(R.id.amountText)).getText().toString());
        reviewing.findViewById(R.id.submitButton).performClick();
        // Submit pays through the backend, so the confirmation launch is polled for, up to 100.
        AppSession.waitUntil(() -> shadowOf(reviewing).peekNextStartedActivity() != null, 100);
        Intent confirm = shadowOf(reviewing).getNextStartedActivity();
        assertEquals(PaymentConfirmationActivity.class.getName(), confirm.getComponent().getClassName());

        PaymentConfirmationActivity confirmation = Robolectric.buildActivity(PaymentConfirmationActivity.class, confirm).setup().get();
        JsonArray payments = account.getAsJsonArray("payments");
        // The last element is taken as the payment just made, so the submit must have appended it.
        JsonObject paid = payments.get(payments.size() - 1).getAsJsonObject();
        assertEquals(142.37, paid.get("amount").getAsDouble(), 0.001);
        // 142.37 paid in full leaves a balance of 0.
        assertEquals(0.0, account.get("balance").getAsDouble(), 0.001);
        // The confirmation number shown must be the one the backend stored on that payment.
        assertEquals(paid.get("confirmation").getAsString(),
                ((TextView) confirmation.findViewById(R.id.txt_conf_num)).getText().toString());
        assertEquals(confirmation.getString(R.string.computed_msg_payment_confirmation_now_payment),
                ((TextView) confirmation.findViewById(R.id.label_payment_message)).getText().toString());
    }
}
