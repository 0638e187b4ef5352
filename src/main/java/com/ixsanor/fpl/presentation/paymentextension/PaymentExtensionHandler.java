/*
 * Turns payment-extension events into calls on a PextConfirmationView: the split flag picks the
 * single or the split view, and dismissal or certain links close the screen. Each method does
 * nothing when the view given to the constructor is null.
 */
package com.ixsanor.fpl.presentation.paymentextension;

import views.PextConfirmationView;

import com.ixsanor.fpl.network.responsepojos.PaymentExtension;
import com.ixsanor.fpl.utilities.BillMessages;

public class PaymentExtensionHandler {

    private final PextConfirmationView callback;

    PaymentExtensionHandler(PextConfirmationView callback) {
        this.callback = callback;
    }

    void handleSplitFlag(PaymentExtension model) {
        if (callback != null) {
            // The flag is matched against the DONT_SPLIT_PAYMENT code, ignoring case; any other
            // value, null included, shows the split view.
            if (BillMessages.PaymentCode.DONT_SPLIT_PAYMENT.toString().equalsIgnoreCase(model.getPextFlagSplit())) {
                callback.showSingleView();
            } else {
                callback.showSplitView();
            }
        }
    }

    void dismiss() {
        if (callback != null) {
            callback.closeScreen();
        }
    }

    void handleUrl(String url) {
        if (callback != null) {
            // A URL containing "http" always opens as a link; the account-summary anchor closes
            // the screen only when "http" is absent, and any other URL does nothing.
            if (url.contains("http")) {
                callback.openLink(url);
            } else if (url.contains("#accountSummary")) {
                callback.closeScreen();
            }
        }
    }
}
