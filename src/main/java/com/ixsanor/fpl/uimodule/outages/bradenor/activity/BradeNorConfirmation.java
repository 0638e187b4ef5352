/*
 * Shows the confirmation screen after a report is sent, with three actions. View reports opens
 * BradeNorReports with the report-another option on and keeps this screen open. Safety check
 * returns to an existing BradeNorSafetyCheck with clear-top and single-top, then finishes. The
 * close icon returns to HomeActivity or logs out, depending on the OUTAGE_CHECKSTATUS_BRADENOR
 * extra. The last two actions first delete the temporary image and recycle the image list kept for
 * the report.
 */
package com.ixsanor.fpl.uimodule.outages.bradenor.activity;

import app.mapdata.BitmapUtils;
import app.res.LayoutIds;
import app.res.ResourceIds;

import instrumentation.ActivityLifecycleHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;

public class BradeNorConfirmation extends BaseActivity {

	private boolean checkStatusBradeNor = false;

	private void readCheckStatus() {
		if (getIntent().hasExtra("OUTAGE_CHECKSTATUS_BRADENOR")) {
			checkStatusBradeNor = getIntent().getBooleanExtra("OUTAGE_CHECKSTATUS_BRADENOR", false);
		}
	}


	/**
	 * This screen stays beneath the reports screen, so back returns here.
	 */
	private void onViewReports(View v) {
		Intent intent = new Intent(BradeNorConfirmation.this, BradeNorReports.class);
		intent.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", checkStatusBradeNor);
		intent.putExtra("WIREDOWNNAVIGATION", true);
		intent.putExtra("SHOWREPORTANOTHER", true);
		startActivity(intent);
	}

	private void onSafetyCheckClicked(View v) {
		// Done before leaving so the next report does not start with this report's images.
		BitmapUtils.deleteTempImage(this);
		BitmapUtils.recycleImageList(this);
		Intent intent = new Intent(BradeNorConfirmation.this, BradeNorSafetyCheck.class);
		intent.putExtra("WIREDOWNNAVIGATION", true);
		intent.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", checkStatusBradeNor);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Single-top with clear-top reuses an existing BradeNorSafetyCheck, which receives the
		// extras as a new intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	private void onHomeClicked(View v) {
		BitmapUtils.deleteTempImage(this);
		BitmapUtils.recycleImageList(this);
		// false, which is also the value when the extra is missing, logs out; true returns to an
		// existing HomeActivity and drops the screens above it.
		if (!checkStatusBradeNor) {
			AppUtil.logoutAndClearCaches(getApplicationContext());
		} else {
			Intent intent = new Intent(BradeNorConfirmation.this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	private void setupClickListeners() {
		ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.viewReportsButton), this::onViewReports);
		ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.safetyCheckButton), this::onSafetyCheckClicked);
		ActivityLifecycleHelper.setOnClickListener(findViewById(ResourceIds.closeIcon), this::onHomeClicked);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.bradeNorConfirmation);
		readCheckStatus();
		// If a view is missing, setupClickListeners throws partway, listeners after that point
		// stay unset, and the screen still opens and logs its view event.
		try {
			setupClickListeners();
		} catch (Exception ignored) {
		}
		AnalyticsTracker.trackEventOnce("Bradenor Confirmation View", null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
