/*
 * Shows the user's recent reports in a list and, where the ticket-status feature is enabled, looks
 * up a ticket status for each one. When the network is available, onCreate starts a
 * MyReportsRequest. Its onSuccess(String, Object) callback either shows the empty or error state
 * or builds the list. When the feature check is false, rows use ReportAdapter and a tap opens
 * BradeNorReportMap directly. Otherwise rows use StatusAdapter, and each tap or toggle starts a
 * lookup on checkStatusService, whose onSuccess(Object) and onFailure(Object) callbacks update the
 * row and may open the map. Back, close and home either log out or navigate, depending on
 * outageCheckStatus.
 */
package com.ixsanor.fpl.uimodule.outages.bradenor.activity;

import app.mapdata.BitmapUtils;
import app.reports.MyReportsRequest;
import app.reports.ResultCallback;
import app.res.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ReportAdapter;
import app.adapters.StatusAdapter;
import com.ixsanor.fpl.customviews.CustomDialogFragment;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.network.responsepojos.ResponseBradeNorReports;
import com.ixsanor.fpl.network.responsepojos.ResponseBradeNorReportsData;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.ArrayList;

import bradenor.BradeNorTicketStatusManager;

public class BradeNorReports extends BaseActivity implements ResultCallback, BradeNorTicketStatusManager.ResultCallback {
    private CustomProgressDialog progressDialog;
    /**
     * Set from the OUTAGE_CHECKSTATUS_BRADENOR extra. When false, close, home, and back with
     * showReportAnother set call AppUtil.logoutAndClearCaches instead of navigating.
     */
    boolean outageCheckStatus;
    boolean bradeNorNavigation;
    /**
     * Set from the SHOWREPORTANOTHER extra. When true, setupViews shows the report-another layout
     * and back returns to the safety check instead of only finishing.
     */
    boolean showReportAnother;
    private ReportAdapter reportAdapter = null;
    private StatusAdapter statusAdapter = null;
    /**
     * Row whose status was last requested, or -1 for none. onItemToggle compares against it so
     * that toggling the same row twice collapses it.
     */
    private int selectedPosition = -1;
    /**
     * Created in onCreate only after the network check passes, so loadReportStatus and the status
     * callbacks need onCreate to have got that far.
     */
    private BradeNorTicketStatusManager checkStatusService = null;

