/*
 * Hosts the home screen's five-tab bar (home, usage, outages, account, menu) and swaps one
 * fragment at a time into fragmentContainer, built from the login response held in
 * accountResponse. Tab taps go through onClick, which highlights the tab and either shows content
 * at once or, in storm mode before a full login is done, runs performFullLogin and lets
 * onLoginResponse route to the page. Alert and push intents, at launch or later through
 * onNewIntent, are matched to an account by account number for "FPL" users or contract account ID
 * otherwise, then sent to the matching tab, some after a 500 ms delay. Local broadcasts from the
 * login and notification services set shared flags that onResume and the receivers resolve.
 * Without a loaded, unexpired response the activity clears data and logs out.
 */
package com.ixsanor.fpl.uimodule.home.activity;

import com.ixsanor.fpl.R;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.CustomDialogExitAppActivity;
import com.ixsanor.fpl.customviews.CustomDialogRateNow;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.InformationProfile;
import com.ixsanor.fpl.network.responsepojos.RefreshLoginData;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.network.responsepojos.ResponseNotificationData;
import com.ixsanor.fpl.services.NotificationListService;
import com.ixsanor.fpl.uimodule.loginfingerprint.AESHelper;
import com.ixsanor.fpl.uimodule.loginfingerprint.LoginException;
import com.ixsanor.fpl.uimodule.loginfingerprint.eventmode.EventModeHome;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AutoEnrollStore;
import me.leolin.shortcutbadger.ShortcutBadger;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;
import com.ixsanor.fpl.utilities.SessionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.ixsanor.fpl.uimodule.menu.DashBoardMenuFragment;
import app.billing.BillingTabFragment;
import app.dashboard.UsageFragment;
import billinginfo.BillingInfoFragment;
import consent.ConsentTracker;
import outage.report.ReportOutageFragment;

