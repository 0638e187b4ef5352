/*
 * Shows a feedback prompt whose toolbar back button closes it and whose feedback button opens
 * FeedBackWebView on the feedback page link for the current user type. onCreate inflates the
 * layout before initViews, because setToolBar and the click listeners look up views in it. Every
 * lifecycle callback, touch dispatch and configuration change is forwarded to
 * ActivityLifecycleHelper before the superclass method runs.
 */
package com.ixsanor.fpl.uimodule.home.activity;

import instrumentation.ActivityLifecycleHelper;
import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;

public class FeedBackActivity extends AppCompatActivity {

    private void initViews() {
        String title = getResources().getString(StringIds.feedback_title);
        String leftButtonMode = "BACK";
        // The literal "null" matches neither DONE nor EDIT, so no right-hand toolbar button is
        // shown.
        String rightButtonMode = "null";
        setToolBar(title, leftButtonMode, rightButtonMode);
        // Listeners are attached through the helper rather than set on the views directly, keeping
        // them in line with the forwarded lifecycle calls.
        ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.toolbarBack), (View v) -> {
            onBackClicked(v);
        });
        ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.feedbackButton), (View v) -> {
            onFeedbackClicked(v);
        });

    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onFeedbackClicked(View view) {
        // The feedback URL is built from the user type stored in preferences, so the page matches
        // the signed-in user's type.
        Intent feedBackIntent = new Intent(FeedBackActivity.this, FeedBackWebView.class);
        feedBackIntent.putExtra("FEEDBACK_URL", URLUtil.getLoginPageLink(URLUtil.WebEndPoint.FEEDBACK_SHAKE, AppWidePreferences.getUserType(this)));
        startActivity(feedBackIntent);
        // Finishing here means backing out of the web view returns to the screen before this
        // prompt rather than to the prompt itself.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityLifecycleHelper.onCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_feedback);
        initViews();

    }

    @Override
    public void onPause() {
        ActivityLifecycleHelper.onPause(this);
        super.onPause();
    }

    /**
     * Method used to change title and ui for toolbar.
     *
     * @param title
     * @param leftMode  - "BACK" or "CANCEL"
     * @param rightMode - "DONE" or "EDIT"
     */
    public void setToolBar(String title, String leftMode, String rightMode) {
        TextView textViewHeaderText = findViewById(ResourceIds.toolbarTitle);
        textViewHeaderText.setText(title);
        if (leftMode.equals("BACK")) {
            findViewById(ResourceIds.toolbarBack).setVisibility(View.VISIBLE);
        } else if (leftMode.equals("CANCEL")) {
            findViewById(ResourceIds.toolbarCancel).setVisibility(View.VISIBLE);
        }
        if (rightMode.equals("DONE")) {
            findViewById(ResourceIds.toolbarDone).setVisibility(View.VISIBLE);
        } else if (rightMode.equals("EDIT")) {
            findViewById(ResourceIds.toolbarEdit).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ActivityLifecycleHelper.dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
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
