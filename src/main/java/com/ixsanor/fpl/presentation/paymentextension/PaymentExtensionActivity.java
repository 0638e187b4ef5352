/*
 * Shows a payment extension offer received through the launching intent and lets the user accept
 * it, cancel it, or follow payment links. onCreate reads the offer info, account details and a rev
 * code from the extras, then initPaymentExtension wires the click listeners and builds a
 * PaymentExtensionInteractor from the offer and account. Depending on the offer's flag, it then
 * asks the interactor to proceed, asks it to show a denial, or opens an exception screen. The
 * interactor is given this activity, whose PaymentExtensionView methods render the single or split
 * layout, the denial panel, loading, errors and the confirmation hand-off. Links in HTML text are
 * rebuilt as UrlLinkSpan so that taps reach the interactor rather than opening directly.
 */
package com.ixsanor.fpl.presentation.paymentextension;

import app.billing.binding.PextBillBinding;
import app.res.ColorIds;
import app.res.LayoutIds;
import res.StringIds;
import res.ViewIds;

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

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.PaymentExtension;
import com.ixsanor.fpl.network.responsepojos.ResponseAcceptPaymentExtension;
import com.ixsanor.fpl.network.responsepojos.ResponsePaymentExtensionInfo;
import com.ixsanor.fpl.services.CCINService;
import com.ixsanor.fpl.services.LoginServiceGeneric;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.BillMessages;
import com.ixsanor.fpl.utilities.DenialReasons;

import views.PaymentExtensionView;

import java.util.HashMap;

public class PaymentExtensionActivity extends BaseActivity implements View.OnClickListener, PaymentExtensionView {

    PextBillBinding binding;
    /**
     * Parcelable from the intent extras; initPaymentExtension and onCreate both walk it down to
     * the offer.
     */
    private ResponsePaymentExtensionInfo paymentExtensionInfo;
    /**
     * Set in initPaymentExtension and read by the view callbacks and openConfirmation, so those
     * rely on initialisation having found an offer.
     */
    private PaymentExtension paymentExtension;
    /**
     * Stays null until initPaymentExtension finds an offer; onClick and UrlLinkSpan call it
     * without checking.
     */
    private PaymentExtensionInteractor presenter;
    private AccountDetails accountDetails;
    /**
     * Comes from the PEXT_REV_CODE extra rather than the offer; showDenial compares it with
     * FAILURE1, and it is forwarded to the confirmation screen.
     */
    private String revCode = null;
    /**
     * Copied from the offer in onCreate and passed on to the confirmation screen; stays empty when
     * there is no offer.
     */
    private String emailAddress="";

    // Lets the link spans reach the presenter.
    static PaymentExtensionInteractor getPresenter(PaymentExtensionActivity activity) {
        // Package-private and static because UrlLinkSpan sits in its own file and cannot read the
        // private field; it returns null before initPaymentExtension has built the presenter.
        return activity.presenter;
    }

    private void cancelPaymentExtension() {
        // Hands CCINService a record of the rejected offer, made of fixed contact, requester and
        // comment values plus the account number.
        Intent ccinIntent = new Intent(PaymentExtensionActivity.this, CCINService.class);
        ccinIntent.putExtra("CCINCONTACT_YPE", "MEXX");
        ccinIntent.putExtra("CCINREQUESTEDBY", "WEB CUSTOMER");
        ccinIntent.putExtra("CCINCOMMENT", "PEXT OFFER REJECTED - WEB PEXT");
        ccinIntent.putExtra("CCINACCOUNTNUM", accountDetails.getAccountNumber());
        ccinIntent.putExtra("CCIN_TYPE", "CCIN_TYPE_PEXT");
        CCINService.startWork(PaymentExtensionActivity.this, ccinIntent);
        AnswerWrapper.CustomEvent("PEXT_CANCEL_TAPPED");
        AnalyticsTracker.trackEventWithSuffix("app.cancel", null);
        // A pending last payment with a known amount sends the user home with an account reload,
        // because the home data would otherwise be out of date; in every other case this screen
        // simply closes.
        if(accountDetails!=null && accountDetails.isLastPaymentPending() && accountDetails.getLastPaymentAmt()!=null){
            restartHomeWithRefresh();
        }else{
            finish();
        }

    }

