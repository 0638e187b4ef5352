package com.ixsanor.fpl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.uimodule.loginfingerprint.LoginActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import backend.BackendServer;

/** For the tests of the jobs after login: the stand-in, a login through the login screen, waiting. */
public final class AppSession {
    private AppSession() {
    }

    /** Starts the backend stand-in on a free port and points the app's hosts at it. */
    public static BackendServer startBackend() {
        BackendServer server = BackendServer.start(0);
        System.setProperty("fpl.backend", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    /** Logs in through LoginActivity, declines the push offer, and returns the HomeActivity it opens. */
    public static HomeActivity loginToHome(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("LAUNCHACTIVITY", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.login_username_edittext)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag("adobe") != null, 300);
        ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("adobe")).requireView()
                .findViewById(R.id.push_offer_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        waitUntil(() -> false, 20);
        return activity;
    }

    /** Runs the main looper, while Volley's threads talk to the stand-in, until done or steps x 100 ms. */
    public static void waitUntil(BooleanSupplier done, int steps) throws InterruptedException {
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
