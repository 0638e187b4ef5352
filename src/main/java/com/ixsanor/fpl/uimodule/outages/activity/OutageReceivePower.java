/*
 * Displays the receiving-power screen, filling labels from configurable texts with resource
 * fallbacks and a notice from mobile text. The smart-meter icon opens OutageVideoView, and the
 * report button returns to HomeActivity. The cancel text and the back button open
 * CancelAlertDialog; confirming it returns home and finishes this activity.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

import app.res.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.CancelReportDialogFragment;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AppUtil;

import app.outage.dialogs.CancelAlertDialog;

public class OutageReceivePower extends BaseActivity implements CancelReportDialogFragment.CancelDialogFragmentOutageInterface {


    ImageView videoIcon;
    ButtonCustomFont reportButton;
    ImageView infoIcon;

    /**
     * Acts only when the clicked view is videoIcon; the other views given this listener get no
     * action from it.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == videoIcon) {
                startActivity(new Intent(OutageReceivePower.this, OutageVideoView.class));
            }
        }
    };

    /**
     * Static no-op, so a tap on the banner has no effect on this screen.
     */
    private static void onPropertyInfoClicked(View view) {
        // Banner taps are ignored on this screen.
    }

    private void onCancelRequested() {
        showCancelDialog();
    }

    private void setupPropertyHeader() {
        TextViewCustomFont propertyHeader = findViewById(R.id.tv_banner_text);
        propertyHeader.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.header_text));
        propertyHeader.setTextSize(16f);
        findViewById(R.id.iv_banner).setOnClickListener(OutageReceivePower::onPropertyInfoClicked);
    }

    private void showCancelDialog() {
        CancelAlertDialog cancelDialog = new CancelAlertDialog();
        cancelDialog.show(getSupportFragmentManager(),"OutageCancelDialog");
    }

    private void bindTexts() {

        ((TextViewCustomFont) findViewById(R.id.tv_banner_text)).setText(
                AppUtil.getLabel(this, "outage", "outage_receiving_power", getResources().getString(R.string.lbl_receiving_power))
        );
        ((TextViewCustomFont) findViewById(R.id.tv_smart_meter)).setText(
                AppUtil.getLabel(this, "outage", "outage_smart_meter_check_breakers_info", getResources().getString(R.string.lbl_check_breakers))
        );
        ((TextViewCustomFont) findViewById(R.id.tv_power_report_status)).setText(
                AppUtil.getLabel(this, "outage", "outage_receiving_power_report_info", getResources().getString(R.string.lbl_still_no_power))
        );
        ((ButtonCustomFont) findViewById(R.id.btn_report_outage)).setText(
                AppUtil.getLabel(this, "outage", "outage_receiving_power_report_outage_button_text", getResources().getString(R.string.lbl_report_outage))
        );

        ((TextViewCustomFont) findViewById(R.id.tv_cancel_receive_power)).setText(
                AppUtil.getLabel(this, "outage", "outage_cancel_text", getResources().getString(R.string.lbl_dialog_cancel))
        );


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The three views must be found after setContentView, since clickListener compares views
        // by identity against them.
        setContentView(R.layout.activity_outage_receive_power);
        videoIcon = (ImageView) findViewById(R.id.iv_smart_meter);
        reportButton = (ButtonCustomFont) findViewById(R.id.btn_report_outage);

        infoIcon = (ImageView) findViewById(R.id.iv_why_check_breakers);

        videoIcon.setOnClickListener(clickListener);

        reportButton.setOnClickListener(clickListener);
        infoIcon.setOnClickListener(clickListener);
        setupPropertyHeader();
        bindTexts();
        AnswerWrapper.setContentView("Outage ReceivePower View", getResources().getString(R.string.nav_bar_text_enter_info), "fplmobile-receivepower");
        // setOnClickListener replaces the shared listener set earlier, so this button's taps open
        // HomeActivity with CLEAR_TOP and SINGLE_TOP without finishing this activity.
        findViewById(R.id.btn_report_outage).setOnClickListener(v -> {
            Intent intent = new Intent(OutageReceivePower.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });

        findViewById(R.id.tv_cancel_receive_power).setOnClickListener(v -> showCancelDialog());
        // A failure while reading or setting the notice is printed and the rest of setup still
        // runs.
        try {
            String receivePowerNotice =  AppUtil.getMobileText(getApplicationContext(), "Outage_receivingPowerPage_notFPLIssueMsg", getResources().getString(R.string.lbl_receive_power_notice));
            ((TextView) findViewById(R.id.tv_power_not_fpl_issue)).setText(receivePowerNotice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Back opens the cancel dialog instead of leaving the screen directly.
        getOnBackPressedDispatcher().addCallback(OutageReceivePower.this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                OutageReceivePower.this.onCancelRequested();
            }
        });
    }

    /**
     * Confirming the cancel dialog returns to an existing HomeActivity, clears the screens above
     * it and finishes this activity.
     */
    @Override
    public void onDialogPositiveClick() {
        Intent intent = new Intent(OutageReceivePower.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
