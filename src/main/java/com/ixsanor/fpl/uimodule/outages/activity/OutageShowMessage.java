/*
 * Shows the final message of an outage report and sends the user home when OK is tapped. The
 * ROOUTAGETYPE string extra chooses the variant: LMISRECEIVINGPOWER gives the on-call title and
 * message, UNABLETOREPORT gives the unable-to-report title and message, and any other value leaves
 * the layout's own text. The MESSAGETODISPLY text is HTML. setHtmlText parses it, and
 * makeLinkClickable swaps each link for a bold, non-underlined span that opens the dialer and
 * briefly turns the link black. Back presses are swallowed, so OK is the exit.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

import app.res.R;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppLog;

import java.util.Objects;

public class OutageShowMessage extends BaseActivity {
    boolean isRoOutageType;
    String roOutageType;
    String worsePacket;
    /**
     * Holds the call_now string. A link whose URL equals it dials that same text.
     */
    String defaultMessage;
    TextViewCustomFont messageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outages_activity_show_message);
        messageView = findViewById(R.id.text_OutageShowMessage);
        defaultMessage = getResources().getString(R.string.call_now);

        final Bundle bundle = this.getIntent().getExtras();
        // Extras are read only when present. roOutageType can become non-null only through this
        // block, which is why the later requireNonNull(bundle) calls cannot fail.
        if (bundle != null) {
            worsePacket = bundle.getString("WORSEPACKET");
            isRoOutageType = bundle.getBoolean("ROOUTAGETYPE");
            roOutageType = bundle.getString("ROOUTAGETYPE");
        }

        Button okButton = findViewById(R.id.okBut);
        okButton.setText(getResources().getString(R.string.ok));

        // Clears back to an existing HomeActivity and finishes this screen so it is not left in
        // the stack.
        okButton.setOnClickListener(v -> {
            final Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        });

        if (roOutageType != null && roOutageType.equalsIgnoreCase("LMISRECEIVINGPOWER")) {
            showOnCallMessage(Objects.requireNonNull(bundle).getString("MESSAGETODISPLY"));
        } else if (roOutageType != null && roOutageType.equalsIgnoreCase("UNABLETOREPORT")) {
            showUnableToReportMessage(Objects.requireNonNull(bundle).getString("MESSAGETODISPLY"));
        }

        // Back navigation is disabled on this screen
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });
    }

    private void showOnCallMessage(String message) {
        TextViewCustomFont title_textView = findViewById(R.id.outage_select_type_titlebar);
        title_textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outage_lowerLayoutText_color));
        title_textView.setTextSize(16);
        title_textView.setText(AppUtil.getLabel(this, "outage", "outage_title_OnCall_program_text", getResources().getString(R.string.outage_title_OnCall_program_text)));
        // Strips every occurrence of that single character from the message before HTML parsing.
        // replaceAll takes a regex, but here it matches just that one literal character.
        String ShowText_msg = message.replaceAll("\u00c2", "");
        setHtmlText(messageView, ShowText_msg);
        AnswerWrapper.setContentView("Outage OnCall View", getResources().getString(R.string.answersMobileHomePage), "fplmobile-oncall");
        AnalyticsTracker.trackEventOnce("Outage OnCall View", null);

    }

    private void showUnableToReportMessage(String message) {
        TextViewCustomFont title_textView = findViewById(R.id.outage_select_type_titlebar);
        title_textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.outage_lowerLayoutText_color));
        title_textView.setTextSize(16);
        title_textView.setText(AppUtil.getLabel(this, "outage", "outage_title_unable_to_report_text", getResources().getString(R.string.outage_title_unable_to_report_text)));

        // Unlike the on-call path, this message is passed through without stripping that
        // character.
        setHtmlText(messageView, message);
        AnswerWrapper.setContentView("Outage LMIS View", getResources().getString(R.string.answersMobileHomePage), "fplmobile-lmis");
        AnalyticsTracker.trackEventOnce("Outage LMIS View", null);
    }

    /**
     * Replaces one URLSpan in strBuilder with a custom click span over the same range and flags.
     * The start, end and flags are read before the span is removed, because getSpanStart returns
     * -1 once a span is detached.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new LinkSpan() {
            @Override
            public void onClick(final View view) {
                try {
                    ColorStateList previousLinkTextColors = ((TextView) view).getLinkTextColors();
                    // Click feedback: the link is recolored black and the text is set again so the
                    // change shows at once.
                    strBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) view).setText(strBuilder);
                    // A URL equal to defaultMessage or to the failed_number string dials the tel
                    // prefix followed by that same text; for example, failed_number becomes
                    // telPrefix + failed_number. Otherwise a URL containing the tel prefix is
                    // dialed as given, and any other URL opens nothing.
                    if (span.getURL().equals(defaultMessage)) {
                        String text_ones = defaultMessage;
                        String CallingText;
                        if (span.getURL().equals(getResources().getString(R.string.failed_number))) {
                            CallingText = getResources().getString(R.string.failed_number);
                        } else
                            CallingText = text_ones;
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getResources().getString(R.string.telPrefix) + CallingText));
                        startActivity(intent);
                    } else if (span.getURL().equals(getResources().getString(R.string.failed_number))) {
                        String text_ones = defaultMessage;
                        String CallingText;
                        if (span.getURL().equals(getResources().getString(R.string.failed_number))) {
                            CallingText = getResources().getString(R.string.failed_number);
                        } else
                            CallingText = text_ones;
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getResources().getString(R.string.telPrefix) + CallingText));
                        startActivity(intent);
                    } else if (span.getURL().contains(getResources().getString(R.string.telPrefix))) {
                        final Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(span.getURL()));
                        startActivity(telIntent);
                    }
                    // Restore the original link color shortly after the click feedback
                    Handler handler = new Handler();
                    // After 500 ms, a span in the view's default link color is laid over the same
                    // range and the text is set again, undoing the black feedback.
                    handler.postDelayed(() -> {
                        strBuilder.setSpan(new ForegroundColorSpan(previousLinkTextColors.getDefaultColor()), start,
                                end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((TextView) view).setText(strBuilder);
                    }, 500);
                } catch (Exception ex) {
                    AppLog.logException(ex);
                }
            }
        };

        // Removing the original URLSpan leaves only the custom span to handle taps on that range.
        // RelativeSizeSpan(1) keeps the text at its normal size.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
        strBuilder.setSpan(new RelativeSizeSpan(1), start, end, 0);
    }

    /**
     * Draws links bold with no underline. The link color still comes from the base ClickableSpan
     * drawing done in super.updateDrawState.
     */
    private abstract static class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
        }
    }

    /**
     * On API 24 and later it parses with FROM_HTML_MODE_LEGACY, and on earlier versions with the
     * one-argument form. Every URLSpan across the whole result is then rewritten.
     * LinkMovementMethod is needed for the spans to receive taps. Parse failures are logged, and
     * the view keeps its previous text.
     */
    protected void setHtmlText(TextView textView, String htmlStr) {
        try {
            final Spanned result;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = Html.fromHtml(htmlStr, Html.FROM_HTML_MODE_LEGACY);
            } else {
                result = Html.fromHtml(htmlStr);
            }

            final SpannableStringBuilder spanBuilder = new SpannableStringBuilder(result);
            URLSpan[] urlSpans = spanBuilder.getSpans(0, result.length(), URLSpan.class);
            for (URLSpan span : urlSpans) {
                makeLinkClickable(spanBuilder, span);
            }

            textView.setText(spanBuilder);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }
}
