/*
 * Shows one push message from the intent extras in a text view, logs the alert analytics once at
 * creation, and closes when either button is pressed. Each lifecycle callback and each touch
 * dispatch is first passed to ActivityLifecycleHelper, then handled by the base class.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint.eventmode;

import app.res.LayoutIds;
import app.res.ResourceIds;

import instrumentation.ActivityLifecycleHelper;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.network.responsepojos.ResponseNotificationData;
import com.ixsanor.fpl.utilities.AnalyticsTracker;

import java.util.Objects;

public class EventModePush extends AppCompatActivity {
    /**
     * Filled from NOTIFICATION_DATA only when the intent and its extras exist; otherwise it stays
     * null.
     */
    ResponseNotificationData.NotificationsList notification;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper is called before super.onCreate, matching the order used in every other
        // override here.
        ActivityLifecycleHelper.onCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.layout_event_mode_push);
        if ((getIntent() != null) && getIntent().getExtras() != null && getIntent().hasExtra("NOTIFICATION_DATA")) {
            notification = getIntent().getExtras().getParcelable("NOTIFICATION_DATA");
        }
        // The text stays empty unless PUSH_NOTIFICATION_SCREEN is present. When that extra is
        // there but the extras bundle is null, requireNonNull throws a NullPointerException.
        String message = "";
        if (getIntent().hasExtra("PUSH_NOTIFICATION_SCREEN")) {
            Bundle extras = getIntent().getExtras();
            Objects.requireNonNull(extras);
            message = extras.getString("PUSH_MESSAGE");
        }
        ((TextView) findViewById(ResourceIds.alert_text)).setText(message);
        AnswerWrapper.CustomEvent("EVENT_MODE_GALERT_PUSH_NOTIFICATION");
        AnalyticsTracker.trackEventOnce("Global Alert View", null);
        AnalyticsTracker.trackSingleParam("app.notifications","app.notification.type","Storm",false);
        // This button logs the close events before finishing; the second button finishes without
        // logging anything.
        ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.view_btn_view_all_messages), view ->
        {
            AnswerWrapper.CustomEvent("EVENT_MODE_GALERT_CLOSE_BTN ");
            AnalyticsTracker.trackSingleParam("app.alertclose", "app.alertclose.name", "Global Alert View", false);
            finish();
        });
        ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.view_btn_view_all_msg), view -> {
            finish();
        });
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        ActivityLifecycleHelper.onConfigurationChanged(this, configuration);
        super.onConfigurationChanged(configuration);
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The helper only sees the event; the return value comes from the default dispatch.
        ActivityLifecycleHelper.dispatchTouchEvent(this, motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }
}
