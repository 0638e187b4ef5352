/*
 * Shows the confirmation screen at the end of budget billing enrollment. onCreate reads the
 * account, bill amount and email from the launching Intent. It wires the buttons and fills the
 * views through bindAccountDetails, which picks a subtitle from the ABP and auto-solicit flags and
 * a layout for a zero or non-zero balance. Button clicks go to PeltaNoPresenter, which calls back
 * into onEnrollmentSuccess or navigateHome on this class. On creation the enrolled email is
 * broadcast inside the app, and back presses are swallowed.
 */
package com.ixsanor.fpl.presentation.budget_billing.enrollment;

import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.databinding.DataBindingUtil;

import app.billing.binding.BudgetConfirmBinding;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AppUtil;

public class PeltaNoConfirmationActivity extends BaseActivity implements PeltaNoView, View.OnClickListener {

    private BudgetConfirmBinding binding;
    private PeltaNoPresenter presenter;
    /**
     * Stays null when the Intent has no EMAIL_BILL_ENROLLED extra; bindAccountDetails then shows
     * the profile email instead.
     */
    private String email;
    /**
     * Source of the fallback email, ABP status, auto-solicit flag and actual balance that
     * bindAccountDetails reads.
     */
    private AccountDetails accountDetails;
    /**
     * Bundle.getDouble returns 0.0 when the key is missing, so the auto-solicit message would then
     * show a zero amount.
     */
    private double billAmount;

    /**
     * Binds the layout, creates the presenter, reads the enrollment context (accountDetails,
     * billAmount, email) from the launching Intent and populates the UI via
     * {@link #setupClickListeners()}. Then broadcasts the enrolled email and disables back navigation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_budget_billing_confirmation);
        // The presenter keeps this activity as its view, so its calls come back to
        // onEnrollmentSuccess and navigateHome here.
        presenter = new PeltaNoPresenter(this);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            accountDetails = args.getParcelable("ACCOUNT_DETAILS");
            billAmount = args.getDouble("BBILLINGAMOUNT");
            email = args.getString("EMAIL_BILL_ENROLLED");
        }
        // Must run after the extras are read, because bindAccountDetails uses accountDetails,
        // email and billAmount.
        setupClickListeners();
        // LocalBroadcastManager delivers only to receivers registered in this app process; the
        // email extra is null if the Intent carried none.
        Intent intent = new Intent("LB_COMMON_BROAD");
        intent.putExtra("BUDGET_ENROLL_EMAIL", email);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // The callback is enabled from the start and tied to this activity's lifecycle, so it
        // takes back presses in place of the default finish.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back navigation is disabled on this screen.
            }
        });
    }

    /** Wires the action button click listeners and binds account details into the UI. */
    private void setupClickListeners() {
        binding.confirmationInclude.primaryButton.setOnClickListener(this);
        binding.confirmationInclude.secondaryButton.setOnClickListener(this);
        bindAccountDetails();
    }

    /**
     * Shows the non-zero-balance variant of the confirmation: the balance message
     * and the two action buttons, hiding the zero-balance button.
     */
    public void showNonZeroBalance() {
        binding.confirmationInclude.bodyText.setVisibility(View.VISIBLE);
        binding.confirmationInclude.primaryButton.setVisibility(View.VISIBLE);
        // setOnClickListener replaces any earlier listener, so setting it again here is harmless.
        binding.confirmationInclude.primaryButton.setOnClickListener(this);
        // Only showZeroBalance changes contentLayout; this variant leaves it as it is.
        binding.confirmationInclude.buttonLayout.setVisibility(View.GONE);
        binding.confirmationInclude.secondaryButton.setVisibility(View.VISIBLE);
        binding.confirmationInclude.secondaryButton.setOnClickListener(this);
    }

    /**
     * Shows the zero-balance variant of the confirmation: hides the balance message,
     * balance details and the non-zero-balance buttons, and shows the zero-balance button.
     */
    public void showZeroBalance() {
        binding.confirmationInclude.bodyText.setVisibility(View.GONE);
        binding.confirmationInclude.primaryButton.setVisibility(View.GONE);
        binding.confirmationInclude.contentLayout.setVisibility(View.GONE);
        binding.confirmationInclude.buttonLayout.setVisibility(View.VISIBLE);
        binding.confirmationInclude.secondaryButton.setVisibility(View.GONE);
        // Clicks on buttonLayout go to onClick, which acts only on the ids it lists.
        binding.confirmationInclude.buttonLayout.setOnClickListener(this);
    }

