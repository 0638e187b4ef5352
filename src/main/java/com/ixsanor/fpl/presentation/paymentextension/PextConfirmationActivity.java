/*
 * Shows the result of an accepted payment extension: the extended amounts and due dates for a
 * single or split extension, the balance it covers, an optional cash-only footer and links to
 * other ways to pay. onCreate binds the layout, then setupViews reads the PEXT_REV_CODE code, the
 * extension and the accept response from the intent extras. setupViews also builds the note text
 * with clickable links and hands the extension to a PaymentExtensionHandler, which also receives
 * the button and link clicks. HTML links are rewritten into custom spans that pass their URL to
 * the presenter and flash black briefly when tapped. Back presses are consumed, and closeScreen
 * returns to Home with a refresh extra.
 */
package com.ixsanor.fpl.presentation.paymentextension;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.billing.binding.PaymentDueBinding;
import app.res.ColorIds;
import app.res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.PaymentExtension;
import com.ixsanor.fpl.network.responsepojos.ResponseAcceptPaymentExtension;
import com.ixsanor.fpl.services.LoginServiceGeneric;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.BillMessages;

import java.util.HashMap;
import java.util.Objects;

/**
 * Payment Extension Confirmation screen
 *
 */
public class PextConfirmationActivity extends BaseActivity implements View.OnClickListener, views.PextConfirmationView {

