/*
 * Turns on surgeShield for the first account before login, so home launches the offer screen by
 * itself, carrying the account number. The test builds that screen, makes it visible so its views
 * are measured, and checks the Close button's label. It also checks that the web view is measured
 * taller than the button, and that Close finishes the activity.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.ixsanor.fpl.AppSession;
import com.ixsanor.fpl.R;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The surge-protection web offer after login: its page fills the screen under a Close button. */
@RunWith(RobolectricTestRunner.class)
public class SurgeShieldInterstitialActivityTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void theOfferPageShowsUnderACloseButtonThatClosesIt() throws Exception {
        server = AppSession.startBackend();
        // Set before login, so the account data home loads has the flag.
        server.data().getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("surgeShield", true);
        HomeActivity home = AppSession.loginToHome("sunny.fpl", "Palm2026!");
        // Nothing is clicked: home starts the offer after loading, so the launch is polled for.
        AppSession.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 100);
        Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals(SurgeShieldInterstitialActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("5501234567", offer.getStringExtra("ACCOUNT_NUMBER"));

        // visible() attaches the window, which the measured heights below need.
        SurgeShieldInterstitialActivity screen = Robolectric.buildActivity(SurgeShieldInterstitialActivity.class, offer).setup().visible().get();
        // Runs queued main-thread work, such as layout, before anything is measured.
        shadowOf(Looper.getMainLooper()).idle();
        Button close = screen.findViewById(R.id.launchButton);
        assertEquals(screen.getString(R.string.close), close.getText().toString());
        assertTrue(screen.findViewById(R.id.webView).getMeasuredHeight() > close.getMeasuredHeight());
        close.performClick();
        // isFinishing is true once the click has called finish.
        assertTrue(screen.isFinishing());
    }
}
