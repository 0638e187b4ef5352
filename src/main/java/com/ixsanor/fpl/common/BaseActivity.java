/*
 * Shared base for the app's screens: on each resume it registers itself with the application as
 * the current screen, and it offers helpers the screens call directly. It keeps two pieces of
 * per-screen state, the progress dialog and the offline banner, each null when nothing is shown,
 * so show and remove calls can be repeated without stacking copies. Push offers and region
 * switches write their choices to AppWidePreferences and AutoEnrollStore, keyed by region, which
 * is "FPL" or, for any other user type, the Gulf branch.
 */
package com.ixsanor.fpl.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.ixsanor.fpl.R;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.customviews.CustomSwitchRegionDialogFragment;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.uimodule.loginfingerprint.AESHelper;
import com.ixsanor.fpl.uimodule.loginfingerprint.LoginActivity;
import com.ixsanor.fpl.uimodule.loginfingerprint.LoginUtil;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AutoEnrollStore;

import push.PushNotificationHelper;
import push.PushOfferDialog;

/**
 * Base of the app's screens: records the screen on top for the application, and holds the
 * progress dialog, toolbar, keyboard, network banner, error popups, push offer and region switch
 * that the screens share.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Request code of the notification permission; the screens test it through
     * shouldShowRequestPermissionRationale.
     */
    private static final int NOTIFICATION_PERMISSION_CODE = 112;

    /**
     * The progress dialog shown by showProgressDialog, null while none is shown.
     */
    private CustomProgressDialog progressDialog;

    /**
     * The offline banner added by createNetworkAlertBanner, null while none is shown.
     */
    private TextView networkBanner;

    @Override
    protected void onResume() {
        // Registers after super.onResume, so the application's current screen is the one that just
        // came to the front. The application context must be an FPLApplication or the cast throws.
        super.onResume();
        ((FPLApplication) getApplicationContext()).setCurrentActivity(this);
    }

    public void showProgressDialog() {
        // Dropping any earlier dialog first keeps at most one tracked, so a second call replaces
        // rather than stacks.
        dismissProgressDialog();
        progressDialog = new CustomProgressDialog();
        progressDialog.setCancelable(false);
        // The dialog is only committed while the screen is alive, since adding a fragment to a
        // finishing or destroyed screen would fail. commitNow adds it before this method returns,
        // and allowing state loss avoids an exception after onSaveInstanceState.
        if (!isFinishing() && !isDestroyed()) {
            getSupportFragmentManager().beginTransaction().add(progressDialog, "progress").commitNowAllowingStateLoss();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismissCustomProgressDialog(this);
            // Clearing the field makes a repeat dismiss a no-op.
            progressDialog = null;
        }
    }

    /**
     * Sets the toolbar title and shows the left ("BACK"/"CANCEL") and right ("DONE"/"EDIT")
     * buttons of the screen's layout.
     */
    public void setToolBar(String title, String leftMode, String rightMode) {
        TextView titleText = findViewById(R.id.toolbarTitle);
        if (titleText != null) {
            titleText.setText(title);
        }
        // Buttons are only ever made visible here, so a null or unknown mode, or a layout without
        // the view, leaves them as they were.
        if ("BACK".equals(leftMode)) {
            showView(R.id.toolbarBack);
        } else if ("CANCEL".equals(leftMode)) {
            showView(R.id.toolbarCancel);
        }
        if ("DONE".equals(rightMode)) {
            showView(R.id.toolbarDone);
        } else if ("EDIT".equals(rightMode)) {
            showView(R.id.toolbarEdit);
        }
    }

    private void showView(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public int convertDpToPx(Context context, int dp) {
        // Truncates toward zero: 5 dp at density 1.5 gives 7.5, returned as 7.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (activity.getCurrentFocus() != null && inputManager != null) {
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * A tap on the given view hides the keyboard.
     */
    public void setupUI(View view) {
        // Sets the view's click listener, replacing any it had.
        view.setOnClickListener(v -> hideKeyboard(BaseActivity.this));
    }

    public boolean isOnline(Context context) {
        return AppUtil.isNetworkAvailable(context);
    }

    /**
     * Shows the offline banner at the top of the screen.
     */
    public void createNetworkAlertBanner() {
        // Returns early while a banner is attached, so repeated offline checks add it only once.
        if (networkBanner != null) {
            return;
        }
        networkBanner = new TextView(this);
        networkBanner.setGravity(Gravity.CENTER);
        // Text comes from AppUtil.getMobileText for this key, with the bundled no-network string
        // as its fallback.
        networkBanner.setText(AppUtil.getMobileText(this, "Login_error_noNetworkError_updated", getString(R.string.otherErrorMsg_noNetwork)));
        ((ViewGroup) findViewById(android.R.id.content)).addView(networkBanner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void removeBanner() {
        if (networkBanner != null) {
            ((ViewGroup) networkBanner.getParent()).removeView(networkBanner);
            // Clearing the field lets createNetworkAlertBanner add a fresh banner next time.
            networkBanner = null;
        }
    }

    public void errorNetworkPopup(Activity activity) {
        new ServiceErrorListener(activity) {
        }.showNetworkErrorDialog();
    }

    public void errorTimeOutPopUp(Activity activity) {
        new ServiceErrorListener(activity) {
        }.showTimeoutDialog();
    }

    public void getNotificationPermission() {
        // The answer comes back to this screen's onRequestPermissionsResult with code 112.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, NOTIFICATION_PERMISSION_CODE);
    }

    /**
     * Offers push messages once per region, for a region reached without the login screen's
     * offer (a region switch).
     */
    public void checkAndShowPushPopup(Activity activity) {
        boolean isFpl = AppWidePreferences.getUserType(activity).equals("FPL");
        // There is one flag per region: once it is set, the offer is not shown again for that
        // region. Nothing is shown on a finishing or destroyed screen.
        if ((isFpl ? AppWidePreferences.isFplPushOfferShown(activity) : AppWidePreferences.isGulfPushOfferShown(activity))
                || isFinishing() || isDestroyed()) {
            return;
        }
        // The flag is written before the dialog appears, so closing it without choosing still
        // counts as shown.
        if (isFpl) {
            AppWidePreferences.setFplPushOfferShown(activity, true);
        } else {
            AppWidePreferences.setGulfPushOfferShown(activity, true);
        }
        Context context = activity.getApplicationContext();
        // The user id is read once here, so both answers are stored for the user who was signed in
        // when the offer opened.
        String user = AESHelper.getUserID(activity);
        PushOfferDialog pushOfferDialog = new PushOfferDialog();
        pushOfferDialog.setListener(new PushOfferDialog.OfferListener() {
            @Override
            public void onDialogNegativeClick(DialogFragment dialog) {
                if (isFpl) {
                    AutoEnrollStore.setFplPushOptIn(context, false, user);
                } else {
                    AutoEnrollStore.setGulfPushOptIn(context, false, user);
                }
            }

            @Override
            public void onDialogPositiveClick(DialogFragment dialog) {
                if (isFpl) {
                    AutoEnrollStore.setFplPushOptIn(context, true, user);
                } else {
                    AutoEnrollStore.setGulfPushOptIn(context, true, user);
                }
                // Registration runs only after opt-in, and its outcome, success or not, is stored
                // separately from the opt-in choice.
                PushNotificationHelper.registerPush(context, isSuccess -> {
                    if (isFpl) {
                        AutoEnrollStore.setFplPushRegistered(context, isSuccess, user);
                    } else {
                        AutoEnrollStore.setGulfPushRegistered(context, isSuccess, user);
                    }
                });
            }
        });
        pushOfferDialog.setTitle(AppUtil.getLabel(this, "home", "push_banner_tittle", getString(R.string.push_offer_banner_title)));
        pushOfferDialog.setSubtitle(AppUtil.getLabel(this, "home", "push_banner_sub_tittle", getString(R.string.push_offer_banner_subtitle)));
        pushOfferDialog.setTextbody(isFpl ? AppUtil.getMobileText(this, "Existing_dual_splash_message_fpl_Android", getString(R.string.regular_enroll_fpl_dual))
                : AppUtil.getMobileText(this, "Existing_dual_splash_message_nw_Android", getString(R.string.regular_enroll_nw_dual)));
        // commitAllowingStateLoss lets the offer be added even after the screen's state has been
        // saved.
        getSupportFragmentManager().beginTransaction().add(pushOfferDialog, "adobe").commitAllowingStateLoss();
    }

    /**
     * Offers the other region; on OK the user type becomes that region and the login screen opens
     * for it.
     */
    public void showTerritorySelectionDialog(Activity activity) {
        CustomSwitchRegionDialogFragment dialog = new CustomSwitchRegionDialogFragment(AppWidePreferences.getUserType(activity).equals("FPL"));
        dialog.setUseCustomListener(true);
        dialog.setCustomDialogFragmentListener((fragment, region) -> {
            fragment.dismissAllowingStateLoss();
            // Runs before setUserType, so it sees the user type of the region being left.
            LoginUtil.clearSessionDataForRegion(activity);
            AppWidePreferences.setUserType(activity, region);
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("REGION_SWITCH", true);
            // NEW_TASK with CLEAR_TASK drops every screen of the old region, leaving the login
            // screen as the task's only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        });
        dialog.show(getSupportFragmentManager(), "switch_region");
    }
}
