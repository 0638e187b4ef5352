/*
 * Runs a budget billing offer screen built from two included layouts, an enroll view and a
 * confirmation view, and switches between them by visibility. onCreate reads account and
 * cross-sell parcelables, builds a presenter with this activity as its view, and
 * setupInterstitialView asks the presenter to fill in the amounts, which come back through
 * setBbAmount and setEleAmount. The enroll button calls presenter.enroll, and the presenter
 * answers through showProgress, onEnrolledAccount, showEnrollmentSuccess, finishEnrollment or
 * showEnrollError. A single onClick dispatches every button by view id. The caller gets 1001 for
 * maybe later and RESULT_OK from the confirmation close; the other exits finish without setting a
 * result.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import app.billing.binding.PeltaNoBinding;
import app.peltano.PeltaNoInterstitialPresenter;
import app.peltano.PeltaNoView;
import app.res.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.databinding.DataBindingUtil;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseBBCrossSell;
import com.ixsanor.fpl.uimodule.billing.activity.presentation.PeltaNoExceptionActivity;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.util.HashMap;

/**
 * Budget billing interstitial: shows the enrollment offer and, once enrolled, the confirmation view.
 */
public class PeltaNo extends BaseActivity implements View.OnClickListener,PeltaNoView {
    /**
     * Assigned first in onCreate; every view update in this class goes through it.
     */
    private  PeltaNoBinding binding;
    /**
     * Read from the ACCOUNT_DETAILS extra; drives the displayed account id, texts and balance
     * checks.
     */
    private AccountDetails accountDetails;
    private ResponseBBCrossSell crossSellDetails;
    private PeltaNoInterstitialPresenter presenter;


    /**
     * The presenter receives this activity as its view, so enrollment results come back through
     * the PeltaNoView methods below.
     */
    private void enrollPeltaNo() {
        presenter.enroll();
    }

    private void finishAsDeclined() {
        // The caller can tell this maybe-later exit apart from RESULT_OK and from the default
        // RESULT_CANCELED.
        setResult(1001);
        finish();
    }

    private void finishWithOk() {
        // Used by the confirmation close button.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void declinePeltaNo() {
        // The presenter reports back through showNoThanksSuccess, which finishes the screen.
        presenter.noThanks();
    }

    private void setupInterstitialView() {
        // Starts in the enroll view with confirmation hidden; clicks on these four views go to
        // onClick, which acts only on the ids it checks.
        binding.enrollInclude.getRoot().setVisibility(View.VISIBLE);
        binding.confirmationInclude.getRoot().setVisibility(View.GONE);
        binding.enrollInclude.heroImage.setOnClickListener(this);
        binding.enrollInclude.extraText.setOnClickListener(this);
        binding.enrollInclude.referenceText.setOnClickListener(this);
        binding.enrollInclude.actionButton.setOnClickListener(this);

        // Runs last so the amount callbacks write into views that are already set up.
        presenter.populateAmounts();
    }

    private void initPresenter() {
        // Must run after both parcelables are read in onCreate, and before setupInterstitialView,
        // which calls into this presenter.
        presenter = new PeltaNoInterstitialPresenter(this, accountDetails, crossSellDetails);
        setupInterstitialView();
    }

    @Override
    public void setAccountNumber(String account) {
        // User type "FPL" shows the account number; any other type shows the contract account id.
        // Both come from accountDetails, not from the parameter.
        if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {
            binding.enrollInclude.accountText.setText(accountDetails.getAccountNumber());
        } else {
            binding.enrollInclude.accountText.setText(accountDetails.getContractAccountId());
        }
    }

    public void showEnrollmentPrompt() {
        // Layout for a body explanation: body text, secondary button and button row are shown and
        // the primary button is hidden; the secondary button and button row send clicks to
        // onClick.
        binding.confirmationInclude.bodyText.setVisibility(View.VISIBLE);
        binding.confirmationInclude.secondaryButton.setVisibility(View.VISIBLE);
        binding.confirmationInclude.secondaryButton.setOnClickListener(this);
        binding.confirmationInclude.primaryButton.setVisibility(View.GONE);
        binding.confirmationInclude.buttonLayout.setVisibility(View.VISIBLE);
        binding.confirmationInclude.buttonLayout.setOnClickListener(this);
    }