    @Override
    public void onEnrollmentSuccess() {
        // RESULT_OK reaches the caller if it started this screen for a result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void navigateHome() {
        Intent i = new Intent(this, HomeActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing HomeActivity in the task has the activities
        // above it removed and receives this Intent in onNewIntent instead of being recreated.
        i.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("REFRESH_SUMMARY_SCREEN_BILL_TAB", "REFRESH_SUMMARY_SCREEN_BILL_TAB");
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // The billview button completes with RESULT_OK. The error billview, form button layout and
        // close button ids go home. Any other id, such as iconImage's, does nothing.
        if (v.getId() == app.res.R.id.bb_enrollment_confirmation_billview_button) {
            presenter.finishWithSuccess();
        } else {
            if (v.getId() == app.res.R.id.bb_error_confirmation_billview_button || v.getId() == ResourceIds.form_button_layout || v.getId() == app.res.R.id.bb_enrollment_confirmation_close_button) {
                // finish only schedules the close, so the startActivity inside navigateHome still
                // runs from this context.
                this.finish();
                presenter.navigateHome();
            }
        }
    }

    /**
     * Shows the enrollment email, the message matching the ABP and auto-solicit status,
     * and the balance-dependent confirmation variant.
     */
    public void bindAccountDetails() {
        binding.confirmationInclude.iconImage.setOnClickListener(this);
        String emailaddress;
        // The email passed in the Intent takes precedence, and the profile email is the fallback.
        // PeltaNoEnroller builds its requests in the same order.
        if(this.email == null){
            emailaddress = accountDetails.getInformationProfile().getEmailAddress();
            binding.confirmationInclude.valueText.setText(emailaddress);
        }
        else{
            emailaddress = this.email;
            binding.confirmationInclude.valueText.setText(emailaddress);
        }

        // The ABP status is compared without regard to case. Together with the auto-solicit flag
        // it picks one of four keys; for example ENROLLED and not auto-solicited selects
        // BBilling_inter_abp_nas. Each key is passed to getCleanText with its bundled string.
        if (accountDetails.getAbpStatus().equalsIgnoreCase("ENROLLED")) {
            if (accountDetails.isBbAutoSolicitStatus()) {
                binding.confirmationInclude.subtitleText.setText(AppUtil.getCleanText(getApplicationContext(), "BBilling_inter_abp_as", getResources().getString(StringIds.bb_inter_abp_as)));
            } else {
                binding.confirmationInclude.subtitleText.setText(AppUtil.getCleanText(getApplicationContext(), "BBilling_inter_abp_nas", getResources().getString(StringIds.bb_inter_abp_nas)));
            }
        } else {
            if (accountDetails.isBbAutoSolicitStatus()) {
                binding.confirmationInclude.subtitleText.setText(AppUtil.getCleanText(getApplicationContext(), "BBilling_inter_nabp_as", getResources().getString(StringIds.bb_inter_nabp_as)));
            } else {
                binding.confirmationInclude.subtitleText.setText(AppUtil.getCleanText(getApplicationContext(), "BBilling_inter_nabp_nas", getResources().getString(StringIds.bb_inter_nabp_nas)));
            }
        }
        // Only a strictly positive balance shows the balance variant; 0 or a negative balance
        // shows the zero-balance variant.
        if (accountDetails.getActualBalance() > 0) {
            showNonZeroBalance();
            if (accountDetails.isBbAutoSolicitStatus()) {
                // This message uses billAmount from the Intent, not the account balance.
                String amt = String.format(getResources().getString(StringIds.bb_autosolicit_amount_message), AppUtil.formatCurrency(billAmount));
                binding.confirmationInclude.bodyText.setText(amt);
            } else {
                String htmlAsString = "You must have a zero balance for Budget Billing to start." + "<b>Your account has a balance of " + AppUtil.formatCurrency(accountDetails.getActualBalance()) + "</b>";
                // Html.fromHtml renders the b tags in bold. The two sentences are joined with no
                // space, so a balance of 42.10 reads "...to start.Your account has a balance of"
                // followed by the amount from formatCurrency.
                binding.confirmationInclude.bodyText.setText(Html.fromHtml(htmlAsString));
            }
        } else {
            showZeroBalance();
        }
    }

}
