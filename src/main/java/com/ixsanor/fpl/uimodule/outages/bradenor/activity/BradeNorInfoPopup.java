/*
 * Shows a popup with two bulleted information points taken from string resources, and its close
 * and dismiss buttons both just finish the activity. Each lifecycle and touch callback is reported
 * to ActivityLifecycleHelper before the superclass handles it.
 */
package com.ixsanor.fpl.uimodule.outages.bradenor.activity;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import instrumentation.ActivityLifecycleHelper;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.ixsanor.fpl.customviews.TextViewCustomFont;

public class BradeNorInfoPopup extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper hears of creation before super.onCreate, the same helper-first order that
        // every other callback here follows.
        ActivityLifecycleHelper.onCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_bradenor_info_popup);
        // Both controls close the popup the same way, and neither sets a result for the caller.
        ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.info_close_button), v -> {
            finish();
        });
        ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.info_dismiss_button), v -> {
            finish();
        });
        // Each point gets a bullet character and a space in front, so the resource strings hold
        // only the text.
        String message_1 = getResources().getString(ResourceIds2.bradenor_info_first_point);
        ((TextViewCustomFont) findViewById(ResourceIds.info_first_point_text)).setText("\u2022 " + message_1);

        String message_2 =  getResources().getString(ResourceIds2.bradenor_info_second_point);
        ((TextViewCustomFont) findViewById(ResourceIds.info_second_point_text)).setText("\u2022 " + message_2);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ActivityLifecycleHelper.dispatchTouchEvent(this, ev);
        // The helper only observes the touch, and dispatch and its return value are left to the
        // superclass.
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
