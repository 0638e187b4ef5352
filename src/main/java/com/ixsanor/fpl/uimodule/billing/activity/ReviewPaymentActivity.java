/*
 * Shows a summary of a bill payment chosen on an earlier screen, lets the user go back to change
 * it, and submits it to a payment service. Launch extras, or the result returned from
 * PaymentActivity, fill the fields; setupClickListeners wires the buttons and calls
 * populateReviewDetails to render them. submitPayment builds a request whose body, endpoint,
 * method and headers depend on the user type and on whether a future payment already exists. A
 * confirmation response either opens PaymentConfirmationActivity directly or, for a budget-bill
 * amount on the "FPL" user type, first runs submitBudgetBillEnrollment, whose listeners share
 * progressDialog and paymentConfirmation with it. Error responses go to BillingExceptionActivity
 * or to an in-place alert dialog.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import app.peltano.PeltaNoRequester;
import app.res.ColorIds;
import app.res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.customviews.SwitchButton;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.RequestBBEnrollment;
import com.ixsanor.fpl.network.responsepojos.RequestBBEnrollmentGulf;
import com.ixsanor.fpl.network.responsepojos.RequestPayment;
import com.ixsanor.fpl.network.responsepojos.RequestPaymentGulf;
import com.ixsanor.fpl.network.responsepojos.ResponseBBEnrollment;
import com.ixsanor.fpl.network.responsepojos.ResponsePaymentConfirmation;
import com.ixsanor.fpl.network.responsepojos.ResponsePaymentOptions;
import com.ixsanor.fpl.services.LoginService;
import com.ixsanor.fpl.uimodule.loginfingerprint.AESHelper;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AutoEnrollStore;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * Screen state lives in the fields below. It is loaded from intent extras in onCreate and reloaded
 * in onActivityResult, and rendering reads these fields. The email-bill switch is the exception:
 * its state is copied into emailBillEnrolled.
 */
