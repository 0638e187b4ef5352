/*
 * Click span that opens the wrapped link's URL inside the app through AppUtil.openLinkWithCid and
 * swallows any exception.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import android.text.style.URLSpan;
import android.view.View;

import com.ixsanor.fpl.utilities.AppUtil;

class UrlClickSpan extends PaymentUpdateBankConfirm.BaseLinkSpan {
    final URLSpan linkSpan;
    final PaymentUpdateBankConfirm confirmActivity;

    UrlClickSpan(PaymentUpdateBankConfirm activity, URLSpan span) {
        // The qualified super call binds the inner superclass to its enclosing activity.
        activity.super();
        confirmActivity = activity;
        linkSpan = span;
    }

    @Override
    public void onClick(View v) {
        try {
            AppUtil.openLinkWithCid(confirmActivity, "Acme", linkSpan.getURL(), true);
        } catch (Exception exp) {
        }
    }
}
