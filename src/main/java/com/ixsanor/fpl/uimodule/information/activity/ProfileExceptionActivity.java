/*
 * Shows a general server error message with a button back to HomeActivity. The home intent carries
 * whichever flag this screen was started with, and "SETTINGSEXCEPTION" is checked before
 * "PROFILEEXCEPTION". Back presses are swallowed.
 */
package com.ixsanor.fpl.uimodule.information.activity;

import res.R;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AppUtil;

/**
 *
 * Profile Exception Activity
 */
public class ProfileExceptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_exception);

        TextView titleTV = (TextViewCustomFont) findViewById(R.id.centerTextView);
        titleTV.setText(getResources().getString(R.string.profile_general_error_to_title));
        titleTV.setTextColor(ContextCompat.getColor(this, R.color.homeTextColor));
        titleTV.setTextSize(16);
        // The message text comes from AppUtil and is not passed in through the intent.
        String errorMessage = AppUtil.getServerErrorMessage(getApplicationContext());
        TextView messageTV = findViewById(R.id.exceptionMessageTV);
        messageTV.setText(errorMessage);
        findViewById(R.id.goHomeBtn).setOnClickListener(view -> {
            // With neither extra present, the button does nothing, and since back is disabled too
            // the user cannot leave.
            if(getIntent().hasExtra("SETTINGSEXCEPTION")) {
                Intent toHome=new Intent(ProfileExceptionActivity.this, HomeActivity.class);
                toHome.putExtra("SETTINGSEXCEPTION",true);
                toHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(toHome);
            }
            else if(getIntent().hasExtra("PROFILEEXCEPTION")) {
                Intent toHome=new Intent(ProfileExceptionActivity.this, HomeActivity.class);
                toHome.putExtra("PROFILEEXCEPTION",true);
                toHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(toHome);
            }
        });
        // The enabled no-op callback consumes back presses.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // do nothing
            }
        });
    }

}
