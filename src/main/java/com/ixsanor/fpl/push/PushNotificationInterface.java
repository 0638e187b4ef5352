/*
 * Routes a tap on a push notification: the activity copies the notification's extras into fields,
 * picks the next screen, forwards the extras to it and then finishes. If the application reports
 * it is not yet launched, the push goes to LaunchActivity. Otherwise MESSAGE_KEY chooses between
 * the event-mode screens for "STORM" and the login or home path for anything else. Within each
 * path, the target depends on whether AppUtil reports the cache as expired and on the
 * application's checks for existing login or event-mode screens. The standard lifecycle callbacks,
 * touch dispatch and configuration changes are reported to ActivityLifecycleHelper before the
 * superclass runs.
 */
package com.ixsanor.fpl.push;

import instrumentation.ActivityLifecycleHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.uimodule.loginfingerprint.LaunchActivity;
import com.ixsanor.fpl.uimodule.loginfingerprint.LoginActivity;
import com.ixsanor.fpl.uimodule.loginfingerprint.eventmode.EventModeHome;
import com.ixsanor.fpl.uimodule.loginfingerprint.eventmode.EventModePush;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.Objects;

public class PushNotificationInterface extends Activity {

    /**
     * Filled from the launching intent's extras in onCreate or onNewIntent and forwarded unchanged
     * to whichever screen opens; each one is null when its extra is absent.
     */
    private String messageId;
    private String trackingCode;
    private String deliveryId;
    private String messageKey;
    private String accountNumber;
    private String pushMessage;

    /**
     * Starts EventModePush without intent flags, so a new instance goes on top of the task; unlike
     * the default path, this also forwards PUSH_MESSAGE.
     */
    private void launchEventModePush() {
        Intent eventModeIntent = new Intent(getApplicationContext(), EventModePush.class);
        eventModeIntent.putExtra("MESSAGE_ID", messageId);
        eventModeIntent.putExtra("TRACKING_CODE", trackingCode);
        eventModeIntent.putExtra("DELIVERY_ID", deliveryId);
        eventModeIntent.putExtra("MESSAGE_KEY", messageKey);
        eventModeIntent.putExtra("ACCOUNT_DETAILS_NUMBER", accountNumber);
        eventModeIntent.putExtra("LOGOUTACTIVITY", true);
        eventModeIntent.putExtra("PUSH_NOTIFICATION_SCREEN", true);
        eventModeIntent.putExtra("PUSH_MESSAGE", pushMessage);
        startActivity(eventModeIntent);
    }

    private void routeByMessageKey() {
        // The key is read from getIntent(), which onNewIntent does not replace here, so routing
        // follows the intent that created the activity while the forwarded extras come from the
        // fields.
        if (getIntent().hasExtra("MESSAGE_KEY") && getIntent().getStringExtra("MESSAGE_KEY") != null) {
            // Matching ignores case, so "storm" also takes the event-mode path; a missing key, a
            // null key or any other value opens the default screen.
            if (Objects.requireNonNull(getIntent().getStringExtra("MESSAGE_KEY")).equalsIgnoreCase("STORM")) {
                openEventModeScreen();
            } else {
                openDefaultScreen();
            }
        } else {
            openDefaultScreen();
        }
    }

    private void launchOrFinish() {
        // When the application's isAppAlreadyLaunched flag is false, the push goes to
        // LaunchActivity with every extra, and LOGOUTACTIVITY and PUSH_NOTIFICATION_SCREEN are set
        // to true.
        if (((FPLApplication) getApplicationContext()).isAppAlreadyLaunched) {
            routeByMessageKey();
            // Both branches finish this activity after routing, even when routing starts no
            // screen.
            finish();
        } else {
            Intent launchActivityIntent = new Intent(getApplicationContext(), LaunchActivity.class);
            launchActivityIntent.putExtra("MESSAGE_ID", messageId);
            launchActivityIntent.putExtra("TRACKING_CODE", trackingCode);
            launchActivityIntent.putExtra("DELIVERY_ID", deliveryId);
            launchActivityIntent.putExtra("MESSAGE_KEY", messageKey);
            launchActivityIntent.putExtra("PUSH_MESSAGE", pushMessage);
            launchActivityIntent.putExtra("ACCOUNT_DETAILS_NUMBER", accountNumber);
            launchActivityIntent.putExtra("LOGOUTACTIVITY", true);
            launchActivityIntent.putExtra("PUSH_NOTIFICATION_SCREEN", true);
            startActivity(launchActivityIntent);
            finish();
        }
    }

