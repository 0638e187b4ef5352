/*
 * Logs in through the login screen against a local backend and checks where each kind of user ends
 * up. login() starts a fresh server, opens the screen as LaunchActivity would and submits the
 * credentials. answerPushOffer then waits for the push offer dialog, taps one answer and returns
 * the screen that was started. waitUntil is the shared clock: each step advances the main looper
 * by 100 ms and sleeps 20 ms so request threads can reply. The refused-connection test resets a
 * static flag before it ends, because that state outlives a single test.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixsanor.fpl.R;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.uimodule.home.activity.ProfileActivity;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AutoEnrollStore;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Login from the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Set by login() or directly by a test, and stopped after each test.
     */
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void aUserWithOneTerritoryLogsInToHome() throws Exception {
        LoginActivity activity = login("sunny.fpl", "Palm2026!");
        Intent next = answerPushOffer(activity, R.id.push_offer_negative);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Login stores the account number used for push in the APPWIDEPREFS preferences. The empty
        // default makes a missing value fail the check.
        assertEquals("5501234567", activity.getSharedPreferences("APPWIDEPREFS", 0).getString("ACCOUNTNUMBERPUSH", ""));
        // HomeActivity starts with the login data it is handed
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // A never-true condition makes this a fixed 30 steps, or 3 s of looper time, after which
        // the home must still be open.
        waitUntil(() -> false, 30);
        assertFalse(home.isFinishing());
    }

    @Test
    public void aUserWithTwoTerritoriesPicksOneAndGoesHome() throws Exception {
        LoginActivity activity = login("dual.coast", "Coast2026!");
        // A user with two territories gets the region picker instead of going straight on.
        waitUntil(() -> activity.findViewById(R.id.territory_selection_layout).isShown(), 300);
        activity.findViewById(R.id.region_selection_NW).performClick();
        activity.findViewById(R.id.btnContinue).performClick();
        Intent next = answerPushOffer(activity, R.id.push_offer_negative);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The chosen region decides the user type stored in the app-wide preferences.
        assertEquals("GULF", AppWidePreferences.getUserType(activity));
    }

    @Test
    public void aRefusedConnectionAfterPickingTheRegionShowsTheLoginErrorScreen() throws Exception {
        LoginActivity activity = login("dual.coast", "Coast2026!");
        waitUntil(() -> activity.findViewById(R.id.territory_selection_layout).isShown(), 300);
        server.stop(); // nothing listens on the backend port any more
        activity.findViewById(R.id.region_selection_NW).performClick();
        activity.findViewById(R.id.btnContinue).performClick();
        // With the server gone, the Continue press cannot connect. The wait ends when the error
        // screen is started, after at most 300 steps.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 300);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no login error shown", next);
        assertEquals(LoginException.class.getName(), next.getComponent().getClassName());
        // The processing dialog is tagged with its message string and must be gone after the
        // failure.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.processing_message)));
        // the failed preload turned on the local URL table for the rest of the process; later tests start a new one
        java.lang.reflect.Field local = com.ixsanor.fpl.utilities.ServiceUrls.class.getDeclaredField("localEnabled");
        local.setAccessible(true);
        local.setBoolean(null, false);
    }

    @Test
    public void keepMeInformedRegistersForPushAndTheSettingsSwitchIsOn() throws Exception {
        LoginActivity activity = login("sunny.fpl", "Palm2026!");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, answerPushOffer(activity, R.id.push_offer_positive)).setup().get();
        waitUntil(() -> false, 20);
        // The positive answer must leave the user registered for push, and the settings switch
        // must then show it on.
        assertTrue(AutoEnrollStore.isFplPushRegistered(activity, "sunny.fpl"));
        home.findViewById(R.id.menuTab).performClick();
        // The wait ends once the menu's profile icon can be found, after at most 50 steps.
        waitUntil(() -> home.findViewById(R.id.profileIc) != null, 50);
        home.findViewById(R.id.profileIc).performClick();
        ProfileActivity settings = Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(((CompoundButton) settings.findViewById(R.id.push_switch)).isChecked());
    }

    @Test
    public void aWrongPasswordShowsTheErrorBanner() throws Exception {
        LoginActivity activity = login("sunny.fpl", "Wrong2026!");
        // With a wrong password the user stays on the login screen: the banner shows the
        // incorrect-login text and no activity is started.
        waitUntil(() -> activity.findViewById(R.id.bannerAlert).isShown(), 300);
        assertEquals(activity.getString(R.string.err_login_empty_or_incorrect),
                ((TextView) activity.findViewById(R.id.txtAlert)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordForFplOpensThePageOnTheFplSite() throws Exception {
        // No login() call is made here, so the test starts its server and sets the backend
        // property itself.
        server = BackendServer.start(0);
        System.setProperty("fpl.backend", "http://127.0.0.1:" + server.getPort());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("LAUNCHACTIVITY", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.forgot_passowrd_Btn).performClick();
        activity.findViewById(R.id.region_selection_FPL).performClick();
        activity.findViewById(R.id.btnContinue).performClick();
        // A short fixed wait of 3 steps lets the leave-app dialog appear.
        waitUntil(() -> false, 3);
        DialogFragment leave = null;
        // The dialog is found by its class among all fragments rather than by tag; if several
        // match, the last one is kept.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.ixsanor.fpl.customviews.CustomDialogExitAppFragment) {
                leave = (DialogFragment) f;
            }
        }
        assertNotNull(leave);
        leave.requireView().findViewById(R.id.buttonok).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        // Only the part before the first '?' is compared, so any query added to the link does not
        // affect the check.
        assertEquals("https://www.utility.example/my-account/forgot-password.html", view.getData().toString().split("\\?")[0]);
    }

    /**
     * Opens the screen with LAUNCHACTIVITY set, the same extra LaunchActivity sends, then types
     * the credentials and taps login. The caller waits for the outcome.
     */
    private LoginActivity login(String user, String password) {
        server = BackendServer.start(0);
        System.setProperty("fpl.backend", "http://127.0.0.1:" + server.getPort());
        Intent intent = new Intent().putExtra("LAUNCHACTIVITY", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.login_username_edittext)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password_edittext)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    /** The first login per region offers push notifications first; either answer goes on. */
    private Intent answerPushOffer(LoginActivity activity, int answer) throws InterruptedException {
        // Waits up to 300 steps for the offer dialog, which is found by its tag.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("adobe") != null, 300);
        DialogFragment offer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("adobe");
        assertNotNull(offer);
        offer.requireView().findViewById(answer).performClick();
        // Idling after the tap lets the chosen answer start the next screen.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Stops as soon as done is true or after the given number of steps. Each step is 100 ms of
     * looper time plus 20 ms of real sleep, so 300 steps allow 30 s of looper time. A time-out
     * does not fail by itself; the caller's assertions do.
     */
    private static void waitUntil(BooleanSupplier done, int steps) throws InterruptedException {
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
