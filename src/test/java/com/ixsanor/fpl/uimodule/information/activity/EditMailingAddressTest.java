/*
 * Takes the mailing-address change through the app's screens against a local backend, building
 * each next activity from the Intent its predecessor started. The state picker runs as its own
 * activity. The test opens it from the edit screen, clicks a row, waits for it to finish, and
 * hands its result code and Intent back to the edit screen through receiveResult, which delivers
 * them as onActivityResult would. The first test then submits the typed address and checks both
 * the postal form offered on the confirm screen and the fields stored on the server. The second
 * test only checks which state code a row far down the list yields.
 */
package com.ixsanor.fpl.uimodule.information.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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

/** Edit mailing address from the account tab's "Account Info" page, through the postal-form check. */
@RunWith(RobolectricTestRunner.class)
public class EditMailingAddressTest {
    /**
     * Assigned at the start of each test and stopped by stopBackend after it.
     */
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void aTypedAddressIsSavedInItsPostalForm() throws Exception {
        server = AppSession.startBackend();
        HomeActivity home = AppSession.loginToHome("sunny.fpl", "Palm2026!");
        home.findViewById(R.id.accountTab).performClick();
        AppSession.waitUntil(() -> false, 20);
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppSession.waitUntil(() -> false, 10);
        home.findViewById(R.id.pa_m17).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EditMailingAddress.class.getName(), next.getComponent().getClassName());

        EditMailingAddress edit = Robolectric.buildActivity(EditMailingAddress.class, next).setup().get();
        edit.findViewById(R.id.mailingAddressOption).performClick();
        edit.findViewById(R.id.stateLayout).performClick();
        // The picker's Intent is taken and used to build DisplayStateListDlg directly. The same
        // Intent is passed to receiveResult afterwards, so the result is matched to this request.
        Intent pick = shadowOf(edit).getNextStartedActivity();
        DisplayStateListDlg stateList = Robolectric.buildActivity(DisplayStateListDlg.class, pick).setup().get();
        ListView states = stateList.findViewById(R.id.Wb);
        // Position and id are both 9, and getChildAt supplies the row's view from the laid-out
        // rows. The state stored at the end of this test must be "FL".
        states.performItemClick(states.getChildAt(9), 9, 9);
        // The picker finishes itself after the pick; waiting for isFinishing makes sure its result
        // is set before it is read.
        AppSession.waitUntil(stateList::isFinishing, 50);
        shadowOf(edit).receiveResult(pick, shadowOf(stateList).getResultCode(), shadowOf(stateList).getResultIntent());
        // Street and city are composite fields, so input() reaches their inner text box; the ZIP
        // field is a TextView itself.
        input(edit.findViewById(R.id.streetAddressInput)).setText("12 Seagrape Street");
        input(edit.findViewById(R.id.cityInput)).setText("Palm Grove");
        ((TextView) edit.findViewById(R.id.zipCodeInput)).setText("33410");
        edit.findViewById(R.id.submitButton).performClick();
        // Submitting goes through the backend's postal check. The wait ends once the confirm
        // screen's Intent is queued, after at most 300 steps.
        AppSession.waitUntil(() -> shadowOf(edit).peekNextStartedActivity() != null, 300);
        next = shadowOf(edit).getNextStartedActivity();
        assertEquals(EditMailingAddressCofirm.class.getName(), next.getComponent().getClassName());

        EditMailingAddressCofirm suggested = Robolectric.buildActivity(EditMailingAddressCofirm.class, next).setup().get();
        // The suggested first line is the postal form: upper case with the street type shortened,
        // not the text as typed.
        assertEquals("12 SEAGRAPE ST", ((TextView) suggested.findViewById(R.id.billLine1View)).getText().toString());
        suggested.findViewById(R.id.confirmButton).performClick();
        AppSession.waitUntil(() -> shadowOf(suggested).peekNextStartedActivity() != null, 300);
        next = shadowOf(suggested).getNextStartedActivity();
        assertEquals(ProfileConfirmation.class.getName(), next.getComponent().getClassName());

        ProfileConfirmation confirmation = Robolectric.buildActivity(ProfileConfirmation.class, next).setup().get();
        assertEquals("Your mailing address was updated.", ((TextView) confirmation.findViewById(R.id.messageTV)).getText().toString());
        // The postal line and the picked state code must both be stored on the first user in the
        // server's data.
        JsonObject address = server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("mailingAddress");
        assertEquals("12 SEAGRAPE ST", address.get("line1").getAsString());
        assertEquals("FL", address.get("state").getAsString());
    }

    @Test
    public void newHampshireCanBePickedFromTheStateList() throws Exception {
        server = AppSession.startBackend();
        HomeActivity home = AppSession.loginToHome("sunny.fpl", "Palm2026!");
        home.findViewById(R.id.accountTab).performClick();
        AppSession.waitUntil(() -> false, 20);
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppSession.waitUntil(() -> false, 10);
        home.findViewById(R.id.pa_m17).performClick();
        EditMailingAddress edit = Robolectric.buildActivity(EditMailingAddress.class, shadowOf(home).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.mailingAddressOption).performClick();
        edit.findViewById(R.id.stateLayout).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        DisplayStateListDlg stateList = Robolectric.buildActivity(DisplayStateListDlg.class, pick).setup().get();
        // Row 29 lies far down the list and may have no laid-out child view. The click therefore
        // asks the adapter to build that row's view instead of using getChildAt.
        ListView states = stateList.findViewById(R.id.Wb);
        // row 29, after Nevada
        states.performItemClick(states.getAdapter().getView(29, null, states), 29, 29);
        AppSession.waitUntil(stateList::isFinishing, 50);
        shadowOf(edit).receiveResult(pick, shadowOf(stateList).getResultCode(), shadowOf(stateList).getResultIntent());
        // The picked state's code shows on the edit screen as soon as the result is received,
        // without any submit.
        assertEquals("NH", ((TextView) edit.findViewById(R.id.stateText)).getText().toString());
    }

    /**
     * Each composite field holds its own text box with id edtTxtInputTxt, so the search starts
     * from the field view rather than from the activity.
     */
    private static TextView input(View field) {
        return field.findViewById(R.id.edtTxtInputTxt);
    }
}
