/*
 * Runs the safety check shown before the report map. Continue decrypts two key strings from
 * resources and passes them through proceedToMap. When county level is off the map opens at once.
 * When it is on, county data is first downloaded if BradeNorUtils says an update is needed, then
 * county geometry is loaded, each step behind a non-cancelable progress dialog, and the map opens
 * last. The static safetyCheckActive is set on create, cleared by skip and read in onResume. Back
 * presses are swallowed.
 */
package com.ixsanor.fpl.uimodule.outages.bradenor.activity;

import app.mapdata.CountyGeometryLoader;
import app.mapdata.BradeNorUtils;

import app.res.R;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.utilities.AesDecryptor;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.CountyDownloader;
import com.ixsanor.fpl.utilities.ErrorReporter;

import bradenor.BradeNorTicketStatusManager;

public class BradeNorSafetyCheck extends BaseActivity implements View.OnClickListener {
    private boolean outageCheckStatus = false;
    /**
     * Static, so it is shared by every instance: onCreate sets it, onSkipClicked clears it, and
     * onResume hides the cancelled layout while it is false.
     */
    public static boolean safetyCheckActive = false;

    /**
     * Shows a non-cancelable dialog tagged "keys", then loads county geometry; the loader's
     * callback dismisses that dialog and opens the map.
     */
    private void loadKeys(final String key1, final String key2) {
        final CustomProgressDialog downloadDialog = new CustomProgressDialog();
        downloadDialog.setCancelable(false);
        this.getSupportFragmentManager().beginTransaction().add(downloadDialog, "keys").commitAllowingStateLoss();

        CountyGeometryLoader loader = new CountyGeometryLoader(this, new CountyGeometryLoader.LoadCallback() {
            @Override
            public void onLoaded(boolean success) {
                BradeNorSafetyCheck.this.onKeysLoaded(downloadDialog, key1, key2, success);
            }
        });

        loader.loadCounties();
    }

    /**
     * When the extra is true, AppWidePreferences also records the user-id login type.
     */
    private void readCheckStatusExtra() {
        if (this.getIntent().hasExtra("OUTAGE_CHECKSTATUS_BRADENOR")) {
            this.outageCheckStatus = this.getIntent().getBooleanExtra("OUTAGE_CHECKSTATUS_BRADENOR", false);

            if (this.outageCheckStatus) {
                AppWidePreferences.setLoginTypeUserId(getApplicationContext(), true);
            }
        }
    }
    private void onKeysLoaded(final CustomProgressDialog downloadDialog, String key1, String key2, boolean res) {
        downloadDialog.dismissAllowingStateLoss();
        this.openMap(key1, key2);
    }

    /**
     * Runs after the county download completes. It dismisses the download dialog before loadKeys
     * shows its own, so only one "keys" dialog is up at a time.
     */
    private void onCountyKeysLoaded(final CustomProgressDialog downloadDialog, String key1, String key2, String data) {
        downloadDialog.dismissAllowingStateLoss();
        this.loadKeys(key1, key2);
    }

    /**
     * SHOWREPORTANOTHER is false, so back on the reports screen just finishes and returns here.
     */
    private void onReportsClicked(View view) {
        Intent reports = new Intent(BradeNorSafetyCheck.this, BradeNorReports.class);
        reports.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", this.outageCheckStatus);
        reports.putExtra("WIREDOWNNAVIGATION", true);
        reports.putExtra("SHOWREPORTANOTHER", false);
        this.startActivity(reports);
    }

    private void onSkipClicked(View view) {
        this.findViewById(R.id.wire_down_cancelled_layout).setVisibility(View.GONE);
        safetyCheckActive = false;
    }

    /**
     * Decrypts the two string resources with AesDecryptor and passes the results on. Exceptions
     * from here are caught in onClick.
     */
    private void requestMapKeys() {
        String scale1 = AesDecryptor.decrypt(FPLApplication.getAppContext().getResources().getString(R.string.bradenor_gcp_keys_data), "rTfCcHz0bY8bCfTdgwDsZeCzGlTv3gk1xYbziYttLRw=\n");
        String scale2 = AesDecryptor.decrypt(FPLApplication.getAppContext().getResources().getString(R.string.bradenor_gcp_search_key_data), "I0MyY/ym5CoyD45I51fSQaaRx4jDscMGfpNB0RXBK40=\n");
        this.proceedToMap(scale1, scale2);
    }

