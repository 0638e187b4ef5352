/*
 * Shows the thank-you screen that ends an outage report. The header, message and exit texts come
 * from AppUtil.getLabel with local fallbacks. Exit opens HomeActivity with CLEAR_TOP and
 * SINGLE_TOP, and system back is consumed without effect.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

import resources.LayoutIds;
import resources.StringIds;
import resources.ViewIds;
import resources.ColorIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;

public class OutageThankYou extends BaseActivity {

    /**
     * The header gets the same colour and 16-unit size as the submit screen. P8 is the exit
     * button.
     */
    private void setupViews(){
        TextViewCustomFont tvHeaderText = findViewById(ViewIds.k4);
        tvHeaderText.setText(AppUtil.getLabel(this, "outage", "outage_thank_you_heading",getResources().getString(StringIds.t6)));
        tvHeaderText.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), ColorIds.g));
        tvHeaderText.setTextSize(16);

        String message = AppUtil.getLabel(this, "outage", "outage_thank_you_message",getResources().getString(StringIds.Ua));
        ((TextViewCustomFont) findViewById(ViewIds.Me)).setText(message);

        String exit = AppUtil.getLabel(this, "outage", "outage_exit_label",getResources().getString(StringIds.Y2));
        ((ButtonCustomFont) findViewById(ViewIds.P8)).setText(exit);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.O);
        AnswerWrapper.setContentView("Outage ThankYou View", getResources().getString(StringIds.l5), "fplmobile-thankyou");
        AnalyticsTracker.trackEventOnce("Outage ThankYou View", null);
        setupViews();
        // If HomeActivity is already in the task, CLEAR_TOP removes the activities above it, this
        // one included. SINGLE_TOP then reuses that instance.
        findViewById(ViewIds.P8).setOnClickListener((View v) ->{
            Intent intent = new Intent(OutageThankYou.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
        // The callback is enabled with an empty handler, so the back press is consumed and leaving
        // goes through exit.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(
                true
        ) {
            @Override
            public void handleOnBackPressed() {
                // Back navigation is disabled on this screen
            }
        });
    }
}
