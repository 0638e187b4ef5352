/*
 * Checks where LaunchActivity sends the user at start-up: first run, returning user, offline, a
 * changed version list, exception messages, storm mode and a push tap. startBackend copies the
 * shared account data and lets each test change the JSON tree first. It then writes the result to
 * a temp file, serves it, and points the app at it through the fpl.backend system property.
 * nextScreen runs the main looper in short slices while background requests get their replies, and
 * returns the first activity started. Preferences set before the activity is built, such as the
 * walkthrough flag or a saved user, decide which path the launch takes.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import androidx.viewpager.widget.ViewPager;

import com.ixsanor.fpl.network.responsepojos.LoginWarning;
import com.ixsanor.fpl.push.PushNotificationInterface;
import com.ixsanor.fpl.uimodule.loginfingerprint.eventmode.EventModeHome;
import com.ixsanor.fpl.uimodule.walkthrough.WalkThroughLandingActivity;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import push.fragments.MessagePagerAdapter;
import push.fragments.StormBannerFragment;

/** The start paths of LaunchActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * Stays null in the offline test, which never starts a server; stopBackend checks for that.
     */
    private BackendServer server;

    /**
     * The consumer gets the parsed tree before it is written, so a test can add or replace any
     * field. A lambda that does nothing serves the data unchanged.
     */
    private void startBackend(Consumer<JsonObject> edit) throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/backend/accounts.json")))
                .getAsJsonObject();
        edit.accept(data);
        // A temp file keeps each test's edits out of the shared stub file.
        Path file = Files.createTempFile("accounts", ".json");
        Files.writeString(file, data.toString());
        // Port 0 is passed, so the URL is built from the port the server reports once it has
        // started.
        server = BackendServer.start(0, file);
        System.setProperty("fpl.backend", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopBackend() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper, while Volley's threads talk to the stand-in, until a screen opens. */
    private static Intent nextScreen(LaunchActivity activity, int seconds) throws InterruptedException {
        // Each pass advances the main looper by 100 ms and checks for a started screen, so 15
        // seconds means 150 passes. The real 20 ms sleep gives background threads time to deliver
        // replies. The method returns null if no screen opened in time.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * The Robolectric application, used here for preferences and system services.
     */
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstRunOpensTheWalkthroughWhosePagesLeadToLogin() throws Exception {
        startBackend(data -> { });
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Nothing has marked the walkthrough as seen, so this launch counts as a first run.
        Intent next = nextScreen(activity, 15);
        assertNotNull(next);
        assertEquals(WalkThroughLandingActivity.class.getName(), next.getComponent().getClassName());
        // The launch screen finishes itself once it has handed off.
        assertTrue(activity.isFinishing());

        WalkThroughLandingActivity walkthrough = Robolectric.buildActivity(WalkThroughLandingActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // performClick returns true only when a click listener is attached, so this also checks
        // that the button is wired.
        assertTrue(walkthrough.findViewById(com.ixsanor.fpl.R.id.need_help_button).performClick());
        Intent login = shadowOf(walkthrough).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Leaving the walkthrough records that it was seen, which is the same flag the
        // returning-user test sets by hand.
        assertTrue(AppWidePreferences.getFirstTimeLaunchWalkthrough(context()));
        assertNotNull(Robolectric.buildActivity(LoginActivity.class, login).setup().get().findViewById(android.R.id.content));
    }

    @Test
    public void returningUserOpensLoginWithThePreload() throws Exception {
        startBackend(data -> { });
        // Marking the walkthrough as seen is what makes this a returning user.
        AppWidePreferences.setFirstTimeLaunchWalkthrough(context(), true);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = nextScreen(activity, 15);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("LAUNCHACTIVITY", false));
        // The default here is true, so the check passes only if the extra is present and false.
        assertTrue(!next.getBooleanExtra("OFFLINELAUNCH", true));
        // The preload's warning data is passed to the login screen as a Parcelable extra and must
        // carry the version list.
        LoginWarning warning = next.getParcelableExtra("WARNINGLOGINDATA");
        assertNotNull(warning);
        assertTrue(warning.getAndroidVersionsList().contains(1));
    }

    @Test
    public void offlineOpensLoginAfterOneSecond() throws Exception {
        // No backend is started; clearing the active network makes the device look offline.
        AppWidePreferences.setFirstTimeLaunchWalkthrough(context(), true);
        ConnectivityManager connectivity = context().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Nothing starts within 900 ms, and 200 ms more (1100 ms in all) brings up login. The
        // delayed hand-off therefore falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("OFFLINELAUNCH", false));
    }

    @Test
    public void missingVersionShowsTheForceUpdateDialog() throws Exception {
        // Replaces the served version list with a one-entry list that lacks the entry the
        // returning-user test looks for.
        startBackend(data -> {
            JsonArray versions = new JsonArray();
            versions.add(99);
            data.add("androidVersions", versions);
        });
        AppWidePreferences.setFirstTimeLaunchWalkthrough(context(), true);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The dialog is awaited by its fragment tag rather than by a started screen, within the
        // same 150-pass limit nextScreen uses for 15 seconds.
        for (int i = 0; i < 150 && activity.getSupportFragmentManager().findFragmentByTag("alert") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("alert"));
        // With the dialog shown, no next activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void exceptionMessagesOpenLaunchException() throws Exception {
        // Appends one key and value entry to the EXCEPTIONINFOMSG list, which sends the launch to
        // LaunchException instead of login.
        startBackend(data -> {
            JsonObject message = new JsonObject();
            message.addProperty("key", "maintenance");
            message.addProperty("value", "Down for maintenance");
            data.getAsJsonObject("messages").getAsJsonArray("EXCEPTIONINFOMSG").add(message);
        });
        AppWidePreferences.setFirstTimeLaunchWalkthrough(context(), true);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = nextScreen(activity, 15);
        assertEquals(LaunchException.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void stormModeOpensEventModeHomeWithItsMessagePager() throws Exception {
        // Sets the storm flag in the served data to the string TRUE.
        startBackend(data -> data.getAsJsonObject("storm").addProperty("fplapp_storm_mode", "TRUE"));
        AppWidePreferences.setFirstTimeLaunchWalkthrough(context(), true);
        // a returning FPL user: the FPL preload carries the storm config
        AESHelper.saveUserID(context(), "sunny.fpl");
        AESHelper.saveUserDetails(context(), "{\"arrUserType\":[{\"userID\":\"sunny.fpl\",\"userAccountType\":\"FPL\"}]}");
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = nextScreen(activity, 15);
        assertEquals(EventModeHome.class.getName(),
                next.getComponent().getClassName());
        EventModeHome home = Robolectric
                .buildActivity(EventModeHome.class, next).setup().get();
        // Idling lets the pager and its fragments attach before they are inspected; the pager must
        // then hold exactly one page.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = home.findViewById(com.ixsanor.fpl.R.id.vpAlert);
        assertTrue(pager.getAdapter() instanceof MessagePagerAdapter);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof StormBannerFragment);
    }

    @Test
    public void pushTapBeforeLaunchOpensLaunchWhichHandsThePushToLogin() throws Exception {
        startBackend(data -> { });
        AppWidePreferences.setFirstTimeLaunchWalkthrough(context(), true);
        // Builds the Intent a notification tap would deliver, with the message fields as extras.
        Intent tap = new Intent(context(), PushNotificationInterface.class);
        tap.putExtra("MESSAGE_ID", "m-17");
        tap.putExtra("TRACKING_CODE", "t-17");
        tap.putExtra("DELIVERY_ID", "d-17");
        tap.putExtra("MESSAGE_KEY", "BILL");
        tap.putExtra("ACCOUNT_DETAILS_NUMBER", "1234567890");
        PushNotificationInterface push = Robolectric
                .buildActivity(PushNotificationInterface.class, tap).setup().get();
        // The push activity finishes at once and passes the tap on to LaunchActivity with
        // PUSH_NOTIFICATION_SCREEN set.
        assertTrue(push.isFinishing());
        Intent launch = shadowOf(push).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.getBooleanExtra("PUSH_NOTIFICATION_SCREEN", false));

        // The launch is built from that same Intent, so the push extras reach it. The login Intent
        // it starts must carry the flag along with the message ID, key and account number.
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        Intent login = nextScreen(activity, 15);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("PUSH_NOTIFICATION_SCREEN", false));
        assertEquals("m-17", login.getStringExtra("MESSAGE_ID"));
        assertEquals("BILL", login.getStringExtra("MESSAGE_KEY"));
        assertEquals("1234567890", login.getStringExtra("ACCOUNT_DETAILS_NUMBER"));
    }
}