public class ReviewPaymentActivity
        extends BaseActivity {
    /**
     * With no launch extras this and paymentOptions stay null, so the first render throws;
     * setupClickListeners catches and logs that failure.
     */
    private AccountDetails accountDetails;
    private ResponsePaymentOptions paymentOptions;
    private String backScreen;
    /**
     * Starts empty and is replaced by the extra, which is null if the extra is absent. It is shown
     * as is for "FPL" and masked for "GULF".
     */
    private String selectedBankAccount = "";
    private double selectedAmount;
    /**
     * Holds a display-formatted date string. It is shown unchanged and is converted with
     * AppUtil.formatDateToUtcIso or formatDateToIsoDay only when it is compared or sent.
     */
    private String selectedPaymentDate;
    private SwitchButton emailBillSwitch;
    private boolean emailBillEnrolled = false;
    /**
     * When true, the date shown and sent is the service's mfDate instead of selectedPaymentDate.
     */
    private boolean payToday = false;
    /**
     * True when the previous screen changed the bank account. It triggers the expanding
     * acknowledgement banner and is passed back to PaymentActivity when that screen is reopened.
     */
    private boolean bankUpdated = false;
    /**
     * Set only by submitBudgetBillEnrollment and dismissed by enrollmentListener or the enrollment
     * error listener. The payment request uses its own local dialog instead.
     */
    private CustomProgressDialog progressDialog = null;
    /**
     * Holds the payment response while budget-bill enrollment runs, so whichever enrollment
     * callback fires can still open the confirmation screen with it.
     */
    private ResponsePaymentConfirmation paymentConfirmation = null;
    /**
     * Read only in onCloseClicked. onActivityResult does not refresh it, so it keeps its launch
     * value.
     */
    private boolean billingOptionRefreshEditBank = false;
    /**
     * True when the budget-bill offer was shown earlier. Together with the chosen amount, it
     * decides which budget analytics event, if any, fires after a confirmed payment.
     */
    private boolean bbShown = false;

    /**
     * Ignores isChecked and re-reads the switch, then writes that same state back. It mirrors the
     * state into emailBillEnrolled, which submitPayment sends and openPaymentConfirmation
     * forwards.
     */
    private void onEmailBillCheckedChanged(CompoundButton btn, boolean isChecked) {
        if (emailBillSwitch.isChecked()) {
            emailBillSwitch.setChecked(true);
            emailBillEnrolled = true;
        } else {
            emailBillSwitch.setChecked(false);
            emailBillEnrolled = false;
        }
    }

    /**
     * Records the budget-bill enrollment event. The payment callback calls it for "GULF", and
     * enrollmentListener calls it once a separate enrollment is confirmed.
     */
    private void logBudgetEnrollment() {
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("app.peltano.type", "Budget Billing : Enrollment from POL");
        AnalyticsTracker.trackEventWithSuffix("app.peltano", options);
    }

    /**
     * Fired after a confirmed payment when the budget offer was shown but the paid amount is not
     * the budget-bill amount.
     */
    private void logBudgetDecline() {
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("app.peltano.type", "Budget Billing : Decline from POL");
        AnalyticsTracker.trackEventWithSuffix("app.peltano", options);
    }

    /**
     * Opens the error screen with a message, and the showFplSiteButton flag is sent under two
     * extras. Every caller passes an empty navUrl except the one that also shows the site button.
     */
    private void showBillingException(String exceptionMessage, boolean showFplSiteButton, String navUrl) {
        Intent intent1 = new Intent((Context) this, BillingExceptionActivity.class);
        intent1.putExtra("PAY_BILL_EXCEPTION_MESSAGE", exceptionMessage);
        intent1.putExtra("PAY_BILL_EXCEPTION_SHOW_FPL_BTN", showFplSiteButton);
        intent1.putExtra("PAY_BILL_EXCEPTION_NAVIGATION_URL", navUrl);
        intent1.putExtra("PAY_BILL_EXCEPTION_REVIEW_PAYMENT", showFplSiteButton);
        startActivity(intent1);
    }

    /**
     * Opens the same screen without the navigation-URL and review-payment extras. Only the
     * invalid-routing-number code uses it.
     */
    private void showBillingExceptionNoNav(String exceptionMessage, boolean showFplSiteButton) {
        Intent intent1 = new Intent((Context) this, BillingExceptionActivity.class);
        intent1.putExtra("PAY_BILL_EXCEPTION_MESSAGE", exceptionMessage);
        intent1.putExtra("PAY_BILL_EXCEPTION_SHOW_FPL_BTN", showFplSiteButton);
        startActivity(intent1);
    }

    /**
     * Hands every selection plus the service response to the confirmation screen.
     * budgetEnrollmentMessage is null unless budget enrollment was confirmed. finish() removes
     * this screen, so going back from the confirmation does not return to a review that was
     * already submitted.
     */
    private void openPaymentConfirmation(ResponsePaymentConfirmation responsePaymentConfirmation, String budgetEnrollmentMessage) {
        Intent intent = new Intent((Context) this, PaymentConfirmationActivity.class);
        intent.putExtra("ACCOUNT_DETAILS", this.accountDetails);
        intent.putExtra("PAYMENT_OPTIONS_DATA", this.paymentOptions);
        intent.putExtra("PAYMENT_CONFIRMATION_DATA", responsePaymentConfirmation);
        intent.putExtra("BACK_SCREEN", "REVIEW_PAYMENT");
        intent.putExtra("SELECTED_BANK_ACCOUNT", this.selectedBankAccount);
        intent.putExtra("SELECTED_AMOUNT", this.selectedAmount);
        intent.putExtra("SELECTED_PAYMENT_DATE", this.selectedPaymentDate);
        intent.putExtra("EMAIL_BILL_ENROLLED", this.emailBillEnrolled);
        intent.putExtra("BUDGET_BILL_CONF_MSG", budgetEnrollmentMessage);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Starts PaymentActivity for a result under request code 3, which onActivityResult matches on.
     * The change-bank button uses it.
     */
    private void openSelectPaymentForResult() {
        Intent intent = new Intent((Context) this, PaymentActivity.class);
        intent.putExtra("CALLING_SCREEN", "SELECT_PAYMENT_SCREEN");
        intent.putExtra("ACCOUNT_DETAILS", this.accountDetails);
        intent.putExtra("PAYMENT_OPTIONS_DATA", this.paymentOptions);
        intent.putExtra("BACK_SCREEN", "REVIEW_PAYMENT");
        intent.putExtra("RETURN_RESULT", true);
        intent.putExtra("BANK_UPDATED", this.bankUpdated);
        this.startActivityForResult(intent, 3);
    }

    /**
     * Builds the same intent and request code as openSelectPaymentForResult. The edit payment,
     * amount and date buttons use it.
     */
    private void reopenSelectPaymentForResult() {
        Intent intent = new Intent((Context) this, PaymentActivity.class);
        intent.putExtra("CALLING_SCREEN", "SELECT_PAYMENT_SCREEN");
        intent.putExtra("ACCOUNT_DETAILS", this.accountDetails);
        intent.putExtra("PAYMENT_OPTIONS_DATA", this.paymentOptions);
        intent.putExtra("BACK_SCREEN", "REVIEW_PAYMENT");
        intent.putExtra("RETURN_RESULT", true);
        intent.putExtra("BANK_UPDATED", this.bankUpdated);
        this.startActivityForResult(intent, 3);
    }

    /**
     * Renders the summary from the current fields. It runs from onCreate and again after
     * PaymentActivity returns, so a second call overwrites the texts set by the first.
     */
    private void populateReviewDetails() {
        this.findViewById(ViewIds.seeEmailDetailsLink).setOnClickListener(view -> this.onSeeEmailDetailsClicked(view));
        // The acknowledgement banner grows from zero height through expandView. Its text depends
        // on isAbpEnrolled and on the user type.
        if (bankUpdated){
            RelativeLayout layEditBankAck = findViewById(ViewIds.editBankAckLayout);
            layEditBankAck.setBackgroundColor(ContextCompat.getColor(this,ColorIds.host_capability_underlay));
            this.expandView((View)layEditBankAck);
            TextView tvBankUpdateConf = findViewById(ViewIds.bankUpdateConfirmationText);
            if (this.accountDetails.isAbpEnrolled()) {
                // Both branches pass the same key to getMobileText. They differ only in the
                // resource given as its default: "FPL" gets the plain one and other types the _2
                // variant.
                if (AppWidePreferences.getUserType(this).equals("FPL")) {
                    ((TextView)this.findViewById(ViewIds.bankUpdateConfirmationText)).setText((CharSequence)AppUtil.getMobileText((Context)this.getApplicationContext(), "POL_editPaymentPage_editBankABPUpdateConfirmationText", this.getResources().getString(StringIds.mobile_POL_editPaymentPage_editBankABPUpdateConfirmationText)));
                } else {
                    ((TextView)this.findViewById(ViewIds.bankUpdateConfirmationText)).setText((CharSequence)AppUtil.getMobileText((Context)this.getApplicationContext(), "POL_editPaymentPage_editBankABPUpdateConfirmationText", this.getResources().getString(StringIds.mobile_POL_editPaymentPage_editBankABPUpdateConfirmationText_2)));
                }
            } else {
                ((TextView)this.findViewById(ViewIds.bankUpdateConfirmationText)).setText((CharSequence)AppUtil.getMobileText((Context)this.getApplicationContext(), "POL_editPaymentPage_editBankUpdateConfirmationText", this.getResources().getString(StringIds.mobile_POL_editPaymentPage_editBankUpdateConfirmationText)));
            }
        }
        // Scheduled-payment wording applies when a future payment exists or is allowed and the
        // chosen date, converted to UTC ISO, differs from mfDate. Choosing a date equal to mfDate
        // takes the else branch. The payment callback repeats this same test to decide routing.
        if ((this.paymentOptions.getResponsePaymentOptions().isFuturePaymentExists() || this.paymentOptions.getResponsePaymentOptions().isFuturePayEligibility()) && !this.paymentOptions.getResponsePaymentOptions().getMfDate().equals(AppUtil.formatDateToUtcIso(this.selectedPaymentDate))) {
            this.findViewById(ViewIds.termsText).setVisibility(View.VISIBLE);
            // Budget-bill amounts get their own header text; AppUtil.isBudgetBillAmount compares
            // the selected amount with the payment options.
            if (AppUtil.isBudgetBillAmount(this.selectedAmount, this.paymentOptions)) {
                ((TextView)this.findViewById(ViewIds.headerText)).setText((CharSequence)AppUtil.getMobileText((Context)this.getApplicationContext(), "POL_reviewPaymentPage_headerTextForScheduledPaymentAmount_bb", this.getResources().getString(StringIds.mobile_POL_reviewPaymentPage_headerTextForScheduledPaymentAmount_bb)));
            } else {
                ((TextView)this.findViewById(ViewIds.headerText)).setText((CharSequence)AppUtil.getMobileText((Context)this.getApplicationContext(), "POL_reviewPaymentPage_headerTextForScheduledPaymentAmount", this.getResources().getString(StringIds.mobile_POL_reviewPaymentPage_headerTextForScheduledPaymentAmount)));
            }
            // Turns the "Payment Terms & Conditions" phrase in the terms text into a bold link
            // without underline. The link opens GeneralInformationActivity on the payment-terms
            // page, and the else branch does the same with the immediate-payment terms text.
            AppUtil.linkifyText((TextView)this.findViewById(ViewIds.termsText), AppUtil.getMobileText((Context)this.getApplicationContext(), "POL_reviewPaymentPage_submitTermsTextForScheduledPayment_Android", this.getResources().getString(StringIds.mobile_POL_reviewPaymentPage_submitTermsTextForScheduledPayment_Android)), "Payment Terms & Conditions", new ClickableSpan(){

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent((Context)ReviewPaymentActivity.this, GeneralInformationActivity.class);
                    intent.putExtra("CALLING_SCREEN", "PAYMENT_TERMS");
                    ReviewPaymentActivity.this.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // super applies the default link styling first, so the color, bold face and
                    // underline setting that follow override it.
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor((Context)ReviewPaymentActivity.this, ColorIds.link));
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                    ds.setUnderlineText(false);
                }
            });
        } else {
            // The terms text is made visible in both branches; only the header and terms wording
            // differ.
            this.findViewById(ViewIds.termsText).setVisibility(View.VISIBLE);
            if (AppUtil.isBudgetBillAmount(this.selectedAmount, this.paymentOptions)) {
                ((TextView)this.findViewById(ViewIds.headerText)).setText((CharSequence)AppUtil.getMobileText((Context)this.getApplicationContext(), "POL_reviewPaymentPage_headerTextForAmount_bb", this.getResources().getString(StringIds.mobile_POL_reviewPaymentPage_headerTextForAmount_bb)));
            } else {
                ((TextView)this.findViewById(ViewIds.headerText)).setText((CharSequence)AppUtil.getMobileText((Context)this.getApplicationContext(), "POL_reviewPaymentPage_headerTextForAmount", this.getResources().getString(StringIds.mobile_POL_reviewPaymentPage_headerTextForAmount)));
            }
            AppUtil.linkifyText((TextView)this.findViewById(ViewIds.termsText), AppUtil.getMobileText((Context)this.getApplicationContext(), "POL_reviewPaymentPage_submitTermsText_Android", this.getResources().getString(StringIds.mobile_POL_reviewPaymentPage_submitTermsText_Android)), "Payment Terms & Conditions", new ClickableSpan(){

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent((Context)ReviewPaymentActivity.this, GeneralInformationActivity.class);
                    intent.putExtra("CALLING_SCREEN", "PAYMENT_TERMS");
                    ReviewPaymentActivity.this.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor((Context)ReviewPaymentActivity.this, ColorIds.link));
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                    ds.setUnderlineText(false);
                }
            });
        }
        // Date editing is offered only when the service reports an existing or allowed future
        // payment.
        if (this.paymentOptions.getResponsePaymentOptions().isFuturePaymentExists() || this.paymentOptions.getResponsePaymentOptions().isFuturePayEligibility()) {
            this.findViewById(ViewIds.editDateButton).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(ViewIds.editDateButton).setVisibility(View.GONE);
        }
        // With payToday, the date comes from mfDate, formatted by formatGulfDisplayDate for "GULF"
        // and by formatIsoDateToDisplay otherwise. Without it, the stored display string is shown.
        if (AppWidePreferences.getUserType(this).equals("GULF")) {
            if (this.payToday) {
                ((TextView)this.findViewById(ViewIds.paymentDateText)).setText((CharSequence)AppUtil.formatGulfDisplayDate(this.paymentOptions.getResponsePaymentOptions().getMfDate()));
            } else {
                ((TextView)this.findViewById(ViewIds.paymentDateText)).setText((CharSequence)this.selectedPaymentDate);
            }
        } else if (this.payToday) {
            ((TextView)this.findViewById(ViewIds.paymentDateText)).setText((CharSequence)AppUtil.formatIsoDateToDisplay(this.paymentOptions.getResponsePaymentOptions().getMfDate()));
        } else {
            ((TextView)this.findViewById(ViewIds.paymentDateText)).setText((CharSequence)this.selectedPaymentDate);
        }
        ((TextView)this.findViewById(ViewIds.amountText)).setText((CharSequence)this.getResources().getString(StringIds.mobile_global_value_prependDollarSign, new Object[]{AppUtil.formatAmount(this.selectedAmount)}));
        ((TextView)this.findViewById(ViewIds.amountSummaryText)).setText((CharSequence)this.getResources().getString(StringIds.mobile_global_value_prependDollarSign, new Object[]{AppUtil.formatAmount(this.selectedAmount)}));
        if (AppWidePreferences.getUserType(this).equals("GULF")) {
            // Gulf accounts show only the last four digits of the bank account
            String accountNum = "********";
            // Example: "123456789" shows as "********6789". A value of four characters or fewer,
            // such as "1234", is appended whole, giving "********1234", and an empty one leaves
            // just the eight stars.
            if (this.selectedBankAccount != null && !this.selectedBankAccount.isEmpty() && this.selectedBankAccount.length() > 4) {
                accountNum = accountNum + this.selectedBankAccount.substring(this.selectedBankAccount.length() - 4);
            } else {
                accountNum = accountNum + this.selectedBankAccount;
            }
            ((TextView)this.findViewById(ViewIds.bankAccountText)).setText((CharSequence)accountNum);
        } else {
            ((TextView)this.findViewById(ViewIds.bankAccountText)).setText((CharSequence)this.selectedBankAccount);
        }
        // The last-payment rows appear only with a non-negative amount and a non-null date, so a
        // zero amount is still shown. Otherwise all four label and value views are hidden.
        if (this.paymentOptions.getResponsePaymentOptions().getLastPaymentAmt() >= 0.0 && this.paymentOptions.getResponsePaymentOptions().getLastPaymentDate() != null) {
            ((TextView)this.findViewById(ViewIds.lastPaymentAmountText)).setText((CharSequence)this.getResources().getString(StringIds.mobile_global_value_prependDollarSign, new Object[]{AppUtil.formatAmount(this.paymentOptions.getResponsePaymentOptions().getLastPaymentAmt())}));
            ((TextView)this.findViewById(ViewIds.lastPaymentDateText)).setText((CharSequence)AppUtil.formatLastPaymentDate(this.paymentOptions.getResponsePaymentOptions().getLastPaymentDate()));
        } else {
            this.findViewById(ViewIds.lastPaymentAmountText).setVisibility(View.GONE);
            this.findViewById(ViewIds.lastPaymentAmountLabel).setVisibility(View.GONE);
            this.findViewById(ViewIds.lastPaymentDateText).setVisibility(View.GONE);
            this.findViewById(ViewIds.lastPaymentDateLabel).setVisibility(View.GONE);
        }
        // Falls back to the stored user id when the profile has no email. submitPayment uses the
        // same fallback for the address it sends.
        if (this.accountDetails.getInformationProfile().getEmailAddress() != null && !this.accountDetails.getInformationProfile().getEmailAddress().isEmpty()) {
            ((TextView)this.findViewById(ViewIds.emailAddressText)).setText((CharSequence)this.accountDetails.getInformationProfile().getEmailAddress());
        } else {
            ((TextView)this.findViewById(ViewIds.emailAddressText)).setText((CharSequence)AESHelper.getUserID((Context)this));
        }
        // Must be assigned before the listener is attached at the end, because
        // onEmailBillCheckedChanged reads this field rather than its argument.
        this.emailBillSwitch = (SwitchButton)this.findViewById(ViewIds.emailBillSwitch);
        // Accounts in the auto-enroll store hide the email-bill offer. "FPL" looks up the account
        // number and "GULF" the contract account id.
        Set<String> autoEnrolledAccounts = AutoEnrollStore.getEnrolledAccounts(FPLApplication.getAppContext());
        if (AppWidePreferences.getUserType((Context)this).equalsIgnoreCase("FPL") && autoEnrolledAccounts.contains(this.accountDetails.getAccountNumber())) {
            this.findViewById(ViewIds.emailBillLayout).setVisibility(View.GONE);
        } else if (AppWidePreferences.getUserType((Context)this).equalsIgnoreCase("GULF") && autoEnrolledAccounts.contains(this.accountDetails.getContractAccountId())) {
            this.findViewById(ViewIds.emailBillLayout).setVisibility(View.GONE);
        } else if (this.accountDetails.isEblEligible() && !this.accountDetails.isEblEnrolled()) {
            this.emailBillSwitch.setChecked(false);
            this.emailBillEnrolled = false;
        } else if (this.accountDetails.isEblEligible() && this.accountDetails.isEblEnrolled()) {
            this.findViewById(ViewIds.emailBillLayout).setVisibility(View.GONE);
        } else if (!this.accountDetails.isEblEligible()) {
            this.findViewById(ViewIds.emailBillLayout).setVisibility(View.GONE);
        }
        // Attached after the setChecked(false) above, so that initial reset does not pass through
        // the listener.
        this.emailBillSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> this.onEmailBillCheckedChanged((CompoundButton)compoundButton, isChecked));
    }

    /**
     * Runs only after a confirmed payment with a budget-bill amount. progressDialog and
     * paymentConfirmation must both be set before sendEnrollment, because enrollmentListener and
     * the error listener read them.
     */
    private void submitBudgetBillEnrollment(ResponsePaymentOptions responsePaymentOptions, ResponsePaymentConfirmation responsePaymentConfirmation) {
        this.progressDialog = new CustomProgressDialog();
        this.progressDialog.setCancelable(false);
        // commitAllowingStateLoss lets the dialog be added from inside a network callback even
        // after the activity's state has been saved.
        this.getSupportFragmentManager().beginTransaction().add(this.progressDialog, "ProgressDialog").commitAllowingStateLoss();
        this.paymentConfirmation = responsePaymentConfirmation;
        PeltaNoRequester requester = new PeltaNoRequester();
        // "FPL" enrolls by account number with a RequestBBEnrollment built from the payment
        // options. Any other type sends a RequestBBEnrollmentGulf keyed by the contract account
        // id.
        if (AppWidePreferences.getUserType((Context)FPLApplication.getAppContext()).equals("FPL")) {
            String accountNumber = this.accountDetails.getAccountNumber();
            requester.sendEnrollment(1, (Context)this, this.buildBudgetEnrollmentRequest(responsePaymentOptions, accountNumber), accountNumber, this.enrollmentListener, this.createEnrollmentErrorListener((Context)this));
        } else {
            String accountId = this.accountDetails.getContractAccountId();
            requester.sendEnrollment(1, (Context)this, this.buildBudgetEnrollmentRequestGulf(accountId), accountId, this.enrollmentListener, this.createEnrollmentErrorListener((Context)this));
        }
    }

    private void startLoginService() {
        Intent loginService = new Intent((Context)this, LoginService.class);
        this.startService(loginService);
    }

    /**
     * Builds the body, headers, endpoint and method for the user type, sends one request, and
     * shows a non-cancelable progress dialog that the callbacks dismiss. Without a network it only
     * shows the no-network dialog and returns.
     */
    private void submitPayment() {
        if (!AppUtil.isNetworkAvailable((Context)this)) {
            AppUtil.showNoNetworkDialog(this.getSupportFragmentManager(), (Context)this.getApplicationContext());
            return;
        }
        Gson gson = new Gson();
        String requestParameters = null;
        // The "FPL" body is a RequestPayment carrying channel "web", the email-bill choice and a
        // payment date. With payToday, the converted selected date is replaced by mfDate exactly
        // as received.
        if (AppWidePreferences.getUserType((Context)this).equalsIgnoreCase("FPL")) {
            RequestPayment requestPayment = new RequestPayment();
            requestPayment.setChannel("web");
            requestPayment.setRequestedBy("");
            requestPayment.setEmailBillEligible(this.paymentOptions.getResponsePaymentOptions().isEmbEligible());
            if (this.accountDetails.getInformationProfile().getEmailAddress() != null && !this.accountDetails.getInformationProfile().getEmailAddress().isEmpty()) {
                requestPayment.setEmailAddress(this.accountDetails.getInformationProfile().getEmailAddress());
            } else {
                requestPayment.setEmailAddress(AESHelper.getUserID((Context)this));
            }
            requestPayment.setEmbAccepted(this.emailBillEnrolled);
            RequestPayment.Data paymentData = new RequestPayment.Data();
            paymentData.setPaymentDate(AppUtil.formatDateToUtcIso(this.selectedPaymentDate));
            if (this.payToday) {
                paymentData.setPaymentDate(this.paymentOptions.getResponsePaymentOptions().getMfDate());
            }
            paymentData.setAmount(this.selectedAmount);
            ArrayList<RequestPayment.Data.Donations> donationsList = new ArrayList<RequestPayment.Data.Donations>();
            RequestPayment.Data.Donations donations = new RequestPayment.Data.Donations();
            donations.setAmount(0.0);
            donations.setCode(1);
            donations.setDescription("CARE TO SHARE FUND");
            donationsList.add(donations);
            paymentData.setDonations(donationsList);
            requestPayment.setData(paymentData);
            requestParameters = gson.toJson(requestPayment);
        } else {
            // Other user types send a RequestPaymentGulf with the contract and customer numbers,
            // bank id, routing number and bank account number.
            RequestPaymentGulf requestPaymentGulf = new RequestPaymentGulf();
            RequestPaymentGulf.Data dataGulf = new RequestPaymentGulf.Data();
            dataGulf.setAccountNumber(this.accountDetails.getContractAccountId());
            dataGulf.setCustomerNumber(this.accountDetails.getAccountNumber());
            dataGulf.setBankId(this.paymentOptions.getResponsePaymentOptions().getBankId());
            dataGulf.setBankRouteNum(this.paymentOptions.getResponsePaymentOptions().getBankInformation().getBankRoutingNumber());
            // When the stored account number contains a mask character, such as "****6789", the
            // unmasked value from getBanAccountNumberUnmasked is sent instead.
            if (this.paymentOptions.getResponsePaymentOptions().getBankInformation().getBankAccountNumber().contains("*")) {
                dataGulf.setCustBankAcctNum(this.paymentOptions.getResponsePaymentOptions().getBankInformation().getBanAccountNumberUnmasked());
            } else {
                dataGulf.setCustBankAcctNum(this.paymentOptions.getResponsePaymentOptions().getBankInformation().getBankAccountNumber());
            }
            if (this.accountDetails.getInformationProfile().getEmailAddress() != null && !this.accountDetails.getInformationProfile().getEmailAddress().isEmpty()) {
                dataGulf.setNewEmbEmail(this.accountDetails.getInformationProfile().getEmailAddress());
            } else {
                dataGulf.setNewEmbEmail(AESHelper.getUserID((Context)this));
            }
            dataGulf.setEnrollEmb(this.emailBillEnrolled);
            // Gulf dates go through formatDateToIsoDay. With payToday, mfDate passes through
            // convertMfDateForGulf instead of being used as received.
            dataGulf.setPaymentDate(AppUtil.formatDateToIsoDay(this.selectedPaymentDate));
            if (this.payToday) {
                dataGulf.setPaymentDate(AppUtil.convertMfDateForGulf(this.paymentOptions.getResponsePaymentOptions().getMfDate()));
            }
            // The amount is sent as the string form of the double, so 42.5 becomes "42.5" and 100
            // becomes "100.0".
            dataGulf.setAmountToPay(String.valueOf(this.selectedAmount));
            requestPaymentGulf.setData(dataGulf);
            requestParameters = gson.toJson(requestPaymentGulf);
            // With an existing future payment, this RequestPayment replaces requestParameters, so
            // the Gulf body built above is not the one sent. It carries the existing confirmation
            // number, last eligible pay date and current balance.
            if (this.paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()) {
                RequestPayment payFutureData = new RequestPayment();
                payFutureData.setChannel("web");
                payFutureData.setRequestedBy("");
                if (this.accountDetails.getInformationProfile().getEmailAddress() != null && !this.accountDetails.getInformationProfile().getEmailAddress().isEmpty()) {
                    payFutureData.setEmailAddress(this.accountDetails.getInformationProfile().getEmailAddress());
                } else {
                    payFutureData.setEmailAddress(AESHelper.getUserID((Context)this));
                }
                payFutureData.setConfirmationNumber(this.paymentOptions.getResponsePaymentOptions().getConfirmationNumber());
                RequestPayment.Data paymentData = new RequestPayment.Data();
                paymentData.setPaymentDate(AppUtil.formatDateToIsoDay(this.selectedPaymentDate));
                if (this.payToday) {
                    paymentData.setPaymentDate(AppUtil.convertMfDateForGulf(this.paymentOptions.getResponsePaymentOptions().getMfDate()));
                }
                paymentData.setAmount(this.selectedAmount);
                paymentData.setLastEligiblePayDate(this.paymentOptions.getResponsePaymentOptions().getLastEligibilPayDate());
                paymentData.setCurrentBalance(this.paymentOptions.getResponsePaymentOptions().getCurrentAccountBalance());
                payFutureData.setData(paymentData);
                requestParameters = gson.toJson(payFutureData);
            }
        }
        // Local and effectively final so both anonymous listeners can dismiss it. It is separate
        // from the progressDialog field used for enrollment.
        CustomProgressDialog paymentProgressDialog = new CustomProgressDialog();
        HashMap<String, String> headers = new HashMap<String, String>();
        // "FPL" requests carry session headers and other types carry auth headers.
        if (AppWidePreferences.getUserType((Context)this).equalsIgnoreCase("FPL")) {
            AppUtil.putSessionHeaders(headers, this);
        } else {
            AppUtil.putAuthHeaders(headers, this);
        }
        // Method 1 is used everywhere except a new "FPL" payment, which uses 2. An existing future
        // payment goes to endpoint 12 and a new one to endpoint 6, each formatted with the account
        // number for "FPL" or the contract account id otherwise.
        int methodType = 1;
        String serviceUrl = null;
        if (this.paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()) {
            if (AppWidePreferences.getUserType((Context)this).equalsIgnoreCase("FPL")) {
                serviceUrl = String.format(ServiceUrls.resolveEndpointUrl(12), this.accountDetails.getAccountNumber());
                methodType = 1;
            } else {
                serviceUrl = String.format(ServiceUrls.resolveEndpointUrl(12), this.accountDetails.getContractAccountId());
                methodType = 1;
            }
        } else if (AppWidePreferences.getUserType((Context)this).equalsIgnoreCase("FPL")) {
            methodType = 2;
            serviceUrl = String.format(ServiceUrls.resolveEndpointUrl(6), this.accountDetails.getAccountNumber());
        } else {
            serviceUrl = String.format(ServiceUrls.resolveEndpointUrl(6), this.accountDetails.getContractAccountId());
            methodType = 1;
        }
        // serviceUrl is reassigned above, so the anonymous error listener cannot capture it. This
        // effectively final copy can, and is used in the error report.
        String path = serviceUrl;
        JwtJsonRequest jwtJsonRequest = new JwtJsonRequest(serviceUrl, ResponsePaymentConfirmation.class, methodType, headers, new Response.Listener(){

            // Only the first message decides the outcome. An empty list, a null message type (a
            // switch on a null String throws) or any other failure lands in the catch, which shows
            // the generic server-error text. A message type other than the three handled does
            // nothing beyond closing the dialog.
            public void handlePaymentConfirmation(ResponsePaymentConfirmation responsePaymentService) {
                paymentProgressDialog.dismissCustomProgressDialog((Context)ReviewPaymentActivity.this);
                try {
                    if (responsePaymentService.getMessages() != null) {
                        String messageCode = ((ResponsePaymentConfirmation.Messages)responsePaymentService.getMessages().get(0)).getMessageCode();
                        String message = ((ResponsePaymentConfirmation.Messages)responsePaymentService.getMessages().get(0)).getMessage();
                        switch (((ResponsePaymentConfirmation.Messages)responsePaymentService.getMessages().get(0)).getMessageType()) {
                            case "CONFIRMATION": {
                                // Budget analytics: a decline is logged when the offer was shown
                                // but another amount was paid. An enrollment is logged here only
                                // for "GULF"; for other types enrollmentListener logs it once the
                                // separate enrollment call is confirmed.
                                if (ReviewPaymentActivity.this.bbShown && !AppUtil.isBudgetBillAmount(ReviewPaymentActivity.this.selectedAmount, ReviewPaymentActivity.this.paymentOptions)) {
                                    ReviewPaymentActivity.this.logBudgetDecline();
                                }
                                if (AppWidePreferences.getUserType((Context)FPLApplication.getAppContext()).equals("GULF") && ReviewPaymentActivity.this.bbShown && AppUtil.isBudgetBillAmount(ReviewPaymentActivity.this.selectedAmount, ReviewPaymentActivity.this.paymentOptions)) {
                                    ReviewPaymentActivity.this.logBudgetEnrollment();
                                }
                                // Email-bill enrollment is reported with the account identifier
                                // that matches the user type: the contract id for "GULF", the
                                // account number otherwise.
                                if (ReviewPaymentActivity.this.emailBillEnrolled) {
                                    HashMap<String, String> embalt = new HashMap<String, String>();
                                    embalt.put("app.embaltenroll.name", "EMB Enrollment : Mobile App POL");
                                    embalt.put("app.embaltenroll", "1");
                                    if (AppWidePreferences.getUserType((Context)ReviewPaymentActivity.this).equalsIgnoreCase("GULF")) {
                                        embalt.put("app.acctnum", ReviewPaymentActivity.this.accountDetails.getContractAccountId());
                                    } else {
                                        embalt.put("app.acctnum", ReviewPaymentActivity.this.accountDetails.getAccountNumber());
                                    }
                                    AnalyticsTracker.trackEventWithSuffix("app.embaltenroll", embalt);
                                    AnswerWrapper.CustomEvent("EMB_ENROLL", "name", "EMB Enrollment : Mobile App POL");
                                }
                                AnswerWrapper.CustomEvent("PAY_BILL_SUBMIT_BUTTON_SUCCESS", "pol-sucess", "pol-sucess");
                                ReviewPaymentActivity.this.startLoginService();
                                // Payments that pass the scheduled-date test from
                                // populateReviewDetails open the confirmation at once, as do
                                // non-budget amounts and non-"FPL" users. What remains is an "FPL"
                                // budget-bill payment, which goes through
                                // submitBudgetBillEnrollment; that opens the confirmation when it
                                // finishes.
                                if ((ReviewPaymentActivity.this.paymentOptions.getResponsePaymentOptions().isFuturePaymentExists() || ReviewPaymentActivity.this.paymentOptions.getResponsePaymentOptions().isFuturePayEligibility()) && !ReviewPaymentActivity.this.paymentOptions.getResponsePaymentOptions().getMfDate().equals(AppUtil.formatDateToUtcIso(ReviewPaymentActivity.this.selectedPaymentDate))) {
                                    ReviewPaymentActivity.this.openPaymentConfirmation(responsePaymentService, null);
                                    break;
                                }
                                if (!AppUtil.isBudgetBillAmount(ReviewPaymentActivity.this.selectedAmount, ReviewPaymentActivity.this.paymentOptions) || !AppWidePreferences.getUserType((Context)FPLApplication.getAppContext()).equals("FPL")) {
                                    ReviewPaymentActivity.this.openPaymentConfirmation(responsePaymentService, null);
                                    break;
                                }
                                ReviewPaymentActivity.this.submitBudgetBillEnrollment(ReviewPaymentActivity.this.paymentOptions, responsePaymentService);
                                break;
                            }
                            case "ERROR": {
                                // When the code or the message is missing, the message is shown if
                                // present, otherwise the generic server-error text.
                                if (messageCode == null || messageCode.isEmpty() || message == null || message.isEmpty()) {
                                    if (message != null && !message.isEmpty()) {
                                        ReviewPaymentActivity.this.showBillingException(message, false, "");
                                    } else {
                                        ReviewPaymentActivity.this.showBillingException(AppUtil.getMobileText(ReviewPaymentActivity.this
                                                .getApplicationContext(), "POL_serverError_DB2SystemExceptionMsg", ReviewPaymentActivity.this.getResources().getString(StringIds.mobile_POL_serverError_DB2SystemExceptionMsg)), false, "");
                                    }
                                } else {
                                    // "5220" shows the invalid-routing text with no navigation.
                                    // The five cases below show the server message in an alert
                                    // that keeps the user on this screen. "5874" adds a site
                                    // button with the pay-agents link, and any other code shows
                                    // the message on the error screen.
                                    switch (messageCode) {
                                        case "5220": {
                                            String text = AppUtil.getMobileText((Context)ReviewPaymentActivity.this.getApplicationContext(), "AddBank_validation_routingNumberInvalid", ((ReviewPaymentActivity)ReviewPaymentActivity.this).getResources().getString(StringIds.mobile_AddBank_validation_routingNumberInvalid));
                                            ReviewPaymentActivity.this.showBillingExceptionNoNav(text, false);
                                            break;
                                        }
                                        case "5850":
                                        case "5851":
                                        case "7649":
                                        case "7650":
                                        case "updatePayment.scheduledPayment.data.unchanged": {
                                            // dialogListener dismisses this alert when its button
                                            // is pressed.
                                            CustomDialogFragment dialog = new CustomDialogFragment();
                                            dialog.setTitle("UI Alert");
                                            dialog.setButtonText("OK");
                                            dialog.setCustomDialogFragmentListener(ReviewPaymentActivity.this.dialogListener);
                                            dialog.setBody(message);
                                            ((ReviewPaymentActivity)ReviewPaymentActivity.this).getSupportFragmentManager().beginTransaction().add(dialog, "alert").commitAllowingStateLoss();
                                            break;
                                        }
                                        case "5874": {
                                            ReviewPaymentActivity.this.showBillingException(message, true, URLUtil.getLink(URLUtil.WebEndPoint.PAY_AGENTS_URL));
                                            break;
                                        }
                                        default: {
                                            ReviewPaymentActivity.this.showBillingException(message, false, "");
                                        }
                                    }
                                }
                                // Sent for every ERROR response, including those missing a code or
                                // message, after the screen or alert above has been opened.
                                AnswerWrapper.CustomEvent("PAY_BILL_SUBMIT_BUTTON_FAILED", "pol-errormessage", message, "pol-errorcode", messageCode);
                                break;
                            }
                            // Validation messages go straight to the error screen without a
                            // navigation button.
                            case "VALIDATION": {
                                ReviewPaymentActivity.this.showBillingException(message, false, "");
                                break;
                            }
                        }
                    } else {
                        // A response with no messages list is treated as a server error.
                        ReviewPaymentActivity.this.showBillingException(AppUtil.getMobileText((Context)ReviewPaymentActivity.this.getApplicationContext(), "POL_serverError_DB2SystemExceptionMsg", ReviewPaymentActivity.this.getResources().getString(StringIds.mobile_POL_serverError_DB2SystemExceptionMsg)), false, "");
                    }
                }
                catch (Exception e) {
                    // Logs the exception, attaches the raw response as JSON to the error report,
                    // then shows the generic server-error text.
                    AppLog.logVerboseWithTag(this.getClass().getName(), "callPaymentService ", e.toString());
                    ErrorReporter.setUserData(this.getClass().toString(), e.toString());
                    ErrorReporter.reportMetric(new Gson().toJson(responsePaymentService));
                    ReviewPaymentActivity.this.showBillingException(AppUtil.getMobileText((Context)ReviewPaymentActivity.this.getApplicationContext(), "POL_serverError_DB2SystemExceptionMsg", ReviewPaymentActivity.this.getResources().getString(StringIds.mobile_POL_serverError_DB2SystemExceptionMsg)), false, "");
                }
            }

            // Volley hands over an untyped Object; the cast relies on JwtJsonRequest having parsed
            // the body into ResponsePaymentConfirmation.
            @Override
            public void onResponse(Object response) {
                this.handlePaymentConfirmation((ResponsePaymentConfirmation)response);
            }
        }, new ServiceErrorListener((Context)this){

            // Closes the payment progress dialog when the request fails.
            @Override
            public void onBeforeError() {
                paymentProgressDialog.dismissCustomProgressDialog((Context)ReviewPaymentActivity.this);
            }

            @Override
            public void onErrorStatus(int httpStatus) {
                // Status 500 and every other status show the same server-error text. The request
                // path and status are then reported, and any failure while reporting is only
                // logged.
                if (httpStatus == 500) {
                    ReviewPaymentActivity.this.showBillingException(AppUtil.getServerErrorMessage(ReviewPaymentActivity.this.getApplicationContext()), false, "");
                } else {
                    ReviewPaymentActivity.this.showBillingException(AppUtil.getServerErrorMessage(ReviewPaymentActivity.this.getApplicationContext()), false, "");
                }
                try {
                    ErrorReporter.reportServiceError("ReviwPayment  " + path + "::" + httpStatus);
                    ErrorReporter.reportError(new CustomException("ReviwPayment Error"));
                }
                catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        }, requestParameters);
        // Sets a 60-second timeout, zero retries and a backoff multiplier of 1.0, so Volley does
        // not resend the payment after a timeout.
        jwtJsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        ServiceRequestHelper.execute(this, jwtJsonRequest, "PAYMENT_CONFIRMATION", serviceUrl);
        paymentProgressDialog.setCancelable(false);
        this.getSupportFragmentManager().beginTransaction().add(paymentProgressDialog, "ProgressDialog").commitAllowingStateLoss();
    }

    /**
     * Shrinks the view from its measured height toward zero as the interpolated time rises, then
     * marks it GONE at the end; any exception is only logged. Example: 200 px at time 0.25 gives a
     * height of 150. The duration is one millisecond per dp, so 300 px at density 2.0 runs for 150
     * ms.
     */
    private void collapseView(View view) {
        try {
            final int initialHeight = view.getMeasuredHeight();
            Animation a = new Animation(){

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (interpolatedTime == 1.0f) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.getLayoutParams().height = initialHeight - (int)((float)initialHeight * interpolatedTime);
                        view.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            a.setDuration((long)((int)((float)initialHeight / view.getContext().getResources().getDisplayMetrics().density)));
            view.startAnimation(a);
        }
        catch (Exception e) {
            AppLog.logVerboseWithTag(this.getClass().getName(), "collapse ", e.toString());
        }
    }

    /**
     * Measures the content height, starts the view visible at height 0, then grows it toward that
     * height. At the end the height becomes WRAP_CONTENT (-2), so later content changes still
     * resize it. The duration follows collapseView's one-millisecond-per-dp rule, and any
     * exception is only logged.
     */
    private void expandView(View view) {
        try {
            view.measure(-1, -2);
            final int targetHeight = view.getMeasuredHeight();
            // The height is zeroed before the view becomes visible, so the banner starts collapsed
            // rather than at full size.
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
            Animation a = new Animation(){

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    view.getLayoutParams().height = interpolatedTime == 1.0f ? -2 : (int)((float)targetHeight * interpolatedTime);
                    view.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            a.setDuration((long)((int)((float)targetHeight / view.getContext().getResources().getDisplayMetrics().density)));
            view.startAnimation(a);
        }
        catch (Exception e) {
            AppLog.logVerboseWithTag(this.getClass().getName(), "expand ", e.toString());
        }
    }

    /**
     * The "FPL" enrollment body carries channel "WEB", the profile email taken as is with no
     * user-id fallback, and the payment options' budget-bill estimate. The enrolled flag is set
     * and the email-bill fields are turned off.
     */
    private RequestBBEnrollment buildBudgetEnrollmentRequest(ResponsePaymentOptions paymentOptions, String accountNumber) {
        RequestBBEnrollment request = new RequestBBEnrollment();
        request.setChannel("WEB");
        request.setAccountNumber(accountNumber);
        RequestBBEnrollment.EmailAddress emailAddress = new RequestBBEnrollment.EmailAddress();
        emailAddress.setValue(this.accountDetails.getInformationProfile().getEmailAddress());
        request.setEmailAddress(emailAddress);
        request.setRequestedBy("WEB CUSTOMER");
        RequestBBEnrollment.Data data = new RequestBBEnrollment.Data();
        data.setEstimatedBBAmount(paymentOptions.getResponsePaymentOptions().getBudgetBill());
        data.setEmbAccepted(false);
        data.setEmbOffer("");
        data.setEmailAddressUpdated(false);
        data.setEnrolled(true);
        request.setData(data);
        return request;
    }

    /**
     * Copies the current enrollment flag, auto-solicit flag, budget amount and billed amount from
     * accountDetails. The contract ID field gets accountDetails' account number, and the account
     * number field gets the contract account id passed in.
     */
    private RequestBBEnrollmentGulf buildBudgetEnrollmentRequestGulf(String accountId) {
        RequestBBEnrollmentGulf enrollmentRequest = new RequestBBEnrollmentGulf();
        enrollmentRequest.setEnrolled(this.accountDetails.isBblEnrolled());
        enrollmentRequest.setRequestType("E");
        enrollmentRequest.setAutoSolicit(this.accountDetails.isBbAutoSolicitStatus());
        enrollmentRequest.setEmail(this.accountDetails.getInformationProfile().getEmailAddress());
        enrollmentRequest.setContractID(this.accountDetails.getAccountNumber());
        enrollmentRequest.setAccountNumber(accountId);
        enrollmentRequest.setBbAmount(this.accountDetails.getBbAmount());
        enrollmentRequest.setActualBilledAmt(this.accountDetails.getActualBilledAmt());
        return enrollmentRequest;
    }

    /**
     * Created with the activity and shared by enrollment requests. It reads progressDialog and
     * paymentConfirmation, so submitBudgetBillEnrollment sets both first. Every path ends on the
     * confirmation screen because the payment itself already succeeded: confirmed enrollment,
     * another message type, no messages, or an exception.
     */
    private final Response.Listener enrollmentListener = new Response.Listener(){

        public void handleEnrollmentResponse(JSONObject response) {
            progressDialog.dismissAllowingStateLoss();
            try {
                Gson gson = new Gson();
                // Gson parses the raw JSON into ResponseBBEnrollment, and only the first message
                // counts.
                ResponseBBEnrollment responseBBEnrollment = (ResponseBBEnrollment)gson.fromJson(response.toString(), ResponseBBEnrollment.class);
                if (responseBBEnrollment.getMessages() != null) {
                    String messageCode = ((ResponseBBEnrollment.Messages)responseBBEnrollment.getMessages().get(0)).getMessageCode();
                    String budgetEnrollmentMessage = ((ResponseBBEnrollment.Messages)responseBBEnrollment.getMessages().get(0)).getMessage();
                    String messageType = ((ResponseBBEnrollment.Messages)responseBBEnrollment.getMessages().get(0)).getMessageType();
                    if (messageType.equals("CONFIRMATION")) {
                        ReviewPaymentActivity.this.logBudgetEnrollment();
                        // On confirmed enrollment, the application records the account (account
                        // number for "FPL", contract id otherwise) and marks it budget-enrolled.
                        // It also flags info data for refresh, and the confirmation then shows the
                        // formatted budget message.
                        if (AppWidePreferences.getUserType((Context)ReviewPaymentActivity.this).equals("FPL")) {
                            ((FPLApplication)ReviewPaymentActivity.this.getApplicationContext()).addEnrolledAccounts(ReviewPaymentActivity.this.accountDetails.getAccountNumber());
                            ((FPLApplication)ReviewPaymentActivity.this.getApplicationContext()).updateBBEnrollment(ReviewPaymentActivity.this.accountDetails.getAccountNumber(), true);
                        } else {
                            ((FPLApplication)ReviewPaymentActivity.this.getApplicationContext()).addEnrolledAccounts(ReviewPaymentActivity.this.accountDetails.getContractAccountId());
                            ((FPLApplication)ReviewPaymentActivity.this.getApplicationContext()).updateBBEnrollment(ReviewPaymentActivity.this.accountDetails.getContractAccountId(), true);
                        }
                        ((FPLApplication)ReviewPaymentActivity.this.getApplicationContext()).setRefreshDataForInfo(true);
                        ReviewPaymentActivity.this.openPaymentConfirmation(ReviewPaymentActivity.this.paymentConfirmation, AppUtil.formatBudgetBillMessage(budgetEnrollmentMessage, (Context)ReviewPaymentActivity.this));
                    } else {
                        ReviewPaymentActivity.this.openPaymentConfirmation(ReviewPaymentActivity.this.paymentConfirmation, null);
                    }
                } else {
                    ReviewPaymentActivity.this.openPaymentConfirmation(ReviewPaymentActivity.this.paymentConfirmation, null);
                }
            }
            catch (Exception e) {
                AppLog.logException(e);
                ReviewPaymentActivity.this.openPaymentConfirmation(ReviewPaymentActivity.this.paymentConfirmation, null);
            }
        }

        @Override
        public void onResponse(Object response) {
            this.handleEnrollmentResponse((JSONObject)response);
        }
    };

    /**
     * Enrollment failures also end on the confirmation screen, without a budget message. The super
     * calls keep the base listener's handling before that.
     */
    private ServiceErrorListener createEnrollmentErrorListener(Context context) {
        return new ServiceErrorListener(context){

            @Override
            public void onErrorStatus(int httpStatus) {
                super.onErrorStatus(httpStatus);
                ReviewPaymentActivity.this.openPaymentConfirmation(ReviewPaymentActivity.this.paymentConfirmation, null);
            }

            @Override
            public void onBeforeError() {
                super.onBeforeError();
                progressDialog.dismissAllowingStateLoss();
            }
        };
    }

    /**
     * Wires the buttons and then renders. Rendering is wrapped so a failure there is logged
     * instead of crashing, which can leave views partly filled. It is called again after
     * PaymentActivity returns, and setOnClickListener replaces the earlier listeners.
     */
    private void setupClickListeners() {
        this.findViewById(ViewIds.editPaymentButton).setOnClickListener(view -> this.onOpenPaymentClicked(view));
        this.findViewById(ViewIds.changeBankButton).setOnClickListener(view -> this.onChangeBankClicked(view));
        this.findViewById(ViewIds.editAmountButton).setOnClickListener(view -> this.onEditAmountClicked(view));
        this.findViewById(ViewIds.editDateButton).setOnClickListener(view -> this.onEditDateClicked(view));
        this.findViewById(ViewIds.closeButton).setOnClickListener(view -> this.onCloseClicked(view));
        this.findViewById(ViewIds.dismissBankAckButton).setOnClickListener(view -> this.onToggleDetailsClicked(view));
        this.findViewById(ViewIds.submitButton).setOnClickListener(view -> this.onSubmitClicked(view));
        try {
            this.populateReviewDetails();
        }
        catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void onOpenPaymentClicked(View view) {
        this.reopenSelectPaymentForResult();
    }

    private void onChangeBankClicked(View view) {
        this.openSelectPaymentForResult();
    }

    private void onEditAmountClicked(View view) {
        this.reopenSelectPaymentForResult();
    }

    private void onEditDateClicked(View view) {
        this.reopenSelectPaymentForResult();
    }

    /**
     * Passes billingOptionRefreshEditBank, still at its launch value, to AppUtil before finishing.
     */
    private void onCloseClicked(View view) {
        AppUtil.setRefreshDataForEditBank2(this.getApplicationContext(), this.billingOptionRefreshEditBank);
        this.finish();
    }

    /**
     * The dismiss button collapses the bank acknowledgement banner that populateReviewDetails
     * expanded.
     */
    private void onToggleDetailsClicked(View view) {
        View reviewDetails = this.findViewById(ViewIds.editBankAckLayout);
        this.collapseView(reviewDetails);
    }

    private void onSubmitClicked(View view) {
        this.submitPayment();
    }

    /**
     * Any exception from dismiss is logged rather than thrown.
     */
    private static void dismissDialog(DialogFragment dialog) {
        try {
            dialog.dismiss();
        }
        catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Passed to the alerts shown for the unchanged-payment and related error codes.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener dialogListener = dialog -> ReviewPaymentActivity.dismissDialog(dialog);

    /**
     * Opens GeneralInformationActivity on the email-details page.
     */
    private void onSeeEmailDetailsClicked(View view) {
        Intent generalInformation = new Intent((Context)this, GeneralInformationActivity.class);
        generalInformation.putExtra("CALLING_SCREEN", "SEE_EMAIL_DETAILS");
        this.startActivity(generalInformation);
    }

    /**
     * Handles only request code 3 with result code 31: it reloads the same extras as onCreate and
     * re-renders. billingOptionRefreshEditBank and bbShown are not read here, so they keep their
     * launch values, and missing booleans become false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == 31) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                this.accountDetails = (AccountDetails)extras.getParcelable("ACCOUNT_DETAILS");
                this.paymentOptions = (ResponsePaymentOptions)extras.getParcelable("PAYMENT_OPTIONS_DATA");
                this.backScreen = extras.getString("BACK_SCREEN");
                this.selectedBankAccount = extras.getString("SELECTED_BANK_ACCOUNT");
                this.selectedAmount = extras.getDouble("SELECTED_AMOUNT");
                this.selectedPaymentDate = extras.getString("SELECTED_PAYMENT_DATE");
                this.payToday = extras.getBoolean("PAY_TODAY");
                this.bankUpdated = extras.getBoolean("BANK_UPDATED");
            }
            this.setupClickListeners();
        }
    }

    /**
     * Sets the layout, records the view in analytics and sets the toolbar. It then loads state
     * from the launch extras and renders.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_review_payment);
        AnswerWrapper.setContentView("Review Payment View", "FPLMPAYBILL", "fplmobile-reviewpayment");
        AnalyticsTracker.trackEventOnce("Review Payment View", null);
        this.setToolBar(this.getResources().getString(StringIds.mobile_POL_reviewPaymentPage_reviewPaymentText), "BACK", "EDIT");
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.accountDetails = (AccountDetails)extras.getParcelable("ACCOUNT_DETAILS");
            this.paymentOptions = (ResponsePaymentOptions)extras.getParcelable("PAYMENT_OPTIONS_DATA");
            this.backScreen = extras.getString("BACK_SCREEN");
            this.selectedBankAccount = extras.getString("SELECTED_BANK_ACCOUNT");
            this.selectedAmount = extras.getDouble("SELECTED_AMOUNT");
            this.selectedPaymentDate = extras.getString("SELECTED_PAYMENT_DATE");
            this.payToday = extras.getBoolean("PAY_TODAY", false);
            this.bankUpdated = extras.getBoolean("BANK_UPDATED", false);
            // Read without a default, so an absent extra means false.
            this.billingOptionRefreshEditBank = extras.getBoolean("BILLING_OPTION_REFRSH_EDIT_BANK");
            this.bbShown = extras.getBoolean("BB_SHOWN", false);
        }
        this.setupClickListeners();
    }
}