/**
 * Implements View.OnClickListener for the five tab views and the exit-dialog listener used on back
 * press; the dialog's positive button logs out and finishes, the negative button does nothing.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, CustomDialogExitAppActivity.CustomDlgAppExitListener{

    private final boolean isLegacyFlow = false;
    /**
     * Guards the storm-mode call to loadAccountAlerts in showBillingScreen so it runs at most once
     * per activity instance; nothing resets it.
     */
    private boolean billingLoaded = false;
    /**
     * Set once the GULF company-code analytics events have been sent in onLoginResponse, so
     * repeated full logins in the same activity send them only once.
     */
    private boolean companyCodeReported = false;
    /**
     * Sub-tab index handed to UsageFragment by showHourlyUsage, which resets it to 0 right after
     * building the fragment; redirects set 0, 2 or 3 just before the usage tab opens, so each
     * value applies to one fragment build only.
     */
    private int usageTabPosition = 0;
    /**
     * Set by CONTACT_UPDATE redirects; the account tab then opens the info screen with both flags
     * true and clears it, and in storm mode the value is passed as isRedirect to performFullLogin.
     */
    private boolean contactUpdateFlag = false;
    /**
     * Static, so one value is shared by every HomeActivity instance and outlives any single one;
     * it is the position BillingTabFragment receives in showAccountSummary and is rewritten from
     * intent extras and by redirects.
     */
    public static int selectedAccountPosition;

    /**
     * Callback of activityResultLauncher; only RESULT_OK leads anywhere, opening the outages
     * content through showBillingTab, while any other result leaves the screen as it is.
     */
    private void onActivityResultReceived(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            showBillingTab();
        }
    }

    /**
     * Delegates to checkAndShowPushPopup with this activity; onCreate calls it only on a
     * REGION_SWITCH launch.
     */
    private void checkPushPopup() {
        checkAndShowPushPopup(this);
    }
    /**
     * Created as a field initializer because AndroidX requires registerForActivityResult before
     * the activity reaches STARTED; onCreate launches EventModeHome through it on a storm-mode
     * region switch.
     */
    final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onActivityResultReceived(result));
    /**
     * Created in onCreate but registered only in onResume, on the branch without a pending payment
     * success; unregistered in onDestroy.
     */
    private HomeActivity.LoginResultReceiver loginReceiver;
    /**
     * Raw list filled by loadAccountAlerts with one Boolean per account, in the same order as the
     * account list.
     */
    public ArrayList alertFlags;
    /**
     * Progress dialog shown while a payment login or a profile refresh is awaited; dismissed by
     * resumeAfterPayment, handlePaymentFailure or the LOGINASYNCLOADRESPONSE broadcast handler.
     */
    private CustomProgressDialog progressDialog;
    private HomeActivity.BudgetEmailReceiver budgetEmailReceiver;
    private HomeActivity.NotificationResultReceiver notificationReceiver;
    /**
     * Index into the account list that the usage, info, menu and outage fragments are built for;
     * changed only through selectAccount, which keeps the old value when the new index is out of
     * range.
     */
    private int selectedAccountIndex = 0;
    /**
     * Account number of the current selection, or contract account ID for non-FPL users; becomes
     * empty when selectAccount fails.
     */
    public String selectedAccountNumber = "";
    /**
     * True only while the menu tab is highlighted; highlightTab sets it and the notification
     * receiver reads it to choose the selected or plain alert icon.
     */
    private boolean menuTabSelected;
    /**
     * With loginFailurePending and paymentProgressShown this forms a handshake between
     * LoginResultReceiver and onResume: the receiver records a login success or failure and acts
     * at once only if paymentProgressShown is already true; otherwise onResume acts on the
     * recorded result the next time the application reports a payment success.
     */
    private boolean billPaymentPending = false;
    private boolean loginFailurePending = false;
    private boolean paymentProgressShown = false;
    /**
     * Error code from the last FAILURE login broadcast; stays -1 until one arrives.
     */
    private int loginErrorCode = -1;
    /**
     * Login response every fragment is built from; while it is null the screen methods below do
     * nothing.
     */
    private ResponseLoginData accountResponse;
    private boolean dollarSelected = true;
    /**
     * Replaced by a new object on each LOGINASYNCLOADRESPONSE broadcast; onNewIntent checks it to
     * open the error screen after a failed refresh.
     */
    private RefreshLoginData refreshLoginData = null;
    /**
     * False between onPause and onResume so a failed background login refresh does not open the
     * error screen while the activity is not in front.
     */
    private boolean isResumed = true;
    /**
     * When false, the next connectivity broadcast is ignored; onReceive sets it back to true every
     * time, so a false value skips exactly one broadcast.
     */
    boolean networkReceiverEnabled = true;
    /**
     * Tells the next DashBoardMenuFragment or BillingInfoFragment to reload; set by the account
     * result in onActivityResult and cleared once such a fragment is committed.
     */
    boolean reloadAccountInfo = false;
    /**
     * Shows the network alert banner when isOnline reports no connection and removes it when the
     * connection is back.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(networkReceiverEnabled)
            {
                if (isOnline(getApplicationContext())) {
                    removeBanner();
                } else {
                    createNetworkAlertBanner();
                }
            }
            // Runs whether or not the broadcast was handled, re-arming the receiver for the next
            // one.
            networkReceiverEnabled = true;
        }
    };


    /**
     * Runs the full login request behind a non-cancelable progress dialog and hands the result to
     * onLoginResponse. page1 names the screen to route to, isRedirect chooses between routing and
     * a redirect, and selectedAccountNumber and key are passed on for showBillDetails. For
     * example, a POL alert in storm mode calls it with BILLING, true, the account number and POL,
     * so a successful response opens the bill details of that account.
     */
    private void performFullLogin(final String page1, final boolean isRedirect, final String selectedAccountNumber, final String key) {
        final CustomProgressDialog loginProgressDialog = new CustomProgressDialog();
        loginProgressDialog.setCancelable(false);
        showDialogFragmentDialog(loginProgressDialog, getResources().getString(R.string.progress_login));
        HashMap<String, String> headers = new HashMap<>();
        String requestBody = "";
        int requestMethod;
        // FPL users send a POST with session headers and a one-property JSON body; every other
        // user type sends a GET with auth headers, with the companyCode header removed.
        if (AppWidePreferences.getUserType(this).equals("FPL")) {
            requestMethod = Request.Method.POST;
            AppUtil.putSessionHeaders(headers, getApplicationContext());
            JsonObject loginBody = new JsonObject();
            loginBody.addProperty("placeholderKey", "placeholderValue");
            requestBody = loginBody.toString();
        } else {
            requestMethod = Request.Method.GET;
            AppUtil.putAuthHeaders(headers, getApplicationContext());
            headers.remove("companyCode");
        }
        // Added after either branch so both request methods declare a JSON content type.
        headers.put("Content-Type", "application/json");
        // The cloud environment picks a different endpoint from the default one; GULF users then
        // override both choices with their own endpoint.
        String loginUrl =ServiceUrls.isCloudEnvironment() ? ServiceUrls.resolveEndpointUrl(51) : ServiceUrls.resolveEndpointUrl(1);
        if (AppWidePreferences.getUserType(this).equals("GULF")) {
            loginUrl = ServiceUrls.resolveEndpointUrl(54);
        }
        ServiceErrorListener serviceErrorListener = new ServiceErrorListener(this) {
            @Override
            public void onErrorStatus(int errorCode) {
                if (errorCode == 401) {
                    openLoginExceptionScreen(HomeActivity.this);
                } else if (errorCode == 500) {
                    openLoginExceptionScreen(HomeActivity.this);
                }else {
                openLoginExceptionScreen(HomeActivity.this);
                }
                AnswerWrapper.CustomEvent("FULL_LOGIN_FAILURE", "errormessage", "", "errorcode", String.valueOf(errorCode));

            }

            @Override
            public void onBeforeError() {
                if (!isFinishing() && !isDestroyed()) {
                    loginProgressDialog.dismissAllowingStateLoss();
                }
            }
        };
        // The success listener captures the dialog and the routing arguments so onLoginResponse
        // can dismiss the dialog and route with them.
        JwtJsonRequest<ResponseLoginData> loginRequest = new JwtJsonRequest<>(loginUrl, ResponseLoginData.class,
                requestMethod, headers,
                (Response.Listener<ResponseLoginData>) response -> onLoginResponse(loginProgressDialog, isRedirect, page1, selectedAccountNumber, key, response),
                serviceErrorListener, true, this, false, requestBody);
        // Volley's DefaultRetryPolicy takes the initial timeout in milliseconds, so one attempt
        // may wait 94 seconds before the default retry count and backoff multiplier apply.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(94000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued under the LOGIN tag together with the URL it was built for.
        ServiceRequestHelper.execute(this, loginRequest, "LOGIN", loginUrl);
    }


    // Navigates to the tab that matches the alert message
    private void redirectForAlertMessages(final Bundle extras) {
        // Handles an alert passed as a NotificationsList parcel under NOTIFICATION_DATA: the
        // branch for its message key finds the account by account number for FPL users or by
        // contract account ID otherwise. A missing parcel throws from requireNonNull and is only
        // logged. Without a loaded, unexpired response the alarm timer is cancelled and data is
        // cleared with logout instead.
        if (accountResponse != null && accountResponse.getResponseLoginData() != null && !AppUtil.isCacheExpired(getApplicationContext())) {
            try {
                ResponseNotificationData.NotificationsList notificationsList = extras.getParcelable("NOTIFICATION_DATA");
                Objects.requireNonNull(notificationsList);
                // EMMS selects the matching account and opens the home tab through onClick, so the
                // storm-mode full-login rule of that tab still applies.
                if (notificationsList.getMessageKey().equals("EMMS")) {
                    // The loop does not stop at a match; if two entries carry the same number,
                    // each is selected and clicked in turn and the last one wins.
                    for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                        String accountNumber;
                        if (AppWidePreferences.getUserType(this).equals("FPL")) {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber();

                        } else {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();
                        }
                        // A null number in the account list throws here; the exception ends the
                        // whole redirect and is only logged.
                        if (accountNumber.equals(notificationsList.getAccountNumber())) {
                            setSelectedAccountNumber(notificationsList.getAccountNumber());
                            selectAccount(i, accountResponse.getResponseLoginData().getAccountDetails());
                            selectedAccountPosition = i;
                            onClick(findViewById(R.id.homeTab));

                        }


                    }
                } else if (notificationsList.getMessageKey().equals("OUTAGE")) {
                    for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                        String accountNumber;
                        if (AppWidePreferences.getUserType(this).equals("FPL")) {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber();

                        } else {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();
                        }
                        if (accountNumber.equals(notificationsList.getAccountNumber())) {
                            setSelectedAccountNumber(notificationsList.getAccountNumber());
                            selectAccount(i, accountResponse.getResponseLoginData().getAccountDetails());
                            selectedAccountPosition = i;
                            // OUTAGE selects the account and opens the outages tab, whose content
                            // is the ReportOutageFragment.
                            onClick(findViewById(R.id.outagesTab));
                        }

                    }
                } else if (notificationsList.getMessageKey().equals("CONTACT_UPDATE")) {
                    for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                        String accountNumber;
                        if (AppWidePreferences.getUserType(this).equals("FPL")) {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber();

                        } else {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();
                        }
                        if (accountNumber.equals(notificationsList.getAccountNumber())) {
                            // Set before the click so the account tab opens the info screen in its
                            // contact-update form and then clears the flag.
                            contactUpdateFlag = true;
                            setSelectedAccountNumber(notificationsList.getAccountNumber());
                            selectAccount(i, accountResponse.getResponseLoginData().getAccountDetails());
                            selectedAccountPosition = i;
                            onClick(findViewById(R.id.accountTab));

                        }

                    }
                } else if (notificationsList.getMessageKey().equals("POL")) {
                    for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                        String accountNumber;
                        if (AppWidePreferences.getUserType(this).equals("FPL")) {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber();

                        } else {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();
                        }
                        if (accountNumber.equals(notificationsList.getAccountNumber())) {
                            setSelectedAccountNumber(notificationsList.getAccountNumber());
                            selectAccount(i, accountResponse.getResponseLoginData().getAccountDetails());
                            selectedAccountPosition = i;
                            // In storm mode before a full login, bill details wait for
                            // performFullLogin, whose redirect branch calls showBillDetails with
                            // this account and key; otherwise they open at once. Home is
                            // highlighted in both cases, since showBillDetails highlights nothing
                            // itself.
                            if (AppUtil.isStormMode(getApplicationContext()) && !(AppWidePreferences.isFullLoginDone(this))) {
                                performFullLogin("BILLING", true, notificationsList.getAccountNumber(), notificationsList.getMessageKey());
                            } else {
                                showBillDetails(notificationsList.getAccountNumber(), notificationsList.getMessageKey());
                            }

                            highlightTab(R.id.homeTab);
                        }
                    }

                } else if (notificationsList.getMessageKey().equals("CURRENT_USAGE")) {
                    for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                        String accountNumber;
                        if (AppWidePreferences.getUserType(this).equals("FPL")) {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber();

                        } else {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();
                        }
                        if (accountNumber.equals(notificationsList.getAccountNumber())) {
                            // Sub-tab 0 for current usage; showHourlyUsage reads it and resets it
                            // when the usage tab opens.
                            usageTabPosition = 0;
                            setSelectedAccountNumber(notificationsList.getAccountNumber());
                            selectedAccountPosition = i;
                            selectAccount(i, accountResponse.getResponseLoginData().getAccountDetails());
                            onClick(findViewById(R.id.usageTab));

                        }
                    }
                } else if (notificationsList.getMessageKey().equals("ENERGY_USAGE")) {
                    for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                        String accountNumber;
                        if (AppWidePreferences.getUserType(this).equals("FPL")) {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber();

                        } else {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();
                        }
                        if (accountNumber.equals(notificationsList.getAccountNumber())) {
                            // Sub-tab 2 for energy usage, consumed the same way.
                            usageTabPosition = 2;
                            setSelectedAccountNumber(notificationsList.getAccountNumber());
                            selectedAccountPosition = i;
                            selectAccount(i, accountResponse.getResponseLoginData().getAccountDetails());
                            onClick(findViewById(R.id.usageTab));

                        }
                    }
                } else if (notificationsList.getMessageKey().equals("BILL_COMPARISON")) {
                    for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                        String accountNumber;
                        if (AppWidePreferences.getUserType(this).equals("FPL")) {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber();

                        } else {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();
                        }
                        if (accountNumber.equals(notificationsList.getAccountNumber())) {
                            // Accounts for which getBbEnrollStatusIsEnrolled is true open sub-tab
                            // 0, all others sub-tab 3; an unenrolled account therefore reaches
                            // UsageFragment with position 3.
                            if (accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getBbEnrollStatusIsEnrolled()) {
                                usageTabPosition = 0;
                            } else {
                                usageTabPosition = 3;
                            }
                            setSelectedAccountNumber(notificationsList.getAccountNumber());
                            selectedAccountPosition = i;
                            selectAccount(i, accountResponse.getResponseLoginData().getAccountDetails());
                            onClick(findViewById(R.id.usageTab));

                        }
                    }
                } else if (notificationsList.getMessageKey().equals("VBILL")) {
                    for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                        String accountNumber;
                        if (AppWidePreferences.getUserType(this).equals("FPL")) {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber();

                        } else {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();
                        }
                        if (accountNumber.equals(notificationsList.getAccountNumber())) {
                            setSelectedAccountNumber(notificationsList.getAccountNumber());
                            selectAccount(i, accountResponse.getResponseLoginData().getAccountDetails());
                            selectedAccountPosition = i;
                            // Same storm-mode split as POL: full login first when needed, bill
                            // details at once otherwise.
                            if (AppUtil.isStormMode(getApplicationContext()) && !(AppWidePreferences.isFullLoginDone(this))) {
                                performFullLogin("BILLING", true, notificationsList.getAccountNumber(), notificationsList.getMessageKey());
                            } else {
                                showBillDetails(notificationsList.getAccountNumber(), notificationsList.getMessageKey());
                            }
                            highlightTab(R.id.homeTab);
                        }
                    }
                } else if (Objects.requireNonNull(notificationsList).getMessageKey().equals("PAST_DUE_ALERT")) {
                    for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                        String accountNumber;
                        if (AppWidePreferences.getUserType(this).equals("FPL")) {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber();

                        } else {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();
                        }


                        if (accountNumber.equals(notificationsList.getAccountNumber())) {
                            setSelectedAccountNumber(notificationsList.getAccountNumber());
                            selectAccount(i, accountResponse.getResponseLoginData().getAccountDetails());
                            selectedAccountPosition = i;

                            // Past-due alerts show the account summary at this index directly
                            // instead of clicking a tab; showAccountSummary highlights home
                            // itself.
                            showAccountSummary(i);

                        }
                    }
                } else if (Objects.requireNonNull(notificationsList).getMessageKey().equals("FNOTICE")) {
                    for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                        String accountNumber;
                        if (AppWidePreferences.getUserType(this).equals("FPL")) {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber();

                        } else {
                            accountNumber = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();
                        }

                        if (accountNumber.equals(notificationsList.getAccountNumber())) {
                            setSelectedAccountNumber(notificationsList.getAccountNumber());
                            selectAccount(i, accountResponse.getResponseLoginData().getAccountDetails());
                            selectedAccountPosition = i;
                            if (AppUtil.isStormMode(getApplicationContext()) && !(AppWidePreferences.isFullLoginDone(this))) {
                                performFullLogin("BILLING", true, notificationsList.getAccountNumber(), notificationsList.getMessageKey());
                            } else {
                                showBillDetails(notificationsList.getAccountNumber(), notificationsList.getMessageKey());
                            }

                            highlightTab(R.id.homeTab);
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception, including a null parcel or a null account number, stops the
                // redirect and is only logged; the screen keeps whatever was shown.
                AppLog.logVerboseWithTag(this.getClass().getName(), "redirectionForAllTheAlertMessages ", e.toString());
            }

        } else {
            ((FPLApplication) this.getApplicationContext()).alarmBroadCastCancelTimer();
            // The alarm timer is cancelled before the logout clears the session data.
            AppUtil.clearDataAndLogout(getApplicationContext());
        }
    }

    /**
     * Reads the push notification data and redirects to the screen
     * that matches its message key.
     *
     * @param extras this is the data of pushmessage
     */
    private void redirectForPushMessages(final Bundle extras) {
        // Reset before any check, so it runs even when the session turns out to be expired and the
        // user is logged out.
        AppWidePreferences.setInterstitialCalled(this, false);
        if (accountResponse != null && accountResponse.getResponseLoginData() != null && !AppUtil.isCacheExpired(getApplicationContext())) {
            try {

                // Push extras arrive as flat strings; a missing key yields null, and a null
                // account number simply matches no account in the loops below.
                String messageId = extras.getString("MESSAGE_ID");
                String trackingCode = extras.getString("TRACKING_CODE");
                String deliverId = extras.getString("DELIVERY_ID");
                String messageKey = extras.getString("MESSAGE_KEY");
                String accountNumber = extras.getString("ACCOUNT_DETAILS_NUMBER");
                // The tracking code goes to analytics under app.open.push; a failure there is
                // printed and does not stop the redirect.
                if (trackingCode != null && !trackingCode.isEmpty()) {
                    try {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("app.tracking.code", trackingCode);
                        AnalyticsTracker.trackEventWithSuffix("app.open.push", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Both IDs must be present before they are passed to ConsentTracker under _mId and
                // _dId.
                if (messageId != null && deliverId != null) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("_mId", messageId);
                    data.put("_dId", deliverId);
                    ConsentTracker.track(data);

                }

                // Each click is counted as NOTIFICATION_CLICKED_ plus the key before routing; a
                // key with no case falls to default and does nothing more.
                if (messageKey != null && !messageKey.isEmpty()) {
                    // Clicks on all notifications
                    AnswerWrapper.CustomEvent("NOTIFICATION_CLICKED_" + messageKey);
                    switch (messageKey) {
                        // EMMS and PAST_DUE_ALERT both select the account and click the home tab
                        // immediately.
                        case "EMMS":
                        case "PAST_DUE_ALERT":
                            for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                                String accountNumber1 = AppWidePreferences.getUserType(this).equals("FPL") ?
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber() :
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();

                                if (accountNumber1.equals(accountNumber)) {
                                    setSelectedAccountNumber(accountNumber);
                                    selectAccount(i, accountResponse.getResponseLoginData().getAccountDetails());
                                    selectedAccountPosition = i;
                                    onClick(findViewById(R.id.homeTab));
                                }
                            }
                            break;

                        case "OUTAGE":
                            for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                                String accountNumber1 = AppWidePreferences.getUserType(this).equals("FPL") ?
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber() :
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();

                                if (accountNumber1.equals(accountNumber)) {
                                    final int index = i;
                                    // new Handler() binds to the calling thread's looper, the main
                                    // thread here, so the redirect runs 500 ms later, after the
                                    // current onCreate or onNewIntent call has finished; the loop
                                    // index is copied into a final local for the lambda.
                                    new Handler().postDelayed(() -> redirectToOutageAccount(accountNumber, index), 500L);
                                }
                            }
                            break;



                        case "CONTACT_UPDATE":
                            for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                                String accountNumber1 = AppWidePreferences.getUserType(this).equals("FPL") ?
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber() :
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();

                                if (accountNumber1.equals(accountNumber)) {
                                    final int index = i;
                                    new Handler().postDelayed(() -> redirectToContactUpdate(accountNumber, index), 500L);
                                }
                            }
                            break;

                        case "POL":
                            for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                                String accountNumber1 = AppWidePreferences.getUserType(this).equals("FPL") ?
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber() :
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();

                                if (accountNumber1.equals(accountNumber)) {
                                    final int index = i;
                                    new Handler().postDelayed(() -> redirectToPolAccount(accountNumber, index, messageKey), 500L);
                                }
                            }
                            break;

                        case "CURRENT_USAGE":
                            if(((AppUtil.isStormMode(getApplicationContext()) && !(AppWidePreferences.isFullLoginDone(this)))))
                            {
                                performFullLogin("DASHBOARD", true, accountNumber, messageKey);
                            }
                            for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                                String accountNumber1 = AppWidePreferences.getUserType(this).equals("FPL") ?
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber() :
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();

                                if (accountNumber1.equals(accountNumber)) {
                                    final int index = i;
                                    new Handler().postDelayed(() -> redirectToCurrentUsage(accountNumber, index), 500L);
                                }
                            }
                            break;
                        case "ENERGY_USAGE":
                            if(((AppUtil.isStormMode(getApplicationContext()) && !(AppWidePreferences.isFullLoginDone(this)))))
                            {
                                performFullLogin("DASHBOARD", true, accountNumber, messageKey);
                            }
                            for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                                String accountNumber1 = AppWidePreferences.getUserType(this).equals("FPL") ?
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber() :
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();

                                if (accountNumber1.equals(accountNumber)) {
                                    final int index = i;
                                    new Handler().postDelayed(() -> redirectToEnergyUsage(accountNumber, index), 500L);
                                }
                            }
                            break;

                        case "BILL_COMPARISON":
                            if((AppUtil.isStormMode(getApplicationContext()) && !(AppWidePreferences.isFullLoginDone(this))))
                            {
                                performFullLogin("DASHBOARD", true, accountNumber, messageKey);
                            }
                            for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                                String accountNumber1 = AppWidePreferences.getUserType(this).equals("FPL") ?
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber() :
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();

                                if (accountNumber1.equals(accountNumber)) {
                                    // The sub-tab is chosen now rather than in the delayed call
                                    // because redirectToBillComparison leaves usageTabPosition
                                    // alone; enrolled accounts get 0, others 3.
                                    if (accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getBbEnrollStatusIsEnrolled()) {
                                        usageTabPosition = 0;
                                    } else {
                                        usageTabPosition = 3;
                                    }
                                    final int index = i;
                                    new Handler().postDelayed(() -> redirectToBillComparison(accountNumber, index), 500L);
                                }
                            }
                            break;

                        case "VBILL":
                        case "FNOTICE":
                            for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                                String accountNumber1 = AppWidePreferences.getUserType(this).equals("FPL") ?
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber() :
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();

                                // VBILL and FNOTICE act without delay, with the same storm-mode
                                // split as POL and home highlighted afterwards.
                                if (accountNumber1.equals(accountNumber)) {
                                    setSelectedAccountNumber(accountNumber);
                                    selectAccount(i, accountResponse.getResponseLoginData().getAccountDetails());
                                    selectedAccountPosition = i;
                                    if ((AppUtil.isStormMode(getApplicationContext()) && !(AppWidePreferences.isFullLoginDone(this)))) {
                                        performFullLogin("BILLING", true, accountNumber, messageKey);
                                    } else {
                                        showBillDetails(accountNumber, messageKey);
                                   }
                                    highlightTab(R.id.homeTab);
                                }
                            }
                            break;



                        default:

                            break;
                    }
                }
            } catch (Exception e) {
                // An exception in any branch is logged and stops the loop; delayed redirects
                // already posted still run.
                AppLog.logVerboseWithTag(this.getClass().getName(), "redirectionForAllThePushMessages ", e.toString());
            }

        } else {
            ((FPLApplication) this.getApplicationContext()).alarmBroadCastCancelTimer();
            AppUtil.clearDataAndLogout(getApplicationContext());
        }
    }


    /**
     * Closes a payment wait after a successful login: dismisses the dialog, clears the three
     * handshake flags and the application's payment success flag so onResume will not act again,
     * then shows the account summary. The position comes from SELECTED_ACCOUNT_POSITION only when
     * the launching intent carries FROM_ACCOUNT_SELECT; otherwise the static value is kept.
     */
    private void resumeAfterPayment() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        billPaymentPending = false;
        loginFailurePending = false;
        paymentProgressShown = false;
        ((FPLApplication) getApplicationContext()).setPaymentSucess(false);

        if (getIntent().getBooleanExtra("FROM_ACCOUNT_SELECT", false)) {
            selectedAccountPosition = getIntent().getIntExtra("SELECTED_ACCOUNT_POSITION", 0);
        }

        showAccountSummary(selectedAccountPosition);
    }

    /**
     * Reacts to a background login refresh. On success it re-selects the current index in the
     * refreshed data's account list and, comparing the load type without case, reopens account
     * info for LOGINASYNCLOADPROFILE or the summary for LOGINASYNCLOADPEXT; any other or null type
     * only re-selects. On failure or null data the error screen opens only while the activity is
     * resumed.
     */
    private void handleAsyncLoginLoad(RefreshLoginData refreshLoginData, String loadType) {
        if (refreshLoginData != null && refreshLoginData.isSuccess()) {
            selectAccount(selectedAccountIndex, refreshLoginData.getResponseLoginData().getAccountDetails());
            if (loadType != null && loadType.equalsIgnoreCase("LOGINASYNCLOADPROFILE")) {
                showAccountInfo(true, false);
            } else if (loadType != null && loadType.equalsIgnoreCase("LOGINASYNCLOADPEXT")) {
                if (getIntent().getBooleanExtra("FROM_ACCOUNT_SELECT", false)) {
                    selectedAccountPosition = getIntent().getIntExtra("SELECTED_ACCOUNT_POSITION", 0);
                }
                showAccountSummary(selectedAccountPosition);

            }
        } else {
            if (isResumed) {
                startMaintainErrorAllErrors();
            }
        }
    }

    /**
     * Removes the notification posted under the fixed ID used here; a failure is sent to
     * ErrorReporter instead of being thrown.
     */
    private void cancelNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager)
                    this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(5);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Fills the five tab labels from AppUtil.getLabel with the home group, a per-tab key and the
     * tab's bundled string; it must run after setContentView, because findViewById finds no views
     * before the layout is set.
     */
    private void applyLocalizedLabels() {
        TextView text;
        text = findViewById(R.id.homeLabel);
        text.setText(AppUtil.getLabel(this, "home", "home",
                getResources().getString(R.string.home_home_tab)));
        text = findViewById(R.id.usageLabel);
        text.setText(AppUtil.getLabel(this, "home", "usage",
                getResources().getString(R.string.home_usage_tab)));

        text = findViewById(R.id.outagesLabel);
        text.setText(AppUtil.getLabel(this, "home", "outages",
                getResources().getString(R.string.home_outages_tab)));
        text = findViewById(R.id.accountLabel);
        text.setText(AppUtil.getLabel(this, "home", "account",
                getResources().getString(R.string.home_account_tab)));
        text = findViewById(R.id.menuLabel);
        text.setText(AppUtil.getLabel(this, "home", "menu",
                getResources().getString(R.string.home_menu_tab)));
    }

    /**
     * Gets the selected index.
     *
     * @param activity the activity
     * @return the selected index
     */
    static int getSelectedIndex(HomeActivity activity) {
        return activity.selectedAccountIndex;
    }

    /**
     * Gets the progress dialog.
     *
     * @param activity the activity
     * @return the progress dialog
     */
    static CustomProgressDialog getProgressDialog(HomeActivity activity) {
        return activity.progressDialog;
    }

    /**
     * These static accessors and setters let the inner receiver classes read and write the
     * activity's private state through an explicit instance.
     */
    static boolean isPaymentInProgress(HomeActivity activity) {
        return activity.paymentProgressShown;
    }

    static boolean isMenuTabSelected(HomeActivity activity) {
        return activity.menuTabSelected;
    }

    static RefreshLoginData getRefreshLoginData(HomeActivity activity) {
        return activity.refreshLoginData;
    }

    /**
     * Replaces any visible RATE_NOW dialog with a fresh one. The stored popup count becomes 15
     * after rate now or no thanks and 0 after remind me later; initAccountSelection shows the
     * dialog only when the count equals 4.
     */
    private void showRateNowDialog() {

        CustomDialogRateNow customDialogRateNow =
                (CustomDialogRateNow) getSupportFragmentManager().findFragmentByTag("RATE_NOW");
        if (customDialogRateNow != null && customDialogRateNow.isVisible()) {
            customDialogRateNow.dismissAllowingStateLoss();
        }
        customDialogRateNow = new CustomDialogRateNow();
        customDialogRateNow.setListeners(new CustomDialogRateNow.CustomDialogRateNowListener() {

            @Override
            public void onDialogRateNowClick(DialogFragment dialog) {
                AppWidePreferences.setRateNowPopupCount(HomeActivity.this, 15);
                dialog.dismissAllowingStateLoss();
                // Opens the store listing for this app's own package name with a plain ACTION_VIEW
                // intent.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" +
                        HomeActivity.this.getPackageName()));
                startActivity(i);

                AnswerWrapper.CustomEvent("RATE_NOW", "option", "rate-now");
            }

            @Override
            public void onDialogRemindMeLaterClick(DialogFragment dialog) {
                AppWidePreferences.setRateNowPopupCount(HomeActivity.this, 0);
                dialog.dismissAllowingStateLoss();
                AnswerWrapper.CustomEvent("RATE_NOW", "option", "remind-me-later");
            }

            @Override
            public void onDialogRemindNoThanks(DialogFragment dialog) {

                AppWidePreferences.setRateNowPopupCount(HomeActivity.this, 15);
                dialog.dismissAllowingStateLoss();
                AnswerWrapper.CustomEvent("RATE_NOW", "option", "no-thanks");

            }


        });
        // Added under the RATE_NOW tag so the next call can find and dismiss it.
        getSupportFragmentManager().beginTransaction().add(customDialogRateNow,
                "RATE_NOW").commit();
    }

    static ResponseLoginData getAccountResponse(HomeActivity activity) {
        return activity.accountResponse;
    }

    /**
     * Records a login failure for the payment handshake; the receiver or onResume later turns it
     * into handlePaymentFailure.
     */
    static void setLoginFailed(HomeActivity activity, boolean value) {
        activity.loginFailurePending = value;
    }

    /**
     * Sets billPaymentPending, the success side of the handshake that resumeAfterPayment and
     * handlePaymentFailure clear.
     */
    static void setLoginCompleted(HomeActivity activity, boolean value) {
        activity.billPaymentPending = value;
    }

    static void setLoginErrorCode(HomeActivity activity, int value) {
        activity.loginErrorCode = value;
    }

    static void setRefreshLoginData(HomeActivity activity, RefreshLoginData value) {
        activity.refreshLoginData = value;
    }

    static void setAccountResponse(HomeActivity activity, ResponseLoginData value) {
        activity.accountResponse = value;
    }

    static void showExitDialogFromBack(HomeActivity activity) {
        activity.showExitAppDialog();
    }

    /**
     * A failed login maps to handlePaymentFailure and a successful one, below, to
     * resumeAfterPayment.
     */
    static void handleLoginFailure(HomeActivity activity) {
        activity.handlePaymentFailure();
    }

    static void handleLoginSuccess(HomeActivity activity) {
        activity.resumeAfterPayment();
    }

    static void handleAsyncLoginResult(HomeActivity activity,
                                       RefreshLoginData refreshLoginData,
                                       String loadType) {
        activity.handleAsyncLoginLoad(refreshLoginData, loadType);
    }

    /**
     * Opens LoginException with TOTALACCOUNTS 2 without finishing this activity.
     */
    static void openLoginExceptionScreen(HomeActivity activity) {

        activity.startMaintainErrorAllErrors();
    }

    /**
     * Builds per-account state for the billing screen. alertFlags gets true for an account whose
     * alertmessage exists, has no alert and has an abp or schedPay entry; the application's
     * pay-enrolled map gets the account key mapped to its online-pay enrollment; each index's
     * dollar switch is set to true. For three accounts where only the second has an abp and no
     * alert, the flags are false, true, false.
     */
    private void loadAccountAlerts() {
        if (accountResponse != null && accountResponse.getResponseLoginData() != null) {
            try {
                int size = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size();
                alertFlags = new ArrayList<Boolean>();
                ((FPLApplication) this.getApplicationContext()).createPayEnrolledMap();
                for (int i = 0; i < size; i++) {
                    AccountDetails accountDetails = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i);
                    alertFlags.add(i,
                            ((accountDetails.getAlertmessage() != null) && (accountDetails.getAlertmessage().getAlert() == null) && ((accountDetails.getAlertmessage().getAbp() != null) || (accountDetails.getAlertmessage().getSchedPay() != null))));
                    if (this.getApplicationContext() != null && ((FPLApplication)this.getApplicationContext()).getPayEnrolledMap() != null) {
                        if (AppWidePreferences.getUserType(this).equals("FPL")) {
                            ((FPLApplication)this.getApplicationContext()).getPayEnrolledMap().put(accountDetails.getAccountNumber(), accountDetails.isPayonlineProgramenrolled());

                        } else {
                            ((FPLApplication) this.getApplicationContext()).getPayEnrolledMap().put(accountDetails.getContractAccountId(), accountDetails.isPayonlineProgramenrolled());

                        }
                    }
                    ((FPLApplication) this.getApplicationContext()).getDollarSwitchValues().put(i, true);
                }


            } catch (Exception e) {
                // A failure mid-loop leaves alertFlags and both maps filled only up to the failing
                // account.
                AppLog.logVerboseWithTag(this.getClass().getName(), "dueDateShow ", e.toString());

            }

        }
    }

    /**
     * Added with an empty tag, so nothing here looks it up again; its positive button logs out
     * through onDialogPositiveClick.
     */
    private void showExitAppDialog() {
        CustomDialogExitAppActivity exitApp = new CustomDialogExitAppActivity();
        getSupportFragmentManager().beginTransaction().add(
                exitApp, "").commit();
    }

    /**
     * Tab taps reach onClick only after this runs; onCreate calls it only on the valid-session
     * path, and performClick in clickContactTab depends on it.
     */
    void setTabListeners() {


        findViewById(R.id.homeTab).setOnClickListener(this);
        findViewById(R.id.usageTab).setOnClickListener(this);
        findViewById(R.id.outagesTab).setOnClickListener(this);
        findViewById(R.id.accountTab).setOnClickListener(this);
        findViewById(R.id.menuTab).setOnClickListener(this);
    }

    /**
     * Counterpart of resumeAfterPayment for a failed login: clears the same flags and then opens
     * the error screen, whatever loginErrorCode holds.
     */
    private void handlePaymentFailure() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        billPaymentPending = false;
        loginFailurePending = false;
        paymentProgressShown = false;
        ((FPLApplication) getApplicationContext()).setPaymentSucess(false);

        if (loginErrorCode == 500) {
            startMaintainErrorAllErrors();
        } else {
            startMaintainErrorAllErrors();
        }
    }

    /**
     * Non-storm start path: builds the alert state, takes the position from
     * SELECTED_ACCOUNT_POSITION, 0 when absent, and shows the summary. The rate-now dialog also
     * needs a launch with FROM_LOGIN, no alert or push extra and a stored count of exactly 4.
     */
    private void initAccountSelection() {
        if (accountResponse != null && accountResponse.getResponseLoginData() != null) {
                loadAccountAlerts();
            selectedAccountPosition = getIntent().getIntExtra("SELECTED_ACCOUNT_POSITION", 0);
            showAccountSummary(selectedAccountPosition);
            // The rate now dialog is not shown when logged in during event mode
            if (!AppUtil.isStormMode(getApplicationContext()) && !getIntent().hasExtra("ALERT_SCREEN") && !getIntent().hasExtra("PUSH_NOTIFICATION_SCREEN") && getIntent().getBooleanExtra("FROM_LOGIN", false) && (AppWidePreferences.getRateNowPopupCount(this) == 4)) {
                showRateNowDialog();
            }
        }
    }

    /**
     * Processes a full login result. The token is saved first; more than 5 accounts opens
     * LoginException with TOTALACCOUNTS 1, and zero accounts, or a positive total with an empty
     * list, opens it with 0, both finishing this activity. A total of 3 with an empty list gives
     * 0, while a null list falls through and is kept. Otherwise the response replaces
     * accountResponse and the screen is routed or redirected.
     */
    private void onLoginResponse(final CustomProgressDialog progressDialog, final boolean isRedirect, final String page1, final String accountNumber, final String messageKey, final ResponseLoginData response) {
        try {
            // When the activity is going away nothing is handled, but the full-login-called flag
            // at the end is still written.
            if (!isFinishing() && !isDestroyed()) {
                progressDialog.dismissAllowingStateLoss();
                AppWidePreferences.setFplToken(HomeActivity.this, response.getResponseLoginData().getFplToken());
                if (response.getResponseLoginData().getAccountTotal() > 5) {
                    Intent intent = new Intent(HomeActivity.this, LoginException.class);
                    intent.putExtra("TOTALACCOUNTS", 1);
                    startActivity(intent);
                    finish();
                    // This return and the one in the zero-accounts branch are the only paths that
                    // skip setFullLoginCalled below; exceptions are swallowed and still reach it.
                    return;
                } else if ((response.getResponseLoginData().getAccountTotal() == 0)
                        || (response.getResponseLoginData().getAccountTotal() > 0
                        && response.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList() != null
                        && response.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().isEmpty())) {
                    Intent intent = new Intent(HomeActivity.this, LoginException.class);
                    intent.putExtra("TOTALACCOUNTS", 0);
                    startActivity(intent);
                    finish();
                    return;
                } else {
                    accountResponse = response;
                    // GULF users store the first account's company code; in storm mode each
                    // account sends two events once per activity, one per account-code pair and
                    // one per code, with null or empty values sent as empty strings.
                    if (AppWidePreferences.getUserType(this).equalsIgnoreCase("GULF")) {
                        if (accountResponse != null && accountResponse.getResponseLoginData() != null
                                && accountResponse.getResponseLoginData().getAccountDetails() != null
                                && accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList() != null
                                && !accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().isEmpty()) {
                            AppWidePreferences.setCompanyCode(this, accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(0).getCompanyCode());
                            if (AppUtil.isStormMode(getApplicationContext())) {
                                if (!companyCodeReported) {
                                    for (AccountDetails accountDetail : accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList()) {
                                        String account = (accountDetail.getContractAccountId() == null || accountDetail.getContractAccountId().isEmpty()) ? "" : accountDetail.getContractAccountId();
                                        String companyCode = (accountDetail.getCompanyCode() == null || accountDetail.getCompanyCode().isEmpty()) ? "" : accountDetail.getCompanyCode();
                                        AnswerWrapper.CustomEvent(true, false, "COMPANYCODE_" + account + "_" + companyCode);
                                        AnswerWrapper.CustomEvent(false, true, "COMPANYCODE_" + companyCode);
                                    }
                                    companyCodeReported = true;
                                }
                            }
                        }
                    }
                    // A plain tab request routes by page name; a redirect opens the contact-update
                    // info screen for INFORMATION and bill details for every other page.
                    if (!isRedirect) {
                        routeToScreen(page1);
                    } else {
                        if ("INFORMATION".equalsIgnoreCase(page1)) {
                            showInformationScreen(true, true);
                            contactUpdateFlag = false;
                        } else
                            showBillDetails(accountNumber, messageKey);
                    }
                    AnswerWrapper.CustomEvent("FULL_LOGIN_SUCCESS");

                }
            }
        } catch (Exception ignore) {
        }
        AppWidePreferences.setFullLoginCalled(this, true);
    }

    /**
     * The delayed targets below are posted by redirectForPushMessages; each reads accountResponse
     * when it runs, so a response replaced in the meantime is the one it selects from.
     */
    private void redirectToOutageAccount(String accountNumber, int index) {
        setSelectedAccountNumber(accountNumber);
        selectedAccountPosition = index;
        selectAccount(index, accountResponse.getResponseLoginData().getAccountDetails());
        onClick(findViewById(R.id.outagesTab));
    }

    /**
     * Sets contactUpdateFlag before the click so the account tab opens the info screen in its
     * contact-update form.
     */
    private void redirectToContactUpdate(String accountNumber, int index) {
        contactUpdateFlag = true;
        setSelectedAccountNumber(accountNumber);
        selectedAccountPosition = index;
        selectAccount(index, accountResponse.getResponseLoginData().getAccountDetails());
        onClick(findViewById(R.id.accountTab));
    }

    /**
     * Same storm-mode split as the alert path: performFullLogin when storm mode is on and no full
     * login is done yet, bill details otherwise, with home highlighted.
     */
    private void redirectToPolAccount(String accountNumber, int index, String messageKey) {
        setSelectedAccountNumber(accountNumber);
        selectedAccountPosition = index;
        selectAccount(index, accountResponse.getResponseLoginData().getAccountDetails());

        if (AppUtil.isStormMode(getApplicationContext()) && !(AppWidePreferences.isFullLoginDone(this))) {
            performFullLogin("BILLING", true, accountNumber, messageKey);
        } else {
            showBillDetails(accountNumber, messageKey);
        }
        highlightTab(R.id.homeTab);
    }

    /**
     * Sub-tab 0 is set before the click because showHourlyUsage reads it.
     */
    private void redirectToCurrentUsage(String accountNumber, int index) {
        usageTabPosition = 0;
        setSelectedAccountNumber(accountNumber);
        selectedAccountPosition = index;
        selectAccount(index, accountResponse.getResponseLoginData().getAccountDetails());
        onClick(findViewById(R.id.usageTab));
    }

    /**
     * Sub-tab 2 is set before the click for the same reason.
     */
    private void redirectToEnergyUsage(String accountNumber, int index) {
        usageTabPosition = 2;
        setSelectedAccountNumber(accountNumber);
        selectedAccountPosition = index;
        selectAccount(index, accountResponse.getResponseLoginData().getAccountDetails());
        onClick(findViewById(R.id.usageTab));
    }

    /**
     * Leaves usageTabPosition as the caller set it before posting this call.
     */
    private void redirectToBillComparison(String accountNumber, int index) {

        setSelectedAccountNumber(accountNumber);
        selectedAccountPosition = index;
        selectAccount(index, accountResponse.getResponseLoginData().getAccountDetails());
        onClick(findViewById(R.id.usageTab));
    }

    /**
     * Replaces the container with BillingTabFragment for position i and highlights home; nothing
     * happens without a loaded response. The summary uses the position passed in, not
     * selectedAccountIndex.
     */
    void showAccountSummary(int i) {
        if (accountResponse != null && accountResponse.getResponseLoginData() != null) {
            BillingTabFragment fragment = BillingTabFragment.newInstance(accountResponse, i);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentContainer, fragment);
            transaction.commit();
            highlightTab(R.id.homeTab);
        }
    }

    /**
     * Opens BillingTabFragment in alert form for the given account and message key and sets the
     * application's isAlertReceived; callers highlight the tab themselves.
     */
    void showBillDetails(String accountNumber, String messageKey) {
        if (accountResponse != null && accountResponse.getResponseLoginData() != null) {
            BillingTabFragment fragment = BillingTabFragment.newAlertInstance(accountResponse, true, accountNumber, messageKey);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentContainer, fragment);
            transaction.commit();
            ((FPLApplication) getApplication()).isAlertReceived = true;
        }
    }

    /**
     * The message string doubles as the fragment tag.
     */
    private void showDialogFragmentDialog(CustomProgressDialog dialog, String s) {
        getSupportFragmentManager().beginTransaction().add(
                dialog, s).commit();
    }

    /**
     * Launches LoginException with TOTALACCOUNTS 2 and leaves this activity on the stack, unlike
     * the account-count cases in onLoginResponse, which finish.
     */
    private void startMaintainErrorAllErrors() {
        Intent intent = new Intent(HomeActivity.this, LoginException.class);
        intent.putExtra("TOTALACCOUNTS", 2);
        startActivity(intent);
    }

    /**
     * Home tab content. In storm mode the alert state is built on the first call only, since
     * initAccountSelection, which builds it otherwise, does not run on that path. The position is
     * re-read from the intent only for a push launch that also came from account select; the
     * summary then opens and the dollar view is marked selected.
     */
    private void showBillingScreen() {
        if (AppUtil.isStormMode(getApplicationContext()) && !billingLoaded) {
            billingLoaded = true;
            loadAccountAlerts();
        }
        if (getIntent().hasExtra("PUSH_NOTIFICATION_SCREEN")) {
            if(getIntent().getBooleanExtra("FROM_ACCOUNT_SELECT", false)) {
                selectedAccountPosition = getIntent().getIntExtra("SELECTED_ACCOUNT_POSITION", 0);
            }
        }
        showAccountSummary(selectedAccountPosition);
        setDollarSelected(true);
    }


    /**
     * Usage content; it only forwards to showHourlyUsage.
     */
    private void showDashboardScreen() {
        this.showHourlyUsage();
    }

    /**
     * Maps the page names used by performFullLogin to screens, ignoring case; any other name,
     * including an empty one, shows nothing new.
     */
    private void routeToScreen(String page) {
        if (page.equalsIgnoreCase("BILLING")) {
            showBillingScreen();
        } else if (page.equalsIgnoreCase("INFORMATION")) {
            showInformationScreen(false, false);
        } else if (page.equalsIgnoreCase("DASHBOARD")) {
            showDashboardScreen();
        } else if (page.equalsIgnoreCase("MENU")) {
            showMenuScreen();
        }
    }

    /**
     * b and b2 are passed unchanged to showAccountInfo.
     */
    private void showInformationScreen(boolean b, boolean b2) {
        showAccountInfo(b, b2);
        setDollarSelected(true);
    }

    private void showMenuScreen() {
        showSecondaryFragment();
        setDollarSelected(true);
    }

    /**
     * Shows DashBoardMenuFragment for the selected account with the stored alert count. If building it
     * throws, for example on an index past the end, the old fragment stays and reloadAccountInfo
     * stays set.
     */
    private void showSecondaryFragment() {
        if (accountResponse != null && accountResponse.getResponseLoginData() != null) {
            try {
                // The menu fragment also receives the stored alert count along with the selected
                // account and the reload flag.
                DashBoardMenuFragment fragment = DashBoardMenuFragment.newInstance(accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(selectedAccountIndex), accountResponse, selectedAccountIndex, reloadAccountInfo, AppWidePreferences.getAlertCount(getApplicationContext()));
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentContainer, fragment);
                transaction.commit();
                reloadAccountInfo = false;
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Account tab content: BillingInfoFragment for selectedAccountIndex with reloadAccountInfo and
     * the two passed flags. reloadAccountInfo is cleared only after a successful commit, and any
     * exception keeps the current fragment.
     */
    void showAccountInfo(boolean b, boolean b2) {
        if (accountResponse != null && accountResponse.getResponseLoginData() != null) {
            try {
                BillingInfoFragment fragment = BillingInfoFragment.newInstance(accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(selectedAccountIndex),
                        accountResponse, selectedAccountIndex, reloadAccountInfo, b, b2);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentContainer, fragment);
                transaction.commit();
                reloadAccountInfo = false;
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Stores a returned InformationProfile on the selected account when one is given, then
     * rebuilds the info fragment with reload off and the flag pair true, false. It commits with
     * commitAllowingStateLoss, which does not throw when the activity state is already saved.
     */
    private void showProfileInformation(InformationProfile response) {
        if (accountResponse != null && accountResponse.getResponseLoginData() != null
                && accountResponse.getResponseLoginData().getAccountDetails() != null
                && accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList() != null) {
            if (response != null) {
                accountResponse.getResponseLoginData().getAccountDetails()
                        .getAccountDetailsArrayList().get(selectedAccountIndex).setInformationProfile(response);
            }
            BillingInfoFragment fragment = BillingInfoFragment
                    .newInstance(accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(selectedAccountIndex), accountResponse,
                            selectedAccountIndex, false, true, false);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentContainer, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Outages content: ReportOutageFragment for the selected account, built with the same guard
     * and swallowed exceptions as the other screens.
     */
    void showPaymentFragment() {
        if (accountResponse != null && accountResponse.getResponseLoginData() != null) {
            try {
                ReportOutageFragment fragment = ReportOutageFragment.newInstance(accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(selectedAccountIndex), accountResponse, selectedAccountIndex);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentContainer, fragment);
                transaction.commit();
            } catch (Exception ignore) {
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 2 and 4 pass results to whichever fragment fills the container, code 2
        // only with result 21; code 51 with result 1000 marks account info for reload and re-opens
        // the account tab through its click handler.
        if (requestCode == 2) {

            if (resultCode == 21) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 4) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            fragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 51) {
            if(resultCode==1000) {
                reloadAccountInfo = true;
                findViewById(R.id.accountTab).performClick();
            }
        }
    }

    /**
     * performClick reaches onClick only if setTabListeners has already run.
     */
    public void clickContactTab() {
        findViewById(R.id.accountTab).performClick();
    }

    /**
     * Resets all five icons and labels to their default look, then marks the tab with the given
     * ID: selected icon, selected background, selected label color, the other four backgrounds
     * cleared. An unknown ID leaves every tab in its default look but touches neither backgrounds
     * nor menuTabSelected. A missing view throws; it is printed and the tabs stay half-updated.
     */
    public void highlightTab(int tabId) {

        try {
            ImageView homeIcon = (ImageView) findViewById(R.id.homeIcon);
            homeIcon.setImageResource(R.drawable.home_icon_default);

            ImageView usageIcon = (ImageView) findViewById(R.id.usageIcon);
            usageIcon.setImageResource(R.drawable.usage_icon_default);

            ImageView outagesIcon = (ImageView) findViewById(R.id.outagesIcon);
            outagesIcon.setImageResource(R.drawable.outages_icon_default);

            ImageView accountIcon = (ImageView) findViewById(R.id.accountIcon);
            accountIcon.setImageResource(R.drawable.account_icon_default);

            ImageView menuIcon = (ImageView) findViewById(R.id.menuIcon);
            menuIcon.setImageResource(R.drawable.menu_icon_default);

            TextView homeLabel = (TextView) findViewById(R.id.homeLabel);
            homeLabel.setTextColor(ContextCompat.getColor(this, R.color.default_tab_text_color));

            TextView usageLabel = (TextView) findViewById(R.id.usageLabel);
            usageLabel.setTextColor(ContextCompat.getColor(this, R.color.default_tab_text_color));

            TextView outagesLabel = (TextView) findViewById(R.id.outagesLabel);
            outagesLabel.setTextColor(ContextCompat.getColor(this, R.color.default_tab_text_color));

            TextView accountLabel = (TextView) findViewById(R.id.accountLabel);
            accountLabel.setTextColor(ContextCompat.getColor(this, R.color.default_tab_text_color));

            TextView menuLabel = (TextView) findViewById(R.id.menuLabel);
            menuLabel.setTextColor(ContextCompat.getColor(this, R.color.default_tab_text_color));

            if (tabId == R.id.homeTab) {
                homeIcon.setImageResource(R.drawable.home_icon_selected);
                findViewById(R.id.usageTab).setBackgroundResource(0);
                findViewById(R.id.outagesTab).setBackgroundResource(0);
                findViewById(R.id.accountTab).setBackgroundResource(0);
                findViewById(R.id.menuTab).setBackgroundResource(0);
                findViewById(R.id.homeTab).setBackgroundResource(R.drawable.tab_selected_background);
                homeLabel.setTextColor(ContextCompat.getColor(this, R.color.selected_tab_text_color));
                menuTabSelected = false;
            } else if (tabId == R.id.usageTab) {
                usageIcon.setImageResource(R.drawable.usage_icon_selected);
                findViewById(R.id.homeTab).setBackgroundResource(0);
                findViewById(R.id.outagesTab).setBackgroundResource(0);
                findViewById(R.id.accountTab).setBackgroundResource(0);
                findViewById(R.id.menuTab).setBackgroundResource(0);
                findViewById(R.id.usageTab).setBackgroundResource(R.drawable.tab_selected_background);
                usageLabel.setTextColor(ContextCompat.getColor(this, R.color.selected_tab_text_color));
                menuTabSelected = false;
            } else if (tabId == R.id.outagesTab) {
                outagesIcon.setImageResource(R.drawable.outages_icon_selected);
                findViewById(R.id.homeTab).setBackgroundResource(0);
                findViewById(R.id.usageTab).setBackgroundResource(0);
                findViewById(R.id.accountTab).setBackgroundResource(0);
                findViewById(R.id.menuTab).setBackgroundResource(0);
                findViewById(R.id.outagesTab).setBackgroundResource(R.drawable.tab_selected_background);
                outagesLabel.setTextColor(ContextCompat.getColor(this, R.color.selected_tab_text_color));
                menuTabSelected = false;
            } else if (tabId == R.id.accountTab) {
                accountIcon.setImageResource(R.drawable.account_icon_selected);
                findViewById(R.id.homeTab).setBackgroundResource(0);
                findViewById(R.id.usageTab).setBackgroundResource(0);
                findViewById(R.id.outagesTab).setBackgroundResource(0);
                findViewById(R.id.menuTab).setBackgroundResource(0);
                findViewById(R.id.accountTab).setBackgroundResource(R.drawable.tab_selected_background);
                accountLabel.setTextColor(ContextCompat.getColor(this, R.color.selected_tab_text_color));
                menuTabSelected = false;
            } else if (tabId == R.id.menuTab) {

                // The menu icon carries the alert badge when the stored alert count is above 0 and
                // storm mode is off.
                if (AppWidePreferences.getAlertCount(getApplicationContext())>0 && !AppUtil.isStormMode(getApplicationContext())) {
                    menuIcon.setImageResource(R.drawable.menu_alert_icon_selected);
                } else {
                    menuIcon.setImageResource(R.drawable.menu_icon_selected);
                }
                findViewById(R.id.homeTab).setBackgroundResource(0);
                findViewById(R.id.usageTab).setBackgroundResource(0);
                findViewById(R.id.outagesTab).setBackgroundResource(0);
                findViewById(R.id.accountTab).setBackgroundResource(0);
                findViewById(R.id.menuTab).setBackgroundResource(R.drawable.tab_selected_background);
                menuLabel.setTextColor(ContextCompat.getColor(this, R.color.selected_tab_text_color));
                menuTabSelected = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the account key at selectedIndex, account number for FPL users and contract account ID
     * otherwise, and only then stores the index. An out-of-range index or null list is caught: the
     * index keeps its old value while selectedAccountNumber becomes empty. Index 3 of a
     * three-account list leaves selectedAccountIndex unchanged and the number empty.
     */
    public void selectAccount(int selectedIndex, AccountDetails accounts) {
        String accountNumber = "";
       try {
                accountNumber = AppWidePreferences.getUserType(this).equals("FPL") ? accounts.getAccountDetailsArrayList().get(selectedIndex).getAccountNumber() :
                        accounts.getAccountDetailsArrayList().get(selectedIndex).getContractAccountId();
                this.selectedAccountIndex = selectedIndex;
            } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.selectedAccountNumber = accountNumber;
    }

    public void setSelectedAccountNumber(String accountNumber) {
        selectedAccountNumber = accountNumber;
    }

    public void setDollarSelected(boolean dollarSelected) {
        this.dollarSelected = dollarSelected;
    }

    /**
     * A null argument is ignored so the current response stays in place.
     */
    public void updateAccountResponse(ResponseLoginData data) {
        if (data != null) {
            accountResponse = data;
        }
    }

    /**
     * Instantiates a new home activity.
     */
    public HomeActivity() {
    }

    /**
     * Is dollar selected.
     *
     * @return true, if is dollar selected
     */
    public boolean isDollarSelected() {
        return dollarSelected;
    }

    /**
     * Highlights first, then loads the tab's content. Home, usage and menu require a full login in
     * storm mode until one is done, so they start performFullLogin with BILLING, DASHBOARD or MENU
     * and let onLoginResponse route; the outages tab never starts one.
     */
    @Override
    public void onClick(View view) {
        highlightTab(view.getId());
        if (view.getId() == R.id.homeTab) {
            if (AppUtil.isStormMode(getApplicationContext())&& !(AppWidePreferences.isFullLoginDone(this))) {
                performFullLogin("BILLING", false,"","");
            } else {
               showBillingScreen();
            }

        } else if (view.getId() == R.id.usageTab) {

            if (AppUtil.isStormMode(getApplicationContext()) && !(AppWidePreferences.isFullLoginDone(this))) {
                performFullLogin("DASHBOARD", false, "", "");
            } else {
                showHourlyUsage();
            }
        } else if (view.getId() == R.id.outagesTab) {
            showBillingTab();
        } else if (view.getId() == R.id.accountTab) {
            // The account tab also does a full login when the application asks for refreshed info
            // data, clearing that request right after the call; contactUpdateFlag becomes
            // isRedirect, so a pending contact update lands on the info screen in its
            // contact-update form.
            if ((AppUtil.isStormMode(getApplicationContext()) && !(AppWidePreferences.isFullLoginDone(this))) || (((FPLApplication) this.getApplicationContext()).isRefreshDataForInfo())) {
                        performFullLogin("INFORMATION", contactUpdateFlag, "", "");
                ((FPLApplication) this.getApplicationContext()).setRefreshDataForInfo(false);
            } else {
                // Without a login, a pending contact update opens the info screen with both flags
                // true and is then cleared.
                if (contactUpdateFlag) {
                    showInformationScreen(true, true);
                    contactUpdateFlag = false;
                } else
                    showInformationScreen(false, false);
            }

        } else if (view.getId() == R.id.menuTab) {
            if (AppUtil.isStormMode(getApplicationContext()) && !(AppWidePreferences.isFullLoginDone(this))) {
                performFullLogin("MENU", false, "", "");
            } else {

                showMenuScreen();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lays out the tabs, clears notification state and starts the alert service, then sets up
        // the session from ACCOUNT_DETAILS_LIST. With a loaded, unexpired response it picks the
        // first screen, wires the tabs, handles a push launch and listens for connectivity;
        // otherwise it logs out.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        applyLocalizedLabels();
        try {
            // Clears the posted notification, the launcher badge and the stored badge count before
            // anything else.
            cancelNotification();
            //When App Opens Remove Notification Badge Count
            ShortcutBadger.applyCount(getApplicationContext(),0);
            AppWidePreferences.setBadgeCount(getApplicationContext(),0);

            Bundle extras = getIntent().getExtras();
            loginReceiver = new HomeActivity.LoginResultReceiver();
            notificationReceiver = new HomeActivity.NotificationResultReceiver();
            // The notification receiver is registered before NotificationListService is started,
            // so the service's result broadcast finds a listener.
            IntentFilter filter = new IntentFilter("com.ixsanor.fpl.services.NotificationListService");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, filter);
            // The alert list loads in the background; its result arrives at notificationReceiver.
            startService(new Intent(this, NotificationListService.class));

            // Budget enrollment emails arrive on LB_COMMON_BROAD and update the selected account's
            // profile.
            budgetEmailReceiver = new HomeActivity.BudgetEmailReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(budgetEmailReceiver, new IntentFilter("LB_COMMON_BROAD"));
            if (extras != null) {
                accountResponse = extras.getParcelable("ACCOUNT_DETAILS_LIST");

                // A region switch records the current time as last usage, checks the push popup
                // and dismisses any progress dialog before the session checks.
                if (getIntent().hasExtra("REGION_SWITCH")) {
                    AppWidePreferences.setLastUsageTime(HomeActivity.this, System.currentTimeMillis());
                    checkPushPopup();
                    dismissProgressDialog();
                }

                if (accountResponse != null && accountResponse.getResponseLoginData() != null && !(AppUtil.isCacheExpired(this.getApplicationContext()))) {
                    // POST_NOTIFICATIONS exists from API 33, hence SDK_INT above 32; the
                    // permission is requested only when no rationale is due and the user opted
                    // into push for their user type.
                    if (Build.VERSION.SDK_INT > 32 &&
                            !shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS) &&
                            ((AppWidePreferences.getUserType(this.getApplicationContext()).equals("FPL") && AutoEnrollStore.isFplPushOptedIn(this.getApplicationContext(), AESHelper.getUserID(this))) ||
                                    (AppWidePreferences.getUserType(this.getApplicationContext()).equals("GULF") && AutoEnrollStore.isGulfPushOptedIn(this.getApplicationContext(), AESHelper.getUserID(this))))) {
                        getNotificationPermission();
                    }

                    // The enrolled flag for the current user ID is set the first time it is found
                    // false, for FPL or GULF users only.
                    if (!AutoEnrollStore.isFplEnrolled(HomeActivity.this, AESHelper.getUserID(this)) && AppWidePreferences.getUserType(this).equals("FPL")) {
                        AutoEnrollStore.setFplEnrolled(HomeActivity.this, true, AESHelper.getUserID(this));
                    } else if (!AutoEnrollStore.isGulfEnrolled(HomeActivity.this, AESHelper.getUserID(this)) && AppWidePreferences.getUserType(this).equals("GULF")) {
                        AutoEnrollStore.setGulfEnrolled(HomeActivity.this, true, AESHelper.getUserID(this));
                    }

                    if (!AppWidePreferences.getAdobeFirstTime(this) && AppWidePreferences.getUserType(this).equals("FPL")) {
                        AppWidePreferences.setFplPromptStateSaved(this, true);
                    } else if (!AppWidePreferences.getNwAdobeFirstTime(this) && AppWidePreferences.getUserType(this).equals("GULF")) {

                        AppWidePreferences.setGulfPromptStateSaved(this, true);
                    }

                    // An account number passed when the default account is absent preselects that
                    // account; an empty value is ignored.
                    String accountNumber = extras.getString("ACCOUNT_SELECT_IF_DEFAULT_ACCOUNT_NOT_PRESENT", "");
                    if (accountNumber != null && !accountNumber.equalsIgnoreCase("")) {
                        setSelectedAccountNumber(accountNumber);
                    }

                    // In storm mode, unless coming from account select, a region switch goes
                    // through EventModeHome and waits for its result, while other launches open
                    // the outages content at position 0; outside storm mode the normal account
                    // selection runs.
                    if ((AppUtil.isStormMode(getApplicationContext())) && (!getIntent().getBooleanExtra("FROM_ACCOUNT_SELECT", false))) {
                        if (getIntent().hasExtra("REGION_SWITCH")) {
                            Intent data = new Intent(this, EventModeHome.class);
                            data.putExtra("REDIRECT_TO_EVENT_HOME", true);
                            data.putExtra("REGION_SWITCH", true);
                            activityResultLauncher.launch(data);
                        } else {

                            showBillingTab();
                            selectedAccountPosition = 0;
                        }
                    } else {
                        initAccountSelection();
                    }

                    setTabListeners();
                    // Push launches are redirected only after the tabs are wired and the first
                    // screen is chosen, so the redirect replaces that screen.
                    if (getIntent().hasExtra("PUSH_NOTIFICATION_SCREEN")) {

                        redirectForPushMessages(extras);
                    }

                    // Registered with the platform rather than LocalBroadcastManager, so onDestroy
                    // removes it with unregisterReceiver; a failure here is only printed.
                    IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                    try {
                        registerReceiver(connectivityReceiver, connectivityFilter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Saves the user type from the response, then stores the fixed version value
                    // under the FPL key or the other user type's key.
                    AppUtil.saveUserTypeAfterLogin(accountResponse, this, AppWidePreferences.getUserType(this));
                    if (AppWidePreferences.getUserType(this).equals("FPL")) {
                        AppWidePreferences.setLastLoggedInVersion(this, 61);
                    } else {
                        AppWidePreferences.setNwLastLoggedInVersion(this, 61);

                    }
                } else {

                    ((FPLApplication) this.getApplicationContext()).alarmBroadCastCancelTimer();
                    // Missing response or expired cache: timers are cancelled, data is cleared
                    // with logout, and the return skips adding the back-press callback.
                    AppUtil.clearDataAndLogout(getApplicationContext());
                    return;
                }
            } else {
                ((FPLApplication) this.getApplicationContext()).alarmBroadCastCancelTimer();
                AppUtil.clearDataAndLogout(getApplicationContext());
                return;
            }
        } catch (Exception e) {
            ((FPLApplication) this.getApplicationContext()).alarmBroadCastCancelTimer();
            // Any exception during setup also ends the session, but without a return, so the
            // back-press callback below is still added.
            AppUtil.clearDataAndLogout(getApplicationContext());
        }

        // Back presses show the exit dialog instead of closing the activity.
        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showExitDialogFromBack(HomeActivity.this);
            }
        };
        getOnBackPressedDispatcher().addCallback(HomeActivity.this, backPressedCallback);

    }

    @Override
    protected void onDestroy() {
        // Unregisters all four receivers; an exception from any of them is printed and
        // super.onDestroy still runs.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
            unregisterReceiver(connectivityReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(budgetEmailReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // The positive exit choice logs out, clears caches and finishes the activity.
        AppUtil.logoutAndClearCaches(getApplicationContext());
        finish();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Dispatches on the first matching extra from a screen that returned here, then separately
        // handles an alert or push redirect. getIntent() in these branches still returns the
        // launching intent, since setIntent is not called, so FROM_ACCOUNT_SELECT is read from
        // that intent.
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null && intent.hasExtra("OUTAGESUBMITDONE")) {
            showPaymentFragment();
        } else if (extras != null && intent.hasExtra("PROFILECONFIRMATIONPHONE")) {
            showProfileInformation(intent.getParcelableExtra("PROFILECONFIRMATIONPHONE"));
        } else if (extras != null && (intent.hasExtra("PROFILECONFIRMATIONEMAIL") || intent.hasExtra("PEXTCONFIRMATIONREFRESH"))) {

            // The application flag asks for a progress dialog during a profile refresh; the flag
            // is cleared and the dialog is later dismissed by the LOGINASYNCLOADRESPONSE handler.
            // A refresh already known to have failed opens the error screen.
            if (((FPLApplication) this.getApplicationContext()).isServiceProgressBarShow()) {
                ((FPLApplication) this.getApplicationContext()).setServiceProgressBarShow(false);
                progressDialog = new CustomProgressDialog();
                progressDialog.setCancelable(false);
                getSupportFragmentManager().beginTransaction().add(progressDialog, "ProgressDialog").commit();
            }
            if (refreshLoginData != null && !refreshLoginData.isSuccess()) {
                startMaintainErrorAllErrors();
            }
        } else if (extras != null && intent.hasExtra("PROFILECONFIRMATIONUSERID")) {
            // A returned response replaces the stored one; either way the current index is
            // re-selected and the summary shown, and the password branch below does the same.
            if (intent.getParcelableExtra("PROFILECONFIRMATIONUSERID") != null) {
                accountResponse = intent.getParcelableExtra("PROFILECONFIRMATIONUSERID");
            }
            int index = selectedAccountIndex;
            selectAccount(index, Objects.requireNonNull(accountResponse).getResponseLoginData().getAccountDetails());

            if (getIntent().getBooleanExtra("FROM_ACCOUNT_SELECT", false)) {
                selectedAccountPosition = getIntent().getIntExtra("SELECTED_ACCOUNT_POSITION", 0);
            }

            showAccountSummary(selectedAccountPosition);
        } else if (extras != null && intent.hasExtra("PROFILECONFIRMATIONPASSWORD")) {
            if (intent.getParcelableExtra("PROFILECONFIRMATIONPASSWORD") != null) {
                accountResponse = intent.getParcelableExtra("PROFILECONFIRMATIONPASSWORD");
            }
            int index = selectedAccountIndex;
            selectAccount(index, Objects.requireNonNull(accountResponse).getResponseLoginData().getAccountDetails());
            if (getIntent().getBooleanExtra("FROM_ACCOUNT_SELECT", false)) {
                selectedAccountPosition = getIntent().getIntExtra("SELECTED_ACCOUNT_POSITION", 0);
            }

            showAccountSummary(selectedAccountPosition);
        } else if (extras != null && intent.hasExtra("PROFILEEXCEPTION")) {
            // Profile errors reopen account info with the flag pair true, false.
            showAccountInfo(true, false);
        } else if (extras != null && intent.hasExtra("SETTINGSEXCEPTION")) {
            selectAccount(selectedAccountIndex, accountResponse.getResponseLoginData().getAccountDetails());
            if (getIntent().getBooleanExtra("FROM_ACCOUNT_SELECT", false)) {
                selectedAccountPosition = getIntent().getIntExtra("SELECTED_ACCOUNT_POSITION", 0);
            }
            showAccountSummary(selectedAccountPosition);
        } else if (extras != null && intent.hasExtra("PROFILE_EDIT_MAILING_ADDRESS")) {
            selectAccount(selectedAccountIndex, accountResponse.getResponseLoginData().getAccountDetails());
            showProfileInformation(intent.getParcelableExtra("PROFILE_EDIT_MAILING_ADDRESS"));
        } else if (extras != null && intent.hasExtra("PROFILE_EDIT_LICODE")) {
            // The PROFILEINFO string, or an empty string when it is absent, becomes the selected
            // account's LitCode before account info reopens.
            String infoProfile = intent.getStringExtra("PROFILEINFO");
            infoProfile = infoProfile != null ? infoProfile : "";
            accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(selectedAccountIndex).setLitCode(infoProfile);
            showAccountInfo(true, false);
        } else if (extras != null && intent.hasExtra("LOAD_ACCOUNT_SUMMARY_SCRREN")) {
            highlightTab(R.id.homeTab);
            showBillingScreen();
        } else if (extras != null && intent.hasExtra("REFRESH_SUMMARY_SCREEN_BILL_TAB")) {
            // Forces a full login that routes to billing and clears the application's info refresh
            // request.
            performFullLogin("BILLING", false, "", "");
            ((FPLApplication) this.getApplicationContext()).setRefreshDataForInfo(false);
        }
        // Runs after the chain above, so one intent can both refresh a screen and redirect;
        // ALERT_SCREEN takes precedence over PUSH_NOTIFICATION_SCREEN.
        if (extras != null) {
            if (intent.hasExtra("ALERT_SCREEN")) {
                redirectForAlertMessages(extras);
            } else if (intent.hasExtra("PUSH_NOTIFICATION_SCREEN")) {
                redirectForPushMessages(extras);
            }


        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps handleAsyncLoginLoad from opening the error screen while paused.
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Alarm timers are reset when the cache has expired and the application was not restarted.
        if(AppUtil.isCacheExpired(this.getApplicationContext()) && !((FPLApplication)this.getApplicationContext()).isAppRestarted())
        {
            AppUtil.resetAlarmTimers(this.getApplicationContext());
        }
        isResumed = true;
        // When the application reports a payment success, a login result already received decides
        // at once; with none yet, a non-cancelable progress dialog waits and paymentProgressShown
        // lets LoginResultReceiver finish the flow when the broadcast arrives. Each branch clears
        // the success flag first.
        if (((FPLApplication) this.getApplicationContext()).isPaymentSucess()) {

            if (billPaymentPending) {
                ((FPLApplication) this.getApplicationContext()).setPaymentSucess(false);
                resumeAfterPayment();
            } else if (loginFailurePending) {
                ((FPLApplication) this.getApplicationContext()).setPaymentSucess(false);
                handlePaymentFailure();
            } else {
                ((FPLApplication) this.getApplicationContext()).setPaymentSucess(false);
                paymentProgressShown = true;
                progressDialog = new CustomProgressDialog();
                progressDialog.setCancelable(false);
                getSupportFragmentManager().beginTransaction().add(progressDialog, "ProgressDialog").commit();
            }
        } else {
            paymentProgressShown = false;
            // Registered on each resume without a payment success; only onDestroy unregisters it.
            IntentFilter loginFilter = new IntentFilter("com.ixsanor.fpl.services.LoginService");
            loginFilter.addCategory(Intent.CATEGORY_DEFAULT);
            LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, loginFilter);
        }
        SessionHelper.getSession(this);

    }

    /**
     * Show hourly usage.
     */
    public void showHourlyUsage() {
        // Builds UsageFragment for the selected account with the pending sub-tab, then resets the
        // sub-tab to 0. If building throws, the sub-tab is kept for the next attempt and the
        // current fragment stays.
        if (accountResponse != null && accountResponse.getResponseLoginData() != null) {
            try {
                ((FPLApplication) this.getApplicationContext()).setHourlyUsageStormEffected(false);
                UsageFragment fragment = UsageFragment.newInstance(accountResponse.getResponseLoginData()
                                .getAccountDetails().getAccountDetailsArrayList().get(selectedAccountIndex),
                        accountResponse, selectedAccountIndex, usageTabPosition);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentContainer, fragment);
                transaction.commit();
                usageTabPosition = 0;
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Marks the outages tab selected by hand and shows ReportOutageFragment through
     * showPaymentFragment. Unlike highlightTab it resets only the other tabs' backgrounds, not
     * their icons, labels or menuTabSelected.
     */
    private void showBillingTab() {
        ImageView outagesIcon = (ImageView) findViewById(R.id.outagesIcon);
        outagesIcon.setImageResource(R.drawable.outages_icon_selected);
        findViewById(R.id.homeTab).setBackgroundResource(0);
        findViewById(R.id.usageTab).setBackgroundResource(0);
        findViewById(R.id.accountTab).setBackgroundResource(0);
        findViewById(R.id.menuTab).setBackgroundResource(0);
        findViewById(R.id.outagesTab).setBackgroundResource(R.drawable.tab_selected_background);
        TextView outagesLabel = (TextView) findViewById(R.id.outagesLabel);
        outagesLabel.setTextColor(ContextCompat.getColor(this, R.color.selected_tab_text_color));
        showPaymentFragment();
        setDollarSelected(true);
    }

    /**
     * Receives LoginService results over LocalBroadcastManager and feeds the payment handshake.
     */
    public class LoginResultReceiver extends BroadcastReceiver {

        /* (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                String result = null;
                if (bundle != null) {
                    result = bundle.getString("LOGIN_INTENT_SERVICE_RESULT");
                    // A bundle without LOGIN_INTENT_SERVICE_RESULT yields null here, and the
                    // exception is caught and logged. SUCCESS stores the new response and marks
                    // the success; FAILURE stores the error code. Either acts immediately only if
                    // onResume has already shown the payment progress dialog.
                    if (result.equals("SUCCESS")) {
                        accountResponse = bundle.getParcelable("ACCOUNT_DETAILS_LIST");
                        setLoginCompleted(HomeActivity.this, true);
                        if (isPaymentInProgress(HomeActivity.this)) {
                            handleLoginSuccess(HomeActivity.this);
                        }
                    } else if (result.equals("FAILURE")) {
                        setLoginFailed(HomeActivity.this, true);
                        setLoginErrorCode(HomeActivity.this, bundle.getInt("LOGIN_INTENT_SERVICE_ERROR"));
                        if (isPaymentInProgress(HomeActivity.this)) {
                            handleLoginFailure(HomeActivity.this);
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.logVerboseWithTag(this.getClass().getName(), "LoginBroadcastReceiver ", e.toString());
            }
        }
    }

    public class BudgetEmailReceiver extends BroadcastReceiver {

        public BudgetEmailReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // The email is written into the selected account's InformationProfile in place; a
                // missing profile or account throws and is printed.
                String budgetEnrollEmail = intent.getStringExtra("BUDGET_ENROLL_EMAIL");
                InformationProfile infoProfile = accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(getSelectedIndex(HomeActivity.this)).getInformationProfile();
                infoProfile.setEmailAddress(budgetEnrollEmail);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The Class NotificationResultReceiver.
     */
    public class NotificationResultReceiver extends BroadcastReceiver {

        /*
         * (non-Javadoc)
         *
         * @see
         * android.content.BroadcastReceiver#onReceive(android.content.Context,
         * android.content.Intent)
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Handles NotificationListService broadcasts: the alert list result, foreground pushes
            // and background login refresh results; any exception is logged.
            try {
                Bundle bundle = intent.getExtras();
                String result;
                if (bundle != null) {
                    result = bundle.getString("NOTIFICATION_INTENT_SERVICE_RESULT");
                    Objects.requireNonNull(result);
                    // A list result badges the menu icon when the application has its response and
                    // unread alerts outside storm mode, using the selected variant if the menu tab
                    // is highlighted.
                    if (result.equals("SUCCESS")) {
                        if (((FPLApplication) getApplication()).isNotificationResponseReceived) {
                            if (((FPLApplication) getApplication()).alertUnreadCount > 0 && !AppUtil.isStormMode(getApplicationContext())) {
                                ImageView menuIcon = (ImageView) findViewById(R.id.menuIcon);
                                if (isMenuTabSelected(HomeActivity.this)) {
                                    menuIcon.setImageResource(R.drawable.menu_alert_icon_selected);
                                } else {
                                    menuIcon.setImageResource(R.drawable.menu_alert_icon);
                                }
                            }
                        }
                    } else if (result.equals("FAILURE")) {
                        bundle.getInt("NOTIFICATION_INTENT_SERVICE_ERROR");
                    } else {
                        // This block will handle foreground push notification:
                        // increments the notification count and adds the new notification
                        if (result.equals("PUSH_NOTIFICATION_FORE_GROUND_SUCCESS")) {
                            String messageKey = bundle.getString("MESSAGE_KEY");
                            String accountNumber = bundle.getString("ACCOUNT_DETAILS_NUMBER");
                            String pushMessage = bundle.getString("PUSH_MESSAGE");
                            for (int i = 0; i < accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                                String accountNumber1 = AppWidePreferences.getUserType(HomeActivity.this).equals("FPL") ?
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber() :
                                        accountResponse.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId();

                                if (accountNumber1.equals(accountNumber)) {
                                    // A foreground push for a known account stores one more than
                                    // the in-memory unread count when that is above 0, else one
                                    // more than the stored count; unread 3 stores 4, unread 0 with
                                    // stored 2 stores 3.
                                    if (((FPLApplication) getApplication()).alertUnreadCount > 0) {
                                        int alertCount = ((FPLApplication) getApplication()).alertUnreadCount + 1;
                                        AppWidePreferences.setAlertCountForeground(getApplicationContext(), alertCount);
                                    } else {
                                        int alertCount = AppWidePreferences.getAlertCount(getApplicationContext()) + 1;
                                        AppWidePreferences.setAlertCountForeground(getApplicationContext(), alertCount);

                                    }
                                    ImageView menuIcon = findViewById(R.id.menuIcon);
                                    if (!AppUtil.isStormMode(getApplicationContext())) {
                                        if (isMenuTabSelected(HomeActivity.this)) {
                                            menuIcon.setImageResource(R.drawable.menu_alert_icon_selected);
                                        } else {
                                            menuIcon.setImageResource(R.drawable.menu_alert_icon);
                                        }
                                    }
                                    // Builds the list entry from the push's account, key and
                                    // message and inserts it at index 0, ahead of existing
                                    // entries.
                                    ResponseNotificationData.NotificationsList notificationsList = new ResponseNotificationData.NotificationsList();
                                    notificationsList.setAccountNumber(accountNumber);
                                    notificationsList.setMessageKey(messageKey);
                                    notificationsList.setMessage(pushMessage);
                                    ((FPLApplication) getApplication()).notificationsListArrayList.add(0, notificationsList);

                                }
                            }

                        } else if (result.equals("LOGINASYNCLOADRESPONSE")) {
                            // A fresh RefreshLoginData is created each time, and error code -1
                            // means success. Its response field gets the response current before
                            // this broadcast; only on success is accountResponse then replaced
                            // with the new one.
                            ResponseLoginData response = bundle.getParcelable("ACCOUNT_DETAILS_LIST");
                            int errorCode = bundle.getInt("LOGINASYNCLOADERROR_CODE");
                            setRefreshLoginData(HomeActivity.this, new RefreshLoginData());
                            if (errorCode == -1) {
                                getRefreshLoginData(HomeActivity.this).setSuccess(true);
                                getRefreshLoginData(HomeActivity.this).setErrorCode(errorCode);
                                getRefreshLoginData(HomeActivity.this).setResponseLoginData(getAccountResponse(HomeActivity.this));
                                setAccountResponse(HomeActivity.this, response);
                            } else {
                                getRefreshLoginData(HomeActivity.this).setSuccess(false);
                                getRefreshLoginData(HomeActivity.this).setErrorCode(errorCode);
                                getRefreshLoginData(HomeActivity.this).setResponseLoginData(getAccountResponse(HomeActivity.this));
                            }
                            String type = bundle.getString("LOGINASYNCLOADTYPE");
                            // After handling, the progress dialog opened by onNewIntent or
                            // onResume, if any, is dismissed.
                            handleAsyncLoginResult(HomeActivity.this, getRefreshLoginData(HomeActivity.this), type);
                            if (getProgressDialog(HomeActivity.this) != null) {
                                getProgressDialog(HomeActivity.this).dismissAllowingStateLoss();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.logVerboseWithTag(this.getClass().getName(), "NotificationListBroadcastReceiver ", e.toString());
            }

        }
    }
}
