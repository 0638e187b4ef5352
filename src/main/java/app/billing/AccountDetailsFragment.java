/*
 * Shows one account's billing summary as a page of the home screen's pager, and sends the user
 * from it to bill viewing, payment, payment extension, budget-billing enrollment and interstitial
 * offers. The factory methods put the account, the full login response and the page index into the
 * arguments. onCreateView reads them, checks for interstitials, calls bindViews and may then act
 * on a pending alert. bindViews fills the labels, builds two tooltip popups and the balance
 * breakdown list, and attaches click handlers to the private flows. Those flows call network
 * services and start other activities, and results from budget-billing screens return through
 * activityLauncher to onPaymentResult.
 */
package app.billing;

import app.res.R;

import app.reports.CrossSellRequest;
import app.reports.PaymentExtensionRequest;
import app.reports.ResultCallback;
import app.reports.SmartBinqTask;

import app.ui.gauge.TargetOffers;

import ui.drilldown.DrillDownAdapter;

import androidx.activity.result.contract.ActivityResultContracts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseFragment;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.CustomDialogExitAppFragment;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.customviews.ToolTipLayout;
import com.ixsanor.fpl.customviews.ToolTipPopup;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.RequestBBCrossSell;
import com.ixsanor.fpl.network.responsepojos.ResponseBudgetBillDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseInterstitials;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.network.responsepojos.ResponsePaymentExtensionInfo;
import com.ixsanor.fpl.network.responsepojos.ResponsePaymentOptions;
import com.ixsanor.fpl.network.responsepojos.ResponseSmartBinqData;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseBBCrossSell;
import com.ixsanor.fpl.presentation.budget_billing.enrollment.PeltaNoEnrollmentActivity;
import com.ixsanor.fpl.presentation.paymentextension.PaymentExtensionActivity;
import com.ixsanor.fpl.presentation.paymentextension.PextExceptionActivity;
import com.ixsanor.fpl.presentation.paymentextension.PextGeneralExceptionActivity;
import com.ixsanor.fpl.uimodule.billing.activity.BillingExceptionActivity;
import com.ixsanor.fpl.uimodule.billing.activity.PeltaNo;
import com.ixsanor.fpl.uimodule.billing.activity.PaymentActivity;
import com.ixsanor.fpl.uimodule.billing.activity.ReviewPaymentActivity;
import com.ixsanor.fpl.uimodule.billing.activity.SurgeShieldInterstitialActivity;
import com.ixsanor.fpl.uimodule.billing.activity.ViewBillActivity;
import com.ixsanor.fpl.uimodule.billing.activity.ViewFinalNoticeActivity;
import com.ixsanor.fpl.uimodule.billing.activity.presentation.PeltaNoExceptionActivity;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Implements DrillDownAdapter.DrillDownListener so that rows of the balance breakdown list can
 * call back into this fragment's bill, payment, final-notice, external-link and row-expansion
 * flows.
 */
public class AccountDetailsFragment extends BaseFragment implements DrillDownAdapter.DrillDownListener {
    private final boolean enabled = true;
    /**
     * Shared listener for the simple OK dialogs. It uses dismissAllowingStateLoss, so a dialog can
     * be closed even after the host has saved its state, without the exception that a plain
     * dismiss would throw then.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener dialogListener = fragment -> fragment.dismissAllowingStateLoss();
    private final String tag = this.getClass().getSimpleName();
    /**
     * The full login response, not just this page's account. requestSmartBinq writes merged
     * breakdown data back into it and passes it to HomeActivity.updateAccountResponse, and
     * showAlertPopup and checkInterstitials index into it with pagerPosition.
     */
    private ResponseLoginData loginData;
    /**
     * The account shown on this page, read from the arguments in onCreateView. After a successful
     * requestSmartBinq merge it is replaced by the matching entry of loginData, so both refer to
     * the same object.
     */
    private AccountDetails accountDetails;
    /**
     * Index of this page's account in loginData's account list. It is also used as the index into
     * HomeActivity.alertFlags, and checkInterstitials only runs its offer logic when it is 0.
     */
    private int pagerPosition;
    private RecyclerView recyclerView;
    private LinearLayout drilldownLayout;
    /**
     * Tracks whether the breakdown section is open, so toggleBreakdown knows whether to run
     * expandView or collapseView. bindViews sets it to true when the account asks for the
     * breakdown to start open.
     */
    private boolean breakdownExpanded = false;
    private Activity activity;
    /**
     * Tooltip popups created in bindViews. They must not be used before bindViews has run, which
     * onCreateView guarantees by calling it before any handler can fire.
     */
    private PopupWindow alertPopup, balancePopup;
    /**
     * Open/closed flags kept by hand for the two popups. The toggle methods rely on them rather
     * than on isShowing, and the touch handlers reset them to false.
     */
    private boolean alertPopupShowing = false;
    private boolean balancePopupShowing = false;

    ImageButton infoButton;
    private LinearLayout balanceLayout;
    private NestedScrollView scrollView;
    /**
     * Horizontal shift, in pixels, used when the alert popup is shown under infoButton. It is 56%
     * of the screen width and is computed in bindViews, so it is 0 until bindViews runs.
     */
    int popupOffset;

    /**
     * Adapter for the balance breakdown rows. It stays null when the account has no breakdown
     * data, so collapseView checks for null before resetting the expanded row.
     */
    DrillDownAdapter balanceAdapter;

    /**
     * The single progress dialog shared by showProgressDialog and dismissProgress. A non-null
     * value means one is already on screen, which stops a second dialog from stacking up when
     * requests overlap.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Launcher for activities whose result must come back here: the budget-billing screens started
     * by handlePeltaNoResponse and handleInterstitials. Results are delivered to onPaymentResult.
     */
    private ActivityResultLauncher<Intent> activityLauncher;

    public AccountDetailsFragment() {
    }

