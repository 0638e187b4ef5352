/*
 * Shows the server error message from AppUtil with a continue button back to Home, and consumes
 * back presses so that the button is the way out.
 */
package com.ixsanor.fpl.presentation.paymentextension;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.res.LayoutIds;
import res.ViewIds;

import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AppUtil;

/**
 * Payment Extension General Exception Activity.
 */

public class PextGeneralExceptionActivity extends AppCompatActivity {

    /**
     * On create
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_general_exception);
        // The message is read through the application context and set on the tv_message view,
        // which must be a TextViewCustomFont.
        String message = AppUtil.getServerErrorMessage(getApplicationContext());
        ((TextViewCustomFont) findViewById(ViewIds.tv_message)).setText(message);
        findViewById(ViewIds.exception_screen_continue_btn).setOnClickListener(view -> {
            Intent intent = new Intent(PextGeneralExceptionActivity.this, HomeActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a Home instance in the task and clears this screen
            // from above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // do nothing when back is pressed
            }
        });
    }
}