    /**
     * Set in onCreate before setupViews; every view method writes through it.
     */
    private PaymentDueBinding binding;
    /**
     * Read from the PEXT_DETAILS extra. showSingleView, showSplitView and showBalanceText read it
     * without a null check, so they rely on it being set.
     */
    private PaymentExtension paymentExtension;
    /**
     * Code from the PEXT_REV_CODE extra. It stays null when the extra is absent, which selects the
     * plain balance note.
     */
    private String revCode = null;
    /**
     * Created in setupViews and shared by onClick and the link spans.
     */
    private PaymentExtensionHandler presenter;
    /**
     * Sets up the confirmation views and reads the values to show from the intent extras.
     */
    private void setupViews() {
        // The action button and all three payment options report to onClick.
        binding.actionButton.setOnClickListener(this);
        binding.paymentOptions.debitOption.setOnClickListener(this);
        binding.paymentOptions.otherMethodsOption.setOnClickListener(this);
        binding.paymentOptions.assistanceOption.setOnClickListener(this);
        presenter = new PaymentExtensionHandler(this);
        if(getIntent().getExtras() != null)
            revCode = getIntent().getExtras().getString("PEXT_REV_CODE");
        // Only a code equal to FAILURE1, ignoring case, shows the oldest-balance note from
        // BillMessages together with the payment assistance option. Any other code, or none, shows
        // the fixed note and hides that option.
        if(revCode !=null && revCode.equalsIgnoreCase(BillMessages.PaymentCode.FAILURE1.toString())){
            setHtmlWithLinks(binding.balanceText,BillMessages.oldestBalanceNote);
            binding.paymentOptions.assistanceOption.setVisibility(View.VISIBLE);
        }
        else{
            setHtmlWithLinks(binding.balanceText,"All payments received will be applied to the oldest debit. Need other ways to pay your bill? Visit any of these options below for more details.");
            binding.paymentOptions.assistanceOption.setVisibility(View.GONE);
        }
        if(getIntent().getExtras() != null)
            paymentExtension = getIntent().getExtras().getParcelable("PEXT_DETAILS");
        // The extension has already been read. Without the PaymentExtensionInfo extra, the method
        // returns here, leaving the due date text, the split handling and the footer as the layout
        // defines them.
        if (getIntent().getExtras() == null || getIntent().getExtras().getParcelable("PaymentExtensionInfo") == null)
            return;
        ResponseAcceptPaymentExtension responseAcceptPaymentExtension = getIntent().getExtras().getParcelable("PaymentExtensionInfo");
        if (responseAcceptPaymentExtension == null)
            return;

        // A non-empty SEE_EMAIL_DETAILS extra is formatted into the due date text; an empty or
        // missing one hides that text.
        if (getIntent().getExtras() != null && getIntent().getStringExtra("SEE_EMAIL_DETAILS") != null) {
            if (!Objects.requireNonNull(getIntent().getStringExtra("SEE_EMAIL_DETAILS")).equalsIgnoreCase("")) {
                binding.dueDateText.setText(getString(StringIds.see_email_details, getIntent().getStringExtra("SEE_EMAIL_DETAILS")));
            } else {
                binding.dueDateText.setVisibility(View.GONE);
            }
        } else {
            binding.dueDateText.setVisibility(View.GONE);
        }

        ResponseAcceptPaymentExtension.AcceptPaymentExtension acceptPaymentExtension = responseAcceptPaymentExtension.getAcceptPaymentExtensionData().getAcceptPaymentExtension();
        // Passes the extension to the handler's split-flag handling, which is skipped when no
        // extension was supplied.
        if (paymentExtension != null)
            presenter.handleSplitFlag(paymentExtension);
        // The footer alert shows only for cash-only flag S with suspense reason P or H, all
        // ignoring case. For example, S with H shows it, while S with any other reason, or a null
        // field, hides it.
        if (acceptPaymentExtension.getCashOnlyFlag() != null && acceptPaymentExtension.getCashOnlyFlag().equalsIgnoreCase("S") && acceptPaymentExtension.getSuspenseReasonCode() != null && (acceptPaymentExtension.getSuspenseReasonCode().equalsIgnoreCase("P") || acceptPaymentExtension.getSuspenseReasonCode().equalsIgnoreCase("H"))) {
            binding.footerText.setVisibility(View.VISIBLE);
            binding.footerText.setText(AppUtil.getMobileText(getApplicationContext(), "mobile_pext_ConfirmAlertViewMessage", getResources().getString(StringIds.payment_extension_confirm_alert)));
        } else {
            binding.footerText.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the login service with the LOGINASYNCLOADPEXT load type.
     */
    public void startLoginService() {
        ((FPLApplication) getApplicationContext()).setServiceProgressBarShow(true);
        Intent intent = new Intent(PextConfirmationActivity.this, LoginServiceGeneric.class);
        intent.putExtra("LOGINASYNCLOADTYPE", "LOGINASYNCLOADPEXT");
        startService(intent);
    }

    /**
     * Shows the single payment view.
     */
    @Override
    public void showSingleView() {
        binding.amountText.setText(AppUtil.getMobileText(getApplicationContext(), "pext_extended_amount_single", getResources().getString(StringIds.pext_extended_amount_single)));
        // The second due date row is hidden because a single extension has one amount and one
        // date.
        binding.dueDateRowSecond.getRoot().setVisibility(View.GONE);
        showBalanceText();
        // The amount follows the extension type: the past-due balance or the outstanding balance.
        // Any other type leaves the first row's amount as it was.
        if (BillMessages.PaymentCode.PAST_DUE_BALANCE.toString().equalsIgnoreCase(paymentExtension.getPextType())) {
            binding.dueDateRow.firstText.setText(getResources().getString(StringIds.payment_extension_format,AppUtil.formatAmount(paymentExtension.getPastDueBalance())));
        } else if (BillMessages.PaymentCode.OUTSTANDING_BALANCE.toString().equalsIgnoreCase(paymentExtension.getPextType())) {
            binding.dueDateRow.firstText.setText(getResources().getString(StringIds.payment_extension_format,AppUtil.formatAmount(paymentExtension.getOutstandingBalance())));
        }

        binding.dueDateRow.secondText.setText(AppUtil.formatIsoMillisToDisplay(paymentExtension.getPextExtensionToDate()));
    }

    /**
     * Closes this screen and opens the Home screen with the PEXTCONFIRMATIONREFRESH extra.
     */
    @Override
    public void closeScreen() {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing Home instance in the task and removes the
        // screens above it, including this one, instead of stacking a new Home; the refresh extra
        // goes with the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("PEXTCONFIRMATIONREFRESH", "PEXTCONFIRMATIONREFRESH");
        startActivity(intent);

    }

    /**
     * Opens the given link.
     * @param url
     */
    @Override
    public void openLink(final String url) {
        AppUtil.openLinkWithCid(getApplicationContext(), getResources().getString(StringIds.pext_confirmation_screen), url, false);
    }

    /**
     * Shows the split payment views.
     */
    @Override
    public void showSplitView() {
        binding.amountText.setText(AppUtil.getMobileText(getApplicationContext(), "pext_extended_amount_split", getResources().getString(StringIds.pext_extended_amount_split)));
        // Unlike showSingleView, the amounts come from the two setup amounts rather than a
        // balance, and the second row is made visible for the second amount and date.
        binding.dueDateRowSecond.getRoot().setVisibility(View.VISIBLE);
        showBalanceText();
        binding.dueDateRow.firstText.setText(getResources().getString(StringIds.payment_extension_format, AppUtil.formatAmount(paymentExtension.getPextSetupAmount())));
        binding.dueDateRowSecond.firstText.setText(getResources().getString(StringIds.payment_extension_format, AppUtil.formatAmount(paymentExtension.getPextSetupAmount2())));
        binding.dueDateRow.secondText.setText(AppUtil.formatIsoMillisToDisplay(paymentExtension.getPextExtensionToDate()));
        binding.dueDateRowSecond.secondText.setText(AppUtil.formatIsoMillisToDisplay(paymentExtension.getPextExtensionToDate2O()));
    }

    /**
     * On Click listener for views
     * @param view
     */
    @Override
    public void onClick(final View view) {
        // The action button dismisses through the presenter, and each payment option sends its web
        // endpoint through the presenter rather than opening it directly. Other ids are ignored.
        if (view.getId() == ViewIds.action_button) {
            presenter.dismiss();
        } else if (view.getId() == ViewIds.debit_credit_card_option) {
            presenter.handleUrl(URLUtil.getLink(URLUtil.WebEndPoint.DEBIT_OR_CREDIT_CARD_PAYMENT));
        } else if (view.getId() == ViewIds.other_payment_options) {
            presenter.handleUrl(URLUtil.getLink(URLUtil.WebEndPoint.OTHER_PAYMENT_OPTIONS));
        } else if (view.getId() == ViewIds.payment_assistance_option) {
            presenter.handleUrl(URLUtil.getLink(URLUtil.WebEndPoint.PAYMENT_ASSISTANCE));
        }
    }

    /**
     * On Create setup views install dataBinding, set the contentView, start login service , track the current screen analytics event
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setupViews, which writes through it.
        binding = DataBindingUtil.setContentView(this, LayoutIds.payment_due);
        setupViews();
        // The login service starts only while the cache has not expired.
        if (!AppUtil.isCacheExpired(getApplicationContext())) {
            startLoginService();
        }
        AnswerWrapper.CustomEvent("PEXT_DISPLAY_CONFIRMATION");
        AnalyticsTracker.trackEventOnce("Pext Confirmation View", null);
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("app.complete", "1");
        AnalyticsTracker.trackEventWithSuffix("app.complete", attrs);
        // The enabled callback swallows back presses, so back does not leave this screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // do nothing when back is pressed
            }
        });
    }

    /**
     * Shows the balance amount for the payment extension type.
     */
    private void showBalanceText() {
        // Uses the same type rule as showSingleView, putting the past-due or outstanding balance
        // into the note; other types leave the note unchanged.
        if (BillMessages.PaymentCode.PAST_DUE_BALANCE.toString().equalsIgnoreCase(paymentExtension.getPextType())) {
            binding.noteText.setText(getResources().getString(StringIds.payment_extension_format,AppUtil.formatAmount(paymentExtension.getPastDueBalance())));
        } else if (BillMessages.PaymentCode.OUTSTANDING_BALANCE.toString().equalsIgnoreCase(paymentExtension.getPextType())) {
            binding.noteText.setText(getResources().getString(StringIds.payment_extension_format,AppUtil.formatAmount(paymentExtension.getOutstandingBalance())));
        }
    }
    /**
     * Replaces a URL span with a clickable span that hands the link to the presenter and briefly turns it black.
     */
    private void replaceLinkSpan(SpannableStringBuilder ssb, URLSpan urlSpan) {
        // Start, end and flags are captured before the URL span is removed, so the new span covers
        // exactly the same text with the same flags.
        int start = ssb.getSpanStart(urlSpan);
        int end = ssb.getSpanEnd(urlSpan);
        int flags = ssb.getSpanFlags(urlSpan);

        LinkClickSpan newSpan = new LinkClickSpan(ssb, start, end, urlSpan);
        ssb.setSpan(newSpan, start, end, flags);

        // Removing the URLSpan leaves the new span as the only clickable span on that range, so
        // taps reach the presenter instead of the default URL handling.
        ssb.removeSpan(urlSpan);
        ssb.setSpan(new RelativeSizeSpan(1.0f), start, end, 0);
    }
    /**
     * Keeps the builder and range so it can recolour its own text on tap; urlSpan is kept to read
     * its URL.
     */
    private class LinkClickSpan extends BaseLinkSpan {
        final SpannableStringBuilder ssb;
        final int start;
        final int end;
        final URLSpan urlSpan;

        LinkClickSpan(SpannableStringBuilder ssb, int start, int end, URLSpan urlSpan) {
            this.ssb = ssb;
            this.start = start;
            this.end = end;
            this.urlSpan = urlSpan;
        }

        @Override
        public void onClick(View widget) {
            try {
                // The widget must be a TextViewCustomFont; any other widget, or any failure below,
                // is swallowed by the catch.
                TextViewCustomFont textView = (TextViewCustomFont) widget;

                // Captured before the black span is added, so the later restore uses the text
                // view's default link color.
                ColorStateList originalColors = textView.getLinkTextColors();

                // Change to black while loading
                ssb.setSpan(
                        new ForegroundColorSpan(Color.BLACK),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // Setting the builder again is what makes the new color span appear on screen.
                textView.setText(ssb);

                // Open link
                presenter.handleUrl(urlSpan.getURL());

                // Restore color after a short delay
                final Handler handler = new Handler();
                // The Handler belongs to the thread running onClick. After 300 ms it adds a span
                // in the original default link color over the same range.
                handler.postDelayed(() ->
                        restoreLinkColor(ssb, originalColors, start, end, widget), 300);

            } catch (Exception e) { /* Ignore non-critical exceptions to prevent disruption */ }
        }

        /**
         * Resets the link back to its original color.
         */
        private static void restoreLinkColor(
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
    }
    /**
     * Clickable span that draws links bold, without underline, in the link color.
     */
    abstract class BaseLinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the link color and underline first. The lines below then drop the
            // underline, add fake bold and replace the color with the link_g18 color resource.
            super.updateDrawState(ds);

            ds.setUnderlineText(false);     // remove underline entirely
            ds.setFakeBoldText(true);      // Make Bold
            ds.setColor(ContextCompat.getColor(PextConfirmationActivity.this, ColorIds.link_g18));
        }
    }

    /**
     * Sets the HTML text and makes its links clickable.
     */
    private void setHtmlWithLinks(TextViewCustomFont textView, String html) {
        try {
            Spanned parsedHtml;

            // fromHtml(String) is deprecated from Android N; both branches parse in legacy mode.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                parsedHtml = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            } else {
                parsedHtml = Html.fromHtml(html);
            }

            SpannableStringBuilder ssb = new SpannableStringBuilder(parsedHtml);

            // The span array is a copy, so replacing spans inside the loop does not disturb the
            // iteration.
            URLSpan[] urlSpans = ssb.getSpans(0, parsedHtml.length(), URLSpan.class);

            for (URLSpan span : urlSpans) {
                replaceLinkSpan(ssb, span);
            }

            // The view gets the rewritten builder, and the link spans later reset this same
            // builder to show their color changes.
            textView.setText(ssb);
            // LinkMovementMethod is needed for taps on the clickable spans to reach their onClick.
            textView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());

        } catch (Exception e) { /* Ignore non-critical exceptions to prevent disruption */ }
    }
}