    /**
     * None of the intents built here carries PUSH_MESSAGE.
     */
    private void openDefaultScreen() {
        Intent homeActivity;
        final FPLApplication app = (FPLApplication) this.getApplicationContext();
        // With an expired cache, LoginActivity is reused through CLEAR_TOP and SINGLE_TOP when
        // checkLoginActivity is true; otherwise a new LaunchActivity starts.
        if (AppUtil.isCacheExpired(getApplicationContext())) {
            if (app.checkLoginActivity()) {
                homeActivity = new Intent(getApplicationContext(), LoginActivity.class);
                homeActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                homeActivity = new Intent(getApplicationContext(), LaunchActivity.class);
            }
            homeActivity.putExtra("MESSAGE_ID", messageId);
            homeActivity.putExtra("TRACKING_CODE", trackingCode);
            homeActivity.putExtra("DELIVERY_ID", deliveryId);
            homeActivity.putExtra("MESSAGE_KEY", messageKey);
            homeActivity.putExtra("ACCOUNT_DETAILS_NUMBER", accountNumber);
            homeActivity.putExtra("LOGOUTACTIVITY", true);
            homeActivity.putExtra("PUSH_NOTIFICATION_SCREEN", true);
            startActivity(homeActivity);
        } else {
            // With a valid cache, CLEAR_TOP and SINGLE_TOP remove any screens above an existing
            // HomeActivity and deliver this intent to that instance instead of creating another.
            homeActivity = new Intent(getApplicationContext(), HomeActivity.class);
            homeActivity.putExtra("MESSAGE_ID", messageId);
            homeActivity.putExtra("TRACKING_CODE", trackingCode);
            homeActivity.putExtra("DELIVERY_ID", deliveryId);
            homeActivity.putExtra("MESSAGE_KEY", messageKey);
            homeActivity.putExtra("ACCOUNT_DETAILS_NUMBER", accountNumber);
            homeActivity.putExtra("LOGOUTACTIVITY", true);
            homeActivity.putExtra("PUSH_NOTIFICATION_SCREEN", true);
            homeActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(homeActivity);
        }

    }

    private void openEventModeScreen() {
        final FPLApplication app = (FPLApplication) this.getApplicationContext();
        // With an expired cache, an event-mode home that checkEventModeHomeActivity reports is
        // brought forward. Failing that, EventModePush opens only if checkLoginActivity is true;
        // if neither check holds, no screen starts.
        if (AppUtil.isCacheExpired(getApplicationContext())) {
            if (app.checkEventModeHomeActivity()) {
                final Intent eventModeIntent = new Intent(getApplicationContext(), EventModeHome.class);
                eventModeIntent.putExtra("MESSAGE_ID", messageId);
                eventModeIntent.putExtra("TRACKING_CODE", trackingCode);
                eventModeIntent.putExtra("DELIVERY_ID", deliveryId);
                eventModeIntent.putExtra("MESSAGE_KEY", messageKey);
                eventModeIntent.putExtra("ACCOUNT_DETAILS_NUMBER", accountNumber);
                eventModeIntent.putExtra("LOGOUTACTIVITY", true);
                eventModeIntent.putExtra("PUSH_MESSAGE", pushMessage);
                eventModeIntent.putExtra("PUSH_NOTIFICATION_SCREEN", true);
                eventModeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(eventModeIntent);
            } else if (app.checkLoginActivity()) {
                launchEventModePush();
            }
        } else {
            // A valid cache always goes straight to EventModePush.
            launchEventModePush();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityLifecycleHelper.onCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);

        final Bundle extras = getIntent().getExtras();

        // Without extras there is nothing to route, so the activity finishes at once.
        if (extras != null) {
            messageId = extras.getString("MESSAGE_ID");
            trackingCode = extras.getString("TRACKING_CODE");
            deliveryId = extras.getString("DELIVERY_ID");
            messageKey = extras.getString("MESSAGE_KEY");
            accountNumber = extras.getString("ACCOUNT_DETAILS_NUMBER");
            pushMessage = extras.getString("PUSH_MESSAGE");
            launchOrFinish();
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        final Bundle extras = intent.getExtras();

        // requireNonNull throws NullPointerException when the new intent has no extras, whereas
        // onCreate finishes quietly in that case; every field is overwritten before routing again.
        messageId = Objects.requireNonNull(extras).getString("MESSAGE_ID");
        trackingCode = extras.getString("TRACKING_CODE");
        deliveryId = extras.getString("DELIVERY_ID");
        messageKey = extras.getString("MESSAGE_KEY");
        accountNumber = extras.getString("ACCOUNT_DETAILS_NUMBER");
        pushMessage = extras.getString("PUSH_MESSAGE");
        launchOrFinish();
    }

    /**
     * This override and those below hand each event to ActivityLifecycleHelper before calling the
     * superclass, in the same order in every callback.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ActivityLifecycleHelper.dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ActivityLifecycleHelper.onConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        ActivityLifecycleHelper.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        ActivityLifecycleHelper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        ActivityLifecycleHelper.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        ActivityLifecycleHelper.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        ActivityLifecycleHelper.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        ActivityLifecycleHelper.onStop(this);
        super.onStop();
    }
}