    /**
     * Builds a page for one account. onCreateView reads back the three argument keys, and it
     * requires arguments, so the fragment must be created through this method or
     * newInstanceWithAlert.
     */
    public static AccountDetailsFragment newInstance(AccountDetails accountDetails, ResponseLoginData loginData, int pagerPosition) {
        AccountDetailsFragment fragment = new AccountDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("ACCOUNT_DETAILS", accountDetails);
        args.putParcelable("ACCOUNT_DETAILS_LIST", loginData);
        args.putInt("PAGER_POSITION", pagerPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, and it also records an alert to act on. The messageType parameter is
     * stored under "ACCOUNT_DETAILS_NUMBER", and onCreateView compares it with the account number
     * or contract account id. The key parameter picks the action: "VBILL", "FNOTICE" or "POL".
     */
    public static AccountDetailsFragment newInstanceWithAlert(AccountDetails accountDetails, ResponseLoginData loginData, int pagerPosition, boolean flag, String messageType, String key) {
        AccountDetailsFragment fragment = new AccountDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("ACCOUNT_DETAILS", accountDetails);
        args.putParcelable("ACCOUNT_DETAILS_LIST", loginData);
        args.putInt("PAGER_POSITION", pagerPosition);
        args.putBoolean("ALERT_SCREEN", flag);
        args.putString("ACCOUNT_DETAILS_NUMBER", messageType);
        args.putString("MESSAGE_KEY", key);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Entry point for every "pay bill" action: the button, a drill-down row, an alert push, and a
     * RESULT_OK from a launched activity. Accounts that are eligible and enrolled fetch payment
     * options, eligible but unenrolled accounts go to the add-bank screen, and all others see the
     * not-eligible exception screen.
     */
    private void payBill() {
        try {
            // Returns before the analytics event at the end when the fragment is detached or not
            // added, so a tap that arrives during teardown is neither handled nor counted.
            if (null == activity || getActivity() == null || !isAdded()) {
                return;
            }
            if (accountDetails.isPayonlineProgrameligible() && isOnlineProgramEnrolled()) {
                requestPaymentOptions(accountDetails.getAccountNumber());
            } else if (accountDetails.isPayonlineProgrameligible()) {
                openAddBank();
            } else {
                if (null != activity && getActivity() != null) {
                    Intent billingExceptionActivity = new Intent(activity, BillingExceptionActivity.class);
                    billingExceptionActivity.putExtra("PAY_BILL_EXCEPTION_MESSAGE", AppUtil.getMobileText(getActivity(), "POL_notEligiblepage_notEligibleForOnlinePaymentMessage", getActivity().getResources().getString(R.string.pay_online_not_eligible_message)));
                    billingExceptionActivity.putExtra("PAY_BILL_EXCEPTION_SHOW_FPL_BTN", true);
                    billingExceptionActivity.putExtra("PAY_BILL_EXCEPTION_NAVIGATION_URL", URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
                    startActivity(billingExceptionActivity);
                }
            }
        } catch (Exception e) {
            // Any exception in the branches above ends on the same not-eligible exception screen
            // as the last else branch, so the user always gets some response.
            if (null != activity && getActivity() != null) {
                Intent billingExceptionActivity = new Intent(activity, BillingExceptionActivity.class);
                billingExceptionActivity.putExtra("PAY_BILL_EXCEPTION_MESSAGE", AppUtil.getMobileText(getActivity(), "POL_notEligiblepage_notEligibleForOnlinePaymentMessage", getActivity().getResources().getString(R.string.pay_online_not_eligible_message)));
                billingExceptionActivity.putExtra("PAY_BILL_EXCEPTION_SHOW_FPL_BTN", true);
                billingExceptionActivity.putExtra("PAY_BILL_EXCEPTION_NAVIGATION_URL", URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
                startActivity(billingExceptionActivity);
            }
        }
        // Logged only when payBill did not return early, including after an exception that was
        // caught.
        AnswerWrapper.CustomEvent("PAY_BILL_BUTTON", "pol", "paybill-tapped");
    }

    /**
     * Enrollment is true if the account reports it itself. Otherwise the app-wide pay-enrolled map
     * is used, keyed by account number for the user type checked against "FPL" and by contract
     * account id for the others. Boolean.TRUE.equals counts a missing key or a null value as not
     * enrolled.
     */
    private boolean isOnlineProgramEnrolled() {
        if (accountDetails.isPayonlineProgramenrolled()) {
            return true;
        } else if (null != activity && null != ((FPLApplication) (activity.getApplicationContext())).getPayEnrolledMap()) {
            if (AppWidePreferences.getUserType(activity).equals("FPL")) {
                return Boolean.TRUE.equals(((FPLApplication) activity.getApplicationContext()).getPayEnrolledMap().get(accountDetails.getAccountNumber()));
            } else {
                return Boolean.TRUE.equals(((FPLApplication) activity.getApplicationContext()).getPayEnrolledMap().get(accountDetails.getContractAccountId()));
            }
        }

        return false;
    }


    /**
     * Shows or hides the balance tooltip under the tapped view, shifted left by bPopupOffset, and
     * switches the info icon between its on and accent states to match. For a 1080 px wide screen
     * the offset is 259 px.
     */
    private void toggleBalancePopup(int bPopupOffset, ImageButton balanceInfoButton, View view) {
        if (!balancePopupShowing) {
            balancePopup.showAsDropDown(view, -bPopupOffset, 0);
            balancePopupShowing = true;
            balanceInfoButton.setBackgroundResource(R.drawable.icon_info_on);
        } else {
            balancePopup.dismiss();
            balancePopupShowing = false;
            balanceInfoButton.setBackgroundResource(R.drawable.icon_info_accent);
        }
    }

    private void onViewBillClick(View view) {
        viewBill();
    }

    /**
     * Touch handler for the total-balance row. It marks both popups as closed and puts both info
     * icons back to their resting state: delinquency when alert lines exist, otherwise warning
     * when an ABP or scheduled-payment message exists. The next tap on an icon therefore opens the
     * popup again.
     */
    private boolean onBalanceTouch(ImageButton balanceInfoButton, View v, MotionEvent event) {
        alertPopupShowing = false;

        if (accountDetails.getAlertMessage() != null) {
            if (accountDetails.getAlertMessage().getAlert() != null && !accountDetails.getAlertMessage().getAlert().isEmpty()) {
                infoButton.setBackgroundResource(R.drawable.icon_info_delinquency);
            } else if (accountDetails.getAlertMessage().getAbp() != null || accountDetails.getAlertMessage().getSchedPay() != null) {
                infoButton.setBackgroundResource(R.drawable.icon_info_warning);
            }
        }
        balancePopupShowing = false;
        balanceInfoButton.setBackgroundResource(R.drawable.icon_info_accent);

        // Returning false does not consume the touch, so the row's normal touch and click handling
        // still takes place.
        return false;
    }

    /**
     * The cast to HomeActivity assumes this fragment is hosted there. isAdded guards
     * requireActivity, which would throw if the fragment were detached.
     */
    private void onViewAllAccountsClick(View view) {
        if (isAdded()) {
            ((HomeActivity) requireActivity()).clickContactTab();
        }
    }

    private void onBillingHistoryClick(View view) {
        openBillingHistory();
    }

    private void onPayBillClick(View view) {
        payBill();
    }

    /**
     * Handles the call-to-action link. It checks conditions in the same order bindViews used to
     * choose the link text: payment extension, then e-bill sign-up, then automatic bill pay, then
     * budget billing. The action therefore always matches the label shown.
     */
    private void onAlertMessageClick(View v) {
        // One user type asks the service for payment extension details inside the app. The other
        // opens the web page, passing the contract account id.
        if (accountDetails.isMobilePextFlag()) {
            if (AppWidePreferences.getUserType(activity).equals("FPL")) {
                requestPaymentExtension();
            } else {
                AppUtil.openLinkWithCidAndTitle(getActivity(), URLUtil.getLink(URLUtil.WebEndPoint.PAYMENT_EXTENSION_URL), true, accountDetails.getContractAccountId());
            }
        } else if (accountDetails.isEblEligible() && !accountDetails.isEblEnrolled()) {
            if (AppWidePreferences.getUserType(activity).equals("FPL")) {
                AppUtil.openLinkWithCid(getActivity(), "FPL ebill", URLUtil.getLink(URLUtil.WebEndPoint.EMB_URL), true);
            } else {
                AppUtil.openLinkWithCidAndTitle(getActivity(), URLUtil.getLink(URLUtil.WebEndPoint.EMB_URL), true, accountDetails.getContractAccountId());
            }
        } else if (accountDetails.isAbpEligible() && !accountDetails.isAbpEnrolled()) {
            if (AppWidePreferences.getUserType(activity).equals("FPL")) {
                AppUtil.openLinkWithCid(getActivity(), "FPL Automatic Bill Pay", URLUtil.getLink(URLUtil.WebEndPoint.ABP_URL), false);
            } else {
                AppUtil.openLinkWithCid(getActivity(), "Gulf Automatic Bill Pay", URLUtil.getLink(URLUtil.WebEndPoint.ABP_ENROLL_URL), false);
            }
        } else if (accountDetails.isBblEligible()) {
            startPeltaNo();
        }
    }

    /**
     * Header link inside the alert tooltip. When an ABP message exists it opens the web page for
     * that user type's bill-pay changes. Otherwise it runs the payment-options flow. In both cases
     * it then closes the popup.
     */
    private void onMakeChangesClick(View view) {
        if (accountDetails.getAlertMessage().getAbp() != null) {
            if (AppWidePreferences.getUserType(activity).equals("FPL")) {
                AppUtil.openLinkWithCid(getActivity(), "FPL Automatic Bill Pay", URLUtil.getLink(URLUtil.WebEndPoint.ABP_VIEW_MAKE_CHANGES_URL), false);
            } else {
                AppUtil.openLinkWithCid(getActivity(), "GULF Automatic Bill Pay", URLUtil.getLink(URLUtil.WebEndPoint.ABP_UPDATE_URL), false);
            }
        } else {
            requestPaymentOptions(accountDetails.getAccountNumber());
        }
        // The icon is reset to the warning state here, which matches the ABP or scheduled-payment
        // cases in which bindViews shows this link.
        alertPopup.dismiss();
        infoButton.setBackgroundResource(R.drawable.icon_info_warning);
    }

    /**
     * Same reset as onBalanceTouch, but it only clears the flag and puts the tapped balance info
     * icon back to its resting state. It also returns false, so the touch is not consumed.
     */
    private boolean onAlertTouch(ImageButton alertInfoButton, View v, MotionEvent event) {
        alertPopupShowing = false;

        if (accountDetails.getAlertMessage() != null) {
            if (accountDetails.getAlertMessage().getAlert() != null && !accountDetails.getAlertMessage().getAlert().isEmpty()) {
                infoButton.setBackgroundResource(R.drawable.icon_info_delinquency);
            } else if (accountDetails.getAlertMessage().getAbp() != null || accountDetails.getAlertMessage().getSchedPay() != null) {
                infoButton.setBackgroundResource(R.drawable.icon_info_warning);
            }
        }
        balancePopupShowing = false;

        alertInfoButton.setBackgroundResource(R.drawable.icon_info_accent);
        return false;
    }

    /**
     * Footer link of the alert tooltip, visible only when both ABP and scheduled-payment messages
     * exist. It always goes to the payment-options flow, then closes the popup and restores the
     * warning icon.
     */
    private void onPaymentOptionsClick(View view) {
        requestPaymentOptions(accountDetails.getAccountNumber());
        alertPopup.dismiss();
        infoButton.setBackgroundResource(R.drawable.icon_info_warning);
    }

    /**
     * Animates the breakdown section closed by shrinking its height from the measured height to 0,
     * then hides it with GONE. Its counterpart is expandView.
     */
    private void collapseView(final View view) {
        // Clears any expanded drill-down row first, so the list is back in its compact state the
        // next time the section opens.
        if (null != balanceAdapter) {
            balanceAdapter.setExpandedPosition(-1);
            balanceAdapter.notifyDataSetChanged();
        }
        // Captured before the animation starts, because each frame changes the height that
        // getMeasuredHeight would later report.
        final int initialHeight = view.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                // On the last frame the view is hidden instead of being set to height 0. Frames in
                // between shrink it linearly, for example 600 px at interpolatedTime 0.25 becomes
                // 450 px.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    scrollView.smoothScrollTo(0, balanceLayout.getTop() - 1000);
                    // Each frame also scrolls toward a point 1000 px above the balance layout's
                    // top, which keeps the view scrolled up toward the summary while the section
                    // shrinks.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }

            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The duration is one millisecond per dp of height. For example, 600 px at density 3.0
        // gives a 200 ms animation.
        anim.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(anim);


    }


    /**
     * Opens the payment activity in add-bank mode for accounts that may pay online but are not
     * enrolled yet, with the home screen as the back target.
     */
    private void openAddBank() {
        if (null != activity && getActivity() != null) {
            Intent paymentActivityIntent = new Intent(activity, PaymentActivity.class);
            paymentActivityIntent.putExtra("CALLING_SCREEN", "ADD_BANK_SINGLE_SCREEN");
            paymentActivityIntent.putExtra("ACCOUNT_DETAILS", accountDetails);
            paymentActivityIntent.putExtra("BACK_SCREEN", "HOME_SCREEN");
            startActivity(paymentActivityIntent);
        }
    }

    /**
     * Starts the exception screen with a message, a flag for the extra button and a navigation
     * URL. The payment-options error paths use it.
     */
    private void showBillingException(String errorMessage, boolean showFplBtn, String navigationUrl) {
        if (null != activity && getActivity() != null) {
            Intent billingExceptionActivity = new Intent(activity, BillingExceptionActivity.class);
            billingExceptionActivity.putExtra("PAY_BILL_EXCEPTION_MESSAGE", errorMessage);
            billingExceptionActivity.putExtra("PAY_BILL_EXCEPTION_SHOW_FPL_BTN", showFplBtn);
            billingExceptionActivity.putExtra("PAY_BILL_EXCEPTION_NAVIGATION_URL", navigationUrl);
            startActivity(billingExceptionActivity);

        }
    }

    /**
     * A variant of showBillingException without a navigation URL and with the extra button always
     * off. Only the routing-number error case uses it.
     */
    private void showBillingExceptionMessage(String errorMessage) {

        if (null != activity && getActivity() != null) {
            Intent billingExceptionActivity = new Intent(activity, BillingExceptionActivity.class);
            billingExceptionActivity.putExtra("PAY_BILL_EXCEPTION_MESSAGE", errorMessage);
            billingExceptionActivity.putExtra("PAY_BILL_EXCEPTION_SHOW_FPL_BTN", false);
            startActivity(billingExceptionActivity);

        }
    }

    /**
     * Goes straight to review for the simple "pay the current balance today" case. It prefills the
     * bank account, the current balance and the formatted payment date taken from the
     * payment-options response. responsePaymentOptions and its bank information must not be null
     * here.
     */
    private void openReviewPayment(ResponsePaymentOptions responsePaymentOptions) {
        if (null != activity && getActivity() != null) {
            Intent reviewPaymentActivityIntent = new Intent(activity, ReviewPaymentActivity.class);
            reviewPaymentActivityIntent.putExtra("ACCOUNT_DETAILS", accountDetails);
            reviewPaymentActivityIntent.putExtra("PAYMENT_OPTIONS_DATA", responsePaymentOptions);
            reviewPaymentActivityIntent.putExtra("SELECTED_BANK_ACCOUNT", responsePaymentOptions.getResponsePaymentOptions().getBankInformation().getBankAccountNumber());
            reviewPaymentActivityIntent.putExtra("SELECTED_AMOUNT", responsePaymentOptions.getResponsePaymentOptions().getCurrentAccountBalance());
            reviewPaymentActivityIntent.putExtra("SELECTED_PAYMENT_DATE", AppUtil.formatIsoDateToDisplay(responsePaymentOptions.getResponsePaymentOptions().getMfDate()));
            reviewPaymentActivityIntent.putExtra("BACK_SCREEN", "HOME_SCREEN");
            reviewPaymentActivityIntent.putExtra("PAY_TODAY", true);
            startActivity(reviewPaymentActivityIntent);
        }
    }

    /**
     * Result callback for activityLauncher. RESULT_OK continues into the pay-bill flow. Result
     * code 1001 restarts the budget-billing flow. Any other code does nothing.
     */
    private void onPaymentResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {

            payBill();
        } else if (result.getResultCode() == 1001) {

            // open budget billing
            startPeltaNo();
        }
    }

    /**
     * Opens the payment screen in select-payment mode for the cases where the user must choose an
     * amount, date or budget-bill option. It forwards the payment-options response, which may
     * already carry budget-bill data.
     */
    private void openPaymentScreen(ResponsePaymentOptions responsePaymentOptions) {
        if (null != activity && getActivity() != null) {
            Intent paymentActivityIntent = new Intent(activity, PaymentActivity.class);
            paymentActivityIntent.putExtra("CALLING_SCREEN", "SELECT_PAYMENT_SCREEN");
            paymentActivityIntent.putExtra("ACCOUNT_DETAILS", accountDetails);
            paymentActivityIntent.putExtra("PAYMENT_OPTIONS_DATA", responsePaymentOptions);
            paymentActivityIntent.putExtra("BACK_SCREEN", "HOME_SCREEN");
            startActivity(paymentActivityIntent);

        }
    }

    /**
     * Fills the whole page from accountDetails and loginData and builds both popups and the
     * breakdown list. onCreateView calls it once, after the fields are read from the arguments. It
     * needs the activity field, because the popups and colors are created from it.
     */
    private void bindViews(View view, ViewGroup container) {
        TextViewCustomFont accNoLabel = view.findViewById(R.id.account_text_view);
        accNoLabel.setText(AppUtil.getLabel(requireContext(), "home", "account_number", getResources().getString(R.string.account_number)));
        // Only here is the user type compared without regard to case, and it is read from the
        // application context. The other checks in this class use the activity and exact equals.
        if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equalsIgnoreCase("GULF")) {
            ((TextView) view.findViewById(R.id.doAccountNo)).setText(accountDetails.getContractAccountId());
        } else {
            ((TextView) view.findViewById(R.id.doAccountNo)).setText(accountDetails.getAccountNumber());
        }
        // A missing account type is shown with the business icon, the same as any value other than
        // "RESIDENTIAL".
        if (accountDetails.getAccountType() != null && accountDetails.getAccountType().equals("RESIDENTIAL")) {
            view.findViewById(R.id.accountTypeIcon).setBackgroundResource(R.drawable.icon_home);
        } else {
            view.findViewById(R.id.accountTypeIcon).setBackgroundResource(R.drawable.icon_business);
        }

        ((ButtonCustomFont) view.findViewById(R.id.btn_view_bill)).setText(AppUtil.getLabel(requireContext(), "home", "view_bill", getResources().getString(R.string.view_bill)));
        ((ButtonCustomFont) view.findViewById(R.id.btn_pay_bill)).setText(AppUtil.getLabel(requireContext(), "home", "pay_bill", getResources().getString(R.string.pay_bill)));
        ((TextViewCustomFont) view.findViewById(R.id.balance_details_textview)).setText(AppUtil.getLabel(requireContext(), "home", "balance_details", getResources().getString(R.string.balance_details)));
        ((TextViewCustomFont) view.findViewById(R.id.btn_billing_history)).setText(AppUtil.getLabel(requireContext(), "home", "payment_history_link", getResources().getString(R.string.payment_history)));
        ((TextViewCustomFont) view.findViewById(R.id.next_bill_date_label_textview)).setText(AppUtil.getLabel(requireContext(), "home", "next_bill_date", getResources().getString(R.string.next_bill_date)));
        ((TextViewCustomFont) view.findViewById(R.id.last_payment_label_textview)).setText(AppUtil.getLabel(requireContext(), "home", "last_payment", getResources().getString(R.string.last_payment)));
        ((TextViewCustomFont) view.findViewById(R.id.date_received_label_textview)).setText(AppUtil.getLabel(requireContext(), "home", "date_received", getResources().getString(R.string.date_received)));
        ((TextViewCustomFont) view.findViewById(R.id.due_date_label_textview)).setText(AppUtil.getLabel(requireContext(), "home", "due_date", getResources().getString(R.string.due_date)));
        ((TextViewCustomFont) view.findViewById(R.id.total_balance_label_textview)).setText(AppUtil.getLabel(requireContext(), "home", "total_balance", getResources().getString(R.string.total_balance)));
        ((TextView) view.findViewById(R.id.multi_account_link)).setText(MessageFormat.format("{0}({1})", AppUtil.getLabel(requireContext(), "home", "view_all", getResources().getString(R.string.view_all)), loginData.getResponseLoginData().getAccountTotal()));
        // The link text is the "view all" label followed by the account total in parentheses. For
        // example, "View all" and 3 give "View all(3)".
        view.findViewById(R.id.multi_account_link).setOnClickListener(this::onViewAllAccountsClick);
        balanceLayout = view.findViewById(R.id.ll_balance_amount);
        LinearLayout totalBalanceInfo = view.findViewById(R.id.total_layout);
        ((TextView) view.findViewById(R.id.billAmountText)).setText(accountDetails.getBalance());
        ((TextViewCustomFont) view.findViewById(R.id.welcome_text_view)).setText(getGreeting());
        // Credit balances are shown in green. Every other balance class keeps the layout's default
        // color.
        if (accountDetails.getBalanceClass() != null && accountDetails.getBalanceClass().equals("balance-credit")) {
            String balance = accountDetails.getBalance().substring(1);
            ((TextView) view.findViewById(R.id.billAmountText)).setTextColor(ContextCompat.getColor(activity, R.color.green1));
        }
        // When this flag is set the due-date label is hidden, and the due-details block takes all
        // the remaining width (width 0 with weight 1), centered vertically.
        if (accountDetails.isDueDateInd()) {
            view.findViewById(R.id.due_date_label_textview).setVisibility(View.GONE);
            LinearLayout dueDetails = view.findViewById(R.id.ll_balance_due_date_time);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            dueDetails.setLayoutParams(layoutParams);
        }
        if (accountDetails.getDueDateVal() != null) {
            // Long due-date values get a smaller font. "Due upon receipt" splits into 3 words,
            // which is more than 2, so the text drops to size 14.
            int wordCount = accountDetails.getDueDateVal().split("\\s+").length;

            if (wordCount > 2)
                ((TextView) view.findViewById(R.id.due_date_text_view)).setTextSize(14);
            ((TextView) view.findViewById(R.id.due_date_text_view)).setText(accountDetails.getDueDateVal());
        } else if (accountDetails.getDueDateMsg() != null) {
            // The message form also shrinks when it is longer than 10 characters. For example, a
            // single 11-letter word is set at size 14.
            int wordCount = accountDetails.getDueDateMsg().split("\\s+").length;
            if (wordCount > 2 || accountDetails.getDueDateMsg().length() > 10)
                ((TextView) view.findViewById(R.id.due_date_text_view)).setTextSize(14);
            ((TextView) view.findViewById(R.id.due_date_text_view)).setText(accountDetails.getDueDateMsg());
        }
        // Only null is checked, so any non-null color value turns the due date to the delinquency
        // color.
        if (accountDetails.getDueDateColor() != null) {
            ((TextView) view.findViewById(R.id.due_date_text_view)).setTextColor(ContextCompat.getColor(activity, R.color.delinquency));
        }
        if (null != accountDetails.getAsOfDate()) {
            ((TextViewCustomFont) view.findViewById(R.id.as_of_date)).setText(MessageFormat.format("{0}{1}", AppUtil.getLabel(requireContext(), "home", "as_of", getResources().getString(R.string.as_of)), accountDetails.getAsOfDate()));
        }
        // Sets the link text for the first condition that holds: payment extension, e-bill
        // sign-up, automatic bill pay, then budget billing. The listener is attached whether or
        // not the link was made visible.
        if (accountDetails.isMobilePextFlag()) {
            view.findViewById(R.id.ctaLink).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.ctaLink)).setText(AppUtil.getLabel(requireContext(), "home", "request_pext", getResources().getString(R.string.request_pext)));

        } else if (accountDetails.isEblEligible() && !accountDetails.isEblEnrolled()) {
            view.findViewById(R.id.ctaLink).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.ctaLink)).setText(AppUtil.getLabel(requireContext(), "home", "signup_ebill", getResources().getString(R.string.sign_up_ebill)));

        } else if (accountDetails.isAbpEligible() && !accountDetails.isAbpEnrolled()) {
            view.findViewById(R.id.ctaLink).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.ctaLink)).setText(AppUtil.getLabel(requireContext(), "home", "signup_abp", getResources().getString(R.string.signup_abp)));

        } else if (accountDetails.isBblEligible()) {
            view.findViewById(R.id.ctaLink).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.ctaLink)).setText(AppUtil.getLabel(requireContext(), "home", "signup_bb", getResources().getString(R.string.signup_bb)));

        }
        ((TextView) view.findViewById(R.id.ctaLink)).setOnClickListener(this::onAlertMessageClick);

        // Popup sizes come from the screen width. At 1080 px, popupOffset is 604, the alert popup
        // is 691 px wide, and its arrow sits at 601 px, which is 87% of that width.
        infoButton = view.findViewById(R.id.alert_info_button);
        ImageButton balanceInfoButton = view.findViewById(R.id.balance_info_button);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        float width = displayMetrics.widthPixels;
        popupOffset = (int) (width * 0.56F);
        int alertPopupWidth = (int) (width * 0.64F);
        // The tooltip layout is inflated with container as parent only to resolve its layout
        // parameters. Passing false keeps it out of the page hierarchy, so it can become the
        // popup's content.
        ToolTipLayout alertTooltipLayout = (ToolTipLayout) LayoutInflater.from(activity).inflate(R.layout.tooltip_layout_large1, container, false);
        alertTooltipLayout.setArrowPosition((int) (alertPopupWidth * 0.87F));
        alertPopup = ToolTipPopup.create(activity, alertTooltipLayout);
        alertPopup.setWidth(alertPopupWidth);
        TextView abpText = alertTooltipLayout.findViewById(R.id.abpText);
        TextView makeChangesHeader = alertTooltipLayout.findViewById(R.id.tv_makeChangesHeader);

        makeChangesHeader.setText(AppUtil.getLabel(requireContext(), "home", "view_make_changes", getResources().getString(R.string.view_make_changes)));
        TextView schedPayText = alertTooltipLayout.findViewById(R.id.schedPayText);
        TextView makeChangesFooter = alertTooltipLayout.findViewById(R.id.tv_makeChangesFooter);
        makeChangesFooter.setText(AppUtil.getLabel(requireContext(), "home", "view_make_changes", getResources().getString(R.string.view_make_changes)));
        View footerLayer = alertTooltipLayout.findViewById(R.id.footerlayer);

        // The header and footer links lead to different handlers. The header may open a bill-pay
        // changes page, while the footer always goes to payment options.
        makeChangesHeader.setOnClickListener(this::onMakeChangesClick);
        makeChangesFooter.setOnClickListener(this::onPaymentOptionsClick);
        String tooltipText = "";
        // The alert icon is shown only when an alert message object exists. The branches below are
        // exclusive, and a non-empty alert list takes precedence over the ABP and
        // scheduled-payment messages.
        if (accountDetails.getAlertMessage() != null) {
            infoButton.setVisibility(View.VISIBLE);
            // Delinquency alerts hide the ABP text and list each alert line with a
            // delinquency-colored outline. The icon is not changed here, so it keeps its layout
            // default.
            if (accountDetails.getAlertMessage().getAlert() != null && !accountDetails.getAlertMessage().getAlert().isEmpty()) {
                abpText.setVisibility(View.GONE);
                populateAlertMessages(alertTooltipLayout, container);
                alertTooltipLayout.setStrokeColor(ContextCompat.getColor(activity, R.color.delinquency));

            } else if (accountDetails.getAlertMessage().getAbp() != null && accountDetails.getAlertMessage().getSchedPay() != null) {
                infoButton.setBackgroundResource(R.drawable.icon_info_warning);
                abpText.setVisibility(View.VISIBLE);
                abpText.setText(accountDetails.getAlertMessage().getAbp());
                abpText.setTextColor(ContextCompat.getColor(activity, R.color.accent));
                schedPayText.setVisibility(View.VISIBLE);
                makeChangesFooter.setVisibility(View.VISIBLE);
                schedPayText.setText(accountDetails.getAlertMessage().getSchedPay());
                alertTooltipLayout.setStrokeColor(ContextCompat.getColor(activity, R.color.abp_color));
                makeChangesHeader.setVisibility(View.VISIBLE);
                footerLayer.setVisibility(View.VISIBLE);

            } else if (accountDetails.getAlertMessage().getAbp() != null) {
                infoButton.setBackgroundResource(R.drawable.icon_info_warning);
                abpText.setVisibility(View.VISIBLE);
                abpText.setText(accountDetails.getAlertMessage().getAbp());
                abpText.setTextColor(ContextCompat.getColor(activity, R.color.accent));
                alertTooltipLayout.setStrokeColor(ContextCompat.getColor(activity, R.color.abp_color));
                makeChangesHeader.setVisibility(View.VISIBLE);
            } else if (accountDetails.getAlertMessage().getSchedPay() != null) {
                infoButton.setBackgroundResource(R.drawable.icon_info_warning);
                abpText.setVisibility(View.VISIBLE);
                abpText.setText(accountDetails.getAlertMessage().getSchedPay());
                abpText.setTextColor(ContextCompat.getColor(activity, R.color.accent));
                alertTooltipLayout.setStrokeColor(ContextCompat.getColor(activity, R.color.abp_color));
                makeChangesHeader.setVisibility(View.VISIBLE);

            }
        }

        // A tap on the alert icon opens or closes the alert popup. It relies on toggleAlertPopup
        // and the alertPopupShowing flag.
        infoButton.setOnClickListener(v -> toggleAlertPopup(v));


        // Balance popup geometry. At 1080 px the offset is 259 and the width is 810. The arrow
        // position is taken from the alert popup width: 691 times 0.37 gives 255.
        int bPopupOffset = (int) (width * 0.24F);
        int bPopupWidth = (int) (width * 0.75F);
        int balancePopupArrowPosition = (int) (alertPopupWidth * 0.37F);


        ToolTipLayout balanceTooltipLayout = (ToolTipLayout) LayoutInflater.from(activity).inflate(R.layout.billing_details_tooltip_text, container, false);
        // The tooltip shows the account's own commitment message when it has one, otherwise the
        // mobile text with a string-resource fallback. If this throws, the exception is logged and
        // the tooltip is left with an empty string.
        try {
            if (null != accountDetails.getAssistCommitMsg() && !accountDetails.getAssistCommitMsg().isEmpty()) {
                tooltipText = accountDetails.getAssistCommitMsg();
            } else {
                tooltipText = AppUtil.getMobileText(getActivity(), "BillingPage_msg_TotalBalanceToolTipMessage_Android", getString(R.string.total_balance_tooltip));
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        ((TextView) balanceTooltipLayout.findViewById(R.id.tv_tooltipBillingDetailsText)).setText(tooltipText);
        balanceTooltipLayout.setArrowPosition(balancePopupArrowPosition);
        balancePopup = ToolTipPopup.create(activity, balanceTooltipLayout);
        balancePopup.setWidth(bPopupWidth);
        balanceInfoButton.setOnClickListener(v -> toggleBalancePopup(bPopupOffset, balanceInfoButton, v));
        // The touch handlers are attached to the total-balance row. They do not consume the touch,
        // and they reset the popup state as described in onBalanceTouch and onAlertTouch.
        totalBalanceInfo.setOnTouchListener((v, event) -> onBalanceTouch(balanceInfoButton, v, event));
        View nextBillDate_divider = view.findViewById(R.id.next_bill_date_divider);
        View lastPayment_divider = view.findViewById(R.id.last_payment_divider);
        // The next-bill, last-payment and date-received rows and their dividers start hidden in
        // the layout, and each is shown only when its value is present.
        if (accountDetails.getNextBillIssued() != null) {
            view.findViewById(R.id.next_bill_date_layout).setVisibility(View.VISIBLE);
            nextBillDate_divider.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.next_bill_date_text_view)).setText(accountDetails.getNextBillIssued());
        }
        if (accountDetails.getLastPaymentAmt() != null) {
            view.findViewById(R.id.last_payment_layout).setVisibility(View.VISIBLE);
            lastPayment_divider.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.last_payment_text_view)).setText(accountDetails.getLastPaymentAmt());

            // The pending marker is shown only together with a last-payment amount, because this
            // check is nested inside that block.
            if (accountDetails.isLastPaymentPending()) {


                view.findViewById(R.id.pend_text_view).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.pend_text_view)).setText(activity.getResources().getString(R.string.pend_label));
            }
        }
        if (accountDetails.getDateReceived() != null) {
            view.findViewById(R.id.date_received_layout).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.date_received_text_view)).setText(accountDetails.getDateReceived());
        }
        view.findViewById(R.id.btn_view_bill).setOnClickListener(this::onViewBillClick);
        view.findViewById(R.id.btn_pay_bill).setOnClickListener(this::onPayBillClick);

        RelativeLayout breakdownLayout = view.findViewById(R.id.balance_details_layout);
        ImageView arrowBtn = view.findViewById(R.id.btn_show_hide);
        scrollView = view.findViewById(R.id.account_details_scroll_view);
        drilldownLayout = view.findViewById(R.id.ll_detail);
        // Tapping the breakdown header opens or closes the drill-down section and flips the
        // chevron icon.
        breakdownLayout.setOnClickListener(v -> {
            toggleBreakdown(arrowBtn, v);
        });
        recyclerView = view.findViewById(R.id.breakdownRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is built only when the account has at least one breakdown row. Otherwise the
        // whole breakdown header is hidden, so toggleBreakdown and the adapter callbacks cannot be
        // reached.
        if (accountDetails.getBalancesDrilldown() != null && accountDetails.getBalancesDrilldown().getBalancesDrillDownDataArrayList() != null && !accountDetails.getBalancesDrilldown().getBalancesDrillDownDataArrayList().isEmpty()) {
            balanceAdapter = new DrillDownAdapter(accountDetails, activity);
            balanceAdapter.setListener(this);
            recyclerView.setAdapter(balanceAdapter);
            // An account that asks for the breakdown to start open is expanded right away. The
            // false argument makes the scroll move upward, and the chevron and flag are set to
            // match.
            if (accountDetails.isBreakdownVisible()) {
                expandView(drilldownLayout, false);
                breakdownExpanded = true;
                arrowBtn.setBackgroundResource(R.drawable.icon_chevron_up);
            }
        } else {
            breakdownLayout.setVisibility(View.GONE);
        }
        totalBalanceInfo.setOnTouchListener((v, event) -> onAlertTouch(balanceInfoButton, v, event));
        view.findViewById(R.id.btn_billing_history).setOnClickListener(this::onBillingHistoryClick);
    }


    /**
     * Opens the billing and payment history web page, titled and keyed by the contract account id.
     * The link and the drill-down callback both use it.
     */
    private void openBillingHistory() {
        AppUtil.openLinkWithCidAndTitle(activity, URLUtil.getLink(URLUtil.WebEndPoint.BILLING_AND_PAYMENT_HISTORY), true, accountDetails.getContractAccountId());
    }

    /**
     * Opens or closes the alert popup under the icon and swaps the icon between its on and off
     * variants. It reads getAlertMessage without a null check, which holds because bindViews only
     * shows the icon when that message exists.
     */
    private void toggleAlertPopup(View v) {
        if (!alertPopupShowing) {
            alertPopup.showAsDropDown(v, -popupOffset, 0);
            alertPopupShowing = true;
            if (accountDetails.getAlertMessage().getAlert() != null && !accountDetails.getAlertMessage().getAlert().isEmpty()) {
                infoButton.setBackgroundResource(R.drawable.icon_info_on_delinquency);
            } else if (accountDetails.getAlertMessage().getAbp() != null || accountDetails.getAlertMessage().getSchedPay() != null) {
                infoButton.setBackgroundResource(R.drawable.icon_info_on_warning);
            }
        } else {
            alertPopup.dismiss();
            alertPopupShowing = false;
            if (accountDetails.getAlertMessage().getAlert() != null && !accountDetails.getAlertMessage().getAlert().isEmpty()) {
                infoButton.setBackgroundResource(R.drawable.icon_info_delinquency);
            } else if (accountDetails.getAlertMessage().getAbp() != null || accountDetails.getAlertMessage().getSchedPay() != null) {
                infoButton.setBackgroundResource(R.drawable.icon_info_warning);
            }
        }
    }

    /**
     * The flag is flipped after the animation starts, and the chevron icon is chosen from the new
     * state.
     */
    private void toggleBreakdown(ImageView breakdownArrow, View v) {
        if (!breakdownExpanded) {
            expandView(drilldownLayout, true);
            breakdownExpanded = true;
            breakdownArrow.setBackgroundResource(R.drawable.icon_chevron_up);
        } else {
            collapseView(drilldownLayout);
            breakdownExpanded = false;
            breakdownArrow.setBackgroundResource(R.drawable.icon_chevron_down);
        }
    }

    /**
     * Turns the tooltip into its delinquency form: the detail image is hidden, the warning section
     * is shown, and one inflated row is added for each alert string.
     */
    private void populateAlertMessages(ToolTipLayout toolTipLayout, ViewGroup parent) {
        toolTipLayout.findViewById(R.id.imageViewDetail).setVisibility(View.GONE);
        toolTipLayout.findViewById(R.id.warning_View_Layout).setVisibility(View.VISIBLE);
        LinearLayout alertListLayout = toolTipLayout.findViewById(R.id.alertMessageList);
        for (int i = 0; i < accountDetails.getAlertMessage().getAlert().size(); i++) {
            LinearLayout messageItemLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.single_alert_message_item, parent, false);
            View divider = messageItemLayout.findViewById(R.id.divider_alert);
            ((TextViewCustomFont) messageItemLayout.findViewById(R.id.alertMessageText)).setText(accountDetails.getAlertMessage().getAlert().get(i));
            // Every row except the first shows a divider above it, so a single alert has no line
            // and three alerts have two.
            if (i == 0) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            alertListLayout.addView(messageItemLayout);
        }
    }

    /**
     * Common failure path for loading debit details. The failure event is logged even when the
     * activity is gone and no dialog can be shown.
     */
    private void showDebitDetailsError() {
        AnswerWrapper.CustomEvent("SMARTBINQ_DEBIT_DETAILS_FAILED");
        if (null != activity && !activity.isFinishing()) {
            CustomDialogFragment customDialogFragment = new CustomDialogFragment();
            customDialogFragment.setTitle(AppUtil.getLabel(activity, "home", "smartBinq_debitdetails_generic_error_msg_Title", getResources().getString(R.string.debit_details_error_title)));
            customDialogFragment.setButtonText(getResources().getString(R.string.ok_btn_text));
            customDialogFragment.setCustomDialogFragmentListener(dialogListener);
            customDialogFragment.setBody(AppUtil.getMobileText(activity, "SmartBinq_debitdetails_generic_error_msg", activity.getResources().getString(R.string.debit_details_error_msg)));
            getParentFragmentManager().beginTransaction().add(customDialogFragment, "alert").commit();
        }
    }


    /**
     * Asks the cross-sell service whether the account can be offered budget billing, for one of
     * two channels. "INTER" comes from checkInterstitials with null payment options and shows an
     * interstitial. "POL" comes from the payment-options flow and picks between the payment screen
     * and review. The endpoint index comes from ServiceUrls and is filled with the account number.
     */
    private void requestBbCrossSell(String channel, AccountDetails accountDetails, ResponsePaymentOptions responsePaymentOptions, String accountNumber, boolean showAlertInterstitial) {
        if (null != activity && getActivity() != null && isAdded()) {

            if (AppUtil.isNetworkAvailable(activity)) {

                showProgressDialog();

                String url = String.format(ServiceUrls.resolveEndpointUrl(39), accountNumber);

                // The request body is built from the account fields by createCrossSellRequest,
                // with the channel passed in.
                RequestBBCrossSell requestBBCrossSell = createCrossSellRequest(channel, accountDetails, accountNumber);
                new CrossSellRequest(activity, url, requestBBCrossSell, new ResultCallback() {

                    @Override
                    public void onSuccess(String token, Object response) {
                        dismissProgress();
                        try {
                            ResponseBBCrossSell bbCrossSell = new Gson().fromJson(response.toString(), ResponseBBCrossSell.class);

                            // The eligibility result decides whether TargetOffers is asked for the
                            // eligible or the ineligible interstitial. In both cases the
                            // bbCrossSell response is forwarded, so the budget-billing screen
                            // receives the cross-sell details.
                            if (channel.equalsIgnoreCase("INTER")) {
                                TargetOffers targetOffers = new TargetOffers();
                                if (bbCrossSell.getData().isEligibleForPeltaNo()) {
                                    targetOffers.setListener(s -> {
                                        showEligibleInterstitial(accountDetails, bbCrossSell, s);
                                    });
                                    TargetOffers.showInterstitial(requireActivity(), accountNumber, true, showAlertInterstitial, "FPL");

                                } else {

                                    targetOffers.setListener(s -> {
                                        showIneligibleInterstitial(accountDetails, bbCrossSell, s);
                                    });
                                    TargetOffers.showInterstitial(requireActivity(), accountNumber, false, showAlertInterstitial, "FPL");
                                }
                            } else if (channel.equalsIgnoreCase("POL")) {
                                // Only this channel changes the payment-options object, adding the
                                // budget-bill amount from the service before the payment screen
                                // opens. A response that is not eligible skips straight to review.
                                if (bbCrossSell.getData().isEligibleForPeltaNo()) {
                                    responsePaymentOptions.getResponsePaymentOptions().setShowBudgetBill(true);
                                    responsePaymentOptions.getResponsePaymentOptions().setBudgetBill(bbCrossSell.getData().getBbAmt());
                                    openPaymentScreen(responsePaymentOptions);

                                } else {
                                    openReviewPayment(responsePaymentOptions);
                                }

                            }
                        } catch (Exception e) {

                            AppLog.logException(e);
                        }
                    }

                    // A service error still lets the user go on. A payment always falls back to
                    // review. For the interstitial channel, a plain offer is shown only when the
                    // caller asked for the alert interstitial.
                    @Override
                    public void onError(String token, int code) {
                        dismissProgress();

                        if (channel.equalsIgnoreCase("INTER")) {
                            if (showAlertInterstitial) {
                                TargetOffers targetOffers = new TargetOffers();

                                targetOffers.setListener(s -> {
                                    showPlainInterstitial(accountDetails, s);
                                });
                                TargetOffers.showInterstitial(requireActivity(), accountNumber, false, true, "FPL");
                            }


                        } else if (channel.equalsIgnoreCase("POL")) {
                            openReviewPayment(responsePaymentOptions);
                        }
                    }

                    @Override
                    public void onFailure(String token) {


                    }

                    // Used on the error path. A null or empty offer response shows nothing, and
                    // otherwise handleInterstitials runs without cross-sell details.
                    private void showPlainInterstitial(AccountDetails accountDetails, String interstitialResponse) {
                        if (interstitialResponse != null && !interstitialResponse.isEmpty())
                            handleInterstitials(interstitialResponse, accountDetails, false, null);


                    }

                    // The eligible and ineligible handlers are the same. Both pass crossSellFlag
                    // true with the cross-sell response, so a budget_bill offer carries the
                    // details.
                    private void showEligibleInterstitial(AccountDetails accountDetails, ResponseBBCrossSell bbCrossSell, String interstitialResponse) {
                        if (interstitialResponse != null && !interstitialResponse.isEmpty())
                            handleInterstitials(interstitialResponse, accountDetails, true, bbCrossSell);

                    }

                    private void showIneligibleInterstitial(AccountDetails accountDetails,
                                                            ResponseBBCrossSell bbCrossSell,
                                                            String interstitialResponse) {
                        if (interstitialResponse != null && !interstitialResponse.isEmpty())
                            handleInterstitials(interstitialResponse, accountDetails, true, bbCrossSell);

                    }
                });


            } else {

                AppUtil.showNoNetworkDialog(getParentFragmentManager(), getActivity());
            }
        }
    }

    /**
     * Fetches debit details for the breakdown row at position, merges them into the shared login
     * data and then expands that row. onPositionToggled calls it when the row has no details yet.
     */
    private void requestSmartBinq(int position) {
        if (!AppUtil.isNetworkAvailable(activity)) {
            AppUtil.showNoNetworkDialog(getParentFragmentManager(), getActivity());
            return;
        }

        showProgressDialog();


        // The endpoint is filled with the account number and the account type, in that order.
        String url = String.format(ServiceUrls.resolveEndpointUrl(38), accountDetails.getAccountNumber(), accountDetails.getAccountType());

        new SmartBinqTask(activity, url, new ResultCallback() {
            @Override
            public void onSuccess(String token, Object response) {
                dismissProgress();
                // A null response or any parsing or merging failure below ends in the same
                // debit-details error dialog.
                if (null == response) {
                    showDebitDetailsError();
                    return;
                }
                try {
                    ResponseSmartBinqData responseSmartBinqData = new Gson().fromJson(response.toString(), ResponseSmartBinqData.class);

                    // Merging needs a live HomeActivity host, because the updated login data is
                    // passed back to it, and a payload status of 200.
                    if (null != activity && !activity.isFinishing() && activity instanceof HomeActivity
                            && responseSmartBinqData != null && responseSmartBinqData.getResponseSmartBinqData() != null
                            && 200 == (responseSmartBinqData.getResponseSmartBinqData().getStatus())) {
                        // The login data entry at pagerPosition is updated in place rather than
                        // accountDetails, so HomeActivity and later pages see the merged details.
                        AccountDetails openedAccountDetails = loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(pagerPosition);
                        ArrayList<AccountDetails.BalancesDrillDown.BalancesDrillDownData>
                                accountDetailsArrayList = openedAccountDetails.getBalancesDrilldown().getBalancesDrillDownDataArrayList();
                        ArrayList<AccountDetails.BalancesDrillDown.BalancesDrillDownData> balancesDrillDownDataArrayList = responseSmartBinqData.getResponseSmartBinqData().getAccountDetails().getAccountDetailsArrayList().get(0).getBalancesDrilldown().getBalancesDrillDownDataArrayList();

                        // The two lists are paired by index, so they must have the same size. A
                        // size mismatch is treated as a failure, not as a partial merge.
                        if (accountDetailsArrayList != null && balancesDrillDownDataArrayList != null && accountDetailsArrayList.size() == balancesDrillDownDataArrayList.size()) {

                            for (int i = 0; i < accountDetailsArrayList.size(); i++) {
                                // Total rows are skipped, so only individual rows receive debit
                                // details, drill-down options, deposit amount and source type.
                                if (!accountDetailsArrayList.get(i).isTotalRecord()) {
                                    accountDetailsArrayList.get(i).setIndividualDebitDetails(balancesDrillDownDataArrayList.get(i).getIndividualDebitDetails());
                                    accountDetailsArrayList.get(i).setDrillDownOptions(balancesDrillDownDataArrayList.get(i).getDrillDownOptions());
                                    accountDetailsArrayList.get(i).setDepositAmount(balancesDrillDownDataArrayList.get(i).getDepositAmount());
                                    accountDetailsArrayList.get(i).setSourceType(balancesDrillDownDataArrayList.get(i).getSourceType());
                                }
                            }
                            loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(pagerPosition).getBalancesDrilldown().setBalancesDrillDownDataArrayList(accountDetailsArrayList);
                            ((HomeActivity) activity).updateAccountResponse(loginData);
                            // Points accountDetails back at the updated entry and rebuilds the
                            // adapter from it, so the list shows the merged data.
                            accountDetails = loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(pagerPosition);
                            balanceAdapter = new DrillDownAdapter(accountDetails, activity);
                            balanceAdapter.setListener(AccountDetailsFragment.this);
                            recyclerView.setAdapter(balanceAdapter);
                            // The requested row is expanded only after the new adapter is
                            // attached. Otherwise the expansion would apply to the adapter being
                            // replaced.
                            balanceAdapter.setExpandedPosition(position);
                            balanceAdapter.notifyDataSetChanged();
                            AnswerWrapper.CustomEvent("SMARTBINQ_DEBIT_DETAILS_SUCCESS");
                        } else {
                            showDebitDetailsError();
                        }
                    } else {
                        showDebitDetailsError();
                    }
                } catch (Exception e) {
                    showDebitDetailsError();
                }
            }

            @Override
            public void onFailure(String token) {
                dismissProgress();

            }

            // This path shows the error without dismissing the shared progress dialog. onSuccess
            // and onFailure do dismiss it.
            @Override
            public void onError(String token, int code) {

                showDebitDetailsError();

            }
        }).execute();
    }

    /**
     * Fetches the payment options for an account and decides where the payment flow goes next.
     * Errors in the response lead to exception screens or dialogs, and success leads to the
     * payment screen, the review screen or a budget-billing cross-sell check. It uses its own
     * local progress dialog instead of the shared progressDialog field.
     */
    private void requestPaymentOptions(String accountNo) {
        if (null != activity && getActivity() != null && isAdded()) {
            if (AppUtil.isNetworkAvailable(activity)) {
                CustomProgressDialog customProgressDialog = new CustomProgressDialog();
                HashMap<String, String> headers = new HashMap<>();
                // One user type sends session headers and the other sends auth headers. The same
                // split picks the account number or the contract account id for the URL below.
                if (AppWidePreferences.getUserType(activity).equalsIgnoreCase("FPL")) {
                    AppUtil.putSessionHeaders(headers, activity);
                } else {
                    AppUtil.putAuthHeaders(headers, activity);
                }

                String requestJson = null;
                // The POST carries a fixed one-property JSON body. The account is identified by
                // the URL.
                JsonObject params = new JsonObject();
                params.addProperty("placeholderKey", "placeholderValue");
                requestJson = params.toString();
                String url = "";
                if (AppWidePreferences.getUserType(activity).equalsIgnoreCase("FPL")) {
                    url = String.format(ServiceUrls.resolveEndpointUrl(5), accountNo);
                } else {
                    url = String.format(ServiceUrls.resolveEndpointUrl(5), accountDetails.getContractAccountId());
                }
                try {
                    String finalUrl = url;
                    // The callbacks capture customProgressDialog and finalUrl. finalUrl exists
                    // because the lambda and inner classes can only capture effectively final
                    // locals, and url is reassigned above.
                    JwtJsonRequest getRequest = new JwtJsonRequest(requestJson, url, ResponsePaymentOptions.class, Request.Method.POST, headers, new Response.Listener<ResponsePaymentOptions>() {
                        @Override
                        public void onResponse(ResponsePaymentOptions responsePaymentOptions) {
                            // Responses that arrive after the fragment is detached are dropped,
                            // including the progress-dialog dismissal.
                            if (null != activity && getActivity() != null && isAdded()) {
                                customProgressDialog.dismissCustomProgressDialog(activity);
                                try {
                                    // Only the first message is checked, and only an "ERROR" type
                                    // leads to action. A non-null message list whose first entry
                                    // has another type leads to no navigation.
                                    if (null != responsePaymentOptions.getMessages()) {
                                        if (((ResponsePaymentOptions.Messages) responsePaymentOptions.getMessages().get(0)).getMessageType().equals("ERROR")) {
                                            String errorCode = ((ResponsePaymentOptions.Messages) responsePaymentOptions.getMessages().get(0)).getMessageCode();
                                            String errorMsg = ((ResponsePaymentOptions.Messages) responsePaymentOptions.getMessages().get(0)).getMessage();

                                            if (null != errorCode && !errorCode.isEmpty() && null != errorMsg && !errorMsg.isEmpty()) {
                                                // Each listed error code sends the server's message
                                                // to a different place. The first group opens the
                                                // exception screen with the extra button, two codes
                                                // open a server-error dialog, one replaces the
                                                // message with a routing-number text, and any other
                                                // code opens the exception screen without the
                                                // button.
                                                switch (errorCode) {
                                                    case "5834":
                                                    case "5835":
                                                    case "5847":
                                                    case "5830":
                                                        showBillingException(errorMsg, true, URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
                                                        break;
                                                    case "7860":
                                                    case "5848":
                                                        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
                                                        customDialogFragment.setTitle(AppUtil.getLabel(getActivity(), "common", "server_exception_message_Title", getResources().getString(R.string.server_exception_message_Title)));
                                                        customDialogFragment.setButtonText(getResources().getString(R.string.ok_btn_text));
                                                        customDialogFragment.setCustomDialogFragmentListener(dialogListener);
                                                        customDialogFragment.setBody(errorMsg);
                                                        getParentFragmentManager().beginTransaction().add(customDialogFragment, "alert").commit();
                                                        break;
                                                    case "5220":
                                                        String errorMsg1 = AppUtil.getMobileText(getActivity(), "AddBank_validation_routingNumberInvalid", getResources().getString(R.string.link_routing_number_error_text));
                                                        showBillingExceptionMessage(errorMsg1);
                                                        break;

                                                    default:
                                                        showBillingException(errorMsg, false, URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
                                                        break;
                                                }
                                            } else if (null != errorMsg && !errorMsg.isEmpty()) {

                                                // A message with no code still reaches the exception
                                                // screen. When both code and message are missing, a
                                                // generic server-error mobile text is used instead.
                                                showBillingException(errorMsg, false, URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
                                            } else {

                                                showBillingException(AppUtil.getMobileText(getActivity(), "POL_serverError_DB2SystemExceptionMsg", getResources().getString(R.string.server_error_pay_advice)), false, URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
                                            }
                                            // The failure event is logged for every ERROR
                                            // response, including the cases where the code or
                                            // message is null.
                                            AnswerWrapper.CustomEvent("PAYMENT_OPTION_FAILED", "paymentoption-errormessage", errorMsg, "paymentoption-errorcode", errorCode);
                                        }
                                    } else {

                                        // Checked in order, and the first match wins. An amount
                                        // past due, or an existing future payment, goes to the
                                        // payment screen. Zero past due with a positive current
                                        // amount may go to review. A current amount of zero or
                                        // less goes back to the payment screen. For example, past
                                        // due 0.0 and current 120.50 reach the third branch.
                                        if (responsePaymentOptions.getResponsePaymentOptions().getPastDueAmount() > 0.0) {
                                            openPaymentScreen(responsePaymentOptions);
                                        } else if (responsePaymentOptions.getResponsePaymentOptions().isFuturePaymentExists()) {

                                            openPaymentScreen(responsePaymentOptions);
                                        } else if (responsePaymentOptions.getResponsePaymentOptions().getPastDueAmount() <= 0.0
                                                && responsePaymentOptions.getResponsePaymentOptions().getCurrentAmount() > 0.0) {

                                            if (AppWidePreferences.getUserType(activity).equals("FPL")) {
                                                String accountNumber = accountDetails.getAccountNumber();
                                                // For this user type a budget-billing offer needs a
                                                // network check. It requires actual eligibility,
                                                // auto-solicit, status "NOTENROLLED", and an account
                                                // not in the app's set of already enrolled accounts.
                                                // Only then does the cross-sell request decide
                                                // between the payment screen and review.
                                                if (accountDetails.isBblEligibleActual() && accountDetails.isBbAutoSolicitStatus() &&
                                                        accountDetails.getBbEnrollStatus().equalsIgnoreCase("NOTENROLLED") &&
                                                        !((FPLApplication) getActivity().getApplicationContext()).getEnrolledAccounts().contains(accountNumber)) {
                                                    requestBbCrossSell("POL", accountDetails, responsePaymentOptions, accountNumber, false);
                                                } else {
                                                    openReviewPayment(responsePaymentOptions);
                                                }
                                            } else {
                                                // The other user type makes the same eligibility
                                                // check by contract account id, but with no service
                                                // call. The budget-bill amount comes from the
                                                // account itself, and the extra isBblEligible and
                                                // auto-solicit check decides whether it is offered.
                                                String accountNumber = accountDetails.getContractAccountId();

                                                if (accountDetails.isBblEligibleActual() && accountDetails.getBbEnrollStatus().equalsIgnoreCase("NOTENROLLED") &&
                                                        !((FPLApplication) getActivity().getApplicationContext()).getEnrolledAccounts().contains(accountNumber)) {

                                                    if (accountDetails.isBblEligible() && accountDetails.isBbAutoSolicitStatus()) {
                                                        responsePaymentOptions.getResponsePaymentOptions().setShowBudgetBill(true);
                                                        responsePaymentOptions.getResponsePaymentOptions().setBudgetBill(accountDetails.getBbAmount());
                                                        openPaymentScreen(responsePaymentOptions);
                                                    } else {
                                                        openReviewPayment(responsePaymentOptions);
                                                    }
                                                } else {
                                                    openReviewPayment(responsePaymentOptions);
                                                }

                                            }
                                        } else if (responsePaymentOptions.getResponsePaymentOptions().getCurrentAmount() <= 0.0) {
                                            openPaymentScreen(responsePaymentOptions);
                                        }
                                        // Success analytics are recorded after navigation in the
                                        // non-error branch, whichever screen was chosen.
                                        AnswerWrapper.CustomEvent("PAYMENT_OPTION_SUCCESS", "paymentoption-sucess", "paymentoption-sucess");
                                        HashMap<String, String> eventValue = new HashMap<String, String>();
                                        eventValue.put("app.process.name", "Pay Online Payment");
                                        eventValue.put("app.start", "1");
                                        AnalyticsTracker.trackEventWithSuffix("app.start", eventValue);
                                    }

                                } catch (Exception e) {
                                    // A failure while routing is only logged and reported, with
                                    // the response serialized for diagnosis. The user stays on
                                    // this page.
                                    AppLog.logVerboseWithTag(getClass().getName(), "callPaymentOptionsService ", e.toString());
                                    ErrorReporter.setUserData(getClass().toString(), e.toString());
                                    ErrorReporter.reportMetric(new Gson().toJson(responsePaymentOptions));
                                }
                            }
                        }
                    }, new ServiceErrorListener(activity) {
                        // The progress dialog is dismissed before the error is handled, and any
                        // failure in doing so is logged so it cannot block the error path.
                        @Override
                        public void onBeforeError() {
                            try {
                                customProgressDialog.dismissCustomProgressDialog(activity);
                            } catch (Exception e) {
                                AppLog.logException(e);
                            }
                        }

                        @Override
                        public void onErrorStatus(int errorStatus) {
                            if (null != activity && getActivity() != null && isAdded()) {
                                try {
                                    if (errorStatus == 500)
                                        showBillingException(AppUtil.getServerErrorMessage(getActivity()), false, URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
                                    else
                                        showBillingException(AppUtil.getServerErrorMessage(getActivity()), false, URLUtil.getLink(URLUtil.WebEndPoint.EXCEPTION_PAY_BILL));
                                    ErrorReporter.reportServiceError("Paymentoption  " + finalUrl + "::" + errorStatus);
                                    ErrorReporter.reportError(new CustomException("Payment Option Error"));
                                } catch (Exception e) {
                                    AppLog.logException(e);
                                }
                            }
                        }


                    }, false);
                    // The timeout is 60,000 ms with 0 retries and a backoff of 1.0, so a slow POST
                    // fails once instead of being sent again.
                    getRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, 1.0f));
                    ServiceRequestHelper.execute(activity, getRequest, "PAYMENT_OPTIONS", url);
                    // The local progress dialog is shown after the request has been queued. It is
                    // not cancelable, so the user cannot leave it while waiting.
                    customProgressDialog.setCancelable(false);
                    getParentFragmentManager().beginTransaction().add(customProgressDialog, "ProgressDialog").commit();
                } catch (Exception e) {
                    AppLog.logVerboseWithTag(getClass().getName(), "callPaymentOptionsService ", e.toString());
                }
            } else {
                AppUtil.showNoNetworkDialog(getParentFragmentManager(), getActivity());
            }

        }
    }

    /**
     * Loads payment extension details for this account and opens the payment extension screen with
     * them and the account's rev code. A null or unparsable response opens the specific exception
     * screen, and a service error opens the general one.
     */
    private void requestPaymentExtension() {
        if (null != activity && getActivity() != null && isAdded()) {
            if (AppUtil.isNetworkAvailable(activity)) {


                AnswerWrapper.CustomEvent("PEXT_REQUEST_LINK_TAPPED");


                showProgressDialog();
                new PaymentExtensionRequest(activity, accountDetails.getAccountNumber(), new ResultCallback() {
                    @Override
                    public void onSuccess(String token, Object response) {
                        dismissProgress();
                        if (null != activity && !activity.isFinishing() && isAdded()) {
                            if (null != response) {

                                try {
                                    // Parsing failures are caught together with the screen start,
                                    // so a malformed payload leads to the exception screen instead
                                    // of a crash.
                                    ResponsePaymentExtensionInfo responsePaymentExtensionInfo = new Gson().fromJson(response.toString(), ResponsePaymentExtensionInfo.class);
                                    Intent paymentExtensionActivityIntent = new Intent(activity, PaymentExtensionActivity.class);
                                    paymentExtensionActivityIntent.putExtra("PaymentExtensionInfo", responsePaymentExtensionInfo);
                                    paymentExtensionActivityIntent.putExtra("ACCOUNT_DETAILS", accountDetails);
                                    paymentExtensionActivityIntent.putExtra("PEXT_REV_CODE", accountDetails.getRevCode());
                                    startActivity(paymentExtensionActivityIntent);
                                } catch (Exception e) {
                                    startActivity(new Intent(activity, PextExceptionActivity.class));
                                }
                            } else {

                                startActivity(new Intent(activity, PextExceptionActivity.class));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String token) {

                    }

                    // Errors open a different exception activity than the empty-response case
                    // above. onFailure leaves the progress dialog up.
                    @Override
                    public void onError(String token, int code) {
                        dismissProgress();
                        if (null != activity && !activity.isFinishing() && isAdded()) {
                            startActivity(new Intent(activity, PextGeneralExceptionActivity.class));
                        }
                    }
                }).sendRequest();
            } else {
                AppUtil.showNoNetworkDialog(getParentFragmentManager(), getActivity());
            }
        }
    }

    /**
     * Starts budget-billing enrollment. If the app already records the account as enrolled, a
     * dialog says so and no request is made. Otherwise a request is sent, and
     * handlePeltaNoResponse or onPeltaNoError takes over.
     */
    private void startPeltaNo() {
        if (null != activity && getActivity() != null && isAdded()) {
            if (activity.isFinishing()) return;
            if (AppUtil.isNetworkAvailable(activity)) {
                HashMap<String, String> headers = new HashMap<>();
                String accountNo = "";
                // The HTTP method depends on the user type: GET with session headers and the
                // account number, or PUT with auth headers and the contract account id.
                int request_id = Request.Method.GET;
                if (AppWidePreferences.getUserType(activity).equals("FPL")) {
                    accountNo = accountDetails.getAccountNumber();
                    AppUtil.putSessionHeaders(headers, activity);
                    request_id = Request.Method.GET;
                } else {
                    accountNo = accountDetails.getContractAccountId();
                    AppUtil.putAuthHeaders(headers, activity);
                    request_id = Request.Method.PUT;
                }
                // The enrollment status comes from the application object's local cache, keyed by
                // the account identifier chosen above.
                boolean isEnrolled = ((FPLApplication) activity.getApplicationContext()).getBudgetBillStatus(accountNo);

                if (isEnrolled) {
                    showAlreadyEnrolledDialog();
                } else {

                    // An empty JSON body is sent, and the progress dialog is shown before the
                    // request is queued so that the response handlers can dismiss it.
                    String url = String.format(ServiceUrls.resolveEndpointUrl(45), accountNo);
                    JSONObject params = new JSONObject();
                    showProgressDialog();
                    JsonBodyRequest btnRequest = createPaymentOptionsRequest(headers, url, params, request_id);
                    ServiceRequestHelper.execute(activity, btnRequest, "", url);
                }
            } else {
                AppUtil.showNoNetworkDialog(getParentFragmentManager(), getActivity());
            }
        }
    }

    /**
     * Tells the user the account is already enrolled in budget billing, with a mobile-text body
     * that falls back to a string resource.
     */
    private void showAlreadyEnrolledDialog() {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setTitle(AppUtil.getLabel(activity, "home", "bb_enrolled_message_Title", activity.getResources().getString(R.string.already_enrolled_message_title)));
        customDialogFragment.setButtonText(getResources().getString(R.string.ok_btn_text));
        customDialogFragment.setCustomDialogFragmentListener(dialogListener);
        if (null != activity && !activity.isFinishing()) {
            customDialogFragment.setBody(AppUtil.getMobileText(activity, "billing_already_enrolled", activity.getResources().getString(R.string.already_enrolled_message)));
            getParentFragmentManager().beginTransaction().add(customDialogFragment, "alert").commit();
        }
    }

    /**
     * Shows the shared dialog only when none is showing. Overlapping requests therefore reuse one
     * dialog, and a single dismissProgress clears it.
     */
    private void showProgressDialog() {
        if (null != getActivity() && !getActivity().isFinishing() && progressDialog == null) {
            progressDialog = new CustomProgressDialog();
            progressDialog.setCancelable(false);
            getParentFragmentManager().beginTransaction().add(progressDialog, "ProgressDialog").commit();
        }
    }


    /**
     * Opens the final notice screen for this account after a connectivity check. Both onItemTagged
     * and the "FNOTICE" alert route reach it.
     */
    private void viewFinalNotice() {
        if (null != activity && getActivity() != null && isAdded()) {
            if (AppUtil.isNetworkAvailable(activity)) {
                Intent viewFinalNotice = new Intent(activity, ViewFinalNoticeActivity.class);
                viewFinalNotice.putExtra("ACCOUNT_DETAILS", accountDetails);
                startActivity(viewFinalNotice);

            } else {
                showNoNetworkDialog();
            }
        }
    }

    /**
     * Records the view-bill visit in app-wide preferences before opening the bill screen, and it
     * does so only when the network is available.
     */
    private void viewBill() {
        if (null != activity && getActivity() != null && isAdded()) {
            if (AppUtil.isNetworkAvailable(activity)) {
                AppWidePreferences.saveAppVisit(activity.getApplicationContext(), "Viewbillclick");

                Intent viewBill = new Intent(activity, ViewBillActivity.class);
                viewBill.putExtra("ACCOUNT_DETAILS", accountDetails);
                startActivity(viewBill);

            } else {
                showNoNetworkDialog();
            }
        }
    }

    /**
     * Local no-network dialog with its own title and default text. Several other paths use
     * AppUtil.showNoNetworkDialog instead.
     */
    private void showNoNetworkDialog() {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setTitle(AppUtil.getLoginErrorTitle(activity));
        customDialogFragment.setButtonText(getResources().getString(R.string.ok_btn_text));
        customDialogFragment.setCustomDialogFragmentListener(dialog -> onDialogClosed(dialog));
        customDialogFragment.setBody(AppUtil.getMobileText(activity, "Login_error_noNetworkError_updated", "Mobile network not available. Please check your internet connection."));
        if (null != activity) {
            getParentFragmentManager().beginTransaction().add(customDialogFragment, "alert").commit();
        }

    }

    private static void onDialogClosed(DialogFragment dialog) {
    }

    /**
     * Clears the field after dismissing, so the next showProgressDialog can create a new dialog.
     * While the activity is finishing or detached the field is left as it is.
     */
    private void dismissProgress() {
        if (null != activity && !activity.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismissCustomProgressDialog(activity);
                progressDialog = null;
            }
        }
    }

    /**
     * The host calls this when this page becomes the visible one. The alert popup is then shown a
     * moment later from a background thread, so the first show is not attempted during the page
     * change.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            try {
                new Thread(() -> delayShowAlertPopup()).start();
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

    }

    /**
     * Sleeps 100 ms off the main thread and then posts showAlertPopup to the UI thread, which
     * showing a popup requires. Nothing is posted if the fragment was detached in the meantime.
     */
    private void delayShowAlertPopup() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            AppLog.logException(e);
        }
        if (activity != null) {
            activity.runOnUiThread(() -> showAlertPopup());
        }


    }

    /**
     * Opens the alert popup automatically, once for each page, for ABP or scheduled-payment
     * messages. Delinquency alerts, and pages whose flag is false, are not opened. Any failure,
     * such as a host that is not HomeActivity, is only logged.
     */
    private void showAlertPopup() {

        try {
            if (null != loginData) {
                AccountDetails accountDetails = loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(pagerPosition);

                if (accountDetails.getAlertmessage() != null) {
                    if (accountDetails.getAlertmessage().getAlert() == null) {
                        if (accountDetails.getAlertmessage().getAbp() != null || accountDetails.getAlertmessage().getSchedPay() != null) {
                            // alertFlags holds one entry per pager position. Setting the entry to
                            // false before showing means later visits to this page do not open the
                            // popup again.
                            if ((((HomeActivity) requireActivity()).alertFlags != null) && ((Boolean) ((HomeActivity) requireActivity()).alertFlags.get(pagerPosition))) {
                                ((HomeActivity) requireActivity()).alertFlags.set(pagerPosition, false);
                                alertPopup.showAsDropDown(infoButton, -popupOffset, 0);
                                alertPopupShowing = true;
                                infoButton.setBackgroundResource(R.drawable.icon_info_on_warning);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            AppLog.logException(e);
        }

    }

    /**
     * Stores the host activity for the many detached-state checks, and registers the result
     * launcher.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        // Registration happens in onAttach, before the fragment is created, which the Activity
        // Result API requires.
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPaymentResult);
    }

    /**
     * Reads the arguments before anything else, because the toolbar, the interstitial check and
     * bindViews all use accountDetails, loginData and pagerPosition. After the view is bound, it
     * may act once on a pending alert.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_details_item, container, false);

        // Fails right away with a NullPointerException if the fragment was built without the
        // factory methods.
        Objects.requireNonNull(getArguments());
        accountDetails = getArguments().getParcelable("ACCOUNT_DETAILS");
        loginData = getArguments().getParcelable("ACCOUNT_DETAILS_LIST");
        pagerPosition = getArguments().getInt("PAGER_POSITION");
        toolBarInitialisation(accountDetails);
        checkInterstitials();
        bindViews(view, container);
        // The app-level flag is cleared before the account is compared, so only the first page
        // created after an alert can act on it.
        if (getArguments().getBoolean("ALERT_SCREEN", false) && ((FPLApplication) activity.getApplication()).isAlertReceived) {
            ((FPLApplication) activity.getApplication()).isAlertReceived = false;
            String key = getArguments().getString("ACCOUNT_DETAILS_NUMBER");
            // The stored key is compared with the account number for one user type and with the
            // contract account id for the other. A page for a different account ignores the alert.
            if ((AppWidePreferences.getUserType(activity).equals("FPL") && accountDetails.getAccountNumber().equals(key)) || (AppWidePreferences.getUserType(activity).equals("GULF") && accountDetails.getContractAccountId().equals(key))) {
                // A missing message key becomes "", which matches no case, so nothing happens.
                switch (getArguments().getString("MESSAGE_KEY") != null ? getArguments().getString("MESSAGE_KEY") : "") {
                    case "VBILL":
                        viewBill();
                        break;
                    case "FNOTICE":
                        AnswerWrapper.CustomEvent("FINAL_NOTICE_PUSH");
                        viewFinalNotice();
                        break;
                    case "POL":
                        payBill();
                        break;
                }
            }
        }
        return view;
    }

    /**
     * Decides whether to show an interstitial offer, and runs only for the first page
     * (pagerPosition 0), outside storm mode, and when preferences allow interstitials. A
     * budget-billing offer may first go through the cross-sell service. Otherwise TargetOffers is
     * asked directly, and the registered listener passes its response to handleInterstitials.
     */
    private void checkInterstitials() {

        if (getActivity() != null && !AppUtil.isStormMode(activity.getApplicationContext())) {
            try {

                // Continues only when a fragment of this class is found in the account details
                // container of the host.
                AccountDetailsFragment fragment = (AccountDetailsFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.account_details_container);

                if (null != loginData && fragment != null && pagerPosition == 0) {
                    AccountDetails accountDetails = loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(pagerPosition);
                    if (getActivity() == null || getActivity().isFinishing() || !AppWidePreferences.isShowInterstitial(requireActivity())) {
                        return;
                    }
                    String accountNumber = "";
                    if (AppWidePreferences.getUserType(activity).equals("FPL")) {
                        accountNumber = accountDetails.getAccountNumber();
                    } else {
                        accountNumber = accountDetails.getContractAccountId();
                    }

                    if (AppWidePreferences.getUserType(activity).equals("FPL")) {

                        boolean showSurgeShield = false;

                        // The surge shield offer is allowed only when eligibility is "Y" and
                        // enrollment is "N", ignoring case. A missing value on either side
                        // disables it.
                        if (!TextUtils.isEmpty(accountDetails.getSurgeShieldEligible()) && accountDetails.getSurgeShieldEligible().equalsIgnoreCase("Y") && !TextUtils.isEmpty(accountDetails.getSurgeShieldEnrolled()) && accountDetails.getSurgeShieldEnrolled().equalsIgnoreCase("N")) {
                            showSurgeShield = true;
                        }
                        // An account that could be offered budget billing goes through the
                        // cross-sell service on the "INTER" channel. It first resets the
                        // interstitial-called preference, and passes the surge shield flag as the
                        // alert interstitial option.
                        if (accountDetails.isBblEligibleActual() && accountDetails.getBbEnrollStatus().equalsIgnoreCase("NOTENROLLED")) {
                            AppWidePreferences.setInterstitialCalled(requireActivity(), false);
                            requestBbCrossSell("INTER", accountDetails, null, accountDetails.getAccountNumber(), showSurgeShield);
                        } else {
                            new TargetOffers().setListener(s -> onInterstitialFpl(accountDetails, s));
                            TargetOffers.showInterstitial(requireActivity(), accountNumber, false, showSurgeShield, "FPL");

                        }

                    } else if (AppWidePreferences.getUserType(activity).equals("GULF")) {
                        TargetOffers targetOffers = new TargetOffers();
                        // The other user type makes no service call. The extra isBblEligible check
                        // picks the budget or the plain offer, and both pass false for the alert
                        // option with their own channel literal.
                        if (accountDetails.isBblEligibleActual() && (accountDetails.getBbEnrollStatus().equalsIgnoreCase("NOTENROLLED")) && accountDetails.isBblEligible()) {

                            targetOffers.setListener(s -> onInterstitialGulfBudget(accountDetails, s));
                            TargetOffers.showInterstitial(requireActivity(), accountNumber, true, false, "FPLNW");

                        } else {
                            targetOffers.setListener(s -> onInterstitialGulf(accountDetails, s));
                            TargetOffers.showInterstitial(requireActivity(), accountNumber, false, false, "FPLNW");

                        }

                    }
                }

            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    /**
     * The three interstitial listeners behave alike. They ignore a null or empty response and
     * otherwise call handleInterstitials without cross-sell details.
     */
    private void onInterstitialFpl(AccountDetails accountDetails, String s2) {
        if (s2 != null && !s2.isEmpty())
            handleInterstitials(s2, accountDetails, false, null);

    }

    private void onInterstitialGulfBudget(AccountDetails accountDetails, String s2) {
        if (s2 != null && !s2.isEmpty())
            handleInterstitials(s2, accountDetails, false, null);

    }

    private void onInterstitialGulf(AccountDetails accountDetails, String s2) {
        if (s2 != null && !s2.isEmpty())
            handleInterstitials(s2, accountDetails, false, null);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing this field is what the null checks on activity throughout the class test for,
        // so late network callbacks do no work after detach.
        activity = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only one popup is dismissed on each stop. The alert popup is checked first, and the
        // balance popup is closed only when the alert popup is not showing.
        if (alertPopup != null && alertPopup.isShowing()) {
            alertPopup.dismiss();
        } else if (balancePopup != null) {
            if (balancePopup.isShowing()) {
                balancePopup.dismiss();
            }
        }
    }

    /**
     * Drill-down tag callback. It always opens the final notice, and then records a download event
     * whose type depends on which pair of tag codes matched. Other tags only open the notice.
     */
    @Override
    public void onItemTagged(Object tag) {
        viewFinalNotice();

        try {

            // equals is called on tag, so a null tag throws here. The catch logs that, after the
            // final notice has already been opened.
            if (tag.equals("DFAD") || tag.equals("BPID")) {
                HashMap<String, String> eventValue = new HashMap<String, String>();
                eventValue.put("app.finalnotice.type", "Final Notice Expired");
                AnalyticsTracker.trackEventWithSuffix("app.pdfdownload", eventValue);
                AnswerWrapper.CustomEvent("FINAL_NOTICE_DOWNLOAD", "app_finalnotice_type", "Final Notice Expired");
            } else if (tag.equals("DFAC") || tag.equals("DFDI")) {
                HashMap<String, String> eventValue = new HashMap<String, String>();
                eventValue.put("app.finalnotice.type", "Final Notice Amount");
                AnalyticsTracker.trackEventWithSuffix("app.pdfdownload", eventValue);
                AnswerWrapper.CustomEvent("FINAL_NOTICE_DOWNLOAD", "app_finalnotice_type", "Final Notice Amount");

            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

    }

    /**
     * Asks the user to confirm before leaving the app. On confirmation it opens the action string
     * as a URI with ACTION_VIEW, and when no installed app can handle it the
     * ActivityNotFoundException is ignored.
     */
    @Override
    public void onExternalAction(String action) {
        CustomDialogExitAppFragment customDialogExitAppFragment = new CustomDialogExitAppFragment();
        customDialogExitAppFragment.setListeners(new CustomDialogExitAppFragment.CustomDlgAppExitAppListener() {
                                                     @Override
                                                     public void onDialogNegativeClick(DialogFragment dialog) {
                                                     }

                                                     @Override
                                                     public void onDialogPositiveClick(DialogFragment dialog) {
                                                         // navigate to webpage
                                                         if (null != action && !action.isEmpty()) {
                                                             try {
                                                                 Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                 intent.setData(Uri.parse(action));
                                                                 startActivity(intent);
                                                             } catch (ActivityNotFoundException e) {
                                                                 // do nothing
                                                             }

                                                         }

                                                     }
                                                 }
        );

        // The dialog is shown only when the host activity is present and not finishing. The same
        // check is not repeated in the positive-click handler.
        if (getActivity() != null && !getActivity().isFinishing())
            customDialogExitAppFragment.show(getActivity().getSupportFragmentManager(), "");

    }

    /**
     * Multiplies by the display density and truncates. For example, 16 dp at density 2.5 gives 40
     * px.
     */
    @Override
    public int convertDpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Moves the host to the usage tab by highlighting it and sending a click to its handler, as if
     * the user had tapped it.
     */
    @Override
    public void onEnergyDashboard() {
        if (null != activity && !activity.isFinishing()) {
            if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).highlightTab(R.id.usageTab);
                ((HomeActivity) activity).onClick(activity.findViewById(R.id.usageTab));
            }
        }
    }

    /**
     * Counterpart of collapseView. It measures the section, starts it at height 0, and grows it to
     * the measured height. The scroll flag sets the direction of the follow-up scroll.
     */
    private void expandView(View view, boolean scroll) {
        view.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        // Set initial height to 0
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                // Ends at WRAP_CONTENT instead of the fixed measured height, so the section can
                // later grow, for example when a drill-down row expands.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? LinearLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
                // A user tap scrolls down, toward 1000 px below the balance layout's top, to bring
                // the opened rows into view. The automatic expand in bindViews scrolls up instead.
                if (scroll) scrollView.smoothScrollTo(0, balanceLayout.getTop() + 1000);
                else scrollView.smoothScrollTo(0, balanceLayout.getTop() - 1000);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The duration is one millisecond per dp of the measured height. For example, 450 px at
        // density 1.5 gives 300 ms.
        a.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);

    }

    @Override
    public void onViewBill() {
        viewBill();
    }

    @Override
    public void onBillingHistory() {
        openBillingHistory();
    }

    @Override
    public void onPayBill() {
        payBill();
    }

    @Override
    public void onPextApp() {
        requestPaymentExtension();
    }

    /**
     * Called when a breakdown row is tapped. A row with neither debit details nor drill-down
     * options is fetched first through requestSmartBinq. Otherwise it expands right away. Storm
     * mode blocks both and shows the debit-details error.
     */
    @Override
    public void onPositionToggled(int position) {
        if (!AppUtil.isStormMode(activity.getApplicationContext())) {
            if ((accountDetails.getBalancesDrilldown().getBalancesDrillDownDataArrayList().get(position).getIndividualDebitDetails() == null) &&
                    (accountDetails.getBalancesDrilldown().getBalancesDrillDownDataArrayList().get(position).getDrillDownOptions() == null)) {
                requestSmartBinq(position);
            } else {
                balanceAdapter.setExpandedPosition(position);
                balanceAdapter.notifyDataSetChanged();
            }
        } else {
            showDebitDetailsError();
        }
    }

    /**
     * Builds the budget-billing request with the given headers and HTTP method. Its response goes
     * to handlePeltaNoResponse and its error to onPeltaNoError.
     */
    private JsonBodyRequest createPaymentOptionsRequest(HashMap<String, String> headers, String url, JSONObject params, int request_id) {

        JsonBodyRequest btnRequest = new JsonBodyRequest(headers, request_id, url, params, response -> handlePeltaNoResponse((JSONObject) response), this::onPeltaNoError);

        // The timeout is 90,000 ms with one retry and a backoff multiplier of 1.
        btnRequest.setRetryPolicy(new DefaultRetryPolicy((int) (90 * 1000), 1, 1f));

        return btnRequest;
    }

    /**
     * Copies the account's budget-billing, balance and profile fields into a cross-sell request.
     * It is static and reads only its parameters. getInformationProfile must not be null.
     */
    private static RequestBBCrossSell createCrossSellRequest(String channel, AccountDetails accountDetails, String accountNumber) {
        RequestBBCrossSell requestBBCrossSell = new RequestBBCrossSell();
        requestBBCrossSell.setChannel(channel);
        requestBBCrossSell.setAccountNumber(accountNumber);
        requestBBCrossSell.setBbAutoSolicitStatus(accountDetails.isBbAutoSolicitStatus());
        requestBBCrossSell.setBbStatus(accountDetails.getBbEnrollStatus());
        requestBBCrossSell.setCashOnlyFlag(accountDetails.isCashOnlyFlag());
        requestBBCrossSell.setBalance(accountDetails.getActualBalance());
        requestBBCrossSell.setPastDueAmt(accountDetails.getPastDueAmt());
        requestBBCrossSell.setRateCode(accountDetails.getRateCode());
        // The service receives only "Y" or "N" for whether an email address is on file, never the
        // address itself.
        if (accountDetails.getInformationProfile().getEmailAddress() != null && !accountDetails.getInformationProfile().getEmailAddress().isEmpty()) {
            requestBBCrossSell.setEmailAddress("Y");
        } else {
            requestBBCrossSell.setEmailAddress("N");
        }
        requestBBCrossSell.setResCust62Plus(accountDetails.isPlus62Flag());
        requestBBCrossSell.setStatus(accountDetails.getStatus());
        requestBBCrossSell.setRequestedBy("WEB CUSTOMER");
        return requestBBCrossSell;
    }

    /**
     * Opens the budget-billing enrollment activity with the account, the login data, the page
     * index and the parsed details. A null response does nothing, while a response without data or
     * one that fails to parse opens the exception screen.
     */
    private void handlePeltaNoResponse(JSONObject response) {
        dismissProgress();
        if (null != response) {
            try {
                Gson gson = new Gson();
                ResponseBudgetBillDetails budgetBillDetails = gson.fromJson(response.toString(),
                        ResponseBudgetBillDetails.class);
                if (budgetBillDetails != null && budgetBillDetails.getData() != null) {

                    Intent intent = new Intent(getActivity(),
                            PeltaNoEnrollmentActivity.class);
                    intent.putExtra("ACCOUNT_DETAILS", accountDetails);
                    intent.putExtra("ACCOUNT_DETAILS_LIST", loginData);
                    intent.putExtra("PAGER_POSITION", pagerPosition);
                    intent.putExtra("peltaNo", budgetBillDetails);
                    intent.putExtra("budget_billing_lander", true);

                    // Launched through activityLauncher, so the enrollment screen's result returns
                    // to onPaymentResult. There, RESULT_OK continues into payBill.
                    activityLauncher.launch(intent);

                } else {
                    startActivity(new Intent(activity, PeltaNoExceptionActivity.class));
                }
            } catch (Exception e) {
                startActivity(new Intent(activity, PeltaNoExceptionActivity.class));
            }
        }
    }




    /**
     * Any network error ends the progress dialog and opens the budget-billing exception screen.
     * The error details are not used.
     */
    private void onPeltaNoError(VolleyError volleyError) {
        dismissProgress();
        startActivity(new Intent(activity, PeltaNoExceptionActivity.class));
    }

    /**
     * Picks the greeting from the current hour of the day, 0 to 23: before 12 is morning, 12 to 17
     * is afternoon, and 18 or later is evening. For example, 17:59 counts as hour 17 and gives the
     * afternoon text.
     */
    private String getGreeting() {
        Calendar calendar = Calendar.getInstance();
        int time = calendar.get(Calendar.HOUR_OF_DAY);

        if (time < 12)
            return AppUtil.getLabel(requireContext(), "home", "good_morning", getResources().getString(R.string.good_morning));
        else if (time < 18)
            return AppUtil.getLabel(requireContext(), "home", "good_afternoon", getResources().getString(R.string.good_afternoon));

        return AppUtil.getLabel(requireContext(), "home", "good_evening", getResources().getString(R.string.good_evening));


    }

    /**
     * Acts on the interstitial JSON by its type field. "budget_bill" opens PeltaNo through
     * activityLauncher, adding the cross-sell details when crossSellFlag is set. "fragment" with a
     * non-empty url opens SurgeShieldInterstitialActivity. Any other type is ignored.
     */
    private void handleInterstitials(String s, AccountDetails
            accountDetails, boolean crossSellFlag, ResponseBBCrossSell bbCrossSell) {
        Gson gson = new Gson();
        try {
            AppLog.logInfo("InterstitialsResponse", s);

            // A null parse result, or a type other than the two handled below, leaves the page
            // unchanged. Each launch first resets the interstitial-called preference.
            ResponseInterstitials responseInterstitials = gson.fromJson(s, ResponseInterstitials.class);
            if (responseInterstitials != null) {
                if (Objects.equals(responseInterstitials.getType(), "budget_bill")) {
                    if (!crossSellFlag) {
                        AppWidePreferences.setInterstitialCalled(requireActivity(), false);
                        Intent peltaNoIntent = new Intent(activity.getApplicationContext(),
                                PeltaNo.class);
                        peltaNoIntent.putExtra("ACCOUNT_DETAILS", accountDetails);
                        activityLauncher.launch(peltaNoIntent);
                    } else {
                        AppWidePreferences.setInterstitialCalled(requireActivity(), false);
                        Intent peltaNoIntent = new Intent(activity.getApplicationContext(),
                                PeltaNo.class);
                        peltaNoIntent.putExtra("ACCOUNT_DETAILS", accountDetails);
                        peltaNoIntent.putExtra("CROSSSELLDETAILS", bbCrossSell);
                        activityLauncher.launch(peltaNoIntent);
                    }
                } else if (Objects.equals(responseInterstitials.getType(), "fragment")) {
                    // The surge shield activity receives the URL from the response and the account
                    // number or contract account id, whichever matches the user type.
                    String url = responseInterstitials.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        AppWidePreferences.setInterstitialCalled(requireActivity(), false);
                        Intent interstitialsIntent = new Intent(activity.getApplicationContext(), SurgeShieldInterstitialActivity.class);
                        if (AppWidePreferences.getUserType(activity).equals("FPL")) {
                            interstitialsIntent.putExtra("ACCOUNT_NUMBER", accountDetails.getAccountNumber());
                        } else {
                            interstitialsIntent.putExtra("ACCOUNT_NUMBER", accountDetails.getContractAccountId());
                        }
                        interstitialsIntent.putExtra("INTERSTITIAL_URL", url);
                        startActivity(interstitialsIntent);
                    }

                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
