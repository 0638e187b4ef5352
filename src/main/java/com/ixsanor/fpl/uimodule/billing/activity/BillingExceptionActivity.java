/*
 * Shows a billing error message received through intent extras, rendered as HTML, and picks which
 * action buttons to show from two boolean extras. onCreate reads the extras, sets button
 * visibility, wires the click listeners and then sets the message text. Any exception in that
 * sequence is logged and reported instead of being thrown. The review button and the leave button
 * both open navigationUrl through AppUtil.openLinkWithCid, and back presses are swallowed, so the
 * user leaves only through the buttons.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import app.res.R;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.ErrorReporter;

/**
 * Shows a billing exception message as HTML text, optionally with buttons to leave the app
 * for the navigation URL or to go back home.
 */
public class BillingExceptionActivity extends BaseActivity {
    private String message;
    private boolean showFplButton;
    private boolean reviewPayment;
    /**
     * Starts empty, but is overwritten whenever extras exist; Bundle.getString returns null if the
     * key is absent.
     */
    private String navigationUrl="";

    /**
     * Click handler for the leave button; opens navigationUrl through AppUtil with the "FPL" tag.
     */
    private void onLeaveFplButtonClick(View view) {
       AppUtil.getMobileText(getApplicationContext(),"AppCommon_alertMsg_leaveFPLTitle",getResources().getString(R.string.AppCommon_alertMsg_leaveFPLTitle));
       AppUtil.openLinkWithCid(this, "FPL", navigationUrl, false);

    }

    /**
     * Click handler for the review button; it has the same effect as the leave button.
     */
    private void onLeaveFplLinkClick(View view) {
        AppUtil.getMobileText(getApplicationContext(),"AppCommon_alertMsg_leaveFPLTitle",getResources().getString(R.string.AppCommon_alertMsg_leaveFPLTitle));
        AppUtil.openLinkWithCid(this, "FPL", navigationUrl, false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_exception);
        try {
            setToolBar(" ", "null", "null");
            final Bundle extras = getIntent().getExtras();
            if (null != extras) {
                message = extras.getString("PAY_BILL_EXCEPTION_MESSAGE");
                // Missing booleans read as false, so with no show flag neither special button
                // layout is applied and the layout defaults stay.
                showFplButton = extras.getBoolean("PAY_BILL_EXCEPTION_SHOW_FPL_BTN");
                navigationUrl = extras.getString("PAY_BILL_EXCEPTION_NAVIGATION_URL");
                reviewPayment = extras.getBoolean("PAY_BILL_EXCEPTION_REVIEW_PAYMENT", false);

            }
            // showFplButton=true with reviewPayment=true shows the review button with its text;
            // showFplButton=true with reviewPayment=false adds "BACK" to the toolbar, shows the
            // leave button and hides go-home.
            if (showFplButton) {
                if (reviewPayment) {
                    setToolBar(" ", "null", "null");
                    findViewById(R.id.net_bill_exception_reviewbutton).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.net_bill_exception_reviewbutton)).setText(getResources().getString(R.string.AppCommon_alertMsg_reviewPayment));

                }
                else {
                    setToolBar(" ", "BACK", "null");
                    findViewById(R.id.fpl_payment_exception_leavefpl).setVisibility(View.VISIBLE);
                    findViewById(R.id.fpl_payment_exception_gohome).setVisibility(View.GONE);
                }
            }

            findViewById(R.id.net_bill_exception_back_button).setOnClickListener(v -> finish());

            findViewById(R.id.fpl_payment_exception_gohome).setOnClickListener(v -> {
                Intent fpl_billing = new Intent(BillingExceptionActivity.this, HomeActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already in the task and removes
                // the activities above it, this one included.
                fpl_billing.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(fpl_billing);
            });

            findViewById(R.id.fpl_payment_exception_leavefpl).setOnClickListener(v -> onLeaveFplButtonClick(v));

            findViewById(R.id.net_bill_exception_reviewbutton).setOnClickListener(v -> onLeaveFplLinkClick(v));


                    // API 24 and later use the mode-taking fromHtml; older devices fall back to
                    // the one-argument form, so both paths render message as HTML.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ((TextView) findViewById(R.id.net_bill_exception_message)).setText(message);
                        ((TextView)findViewById(R.id.net_bill_exception_message)).setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        ((TextView)findViewById(R.id.net_bill_exception_message)).setText(Html.fromHtml(message));
                    }
                }
         catch (Exception e) {
            // On failure the screen stays open with whatever views were set up before the
            // exception.
            AppLog.logVerboseWithTag(getClass().getName(),"onCreate ", e.toString());
            ErrorReporter.setUserData(getClass().toString(), e.toString());
        }

        // An enabled callback with an empty body consumes the back press, so back does nothing
        // here.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Disable back button..............
            }
        });

    }
}
