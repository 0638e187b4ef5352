/*
 * Shows a full-screen alert overlay with a pager of messages, then routes the user on to
 * LoginActivity or HomeActivity. onCreate picks the ServiceUrls override from the user type and
 * decides from the launch extras whether the overlay is visible. readIntentExtras may forward
 * straight to login, and setupAlertPager fills the pager; onNewIntent repeats the visibility check
 * and the pager setup for a new intent. Both buttons share one branch: if the intent carries
 * REDIRECT_TO_EVENT_HOME true and AppUtil.isStormMode holds, the activity finishes, returns a
 * result or opens HomeActivity; otherwise it opens LoginActivity.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint.eventmode;

import app.res.AnimResources;
import app.res.LayoutIds;
import app.res.ResourceIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.viewpager.widget.ViewPager;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.CirclePageIndicator;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.network.responsepojos.LoginWarning;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.uimodule.loginfingerprint.LoginActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.ArrayList;
import java.util.Objects;

import push.fragments.MessagePagerAdapter;
import push.fragments.PushMessage;

public class EventModeHome extends BaseActivity implements View.OnClickListener {

    ViewPager viewPager = null;
    /**
     * Defaults to true and is changed only by an OFFLINELAUNCH extra; the close and go-to-login
     * paths forward it to LoginActivity.
     */
    boolean offlineLaunch = true;
    /**
     * Stays null unless the intent carries WARNINGLOGINDATA; it is passed on unchanged to
     * LoginActivity.
     */
    LoginWarning loginWarning = null;
    CustomProgressDialog progressDialog = null;
    View alertView;
    private boolean logoutActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FPLApplication) getApplicationContext()).setAppRestarted(false);
        setContentView(LayoutIds.layout_event_mode);
        // Only the exact user type "FPL" selects the FPL override, and every other value selects
        // GULF. overrideUrl is a static field, so the choice applies process-wide and not just to
        // this screen.
        if (AppWidePreferences.getUserType(this).equals("FPL")) {
            ServiceUrls.overrideUrl = "FPL";
        } else {
            ServiceUrls.overrideUrl = "GULF";
        }
        alertView = findViewById(ResourceIds.layout_alert_pager);
        // The touch listener returns true for every event, and the empty click listener makes the
        // overlay clickable. Together they keep taps from reaching the views underneath.
        alertView.setOnTouchListener((v, event) -> consumeTouch(v, event));
        alertView.setOnClickListener(v -> {
        });
        // The overlay shows only on a plain launch, when the intent is null or has none of the
        // three extras. For example, an intent with only LOGOUTACTIVITY hides it.
        if (getIntent() == null || (!getIntent().hasExtra("WIREDOWNLOGINBACK") && !getIntent().hasExtra("WIREDOWNNAVIGATION") && !getIntent().hasExtra("LOGOUTACTIVITY"))) {
            alertView.setVisibility(View.VISIBLE);
            AnalyticsTracker.trackEventOnce("Global Alert View", null);
        } else {
            alertView.setVisibility(View.GONE);
        }
        // Must run before the pager setup only for field values. When it forwards to login,
        // finish() does not return early, so onCreate still builds the pager and wires the
        // buttons.
        readIntentExtras();
        viewPager = findViewById(ResourceIds.vpAlert);
        setupAlertPager(viewPager, getIntent());
        findViewById(ResourceIds.img_close).setOnClickListener(this);
        findViewById(ResourceIds.bt_gotologin).setOnClickListener(this);
        AnalyticsTracker.trackEventOnce("Event Mode Home", null);
        // Back only finishes this screen and starts no other activity, unlike the two buttons.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    // Swallows every touch so it does not reach the views beneath the alert overlay.
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    public void readIntentExtras() {
        if ((getIntent() != null) && getIntent().hasExtra("OFFLINELAUNCH")) {
            // The true default applies only when the extra exists but cannot be read as a boolean.
            offlineLaunch = getIntent().getBooleanExtra("OFFLINELAUNCH", true);
        }
        if ((getIntent() != null) && getIntent().hasExtra("WARNINGLOGINDATA")) {
            Bundle data = getIntent().getExtras();
            if (data != null) {
                loginWarning = data.getParcelable("WARNINGLOGINDATA");
            }
        }
        // The warning is read before this check, so navigateToLogin can forward it.
        if ((getIntent() != null) && getIntent().hasExtra("LOGOUTACTIVITY")) {
            logoutActivity = getIntent().getBooleanExtra("LOGOUTACTIVITY", false);
            if (logoutActivity) {
                navigateToLogin(loginWarning);
            }
        }

    }

    /**
     * Both branches start LoginActivity with the same extras, and OFFLINELAUNCH is forced to false
     * whatever the field holds. In storm mode it also adds FINISH_ACTIVITY and then starts a fresh
     * EventModeHome on top with REDIRECT_TO_EVENT_HOME and FINISH_ACTIVITY true. Closing that new
     * instance hits the FINISH_ACTIVITY case in onClick, finishes, and reveals the login screen
     * below.
     */
    private void navigateToLogin(LoginWarning loginWarning) {
        if (!AppUtil.isStormMode(getApplicationContext())) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("LOGIN_BANNER_TARGET_CALLED", getIntent().getBooleanExtra("LOGIN_BANNER_TARGET_CALLED", false));
            intent.putExtra("WARNINGLOGINDATA", loginWarning);
            intent.putExtra("OFFLINELAUNCH", false);
            intent.putExtra("LOGOUTACTIVITY", logoutActivity);
            intent.putExtra("REGION_SWITCH", getIntent().getBooleanExtra("REGION_SWITCH", false));
            intent.putExtra("LOGGED_OUT_USER", getIntent().getStringExtra("LOGGED_OUT_USER"));
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("LOGIN_BANNER_TARGET_CALLED", getIntent().getBooleanExtra("LOGIN_BANNER_TARGET_CALLED", false));
            intent.putExtra("WARNINGLOGINDATA", loginWarning);
            intent.putExtra("OFFLINELAUNCH", false);
            intent.putExtra("LOGOUTACTIVITY", logoutActivity);
            intent.putExtra("FINISH_ACTIVITY", true);
            intent.putExtra("REGION_SWITCH", getIntent().getBooleanExtra("REGION_SWITCH", false));
            intent.putExtra("LOGGED_OUT_USER", getIntent().getStringExtra("LOGGED_OUT_USER"));
            startActivity(intent);
            Intent intent8 = new Intent(this, EventModeHome.class);
            intent8.putExtra("REDIRECT_TO_EVENT_HOME", true);
            intent8.putExtra("FINISH_ACTIVITY", true);
            startActivity(intent8);
            // Applies the slide animations to the move to the stacked EventModeHome.
            overridePendingTransition(AnimResources.transition_slide_up, AnimResources.transition_slide_down);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.img_close) {
            // Both conditions must hold: the extra must be true, and storm mode must be on at
            // click time. If storm mode has ended, the click falls through to the login path.
            if (getIntent().hasExtra("REDIRECT_TO_EVENT_HOME") && getIntent().getBooleanExtra("REDIRECT_TO_EVENT_HOME", false)
                    && AppUtil.isStormMode(getApplicationContext())) {
                // Set by navigateToLogin's storm branch, so this instance only needs to finish.
                if (getIntent().hasExtra("FINISH_ACTIVITY") && getIntent().getBooleanExtra("FINISH_ACTIVITY", false)) {
                    finish();
                } else if (getIntent().hasExtra("REGION_SWITCH")) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    // Any other redirect opens HomeActivity. ACCOUNT_DETAILS_LIST may be absent,
                    // in which case a null response is forwarded.
                    Bundle data = getIntent().getExtras();
                    ResponseLoginData response = null;
                    if (data != null) {
                        response = data.getParcelable("ACCOUNT_DETAILS_LIST");
                    }
                    // The usage time and disconnect timer are refreshed before HomeActivity
                    // starts.
                    AppWidePreferences.setLastUsageTime(this, System.currentTimeMillis());
                    ((FPLApplication) getApplication()).resetDisconnectTimer();
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.putExtra("ACCOUNT_DETAILS_LIST", response);
                    startActivity(intent);
                    finish();
                }
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                // NO_HISTORY keeps LoginActivity off the back stack once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("OFFLINELAUNCH", offlineLaunch);
                intent.putExtra("LAUNCHACTIVITY", true);
                intent.putExtra("LOGIN_BANNER_TARGET_CALLED", getIntent().getBooleanExtra("LOGIN_BANNER_TARGET_CALLED", false));
                intent.putExtra("WARNINGLOGINDATA", loginWarning);
                intent.putExtra("WIREDOWNLOGINTYPEOUTAGE", false);
                startActivity(intent);
                trackGoToLogin();
                finish();
            }
            // Runs after every close branch, including the redirect cases that never log
            // go-to-login.
            AnswerWrapper.CustomEvent("EVENT_MODE_GALERT_CLOSE_BTN ");
            AnalyticsTracker.trackSingleParam("app.alertclose", "app.alertclose.name", "Global Alert View", false);
        } else if (v.getId() == ResourceIds.bt_gotologin) {
            // Repeats the close-button routing exactly. The only difference is logging: this
            // button sends no close events, and trackGoToLogin runs only on the login path.
            if (getIntent().hasExtra("REDIRECT_TO_EVENT_HOME") && getIntent().getBooleanExtra("REDIRECT_TO_EVENT_HOME", false)
                    && AppUtil.isStormMode(getApplicationContext())) {
                if (getIntent().hasExtra("FINISH_ACTIVITY") && getIntent().getBooleanExtra("FINISH_ACTIVITY", false)) {
                    finish();
                } else if (getIntent().hasExtra("REGION_SWITCH")) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    Bundle data = getIntent().getExtras();
                    ResponseLoginData response = null;
                    if (data != null) {
                        response = data.getParcelable("ACCOUNT_DETAILS_LIST");
                    }
                    AppWidePreferences.setLastUsageTime(this, System.currentTimeMillis());
                    ((FPLApplication) getApplication()).resetDisconnectTimer();
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.putExtra("ACCOUNT_DETAILS_LIST", response);
                    startActivity(intent);
                    finish();
                }
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("OFFLINELAUNCH", offlineLaunch);
                intent.putExtra("LAUNCHACTIVITY", true);
                intent.putExtra("LOGIN_BANNER_TARGET_CALLED", getIntent().getBooleanExtra("LOGIN_BANNER_TARGET_CALLED", false));
                intent.putExtra("WARNINGLOGINDATA", loginWarning);
                intent.putExtra("WIREDOWNLOGINTYPEOUTAGE", false);
                startActivity(intent);
                finish();
                trackGoToLogin();
            }
        }
    }

    /**
     * Analytics failures are caught and printed, so they cannot interrupt the navigation that has
     * already started.
     */
    private void trackGoToLogin() {
        try {
            AnswerWrapper.CustomEvent("EVENT_MODE_GO_TO_LOGIN_BTN");
            AnalyticsTracker.trackSingleParam("app.eventmode", "app.eventmode.type", "Go to Login", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, LOGOUTACTIVITY is ignored here. setIntent is not called, so onClick and
        // the extras read earlier still come from the intent that created the activity.
        if (intent != null && (intent.hasExtra("WIREDOWNLOGINBACK") || intent.hasExtra("WIREDOWNNAVIGATION"))) {
            alertView.setVisibility(View.GONE);
        } else {
            alertView.setVisibility(View.VISIBLE);
        }
        setupAlertPager(viewPager, intent);
    }

    /**
     * A storm message is taken only when PUSH_NOTIFICATION_SCREEN, PUSH_MESSAGE and a MESSAGE_KEY
     * of "STORM" (any case) are all present. It becomes the first page, and an alert page with
     * empty text is always added last. With a storm message there are 2 pages, so the indicator is
     * visible and shows page 0; without one there is 1 page and the indicator is hidden. Any
     * exception is printed and stops the rest of the setup.
     */
    private void setupAlertPager(ViewPager pager, Intent intent) {
        try {
            String stormMessage = "";
            if (intent.hasExtra("PUSH_NOTIFICATION_SCREEN") && intent.hasExtra("PUSH_MESSAGE")) {
                if (intent.getExtras() != null && intent.hasExtra("MESSAGE_KEY") &&
                        Objects.requireNonNull(intent.getStringExtra("MESSAGE_KEY")).equalsIgnoreCase("STORM")) {
                    stormMessage = intent.getExtras().getString("PUSH_MESSAGE");
                }
            }
            ArrayList<PushMessage> pushMessages = new ArrayList<>();
            // The null check covers a missing PUSH_MESSAGE string in the extras.
            if (stormMessage != null && !stormMessage.equalsIgnoreCase("")) {
                PushMessage pushMessage = new PushMessage();
                pushMessage.setMessage(stormMessage);
                pushMessage.setType("PUSH_MSG_ID");
                pushMessages.add(pushMessage);
            }
            PushMessage pushMessage2 = new PushMessage();
            pushMessage2.setMessage("");
            pushMessage2.setType("ALERT_MSG_ID");
            pushMessages.add(pushMessage2);
            MessagePagerAdapter messagePagerAdapter = new MessagePagerAdapter(getSupportFragmentManager(), pushMessages);
            pager.setAdapter(messagePagerAdapter);
            CirclePageIndicator indicator = (CirclePageIndicator) findViewById(ResourceIds.view_pager_indicator);
            indicator.setViewPager(pager);

            if (pushMessages.size() > 1) {
                indicator.setVisibility(View.VISIBLE);
                pager.setCurrentItem(0);
                AnswerWrapper.CustomEvent("EVENT_MODE_GALERT_PUSH_NOTIFICATION");
                AnalyticsTracker.trackSingleParam("app.notifications", "app.notification.type", "Storm", false);
            } else {
                indicator.setVisibility(View.INVISIBLE);
                AnswerWrapper.CustomEvent("EVENT_MODE_GLOBAL_ALERT_VIEW");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the application's applicationExist flag is cleared.
        super.onDestroy();
        ((FPLApplication) getApplicationContext()).applicationExist = false;
    }

}
