/*
 * Shows a support note whose HTML links become bold clickable spans. A link whose URL contains the
 * mailto string resource opens a confirmation dialog, which can then hand the URL to any app that
 * views it. Every tapped link flashes black for 300 ms, whatever its target. The close button
 * returns to Home, tapping the content area finishes the screen, and back presses are consumed.
 */
package com.ixsanor.fpl.presentation.paymentextension;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.billing.binding.OverdueNoticeBinding;
import app.res.LayoutIds;
import res.StringIds;

import com.ixsanor.fpl.customviews.CustomDialogExitAppFragment;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.BillMessages;

/**
 * Payment Extension Exception Activity.
 */

public class PextExceptionActivity extends AppCompatActivity {

    /**
     * Replaces a URL span with a clickable span that opens matching links in a dialog and briefly turns the link black.
     */
    private void replaceLinkSpan(SpannableStringBuilder ssb, URLSpan urlSpan) {

        // Range and flags are read before the URL span is removed, so the replacement covers the
        // same text.
        int start = ssb.getSpanStart(urlSpan);
        int end = ssb.getSpanEnd(urlSpan);
        int flags = ssb.getSpanFlags(urlSpan);

        ssb.setSpan(
                new BaseLinkSpan() {
                    @Override
                    public void onClick(View widget) {
                        try {
                            // A widget that is not a TextViewCustomFont throws here, and the catch
                            // ends the tap quietly.
                            TextViewCustomFont textView = (TextViewCustomFont) widget;
                            ColorStateList originalColors = textView.getLinkTextColors();
                            ssb.setSpan(
                                    new ForegroundColorSpan(Color.BLACK),
                                    start,
                                    end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            textView.setText(ssb);
                            // Only URLs containing the mailto string resource go to the dialog;
                            // other links only change color.
                            if (urlSpan.getURL().contains(getString(StringIds.mailto))) {
                                showExternalLinkDialog(urlSpan.getURL());
                            }

                            // The delayed restore runs on the Handler of the thread handling the
                            // tap and puts back the default link color captured before the black
                            // span.
                            new Handler().postDelayed(() ->
                                    restoreLinkColor(ssb, originalColors, start, end, widget), 300);

                        } catch (Exception e) { /* Ignore non-critical exceptions to prevent disruption */ }
                    }

                    /**
                     * Resets the link back to its original color.
                     */
                    private void restoreLinkColor(
                            SpannableStringBuilder ssb,
                            ColorStateList originalColors,
                            int start,
                            int end,
                            View widget) {

                        ssb.setSpan(
                                new ForegroundColorSpan(originalColors.getDefaultColor()),
                                start,
                                end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );

                        ((TextViewCustomFont) widget).setText(ssb);
                    }
                },
                start,
                end,
                flags
        );

        // With the URL span gone, the anonymous span is the only clickable span on the range, so
        // the URL cannot open without the dialog.
        ssb.removeSpan(urlSpan);
        ssb.setSpan(new RelativeSizeSpan(1.0f), start, end, 0);
    }

    /**
     * Sets the HTML text and makes its links clickable.
     */
    private void setHtmlWithLinks(TextViewCustomFont textView, String html) {
        try {
            Spanned parsedHtml;

            // On Android N and later, the overload with a mode is used; the single-argument form
            // gives the same legacy parsing on older versions.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                parsedHtml = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            } else {
                parsedHtml = Html.fromHtml(html);
            }

            SpannableStringBuilder ssb = new SpannableStringBuilder(parsedHtml);

            // getSpans returns an array copy, so spans can be replaced while iterating.
            URLSpan[] urlSpans = ssb.getSpans(0, parsedHtml.length(), URLSpan.class);

            for (URLSpan span : urlSpans) {
                replaceLinkSpan(ssb, span);
            }

            textView.setText(ssb);
            // LinkMovementMethod makes the view pass taps on to the clickable spans.
            textView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());

        } catch (Exception e) { /* Ignore non-critical exceptions to prevent disruption */ }
    }

    /**
     * Clickable span that draws links bold and without underline.
     */
    private abstract static class BaseLinkSpan extends ClickableSpan {
        /**
         * Unlike the confirmation screen's span, this one leaves the color as super sets it, which
         * is the view's link color.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
        }
    }

    /**
     * The dialog only decides whether to open the URL: a positive click launches an ACTION_VIEW
     * intent for a non-null, non-empty URL, and a negative click does nothing.
     */
    public void showExternalLinkDialog(String url) {
        CustomDialogExitAppFragment externalLinkDialog = new CustomDialogExitAppFragment();
        externalLinkDialog.setListeners(new CustomDialogExitAppFragment.CustomDlgAppExitAppListener() {

            @Override
            public void onDialogPositiveClick(androidx.fragment.app.DialogFragment dialog) {
                if (url != null && !url.isEmpty()) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(url));
                        // If no installed app handles the URL, the ActivityNotFoundException is
                        // dropped and nothing opens.
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) { /* Ignore non-critical exceptions to prevent disruption */ }
                }
            }

            @Override
            public void onDialogNegativeClick(androidx.fragment.app.DialogFragment dialog) {
            }
        });
        // Shown on this activity's fragment manager with an empty tag.
        externalLinkDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * On create
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OverdueNoticeBinding binding = DataBindingUtil.setContentView(this, LayoutIds.overdue_notice);
        // The note text comes from BillMessages.supportNote.
        setHtmlWithLinks(binding.valueText, BillMessages.supportNote);
        // CLEAR_TOP with SINGLE_TOP returns to an existing Home in the task, removing this screen
        // from above it.
        binding.closeButton.setOnClickListener(view -> {
            Intent intent = new Intent(PextExceptionActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
        // Tapping the content area finishes only this activity, unlike the close button, which
        // goes to Home.
        binding.contentLayout.setOnClickListener(view -> finish());
        // The enabled callback swallows back presses, so the screen is left through the close
        // button or the content tap.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // do nothing when back is pressed
            }
        });
    }
}
