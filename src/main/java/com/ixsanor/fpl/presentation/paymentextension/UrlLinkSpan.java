/*
 * Clickable span that replaces each URLSpan in PaymentExtensionActivity's HTML text. On a tap it
 * turns the link black, passes the link's URL to the activity's interactor, and restores the
 * earlier link colour 300 ms later.
 */
package com.ixsanor.fpl.presentation.paymentextension;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.ixsanor.fpl.customviews.TextViewCustomFont;

class UrlLinkSpan extends PaymentExtensionActivity.ThemedClickableSpan {
    final SpannableStringBuilder builder;
    final URLSpan span;
    final int start;
    final int end;
    final PaymentExtensionActivity activity;

    UrlLinkSpan(PaymentExtensionActivity activity, SpannableStringBuilder strBuilder, int start, int end,
            URLSpan span) {
        // The qualified super call supplies the enclosing activity that the inner
        // ThemedClickableSpan class requires.
        activity.super();
        this.activity = activity;
        this.builder = strBuilder;
        this.start = start;
        this.end = end;
        this.span = span;
    }

    @Override
    public void onClick(View widget) {
        try {
            // A widget that is not a TextViewCustomFont throws here, and the catch swallows the
            // error, so the tap does nothing.
            ColorStateList prevState = ((TextViewCustomFont) widget).getLinkTextColors();
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE; the text is set again so the new colour shows.
            builder.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, 33);
            ((TextViewCustomFont) widget).setText(builder);
            PaymentExtensionActivity.getPresenter(activity).handleUrl(span.getURL());
            Handler handler = new Handler();
            // The restore adds another colour span over the black one, using the default colour of
            // the saved ColorStateList.
            handler.postDelayed(() -> restoreLinkColor(builder, prevState, start, end, widget), 300);
        } catch(Exception ex) {
            // NO BODY STATEMENT
        }
    }

    private static void restoreLinkColor(
            SpannableStringBuilder builder,
            ColorStateList prevState,
            int start,
            int end,
            View widget) {
        builder.setSpan(new ForegroundColorSpan(prevState.getDefaultColor()), start, end, 33);
        ((TextViewCustomFont) widget).setText(builder);
    }
}
