/*
 * Runs a bottom-sheet payment screen in one of two modes, chosen by the CALLING_SCREEN extra: a
 * list of payment amounts with an optional schedule date, or a bank routing and account form.
 * onCreate reads ACCOUNT_DETAILS and PAYMENT_OPTIONS_DATA from the intent, builds the views for
 * the chosen mode and wires the buttons. A pay tap validates the amount or the selected row, then
 * the bank fields. It then either enrolls edited bank details over the network, moves on to
 * ReviewPaymentActivity, or hands the same extras back through setResult when RETURN_RESULT was
 * set. Selection state is shared through fields such as selectedAmount, selectedPaymentDate,
 * customAmountSelected and bankInfoEdited.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import res.R;

import app.reports.CrossSellRequest;

import app.reports.ResultCallback;

import ui.drilldown.PaymentOptionsAdapter;

import models.PaymentOptionItem;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.customviews.CustomDialogWithTwoButtons;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.RequestBBCrossSell;
import com.ixsanor.fpl.network.responsepojos.RequestBankEnrollment;
import com.ixsanor.fpl.network.responsepojos.ResponseBankEnrollment;
import com.ixsanor.fpl.network.responsepojos.ResponsePaymentOptions;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseBBCrossSell;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.CurrencyTextWatcher;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PaymentActivity extends BaseActivity {

    /**
     * Custom amount input in the list footer, bound in setupOptionsList. Its text is read by
     * validatePaymentInput and by the change-payment tab handler when the Other row is chosen, so
     * those paths expect setupOptionsList to have run.
     */
    public EditText amountField;
    /**
     * Masked account text built after a successful bank update, such as "********6789". When
     * non-empty it replaces the SELECTED_BANK_ACCOUNT extra taken from the options in
     * openReviewPayment and returnResultToCaller.
     */
    public String selectedBankAccount;
    /**
     * Schedule date in display form. It is filled from an existing scheduled payment or from the
     * date picker, and recomputed when leaving for review. showDatePicker converts it back to an
     * ISO value to preset the picker.
     */
    public String selectedPaymentDate;
    /**
     * Boxed amount that stays null until a list row is tapped, an existing scheduled payment
     * preloads it, or validateAmount accepts a custom value. The peltaNo check in
     * validatePaymentInput unboxes it.
     */
    public Double selectedAmount;
    /**
     * True after the Other row is tapped. It makes validation check the typed amount instead of
     * the amount of the chosen row.
     */
    public boolean customAmountSelected = false;
    /**
     * Cleared on every row tap and set when the peltaNo row is tapped. While it is set,
     * validatePaymentInput skips the bank-field check and instead limits the amount to the account
     * balance plus 10.
     */
    public boolean peltaNoSelected = false;
    /**
     * Log tag used when validateAmount catches a NumberFormatException.
     */
    private final String className = this.getClass().getSimpleName();
    /**
     * Options response read from the intent. Code here edits it in place (masked account, unmasked
     * copy) and then passes it to the next screen, so those edits travel onward.
     */
    private ResponsePaymentOptions paymentOptions;
    private AccountDetails accountDetails;
    /**
     * Rows from buildPaymentOptionItems. A list position minus one indexes this list, because the
     * list header occupies position 0.
     */
    private ArrayList paymentOptionItems;
    /**
     * CALLING_SCREEN extra. "ADD_BANK_SINGLE_SCREEN" and "SELECT_PAYMENT_SCREEN" pick the mode in
     * onCreate; other values build neither mode.
     */
    private String callingScreen;
    /**
     * Adapter for the option rows. A selected position below zero means no row has been chosen,
     * which isPaymentSelectionValid rejects.
     */
    private PaymentOptionsAdapter optionsAdapter;
    private TextView changePaymentTab;
    private TextView addBankTab;
    /**
     * Footer row holding the custom amount field. It is shown for the Other row and hidden when
     * another row is tapped.
     */
    private RelativeLayout amountLayout;
    /**
     * Set by validateBankInfo. It is true only when the bank fields differ from the stored details
     * and pass validateBankForm. The pay buttons then enroll the bank with UPDATE_BANK_INFO before
     * moving on.
     */
    private boolean bankInfoEdited = false;
    boolean reservedFlag = false;
    boolean auxiliaryFlag = false;
    boolean spareFlag = false;
    /**
     * RETURN_RESULT extra. When true, the screen ends with setResult instead of opening
     * ReviewPaymentActivity: code 31 after a pay tap or a successful update, code 23 from the
     * navigate link.
     */
    private boolean returnResult= false;
    /**
     * Read from BANK_UPDATED and set to true after an update.enrollment.success reply. It is
     * forwarded under the same key.
     */
    private boolean bankUpdated = false;
    /**
     * Either "CHANGE_PAYMENT" or "ADD_BANK", set by showChangePaymentMode and showAddBankMode. The
     * dialog handlers switch to the add-bank view only while it is "CHANGE_PAYMENT".
     */
    private String paymentMode = "CHANGE_PAYMENT";
    /**
     * Read from BILLING_OPTION_REFRSH_EDIT_BANK and set after a create.enrollment.success reply.
     * It is forwarded under that key and passed to AppUtil.setRefreshDataForEditBank2 from the
     * navigate link.
     */
    private boolean billingRefreshEditBank = false;
    /**
     * Set when buildPaymentOptionItems adds a peltaNo row; sent on to ReviewPaymentActivity as
     * BB_SHOWN.
     */
    private boolean bbShown = false;
    /**
     * Fill flags for the routing, account and confirm fields, each kept by its own TextWatcher.
     * The pay buttons are enabled only while all three are true.
     */
    private boolean routingFilled = false;
    private boolean accountFilled = false;
    private boolean confirmFilled = false;


    /**
     * Records the account in the application's pay-enrolled map with the value true, and skips the
     * write when the map is null. Exceptions, including a failed cast of the application context,
     * are printed and swallowed, so the enrollment success path in enrollBankInformation carries
     * on.
     */
    private void markAccountEnrolled(String accountNumber) {
        try {
            if (((FPLApplication) getApplicationContext()).getPayEnrolledMap() != null) {
                ((FPLApplication) getApplicationContext()).getPayEnrolledMap().put(accountNumber, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the alert banner from the account's pay-online alerts, and otherwise from the peltaNo
     * header text. flag records whether alert text was set; the second branch runs only when flag
     * stayed false and showBudgetBill is true. Example: with no alerts and showBudgetBill true,
     * the peltaNo header shows on the bb_bkgrnd background. A first alert keyed "disconnectedMsg"
     * with no RCS information leaves flag false, so the peltaNo text can still take the banner.
     */
    private void setupAlertBanner() {
        boolean flag = false;
        if (accountDetails.getAlertPayonline() != null && !accountDetails.getAlertPayonline().isEmpty()) {
            RelativeLayout alertBanner = findViewById(R.id.alertBanner);
            alertBanner.setVisibility(View.VISIBLE);
            // Only the first alert entry is read. The "disconnectedMsg" key shows the RCS premise
            // message formatted with the banner amount, and does so only when RCS information is
            // present. Any other key shows the entry's value text as it is.
            if (accountDetails.getAlertPayonline().get(0).getKey().equals("disconnectedMsg")) {
                if (paymentOptions.getResponsePaymentOptions() != null
                        && paymentOptions.getResponsePaymentOptions().getRcsInformation() != null) {
                    if (paymentOptions.getResponsePaymentOptions().getRcsInformation().isRcsFlag()) {
                        // Text comes from the remote mobile-text table with the bundled string as
                        // fallback. Its format placeholder receives the banner amount as formatted
                        // by AppUtil.formatAmount.
                        String alertPayOnline = AppUtil.getMobileText(getApplicationContext(),
                                "POL_editPaymentPage_RCSEnabledPremiseMessage_Android",
                                getResources().getString(R.string.POL_editPaymentPage_RCSEnabledPremiseMessage_Android));
                        TextView desc = findViewById(R.id.bannerDesc);
                        desc.setText(String.format(alertPayOnline, AppUtil.formatAmount(accountDetails.getAlertBannerAmt())));
                    } else {
                        String alertPayOnline = AppUtil.getMobileText(getApplicationContext(),
                                "POL_editPaymentPage_RCSEnabledPremiseMessage_Android",
                                getResources().getString(R.string.POL_editPaymentPage_RCSEnabledPremiseMessage_Android));
                        TextView desc = findViewById(R.id.bannerDesc);
                        desc.setText(String.format(alertPayOnline, AppUtil.formatAmount(accountDetails.getAlertBannerAmt())));
                    }
                    flag = true;
                }
            } else {
                TextView desc = findViewById(R.id.bannerDesc);
                desc.setText(accountDetails.getAlertPayonline().get(0).getValue());
                flag = true;
            }
            // The close button hides the banner for this screen instance; it does not change what
            // setupAlertBanner decides next time.
            findViewById(R.id.alertClose).setOnClickListener(view -> alertBanner.setVisibility(View.GONE));
        }
        // Fallback banner, reached when no alert text was set and the options response asks for
        // the peltaNo option.
        if (!flag && paymentOptions.getResponsePaymentOptions() != null
                && paymentOptions.getResponsePaymentOptions().isShowBudgetBill()) {
            RelativeLayout alertBanner = findViewById(R.id.alertBanner);
            alertBanner.setVisibility(View.VISIBLE);
            // The background is switched to bb_bkgrnd, unlike the alert variant, which keeps the
            // layout's own background.
            alertBanner.setBackground(ContextCompat.getDrawable(PaymentActivity.this, R.color.bb_bkgrnd));
            findViewById(R.id.alertClose).setOnClickListener(view -> alertBanner.setVisibility(View.GONE));
            String alertPayOnline = AppUtil.getMobileText(getApplicationContext(),
                    "POL_reviewpayment_bbilling_header",
                    getResources().getString(R.string.POL_reviewpayment_bbilling_header));
            TextView desc = findViewById(R.id.bannerDesc);
            desc.setText(alertPayOnline);
        }
    }

    /**
     * Builds the option rows from the options response. One of five layouts is picked by testing,
     * in order: nothing owed (current and past due both at or below zero), past due equal to the
     * account balance, past due and current both above zero, a disconnected account, and a
     * fallback. Every layout ends with the Other row. Returns null when the response has no inner
     * options object. onOptionSelected tells rows apart by title, so the titles set here must
     * match the resources it compares against.
     */
    private ArrayList buildPaymentOptionItems() {
        ArrayList<PaymentOptionItem> paymentOptionItems = null;
        if (paymentOptions.getResponsePaymentOptions() != null) {
            // Example: current 0, past due 0 and balance 0 land here. The current and total rows
            // are both disabled because their amounts are at or below zero.
            if (paymentOptions.getResponsePaymentOptions().getCurrentAmount() <= 0.0
                    && paymentOptions.getResponsePaymentOptions().getPastDueAmount() <= 0.0) {
                paymentOptionItems = new ArrayList<>();
                PaymentOptionItem item2 = new PaymentOptionItem();
                item2.setTitle(getResources().getString(R.string.POL_editPayment_msg_currentBalance));
                item2.setAmount(paymentOptions.getResponsePaymentOptions().getCurrentAmount());
                item2.setDisabled(false);
                // A current amount at or below zero greys out the current row, leaving the total,
                // scheduled or Other rows to pick.
                if (paymentOptions.getResponsePaymentOptions().getCurrentAmount() <= 0.0) {
                    item2.setDisabled(true);
                }
                item2.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                        "POL_editPayment_msg_currentBalanceToolTip",
                        getResources().getString(R.string.POL_editPayment_msg_currentBalanceToolTip)));
                paymentOptionItems.add(item2);

                PaymentOptionItem item3 = new PaymentOptionItem();
                item3.setTitle(getResources().getString(R.string.POL_editPayment_msg_totalDue));
                item3.setAmount(paymentOptions.getResponsePaymentOptions().getCurrentAccountBalance());
                item3.setDisabled(false);
                if (paymentOptions.getResponsePaymentOptions().getCurrentAccountBalance() <= 0.0) {
                    item3.setDisabled(true);
                }
                item3.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                        "POL_editPayment_msg_totalDueToolTip",
                        getResources().getString(R.string.POL_editPayment_msg_totalDueToolTip)));
                paymentOptionItems.add(item3);

                // The scheduled row appears only when a future payment exists. Without a
                // scheduled-payment object, its amount stays at the item's default.
                if (paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()) {
                    PaymentOptionItem item5 = new PaymentOptionItem();
                    item5.setTitle(getResources().getString(R.string.POL_editPayment_msg_schedulePayment));
                    if (paymentOptions.getResponsePaymentOptions().getExistestScheduledPayment() != null) {
                        item5.setAmount(paymentOptions.getResponsePaymentOptions()
                                .getExistestScheduledPayment().getAmount());
                    }
                    item5.setDisabled(false);
                    item5.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_schedulePaymentToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_schedulePaymentToolTip)));
                    paymentOptionItems.add(item5);
                }
                PaymentOptionItem item4 = new PaymentOptionItem();
                item4.setTitle(getResources().getString(R.string.POL_editPayment_msg_other));
                item4.setDisabled(false);
                // Both user types use the same remote key; only the bundled fallback text differs,
                // and non-"FPL" users get the _Gulf string.
                if (AppWidePreferences.getUserType(PaymentActivity.this).equals("FPL")) {
                    item4.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_otherToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_otherToolTip)));
                } else {
                    item4.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_otherToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_otherToolTip_Gulf)));
                }
                paymentOptionItems.add(item4);
            } else if ((paymentOptions.getResponsePaymentOptions().getPastDueAmount()) ==
                    paymentOptions.getResponsePaymentOptions().getCurrentAccountBalance()
                    && !accountDetails.isDisconnectedFlag()) {
                paymentOptionItems = new ArrayList<>();

                // With showBudgetBill set, a peltaNo row carrying the budget bill amount goes at
                // the top of the list, and bbShown is raised for the review screen.
                if (paymentOptions.getResponsePaymentOptions().isShowBudgetBill()) {
                    PaymentOptionItem item1 = new PaymentOptionItem();
                    item1.setTitle(getResources().getString(R.string.POL_editPayment_msg_peltaNo));
                    item1.setAmount(paymentOptions.getResponsePaymentOptions().getBudgetBill());
                    item1.setDisabled(false);
                    item1.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_currentBalanceToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_currentBalanceToolTip)));
                    paymentOptionItems.add(item1);
                    bbShown = true;
                }

                PaymentOptionItem item0 = new PaymentOptionItem();
                item0.setTitle(getResources().getString(R.string.POL_editPayment_msg_pastDue));
                item0.setAmount(paymentOptions.getResponsePaymentOptions().getPastDueAmount());
                item0.setDisabled(false);
                item0.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                        "POL_editPayment_msg_pastDueToolTip",
                        getResources().getString(R.string.POL_editPayment_msg_pastDueToolTip)));
                paymentOptionItems.add(item0);

                // Current row, disabled when the current amount is at or below zero, as in the
                // example above.
                PaymentOptionItem item2 = new PaymentOptionItem();
                item2.setTitle(getResources().getString(R.string.POL_editPayment_msg_currentBalance));
                item2.setAmount(paymentOptions.getResponsePaymentOptions().getCurrentAmount());
                item2.setDisabled(false);
                if (paymentOptions.getResponsePaymentOptions().getCurrentAmount() <= 0.0) {
                    item2.setDisabled(true);
                }
                item2.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                        "POL_editPayment_msg_currentBalanceToolTip",
                        getResources().getString(R.string.POL_editPayment_msg_currentBalanceToolTip)));
                paymentOptionItems.add(item2);

                // In this layout the total row stays enabled without any amount check.
                PaymentOptionItem item3 = new PaymentOptionItem();
                item3.setTitle(getResources().getString(R.string.POL_editPayment_msg_totalDue));
                item3.setAmount(paymentOptions.getResponsePaymentOptions().getCurrentAccountBalance());
                item3.setDisabled(false);
                item3.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                        "POL_editPayment_msg_totalDueToolTip",
                        getResources().getString(R.string.POL_editPayment_msg_totalDueToolTip)));
                paymentOptionItems.add(item3);

                if (paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()) {
                    PaymentOptionItem item5 = new PaymentOptionItem();
                    item5.setTitle(getResources().getString(R.string.POL_editPayment_msg_schedulePayment));
                    if (paymentOptions.getResponsePaymentOptions().getExistestScheduledPayment() != null) {
                        item5.setAmount(paymentOptions.getResponsePaymentOptions()
                                .getExistestScheduledPayment().getAmount());
                    }
                    item5.setDisabled(false);
                    item5.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_schedulePaymentToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_schedulePaymentToolTip)));
                    paymentOptionItems.add(item5);
                }
                if (paymentOptions.getResponsePaymentOptions().isShowBudgetBill()) {
                    PaymentOptionItem item1 = new PaymentOptionItem();
                    item1.setTitle(getResources().getString(R.string.POL_editPayment_msg_peltaNo));
                    item1.setAmount(paymentOptions.getResponsePaymentOptions().getBudgetBill());
                    item1.setDisabled(false);
                    item1.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_peltaNoToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_peltaNoToolTip)));
                    paymentOptionItems.add(item1);
                    bbShown = true;
                }
                PaymentOptionItem item4 = new PaymentOptionItem();
                item4.setTitle(getResources().getString(R.string.POL_editPayment_msg_other));
                item4.setDisabled(false);
                if (AppWidePreferences.getUserType(PaymentActivity.this).equals("FPL")) {
                    item4.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_otherToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_otherToolTip)));
                } else {
                    item4.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_otherToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_otherToolTip_Gulf)));
                }
                paymentOptionItems.add(item4);
            } else if ((paymentOptions.getResponsePaymentOptions().getPastDueAmount()) > 0.0
                    && paymentOptions.getResponsePaymentOptions().getCurrentAmount() > 0.0
                    && !accountDetails.isDisconnectedFlag()) {
                paymentOptionItems = new ArrayList<>();
                PaymentOptionItem item0 = new PaymentOptionItem();
                item0.setTitle(getResources().getString(R.string.POL_editPayment_msg_pastDue));
                item0.setAmount(paymentOptions.getResponsePaymentOptions().getPastDueAmount());
                item0.setDisabled(false);
                item0.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                        "POL_editPayment_msg_pastDueToolTip",
                        getResources().getString(R.string.POL_editPayment_msg_pastDueToolTip)));
                paymentOptionItems.add(item0);

                PaymentOptionItem item2 = new PaymentOptionItem();
                item2.setTitle(getResources().getString(R.string.POL_editPayment_msg_currentBalance));
                item2.setAmount(paymentOptions.getResponsePaymentOptions().getCurrentAmount());
                item2.setDisabled(true);
                item2.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                        "POL_editPayment_msg_currentBalanceToolTip",
                        getResources().getString(R.string.POL_editPayment_msg_currentBalanceToolTip)));
                paymentOptionItems.add(item2);

                PaymentOptionItem item3 = new PaymentOptionItem();
                item3.setTitle(getResources().getString(R.string.POL_editPayment_msg_totalDue));
                item3.setAmount(paymentOptions.getResponsePaymentOptions().getCurrentAccountBalance());
                item3.setDisabled(false);
                item3.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                        "POL_editPayment_msg_totalDueToolTip",
                        getResources().getString(R.string.POL_editPayment_msg_totalDueToolTip)));
                paymentOptionItems.add(item3);
                if (paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()) {
                    PaymentOptionItem item5 = new PaymentOptionItem();
                    item5.setTitle(getResources().getString(R.string.POL_editPayment_msg_schedulePayment));
                    if (paymentOptions.getResponsePaymentOptions().getExistestScheduledPayment() != null) {
                        item5.setAmount(paymentOptions.getResponsePaymentOptions()
                                .getExistestScheduledPayment().getAmount());
                    }
                    item5.setDisabled(false);
                    item5.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_schedulePaymentToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_schedulePaymentToolTip)));
                    paymentOptionItems.add(item5);
                }
                PaymentOptionItem item4 = new PaymentOptionItem();
                item4.setTitle(getResources().getString(R.string.POL_editPayment_msg_other));
                item4.setDisabled(false);
                if (AppWidePreferences.getUserType(PaymentActivity.this).equals("FPL")) {
                    item4.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_otherToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_otherToolTip)));
                } else {
                    item4.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_otherToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_otherToolTip_Gulf)));
                }
                paymentOptionItems.add(item4);
            } else if (accountDetails.isDisconnectedFlag()) {
                paymentOptionItems = new ArrayList<>();
                PaymentOptionItem item7 = new PaymentOptionItem();
                item7.setTitle(getResources().getString(R.string.POL_editPayment_msg_disconnected));
                item7.setAmount(paymentOptions.getResponsePaymentOptions().getRcsInformation().getReconnectAmount());
                item7.setDisabled(false);
                if (paymentOptions.getResponsePaymentOptions().getRcsInformation().getReconnectAmount() <= 0.0) {
                    item7.setDisabled(true);
                }
                item7.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                        "POL_editPayment_msg_disconnectedToolTip",
                        getResources().getString(R.string.POL_editPayment_msg_disconnectedToolTip)));
                paymentOptionItems.add(item7);

                PaymentOptionItem item0 = new PaymentOptionItem();
                item0.setTitle(getResources().getString(R.string.POL_editPayment_msg_pastDue));
                item0.setAmount(paymentOptions.getResponsePaymentOptions().getPastDueAmount());
                item0.setDisabled(false);
                item0.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                        "POL_editPayment_msg_pastDueToolTip",
                        getResources().getString(R.string.POL_editPayment_msg_pastDueToolTip)));
                paymentOptionItems.add(item0);

                PaymentOptionItem item2 = new PaymentOptionItem();
                item2.setTitle(getResources().getString(R.string.POL_editPayment_msg_currentBalance));
                item2.setAmount(paymentOptions.getResponsePaymentOptions().getCurrentAmount());
                // In this layout the current row is disabled without any amount check.
                item2.setDisabled(true);
                item2.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                        "POL_editPayment_msg_currentBalanceToolTip",
                        getResources().getString(R.string.POL_editPayment_msg_currentBalanceToolTip)));
                paymentOptionItems.add(item2);

                PaymentOptionItem item3 = new PaymentOptionItem();
                item3.setTitle(getResources().getString(R.string.POL_editPayment_msg_totalDue));
                item3.setAmount(paymentOptions.getResponsePaymentOptions().getCurrentAccountBalance());
                item3.setDisabled(false);
                item3.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                        "POL_editPayment_msg_totalDueToolTip",
                        getResources().getString(R.string.POL_editPayment_msg_totalDueToolTip)));
                paymentOptionItems.add(item3);

                if (paymentOptions.getResponsePaymentOptions().isShowBudgetBill()) {
                    PaymentOptionItem item1 = new PaymentOptionItem();
                    item1.setTitle(getResources().getString(R.string.POL_editPayment_msg_peltaNo));
                    item1.setAmount(paymentOptions.getResponsePaymentOptions().getBudgetBill());
                    item1.setDisabled(false);
                    item1.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_peltaNoToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_peltaNoToolTip)));
                    paymentOptionItems.add(item1);
                    bbShown = true;
                }

                PaymentOptionItem item4 = new PaymentOptionItem();
                item4.setTitle(getResources().getString(R.string.POL_editPayment_msg_other));
                item4.setDisabled(false);
                if (AppWidePreferences.getUserType(PaymentActivity.this).equals("FPL")) {
                    item4.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_otherToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_otherToolTip)));
                } else {
                    item4.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_otherToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_otherToolTip_Gulf)));
                }
                paymentOptionItems.add(item4);
            } else {
                paymentOptionItems = new ArrayList<>();
                PaymentOptionItem item2 = new PaymentOptionItem();
                item2.setTitle(getResources().getString(R.string.POL_editPayment_msg_currentBalance));
                item2.setAmount(paymentOptions.getResponsePaymentOptions().getCurrentAmount());
                item2.setDisabled(false);
                item2.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                        "POL_editPayment_msg_currentBalanceToolTip",
                        getResources().getString(R.string.POL_editPayment_msg_currentBalanceToolTip)));
                if (paymentOptions.getResponsePaymentOptions().getCurrentAmount() <= 0.0) {
                    item2.setDisabled(true);
                }
                paymentOptionItems.add(item2);

                PaymentOptionItem item3 = new PaymentOptionItem();
                item3.setTitle(getResources().getString(R.string.POL_editPayment_msg_totalDue));
                item3.setAmount(paymentOptions.getResponsePaymentOptions().getCurrentAccountBalance());
                item3.setDisabled(false);
                if (paymentOptions.getResponsePaymentOptions().getCurrentAccountBalance() <= 0.0) {
                    item3.setDisabled(true);
                }
                item3.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                        "POL_editPayment_msg_totalDueToolTip",
                        getResources().getString(R.string.POL_editPayment_msg_totalDueToolTip)));
                paymentOptionItems.add(item3);

                if (paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()) {
                    PaymentOptionItem item5 = new PaymentOptionItem();
                    item5.setTitle(getResources().getString(R.string.POL_editPayment_msg_schedulePayment));
                    if (paymentOptions.getResponsePaymentOptions().getExistestScheduledPayment() != null) {
                        item5.setAmount(paymentOptions.getResponsePaymentOptions()
                                .getExistestScheduledPayment().getAmount());
                    }
                    item5.setDisabled(false);
                    item5.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_schedulePaymentToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_schedulePaymentToolTip)));
                    paymentOptionItems.add(item5);
                }

                // In this layout the peltaNo row, when shown, comes just before Other.
                if (paymentOptions.getResponsePaymentOptions().isShowBudgetBill()) {
                    PaymentOptionItem item1 = new PaymentOptionItem();
                    item1.setTitle(getResources().getString(R.string.POL_editPayment_msg_peltaNo));
                    item1.setAmount(paymentOptions.getResponsePaymentOptions().getBudgetBill());
                    item1.setDisabled(false);
                    item1.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_peltaNoToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_peltaNoToolTip)));
                    paymentOptionItems.add(item1);
                    bbShown = true;
                }

                PaymentOptionItem item4 = new PaymentOptionItem();
                item4.setTitle(getResources().getString(R.string.POL_editPayment_msg_other));
                item4.setDisabled(false);
                if (AppWidePreferences.getUserType(PaymentActivity.this).equals("FPL")) {
                    item4.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_otherToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_otherToolTip)));
                } else {
                    item4.setToolTip(AppUtil.getMobileText(getApplicationContext(),
                            "POL_editPayment_msg_otherToolTip",
                            getResources().getString(R.string.POL_editPayment_msg_otherToolTip_Gulf)));
                }
                paymentOptionItems.add(item4);
            }
        }
        // Null when getResponsePaymentOptions was null; setupOptionsList hands that null straight
        // to PaymentOptionsAdapter.
        return paymentOptionItems;
    }

    /**
     * Posts the budget-bill cross-sell request built from the account and moves on from its
     * callback. For screen "POL", an eligible reply sets showBudgetBill and the returned amount on
     * the passed options and relaunches this screen in option mode. An ineligible reply or an
     * error response goes to the add-bank review instead. Both paths finish this activity, which
     * is why the caller in fetchPaymentOptions does not.
     */
    private void checkPeltaNoEligibility(String screen, AccountDetails accountDetails,
                                               ResponsePaymentOptions paymentOptions, String accountNumber) {
        showProgressDialog();
        // The endpoint template comes from ServiceUrls by index and is formatted with the account
        // number.
        String url = String.format(ServiceUrls.resolveEndpointUrl(39), accountNumber);
        // Create Rest Request
        RequestBBCrossSell requestBBCrossSell = new RequestBBCrossSell();
        requestBBCrossSell.setChannel(screen);
        requestBBCrossSell.setAccountNumber(accountNumber);
        requestBBCrossSell.setBbAutoSolicitStatus(accountDetails.isBbAutoSolicitStatus());
        requestBBCrossSell.setBbStatus(accountDetails.getBbEnrollStatus());
        requestBBCrossSell.setCashOnlyFlag(accountDetails.isCashOnlyFlag());
        requestBBCrossSell.setBalance(accountDetails.getActualBalance());
        requestBBCrossSell.setPastDueAmt(accountDetails.getPastDueAmt());
        requestBBCrossSell.setRateCode(accountDetails.getRateCode());
        // Only whether an email address exists is sent, as "Y" or "N", not the address itself.
        if (accountDetails.getInformationProfile().getEmailAddress() != null
                && !accountDetails.getInformationProfile().getEmailAddress().isEmpty()) {
            requestBBCrossSell.setEmailAddress("Y");
        } else {
            requestBBCrossSell.setEmailAddress("N");
        }
        requestBBCrossSell.setResCust62Plus(accountDetails.isPlus62Flag());
        requestBBCrossSell.setStatus(accountDetails.getStatus());
        requestBBCrossSell.setRequestedBy("WEB CUSTOMER");
        new CrossSellRequest(this, url, requestBBCrossSell, new ResultCallback() {
            @Override
            public void onSuccess(String responseCode, Object response) {
                dismissProgressDialog();
                // Parse failures, such as a reply with missing data, are printed. The screen then
                // stays where it is, with the progress dialog already dismissed.
                try {
                    Gson gson = new Gson();
                    ResponseBBCrossSell responseBBCrossSell = gson.fromJson(
                            response.toString(), ResponseBBCrossSell.class);
                    // The "INTER" test is followed by a "POL" match that ignores case, so
                    // navigation happens for "POL" alone.
                    if (!screen.equalsIgnoreCase("INTER")) {
                        if (screen.equalsIgnoreCase("POL")) {
                            if (responseBBCrossSell.getData().isEligibleForPeltaNo()) {
                                paymentOptions.getResponsePaymentOptions().setShowBudgetBill(true);
                                paymentOptions.getResponsePaymentOptions().setBudgetBill(responseBBCrossSell.getData().getBbAmt());
                                openPaymentOptionsScreen(paymentOptions);
                                finish();
                            } else {
                                openReviewPaymentAddBank(paymentOptions);
                                finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorCode, int httpStatus) {
                // An error reply for "POL" still goes on to the add-bank review, so the payment
                // flow proceeds without the cross-sell offer.
                dismissProgressDialog();
                if(! screen.equalsIgnoreCase("INTER") && screen.equalsIgnoreCase("POL"))
                {
                    openReviewPaymentAddBank(paymentOptions);
                    finish();
                }
            }

            @Override
            public void onFailure(String errorCode) {
            }
        });
    }

    /**
     * Fetches the payment options and routes to the next screen from the reply. With no network it
     * shows the standard dialog and stops. Headers and URL depend on the user type: "FPL" uses
     * session headers and the given account number; other types use auth headers and the contract
     * account id. The body is a fixed placeholder JSON object. A reply carrying messages is
     * handled as an error when its first message type is ERROR; a reply with no messages is routed
     * by its amounts.
     */
    private void fetchPaymentOptions(String accountNumber) {
        final String methodName = "callPaymentOptionsService ";
        if (!AppUtil.isNetworkAvailable(this)) {
            AppUtil.showNoNetworkDialog(getSupportFragmentManager(), getApplicationContext());
            return;
        }
        // The progress dialog is added after the request is queued, at the end of this method. It
        // is dismissed from both the success and the error callbacks.
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        JsonObject jsonReq = new JsonObject();
        jsonReq.addProperty("placeholderKey", "placeholderValue");
        final String reqBody = jsonReq.toString();
        String url;
        if (AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL")) {
            AppUtil.putSessionHeaders(params, this);
            url = String.format(ServiceUrls.resolveEndpointUrl(5), accountNumber);
        } else {
            AppUtil.putAuthHeaders(params, PaymentActivity.this);
            url = String.format(ServiceUrls.resolveEndpointUrl(5),
                    accountDetails.getContractAccountId());
        }
        final String endpointUrl = url;
        JwtJsonRequest request = new JwtJsonRequest(reqBody, url,
                ResponsePaymentOptions.class, Request.Method.POST, params,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        customProgressDialog.dismissCustomProgressDialog(
                                PaymentActivity.this);
                        ResponsePaymentOptions options = ((ResponsePaymentOptions) response);
                        try {
                            if(options.getMessages() != null) {
                                // Only the first message decides the outcome. An empty messages
                                // list throws inside get(0), and the catch below turns that into
                                // the generic error screen. A messages reply of any type other
                                // than ERROR leaves the screen as it is.
                                if (options.getMessages().get(0).getMessageType().equals("ERROR")) {
                                    String errorCode = options.getMessages().get(0).getMessageCode();
                                    String errorMessage = options.getMessages().get(0).getMessage();
                                    // A missing code or message skips the code switch, and a
                                    // missing message is replaced by the generic server text.
                                    if (errorCode == null || errorCode.isEmpty() || errorMessage == null || errorMessage.isEmpty()) {
                                        if(errorMessage == null || errorMessage.isEmpty()) {
                                            errorMessage = AppUtil.getMobileText(getApplicationContext(),
                                                    "POL_serverError_DB2SystemExceptionMsg", getString(R.string.POL_serverError_DB2SystemExceptionMsg));
                                        }
                                        openBillingException(errorMessage, false);
                                    } else {
                                        // The first group of codes opens the exception screen with
                                        // its extra button flag true. 7860 and 5848 show an OK
                                        // dialog whose listener only dismisses it. 5220 swaps in
                                        // the routing-number-invalid text. Other codes open the
                                        // exception screen with the server message.
                                        switch (errorCode) {
                                            case "5834":
                                            case "5835":
                                            case "5847":
                                            case "5830":
                                                openBillingException(errorMessage, true);
                                                break;
                                            case "7860":
                                            case "5848": {
                                                final CustomDialogFragment mCustomDialogFragment = new CustomDialogFragment();
                                                mCustomDialogFragment.setTitle(getResources().getString(R.string.alert_title));
                                                mCustomDialogFragment.setButtonText(getResources().getString(R.string.ok));
                                                mCustomDialogFragment.setCustomDialogFragmentListener(dismissListener);
                                                mCustomDialogFragment.setBody(errorMessage);
                                                getSupportFragmentManager()
                                                        .beginTransaction()
                                                        .add(mCustomDialogFragment, "alert").commitAllowingStateLoss();
                                                break;
                                            }
                                            case "5220": {
                                                errorMessage = AppUtil.getMobileText(getApplicationContext(),
                                                        "AddBank_validation_routingNumberInvalid",
                                                        getString(R.string.error_routing_number_invalid));
                                                openBillingException(errorMessage, false);
                                                break;
                                            }
                                            default:
                                                openBillingException(errorMessage, false);
                                                break;
                                        }
                                    }
                                }
                            }
                            else{
                                // Success path: a start event is tracked, then the amounts pick
                                // the destination.
                                HashMap<String, String> eventProps = new HashMap<>();
                                eventProps.put("app.process.name", "Pay Online Payment");
                                eventProps.put("app.start", "1");
                                AnalyticsTracker.trackEventWithSuffix("app.start", eventProps);
                                // Routing order: past due above zero, then an existing future
                                // payment, then nothing past due with current above zero, then
                                // current at or below zero. Example: past due 0, no future payment
                                // and current 25 go to the add-bank review or the cross-sell
                                // check. Past due 0 and current 0 reopen this screen in option
                                // mode. Values that fail every comparison, such as NaN amounts,
                                // reach the final else.
                                if ((options.getResponsePaymentOptions().getPastDueAmount()) > 0) {
                                    //Open Options Page
                                    openPaymentOptionsScreen(options);
                                    finish();
                                } else if (options.getResponsePaymentOptions().isFuturePaymentExists()) {
                                    // If eligible, show Payment Options
                                    openPaymentOptionsScreen(options);
                                    finish();
                                } else if ((options.getResponsePaymentOptions().getPastDueAmount()) <= 0 &&
                                        (options.getResponsePaymentOptions().getCurrentAmount()) > 0) {
                                    //Review - Add Bank
                                    if (AppWidePreferences.getUserType(PaymentActivity.this).equals("FPL")) {
                                        // The budget-billing cross-sell call is made only when all
                                        // four conditions hold: the account is eligible,
                                        // auto-solicit is on, the status is NOTENROLLED, and the
                                        // account number is not in the app's enrolled set.
                                        // finish() is not called in this branch because
                                        // checkPeltaNoEligibility finishes from its own
                                        // callback.
                                        String PAYMENT_ACCT = accountDetails.getAccountNumber();
                                        //if Fpl call cross sell service
                                        if (accountDetails.isBblEligibleActual() && accountDetails.isBbAutoSolicitStatus()
                                                && accountDetails.getBbEnrollStatus().equalsIgnoreCase("NOTENROLLED")
                                                && !((FPLApplication) getApplicationContext()).
                                                getEnrolledAccounts().contains(PAYMENT_ACCT)) {
                                            checkPeltaNoEligibility("POL", accountDetails, options,
                                                    PAYMENT_ACCT);
                                        } else {
                                            openReviewPaymentAddBank(options);
                                            finish();
                                        }
                                    } else {
                                        //gulf
                                        String PAYMENT_ACCT = accountDetails.getContractAccountId();
                                        // The non-"FPL" path makes no cross-sell call. The option
                                        // list opens, with the account's getBbAmount value copied
                                        // into the options, when the account is eligible, not
                                        // enrolled, absent from the enrolled set, passes
                                        // isBblEligible and has auto-solicit on. Otherwise the
                                        // add-bank review opens. finish() follows in both cases.
                                        if (accountDetails.isBblEligibleActual() && accountDetails.getBbEnrollStatus().
                                                equalsIgnoreCase("NOTENROLLED")
                                                && !((FPLApplication) getApplicationContext()).getEnrolledAccounts().
                                                contains(PAYMENT_ACCT)) {
                                            if (accountDetails.isBblEligible() && accountDetails.isBbAutoSolicitStatus()) {
                                                options.getResponsePaymentOptions().setShowBudgetBill(true);
                                                options.getResponsePaymentOptions().setBudgetBill(accountDetails.getBbAmount());
                                                openPaymentOptionsScreen(options);
                                            } else {
                                                //Review - Add Bank
                                                openReviewPaymentAddBank(options);
                                            }
                                        } else {
                                            // Review Payment
                                            openReviewPaymentAddBank(options);
                                        }
                                        finish();
                                    }
                                } else if ((options.getResponsePaymentOptions().getCurrentAmount()) <= 0) {
                                    openPaymentOptionsScreen(options);
                                    finish();
                                } else {
                                    openBillingException(AppUtil.getMobileText(getApplicationContext(),
                                            "POL_serverError_DB2SystemExceptionMsg", getString(R.string.POL_serverError_DB2SystemExceptionMsg)), false);
                                }
                            }
                        } catch (Exception e) {
                            // Failures while routing report the full reply as JSON and fall back
                            // to the generic server error screen. This activity is not finished
                            // here.
                            AppLog.logVerboseWithTag(getClass().getName(), methodName, e.toString());
                            ErrorReporter.setUserData(getClass().toString(), e.toString());
                            ErrorReporter.reportMetric(new Gson().toJson(options));
                            openBillingException(AppUtil.getMobileText(getApplicationContext(),
                                    "POL_serverError_DB2SystemExceptionMsg", getString(R.string.POL_serverError_DB2SystemExceptionMsg)), false);
                        }
                    }
                }, new ServiceErrorListener(this) {
            @Override
            public void onBeforeError() {
                // Dismisses the progress dialog on the error path.
                customProgressDialog.dismissCustomProgressDialog(PaymentActivity.this);
            }

            @Override
            public void onErrorStatus(int status) {
                // Opens the exception screen with the generic server message, then reports the URL
                // and status. A failure while reporting is printed and ignored.
                if (status == 500) {
                    openBillingException(AppUtil.getServerErrorMessage(getApplicationContext()), false);
                } else {
                    openBillingException(AppUtil.getServerErrorMessage(getApplicationContext()), false);
                }
                try {
                    ErrorReporter.reportServiceError("PaymentoptionBank  " + endpointUrl + "::" + status);
                    ErrorReporter.reportError(new CustomException("Payment Option Error"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, false);
        // Volley's DefaultRetryPolicy with a 60000 ms timeout and 0 retries: one attempt, waiting
        // up to a minute.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        ServiceRequestHelper.execute(PaymentActivity.this, request, "PAYMENT_OPTIONS", url);
        // The dialog cannot be cancelled while the request runs. commitAllowingStateLoss lets the
        // add go through even after the activity's state has been saved.
        customProgressDialog.setCancelable(false);
        getSupportFragmentManager().beginTransaction().add(customProgressDialog, "ProgressDialog").commitAllowingStateLoss();
    }

    /**
     * Builds the option list with a non-selectable header and footer, binds the footer's amount
     * field and fills the schedule section. Because the header takes position 0, onOptionSelected
     * subtracts one from the clicked position. scheduleDateText is bound here, and
     * openReviewPayment and returnResultToCaller read it on scheduled paths, so this method must
     * run before them.
     */
    private void setupOptionsList() {
        ListView optionList = findViewById(R.id.paymentOptionList);
        paymentOptionItems = buildPaymentOptionItems();
        optionsAdapter = new PaymentOptionsAdapter(this, paymentOptionItems);
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.list_view_header, optionList, false);
        ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.list_view_footer, optionList, false);
        optionList.addHeaderView(header, null, false);
        optionList.addFooterView(footer, null, false);
        optionList.setAdapter(optionsAdapter);

        //Set Schedule
        scheduleDateText = findViewById(R.id.payDueText);
        amountLayout = footer.findViewById(R.id.amountLayout);
        final ImageButton closeBtn = findViewById(R.id.devInClose);
        amountField = footer.findViewById(R.id.devInAmountfield);
        // The typed amount passes through CurrencyTextWatcher, which also receives the close
        // button. Validation later keeps only the digits through parseAmount, so any formatting
        // the watcher applies is dropped there.
        amountField.addTextChangedListener(new CurrencyTextWatcher(amountField, closeBtn));

        optionList.setOnItemClickListener((adapterView, view, i, l) -> onOptionSelected(adapterView, view, i, l));

        RelativeLayout scheduleLayout = findViewById(R.id.scheduleLayout);
        ImageView scheduleCalendar = findViewById(R.id.calender);
        TextView scheduleCancel = findViewById(R.id.cancelPayment);
        scheduleCancel.setOnClickListener(this::openCancelPayment);

        // The schedule section appears when a future date can be chosen or a payment is already
        // scheduled. Its date text starts at the response's mfDate.
        if (paymentOptions.getResponsePaymentOptions().isFuturePayEligibility()
                || paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()) {
            scheduleLayout.setVisibility(View.VISIBLE);
            scheduleDateText.setText(AppUtil.formatIsoDateToDisplay(paymentOptions.getResponsePaymentOptions().getMfDate()));
            if (paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()) {
                scheduleCancel.setVisibility(View.VISIBLE);
                // An existing scheduled payment presets the date text, selectedPaymentDate and
                // selectedAmount. The header then shows a success line formatted with that
                // payment's amount and date.
                if (paymentOptions.getResponsePaymentOptions().getExistestScheduledPayment() != null) {
                    scheduleDateText.setText(AppUtil.formatIsoDateToDisplay(paymentOptions.getResponsePaymentOptions()
                            .getExistestScheduledPayment().getPaymentDate()));
                    selectedPaymentDate = scheduleDateText.getText().toString();
                    selectedAmount = paymentOptions.getResponsePaymentOptions()
                            .getExistestScheduledPayment().getAmount();
                    RelativeLayout scheduleSuccess = header.findViewById(R.id.scheduleSuccess);
                    scheduleSuccess.setVisibility(View.VISIBLE);
                    String successMessage = AppUtil.getMobileText(getApplicationContext(),
                            "POL_schdlPaymentPage_schedulePaymentMessage_Android",
                            getResources().getString(R.string.POL_schdlPaymentPage_schedulePaymentMessage_Android));
                    TextView successDesc = (TextView) header.findViewById(R.id.changeSuccessDesc);
                    successDesc.setText(String.format(successMessage,
                            AppUtil.formatAmount(paymentOptions.getResponsePaymentOptions()
                                    .getExistestScheduledPayment().getAmount()),
                            AppUtil.formatIsoDateToDisplay(paymentOptions.getResponsePaymentOptions()
                                    .getExistestScheduledPayment().getPaymentDate())));
                }
            }
        }
        scheduleCalendar.setOnClickListener(view -> onScheduleDateClick(view));

        TextView changePaymentsubmitTxt = (TextView) findViewById(R.id.changePaymentsubmitTxt);
        // The terms text comes from the remote mobile-text table, with the bundled string as
        // fallback.
        changePaymentsubmitTxt.setText(AppUtil.getMobileText(getApplicationContext(),
                "EditBank_msg_submitTermsText_Androids",
                getResources().getString(R.string.change_payment_submit_terms_text)));
        View viewTerms = findViewById(R.id.viewTerms);
        viewTerms.setOnClickListener(view -> showPaymentTerms(view));
    }

    /**
     * Opens the schedule date picker, bounded by the options response. The minimum is mfDate, plus
     * 86400000 ms (one day) when a payment is already scheduled; the maximum is
     * lastEligibilPayDate. The dialog is not shown when either date fails isValidIsoDateTime or
     * the minimum passes the maximum. Example: with a scheduled payment and both dates parsing to
     * the same instant T, the minimum becomes T + 86400000, which exceeds T, so the method returns
     * without showing anything.
     */
    private void showDatePicker() {
        Date date = null;
        try {
            Calendar newCalendar = Calendar.getInstance();
            int yearC = newCalendar.get(Calendar.YEAR);
            int monthC = newCalendar.get(Calendar.MONTH);
            int dayC = newCalendar.get(Calendar.DAY_OF_MONTH);
            try {
                // The process default locale and this activity's resource configuration are set to
                // US before the dialog is built. Failures here are printed, and the picker still
                // opens.
                Locale.setDefault(Locale.US);
                Locale locale = new Locale("US");
                Resources resources = getResources();
                Configuration conf = resources.getConfiguration();
                DisplayMetrics dm = resources.getDisplayMetrics();
                conf.locale = locale;
                resources.updateConfiguration(conf, dm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Today's date is the starting selection. The listener passes the chosen year,
            // zero-based month and day to onDateSet.
            DatePickerDialog scheduleDate = new DatePickerDialog(this,
                    R.style.DatePickerTheme, (datePicker, i, i1, i2) ->
                    onDateSet(newCalendar, datePicker, i, i1, i2), yearC, monthC, dayC);
            DatePicker schedulePicker = scheduleDate.getDatePicker();
            long minDate = 0;
            Calendar calendarMin = Calendar.getInstance();
            if (paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()) {
                if(AppUtil.isValidIsoDateTime(paymentOptions.getResponsePaymentOptions().getMfDate())) {
                    minDate = AppUtil.parseUtcToMillis(
                            paymentOptions.getResponsePaymentOptions().getMfDate()) + 86400000L;
                    schedulePicker.setMinDate(AppUtil.parseUtcToMillis(
                            paymentOptions.getResponsePaymentOptions().getMfDate()) + 86400000L);
                }else{
                    return;
                }
            } else {
                if(AppUtil.isValidIsoDateTime(paymentOptions.getResponsePaymentOptions().getMfDate())) {
                    minDate = AppUtil.parseUtcToMillis(
                            paymentOptions.getResponsePaymentOptions().getMfDate());
                    schedulePicker.setMinDate(AppUtil.parseUtcToMillis(
                            paymentOptions.getResponsePaymentOptions().getMfDate()));
                }else{
                    return;
                }
            }
            if(AppUtil.isValidIsoDateTime(paymentOptions.getResponsePaymentOptions().
                    getLastEligibilPayDate())) {
                schedulePicker.setMaxDate(AppUtil.parseUtcToMillis(
                        paymentOptions.getResponsePaymentOptions().getLastEligibilPayDate()));
                long maxDate = AppUtil.parseUtcToMillis(paymentOptions.getResponsePaymentOptions().
                        getLastEligibilPayDate());
                // Both bounds are already set on the picker before this comparison; the early
                // return leaves them on a dialog that is not shown.
                if (minDate > maxDate)
                    return;
            }
            else{
                return;
            }
            // A previously chosen display date is converted to UTC ISO and parsed back to preset
            // the picker. Without one, an existing scheduled payment's date is used; otherwise the
            // picker stays on today.
            if (selectedPaymentDate != null) {
                date = AppUtil.parseIsoDateTime(
                        AppUtil.formatDateToUtcIso(selectedPaymentDate));
                calendarMin.setTime(date);
                int day = calendarMin.get(Calendar.DAY_OF_MONTH);
                int month = calendarMin.get(Calendar.MONTH);
                int year = calendarMin.get(Calendar.YEAR);
                schedulePicker.updateDate(year, month, day);

            } else if (paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()
                    && paymentOptions.getResponsePaymentOptions().getExistestScheduledPayment() != null
                    && paymentOptions.getResponsePaymentOptions().getExistestScheduledPayment().
                    getPaymentDate() != null) {
                date = AppUtil.parseIsoDateTime(paymentOptions.getResponsePaymentOptions().
                        getExistestScheduledPayment().getPaymentDate());
                calendarMin.setTime(date);
                int day = calendarMin.get(Calendar.DAY_OF_MONTH);
                int month = calendarMin.get(Calendar.MONTH);
                int year = calendarMin.get(Calendar.YEAR);
                schedulePicker.updateDate(year, month, day);
            }
            scheduleDate.setTitle("");
            scheduleDate.show();
        } catch (Exception e) {
            // Any exception logs and reports the raw min and max strings, together with the
            // exception itself.
            AppLog.logVerboseWithTag(this.getClass().getName(), "datePickerDialog ",
                    "Min Date" + paymentOptions.getResponsePaymentOptions().getMfDate() +
                            " Max Date" + paymentOptions.getResponsePaymentOptions().getLastEligibilPayDate());
            ErrorReporter.reportMetric("datePickerDialog " +
                    "Min Date" + paymentOptions.getResponsePaymentOptions().getMfDate() +
                    " Max Date" + paymentOptions.getResponsePaymentOptions().getLastEligibilPayDate());
            ErrorReporter.reportError(e);
        }
    }


    /**
     * Greys out both pay buttons by disabling them and setting alpha to 0.5; enablePayButtons
     * reverses this.
     */
    private void disablePayButtons() {
        findViewById(R.id.addBankBtn1).setEnabled(false);
        findViewById(R.id.addBankBtn1).setAlpha(0.5f);
        findViewById(R.id.addBankBtn).setEnabled(false);
        findViewById(R.id.addBankBtn).setAlpha(0.5f);
    }

    /**
     * Checks a typed amount against 0.01 and maxBalance, both inclusive. It shows a dialog on
     * failure and stores the amount in selectedAmount on success. Empty text or exactly "0.00"
     * gets the empty-amount message; other forms of zero, such as one with a currency sign, reach
     * the range test and fail it as 0.00. Example: open account, balance 50, maxBalance "60.00";
     * the input "$60.01" parses to 60.01, above the maximum, so the invalid-amount dialog shows.
     */
    private boolean validateAmount(String maxBalance, String inputAmount, boolean closed) {
        final String methodName = "doValidation";
        try {
            CustomDialogFragment mCustomDialogFragment = new CustomDialogFragment();
            mCustomDialogFragment.setButtonText(getResources().getString(R.string.ok));
            mCustomDialogFragment.setCustomDialogFragmentListener(dismissListener);
            String closedAcctTitle = AppUtil.getLabel(getApplicationContext(), "home",
                    "change_payment_validation_for_amount_Title",
                    getResources().getString(R.string.change_payment_validation_for_amount_Title));
            boolean noAmount = (inputAmount.isEmpty() || inputAmount.equals("0.00"));
            if (noAmount) {
                String balanceAlertBody = AppUtil.getMobileText(getApplicationContext(),
                        "POL_editPaymentPage_validation_forEmptyAmount",
                        getResources().getString(R.string.POL_editPaymentPage_validation_forEmptyAmount));
                mCustomDialogFragment.setTitle(closedAcctTitle);
                mCustomDialogFragment.setBody(balanceAlertBody);
                mCustomDialogFragment.show(getSupportFragmentManager(), "alert");
                return false;
            } else {
                BigDecimal minAmount = new BigDecimal("0.01");
                // A maxBalance that BigDecimal cannot read throws NumberFormatException. It ends
                // in the catch below and returns false without a dialog.
                BigDecimal maxAmount = new BigDecimal(maxBalance);
                BigDecimal amount = parseAmount(inputAmount);
                if (isAmountInRange(minAmount, maxAmount, amount)) {
                    selectedAmount = amount.doubleValue();
                    return true;
                } else {
                    // Closed and open accounts get the same body text; only the title differs.
                    if (closed) {
                        mCustomDialogFragment.setTitle(closedAcctTitle);
                        String balanceAlertBody = AppUtil.getMobileText(getApplicationContext(),
                                "POL_editPaymentPage_validation_forInvalidAmount",
                                getResources().getString(R.string.POL_editPaymentPage_validation_forInvalidAmount));
                        mCustomDialogFragment.setBody(balanceAlertBody);
                        mCustomDialogFragment.show(getSupportFragmentManager(), "alert");
                    } else {
                        String alertTitle = AppUtil.getLabel(getApplicationContext(), "home",
                                "change_payment_validation_for_invalid_amount_Title",
                                getResources().getString(R.string.change_payment_validation_for_invalid_amount_Title));
                        mCustomDialogFragment.setTitle(alertTitle);
                        String alertMessage = AppUtil.getMobileText(getApplicationContext(),
                                "POL_editPaymentPage_validation_forInvalidAmount",
                                getResources().getString(R.string.POL_editPaymentPage_validation_forInvalidAmount));
                        mCustomDialogFragment.setBody(alertMessage);
                        mCustomDialogFragment.show(getSupportFragmentManager(), "alert");
                    }
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            AppLog.logVerboseWithTag(className, methodName, e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Validates a pay tap. With Other chosen, the typed amount is checked against the account
     * balance, plus 10 when the status category is not "CLOSED", and then the bank fields are
     * checked. Otherwise a row must be chosen: the peltaNo row is checked against the balance plus
     * 10 and skips the bank fields, while other rows go on to validateBankInfo. Example: an open
     * account with balance 100 has a maximum of "110.00".
     */
    private boolean validatePaymentInput() {
        boolean validated;
        if (customAmountSelected) {
            String amountText = amountField.getText().toString();
            double availableBalance;
            boolean closed;
            if ((accountDetails.getStatusCategory()).equals("CLOSED")) {
                closed = true;
                availableBalance = paymentOptions
                        .getResponsePaymentOptions().getCurrentAccountBalance();
            } else {
                closed = false;
                availableBalance = paymentOptions
                        .getResponsePaymentOptions().getCurrentAccountBalance() + 10;
            }
            // Locale.US keeps a dot as the decimal separator, so new BigDecimal in validateAmount
            // can read the value.
            String maxBalance2f = String.format(Locale.US, "%.2f", availableBalance);
            validated = validateAmount(maxBalance2f, amountText, closed);
            if (validated) {
                validated = validateBankInfo(paymentOptions.getResponsePaymentOptions().getBankInformation());
            }
        } else {
            validated = isPaymentSelectionValid();
            if (validated) {
                // if budget billing is selected
                if (peltaNoSelected) {
                    // selectedAmount was set by onOptionSelected, since a chosen row is required
                    // to get here. Example: balance 100 and a peltaNo amount of 115, which exceeds
                    // 110, so the invalid-amount dialog shows.
                    if (selectedAmount > paymentOptions.getResponsePaymentOptions().getCurrentAccountBalance() + 10) {
                        validated = false;
                        CustomDialogFragment mCustomDialogFragment = new CustomDialogFragment();
                        String alertTitle = AppUtil.getLabel(getApplicationContext(), "home",
                                "change_payment_validation_for_invalid_amount_Title",
                                getResources().getString(R.string.change_payment_validation_for_invalid_amount_Title));
                        mCustomDialogFragment.setTitle(alertTitle);
                        mCustomDialogFragment.setButtonText(getResources().getString(R.string.ok));
                        mCustomDialogFragment.setCustomDialogFragmentListener(dismissListener);
                        String alertMessage = AppUtil.getMobileText(getApplicationContext(),
                                "POL_editPaymentPage_validation_forInvalidAmount",
                                getResources().getString(R.string.POL_editPaymentPage_validation_forInvalidAmount));
                        mCustomDialogFragment.setBody(alertMessage);
                        mCustomDialogFragment.show(getSupportFragmentManager(), "alert");
                    }
                } else {
                    validated = validateBankInfo(paymentOptions.getResponsePaymentOptions().getBankInformation());
                }
            }
        }
        return validated;
    }

    /**
     * Restores both pay buttons to enabled and full opacity.
     */
    private void enablePayButtons() {
        findViewById(R.id.addBankBtn1).setEnabled(true);
        findViewById(R.id.addBankBtn1).setAlpha(1f);
        findViewById(R.id.addBankBtn).setEnabled(true);
        findViewById(R.id.addBankBtn).setAlpha(1f);
    }

    /**
     * Sends the routing and account numbers to the bank enrollment endpoint and acts on the first
     * reply message. bankMode "UPDATE_BANK_INFO" selects POST and the change-bank analytics label;
     * other values select PUT and the add-bank label. In both cases the request body marks the
     * bank info option as "NEW_BANK_INFO". A create success records the enrollment and refetches
     * the options. An update success stores the masked account and leaves the screen. Errors open
     * dialogs or the exception screen.
     */
    private void enrollBankInformation(final String accountNumber, final String routingNumber, final String bankMode) {
        // Create Rest Request
        final String methodName = "enrollBankInformationService ";
        //Check for Network Status
        if (!AppUtil.isNetworkAvailable(this)) {
            AppUtil.showNoNetworkDialog(getSupportFragmentManager(), getApplicationContext());
            return;
        }
        RequestBankEnrollment bankEnrollment = new RequestBankEnrollment();
        bankEnrollment.setChannel("web");

        RequestBankEnrollment.EmailAddressValue emailAddressValue = new RequestBankEnrollment.EmailAddressValue();
        if (accountDetails.getInformationProfile().getEmailAddress() != null
                && !accountDetails.getInformationProfile().getEmailAddress().isEmpty()) {
            emailAddressValue.setValue(accountDetails.getInformationProfile().getEmailAddress());
        } else {
            // With no email on the profile, a fixed placeholder address is sent in its place.
            String email = "NO_EMAIL_ON_ACCOUNT@default.com";
            emailAddressValue.setValue(email);
        }
        RequestBankEnrollment.BankInformationData data = new RequestBankEnrollment.BankInformationData();
        RequestBankEnrollment.BankInformationData.BankInformation bankInformation = new RequestBankEnrollment
                .BankInformationData.BankInformation();
        bankInformation.setBankAccountNumber(accountNumber);
        bankInformation.setBankInfoOption("NEW_BANK_INFO");
        bankInformation.setBankRoutingNumber(routingNumber);
        data.setBankInformation(bankInformation);
        bankEnrollment.setEmailAddress(emailAddressValue);
        bankEnrollment.setData(data);
        Gson gson = new Gson();
        // Serialized once here and passed to the request as its body.
        final String reqBody = gson.toJson(bankEnrollment);

        final CustomProgressDialog mCustomProgressDialog = new CustomProgressDialog();
        HashMap<String, String> headerParams = new HashMap<String, String>();
        final String url;
        // For "FPL" the URL is built from the account number alone. Other user types pass the
        // contract account id first and the account number second.
        if (AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL")) {
            AppUtil.putSessionHeaders(headerParams, this);
            url = String.format(ServiceUrls.resolveEndpointUrl(7),
                    this.accountDetails.getAccountNumber());
        } else {
            AppUtil.putAuthHeaders(headerParams, this);
            url = String.format(ServiceUrls.resolveEndpointUrl(7),
                    this.accountDetails.getContractAccountId(), this.accountDetails.getAccountNumber());
        }
        int bankMethod;
        if (bankMode.equals("UPDATE_BANK_INFO")) {
            bankMethod = Request.Method.POST;
            HashMap<String, String> eventProps = new HashMap<String, String>();
            eventProps.put("app.process.name", "Pay Online Application Change Bank Info");
            eventProps.put("app.start", "1");
            AnalyticsTracker.trackEventWithSuffix("app.start", eventProps);
        } else {
            bankMethod = Request.Method.PUT;
            HashMap<String, String> eventProps = new HashMap<String, String>();
            eventProps.put("app.process.name", "Pay Online Application Add Bank Info");
            eventProps.put("app.start", "1");
            AnalyticsTracker.trackEventWithSuffix("app.start", eventProps);
        }
        // This JwtJsonRequest constructor takes the serialized body as its last argument, unlike
        // the one in fetchPaymentOptions, which takes it first.
        JwtJsonRequest bankRequest = new JwtJsonRequest(url, ResponseBankEnrollment.class, bankMethod,
                headerParams, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                mCustomProgressDialog.dismissCustomProgressDialog(PaymentActivity.this);
                ResponseBankEnrollment bankEnrollmentResponse = ((ResponseBankEnrollment) response);
                try {
                    // A reply without messages only dismisses the progress dialog. Otherwise the
                    // first message's type drives the switch; a null type throws inside the switch
                    // and lands in the catch.
                    if(bankEnrollmentResponse.getMessages() != null){
                        String responseCode = bankEnrollmentResponse.getMessages().get(0).getMessageCode();
                        String errorMessage = bankEnrollmentResponse.getMessages().get(0).getMessage();
                        String messageType = bankEnrollmentResponse.getMessages().get(0).getMessageType();

                        switch (messageType) {
                            case "CONFIRMATION":
                                String successCode = bankEnrollmentResponse.getMessages().get(0).getMessageCode();
                                // A create success marks the account enrolled, under the key that
                                // matches the user type, and then refetches the options. The reply
                                // to that fetch does the navigating, so this activity is not
                                // finished here. The application's info refresh flag and
                                // billingRefreshEditBank are also raised for the intents that
                                // follow.
                                if (successCode.equals("create.enrollment.success")) {
                                    AnswerWrapper.CustomEvent("ADD_BANK_BUTTON_SUCCESS", "add-bank-sucess", "NEW-BANK-ENROLLMENT");
                                    HashMap<String, String> eventProps = new HashMap<String, String>();
                                    eventProps.put("app.process.name", "Pay Online Application Add Bank Info");
                                    eventProps.put("app.complete", "1");
                                    AnalyticsTracker.trackEventWithSuffix("app.complete", eventProps);
                                    // Mark Account as Enrolled
                                    if (AppWidePreferences.getUserType(PaymentActivity.this).equals("FPL")) {
                                        PaymentActivity.this.markAccountEnrolled(PaymentActivity.this.accountDetails.getAccountNumber());
                                    } else {
                                        PaymentActivity.this.markAccountEnrolled(PaymentActivity.this.accountDetails.getContractAccountId());
                                    }
                                    // The refetch passes the account number for both user types;
                                    // fetchPaymentOptions itself swaps in the contract account id
                                    // for non-"FPL" users.
                                    PaymentActivity.this.fetchPaymentOptions(PaymentActivity.this.accountDetails.getAccountNumber());
                                    ((FPLApplication) getApplicationContext()).setRefreshDataForInfo(true);
                                    billingRefreshEditBank = true;
                                } else if (successCode.equals("update.enrollment.success")) {
                                    AnswerWrapper.CustomEvent("UPDATE_BANK_BUTTON_SUCCESS", "update-bank-sucess", "UPDATE-BANK-ENROLLMENT");
                                    HashMap<String, String> eventProps = new HashMap<String, String>();
                                    eventProps.put("app.process.name", "Pay Online Application Change Bank Info");
                                    eventProps.put("app.complete", "1");
                                    AnalyticsTracker.trackEventWithSuffix("app.complete", eventProps);
                                    // The account is masked as eight asterisks plus its last four
                                    // digits. Example: "123456789" becomes "********6789"; a value
                                    // of four characters or fewer, such as "1234", is appended
                                    // whole, giving "********1234". The masked form, the unmasked
                                    // form and the routing number are all written into the options
                                    // passed to the next screen.
                                    String lastFourDigits = "";
                                    if (accountNumber != null && !accountNumber.isEmpty()
                                            && accountNumber.length() > 4) {
                                        lastFourDigits = "********" + accountNumber.substring(accountNumber.length() - 4);
                                    } else {
                                        lastFourDigits = "********" + accountNumber;
                                    }
                                    selectedBankAccount = lastFourDigits;
                                    paymentOptions.getResponsePaymentOptions().getBankInformation().
                                            setBankAccountNumber(lastFourDigits);
                                    paymentOptions.getResponsePaymentOptions().getBankInformation().setBankRoutingNumber(routingNumber);
                                    paymentOptions.getResponsePaymentOptions().getBankInformation().
                                            setBanAccountNumberUnmasked(accountNumber);
                                    bankUpdated = true;
                                    // With RETURN_RESULT set, the caller gets the updated data
                                    // through setResult(31). Otherwise ReviewPaymentActivity opens
                                    // and this activity finishes.
                                    if (returnResult) {
                                        returnResultToCaller();
                                    } else {
                                        openReviewPayment();
                                    }
                                }
                                break;
                            case "ERROR": {
                                // Codes reach the specific branches only when both the code and
                                // the message are present. A code with no message falls back to
                                // the generic server text, and a message with no code goes
                                // straight to the exception screen.
                                if (responseCode != null && !responseCode.isEmpty()
                                        && errorMessage != null && !errorMessage.isEmpty()) {
                                    //validate for specific error key.
                                    if (responseCode.equals("8662")
                                            || responseCode.equals("5220")) {
                                        // Codes 8662 and 5220 get a two-button dialog. The
                                        // negative button leaves for review or returns the result.
                                        // The positive button dismisses the dialog and, in
                                        // change-payment mode, shows the add-bank view.
                                        CustomDialogWithTwoButtons mDialogWithButtons = new CustomDialogWithTwoButtons();
                                        mDialogWithButtons.setButtonNegativeText(getResources().getString(R.string.exit_unsaved));
                                        mDialogWithButtons.setButtonPositveText(getResources().getString(R.string.continue_editing));
                                        String title = AppUtil.getLabel(getApplicationContext(), "home",
                                                "edit_payment_bank_account_already_exists_Title",
                                                getResources().getString(R.string.edit_payment_bank_account_already_exists_Title));
                                        mDialogWithButtons.setTitle(title);
                                        mDialogWithButtons.setCustomDialogClickListener(new CustomDialogWithTwoButtons.CustomDialogClickListener() {
                                            @Override
                                            public void onDialogNegativeClick(DialogFragment dialogFragment) {
                                                dialogFragment.dismiss();
                                                if (returnResult) {
                                                    PaymentActivity.this.returnResultToCaller();
                                                } else {
                                                    openReviewPayment();
                                                }

                                            }

                                            @Override
                                            public void onDialogOkClick(DialogFragment dialogFragment) {
                                                dialogFragment.dismiss();
                                                if (paymentMode.equals("CHANGE_PAYMENT")) {
                                                    showAddBankMode();
                                                }
                                            }
                                        });
                                        mDialogWithButtons.setBody(errorMessage);
                                        mDialogWithButtons.show(getSupportFragmentManager(), "alert");
                                    } else if (responseCode.equals("111")
                                            || responseCode.equals("112")
                                            || responseCode.equals("002")) {
                                        // Codes 111, 112 and 002 show a dialog wired to
                                        // finishListener. When tapped, that listener shows the
                                        // add-bank view in change-payment mode and then dismisses
                                        // the dialog. The code is also sent to analytics and to
                                        // reportBankErrorCode.
                                        final CustomDialogFragment mCustomDialogFragment = new CustomDialogFragment();
                                        String title = AppUtil.getLabel(PaymentActivity.this.getApplicationContext(), "common",
                                                "server_exception_message_Title",
                                                getResources().getString(R.string.server_exception_message_Title));
                                        mCustomDialogFragment.setTitle(title);
                                        mCustomDialogFragment.setUseCustomListener(true);
                                        mCustomDialogFragment.setButtonText(getResources().getString(R.string.ok));
                                        mCustomDialogFragment.setCustomDialogFragmentListener(finishListener);
                                        mCustomDialogFragment.setBody(errorMessage);
                                        mCustomDialogFragment.show(getSupportFragmentManager(), "alert");
                                        AnswerWrapper.CustomEvent("NACHA_VALIDATION_FAILED_ERROR_CODE_" + responseCode);
                                        reportBankErrorCode(bankMode, responseCode);
                                    } else {
                                        PaymentActivity.this.openBillingException(errorMessage, false);
                                    }
                                } else if (errorMessage == null || errorMessage.isEmpty()) {
                                    PaymentActivity.this.openBillingException(AppUtil.getMobileText(
                                            PaymentActivity.this.getApplicationContext(),
                                            "POL_serverError_DB2SystemExceptionMsg",
                                            getString(R.string.POL_serverError_DB2SystemExceptionMsg)), false);
                                } else {
                                    PaymentActivity.this.openBillingException(errorMessage, false);
                                }
                                // The failure event is logged for every ERROR reply, whichever
                                // dialog or screen was shown.
                                AnswerWrapper.CustomEvent("UPSERT_BANK_BUTTON_FAIL", "upsert-bank-errormessage", errorMessage, "upsert-bank-errorcode", responseCode);
                            }
                            break;
                            case "VALIDATION": {
                                // VALIDATION replies open the exception screen with the server
                                // message. CONFIRMATION codes other than the two successes reach
                                // the break with no action.
                                PaymentActivity.this.openBillingException(errorMessage, false);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Failures in this handler are logged and reported with the reply as JSON; no
                    // dialog or navigation follows.
                    AppLog.logVerboseWithTag(getClass().getName(), methodName, e.toString());
                    ErrorReporter.setUserData(getClass().toString(), e.toString());
                    ErrorReporter.reportMetric(new Gson().toJson(bankEnrollmentResponse));
                }
            }
        }, new ServiceErrorListener(this) {
            @Override
            public void onErrorStatus(final int httpStatus) {
                // HTTP errors open the exception screen with the generic server message, then
                // report the URL and status.
                if (httpStatus == 500) {
                    String errorMessage = AppUtil.getServerErrorMessage(getApplicationContext());
                    PaymentActivity.this.openBillingException(errorMessage, false);
                } else {
                    String errorCode = AppUtil.getServerErrorMessage(getApplicationContext());
                    PaymentActivity.this.openBillingException(errorCode, false);
                }
                try {
                    ErrorReporter.reportServiceError("EditORAddBank  " + url + "::" + httpStatus);
                    ErrorReporter.reportError(new CustomException("EditORAddBank Error"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBeforeError() {
                mCustomProgressDialog.dismissCustomProgressDialog(PaymentActivity.this);
            }
        }, reqBody);

        // One attempt with a 60000 ms timeout and no retries, matching fetchPaymentOptions.
        bankRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        ServiceRequestHelper.execute(PaymentActivity.this, bankRequest, "ENROLL_BANK", url);
        mCustomProgressDialog.setCancelable(false);
        getSupportFragmentManager().beginTransaction().add(mCustomProgressDialog, "ProgressDialog").commitAllowingStateLoss();
    }

    /**
     * Sets up the bank form. Each field's TextWatcher updates its fill flag and re-evaluates the
     * pay buttons. In single add-bank mode the submit button is shown; otherwise the stored
     * routing and account numbers are prefilled. Because setText fires the watchers, a prefill
     * sets the routing and account flags while the confirm flag stays false. The buttons therefore
     * stay disabled until the confirm field gets text.
     */
    private void setupBankInfoForm() {
        TextView updateBankInfoText = (TextView) findViewById(R.id.updateBankInfoText);
        updateBankInfoText.setText(AppUtil.getMobileText(getApplicationContext(),
                "AddBank_msg_updateBankInformationInfoText_Android",
                getResources().getString(R.string.AddBank_msg_updateBankInformationInfoText_Android)));
        routingField = (EditText) findViewById(R.id.routingField);
        accountField = (EditText) findViewById(R.id.accountField);
        confirmAccountField = (EditText) findViewById(R.id.confAccountField);

        routingField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text counts as filled; the content itself is checked later by
                // validateBankForm.
                routingFilled = editable.length() > 0;
                if(routingFilled && accountFilled && confirmFilled){
                    enablePayButtons();
                }
                else{
                    disablePayButtons();
                }
            }
        });

        accountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                accountFilled = editable.length() > 0;
                if(routingFilled && accountFilled && confirmFilled){
                    enablePayButtons();
                }
                else{
                    disablePayButtons();
                }
            }
        });

        confirmAccountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                confirmFilled = editable.length() > 0;
                if(routingFilled && accountFilled && confirmFilled){
                    enablePayButtons();
                }
                else{
                    disablePayButtons();
                }
            }
        });

        Button addBankSubmitButton = (Button) findViewById(R.id.addBankBtn1);
        // ADD_BANK_SINGLE_SCREEN shows the dedicated submit button, which posts through
        // submitBankForm.
        if (callingScreen != null && callingScreen.equals("ADD_BANK_SINGLE_SCREEN")) {
            addBankSubmitButton.setVisibility(View.VISIBLE);
            TextView addBankSubmitTxt = (TextView) findViewById(R.id.addBankSubmitTxt);
            addBankSubmitTxt.setText(AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_msg_submitTermsText_Android", getResources().getString(R.string.AddBank_msg_submitTermsText_Android)));
        } else {
            // In option mode the pay-another-way note is hidden and the edit-bank terms text is
            // used instead.
            findViewById(R.id.paymentStatus).setVisibility(View.GONE);
            TextView addBankSubmitTxt = (TextView) findViewById(R.id.addBankSubmitTxt);
            addBankSubmitTxt.setText(AppUtil.getMobileText(getApplicationContext(),
                    "EditBank_msg_submitTermsText_Androids", getResources().getString(R.string.EditBank_msg_submitTermsText_Androids)));

            ResponsePaymentOptions.BankInformation bankInformation = paymentOptions.getResponsePaymentOptions()
                    .getBankInformation();
            // Prefill happens only when the stored account and routing numbers are both non-null.
            if (bankInformation != null && bankInformation.getBankAccountNumber() != null
                    && bankInformation.getBankRoutingNumber() != null) {
                routingField.setText(bankInformation.getBankRoutingNumber());
                // For "GULF", an account number without '*' is treated as unmasked. The field
                // shows eight asterisks plus its last four digits, and the options keep both
                // forms. Example: "987654321" shows "********4321" and stores "987654321" as the
                // unmasked copy. An account number already containing '*' is shown as it is and
                // also copied into the unmasked slot.
                if (AppWidePreferences.getUserType(this).equals("GULF")) {
                    if (!bankInformation.getBankAccountNumber().contains("*")) {
                        String dispInfo = bankInformation.getBankAccountNumber();
                        String lastFourDigits = "";
                        if (dispInfo != null && !dispInfo.isEmpty() && dispInfo.length() > 4) {
                            lastFourDigits = "********" + dispInfo.substring(dispInfo.length() - 4);

                        } else {
                            lastFourDigits = "********" + dispInfo;

                        }
                        accountField.setText(lastFourDigits);
                        paymentOptions.getResponsePaymentOptions().getBankInformation().setBankAccountNumber(lastFourDigits);
                        paymentOptions.getResponsePaymentOptions().getBankInformation().setBanAccountNumberUnmasked(dispInfo);
                    } else {
                        accountField.setText(bankInformation.getBankAccountNumber());
                        paymentOptions.getResponsePaymentOptions().getBankInformation().setBanAccountNumberUnmasked(bankInformation.getBankAccountNumber());
                    }

                } else {
                    accountField.setText(bankInformation.getBankAccountNumber());
                }
            }
            // A scheduled payment re-applies the selected background to the change-payment tab.
            if (paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()) {
                changePaymentTab.setBackgroundResource(R.drawable.bg_tab_left_selected);
            }
        }
        View viewTerms = findViewById(R.id.viewTerms2);
        viewTerms.setOnClickListener(view -> openPaymentTermsScreen(view));

        TextView noteText = (TextView) findViewById(R.id.paymentStatus);
        // The pay-another-way phrase inside the note becomes a link to PayAnotherWayActivity,
        // drawn in Primary_Green_1 without an underline.
        AppUtil.linkifyText(noteText,
                AppUtil.getMobileText(getApplicationContext(),
                "AddBank_msg_payAnotherWayText_Android",
                getResources().getString(R.string.AddBank_msg_payAnotherWayText_Android)),
                getResources().getString(R.string.pay_another_way), new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PaymentActivity.this, PayAnotherWayActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(PaymentActivity.this, R.color.Primary_Green_1));
                        ds.setUnderlineText(false);
                    }
                });

        // The single-screen submit enrolls with NEW_BANK_INFO, which enrollBankInformation sends
        // as PUT.
        findViewById(R.id.addBankBtn1).setOnClickListener(view -> submitBankForm(view));
    }

    /**
     * Turns formatted currency text into a two-decimal amount by keeping only the digits and
     * dividing by 100, so the last two digits are the cents. Example: "$1,234.56" keeps "123456"
     * and gives 1234.56; "7" gives 0.07. Text with no digits makes parse throw ParseException,
     * which yields 0. ROUND_UNNECESSARY holds because a whole number divided by 100 fits in two
     * decimals.
     */
    public static BigDecimal parseAmount(final String s) {
        try {
            Number number = PaymentActivity.getAmountFormat().parse(s.replaceAll("[^\\d]", ""));
            double result = number.doubleValue();
            return new BigDecimal(result).divide(new BigDecimal(100), 2, BigDecimal.ROUND_UNNECESSARY);
        } catch (ParseException e) {
            return new BigDecimal(0);
        }
    }

    private static NumberFormat getAmountFormat() {
        // US grouping and decimal rules. The minimum fraction setting affects formatting, not the
        // parsing of the digit-only strings passed in here.
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setMinimumFractionDigits(2);
        return format;
    }

    /**
     * Hides the soft keyboard for the focused view, and does nothing when no view has focus.
     */
    private static void closeKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Walks the view tree from view. Every view that is not an EditText, containers included, gets
     * a touch listener that hides the keyboard, so a tap outside a text field closes it. The
     * listener returns false, leaving the touch to normal handling.
     */
    private void attachKeyboardDismiss(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> closeKeyboardAndReturn(v, event));
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                attachKeyboardDismiss(innerView);
            }
        }
    }


    /**
     * Bank form fields, bound in setupBankInfoForm and read by validateBankInfo and
     * validateBankForm, so bank validation needs that setup to have run first.
     */
    private EditText routingField;
    private EditText accountField;
    private EditText confirmAccountField;
    /**
     * Schedule date label, bound in setupOptionsList.
     */
    private TextView scheduleDateText;
    /**
     * OK-button listener that dismisses its dialog. Being final, it is assigned in the
     * constructor.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener dismissListener;
    /**
     * Listener used for the 111, 112 and 002 bank errors; it hands off to onDismissDialog.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener finishListener =
            dialog -> PaymentActivity.this.onDismissDialog(dialog);

    /**
     * Opens the bottom sheet expanded and lets it be swiped away. Reaching STATE_HIDDEN finishes
     * the activity with no exit animation; the other states are ignored.
     */
    private void setupBottomSheet() {
        View bottomSheet = findViewById(R.id.payOptionBottomSheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setHideable(true);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        finish();
                        overridePendingTransition(0, 0);
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Inclusive range test. When maxAmount is not above minAmount, the two bounds swap roles.
     * Example: with min 0.01 and max 60.00, an amount of 60.00 passes and 60.01 fails.
     */
    private boolean isAmountInRange(BigDecimal minAmount, BigDecimal maxAmount, BigDecimal amount) {
        if (maxAmount.compareTo(minAmount) > 0) {
            return (amount.compareTo(minAmount) >= 0 && amount.compareTo(maxAmount) <= 0);
        } else {
            return (amount.compareTo(maxAmount) >= 0 && amount.compareTo(minAmount) <= 0);
        }
    }

    /**
     * Checks a 9-character routing number. Weights 7, 3 and 9 are applied as the comments below
     * describe, and the sum modulo 10 must equal the last digit. Example: "123456780" gives
     * (1+4+7)*7 = 84, (2+5+8)*3 = 45 and (3+6)*9 = 81, a total of 210. 210 % 10 = 0 matches the
     * final 0, so it passes. The wrong length and "000000000" fail early.
     */
    public boolean isValidRoutingNumber(final String str) {
        boolean returnValue = false;
        // value to store our checksum

        int checksum = 0;
        // if we're validating a 9-digit number, continue, else fail immediately

        if (str.length() != 9) {
            return false;
        }
        // check to make sure our number is not "000000000"

        if (Integer.parseInt(str) == 0) {
            return false;
        }
        int check;
        // weight digits 1, 4 and 7 by 7, digits 2, 5 and 8 by 3 and digits 3 and 6 by 9;
        // the last digit is the check digit

        try {
            // A non-digit character that got past the earlier whole-string parse, such as a
            // leading '+', throws here and leaves returnValue false.
            check = Integer.parseInt(str.substring(str.length() - 1));

            checksum = (Integer.parseInt(String.valueOf(str.charAt(0)))
                    + Integer.parseInt(String.valueOf(str.charAt(3)))
                    + Integer.parseInt(String.valueOf(str.charAt(6)))) * 7;

            checksum = checksum + (
                    (Integer.parseInt(String.valueOf(str.charAt(1)))
                            + Integer.parseInt(String.valueOf(str.charAt(4)))
                            + Integer.parseInt(String.valueOf(str.charAt(7)))) * 3);
            checksum = checksum + (
                    (Integer.parseInt(String.valueOf(str.charAt(2)))
                            + Integer.parseInt(String.valueOf(str.charAt(5)))) * 9);

            // return true if the number passes and false if it does not

            returnValue = (checksum % 10 == check);
        } catch (NumberFormatException ignored) {
        }
        return returnValue;
    }

    /**
     * Handles a row tap. The Other row opens the amount field and forces the keyboard. Other rows
     * hide the amount field and copy their amount into selectedAmount; the peltaNo row also raises
     * peltaNoSelected and logs an event. The adapter then redraws with the new selection.
     */
    private void onOptionSelected(AdapterView<?> adapterView, View view,
                                  final int index, long id) {
        peltaNoSelected = false;
        // The header occupies position 0, so the first row arrives at position 1 and maps to
        // virtualIndex 0. The header and footer were both added as not selectable.
        int virtualIndex = index - 1;
        PaymentOptionItem selected = (PaymentOptionItem) paymentOptionItems.get(virtualIndex);
        // Rows are told apart by their title text, so these resource strings must match the ones
        // buildPaymentOptionItems sets.
        if (selected.getTitle().equals(getResources().getString(R.string.POL_editPayment_msg_other))) {
            amountField.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            amountLayout.setVisibility(View.VISIBLE);
            customAmountSelected = true;
        } else {
            customAmountSelected = false;
            if (selected.getTitle().equals(getResources().getString(R.string.POL_editPayment_msg_peltaNo))) {
                peltaNoSelected = true;
                AnswerWrapper.CustomEvent("BB_POL_RADIO_BUTTON_SELECTED");
            }
            amountLayout.setVisibility(View.GONE);
            selectedAmount = selected.getAmount();
        }
        optionsAdapter.setFirstLoad(false);
        optionsAdapter.setSelectedPosition(virtualIndex);
        optionsAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the cancel screen with the account, the options and the current schedule date.
     */
    private void openCancelPayment(View v) {
        Intent intent = new Intent(PaymentActivity.this, CancelPaymentActivity.class);
        intent.putExtra("ACCOUNT_DETAILS", accountDetails);
        intent.putExtra("PAYMENT_OPTIONS_DATA", paymentOptions);
        intent.putExtra("SELECTED_PAYMENT_DATE", selectedPaymentDate);
        PaymentActivity.this.startActivity(intent);
    }

    private void onScheduleDateClick(View view) {
        showDatePicker();
    }

    /**
     * Shows the payment terms through GeneralInformationActivity with CALLING_SCREEN set to
     * PAYMENT_TERMS; openPaymentTermsScreen does the same for the bank form link.
     */
    private void showPaymentTerms(View view) {
        Intent intent = new Intent(PaymentActivity.this, GeneralInformationActivity.class);
        intent.putExtra("CALLING_SCREEN", "PAYMENT_TERMS");
        PaymentActivity.this.startActivity(intent);
    }

    /**
     * Stores the picked date. The picker's month is zero-based, like Calendar's, so it passes
     * straight to set. The label shows AppUtil.formatDateMonthDayYear of the date, and
     * selectedPaymentDate copies the label text.
     */
    private void onDateSet(Calendar newCalendar, DatePicker datePicker,
                           int i, int i1, int i2) {
        newCalendar.set(i, i1, i2);
        scheduleDateText.setText(AppUtil.formatDateMonthDayYear(newCalendar.getTime()));
        selectedPaymentDate = scheduleDateText.getText().toString();
    }

    private void openPaymentTermsScreen(View view) {
        Intent intent = new Intent(PaymentActivity.this, GeneralInformationActivity.class);
        intent.putExtra("CALLING_SCREEN", "PAYMENT_TERMS");
        PaymentActivity.this.startActivity(intent);
    }

    /**
     * Submits the single-screen bank form after validateBankForm passes, trimming both numbers.
     */
    private void submitBankForm(View view) {
        if (validateBankForm()) {
            enrollBankInformation(accountField.getText().toString().trim(),
                    routingField.getText().toString().trim(),
                    "NEW_BANK_INFO");
        }
    }

    /**
     * Returns false so the touch is not consumed.
     */
    private boolean closeKeyboardAndReturn(View v, MotionEvent currentEvent) {
        closeKeyboard(this);
        return false;
    }

    /**
     * Runs when a bank error dialog is tapped: in change-payment mode the add-bank view opens,
     * then the dialog closes.
     */
    private void onDismissDialog(DialogFragment dialog) {
        if (paymentMode.equals("CHANGE_PAYMENT")) {
            showAddBankMode();
        }
        dialog.dismiss();
    }

    /**
     * The add-bank tab validates the bank fields and, when they pass, switches back to the
     * change-payment view. validateBankInfo may also set bankInfoEdited here.
     */
    private void onAddBankTabClick(View view) {
        if (validateBankInfo(paymentOptions.getResponsePaymentOptions().getBankInformation())) {
            showChangePaymentMode();
        }
    }

    /**
     * Opens the exception screen with the message, the redirect flag and the pay-bill exception
     * link. This activity is not finished.
     */
    private void openBillingException(String errorMessage, boolean redirect) {
        Intent intent = new Intent(PaymentActivity.this, BillingExceptionActivity.class);
        intent.putExtra("PAY_BILL_EXCEPTION_MESSAGE", errorMessage);
        intent.putExtra("PAY_BILL_EXCEPTION_SHOW_FPL_BTN", redirect);
        intent.putExtra("PAY_BILL_EXCEPTION_NAVIGATION_URL",
                URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
        PaymentActivity.this.startActivity(intent);
    }

    /**
     * Opens ReviewPaymentActivity with the current choices, then finishes. The bank account extra
     * is taken from the options unless selectedBankAccount is non-empty.
     */
    private void openReviewPayment() {
        Intent intent = new Intent(PaymentActivity.this, ReviewPaymentActivity.class);
        intent.putExtra("ACCOUNT_DETAILS", accountDetails);
        intent.putExtra("PAYMENT_OPTIONS_DATA", paymentOptions);
        intent.putExtra("BACK_SCREEN", "PAYMENT_ACTIVITY");
        intent.putExtra("BB_SHOWN", bbShown);
        intent.putExtra("SELECTED_BANK_ACCOUNT",paymentOptions.getResponsePaymentOptions()
                .getBankInformation().getBankAccountNumber());
        if(selectedBankAccount != null && ! selectedBankAccount.isEmpty())
        {
            intent.putExtra("SELECTED_BANK_ACCOUNT",selectedBankAccount);
        }
        intent.putExtra("SELECTED_AMOUNT", selectedAmount);
        // When neither future-payment flag is set, PAY_TODAY is added and the date is taken from
        // mfDate. Otherwise the date is the schedule label text, which setupOptionsList must have
        // bound.
        if(!paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()
                && ! paymentOptions.getResponsePaymentOptions().isFuturePayEligibility()) {
            intent.putExtra("PAY_TODAY", true);
            selectedPaymentDate = AppUtil.formatIsoDateToDisplay(
                    paymentOptions
                            .getResponsePaymentOptions().getMfDate());
        }else{
            selectedPaymentDate = scheduleDateText.getText().toString();
        }
        intent.putExtra("SELECTED_PAYMENT_DATE", selectedPaymentDate);
        intent.putExtra("BANK_UPDATED",bankUpdated);
        PaymentActivity.this.startActivity(intent);
        finish();
    }

    /**
     * Opens the review screen for the add-bank path using the passed options, which shadow the
     * field. The amount is the full account balance, the date is mfDate and PAY_TODAY is true. It
     * does not finish this activity; its callers call finish() themselves.
     */
    private void openReviewPaymentAddBank(ResponsePaymentOptions paymentOptions) {
        Intent intent = new Intent(PaymentActivity.this, ReviewPaymentActivity.class);
        intent.putExtra("ACCOUNT_DETAILS", accountDetails);
        intent.putExtra("PAYMENT_OPTIONS_DATA", paymentOptions);
        intent.putExtra("BACK_SCREEN", "ADD_BANK_SINGLE_SCREEN");
        intent.putExtra("BB_SHOWN", bbShown);
        intent.putExtra("SELECTED_BANK_ACCOUNT",paymentOptions.getResponsePaymentOptions().
                getBankInformation().getBankAccountNumber());
        intent.putExtra("SELECTED_AMOUNT", paymentOptions
                .getResponsePaymentOptions().getCurrentAccountBalance());
        intent.putExtra("SELECTED_PAYMENT_DATE", AppUtil.formatIsoDateToDisplay(paymentOptions
                .getResponsePaymentOptions().getMfDate()));
        intent.putExtra("PAY_TODAY", true);
        intent.putExtra("BILLING_OPTION_REFRSH_EDIT_BANK",billingRefreshEditBank);
        PaymentActivity.this.startActivity(intent);
    }

    /**
     * Relaunches this activity in SELECT_PAYMENT_SCREEN mode with the given options and the
     * current billingRefreshEditBank value. Callers finish the current instance.
     */
    private void openPaymentOptionsScreen(ResponsePaymentOptions paymentOptions) {
        Intent callPayment = new Intent(PaymentActivity.this, PaymentActivity.class);
        callPayment.putExtra("CALLING_SCREEN", "SELECT_PAYMENT_SCREEN");
        callPayment.putExtra("ACCOUNT_DETAILS", accountDetails);
        callPayment.putExtra("PAYMENT_OPTIONS_DATA", paymentOptions);
        callPayment.putExtra("BACK_SCREEN", "HOME_SCREEN");
        callPayment.putExtra("BILLING_OPTION_REFRSH_EDIT_BANK",billingRefreshEditBank);
        PaymentActivity.this.startActivity(callPayment);
    }

    /**
     * Mirrors openReviewPayment, but hands the same extras back to a caller that set
     * RETURN_RESULT, then finishes.
     */
    private void returnResultToCaller() {
        Intent resultData = new Intent();
        resultData.putExtra("ACCOUNT_DETAILS", accountDetails);
        resultData.putExtra("PAYMENT_OPTIONS_DATA", paymentOptions);
        resultData.putExtra("BACK_SCREEN", "PAYMENT_ACTIVITY");
        resultData.putExtra("SELECTED_BANK_ACCOUNT",paymentOptions.getResponsePaymentOptions()
                .getBankInformation().getBankAccountNumber());
        if(selectedBankAccount != null && ! selectedBankAccount.isEmpty())
        {
            resultData.putExtra("SELECTED_BANK_ACCOUNT",selectedBankAccount);
        }
        resultData.putExtra("SELECTED_AMOUNT", selectedAmount);
        if(!paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()
                && ! paymentOptions.getResponsePaymentOptions().isFuturePayEligibility()) {
            resultData.putExtra("PAY_TODAY", true);
            selectedPaymentDate = AppUtil.formatIsoDateToDisplay(
                    paymentOptions
                            .getResponsePaymentOptions().getMfDate());
        }else{
            selectedPaymentDate = scheduleDateText.getText().toString();
        }
        resultData.putExtra("SELECTED_PAYMENT_DATE", selectedPaymentDate);
        resultData.putExtra("BANK_UPDATED",bankUpdated);
        // Result code 31 carries this data back; the navigate link uses 23 with no data.
        setResult(31, resultData);
        finish();
    }


    /**
     * Sends an app.error event labelled by user type and mode. bankMode "UPDATE_BANK_INFO" picks
     * the edit label and anything else the add label. Codes 111 and 112 map to the vendor label,
     * and 002 to the return-item label. Example: a non-"FPL" user adding a bank with code 002 gets
     * "Add Bank View.RegionalBrand | Return Item Error". Other codes send the event with no
     * message property.
     */
    private void reportBankErrorCode(String deepLnk, String errors) {
        HashMap<String, String> eventprops = new HashMap<String, String>();
        boolean bannedErr = false;
        if (errors.equals("111") || errors.equals("112")) {
            bannedErr = true;
        }
        if (AppWidePreferences.getUserType(this).equals("FPL")) {
            if (deepLnk.equals("UPDATE_BANK_INFO")) {
                if (bannedErr) {
                    eventprops.put("app.error.message", "Edit Bank View | Vendor Error");
                } else if (errors.equals("002")) {
                    eventprops.put("app.error.message", "Edit Bank View | Return Item Error");
                }
            } else {
                if (bannedErr) {
                    eventprops.put("app.error.message", "Add Bank View | Vendor Error");
                } else if (errors.equals("002")) {
                    eventprops.put("app.error.message", "Add Bank View | Return Item Error");
                }
            }
        } else {
            if (deepLnk.equals("UPDATE_BANK_INFO")) {
                if (bannedErr) {
                    eventprops.put("app.error.message", "Edit Bank View.RegionalBrand | Vendor Error");
                } else if (errors.equals("002")) {
                    eventprops.put("app.error.message", "Edit Bank View.RegionalBrand | Return Item Error");
                }
            } else {
                if (bannedErr) {
                    eventprops.put("app.error.message", "Add Bank View.RegionalBrand | Vendor Error");
                } else if (errors.equals("002")) {
                    eventprops.put("app.error.message", "Add Bank View.RegionalBrand | Return Item Error");
                }
            }
        }
        AnalyticsTracker.trackEventWithSuffix("app.error", eventprops);
    }

    /**
     * Decides whether the bank fields were edited. If the routing and account fields equal the
     * stored values and the confirm field is empty or matches, full validation is skipped:
     * bankInfoEdited becomes false and true is returned. Otherwise validateBankForm runs and its
     * result sets bankInfoEdited. Example: a stored account of "********6789", left unchanged with
     * an empty confirm field, passes as unedited. Typing a new account triggers the full checks.
     * bankInformation must be non-null.
     */
    private boolean validateBankInfo(ResponsePaymentOptions.BankInformation bankInformation) {
        boolean continueValidation = (bankInformation.getBankRoutingNumber() != null
                && ! bankInformation.getBankRoutingNumber().equals(routingField.getText().toString()))
                || (bankInformation.getBankAccountNumber() != null
                    && ! bankInformation.getBankAccountNumber().equals(accountField.getText().toString()))
                || (confirmAccountField.getText().length() > 0
                    && ! accountField.getText().toString().equals(confirmAccountField.getText().toString()));

        if(! continueValidation)
        {
            bankInfoEdited = false;
            return true;
        }

        if (validateBankForm()) {
            bankInfoEdited = true;
            AppLog.logVerboseWithTag(this.getClass().getName(), "validateBankInfo", "USER EDITED");
            return true;
        } else {
            bankInfoEdited = false;
            return false;
        }
    }

    /**
     * Checks the bank form in a fixed order and stops at the first failure, showing its dialog.
     * The checks are: routing empty, routing not 9 characters, the listed routing number, routing
     * equal to account, routing checksum, account empty, account shorter than 4 characters,
     * account made only of 0s or only of 1s, account equal to routing, and confirm not matching.
     * Example: routing "12345678" stops at the length check.
     */
    private boolean validateBankForm() {
        final CustomDialogFragment mCustomDialogFragment = new CustomDialogFragment();
        mCustomDialogFragment.setButtonText(getResources().getString(R.string.ok));
        mCustomDialogFragment.setCustomDialogFragmentListener(dismissListener);
        if (routingField.getText().toString().isEmpty()) {
            String title = AppUtil.getLabel(getApplicationContext(), "home",
                    "change_payment_validation_for_amount_Title",
                    getResources().getString(R.string.AddBank_validation_routingNumberBlank_title));
            mCustomDialogFragment.setTitle(title);
            String mobileText = AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_routingNumberBlank",
                    getResources().getString(R.string.AddBank_validation_routingNumberBlank));
            mCustomDialogFragment.setBody(mobileText);
            mCustomDialogFragment.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (routingField.getText().toString().length() != 9) {
            String closedAcctTitle = AppUtil.getLabel(getApplicationContext(), "home",
                    "enter_bank_information_routing_number_invalid_Title",
                    getResources().getString(R.string.enter_bank_information_routing_number_invalid_Title));
            mCustomDialogFragment.setTitle(closedAcctTitle);
            String balanceAlertBody = AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_routingNumberInvalid",
                    getResources().getString(R.string.AddBank_validation_routingNumberInvalid));
            mCustomDialogFragment.setBody(balanceAlertBody);
            mCustomDialogFragment.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (routingField.getText().toString().equals("061000146")) {
            String closedAcctTitle = AppUtil.getLabel(getApplicationContext(), "home",
                    "enter_bank_information_routing_number_invalid_Title",
                    getResources().getString(R.string.enter_bank_information_routing_number_invalid_Title));
            mCustomDialogFragment.setTitle(closedAcctTitle);
            String balanceAlertBody = AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_routingNumberInvalid",
                    getResources().getString(R.string.AddBank_validation_routingNumberInvalid));
            mCustomDialogFragment.setBody(balanceAlertBody);
            mCustomDialogFragment.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (routingField.getText().toString().equals(accountField.getText().toString())) {
            String closedAcctTitle = AppUtil.getLabel(getApplicationContext(), "home",
                    "enter_bank_information_account_routing_number_same_Title",
                    getResources().getString(R.string.enter_bank_information_account_routing_number_same_Title));
            mCustomDialogFragment.setTitle(closedAcctTitle);
            String balanceAlertBody = AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_accountRoutingNumberSame",
                    getResources().getString(R.string.AddBank_validation_accountRoutingNumberSame));
            mCustomDialogFragment.setBody(balanceAlertBody);
            mCustomDialogFragment.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (! isValidRoutingNumber(routingField.getText().toString())) {
            String closedAcctTitle = AppUtil.getLabel(getApplicationContext(), "home",
                    "enter_bank_information_routing_number_invalid_Title",
                    getResources().getString(R.string.enter_bank_information_routing_number_invalid_Title));
            mCustomDialogFragment.setTitle(closedAcctTitle);
            String balanceAlertBody = AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_routingNumberInvalid",
                    getResources().getString(R.string.AddBank_validation_routingNumberInvalid));
            mCustomDialogFragment.setBody(balanceAlertBody);
            mCustomDialogFragment.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (accountField.getText().toString().isEmpty()) {
            // An empty account gets a two-button dialog: continue editing dismisses it, and exit
            // without saving finishes the activity.
            final CustomDialogWithTwoButtons mDialogWithButtons = new CustomDialogWithTwoButtons();
            String alertTitle = AppUtil.getLabel(getApplicationContext(), "home",
                    "AddBank_validation_accountNumberBlank_title",
                    getResources().getString(R.string.AddBank_validation_accountNumberBlank_title));
            mDialogWithButtons.setTitle(alertTitle);
            String navigateUrl = AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_accountNumberBlank",
                    getResources().getString(R.string.AddBank_validation_accountNumberBlank));
            mDialogWithButtons.setBody(navigateUrl);
            String positiveButtonText = AppUtil.getLabel(getApplicationContext(), "home",
                    "buttonTitle_Continue_Editing",
                    getResources().getString(R.string.buttonTitle_Continue_Editing));
            mDialogWithButtons.setButtonPositveText(positiveButtonText);
            String negativeButtonText = AppUtil.getLabel(getApplicationContext(), "home",
                    "buttonTitle_Exit_Without_Saving",
                    getResources().getString(R.string.buttonTitle_Exit_Without_Saving));
            mDialogWithButtons.setButtonNegativeText(negativeButtonText);
            mDialogWithButtons.setCustomDialogClickListener(new CustomDialogWithTwoButtons.CustomDialogClickListener() {
                @Override
                public void onDialogNegativeClick(DialogFragment dialogFragment) {
                    PaymentActivity.this.finish();
                }

                @Override
                public void onDialogOkClick(DialogFragment dialogFragment) {
                    dialogFragment.dismiss();
                }
            });
            mDialogWithButtons.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (accountField.getText().toString().length() < 4) {
            String alertTitle = AppUtil.getLabel(getApplicationContext(), "home",
                    "enter_bank_information_account_number_invalid_Title",
                    getResources().getString(R.string.enter_bank_information_account_number_invalid_Title));
            mCustomDialogFragment.setTitle(alertTitle);
            String alertText = AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_accountNumberInvalid",
                    getResources().getString(R.string.AddBank_validation_accountNumberInvalid));
            mCustomDialogFragment.setBody(alertText);
            mCustomDialogFragment.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (accountField.getText().toString().matches("0+|1+")) {
            // Account numbers made only of 0s or only of 1s are refused. Example: "0000" and
            // "1111" fail, while "1010" passes.
            String alertTitle = AppUtil.getLabel(getApplicationContext(), "home",
                    "enter_bank_information_account_number_invalid_Title",
                    getResources().getString(R.string.enter_bank_information_account_number_invalid_Title));
            mCustomDialogFragment.setTitle(alertTitle);
            String alertText = AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_accountNumberInvalid",
                    getResources().getString(R.string.AddBank_validation_accountNumberInvalid));
            mCustomDialogFragment.setBody(alertText);
            mCustomDialogFragment.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (accountField.getText().toString().equals(routingField.getText().toString())) {
            String closedAcctTitle = AppUtil.getLabel(getApplicationContext(), "home",
                    "enter_bank_information_account_routing_number_same_Title",
                    getResources().getString(R.string.enter_bank_information_account_routing_number_same_Title));
            mCustomDialogFragment.setTitle(closedAcctTitle);
            String balanceAlertBody = AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_accountRoutingNumberSame",
                    getResources().getString(R.string.AddBank_validation_accountRoutingNumberSame));
            mCustomDialogFragment.setBody(balanceAlertBody);
            mCustomDialogFragment.show(getSupportFragmentManager(), "alert");
            return false;
        } else if (!confirmAccountField.getText().toString().equals(accountField.getText().toString())) {
            String closedAcctTitle = AppUtil.getLabel(getApplicationContext(), "home",
                    "enter_bank_information_account_number_no_rematch_Title",
                    getResources().getString(R.string.enter_bank_information_account_number_no_rematch_Title));
            mCustomDialogFragment.setTitle(closedAcctTitle);
            String balanceAlertBody = AppUtil.getMobileText(getApplicationContext(),
                    "AddBank_validation_accountNumberNotmatch",
                    getResources().getString(R.string.AddBank_validation_accountNumberNotmatch));
            mCustomDialogFragment.setBody(balanceAlertBody);
            mCustomDialogFragment.show(getSupportFragmentManager(), "alert");
            // Clearing the confirm field fires its watcher, which drops confirmFilled and disables
            // the pay buttons.
            confirmAccountField.setText("");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false and shows the selection prompt when the adapter has no selected position.
     */
    private boolean isPaymentSelectionValid() {
        final CustomDialogFragment mCustomDialogFragment = new CustomDialogFragment();
        String alertTitle = AppUtil.getLabel(getApplicationContext(), "home",
                "change_payment_validation_for_selection_Title",
                getResources().getString(R.string.change_payment_validation_for_selection_Title));
        mCustomDialogFragment.setTitle(alertTitle);
        mCustomDialogFragment.setButtonText(getResources().getString(R.string.ok));
        mCustomDialogFragment.setCustomDialogFragmentListener(dismissListener);
        if (optionsAdapter.getSelectedPosition() < 0) {
            String balanceAlertBody = AppUtil.getMobileText(getApplicationContext(),
                    "POL_editPaymentPage_validation_forSelection",
                    getResources().getString(R.string.POL_editPaymentPage_validation_forSelection));
            mCustomDialogFragment.setBody(balanceAlertBody);
            mCustomDialogFragment.show(getSupportFragmentManager(), "alert");
            return false;
        } else {
            return true;
        }

    }

    /**
     * Switches to the bank form view and sets paymentMode to "ADD_BANK". In single add-bank mode
     * the toolbar shows a back action and the add-bank title. Otherwise the addBankBtn button
     * appears, the toolbar shows cancel and done, and the Edit Bank View event is tracked once. In
     * both cases the option layout is hidden and the bank layout shown.
     */
    public void showAddBankMode() {
        paymentMode = "ADD_BANK";
        changePaymentTab.setBackgroundResource(R.drawable.bg_tab_right_unselected);
        changePaymentTab.setTextColor(ContextCompat.getColor(this, R.color.Primary_Green_1));
        addBankTab.setBackgroundResource(R.drawable.bg_tab_left_selected);
        addBankTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        findViewById(R.id.addBankNavigate).setVisibility(View.GONE);
        if (callingScreen != null && callingScreen.equals("ADD_BANK_SINGLE_SCREEN")) {
            setToolBar(getResources().getString(R.string.AddBank_header_addBank_title), "BACK", "null");
            TextView editBankTxt = findViewById(R.id.headerName);
            editBankTxt.setText(getResources().getString(R.string.AddBank_header_addBank_title));
        } else {
            findViewById(R.id.addBankBtn).setVisibility(View.VISIBLE);
            setToolBar(getResources().getString(R.string.title_payment_options_screen), "CANCEL", "DONE");
            TextView editBankTxt = findViewById(R.id.headerName);
            editBankTxt.setText(getResources().getString(R.string.title_payment_options_screen));
            AnalyticsTracker.trackEventOnce("Edit Bank View", null);
        }
        findViewById(R.id.paymentOptionLayout).setVisibility(View.GONE);
        findViewById(R.id.addBanklayout).setVisibility(View.VISIBLE);
    }

    /**
     * Assigns the final dismissListener, which only dismisses the dialog it receives.
     */
    public PaymentActivity() {
        dismissListener = DialogFragment::dismiss;
    }

    /**
     * Reads the extras, builds the view for the mode and wires the buttons. Single add-bank mode
     * hides the tabs and shows the bank form. Option mode shows the tabs, the option list, the
     * prefilled bank form and the alert banner, with setupAlertBanner last. With an unknown
     * CALLING_SCREEN no mode is built, though the listeners below are still attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setupBottomSheet();
        Bundle bundle = getIntent().getExtras();
        // Without extras, accountDetails and paymentOptions stay null.
        if (bundle != null) {
            this.accountDetails = bundle.getParcelable("ACCOUNT_DETAILS");
            paymentOptions = bundle.getParcelable("PAYMENT_OPTIONS_DATA");
            this.callingScreen = bundle.getString("CALLING_SCREEN");
            //if called from review payment set selected bank account
            if(AppWidePreferences.getUserType(this).equals("GULF"))
            {
                // For "GULF", coming back from REVIEW_PAYMENT restores the unmasked account into
                // the account number field of the options, so the form shows the full number.
                String backScreen = bundle.getString("BACK_SCREEN");
                switch(backScreen) {
                    case "REVIEW_PAYMENT":
                        if (paymentOptions != null &&
                                paymentOptions.getResponsePaymentOptions().getBankInformation().getBanAccountNumberUnmasked() != null) {
                            paymentOptions.getResponsePaymentOptions().getBankInformation()
                                    .setBankAccountNumber(paymentOptions.getResponsePaymentOptions().getBankInformation()
                                            .getBanAccountNumberUnmasked());
                        }
                        break;
                }
            }

            // BANK_UPDATED, RETURN_RESULT and BILLING_OPTION_REFRSH_EDIT_BANK default to false
            // when absent.
            bankUpdated = bundle.getBoolean("BANK_UPDATED",false);
            returnResult = bundle.getBoolean("RETURN_RESULT");
            billingRefreshEditBank = bundle.getBoolean("BILLING_OPTION_REFRSH_EDIT_BANK");
        }

        changePaymentTab = findViewById(R.id.changePayTab);
        addBankTab = findViewById(R.id.addBankTab);
        LinearLayout tabLayout = findViewById(R.id.paymentTabLayout);

        if (callingScreen != null && callingScreen.equals("ADD_BANK_SINGLE_SCREEN")) {
            AnswerWrapper.setContentView("Add Bank View", "FPLMPAYBILL", "fplmobile-paybill");
            AnalyticsTracker.trackEventOnce("Add Bank View", null);
            tabLayout.setVisibility(View.GONE);
            showAddBankMode();
            setupBankInfoForm();
        } else if (callingScreen != null && callingScreen.equals("SELECT_PAYMENT_SCREEN")) {

            AnswerWrapper.setContentView("Change Payment View", "FPLMPAYBILL", "fplmobile-changepayment");
            AnalyticsTracker.trackEventOnce("Change Payment View", null);
            tabLayout.setVisibility(View.VISIBLE);
            showChangePaymentMode();
            setupOptionsList();
            setupBankInfoForm();
            setupAlertBanner();
        }
        // Tapping the first message toggles the second one and flips the first by 180 degrees on
        // the X axis to show the open or closed state.
        findViewById(R.id.initialMessage1).setOnClickListener(view -> {
            if (findViewById(R.id.initialMessage).getVisibility() == View.VISIBLE) {
                findViewById(R.id.initialMessage).setVisibility(View.GONE);
                findViewById(R.id.initialMessage1).setRotationX(0);
            } else {
                findViewById(R.id.initialMessage).setVisibility(View.VISIBLE);
                findViewById(R.id.initialMessage1).setRotationX(180);
            }
        });
        // Header pay button: hides the keyboard, then runs validatePaymentInput. Edited bank
        // details are enrolled with UPDATE_BANK_INFO, and the success reply does the navigating.
        // Unedited details go straight to the result or the review screen.
        findViewById(R.id.payBtnhdr).setOnClickListener(new View.OnClickListener() {
            final String methodName = "BANK_INFO_TAB_CLICK";
            @Override
            public void onClick(View view) {
                try {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(
                                    Activity.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().
                                        getWindowToken(),
                                0);
                    }
                } catch (Exception e) {
                    AppLog.logVerboseWithTag(getClass().getName(), methodName, e.toString());
                    ErrorReporter.reportMetric("BANK_INFO_TAB_CLICK" + e);

                }
                if (validatePaymentInput()) {
                    if(bankInfoEdited)
                    {
                        enrollBankInformation(accountField.getText().toString().trim(),
                                routingField.getText().toString().trim(),
                                "UPDATE_BANK_INFO");
                    }
                    else
                    {
                        if (returnResult) {
                            returnResultToCaller();
                        } else {
                            openReviewPayment();
                        }
                    }
                }
            }
        });

        // Same flow as the header pay button, for the button in the bank layout.
        findViewById(R.id.addBankBtn).setOnClickListener(new View.OnClickListener() {
            final String methodName = "BANK_INFO_TAB_CLICK";
            @Override
            public void onClick(View view) {
                try {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(
                                    Activity.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().
                                        getWindowToken(),
                                0);
                    }
                } catch (Exception e) {
                    AppLog.logVerboseWithTag(getClass().getName(), methodName, e.toString());
                    ErrorReporter.reportMetric("BANK_INFO_TAB_CLICK" + e);
                }

                if (validatePaymentInput()) {
                    if (bankInfoEdited) {
                        enrollBankInformation(accountField.getText().toString().trim(),
                                routingField.getText().toString().trim(),
                                "UPDATE_BANK_INFO");
                    } else {
                        if (returnResult) {
                            returnResultToCaller();
                        } else {
                            openReviewPayment();
                        }
                    }
                }
            }
        });

        // Cancel closes the screen without setting a result.
        findViewById(R.id.cancelHdrTxt).setOnClickListener(view -> {
            finish();
        });
        // Closes the screen. With RETURN_RESULT it sets result code 23 with no data; otherwise it
        // first passes billingRefreshEditBank to AppUtil.setRefreshDataForEditBank2.
        findViewById(R.id.addBankNavigate).setOnClickListener(new View.OnClickListener() {
            final String methodName = "BANK_INFO_TAB_CLICK";

            @Override
            public void onClick(View view) {
                try {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(
                                    Activity.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().
                                        getWindowToken(),
                                0);
                    }
                } catch (Exception e) {
                    AppLog.logVerboseWithTag(getClass().getName(), methodName, e.toString());
                    ErrorReporter.reportMetric("BANK_INFO_TAB_CLICK" + e);

                }
                if (returnResult) {
                    setResult(23, null);
                } else {
                    AppUtil.setRefreshDataForEditBank2(getApplicationContext(), billingRefreshEditBank);
                }
                finish();
            }
        });
        addBankTab.setOnClickListener(this::onAddBankTabClick);

        // The change-payment tab leads to the add-bank view, and only when no future payment
        // exists. The typed amount or the chosen row must first pass validation, using the same
        // balance limits as validatePaymentInput. With a scheduled payment, the tap only hides the
        // keyboard.
        changePaymentTab.setOnClickListener(new View.OnClickListener() {
            final String methodName = "BANK_INFO_TAB_CLICK";

            @Override
            public void onClick(View view) {
                try {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(
                                    Activity.INPUT_METHOD_SERVICE);

                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().
                                        getWindowToken(),
                                0);
                    }

                } catch (Exception e) {
                    AppLog.logVerboseWithTag(getClass().getName(), methodName, e.toString());
                    ErrorReporter.reportMetric("BANK_INFO_TAB_CLICK" + e);
                }
                if (!paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()) {
                    if (customAmountSelected) {
                        String amountText = amountField.getText().toString();
                        double availableBalance;
                        boolean closed;
                        if ((accountDetails.getStatusCategory()).equals("CLOSED")) {
                            closed = true;
                            availableBalance = paymentOptions
                                    .getResponsePaymentOptions().getCurrentAccountBalance();
                        } else {
                            closed = false;
                            availableBalance = paymentOptions
                                    .getResponsePaymentOptions().getCurrentAccountBalance() + 10;
                        }
                        String maxBalance2f = String.format(Locale.US, "%.2f", availableBalance);
                        boolean valid = validateAmount(maxBalance2f, amountText, closed);
                        if (valid) {
                            showAddBankMode();
                        }
                    } else {
                        if (isPaymentSelectionValid()) {
                            showAddBankMode();
                        }
                    }
                }
            }
        });
    }

    /**
     * Hides the keyboard each time the screen pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(this);
    }

    /**
     * Switches to the option view and sets paymentMode to "CHANGE_PAYMENT". The tab colours swap,
     * the cancel header text is hidden, the toolbar shows cancel and done, and
     * attachKeyboardDismiss gives the option layout its keyboard-dismiss touch listeners.
     */
    public void showChangePaymentMode() {
        findViewById(R.id.paymentStatus1).setVisibility(View.VISIBLE);
        paymentMode = "CHANGE_PAYMENT";
        changePaymentTab.setBackgroundResource(R.drawable.bg_tab_left_selected);
        changePaymentTab.setTextColor(ContextCompat.getColor(PaymentActivity.this, R.color.white));
        addBankTab.setBackgroundResource(R.drawable.bg_tab_right_unselected);
        addBankTab.setTextColor(ContextCompat.getColor(PaymentActivity.this, R.color.Primary_Green_1));
        findViewById(R.id.cancelHdrTxt).setVisibility(View.GONE);
        setToolBar(getResources().getString(R.string.title_payment_options_screen), "CANCEL", "DONE");
        TextView editBankTxt = findViewById(R.id.headerName);
        editBankTxt.setText(getResources().getString(R.string.title_payment_options_screen));
        findViewById(R.id.addBanklayout).setVisibility(View.GONE);
        findViewById(R.id.paymentOptionLayout).setVisibility(View.VISIBLE);
        attachKeyboardDismiss(findViewById(R.id.paymentOptionLayout));
        if (paymentOptions.getResponsePaymentOptions().isFuturePaymentExists()) {
            changePaymentTab.setBackgroundResource(R.drawable.bg_tab_left_selected);
        }
    }

}