    /**
     * When the ticket-status feature is off, records an analytics event carrying the banner text;
     * any exception is printed rather than thrown.
     */
    private void showTicketStatusBanner() {
        try {
            if (!BradeNorTicketStatusManager.isFeatureEnabled(this)) {
                String bannerMessage = AppUtil.getPrefTextGulf(this, "wiredownticketstatus_bannermessage", this.getResources().getString(R.string.wiredowntickstatusNotAvailable));
                AnswerWrapper.CustomEvent("TICKET_STATUS_BANNER", "BannerMsg", bannerMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void proceedToMap(final String bradeNor_key, final String admin_key) {
        // Without county-level data the map opens straight away; otherwise county data is
        // downloaded first only when an update is needed.
        if (!((FPLApplication) getApplicationContext()).isBradenor_enable_county_level()) {
            this.openMap(bradeNor_key, admin_key);
        } else {
            try {
                if (BradeNorUtils.isKmlUpdateNeeded(this)) {
                    final CustomProgressDialog downloadDialog = new CustomProgressDialog();
                    downloadDialog.setCancelable(false);
                    this.getSupportFragmentManager().beginTransaction().add(downloadDialog, "keys").commitAllowingStateLoss();
                    com.ixsanor.fpl.utilities.CountyDownloader.DownloadCallback callback = new CountyDownloader.DownloadCallback() {
                        @Override
                        public void onComplete(String data) {
                            BradeNorSafetyCheck.this.onCountyKeysLoaded(downloadDialog, bradeNor_key, admin_key, data);
                        }
                    };

                    CountyDownloader downloader = new CountyDownloader(this, callback);
                    downloader.downloadCounties();
                } else {
                    this.loadKeys(bradeNor_key, admin_key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels the notification with id 5; a missing manager is skipped and exceptions go to
     * ErrorReporter.
     */
    private void cancelNotification() {
        try {
            NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(5);
            }
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
    }

    private void setupListeners() {
        this.findViewById(R.id.continue_btn).setOnClickListener(this);
        this.findViewById(R.id.cancel_btn).setOnClickListener(this);
        this.findViewById(R.id.wire_down_myreports).setOnClickListener(view -> onReportsClicked(view));
        this.findViewById(R.id.wire_down_skip).setOnClickListener(view -> onSkipClicked(view));

        // BradeNorUtils.setWarningText fills this screen's warning text.
        BradeNorUtils.setWarningText(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before the layout is inflated so that onResume, which follows onCreate, sees the
        // check as active.
        safetyCheckActive = true;
        this.setContentView(R.layout.safety_check_layout);
        this.readCheckStatusExtra();
        this.cancelNotification();
        this.setupListeners();
        com.ixsanor.fpl.utilities.AnalyticsTracker.trackEventOnce("Bradenor Safety Check View", null);

        ((TextView) findViewById(R.id.wire_down_safety_check_hdr_id)).setText(AppUtil.getPrefTextGulf(this, "bradenor_safetycheck_headermsg", this.getResources().getString(R.string.bradenor_safety_default_hdr_message)));

        // The callback is enabled and does nothing, so the system back gesture cannot leave this
        // screen.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back navigation is disabled on this screen.
            }
        });
    }

    private void openMap(String bradeNor_key, String admin_key) {
        // Disabling continue stops a second map launch while this one starts; onResume enables it
        // again.
        this.findViewById(R.id.continue_btn).setEnabled(false);
        Intent intent = new Intent(this, BradeNorMap.class);
        intent.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", this.outageCheckStatus);
        intent.putExtra("BRADENOR_GCP_KEYS", bradeNor_key);
        intent.putExtra("BRADENOR_GCP_SEARH_KEY", admin_key);
        this.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The banner event is recorded even when key decryption or loading throws, because that
        // call's exception is caught first.
        if ((view.getId() == R.id.continue_btn)) {
            try {
                this.requestMapKeys();
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.showTicketStatusBanner();
        } else if ((view.getId() == R.id.cancel_btn)) {
            // Opens BradeNorCancelDialog with the outage flag and SAFETY_CHECK set, then records
            // the cancel events.
            Intent cancel = new Intent(this, BradeNorCancelDialog.class);
            cancel.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", this.outageCheckStatus);
            cancel.putExtra("SAFETY_CHECK", true);
            this.startActivity(cancel);

            AnswerWrapper.CustomEvent("BRADENOR_CANCEL_SAFETYCHECK");
            AnalyticsTracker.trackEventWithSuffix("app.cancel", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables continue, which openMap disabled, when the user comes back from the map.
        this.findViewById(R.id.continue_btn).setEnabled(true);

        if (!safetyCheckActive) {
            this.findViewById(R.id.wire_down_cancelled_layout).setVisibility(View.GONE);
        }
    }
}
