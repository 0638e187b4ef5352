/*
 * Shows one of several information panels, picked by the CALLING_SCREEN string extra, under a
 * matching toolbar title. onCreate reads that extra, and initViews then toggles panel visibility,
 * sets the toolbar and wires the back button. The payment paragraph gets a clickable, underlined
 * phrase that opens another instance of this same activity in PAYMENT_TERMS mode.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import app.res.ColorIds;
import app.res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.Objects;

public class GeneralInformationActivity extends BaseActivity {

    /**
     * Set once in onCreate from the CALLING_SCREEN extra; it must be non-null because it drives a
     * String switch, which throws on null.
     */
    private String callingScreen;
    private String toolbarTitle;

    /**
     * method to check which screen is calling and show the right view accordingly.
     */
    private void initViews() {

        LinearLayout layoutAcha = findViewById(ViewIds.acha_gi_ll);
        LinearLayout layoutPaperless = findViewById(ViewIds.paperless_gi_ll);
        LinearLayout layoutEmail = findViewById(ViewIds.email_gi_ll);
        LinearLayout layoutSeeConfirmation = findViewById(ViewIds.see_confirmation_gi_ll);
        // An unknown value matches no case, so toolbarTitle stays null and every panel keeps the
        // visibility the layout file gives it.
        switch (callingScreen) {
            case "PAYMENT_TERMS":
                toolbarTitle = getResources().getString(StringIds.epay_garden_paymentTermsLabel_Title_Android);
                layoutAcha.setVisibility(View.VISIBLE);
                layoutPaperless.setVisibility(View.GONE);
                layoutEmail.setVisibility(View.GONE);
                break;
            case "SEE_DETAILS":
                toolbarTitle = getResources().getString(StringIds.epay_garden_seeDetailsLabel_Title_Android);
                layoutAcha.setVisibility(View.GONE);
                layoutPaperless.setVisibility(View.VISIBLE);
                layoutEmail.setVisibility(View.GONE);
                break;

            case "SEE_EMAIL_DETAILS":
                toolbarTitle = getResources().getString(StringIds.epay_garden_seeEmailDetailsLabel_Title_Android);
                layoutAcha.setVisibility(View.GONE);
                layoutPaperless.setVisibility(View.GONE);
                layoutEmail.setVisibility(View.VISIBLE);
                break;

            // This case only shows its own panel, does not hide the other three, and reuses the
            // SEE_DETAILS title.
            case "SEE_CONFIRMATION_DETAILS":
                toolbarTitle = getResources().getString(StringIds.epay_garden_seeDetailsLabel_Title_Android);
                layoutSeeConfirmation.setVisibility(View.VISIBLE);
        }

        setToolBar(toolbarTitle, "BACK", "null");
        findViewById(ViewIds.back_iv).setOnClickListener((View v) -> onBackClick(v));
        findViewById(ViewIds.acha_detail_tv).setOnClickListener((View v) -> onEmptyClick(v));

        AppUtil.linkifyText((TextView) findViewById(ViewIds.acha_detail_tv),getResources().getString(StringIds.epay_garden_achaPaymentParagraph_Text_Android),
                getResources().getString(StringIds.epay_garden_retieving_fee_Android),
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View textView) {
                        // Each tap stacks a new instance on top; that instance's back button
                        // finishes it and returns here.
                        Intent intent = new Intent(GeneralInformationActivity.this, GeneralInformationActivity.class);
                        intent.putExtra("CALLING_SCREEN", "PAYMENT_TERMS");
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint tp) {
                        super.updateDrawState(tp);
                        // Overrides the span's drawn color with link_color and forces an
                        // underline.
                        tp.setColor(ContextCompat.getColor(GeneralInformationActivity.this, ColorIds.link_color));
                        tp.setUnderlineText(true);
                    }
                });

    }

    private void onBackClick(View view) {
        finish();
    }

    private static void onEmptyClick(View view) {
        // do nothing for consuming the click events.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_general_information);
        // requireNonNull throws at once if the activity is launched with no extras at all.
        callingScreen = Objects.requireNonNull(getIntent().getExtras()).getString("CALLING_SCREEN");
        initViews();
    }
}
