/*
 * Shows the wire-down onboarding screen, marks onboarding as seen and removes a pending
 * notification, then waits for the user to continue or skip. The OUTAGE_CHECKSTATUS_BRADENOR flag
 * read at creation is forwarded unchanged to the next screen.
 */
package com.ixsanor.fpl.uimodule.outages.bradenor.activity;

import app.res.LayoutIds;
import app.res.ResourceIds;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;

import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ErrorReporter;

/**
 * Onboarding step for wire-down reports. Continue and skip both open BradeNorSafetyCheck and
 * finish this screen.
 */
public class BradeNorOnBoarding extends BaseActivity {
    private ButtonCustomFont continueButton;
    private RelativeLayout skipLayout;
    private boolean checkStatus;

    /**
     * checkStatus stays false when the extra is absent. It is passed on unchanged to
     * BradeNorSafetyCheck.
     */
    private void readCheckStatus() {
        if (getIntent().hasExtra("OUTAGE_CHECKSTATUS_BRADENOR")) {
            checkStatus = getIntent().getBooleanExtra("OUTAGE_CHECKSTATUS_BRADENOR", false);
        }
    }

    /**
     * Removes the notification posted with id 5, if present; a failure to reach the notification
     * service is reported and does not stop onCreate.
     */
    private void cancelNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(5);
            }
        } catch (Exception ex) {
            ErrorReporter.reportError(ex);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_bradenor_onboarding);
        readCheckStatus();
        cancelNotification();
        // Sets the first-time onboarding flag to true each time this screen is created.
        AppWidePreferences.setOnboardingFirstTime(this, true);
        continueButton = (ButtonCustomFont) findViewById(ResourceIds.onboarding_continue_button);
        skipLayout = (RelativeLayout) findViewById(ResourceIds.onboarding_skip_layout);
        continueButton.setOnClickListener(clickListener);
        skipLayout.setOnClickListener(clickListener);
        AnalyticsTracker.trackEventOnce("Bradenor Walkthru View", null);
        // An enabled callback with an empty body swallows the back button, so the user can leave
        // this screen only through continue or skip.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });
    }

    /**
     * Assigned during field initialization, which runs before onCreate, so it is already set when
     * onCreate attaches it to both views.
     */
    private final View.OnClickListener clickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view check lets one listener serve both controls, and the intent is the
                    // same for either.
                    if (v == continueButton || v == skipLayout) {
                        Intent returnIntent = new Intent(BradeNorOnBoarding.this, BradeNorSafetyCheck.class);
                        returnIntent.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", checkStatus);
                        startActivity(returnIntent);
                        // Finishing removes onboarding from the back stack, so going back from the
                        // safety check does not return here.
                        finish();
                    }
                }
            };
}
