/*
 * Runs a schedule-then-cancel round trip against a local backend, and checks each screen against
 * the first account's stored data. Robolectric only records the activities a screen starts, so
 * each step takes the recorded intent and builds the next activity from it. The payment screen's
 * result is handed back to the review screen by hand. The backend is started inside the test
 * method and stopped in the after method. The same account object is read after each submit, so
 * the test relies on the backend changing it in place.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.AppSession;
import com.ixsanor.fpl.R;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;

import java.time.LocalDate;

import models.PaymentOptionItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Schedule a payment for a later day from the review screen, then cancel it from the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class CancelPaymentActivityTest {
    /**
     * Assigned by the test method rather than a before method, so it is null in stopBackend if the
     * test fails before startBackend returns.
     */
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void aPaymentIsScheduledForALaterDayAndThenCancelled() throws Exception {
        server = AppSession.startBackend();
        // Later asserts read "scheduled" and "balance" from this one object, taken before any UI
        // step, so they only pass if the backend updates it in place.
        JsonObject account = server.data().getAsJsonArray("accounts").get(0).getAsJsonObject();
        HomeActivity home = AppSession.loginToHome("sunny.fpl", "Palm2026!");
        home.findViewById(R.id.btn_pay_bill).performClick();
        // Pay bill starts its screen after backend work, so the test polls for a recorded launch,
        // up to a limit of 100, before taking it.
        AppSession.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 100);
        // getNextStartedActivity removes the intent from the shadow's queue. That keeps the peek
        // at the second pay bill click from seeing this launch again.
        Intent review = shadowOf(home).getNextStartedActivity();
        assertEquals(ReviewPaymentActivity.class.getName(), review.getComponent().getClassName());

        // the review screen's date edit opens the payment screen for a result
        ReviewPaymentActivity reviewing = Robolectric.buildActivity(ReviewPaymentActivity.class, review).setup().get();
        // The date edit starts the payment screen with no wait, so the intent can be taken at
        // once.
        reviewing.findViewById(R.id.editDateButton).performClick();
        Intent edit = shadowOf(reviewing).getNextStartedActivity();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, edit).setup().get();
        // Picks the total due row, so the amount is set before the date is changed.
        selectRow(payment, R.string.POL_editPayment_msg_totalDue);
        payment.findViewById(R.id.calender).performClick();
        // Tomorrow, so the asserts below expect a scheduled entry with the full balance left, not
        // a payment made now.
        LocalDate later = LocalDate.now().plusDays(1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0 and getMonthValue counts from 1, so March (3) is passed
        // as 2.
        picker.updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button queued on the main thread, so the chosen date is in
        // place before pay is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        payment.findViewById(R.id.payBtnhdr).performClick();
        // The payment screen was started for a result and sets code 31. receiveResult then
        // delivers that code and the result intent to the review screen, as onActivityResult
        // would.
        assertEquals(31, shadowOf(payment).getResultCode());
        shadowOf(reviewing).receiveResult(edit, 31, shadowOf(payment).getResultIntent());

        reviewing.findViewById(R.id.submitButton).performClick();
        AppSession.waitUntil(() -> shadowOf(reviewing).peekNextStartedActivity() != null, 100);
        Intent scheduled = shadowOf(reviewing).getNextStartedActivity();
        PaymentConfirmationActivity confirmation = Robolectric.buildActivity(PaymentConfirmationActivity.class, scheduled).setup().get();
        assertEquals(confirmation.getString(R.string.computed_msg_payment_confirmation_scheduled_payment),
                ((TextView) confirmation.findViewById(R.id.label_payment_message)).getText().toString());
        // Exactly one pending entry, and its date must equal LocalDate.toString's yyyy-MM-dd form
        // of the picked day.
        JsonArray pending = account.getAsJsonArray("scheduled");
        assertEquals(1, pending.size());
        assertEquals(later.toString(), pending.get(0).getAsJsonObject().get("date").getAsString());
        // Still 142.37, the full amount, so scheduling moved no money yet.
        assertEquals(142.37, account.get("balance").getAsDouble(), 0.001);

        // paying again finds the scheduled payment: the payment screen offers to cancel it
        home.findViewById(R.id.btn_pay_bill).performClick();
        // Home's queue was emptied when the first launch was taken, so this sees only the launch
        // from the second click.
        AppSession.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 100);
        // Built as a PaymentActivity without checking the intent's class, so the following
        // cancelPayment click only works if pay bill now opens the payment screen.
        PaymentActivity withScheduled = Robolectric.buildActivity(PaymentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        withScheduled.findViewById(R.id.cancelPayment).performClick();
        Intent cancel = shadowOf(withScheduled).getNextStartedActivity();
        assertEquals(CancelPaymentActivity.class.getName(), cancel.getComponent().getClassName());
        CancelPaymentActivity cancelling = Robolectric.buildActivity(CancelPaymentActivity.class, cancel).setup().get();
        cancelling.findViewById(R.id.cancel_payment_remove_schd_btn).performClick();
        // Removing the schedule goes through the backend, so the confirmation launch is polled
        // for.
        AppSession.waitUntil(() -> shadowOf(cancelling).peekNextStartedActivity() != null, 100);
        PaymentConfirmationActivity cancelled = Robolectric.buildActivity(PaymentConfirmationActivity.class,
                shadowOf(cancelling).getNextStartedActivity()).setup().get();
        assertEquals(cancelled.getString(R.string.computed_msg_payment_confirmation_cancellation),
                ((TextView) cancelled.findViewById(R.id.label_payment_message)).getText().toString());
        // Read again from the same account object, so an empty array shows the one scheduled entry
        // was removed.
        assertEquals(0, account.getAsJsonArray("scheduled").size());
    }

    /**
     * Clicks each row whose item is a PaymentOptionItem titled with the given string resource.
     * Other row types fail the instanceof check, and with no match nothing is clicked and the test
     * goes on.
     */
    private static void selectRow(PaymentActivity payment, int title) {
        ListView options = payment.findViewById(R.id.paymentOptionList);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            Object item = options.getAdapter().getItem(i);
            if (item instanceof PaymentOptionItem && payment.getString(title).equals(((PaymentOptionItem) item).getTitle())) {
                // getView with a null convert view inflates a fresh row to pass as the clicked
                // view, and both position and id are i.
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
            }
        }
    }
}