    /**
     * Runs only when the ticket-status feature is off. It fills the banner text from a preference
     * value, falling back to the string resource, and wires the dismiss view to hide the banner.
     */
    private void showOfflineBanner() {
        if (!BradeNorTicketStatusManager.isFeatureEnabled(getApplicationContext())) {
            RelativeLayout toastBanner = (RelativeLayout) findViewById(R.id.wire_down_ticket_status_banner_layout);
            TextView tv = (TextView) toastBanner.findViewById(R.id.wire_down_ticket_status_banner_text);

            tv.setText(AppUtil.getPrefTextGulf(this, "wiredownticketstatus_bannermessage", getResources().getString(R.string.wiredowntickstatusNotAvailable)));

            View dismiss = toastBanner.findViewById(R.id.wire_down_ticket_status_banner_dismiss);
            dismiss.setOnClickListener(v -> hideBanner(toastBanner, v));
            toastBanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Temp images are deleted and recycled before leaving. With outageCheckStatus set, CLEAR_TOP
     * plus SINGLE_TOP reuses an existing BradeNorSafetyCheck on the back stack and drops the
     * activities above it, and this screen then finishes.
     */
    private void returnToSafetyCheck() {
        BitmapUtils.deleteTempImage(this);
        BitmapUtils.recycleImageList(this);

        if (!outageCheckStatus) {
            AppUtil.logoutAndClearCaches(getApplicationContext());
        } else {
            Intent bradenor = new Intent(BradeNorReports.this, BradeNorSafetyCheck.class);
            bradenor.putExtra("WIREDOWNNAVIGATION", true);
            bradenor.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", outageCheckStatus);
            bradenor.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            bradenor.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(bradenor);
            finish();
        }
    }

    /**
     * Each flag keeps its default of false unless its extra is present.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("OUTAGE_CHECKSTATUS_BRADENOR")) {
            outageCheckStatus = intent.getBooleanExtra("OUTAGE_CHECKSTATUS_BRADENOR", false);
        }
        if (intent.hasExtra("WIREDOWNNAVIGATION")) {
            bradeNorNavigation = intent.getBooleanExtra("WIREDOWNNAVIGATION", false);
        }
        if (intent.hasExtra("SHOWREPORTANOTHER")) {
            showReportAnother = intent.getBooleanExtra("SHOWREPORTANOTHER", false);
        }
    }

    private static void hideBanner(RelativeLayout banner, View v) {
        banner.setVisibility(View.GONE);
    }

    /**
     * Opened from the safety check (showReportAnother false), back simply finishes; otherwise it
     * takes the same exit as close.
     */
    private void onBackClicked(View v) {
        if (!showReportAnother) {
            finish();
        } else {
            returnToSafetyCheck();
        }
    }

    private void onCloseClicked(View v) {
        returnToSafetyCheck();
    }

    /**
     * Does the same image cleanup as returnToSafetyCheck but targets HomeActivity, and does not
     * call finish itself.
     */
    private void openHome(View v) {
        BitmapUtils.deleteTempImage(this);
        BitmapUtils.recycleImageList(this);

        if (!outageCheckStatus) {
            AppUtil.logoutAndClearCaches(getApplicationContext());
        } else {
            Intent home = new Intent(this, HomeActivity.class);
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(home);
        }
    }

    private void showReports(final ArrayList<ResponseBradeNorReportsData> reports) {
        if (!BradeNorTicketStatusManager.isFeatureEnabled(this.getApplicationContext())) {
            this.reportAdapter = new ReportAdapter(reports, new ReportAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // Marks the tapped row as selected before launching the map for that report.
                    reportAdapter.selectItem(position);

                    ResponseBradeNorReportsData report = reports.get(position);
                    Intent i = new Intent(BradeNorReports.this, BradeNorReportMap.class);
                    i.putExtra("ResponseBradeNorReportsData", report);
                    BradeNorReports.this.startActivity(i);
                }
            }, this.getApplicationContext());
            RecyclerView rv = (RecyclerView) findViewById(R.id.wire_down_reports_list);
            rv.setLayoutManager(new LinearLayoutManager(BradeNorReports.this));
            rv.setAdapter(this.reportAdapter);
        } else {
            this.statusAdapter = new StatusAdapter(reports, new StatusAdapter.StatusListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // A tap passes openMap true, so the status result opens BradeNorReportMap once
                    // the lookup finishes.
                    BradeNorReports.this.loadReportStatus(position, true);
                    AnswerWrapper.CustomEvent("TICKET_STATUS_MYREPORT");
                }

                @Override
                public void onInfoClick() {
                    Intent i = new Intent(BradeNorReports.this.getApplicationContext(), BradeNorInfoPopup.class);
                    BradeNorReports.this.startActivity(i);
                }

                @Override
                public void onItemToggle(int position, View v) {
                    // Collapses on a second toggle of the same row. For example, with
                    // selectedPosition 2, toggling row 2 clears the adapter selection and resets
                    // to -1. Toggling row 3 instead requests row 3's status without opening the
                    // map.
                    if (BradeNorReports.this.selectedPosition == position) {
                        BradeNorReports.this.statusAdapter.setSelectedIndex(-1);
                        BradeNorReports.this.statusAdapter.refresh();
                        BradeNorReports.this.selectedPosition = -1;
                    } else {
                        BradeNorReports.this.loadReportStatus(position, false);
                        AnswerWrapper.CustomEvent("TICKET_STATUS_MYREPORT");
                    }
                }
            }, this.getApplicationContext());
            RecyclerView rv = (RecyclerView) findViewById(R.id.wire_down_reports_list);
            rv.setLayoutManager(new LinearLayoutManager(BradeNorReports.this));
            rv.setAdapter(this.statusAdapter);