    public void showNoBalanceMessage() {
        // Opposite layout: only the primary button is visible, and it is the only one wired here.
        binding.confirmationInclude.bodyText.setVisibility(View.GONE);
        binding.confirmationInclude.secondaryButton.setVisibility(View.GONE);
        binding.confirmationInclude.footerText.setVisibility(View.GONE);
        binding.confirmationInclude.primaryButton.setVisibility(View.VISIBLE);
        binding.confirmationInclude.buttonLayout.setVisibility(View.GONE);
        binding.confirmationInclude.primaryButton.setOnClickListener(this);
    }

    @Override
    public void showProgress() {
        // Presenter-driven; uses the progress dialog helpers from BaseActivity.
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onEnrolledAccount(String account) {
        ((FPLApplication) getApplicationContext()).addEnrolledAccounts(account);
    }

    @Override
    public void showEnrollmentSuccess(String account) {
        ((FPLApplication) getApplicationContext()).updateBBEnrollment(account, true);
        ((FPLApplication) getApplicationContext()).setRefreshDataForInfo(true);
    }

    @Override
    public void showEnrollError() {
        // Enrollment failure replaces this screen with the exception screen; finish runs after the
        // start so back from there does not return here.
        Intent billingExceptionIntent = new Intent(getApplicationContext(), PeltaNoExceptionActivity.class);
        startActivity(billingExceptionIntent);
        finish();
    }

    @Override
    public void showNoThanksSuccess() {
        // Finishes without setResult, so the caller receives RESULT_CANCELED.
        finish();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bb_enrollment_nothanks_button) {
            // Reports the decline, using the same user-type rule as setAccountNumber to choose
            // which account id to send.
            AppUtil.startCcinService(this, "BBSO", "BB MODAL",
                    "<ACME BUDGET BILLING DECLINED ON INTERSTITIAL PAGE>", "<USER ID>",
                    AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL") ?
                            accountDetails.getAccountNumber() : accountDetails.getContractAccountId());
            // finish only schedules teardown, so the analytics calls below still run.
            showNoThanksSuccess();
            AnswerWrapper.CustomEvent("BB_ENROLLVIEW_CLOSE_BUTTON");

            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("app.peltano.type", "Budget Billing : Close Interstitial");
            AnalyticsTracker.trackEventWithSuffix("app.peltano", eventMap);
        } else if (view.getId() == R.id.enroll_in_but) {
            AnswerWrapper.CustomEvent("BB_INTERSTITIALPAGE_ENROLLNOW");
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("app.peltano.type", "Budget Billing : Enrollment from Interstitial");
            AnalyticsTracker.trackEventWithSuffix("app.peltano", eventMap);
            // Analytics are logged before the presenter call that starts enrollment.
            enrollPeltaNo();
        } else if (view.getId() == R.id.maybe_later_but) {
            // Maybe later returns 1001 and logs no analytics.
            finishAsDeclined();
        } else if (view.getId() == R.id.no_but) {
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("app.peltano.type", "Budget Billing : No thanks Interstitial");
            AnalyticsTracker.trackEventWithSuffix("app.peltano", eventMap);
            AnswerWrapper.CustomEvent("BB_NoTHANKS");
            // Goes through the presenter, unlike the close-x branch, which finishes directly.
            declinePeltaNo();
        } else if (view.getId() == R.id.close_x_button) {
            try {
                // The event name depends on which layout is visible at close time: enroll view or
                // confirmation view.
                if (binding.enrollInclude.getRoot().getVisibility() == View.VISIBLE) {
                    AnswerWrapper.CustomEvent("BB_INTERTIAL_ACCOUNTSUMMARY_CLOSE");
                } else {
                    AnswerWrapper.CustomEvent("BB_INTERTIAL_ACCOUNTBALANCE_CLOSE");
                }
                showNoThanksSuccess();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (view.getId() == R.id.bb_enrollment_confirmation_close_button) {
            // The confirmation close reports RESULT_OK to the caller.
            finishWithOk();
        }
        else if(view.getId() == R.id.bb_enrollment_confirmation_billview_button )
        {
            Intent billtracker = new Intent(this, HomeActivity.class);
            // If HomeActivity is already in the task, it is brought forward with activities above
            // it cleared and receives the intent via onNewIntent.
            billtracker.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            billtracker.putExtra("REFRESH_SUMMARY_SCREEN_BILL_TAB","REFRESH_SUMMARY_SCREEN_BILL_TAB");
            startActivity(billtracker);

        }
        else if(view.getId() == R.id.bb_error_confirmation_billview_button )
        {
            Intent billtracker = new Intent(this, HomeActivity.class);
            // Same navigation as the bill view button above.
            billtracker.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            billtracker.putExtra("REFRESH_SUMMARY_SCREEN_BILL_TAB","REFRESH_SUMMARY_SCREEN_BILL_TAB");
            startActivity(billtracker);

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bb_interstitial);
        // Logged before the extras are checked, so it also fires on the logout path.
        AnalyticsTracker.trackEventOnce("Budget Billing Interstitial View", null);

        try {
            Bundle extras = getIntent().getExtras();
            // Without extras there is no account to show: the app cancels its timer, clears data
            // and logs out, and it returns before the presenter or the back callback is set up.
            if (extras == null) {
                ((FPLApplication) getApplicationContext()).alarmBroadCastCancelTimer();
                AppUtil.clearDataAndLogout(getApplicationContext());
                return;
            }
            accountDetails = extras.getParcelable("ACCOUNT_DETAILS");
            crossSellDetails = extras.getParcelable("CROSSSELLDETAILS");
            initPresenter();
            if(accountDetails!=null && accountDetails.getInformationProfile().getEmailAddress()!=null && !accountDetails.getInformationProfile().getEmailAddress().isEmpty()) {
                String merge = accountDetails.getInformationProfile().getEmailAddress()+".";
                binding.confirmationInclude.valueText.setText(merge);
            }
            else
            {
                binding.confirmationInclude.labelText.setVisibility(View.GONE);
                binding.confirmationInclude.valueText.setVisibility(View.GONE);
            }

            binding.enrollInclude.headerText.setText(AppUtil.getMobileText(getApplicationContext(), "PeltaNo_Title", getResources().getString(R.string.PeltaNo_Title)));
            // The intro text variant depends on the auto-solicit flag.
            if (accountDetails.isBbAutoSolicitStatus()) {
                binding.enrollInclude.nameText.setText(getResources().getString(R.string.peltaNoContent));
            }
            else {
                binding.enrollInclude.nameText.setText(getResources().getString(R.string.peltaNoContent_NS));
            }

            binding.enrollInclude.typeText.setText(AppUtil.getMobileText(getApplicationContext(), "BBilling_inter_enroll_page_title", getResources().getString(R.string.bb_enroll_page_title)));

            binding.confirmationInclude.titleText.setText(AppUtil.getCleanText(getApplicationContext(), "BBilling_inter_confirmation_page_title", getResources().getString(R.string.bb_confirmation_page_title)));

        } catch (Exception ex) {
            // Errors are printed and the screen keeps whatever was set before the failure.
            ex.printStackTrace();
        }

        // Back presses are consumed, so the screen closes only through its buttons.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Disable back button..............
            }
        });

    }

    @Override
    public void setBbAmount(double bbAmount) {
        String text;
        // Negative amounts show as credit using the absolute value; for example -42.5 formats 42.5
        // into credit_amount. Zero and positive amounts use the plain amount string.
        if (bbAmount < 0) {
            text = getResources().getString(R.string.credit_amount, AppUtil.formatAmount(Math.abs(bbAmount)));
        } else {
            text = getResources().getString(R.string.amount, AppUtil.formatAmount(bbAmount));
        }
        binding.enrollInclude.amountText.setText(text);
    }

    @Override
    public void finishEnrollment() {
        // Switches to the confirmation view after enrollment and registers the icon for clicks.
        binding.enrollInclude.getRoot().setVisibility(View.GONE);
        binding.confirmationInclude.getRoot().setVisibility(View.VISIBLE);
        binding.confirmationInclude.iconImage.setOnClickListener(this);
                  // The subtitle is one of four texts keyed by ABP status ("ENROLLED", compared
                  // ignoring case) and the auto-solicit flag, so an enrolled, auto-solicited
                  // account gets BBilling_inter_abp_as.
                  if (accountDetails.getAbpStatus().equalsIgnoreCase("ENROLLED")) {
                if (accountDetails.isBbAutoSolicitStatus()) {
                    binding.confirmationInclude.subtitleText.setText(AppUtil.getCleanText(getApplicationContext(), "BBilling_inter_abp_as", getResources().getString(R.string.BBilling_inter_abp_as)));
                } else {
                    binding.confirmationInclude.subtitleText.setText(AppUtil.getCleanText(getApplicationContext(), "BBilling_inter_abp_nas", getResources().getString(R.string.BBilling_inter_abp_nas)));
                }
            } else {
                if (accountDetails.isBbAutoSolicitStatus()) {
                    binding.confirmationInclude.subtitleText.setText(AppUtil.getCleanText(getApplicationContext(), "BBilling_inter_nabp_as", getResources().getString(R.string.BBilling_inter_nabp_as)));
                } else {
                    binding.confirmationInclude.subtitleText.setText(AppUtil.getCleanText(getApplicationContext(),"BBilling_inter_nabp_nas", getResources().getString(R.string.BBilling_inter_nabp_nas)));
                }
            }

            // The body choice is the same for both user types except for where the auto-solicit
            // amount comes from.
            if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {
                if (accountDetails.isBbAutoSolicitStatus()) {
                    showEnrollmentPrompt();
                    String string = getResources().getString(R.string.eligibility_message_part1) + " ";
                    // FPL users take the budget amount from the cross-sell data rather than from
                    // accountDetails.
                    string += AppUtil.formatCurrency(crossSellDetails.getData().getBbAmt());
                    string += " " + getResources().getString(R.string.eligibility_message_part2);
                    binding.confirmationInclude.bodyText.setText(string);
                } else {
                    // Only a positive balance shows the balance explanation; zero or credit
                    // balances get showNoBalanceMessage.
                    if (accountDetails.getActualBalance() > 0) {
                        showEnrollmentPrompt();
                        String string = "You must have a zero balance for Budget Billing to start." +
                                "<b>Your account has a balance of %s</b>";
                        // The formatted balance fills %s, and Html.fromHtml renders the second
                        // sentence in bold.
                        string = String.format(string, AppUtil.formatCurrency(accountDetails.getActualBalance()));
                        binding.confirmationInclude.bodyText.setText(Html.fromHtml(string));
                    } else {
                        showNoBalanceMessage();
                    }
                }
            } else {
                if (accountDetails.isBbAutoSolicitStatus()) {
                    showEnrollmentPrompt();
                    String string = getResources().getString(R.string.eligibility_message_part1) + " ";
                    // Non-FPL users take the budget amount from accountDetails.
                    string += AppUtil.formatCurrency(accountDetails.getBbAmount());
                    string += " " + getResources().getString(R.string.eligibility_message_part2);
                    binding.confirmationInclude.bodyText.setText(string);
                } else {
                    // Same balance rule as the FPL branch: a positive balance explains it,
                    // otherwise the no-balance layout is used.
                    if (accountDetails.getActualBalance() > 0) {
                        showEnrollmentPrompt();
                        String string = "You must have a zero balance for Budget Billing to start." +
                                "<b>Your account has a balance of %s</b>";
                        string = String.format(string, AppUtil.formatCurrency(accountDetails.getActualBalance()));
                        binding.confirmationInclude.bodyText.setText(Html.fromHtml(string));
                    } else {
                        showNoBalanceMessage();
                    }
                }
            }
        }


    @Override
    public void setEleAmount(double eleAmount) {
        String text;
        // Same credit-versus-amount rule as setBbAmount, written into the balance text instead.
        if (eleAmount < 0) {
            text = getResources().getString(R.string.credit_amount, AppUtil.formatAmount(Math.abs(eleAmount)));
        } else {
            text = getResources().getString(R.string.amount, AppUtil.formatAmount(eleAmount));
        }
        binding.enrollInclude.balanceText.setText(text);
    }


}
