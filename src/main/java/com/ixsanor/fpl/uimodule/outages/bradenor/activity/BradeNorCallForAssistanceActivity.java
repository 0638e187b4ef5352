/*
 * Shows a call-for-assistance screen with a header message, a safety banner that can be closed, a
 * close button and a button back to BradeNorSafetyCheck. The boolean OUTAGE_CHECKSTATUS_BRADENOR
 * extra is read in onCreate and sent back when returning to the safety check. The banner's state
 * is shared through the static BradeNorSafetyCheck.safetyCheckActive, which closing the banner
 * clears and onResume reads. Every lifecycle, touch and configuration callback is handed to
 * ActivityLifecycleHelper before the superclass call.
 */
package com.ixsanor.fpl.uimodule.outages.bradenor.activity;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import instrumentation.ActivityLifecycleHelper;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;

public class BradeNorCallForAssistanceActivity extends AppCompatActivity {

	/**
	 * Stays false when the extra is absent; this screen only forwards it and never branches on it.
	 */
	private boolean checkStatusBradeNor = false;

	private void readCheckStatus() {
		if (getIntent().hasExtra("OUTAGE_CHECKSTATUS_BRADENOR")) {
			checkStatusBradeNor = getIntent().getBooleanExtra("OUTAGE_CHECKSTATUS_BRADENOR", false);
		}
	}

	/**
	 * Close button clicked
	 */
	private void onCloseClicked(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityLifecycleHelper.onCreate(this, savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.bradeNorCallForAssistance);
		if (this.getIntent().hasExtra("WIRE_DOWN_ERROR")) {
			this.getIntent().getStringExtra("WIRE_DOWN_ERROR");
		}
		readCheckStatus();
		TextViewCustomFont heading = findViewById(ResourceIds.headerTitle);
		// Given the string resource id, the view resolves the text itself.
		heading.setText(StringIds.callForAssistanceTitle);
		heading.setTextColor(ContextCompat.getColor(this, ColorIds.headerTextColor));
		heading.setTextSize(16);

		//GO Back to SafetyCheck
		View goBack = findViewById(ResourceIds.goBackButton);
		// Clear-top with single-top returns to an existing BradeNorSafetyCheck and drops the
		// screens above it, instead of stacking a new one. The flag is re-sent because a reused
		// instance receives it as a new intent.
		ActivityLifecycleHelper.setOnClickListener(goBack, v -> {
			Intent safetyCheck = new Intent(BradeNorCallForAssistanceActivity.this, BradeNorSafetyCheck.class);
			safetyCheck.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", checkStatusBradeNor);
			safetyCheck.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			safetyCheck.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(safetyCheck);
			// Finishing also covers the case where no BradeNorSafetyCheck is already in the task,
			// so this screen is not left behind the new one.
			finish();
		});

		View safetyBannerClose =  findViewById(ResourceIds.safetyBannerClose);
		// Clearing the shared static flag makes other screens that check it in onResume hide their
		// banners too.
		ActivityLifecycleHelper.setOnClickListener(safetyBannerClose, v -> {
			findViewById(ResourceIds.safetyBanner).setVisibility(View.GONE);
			BradeNorSafetyCheck.safetyCheckActive = false;
		});

		//Close action
		View close = findViewById(ResourceIds.closeButton);
		ActivityLifecycleHelper.setOnClickListener(close, v -> onCloseClicked(v));

		TextView headerText = findViewById(ResourceIds.headerMessage);
		// The text comes from AppUtil.getPrefText under the key
		// bradenor_callforassistance_headermsg, with the bundled string passed as its default.
		headerText.setText(AppUtil.getPrefText(this, "bradenor_callforassistance_headermsg", getResources().getString(StringIds.callForAssistanceHeaderMessage)));
		AnalyticsTracker.trackEventOnce("Bradenor Call For Assistance View", null);

	}

	@Override
	protected void onResume() {
		ActivityLifecycleHelper.onResume(this);
		super.onResume();
		// Checked on every resume because another screen may have cleared the flag while this one
		// was in the background.
		if (!BradeNorSafetyCheck.safetyCheckActive) {
			findViewById(ResourceIds.safetyBanner).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The helper sees each touch first; the result still comes from the normal dispatch.
		ActivityLifecycleHelper.dispatchTouchEvent(this, event);
		return super.dispatchTouchEvent(event);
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
