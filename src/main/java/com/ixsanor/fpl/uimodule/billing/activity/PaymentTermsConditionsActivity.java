/*
 * Displays the payment terms and conditions layout under a toolbar and records one screen-view
 * analytics event.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import res.R;

import android.os.Bundle;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;

public class PaymentTermsConditionsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_terms_conditions);
        AnswerWrapper.setContentView("Payment T&C View", "FPLMPAYBILL", "fplmobile-paymenttc");
        AnalyticsTracker.trackEventOnce("Payment T&C View", null);
        // The title is a literal string rather than a string resource.
        setToolBar("Payment Terms & Conditions", "BACK", "null");
    }
}
