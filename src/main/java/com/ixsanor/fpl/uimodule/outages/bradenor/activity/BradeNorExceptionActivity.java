/*
 * Shows an error screen for the wire-down flow with one action button. The message is the server
 * error text unless the WIRE_DOWN_ERROR extra is non-empty, and two flags read from the intent
 * decide what the button does. Every lifecycle and touch callback goes to ActivityLifecycleHelper
 * first, then to the superclass.
 */
package com.ixsanor.fpl.uimodule.outages.bradenor.activity;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import instrumentation.ActivityLifecycleHelper;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AppUtil;

public class BradeNorExceptionActivity extends AppCompatActivity {
    private String errorMessage;
    /**
     * finishOnClose takes precedence over openHome, and with neither set the button logs the user
     * out.
     */
    private boolean openHome = false, finishOnClose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityLifecycleHelper.onCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_bradenor_exception);

        if (getIntent().hasExtra("WIRE_DOWN_ERROR")) {
            errorMessage = getIntent().getStringExtra("WIRE_DOWN_ERROR");
        }
        if (getIntent().hasExtra("OUTAGE_CHECKSTATUS_BRADENOR")) {
            openHome = getIntent().getBooleanExtra("OUTAGE_CHECKSTATUS_BRADENOR", false);
        }
        // Only the presence of this extra counts; its value is never read.
        if (getIntent().hasExtra("BRADENOR_REPORTS_EXCEPTION_FINISH")) {
            finishOnClose = true;
        }

        TextViewCustomFont closeButton = (TextViewCustomFont) findViewById(ResourceIds.exception_header_text);
        closeButton.setText(ResourceIds2.bradenor_exception_header);
        closeButton.setTextColor(ContextCompat.getColor(this, ColorIds.exception_header_color));
        // TextView.setTextSize(float) takes scaled pixels, so this is 16sp.
        closeButton.setTextSize(16);

        String serverMessage = AppUtil.getServerErrorMessage(getApplicationContext());
        ((TextView) findViewById(ResourceIds.exception_message_text)).setText(serverMessage);

        // A non-empty WIRE_DOWN_ERROR replaces the server message set just above, and null or
        // empty keeps that message.
        if (errorMessage != null && !errorMessage.isEmpty()) {
            ((TextView) findViewById(ResourceIds.exception_message_text)).setText(errorMessage);
        }

        ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.exception_action_button), view -> {
            if (finishOnClose) {
                finish();
            } else {
                if (!openHome) {
                    AppUtil.logoutAndClearCaches(getApplicationContext());
                } else {
                    Intent intent = new Intent(BradeNorExceptionActivity.this, HomeActivity.class);
                    // With CLEAR_TOP and SINGLE_TOP, a HomeActivity already in the task is brought
                    // forward and the activities above it are closed, instead of a new instance
                    // being created.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });
    }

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
