/*
 * Confirms a bank account update and shows an HTML notice with a link, which is hidden when the
 * account is known not to be enrolled in automatic bill pay. buildEnrollmentMessage writes the
 * notice. setHtmlText parses it and replaces each URLSpan through replaceLinkSpan with a styled
 * UrlClickSpan. The single button returns to HomeActivity with an extra asking it to refresh the
 * bill tab.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import res.R;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.ServiceUrls;

public class PaymentUpdateBankConfirm extends AppCompatActivity {

    AccountDetails accountDetails;

    /**
     * Resolves the link target from a navigation key with a fallback path. A non-empty value that
     * contains no "http" is treated as relative and gets ServiceUrls.getAppUrl() in front; for
     * example, the fallback path becomes that base followed by "financial/HtmlController?...".
     * Absolute, empty or null values are embedded unchanged.
     */
    private String buildEnrollmentMessage() {
        String message, url = AppUtil.getNavigationUrlFromHost("EDITBANK_AFTERCHANGE_URL",
                "financial/HtmlController?command=displayAftChange&cid=acmeMobileApp");

        message = "Please note, making changes to your banking account information will only update Acme Pay Online. You are currently enrolled in Acme Automatic Bill Pay. You can update your banking information for that payment option <a href='" + (url != null && !url.equalsIgnoreCase("") && !url.contains("http") ? (ServiceUrls.getAppUrl() + url) : url) + "'>" + "here" + "</a>.";

        return message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_upadte_bank_confirm);
        AnswerWrapper.CustomEvent("PROFILE_UPDATE_BANK_CONFIRMATION");
        Bundle bundleData = getIntent().getExtras();
        if (bundleData != null) {
            this.accountDetails = bundleData.getParcelable("ACCOUNT_DETAILS");
        }

        TextViewCustomFont registerMessage = findViewById(R.id.updateProfMsgTextView);
        setHtmlText(registerMessage, buildEnrollmentMessage());
        // The notice stays visible when accountDetails is null; it is hidden only for an account
        // known not to be enrolled.
        if (accountDetails != null && !accountDetails.isAbpEnrolled()) {
            registerMessage.setVisibility(View.GONE);
        }
        findViewById(R.id.upadateProfileBtn).setOnClickListener(v -> {
            Intent intentHome = new Intent(PaymentUpdateBankConfirm.this, HomeActivity.class);
            intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentHome.putExtra("REFRESH_SUMMARY_SCREEN_BILL_TAB", "REFRESH_SUMMARY_SCREEN_BILL_TAB");
            startActivity(intentHome);
        });
    }

    /**
     * The span's bounds and flags are read before removeSpan, because a removed span no longer
     * reports them. The new click span covers the same range, and a RelativeSizeSpan of 1.0 leaves
     * the text size unchanged.
     */
    protected void replaceLinkSpan(SpannableStringBuilder ssb, URLSpan span) {
        int start = ssb.getSpanStart(span);
        int end = ssb.getSpanEnd(span);
        int flags = ssb.getSpanFlags(span);
        ssb.setSpan(new UrlClickSpan(this, span), start, end, flags);
        ssb.removeSpan(span);
        ssb.setSpan(new RelativeSizeSpan(1.0f), start, end, 0);
    }

    /**
     * Uses FROM_HTML_MODE_LEGACY on API 24 and later and the one-argument form before that. Any
     * exception is swallowed, leaving the view's text as it was.
     */
    protected void setHtmlText(TextView view, String text) {
        try {
            CharSequence sequence;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sequence = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
            } else {
                sequence = Html.fromHtml(text);
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(sequence);
            URLSpan[] urls = ssb.getSpans(0, sequence.length(), URLSpan.class);
            for (URLSpan span : urls) {
                replaceLinkSpan(ssb, span);
            }
            view.setText(ssb);
            // And call this so the link is clickable
            view.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception exp) {
        }
    }

    /**
     * This is an inner, non-static class, so every instance needs an enclosing activity. It draws
     * links bold in colorPrimary without an underline.
     */
    abstract class BaseLinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
            ds.setColor(ContextCompat.getColor(PaymentUpdateBankConfirm.this, R.color.colorPrimary));
        }
    }
}
