/*
 * Drives the outage-report flow screen by screen against a local BackendServer that each test
 * starts, then reads the server's recorded data to check what the app sent. Each test logs in,
 * opens the outages tab and taps the report button. next() passes control from one screen to the
 * screen it starts by building that activity from the captured intent, so screens must be driven
 * in the order the app opens them. The first test follows a full outage through to the created
 * screen and back home, where the status section must show the ticket. The second cancels on the
 * first step and checks that no account gained an outage.
 */
package com.ixsanor.fpl.uimodule.outages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.AppSession;
import com.ixsanor.fpl.R;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.uimodule.outages.activity.OutageCreatedActivity;
import com.ixsanor.fpl.uimodule.outages.activity.OutageTokenCreated;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import backend.BackendServer;

/** Outage reports from the outages tab against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OutageReportTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        // Stops the HTTP server and shuts down its thread pool, so no server from one test keeps
        // running into the next.
        server.stop();
    }

    @Test
    public void aFullOutageIsReportedAndTheStatusCheckShowsIt() throws Exception {
        server = AppSession.startBackend();
        HomeActivity home = AppSession.loginToHome("sunny.fpl", "Palm2026!");
        home.findViewById(R.id.outagesTab).performClick();
        // findViewById returns null until the tab's content is inflated, so the null check must
        // come before isShown; 300 is the wait's bound.
        AppSession.waitUntil(() -> home.findViewById(R.id.f_oulReportOutage_btn_reportOutageDetails) != null
                && home.findViewById(R.id.f_oulReportOutage_btn_reportOutageDetails).isShown(), 300);
        home.findViewById(R.id.f_oulReportOutage_btn_reportOutageDetails).performClick();
        // Each next() waits for the intent this screen started and builds that activity, so the
        // flow moves forward one screen per call.
        Activity select = next(home);
        // The full outage chosen here is what the server later records as type "full".
        select.findViewById(R.id.full_outage_low_layout).performClick();
        select.findViewById(R.id.text_continue_button).performClick();
        Activity meter = next(select);
        meter.findViewById(R.id.continue_button).performClick();
        Activity neighbour = next(meter);
        // Chooses the yes option on the neighbour screen before submitting.
        neighbour.findViewById(R.id.ll_option_yes_option).performClick();
        neighbour.findViewById(R.id.btn_submit).performClick();
        Activity breakers = next(neighbour);
        breakers.findViewById(R.id.still_no_power_option).performClick();
        breakers.findViewById(R.id.continue_button).performClick();
        Activity property = next(breakers);
        // The no-pets choice and the gate code 4321 entered here come back on the stored ticket as
        // pets "N" and gate "4321".
        property.findViewById(R.id.fl_pet_no).performClick();
        ((EditText) property.findViewById(R.id.et_text)).setText("4321");
        property.findViewById(R.id.btn_continue).performClick();
        Activity contact = next(property);
        contact.findViewById(R.id.continueButton).performClick();
        Activity submit = next(contact);
        submit.findViewById(R.id.N8).performClick();
        Activity created = next(submit);
        assertEquals(OutageCreatedActivity.class, created.getClass());

        // the stand-in recorded the ticket on the account, with the answers of the earlier steps
        JsonObject ticket = null;
        // server.data() is the server's live data, so the outage the app just posted is visible
        // here; the ticket is the first outage of account 5501234567, and it stays null, failing
        // the next assert, if no account has that number.
        for (JsonElement a : server.data().getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("accountNumber").getAsString().equals("5501234567")) {
                ticket = a.getAsJsonObject().getAsJsonArray("outages").get(0).getAsJsonObject();
            }
        }
        assertNotNull(ticket);
        assertEquals("full", ticket.get("type").getAsString());
        assertEquals("N", ticket.get("pets").getAsString());
        assertEquals("4321", ticket.get("gate").getAsString());

        created.findViewById(R.id.view_details_button).performClick();
        Activity details = next(created);
        assertEquals(OutageTokenCreated.class, details.getClass());
        details.findViewById(R.id.header_back).performClick();
        // Robolectric only records the back button's intent and does not deliver it to the
        // existing home activity, so the intent is captured here and handed over by hand below.
        Intent back = shadowOf(details).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // SINGLE_TOP: the home screen gets the intent and checks the status again
        ReflectionHelpers.callInstanceMethod(home, "onNewIntent", ClassParameter.from(Intent.class, back));
        String number = ticket.get("ticketNumber").getAsString();
        // the new tab's details section shows the open ticket instead of the report button
        AppSession.waitUntil(() -> status(home).getText().toString().contains(number), 300);
        assertTrue(status(home).isShown());
        // Once the ticket is open, the report button must be hidden.
        assertTrue(!home.findViewById(R.id.f_oulReportOutage_btn_reportOutageDetails).isShown());
    }

    @Test
    public void aReportCancelledOnTheFirstStepGoesHomeAndRecordsNothing() throws Exception {
        server = AppSession.startBackend();
        HomeActivity home = AppSession.loginToHome("sunny.fpl", "Palm2026!");
        home.findViewById(R.id.outagesTab).performClick();
        AppSession.waitUntil(() -> home.findViewById(R.id.f_oulReportOutage_btn_reportOutageDetails) != null
                && home.findViewById(R.id.f_oulReportOutage_btn_reportOutageDetails).isShown(), 300);
        home.findViewById(R.id.f_oulReportOutage_btn_reportOutageDetails).performClick();
        // The cast gives access to the support fragment manager, where the cancel dialog is looked
        // up.
        AppCompatActivity select = (AppCompatActivity) next(home);
        select.findViewById(R.id.full_outage_low_layout).performClick();
        select.findViewById(R.id.text_cancel_button).performClick();
        // The condition never holds, so this call only spends the wait's bound of 5, giving the
        // dialog time to appear before the lookup.
        AppSession.waitUntil(() -> false, 5);
        DialogFragment dialog = (DialogFragment) select.getSupportFragmentManager().findFragmentByTag("OutageCancelDialog");
        assertNotNull(dialog);
        // primaryButton confirms the cancellation.
        dialog.requireView().findViewById(R.id.primaryButton).performClick();
        Intent home2 = shadowOf(select).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home2.getComponent().getClassName());
        // The bitwise AND is nonzero only when FLAG_ACTIVITY_CLEAR_TOP is among the intent's
        // flags.
        assertTrue((home2.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        for (JsonElement a : server.data().getAsJsonArray("accounts")) {
            // An account passes if it has no outages key or an empty outages array, so a stored
            // outage on any account fails the test.
            assertTrue(!a.getAsJsonObject().has("outages") || a.getAsJsonObject().getAsJsonArray("outages").size() == 0);
        }
    }

    /**
     * Looks up the message view only inside the details layout, the section that shows the open
     * ticket.
     */
    private static TextView status(HomeActivity home) {
        return home.findViewById(R.id.f_oulReportOutage_layout_details).findViewById(R.id.f_oulReportOutage_text_exceptionMessage);
    }

    /**
     * Waits for the screen this one starts and starts it with the intent the app built; intents for
     * other apps (a permission request) are passed over.
     */
    static Activity next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so every poll consumes one;
        // intents without a component, such as a permission request, are dropped and polling
        // continues. The one-element array lets the lambda keep the intent it found.
        AppSession.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null, 300);
        // Fails when the wait ended without a screen intent.
        assertNotNull(next[0]);
        // The component's class is loaded by name and narrowed with asSubclass, and setup() takes
        // the activity through create, start and resume with the app's own intent.
        Activity activity = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class), next[0]).setup().get();
        // A short fixed wait, so that work the new screen posts at start runs before the test
        // touches it.
        AppSession.waitUntil(() -> false, 20);
        return activity;
    }
}
