/*
 * Shows an information screen with two ways to close it. A tap on the view at ResourceIds.v1
 * finishes without setting a result. The close button sets RESULT_OK first, so a caller that
 * started this screen for a result can tell the two apart.
 */
package com.ixsanor.fpl.uimodule.information.activity;

import app.res.LayoutIds;
import app.res.ResourceIds;
import instrumentation.ActivityLifecycleHelper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.customviews.ButtonCustomFont;

public class BillingInfoMsgInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.e);

        View btnRoot = findViewById(ResourceIds.v1);
        // Without setResult, this path returns the default result to any caller waiting on it.
        ActivityLifecycleHelper.setOnClickListener(btnRoot, (View.OnClickListener) v ->finish());

        ButtonCustomFont btnClose = findViewById(ResourceIds.O);
        ActivityLifecycleHelper.setOnClickListener(btnClose, (View.OnClickListener) v -> {
                setResult(Activity.RESULT_OK);
                finish();
        });
    }
}
