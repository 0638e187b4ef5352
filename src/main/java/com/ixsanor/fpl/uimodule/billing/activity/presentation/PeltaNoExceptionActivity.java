/*
 * Shows the server error message from AppUtil on an exception screen that can be left only through
 * its close button, because the back callback is enabled and consumes every back press without
 * finishing. The callback is registered with this activity as its lifecycle owner, so it is
 * removed when the activity is destroyed.
 */
package com.ixsanor.fpl.uimodule.billing.activity.presentation;

import app.res.LayoutIds;
import app.res.ResourceIds;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.utilities.AppUtil;

public class PeltaNoExceptionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_budget_billing_exception);
        String errorMessage = AppUtil.getServerErrorMessage(getApplicationContext());
        TextViewCustomFont errorMessageTextViewCustomFont = findViewById(ResourceIds.exceptionMessageText);
        errorMessageTextViewCustomFont.setText(errorMessage);

        findViewById(ResourceIds.exceptionCloseButton).setOnClickListener(v -> finish());
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                //Disable back button
            }
        });
    }
}
