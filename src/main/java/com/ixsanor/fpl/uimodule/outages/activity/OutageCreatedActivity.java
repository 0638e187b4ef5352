/*
 * Confirmation screen shown after an outage report is submitted. onCreate fills the labels and
 * binds both actions, then uses Gson to decode the submission result from the JSON string extra
 * "responseWorsSubmit" into worsSubmit. "View details" copies four fields of that result into
 * extras for OutageTokenCreated and closes this screen. "Report another" closes it and brings
 * HomeActivity back to the top.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

import instrumentation.ActivityLifecycleHelper;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import resources.StringIds;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseWorsSubmit;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AppUtil;

public class OutageCreatedActivity extends BaseActivity {


    /**
     * Assigned in onCreate after init has bound the listeners, which still works because the
     * view-details handler reads it only when tapped; Gson returns null for a null string, so the
     * starting intent has to carry the extra.
     */
    private ResponseWorsSubmit worsSubmit;

    private void init() {

        TextViewCustomFont outagePopupHeader = (TextViewCustomFont) findViewById(ResourceIds.ticket_created_header);
        // Each label comes from AppUtil.getLabel with the "outage" module, a key and the matching
        // bundled string.
        outagePopupHeader.setText(AppUtil.getLabel(this, "outage", "outage_ticket_created_popup_header", getString(StringIds.outage_ticket_created_popup_header)));

        TextViewCustomFont outagePopupDetails = (TextViewCustomFont) findViewById(ResourceIds.ticket_created_description);
        outagePopupDetails.setText(AppUtil.getLabel(this, "outage", "outage_ticket_created_popup_description", getString(StringIds.outage_ticket_created_popup_description)));

        ButtonCustomFont outageView = (ButtonCustomFont) findViewById(ResourceIds.view_details_button);

        TextViewCustomFont outageReport = (TextViewCustomFont) findViewById(ResourceIds.report_another);

        outageView.setText(AppUtil.getLabel(this, "outage", "outage_ticket_created_popup_view_details_text", getString(StringIds.outage_ticket_created_popup_view_details_text)));
        outageReport.setText(AppUtil.getLabel(
                this,
                "outage",
                "outage_ticket_created_popup_report_another_text",
                getString(StringIds.outage_ticket_created_popup_report_another_text)));

        ActivityLifecycleHelper.setOnClickListener(outageView, v -> {
            Intent viewOutage = new Intent(getApplicationContext(), OutageTokenCreated.class);
            viewOutage.putExtra("RESTORATIONESTIMATE", worsSubmit.getRestorationEstimate());
            viewOutage.putExtra("NOOFCUSTOMER", worsSubmit.getNoOfCustomer());
            viewOutage.putExtra("EQUIPMENT", worsSubmit.getEquipment());
            viewOutage.putExtra("LATESTINFO", worsSubmit.getLatestInfo());
            startActivity(viewOutage);
            // Finishing after the start removes this confirmation from the back stack, so back
            // from the details screen does not land here.
            finish();
        });
        ActivityLifecycleHelper.setOnClickListener(outageReport, v -> {
            finish();

            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP removes the activities above an existing HomeActivity, and SINGLE_TOP
            // delivers the intent to that instance through onNewIntent instead of recreating it;
            // the earlier finish only schedules teardown, so the start still runs.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);


        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_outage_created);
        init();
        Gson g = new Gson();

        worsSubmit = g.fromJson(getIntent().getStringExtra("responseWorsSubmit"), ResponseWorsSubmit.class);
        TextViewCustomFont titleTextView = (TextViewCustomFont) findViewById(ResourceIds.toolbar_title);
        titleTextView.setText(AppUtil.getLabel(this, "outage", "outage_confirmation_screen_title", getString(StringIds.outage_confirmation_screen_title)));
        titleTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), ColorIds.toolbar_title_color));
        // 16 is in scaled pixels, the default unit of TextView.setTextSize(float).
        titleTextView.setTextSize(16);
    }
}