            // Fetches the first row's status straight away; the list is non-empty here because
            // onSuccess routes empty lists to the empty message.
            this.loadReportStatus(0, false);
        }
    }

    /**
     * The row index travels in StatusData as the status code and openMap as the cached flag; the
     * callbacks read them back through getCode and isCached to find the row. For example,
     * loadReportStatus(3, true) sends code 3 with cached true, so onSuccess updates item 3 and
     * opens its map. selectedPosition is set before any result arrives.
     */
    private void loadReportStatus(int selectedIndex, boolean openMap) {
        this.showProgressDialog();

        BradeNorTicketStatusManager.StatusData statusData = new BradeNorTicketStatusManager.StatusData();
        statusData.setId(this.statusAdapter.getItems().get(selectedIndex).getReportId());
        statusData.setStatusCode(selectedIndex);
        statusData.setCached(openMap);

        this.checkStatusService.start(statusData, this);
        this.selectedPosition = selectedIndex;
    }

    /**
     * Uses the result's code as the adapter row index, stores the returned status on that report
     * and selects it.
     */
    private void applyStatusResult(BradeNorTicketStatusManager.TicketStatusResult res) {
        ResponseBradeNorReportsData report = this.statusAdapter.getItems().get(res.getCode());
        report.setCheckStatus(res.getTicketStatus());
        this.statusAdapter.setSelectedIndex(res.getCode());
        this.statusAdapter.notifyDataSetChanged();
    }

    /**
     * Must run after readIntentExtras, because showReportAnother decides whether the
     * report-another layout becomes visible.
     */
    private void setupViews() {
        TextView headerTv = (TextView) findViewById(R.id.wire_down_app_header_title);
        headerTv.setText(getResources().getString(R.string.bradenor_report_title));

        TextView reportHeaderTv = (TextView) findViewById(R.id.wire_down_report_another_header_message);
        reportHeaderTv.setText(AppUtil.getPrefTextGulf(this, "bradenor_myreports_info_message", "These are your recent reports of wire down conditions."));

        View backBtn = findViewById(R.id.appHeaderBackButtonID);
        backBtn.setOnClickListener(v -> onBackClicked(v));

        if (showReportAnother) {
            findViewById(R.id.wire_down_report_another_layout).setVisibility(View.VISIBLE);
        }

        View closeBtn = findViewById(R.id.appHeaderCloseButtonID);
        closeBtn.setOnClickListener(v -> onCloseClicked(v));

        View homeButton = findViewById(R.id.homeButton);
        homeButton.setOnClickListener(v -> openHome(v));
    }

    /**
     * Both OK and dismiss finish the activity, so any error shown here ends the screen. The dialog
     * is not added once the activity is finishing or destroyed, and commitAllowingStateLoss lets
     * the add go through after state has been saved.
     */
    private void showErrorDialog(String message, String title) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setBody(message);
        dialog.setTitle(title);
        dialog.setUseCustomListener(true);
        dialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogOkClick(DialogFragment fragment) {
                fragment.dismissAllowingStateLoss();
                BradeNorReports.this.finish();
            }

            public void onDialogDismissed(DialogFragment fragment) {
                fragment.dismissAllowingStateLoss();
                BradeNorReports.this.finish();
            }
        });
        dialog.setButtonText("OK");

        if ((!this.isFinishing()) && (!this.isDestroyed())) {
            this.getSupportFragmentManager().beginTransaction().add(dialog, "alert").commitAllowingStateLoss();
        }
    }

    /**
     * Same dialog setup as showErrorDialog, but closing it leaves the activity open.
     */
    private void showMessageDialog(String message, String title) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setBody(message);
        dialog.setTitle(title);
        dialog.setUseCustomListener(true);
        dialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogOkClick(DialogFragment fragment) {
                fragment.dismissAllowingStateLoss();
            }

            public void onDialogDismissed(DialogFragment fragment) {
                fragment.dismissAllowingStateLoss();
            }
        });
        dialog.setButtonText("OK");

        if ((!this.isFinishing()) && (!this.isDestroyed())) {
            this.getSupportFragmentManager().beginTransaction().add(dialog, "alert").commitAllowingStateLoss();
        }
    }

    /**
     * Each call replaces progressDialog, so the callbacks dismiss only the most recently shown
     * dialog.
     */
    public void showProgressDialog() {
        progressDialog = new CustomProgressDialog();
        progressDialog.setCancelable(false);
        this.showDialogFragmentDialog(progressDialog, getResources().getString(R.string.checking_ticket_status));
    }

    /**
     * The title string doubles as the fragment tag.
     */
    private void showDialogFragmentDialog(CustomProgressDialog dialogFragment, String title) {
        this.getSupportFragmentManager().beginTransaction().add(dialogFragment, title).commitAllowingStateLoss();
    }

    /**
     * Handles the reports load. A null response shows the server error; an error object shows its
     * request info. Empty data shows the empty message; otherwise the list is built. If neither an
     * error nor data is set, only the empty message is hidden.
     */
    @Override
    public void onSuccess(String i, Object o) {
        this.findViewById(R.id.wire_down_report_another_empty_message_layout).setVisibility(View.GONE);

        if (o != null) {
            ResponseBradeNorReports responseWrapper = (ResponseBradeNorReports) o;

            if (responseWrapper.getError() != null) {
                this.showErrorDialog(responseWrapper.getError().getRequestInfo(), "");
            } else if (responseWrapper.getData() != null) {
                java.util.ArrayList<ResponseBradeNorReportsData> reports = responseWrapper.getData();

                if ((reports == null) || (reports.isEmpty())) {
                    this.findViewById(R.id.wire_down_report_another_empty_message_layout).setVisibility(View.VISIBLE);
                } else {
                    this.showReports(reports);
                }
            }
        } else {
            this.showErrorDialog(AppUtil.getServerErrorMessage(getApplicationContext()), AppUtil.getLabel(this.getApplicationContext(), "common", "server_exception_message_Title", this.getResources().getString(R.string.server_exception_message_Title)));
        }
    }

    @Override
    public void onSuccess(Object res) {
        if (this.progressDialog != null) {
            this.progressDialog.dismissAllowingStateLoss();
        }

        BradeNorTicketStatusManager.TicketStatusResult result = (BradeNorTicketStatusManager.TicketStatusResult) res;

        if (result.isCached()) {
            this.applyStatusResult(result);

            ResponseBradeNorReportsData report = this.statusAdapter.getItems().get(result.getCode());
            report.setCheckStatus(result.getTicketStatus());

            Intent i = new Intent(this, BradeNorReportMap.class);
            i.putExtra("ResponseBradeNorReportsData", report);
            this.startActivity(i);
        } else {
            this.applyStatusResult(result);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content view, extras and views are set up before the network check, so the header
        // buttons work even when the screen ends on the offline error dialog.
        this.setContentView(R.layout.activity_wire_down_reports);
        this.readIntentExtras();
        this.setupViews();

        // Returning here leaves checkStatusService null and loads no reports; the error dialog
        // finishes the activity when closed.
        if (!AppUtil.isNetworkAvailable(this)) {
            this.showErrorDialog(this.getResources().getString(R.string.bradenor_check_ticket_network_error), AppUtil.getLoginErrorTitle(getApplicationContext()));
            return;
        }

        AnswerWrapper.CustomEvent("BRADENOR_MYREPORTS_VIEWED");

        this.checkStatusService = new BradeNorTicketStatusManager(this.getApplicationContext());
        MyReportsRequest reportsLoader = new MyReportsRequest(this, "CHECK_STATUS", this);
        reportsLoader.loadReports();

        AnalyticsTracker.trackEventOnce("Bradenor My Reports View", null);

        // The banner is shown only after the report load has been started.
        showOfflineBanner();
    }

    @Override
    public void onFailure(Object res) {
        if (this.progressDialog != null) {
            this.progressDialog.dismissAllowingStateLoss();
        }

        BradeNorTicketStatusManager.TicketStatusResult result = (BradeNorTicketStatusManager.TicketStatusResult) res;

        this.selectedPosition = -1;
        this.statusAdapter.setSelectedIndex(-1);
        this.statusAdapter.refresh();

        if (!result.isCached()) {
            this.showMessageDialog(
                    BradeNorTicketStatusManager.getErrorMessage(result.getErrorMessage(), this.getApplicationContext()),
                    AppUtil.getLabel(getApplicationContext(), "bradenor", "bradenor_ticket_status_exception_msg_Title", getResources().getString(R.string.bradenorCheckStatusExceptionTitle))
            );
        } else {
            ResponseBradeNorReportsData report = this.statusAdapter.getItems().get(result.getCode());
            report.setCheckStatus(result.getTicketStatus());

            Intent i = new Intent(this, BradeNorReportMap.class);
            i.putExtra("ResponseBradeNorReportsData", report);
            i.putExtra("ResponseBradeNorMapError", result.getErrorMessage());
            this.startActivity(i);
        }
    }

    @Override
    public void onError(String message, int code) {
        Intent exceptionIntent = new Intent(this, BradeNorExceptionActivity.class);
        exceptionIntent.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", outageCheckStatus);
        exceptionIntent.putExtra("BRADENOR_REPORTS_EXCEPTION_FINISH", true);
        this.startActivity(exceptionIntent);
        finish();
    }

    @Override
    public void onFailure(String message) {
    }
}
