/*
 * Shows a confirm dialog for cancelling the flow, or for starting over when the
 * OUTAGESTARTOVERPOPUP extra is present, which swaps the title, message and confirm label. The
 * close icon and dismiss button just finish. Confirming sets BradeNorSafetyCheck.safetyCheckActive
 * again, then either returns to HomeActivity or logs out, depending on the
 * OUTAGE_CHECKSTATUS_BRADENOR extra.
 */
package com.ixsanor.fpl.uimodule.outages.bradenor.activity;

import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import instrumentation.ActivityLifecycleHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;

public class BradeNorCancelDialog extends BaseActivity {

	private boolean checkStatusBradeNor = false;

	private void onCloseButtonClicked(View v) {
		finish();
	}

	private void onDismissClicked(View v) {
		finish();
	}

	private void onConfirmCancel(View v) {
		// Set before either branch, so the safety banner shows again on the next pass through the
		// flow.
		BradeNorSafetyCheck.safetyCheckActive = true;
		// true returns to an existing HomeActivity and drops the flow's screens above it; false,
		// which is also the value when the extra is missing, logs out and clears caches instead.
		if (checkStatusBradeNor) {
			Intent intent = new Intent(BradeNorCancelDialog.this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// This dialog does not finish itself; clear-top removes it only when a HomeActivity is
			// already lower in the task.
			startActivity(intent);
		} else {
			AppUtil.logoutAndClearCaches(getApplicationContext());
		}
	}

	private void setupClickListeners() {
		ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.closeIcon), this::onCloseButtonClicked);
		ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.dismissButton), this::onDismissClicked);
		ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.confirmButton), this::onConfirmCancel);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.bradeNorCancelDialog);

		try {
			if (getIntent().getExtras() != null) {

				// Only the presence of the key matters; its value is never read.
				if (getIntent().hasExtra("OUTAGESTARTOVERPOPUP")) {
					((TextView) findViewById(ResourceIds.dialogTitle)).setText(getResources().getString(StringIds.startOverTitle));
					((TextView) findViewById(ResourceIds.dialogMessage)).setText(getResources().getString(StringIds.startOverMessage));
					((TextView) findViewById(ResourceIds.confirmButton)).setText(getResources().getString(StringIds.startOverButton));
				}

				if (getIntent().hasExtra("OUTAGE_CHECKSTATUS_BRADENOR")) {
					checkStatusBradeNor = getIntent().getBooleanExtra("OUTAGE_CHECKSTATUS_BRADENOR", false);
					getIntent().getBooleanExtra("SAFETY_CHECK", false);
				}
			}
		} catch (Exception e) {}
		// Listeners are attached after the try, so they are set even if reading the extras threw.
		setupClickListeners();
		AnalyticsTracker.trackEventOnce("Bradenor Cancel View", null);
	}
}