    private static void closeDialog(DialogFragment dialog) {

    }

    /**
     * The comparison ignores case and uses the offer's type: past-due type shows the past-due
     * balance, outstanding type shows the outstanding balance. Any other type leaves labelText7 as
     * initPaymentExtension preset it, which is the past-due balance.
     */
    private void updateBalanceLabel() {
        if (BillMessages.PaymentCode.PAST_DUE_BALANCE.toString().equalsIgnoreCase(paymentExtension.getPextType())) {
            binding.labelText7.setText(
                    getResources().getString(StringIds.due_amount, AppUtil
                            .formatAmount(paymentExtension.getPastDueBalance())));
        } else if (BillMessages.PaymentCode.OUTSTANDING_BALANCE.toString()
                .equalsIgnoreCase(paymentExtension.getPextType())) {
            binding.labelText7.setText(
                    getResources().getString(StringIds.due_amount, AppUtil
                            .formatAmount(paymentExtension.getOutstandingBalance())));
        }
    }

    /**
     * Non-static inner class, so every instance needs an enclosing activity; it also reads that
     * activity for the colour resource.
     */
    abstract class ThemedClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call applies the default link colour and underline; the lines after it
            // override these with bold, no underline and blue_pure.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
            ds.setColor(ContextCompat.getColor(PaymentExtensionActivity.this,
                    ColorIds.blue_pure));
        }
    }

    /**
     * Swaps one URLSpan for a UrlLinkSpan covering the same range with the same flags.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new UrlLinkSpan(this, strBuilder, start, end, span);
        strBuilder.setSpan(clickable, start, end, flags);
        // Removing the URLSpan leaves the new span as the only clickable span on the range, so a
        // tap goes to the interactor and does not open the URL directly.
        strBuilder.removeSpan(span);
        strBuilder.setSpan(new RelativeSizeSpan(1.0f), start, end, 0);
    }

    /**
     * Any failure while parsing or setting the text is swallowed, and the view keeps whatever text
     * it had before.
     */
    private void setHtmlText(TextViewCustomFont txtView, final String text) {
        try {
            CharSequence sequence;
            // API 24 and later use FROM_HTML_MODE_LEGACY; older devices use the one-argument form,
            // which is the only one they have.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sequence = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
            } else {
                sequence = Html.fromHtml(text);
            }
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
            // getSpans returns an array, so the loop can add and remove spans on the builder while
            // it iterates.
            URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
            for (URLSpan span : urls) {
                makeLinkClickable(strBuilder, span);
            }

            txtView.setText(strBuilder);
            // LinkMovementMethod is what delivers touches to the ClickableSpans; without it the
            // links would not respond.
            txtView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception ignored) {
        }
    }

    private void initPaymentExtension() {
        try {
        // A null anywhere along this chain throws a NullPointerException, which the catch at the
        // end of the method logs, leaving the screen only partly set up.
        paymentExtension = paymentExtensionInfo.getPaymentExtensionInfoData().getPaymentExtension();
        if (paymentExtension != null) {
                binding.amountText.setOnClickListener(this);
                binding.payButton.setOnClickListener(this);
                binding.balanceRow.setOnClickListener(this);
                binding.denialInclude.paymentOptions.debitOption.setOnClickListener(this);
                binding.denialInclude.paymentOptions.otherMethodsOption.setOnClickListener(this);
                binding.denialInclude.paymentOptions.assistanceOption.setOnClickListener(this);
                binding.denialInclude.button.setOnClickListener(this);
            presenter = new PaymentExtensionInteractor(this, paymentExtension, accountDetails);
            // API 24 and later get the list version of the note; older versions get the plain
            // note.
            if (Build.VERSION.SDK_INT > 23) {
                setHtmlText(binding.labelText5, BillMessages.extensionNoteList);
            } else {
                setHtmlText(binding.labelText5, BillMessages.extensionNote);
            }

            // Preset to the past-due balance; updateBalanceLabel may later replace it with the
            // outstanding balance for that offer type.
            binding.labelText7.setText(
                    getResources().getString(StringIds.due_amount, AppUtil.formatAmount(paymentExtension.getPastDueBalance())));

            // The flag chooses the path. SUCCESS fills in the optional messages and then proceeds.
            // FAILURE1 or FAILURE2 shows a denial. Any other value closes the screen and opens the
            // exception screen.
            if (BillMessages.PaymentCode.SUCCESS.toString().equalsIgnoreCase(paymentExtension.getPextFlag())) {
                if (paymentExtension.getPextReasonForExtensionSetup() != null && "EMER"
                            .equalsIgnoreCase(paymentExtension.getPextReasonForExtensionSetup())) {
                        // The text is looked up by the mobile_pext_emergencyMessage key, with the
                        // string resource as the default, and is shown only when the setup reason
                        // is EMER, compared without regard to case.
                        String pexEmergencyMessages = AppUtil.getMobileText(
                                getApplicationContext(), "mobile_pext_emergencyMessage",
                                getResources().getString(StringIds.pext_emergency_message));
                        binding.labelText1.setVisibility(View.VISIBLE);
                        binding.labelText1.setText(pexEmergencyMessages);
                    }
                    // When the last payment is pending with a known amount, labelText2 shows the
                    // pending-payment text with that amount put into its format placeholder; both
                    // inner branches produce the same text whatever the past-due amount is.
                    if(accountDetails.isLastPaymentPending() && accountDetails.getLastPaymentAmt()!=null){
                        if(accountDetails.getPastDueAmt() >0 ) {
                            binding.labelText2.setVisibility(View.VISIBLE);
                            String pendingMessage = AppUtil.getMobileText(getApplicationContext(),
                                    "mobile_pext_pendingPayment_Android",
                                    getResources().getString(StringIds.pext_pending_payment));
                            binding.labelText2.setText(String.format(pendingMessage, accountDetails.getLastPaymentAmt()));
                        }
                        else {
                            binding.labelText2.setVisibility(View.VISIBLE);
                            String pendingMessage = AppUtil.getMobileText(getApplicationContext(),
                                    "mobile_pext_pendingPayment_Android",
                                    getResources().getString(StringIds.pext_pending_payment));
                            binding.labelText2.setText(String.format(pendingMessage, accountDetails.getLastPaymentAmt()));
                        }
                    }


                presenter.proceedWithPayment();

            } else if (BillMessages.PaymentCode.FAILURE1.toString()
                    .equalsIgnoreCase(paymentExtension.getPextFlag())
                    || BillMessages.PaymentCode.FAILURE2.toString()
                    .equalsIgnoreCase(paymentExtension.getPextFlag())) {
                presenter.showDenialReason();

            } else {
                // finish does not stop this method, so the exception screen is still started from
                // the finishing activity.
                finish();
                showExceptionScreen();
            }
        } else {
            finish();
            showExceptionScreen();
        }
        } catch (NullPointerException ex){
            AppLog.logVerboseWithTag(PaymentExtensionActivity.class.getName(),"Exception",
                    ex.getMessage());

        }
    }

    @Override
    public void showExceptionScreen() {
        // Opens the exception screen on top; this method does not finish the activity itself.
        startActivity(new Intent(PaymentExtensionActivity.this, PextExceptionActivity.class));
    }

    // Reloads the account data and returns to the home screen.
    public void restartHomeWithRefresh(){
        ((FPLApplication) PaymentExtensionActivity.this.getApplicationContext())
                .setServiceProgressBarShow(true);
        // Marks the application to show the service progress bar and starts LoginServiceGeneric
        // with the PEXT load type to reload the account.
        Intent intent = new Intent(PaymentExtensionActivity.this, LoginServiceGeneric.class);
        intent.putExtra("LOGINASYNCLOADTYPE", "LOGINASYNCLOADPEXT");
        PaymentExtensionActivity.this.startService(intent);
        Intent startIntent = new Intent(PaymentExtensionActivity.this, HomeActivity.class);
        // When HomeActivity is already in the task, CLEAR_TOP together with SINGLE_TOP reuses that
        // instance and closes the activities above it, this one included. The
        // PEXTCONFIRMATIONREFRESH extra is the refresh signal for the home screen.
        startIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startIntent.putExtra("PEXTCONFIRMATIONREFRESH", "PEXTCONFIRMATIONREFRESH");
        PaymentExtensionActivity.this.startActivity(startIntent);
    }
    @Override
    public String getDenialReasonText(String denialReasonCode) {
        // A code found in DENIAL_REASONS_LIST is looked up as mobile text, with its list entry as
        // the default. Any other code, for example an unknown key, gets the list entry for
        // denialReasonCode_7105.
        String reasonDefaultText = DenialReasons.DENIAL_REASONS_LIST.containsKey(denialReasonCode) ?
                DenialReasons.DENIAL_REASONS_LIST.get(denialReasonCode) :
                DenialReasons.DENIAL_REASONS_LIST.get("denialReasonCode_7105");

        String denialReason = "";
        if(DenialReasons.DENIAL_REASONS_LIST.containsKey(denialReasonCode)) {
            denialReason = AppUtil.getMobileText(getApplicationContext(),
                    denialReasonCode, reasonDefaultText);
        } else {
            denialReason = DenialReasons.DENIAL_REASONS_LIST.get("denialReasonCode_7105");
        }

        return denialReason;
    }

    @Override
    public void showDenial(String denialReason, boolean showFrequentlyAskedQuestions, int denialReasonCode) {
        // Hides the offer content and its pay and amount controls so that only the denial panel is
        // left visible.
        binding.mainScroll.setVisibility(View.GONE);
        binding.payButton.setVisibility(View.GONE);
        binding.amountText.setVisibility(View.GONE);
        binding.denialInclude.getRoot().setVisibility(View.VISIBLE);
        setHtmlText(binding.denialInclude.firstText, denialReason);

        // The history link's href is an in-page anchor; setHtmlText turns it into a UrlLinkSpan,
        // so a tap passes that anchor string to the interactor's handleUrl.
        if(showFrequentlyAskedQuestions) {
            binding.denialInclude.secondText.setVisibility(View.VISIBLE);
            String extensionHistoryDesc = "View your <a href='#billingPaymentHistExtntab'>Payment " +
                    "Extension History</a> for more details.";
            setHtmlText(binding.denialInclude.secondText, extensionHistoryDesc);
        }

        // The rev code equal to FAILURE1 (compared without regard to case) shows the assistance
        // option and the otherPaymentOptions note; every other rev code hides assistance and shows
        // a plain sentence.
        if(revCode.equalsIgnoreCase(BillMessages.PaymentCode.FAILURE1.toString())) {
            binding.denialInclude.paymentOptions.assistanceOption.setVisibility(View.VISIBLE);
            setHtmlText(binding.denialInclude.thirdText, BillMessages.otherPaymentOptions);
        } else {
            binding.denialInclude.paymentOptions.assistanceOption.setVisibility(View.GONE);
            String otherPaymentOptionText = "Need other ways to pay your bill? Visit any of these " +
                    "options below for more details.";
            setHtmlText(binding.denialInclude.thirdText, otherPaymentOptionText);
        }

        AnswerWrapper.CustomEvent("PEXT_DISPLAY_DENIAL");
        AnalyticsTracker.trackEventOnce("Pext Denial View", null);

        // The numeric denial code is sent as a string under app.pextdeny.reason.
        HashMap<String, String> value = new HashMap<>();
        value.put("app.pextdeny.reason", String.valueOf(denialReasonCode));
        AnalyticsTracker.trackEventWithSuffix("app.pextdeny", value);
    }

    @Override
    public void showNetworkError() {
        CustomDialogFragment customDialogFrag = new CustomDialogFragment();
        customDialogFrag.setTitle(AppUtil.getLoginErrorTitle(getApplicationContext()));
        customDialogFrag.setButtonText(getResources().getString(StringIds.ok_text));
        customDialogFrag.setCustomDialogFragmentListener(dialog -> closeDialog(dialog));
        customDialogFrag.setBody(
                AppUtil.getMobileText(getApplicationContext(),
                        "Login_error_noNetworkError",
                        getResources().getString(StringIds.LOGIN_NETWORK_ERROR)));
        // The dialog is added only while the activity is alive; commitAllowingStateLoss avoids an
        // exception if the state has already been saved.
        if (!isFinishing() && !isDestroyed()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(customDialogFrag, "alert")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showSingleView() {
        // The single view uses only the first due-date row, so the second row is hidden.
        binding.dueDateRowTwo.getRoot().setVisibility(View.GONE);
        binding.labelText8
                .setText(AppUtil.getMobileText(getApplicationContext(), "pext_extended_amount_single",
                        getResources().getString(StringIds.extended_amount_single)));
        updateBalanceLabel();

        // The first row's amount follows the same type rule as updateBalanceLabel; for any other
        // type the row's amount text is left unchanged.
        if (BillMessages.PaymentCode.PAST_DUE_BALANCE.toString()
                .equalsIgnoreCase(paymentExtension.getPextType())) {
            binding.dueDateRowOne.firstText.setText(
                    getResources().getString(StringIds.due_amount, AppUtil
                            .formatAmount(paymentExtension.getPastDueBalance())));
        } else if (BillMessages.PaymentCode.OUTSTANDING_BALANCE.toString()
                .equalsIgnoreCase(paymentExtension.getPextType())) {
            binding.dueDateRowOne.firstText.setText(
                    getResources().getString(StringIds.due_amount, AppUtil
                            .formatAmount(paymentExtension.getOutstandingBalance())));
        }

        // The date is the offer's extension end date, converted from ISO millis by
        // formatIsoMillisToDisplay.
        binding.dueDateRowOne.secondText.setText(AppUtil
                .formatIsoMillisToDisplay(paymentExtension.getPextExtensionToDate()));

        AnswerWrapper.CustomEvent("PEXT_DISPLAY_SINGLE");
        AnalyticsTracker.trackEventOnce("Pext Single View", null);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void openLink(String urlLink) {
        String fbCID = getResources().getString(StringIds.fb_cid);
        // The last argument is true only when the URL matches the payment-history endpoint for
        // this feature, compared without regard to case.
        AppUtil.openLinkWithCid(this, fbCID, urlLink, urlLink.equalsIgnoreCase(URLUtil
                .getLink(URLUtil.WebEndPoint.BILLING_PAYMENT_HISTORY_PEXT)));
    }

    @Override
    public void showSplitView() {
        // Unlike the single view, both rows are shown: row one takes the first setup amount and
        // end date, and row two takes the second setup amount and the second end date.
        updateBalanceLabel();
        binding.labelText8
                .setText(AppUtil.getMobileText(getApplicationContext(), "pext_extended_amount_split",
                        getResources().getString(StringIds.extended_amount_split)));

        binding.dueDateRowOne.firstText.setText(
                getResources().getString(StringIds.due_amount, AppUtil
                        .formatAmount(paymentExtension.getPextSetupAmount())));

        binding.dueDateRowTwo.firstText.setText(
                getResources().getString(StringIds.due_amount, AppUtil
                        .formatAmount(paymentExtension.getPextSetupAmount2())));


        binding.dueDateRowOne.secondText.setText(AppUtil
                .formatIsoMillisToDisplay(paymentExtension.getPextExtensionToDate()));
        binding.dueDateRowTwo.secondText.setText(AppUtil
                .formatIsoMillisToDisplay(paymentExtension.getPextExtensionToDate2O()));

        AnswerWrapper.CustomEvent("PEXT_DISPLAY_SPLIT");
        AnalyticsTracker.trackEventOnce("Pext Split View", null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.accept_button) {
            // When the device is offline, nothing is submitted and the interactor is only told to
            // hide progress.
            if (isOnline(this)) {
                presenter.submitPayment();
                AnswerWrapper.CustomEvent("PEXT_SUBMIT_TAPPED");
            } else {
                presenter.hideProgress();
            }
        } else if (view.getId() == ViewIds.debit_credit_card_option) {
            String debitCredit = URLUtil.getLink(URLUtil.WebEndPoint.DEBIT_OR_CREDIT_CARD_PAYMENT);
            presenter.handleUrl(debitCredit);
        } else if (view.getId() == ViewIds.other_payment_options) {
            String otherPaymntOptions = URLUtil.getLink(URLUtil.WebEndPoint.OTHER_PAYMENT_OPTIONS);
            presenter.handleUrl(otherPaymntOptions);
        } else if (view.getId() == ViewIds.payment_assistance_option) {
            String paymentAssist = URLUtil.getLink(URLUtil.WebEndPoint.PAYMENT_ASSISTANCE);
            presenter.handleUrl(paymentAssist);
        } else if (view.getId() == ViewIds.cancel_button) {
            cancelPaymentExtension();
        } else if (view.getId() == ViewIds.denial_cancel_button) {
            cancelPaymentExtension();
        } else if (view.getId() == ViewIds.close_button) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_payment_extension);
        // Without extras nothing is initialised, so the bare layout stays on screen and presenter
        // stays null.
        if (getIntent().getExtras() != null) {
            paymentExtensionInfo = getIntent().getExtras()
                    .getParcelable("PaymentExtensionInfo");
            accountDetails = getIntent().getExtras()
                    .getParcelable("ACCOUNT_DETAILS");
            revCode = getIntent().getExtras().getString("PEXT_REV_CODE");
                // Reads the email before initialisation so that openConfirmation can forward it.
                PaymentExtension offer = paymentExtensionInfo.getPaymentExtensionInfoData().getPaymentExtension();
                if (offer != null) {
                    emailAddress = offer.getEmailAddress();
                }
            initPaymentExtension();
        }

        // A callback that is enabled but does nothing consumes every back press, so the user
        // leaves only through cancel, close or navigation.
        getOnBackPressedDispatcher().addCallback(
                this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // Disabled back btn pressed
                    }
                }
        );

    }

    @Override
    public void openConfirmation(ResponseAcceptPaymentExtension paymentExtensionInfo) {
        Intent intent = new Intent(this, PextConfirmationActivity.class);
        // Reuses the PaymentExtensionInfo key, but here it carries the accept response, together
        // with the offer, account, rev code and email; this activity is not finished.
        intent.putExtra("PaymentExtensionInfo", paymentExtensionInfo);
        intent.putExtra("PEXT_DETAILS", paymentExtension);
        intent.putExtra("ACCOUNT_DETAILS", accountDetails);
        intent.putExtra("PEXT_REV_CODE", revCode);
        intent.putExtra("SEE_EMAIL_DETAILS",emailAddress);
        startActivity(intent);
    }

    @Override
    public void showGeneralError() {
        // Opens the general error screen on top, without finishing this one.
        startActivity(
                new Intent(PaymentExtensionActivity.this, PextGeneralExceptionActivity.class));
    }

}
