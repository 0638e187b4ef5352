/*
 * Shows the outcome of a bill payment that was made now, scheduled or cancelled, and ignores back
 * presses. onCreate copies the account, payment options, confirmation, chosen amount, date, bank
 * account and flags from the launching Intent's extras into fields. initViews then uses those
 * fields to pick the headline message, fill in the confirmation number, amount, date, account and
 * remaining balance, and choose any past-due or disconnection warning. initViews must run after
 * the fields are set, because every branch reads them. Two buttons leave the screen: one returns
 * to HomeActivity marked as a successful payment, and the other opens GeneralInformationActivity
 * for details.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import res.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.ResponsePaymentConfirmation;
import com.ixsanor.fpl.network.responsepojos.ResponsePaymentOptions;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.uimodule.loginfingerprint.AESHelper;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.util.HashMap;

public class PaymentConfirmationActivity extends BaseActivity {
    private AccountDetails accountDetails;
    private ResponsePaymentOptions paymentOptions;
    private ResponsePaymentConfirmation paymentConfirmation;
    /**
     * backScreen starts as an empty string so the equals checks in initViews can run when no
     * extras arrive; the value "CANCEL_PAYMENT" switches the screen to cancellation wording and
     * suppresses the warnings.
     */
    private String backScreen = "", selectedBankAccount, selectedPaymentDate, budgetBillMessage;
    /**
     * The amount the user chose to pay, compared below against the current balance, the past-due
     * amount and the reconnect amount.
     */
    private double selectedAmount;
    private boolean emailBillEnrolled;

    /**
     * Fills every view from the fields and fires the completion analytics event. Any exception
     * stops the rest of the setup and lands in the catch block at the end.
     */
    private void initViews() {
        try {
            // Analytics attributes collect here. Every branch below adds app.payment.type except
            // the cancellation branch, which leaves it unset.
            HashMap<String, String> complete = new HashMap<>();
            complete.put("app.process.name", "Pay Online Payment");
            // Checked first: an existing future payment that is not being cancelled gets the
            // scheduled-update message, and both email fields are hidden.
            if (paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()
                    && !backScreen.equals("CANCEL_PAYMENT")) {
                TextView paymentMsgTV = findViewById(R.id.label_payment_message);
                paymentMsgTV.setText(AppUtil.getMobileText(getApplicationContext(), "POL_paymentConfirmationPage_scheduledPaymentUpdateMessage", getResources().getString(R.string.computed_msg_payment_confirmation_future_payment)));
                findViewById(R.id.txt_updated_email).setVisibility(View.GONE);
                findViewById(R.id.updated_billing_email_label).setVisibility(View.GONE);
                complete.put("app.payment.type", "Scheduled");
            } else if (backScreen.equals("CANCEL_PAYMENT")) {
                findViewById(R.id.btn_see_confirmation_details).setVisibility(View.GONE);
                TextView paymentMsgTV = findViewById(R.id.label_payment_message);
                paymentMsgTV.setText(AppUtil.getMobileText(getApplicationContext(), "POL_paymentConfirmationPage_cancelPaymentMessage", getResources().getString(R.string.computed_msg_payment_confirmation_cancellation)));
            } else if (paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()
                    || paymentOptions.getResponsePaymentOptions().isFuturePayEligibility()
                    && !paymentOptions.getResponsePaymentOptions().getMfDate().equals(AppUtil.formatDateToUtcIso(selectedPaymentDate))) {
                TextView paymentMsgTV = findViewById(R.id.label_payment_message);
                paymentMsgTV.setText(AppUtil.getMobileText(getApplicationContext(), "POL_paymentConfirmationPage_scheduledPaymentMessage", getResources().getString(R.string.computed_msg_payment_confirmation_scheduled_payment)));
                // The budget-bill notice for scheduled payments is shown only when the amount
                // qualifies as a budget-bill amount; it also replaces the billing-email label
                // text.
                if (AppUtil.isBudgetBillAmount(selectedAmount, paymentOptions)) {
                    findViewById(R.id.txt_budget_bill_enrolled_msg).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txt_budget_bill_enrolled_msg)).setText(AppUtil.getMobileText(this, "POL_budgetbill_confirm_scheduled", getResources().getString(R.string.budgetBill_conf_scheduled_msg)));
                    TextView updateBillMsgTV = findViewById(R.id.updated_billing_email_label);
                    updateBillMsgTV.setText(AppUtil.getMobileText(this, "POL_budgetbill_email_confirm", getResources().getString(R.string.computed_msg_paper_email)));
                    AnswerWrapper.CustomEvent("BB_POL_ENROLL");
                }
                complete.put("app.payment.type", "Scheduled");
            } else {
                TextView paymentMsgTV = findViewById(R.id.label_payment_message);
                paymentMsgTV.setText(AppUtil.getMobileText(getApplicationContext(), "POL_paymentConfirmationPage_paymentMessage", getResources().getString(R.string.computed_msg_payment_confirmation_now_payment)));
                // For pay-now confirmations the budget-bill notice appears only when the launcher
                // passed BUDGET_BILL_CONF_MSG, and that text is shown as given.
                if (budgetBillMessage != null) {
                    findViewById(R.id.txt_budget_bill_enrolled_msg).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txt_budget_bill_enrolled_msg)).setText(budgetBillMessage);
                    TextView updateBillMsgTV = findViewById(R.id.updated_billing_email_label);
                    updateBillMsgTV.setText(AppUtil.getMobileText(this, "POL_budgetbill_email_confirm", getResources().getString(R.string.computed_msg_paper_email)));
                    AnswerWrapper.CustomEvent("BB_POL_ENROLL");
                }
                complete.put("app.payment.type", "Now");
            }
            complete.put("app.complete", "1");
            // Sends the completion event with the attributes collected above, including the
            // cancellation path.
            AnalyticsTracker.trackEventWithSuffix("app.complete", complete);
            TextView confirmationNumTV = findViewById(R.id.txt_conf_num);
            confirmationNumTV.setText(paymentConfirmation.getPaymentConfirmationData().getConfirmationNumber());
            // Repeats the scheduled-payment test from the third branch: for the GULF user type, a
            // scheduled payment hides both the confirmation number and its label.
            if (AppWidePreferences.getUserType(this).equals("GULF")
                    && (paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()
                    || paymentOptions.getResponsePaymentOptions().isFuturePayEligibility() && !paymentOptions.getResponsePaymentOptions().getMfDate().equals(AppUtil.formatDateToUtcIso(selectedPaymentDate)))) {
                confirmationNumTV.setVisibility(View.GONE);
                findViewById(R.id.lbl_confirmation_number).setVisibility(View.GONE);
            }
            if (emailBillEnrolled) {
                try {
                    String emailBillEnrolledMsg = AppUtil.getMobileText(getApplicationContext(), "POL_paymentConfirmationPage_enrolledIntoEmailBill_Android",
                            getResources().getString(R.string.computed_mgs_paperless_billing)).replaceAll("Â", "");
                    TextView emailBillEnrolledView = findViewById(R.id.txt_email_bill_enrolled);
                    emailBillEnrolledView.setText(emailBillEnrolledMsg);
                    findViewById(R.id.txt_email_bill_enrolled).setVisibility(View.VISIBLE);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
            // These listeners are attached again in the catch block in case setup fails before
            // reaching this point.
            findViewById(R.id.txt_go_to_home).setOnClickListener(this::goToHome);
            findViewById(R.id.btn_see_confirmation_details).setOnClickListener(this::goToConfirmationDetails);
            // Falls back to the stored user ID when the profile email is null or empty.
            if (accountDetails.getInformationProfile().getEmailAddress() != null && !accountDetails.getInformationProfile().getEmailAddress().isEmpty()) {
                ((TextView) findViewById(R.id.txt_updated_email)).setText(accountDetails.getInformationProfile().getEmailAddress());
            } else {
                ((TextView) findViewById(R.id.txt_updated_email)).setText(AESHelper.getUserID(this));
            }
            TextView paymentAmountTV = findViewById(R.id.txt_paying_now_amount);
            paymentAmountTV.setText(this.getResources().getString(R.string.dollar_symbol_placeholder, AppUtil.formatAmount(selectedAmount)));
            TextView paymentDateTV = findViewById(R.id.txt_payment_day);
            paymentDateTV.setText(selectedPaymentDate);
            TextView bankAccountNumTV = findViewById(R.id.txt_account_number);
            bankAccountNumTV.setText(selectedBankAccount);
            // The remaining balance appears only when the balance exceeds the payment. For
            // example, a balance of 120.00 with 80.00 paid shows 40.00 left; paying 120.00 or more
            // leaves the row hidden.
            if (paymentOptions.getResponsePaymentOptions().getCurrentAccountBalance() > selectedAmount) {
                double remAmount = paymentOptions.getResponsePaymentOptions().getCurrentAccountBalance() - selectedAmount;
                findViewById(R.id.left_to_pay_label).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_left_to_pay).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txt_left_to_pay)).setText(this.getResources().getString(R.string.dollar_symbol_placeholder, AppUtil.formatAmount(remAmount)));
            }
            // Cancellations show no past-due or disconnection warning.
            if (!backScreen.equals("CANCEL_PAYMENT")) {
                // Disconnected accounts get reconnection wording; every other account goes to the
                // past-due check in the else branch.
                if (accountDetails.isDisconnectedFlag()) {
                    if (paymentConfirmation.getPaymentConfirmationData() != null) {
                        // The warning panel appears only when both the confirmation data and the
                        // reconnection info are present. The amount is compared with the options'
                        // reconnect amount, but values inserted into messages come from the
                        // confirmation's reconnection info.
                        if (paymentOptions.getResponsePaymentOptions().getRcsInformation() != null) {
                            findViewById(R.id.view_past_due_payment_warning).setVisibility(View.VISIBLE);
                            // Paying less than the reconnect amount: the text depends on the RCS
                            // flag and the user type. The GULF texts are formatted with the
                            // reconnect amount, the other RCS text with the reconnect timeframe,
                            // and the other non-RCS text is shown unformatted.
                            if (accountDetails.isDisconnectedFlag() && selectedAmount < paymentOptions.getResponsePaymentOptions().getRcsInformation().getReconnectAmount()) {
                                if (paymentOptions.getResponsePaymentOptions().getRcsInformation().isRcsFlag()) {
                                    if (AppWidePreferences.getUserType(this).equals("GULF")) {
                                        String strFormattedTextMsg = AppUtil.getMobileText(getApplicationContext(), "POL_paymentConfirmationPage_disconnectPayLessRSCMessage_Android",
                                                getResources().getString(R.string.computed_msg_pco_disconnect_pay_less_rsc));
                                        ((TextView) findViewById(R.id.txt_past_due_payment_warning)).setText(String.format(strFormattedTextMsg, paymentConfirmation.getPaymentConfirmationData().getRcsInformation().getReconnectAmount()));
                                    } else {
                                        String strFormattedTextMsg = AppUtil.getMobileText(getApplicationContext(), "POL_paymentConfirmationPage_disconnectPayLessRSCMessage_Android", getResources().getString(R.string.computed_msg_fort_myers_disconnect_pay_less_rsc));
                                        ((TextView) findViewById(R.id.txt_past_due_payment_warning)).setText(String.format(strFormattedTextMsg, paymentConfirmation.getPaymentConfirmationData().getRcsInformation().getReconnectTimeframe()));
                                    }
                                } else {
                                    if (AppWidePreferences.getUserType(this).equals("GULF")) {
                                        String strFormattedTextMsg = AppUtil.getMobileText(getApplicationContext(), "POL_paymentConfirmationPage_disconnectPayLessNonRSCMessage_Android", getResources().getString(R.string.computed_msg_pco_disconnect_pay_less_non_rsc));
                                        ((TextView) findViewById(R.id.txt_past_due_payment_warning)).setText(String.format(strFormattedTextMsg, paymentConfirmation.getPaymentConfirmationData().getRcsInformation().getReconnectAmount()));
                                    } else {
                                        ((TextView) findViewById(R.id.txt_past_due_payment_warning)).setText(AppUtil.getMobileText(getApplicationContext(), "POL_paymentConfirmationPage_disconnectPayLessNonRSCMessage", getResources().getString(R.string.computed_msg_fort_myers_disconnect_pay_less_non_rsc)));
                                    }
                                }
                            } else if (accountDetails.isDisconnectedFlag() && selectedAmount >= paymentOptions.getResponsePaymentOptions().getRcsInformation().getReconnectAmount()) {
                                // Paying at least the reconnect amount: only the non-GULF RCS text
                                // is formatted, using the reconnect timeframe; the others are
                                // shown as fetched.
                                if (paymentOptions.getResponsePaymentOptions().getRcsInformation().isRcsFlag()) {
                                    if (AppWidePreferences.getUserType(this).equals("GULF")) {
                                        String strFormattedTextMsg = AppUtil.getMobileText(getApplicationContext(), "POL_paymentConfirmationPage_disconnectPayMoreRSCMessage_Android", getResources().getString(R.string.computed_msg_pco_disconnect_pay_more_rsc));
                                        ((TextView) findViewById(R.id.txt_past_due_payment_warning)).setText(strFormattedTextMsg);
                                    } else {
                                        String strFormattedTextMsg = AppUtil.getMobileText(getApplicationContext(), "POL_paymentConfirmationPage_disconnectPayMoreRSCMessage_Android", getResources().getString(R.string.computed_msg_fort_myers_disconnect_pay_more_rsc));
                                        ((TextView) findViewById(R.id.txt_past_due_payment_warning)).setText(String.format(strFormattedTextMsg, paymentConfirmation.getPaymentConfirmationData().getRcsInformation().getReconnectTimeframe()));
                                    }
                                } else {
                                    if (AppWidePreferences.getUserType(this).equals("GULF"))
                                        ((TextView) findViewById(R.id.txt_past_due_payment_warning)).setText(AppUtil.getMobileText(getApplicationContext(), "POL_paymentConfirmationPage_disconnectPayMoreNonRSCMessage", getResources().getString(R.string.computed_msg_pco_disconnect_pay_more_non_rsc)));
                                    else
                                        ((TextView) findViewById(R.id.txt_past_due_payment_warning)).setText(AppUtil.getMobileText(getApplicationContext(), "POL_paymentConfirmationPage_disconnectPayMoreNonRSCMessage", getResources().getString(R.string.computed_msg_fort_myers_disconnect_pay_more_non_rsc)));
                                }
                            }
                        }
                    }
                } else {
                    // Connected accounts get a warning when the payment is below the past-due
                    // amount. For example, 50.00 past due and 30.00 paid shows 20.00 still due;
                    // paying exactly 50.00 shows no warning.
                    if (selectedAmount < paymentOptions.getResponsePaymentOptions().getPastDueAmount()) {
                        findViewById(R.id.view_past_due_payment_warning).setVisibility(View.VISIBLE);
                        double pastDueRemAmount = paymentOptions.getResponsePaymentOptions().getPastDueAmount() - selectedAmount;
                        if (backScreen.equals("CANCEL_PAYMENT")) {
                            pastDueRemAmount = paymentOptions.getResponsePaymentOptions().getPastDueAmount() + selectedAmount;
                        }
                        // Both user types format the same remaining amount; only the fallback
                        // string resource differs.
                        if (AppWidePreferences.getUserType(this).equals("GULF")) {
                            String strFormattedTextMsg = AppUtil.getMobileText(getApplicationContext(), "POL_paymentConfirmationPage_dueAmountMessage_Android", getResources().getString(R.string.computed_msg_pco_due_amount));
                            ((TextView) findViewById(R.id.txt_past_due_payment_warning)).setText(String.format(strFormattedTextMsg, AppUtil.formatAmount(pastDueRemAmount)));
                        } else {
                            String strFormattedTextMsg = AppUtil.getMobileText(getApplicationContext(), "POL_paymentConfirmationPage_dueAmountMessage_Android", getResources().getString(R.string.computed_msg_fort_myers_due_amount));
                            ((TextView) findViewById(R.id.txt_past_due_payment_warning)).setText(String.format(strFormattedTextMsg, AppUtil.formatAmount(pastDueRemAmount)));
                        }
                    }
                }
            }
        } catch (Exception exp) {
            // Logs the exception and attaches both button listeners again, so the user can still
            // leave the screen after a partial setup.
            AppLog.logVerboseWithTag(getClass().getName(), "initializeVariables ", exp.toString());
            findViewById(R.id.txt_go_to_home).setOnClickListener(this::goToHome);
            findViewById(R.id.btn_see_confirmation_details).setOnClickListener(this::goToConfirmationDetails);
        }
    }

    /**
     * Marks the payment as successful both on the application object and through the
     * PAYMENT_SUCESS extra, then returns to HomeActivity.
     */
    private void goToHome(View v) {
        Intent intentHome = new Intent(this, HomeActivity.class);
        ((FPLApplication) getApplicationContext()).setPaymentSucess(true);
        intentHome.putExtra("PAYMENT_SUCESS", true);
        // With CLEAR_TOP plus SINGLE_TOP, an existing HomeActivity in the task is reused:
        // activities above it, including this one, are removed, and it receives the Intent through
        // onNewIntent instead of being recreated.
        intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intentHome);
    }

    /**
     * Opens the details screen with CALLING_SCREEN set to SEE_CONFIRMATION_DETAILS and does not
     * finish this screen, so returning from details lands here again.
     */
    private void goToConfirmationDetails(View v) {
        Intent intentHome = new Intent(this, GeneralInformationActivity.class);
        intentHome.putExtra("CALLING_SCREEN", "SEE_CONFIRMATION_DETAILS");
        startActivity(intentHome);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confirmation);
        AnswerWrapper.setContentView("Payment Confirmation View", "FPLMPAYBILL", "fplmobile-paymentconfirmation");
        AnalyticsTracker.trackEventOnce("Payment Confirmation View", null);
        setToolBar(getResources().getString(R.string.title_payment_confirmation), "null", "null");
        Bundle bundleData = getIntent().getExtras();
        // Without extras the fields keep their defaults, and initViews ends in its catch block at
        // the first access to the missing objects.
        if (bundleData != null) {
            this.accountDetails = bundleData.getParcelable("ACCOUNT_DETAILS");
            this.paymentOptions = bundleData.getParcelable("PAYMENT_OPTIONS_DATA");
            this.paymentConfirmation = bundleData.getParcelable("PAYMENT_CONFIRMATION_DATA");
            this.backScreen = bundleData.getString("BACK_SCREEN");
            this.selectedBankAccount = bundleData.getString("SELECTED_BANK_ACCOUNT");
            this.selectedAmount = bundleData.getDouble("SELECTED_AMOUNT");
            this.selectedPaymentDate = bundleData.getString("SELECTED_PAYMENT_DATE");
            // Defaults to false when the launcher omits the flag, which keeps the email-bill
            // notice hidden.
            this.emailBillEnrolled = bundleData.getBoolean("EMAIL_BILL_ENROLLED", false);
            this.budgetBillMessage = bundleData.getString("BUDGET_BILL_CONF_MSG");
        }
        // Must follow the extras read above, because initViews reads every field.
        initViews();

        // Back navigation is disabled on this screen
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });
    }
}
