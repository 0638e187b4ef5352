/*
 * Shows the ready-to-send preview of a report and submits it. onCreate reads the request from the
 * intent's "bundle" extra and the image list from the application object, then bindViews fills the
 * map image, address, current date and time, the info text, the optional location details and an
 * image strip, and wires the buttons. Send hands the request to BradeNorSubmitter with this
 * activity as its ResultCallback. onSuccess opens the confirmation screen and onError opens the
 * exception screen. The submitting flag is set before submission and cleared by onError or by
 * onSuccess with a non-null result; while it is set, further sends, the back view and system back
 * are ignored. Deleting an image needs confirmation in a dialog, which then writes the shortened
 * list back to the application.
 */
package com.ixsanor.fpl.uimodule.outages.bradenor.activity;

import app.mapdata.BitmapUtils;
import app.mapdata.BradeNorUtils;
import app.reports.ResultCallback;
import app.reports.BradeNorSubmitter;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ImageAdapter;
import com.ixsanor.fpl.customviews.CustomDialogFragment;

import com.ixsanor.fpl.common.AdobeWrapper;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.CustomDialogWithTwoButtons;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.RequestReportBradeNor;
import com.ixsanor.fpl.network.responsepojos.ResponseBradeNorData;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BradeNorPreview
        extends BaseActivity
        implements ResultCallback {
    /**
     * Loaded in onCreate only when the intent carries a "bundle" extra and stays null otherwise; a
     * null or empty list means the image strip is never set up.
     */
    private ArrayList imageList;

    /**
     * Parcelable read from "WIRE_DOWN_REQUEST"; may be null, in which case bindViews shows a blank
     * address and hides the location details.
     */
    private RequestReportBradeNor reportRequest;

    /**
     * Built in initImageRecycler only when images exist, so it stays null when the list is null or
     * empty; the delete dialog refreshes it after removing an item.
     */
    private ImageAdapter imageAdapter;

    /**
     * Passed unchanged under "OUTAGE_CHECKSTATUS_BRADENOR" to every screen opened from here. Stays
     * false when the launching intent lacks that extra.
     */
    private boolean checkStatus = false;

    /**
     * Display width in pixels, measured in bindViews before the adapter is created and passed to
     * it.
     */
    private int screenWidth;

    /**
     * Guards against duplicate submissions and against leaving the screen mid-send;
     * sendBradeNorReport sets it and the result callbacks reset it.
     */
    private boolean submitting = false;

    private void readCheckStatus() {
        if (getIntent().hasExtra("OUTAGE_CHECKSTATUS_BRADENOR")) {
            checkStatus = getIntent().getBooleanExtra(
                    "OUTAGE_CHECKSTATUS_BRADENOR", false);
        }
    }

    private void openReportsNavigation(View view) {
        Intent moveToReports = new Intent(this, BradeNorReports.class);
        moveToReports.putExtra("SHOWREPORTANOTHER", false);
        moveToReports.putExtra("OUTAGE_CHECKSTATUS_BRADENOR",
                checkStatus);
        moveToReports.putExtra("WIREDOWNNAVIGATION", true);
        startActivity(moveToReports);
    }

    /**
     * Ignored while a submission is pending, so the result callback still has a live screen to
     * start the next activity from.
     */
    private void closeIfIdle(View view) {
        if (submitting) {
            return;
        }
        this.finish();
    }

    /**
     * Clearing the shared static flag keeps the banner hidden when onResume runs again.
     */
    private void dismissSafetyBanner(View view) {
        findViewById(ResourceIds.safetyBanner)
                .setVisibility(View.GONE);
        BradeNorSafetyCheck.safetyCheckActive = false;
    }

    /**
     * Starts the cancel screen without finishing this one, then logs two analytics events.
     */
    private void openCancelDialog(View view) {
        Intent moveToCancel = new Intent(this, BradeNorCancelDialog.class);
        moveToCancel.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", checkStatus);
        startActivity(moveToCancel);
        AnswerWrapper.CustomEvent("BRADENOR_CANCEL_READYTOSEND");
        AnalyticsTracker.trackEventWithSuffix("app.cancel", null);
    }

    /**
     * Checks run in order: an in-flight send returns first, then a missing network shows the
     * dialog and returns with the flag still false, so the user can tap again once connected.
     */
    private void sendBradeNorReport(View view) {
        if (submitting) {
            return;
        }
        if (!AppUtil.isNetworkAvailable(this)) {
            AppUtil.showNoNetworkDialog(getSupportFragmentManager(), getApplicationContext());
            return;
        }

        // Set before submit so a second tap arriving before any callback is ignored.
        submitting = true;
        AdobeWrapper.adobeTrackEndAction("Report Wire Down");

        // The activity serves as both the context and the callback, so results arrive in
        // onSuccess, onError or onFailure here.
        BradeNorSubmitter submitter = new BradeNorSubmitter(this, this);
        submitter.setReport(reportRequest);
        submitter.submit();
    }

    private void openReportsList(View view) {
        Intent moveToReports = new Intent(this, BradeNorReports.class);
        moveToReports.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", checkStatus);
        moveToReports.putExtra("WIREDOWNNAVIGATION", true);
        moveToReports.putExtra("SHOWREPORTANOTHER", false);
        startActivity(moveToReports);
    }

    /**
     * Lays out a horizontal, fixed-size list; a delete tap on an item passes its position through
     * onImageDeleteRequested to the confirmation dialog.
     */
    private void initImageRecycler() {
        RecyclerView recyclerView =
                (RecyclerView) findViewById(ResourceIds.imageRecycler);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);

        imageAdapter = new ImageAdapter(imageList, (pos, view) ->
                onImageDeleteRequested(BradeNorPreview.this, pos), getApplicationContext(), screenWidth);

        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * The whole body runs inside one try, so an exception at any step skips every step after it,
     * including the click listeners below.
     */
    private void bindViews() {
        FPLApplication application =
                (FPLApplication) getApplicationContext();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        try {
            ImageView mapImage =
                    (ImageView) findViewById(ResourceIds.mapImage);
            // A failure to load or crop the map image leaves the view empty but lets the rest of
            // the binding continue.
            try {
                mapImage.setImageBitmap(
                        BitmapUtils.cropToSquare(
                                BitmapUtils.loadMapImage(this)));
            } catch (Exception e) {
            }
            TextView addressView =
                    (TextView) findViewById(ResourceIds.addressText);
            String addressText = "";
            // A non-empty second line is joined to the first with a newline, e.g. "12 Oak St" and
            // "Apt 4" become "12 Oak St\nApt 4"; otherwise only the first line is shown.
            if (reportRequest != null
                    && !reportRequest.getAddressLine2().isEmpty()) {
                addressText = reportRequest.getAddressLine1() + "\n" + reportRequest.getAddressLine2();
            } else if (reportRequest != null) {
                addressText = reportRequest.getAddressLine1();
            } else {
                addressText = "";
            }
            addressView.setText(addressText);


            TextView timeView =
                    (TextView) findViewById(ResourceIds.reportTimeText);
            // Formats the current clock time, not a time stored in the request, in the US locale:
            // an abbreviated month, a two-digit day and a four-digit year, then 12-hour time with
            // an AM/PM marker.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
            Date dte = new Date();
            timeView.setText(getResources().getString(ResourceIds2.resId2131820851, dateFormat.format(dte), timeFormat.format(dte)));

            ((TextView) findViewById(ResourceIds.previewTitle)).setText(getResources().getString(ResourceIds2.resId2131821738));

            ((TextView) findViewById(ResourceIds.infoMessageText)).setText(
                    AppUtil.getPrefText(this, "bradenor_ready_to_send_info_message",
                            getResources().getString(ResourceIds2.resId2131821504)));
            BradeNorUtils.setWarningText(this);

            // Whitespace-only details count as empty: "   " fails the trim check, so both the text
            // and its label are hidden.
            String locationInfo = "";
            if (reportRequest != null) {
                locationInfo = reportRequest.getLocationDetails();
            }
            if (!TextUtils.isEmpty(locationInfo) && !locationInfo.trim().isEmpty()) {
                TextViewCustomFont locationView =
                        (TextViewCustomFont) findViewById(ResourceIds.locationDetailsText);
                locationView.setText(locationInfo);
            } else {
                findViewById(ResourceIds.locationDetailsText).setVisibility(View.GONE);
                findViewById(ResourceIds.locationDetailsLabel).setVisibility(View.GONE);
            }

            // The second listener set on this view below replaces this one.
            findViewById(ResourceIds.reportsLink)
                    .setOnClickListener(v -> openReportsNavigation(v));
            findViewById(ResourceIds.backButton)
                    .setOnClickListener(v -> closeIfIdle(v));
            findViewById(ResourceIds.safetyBannerClose)
                    .setOnClickListener(v -> dismissSafetyBanner(v));
            findViewById(ResourceIds.cancelButton)
                    .setOnClickListener(v -> openCancelDialog(v));
            findViewById(ResourceIds.sendButton)
                    .setOnClickListener(v -> sendBradeNorReport(v));
            findViewById(ResourceIds.reportsLink)
                    .setOnClickListener(v -> openReportsList(v));

            // When the request has no images, the adapter stays null and the recycler keeps no
            // adapter.
            if (imageList != null && !imageList.isEmpty()) {
                initImageRecycler();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The position is fixed when the dialog opens. OK removes that entry, stores the list back in
     * the application, refreshes the adapter and hides the whole image section once the last image
     * is gone.
     */
    private void showDeleteImageDialog(int position) {
        CustomDialogWithTwoButtons alert = new CustomDialogWithTwoButtons();
        alert.setButtonPositveText(getResources().getString(ResourceIds2.resId2131821767));
        alert.setButtonNegativeText(getResources().getString(ResourceIds2.resId2131821259));
        alert.setBody(AppUtil.getLabel(getApplicationContext(), "bradenor", "bradenor_delete_image_alert_Body",
                getResources().getString(ResourceIds2.resId2131820811)));
        alert.setTitle(AppUtil.getLabel(getApplicationContext(), "bradenor", "bradenor_delete_image_alert_Title",
                getResources().getString(ResourceIds2.resId2131820813)));
        alert.setCustomDialogClickListener(new CustomDialogWithTwoButtons.CustomDialogClickListener() {
            @Override
            public void onDialogNegativeClick(DialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogOkClick(DialogFragment dialog) {
                getImageList2(BradeNorPreview.this).remove(position);
                ((FPLApplication) getApplication()).setImageList(getImageList2(BradeNorPreview.this));
                BradeNorPreview.getAdapter(BradeNorPreview.this).notifyDataSetChanged();
                if (getImageList2(BradeNorPreview.this).isEmpty()) {
                    findViewById(ResourceIds.imageSection)
                            .setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the activity's state has
        // been saved.
        getSupportFragmentManager().beginTransaction().add(alert, "infoAlert").commitAllowingStateLoss();
    }

    /**
     * Shows a single-button alert; it is not added if the activity is finishing or already
     * destroyed.
     */
    private void showErrorAlert(String errorMessage) {
        CustomDialogFragment alert = new CustomDialogFragment();
        alert.setBody(errorMessage);
        alert.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            public void onDialogNegativeClick(DialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
            }

            @Override
            public void onDialogOkClick(DialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
            }
        });
        alert.setButtonText("OK");
        if (!isFinishing() && !isDestroyed()) {
            getSupportFragmentManager().beginTransaction().add(alert, "alert").commitAllowingStateLoss();
        }
    }

    /**
     * A null result is ignored entirely. A response with data filters the images and opens the
     * confirmation screen with both the request and the response. A response with only an error
     * shows its request info in an alert. A response with neither shows nothing. The activity
     * itself is not finished here.
     */
    @Override
    public void onSuccess(String urlType, Object object) {
        if (object != null) {
            submitting = false;

            ResponseBradeNorData bradeNorResponse =
                    (ResponseBradeNorData) object;
            if (bradeNorResponse.getData() != null) {
                BitmapUtils.filterImageList(this);
                FPLApplication application =
                        (FPLApplication) getApplicationContext();
                Intent confirmation = new Intent(BradeNorPreview.this, BradeNorConfirmation.class);
                confirmation.putExtra("OUTAGE_CHECKSTATUS_BRADENOR",
                        checkStatus);

                // The confirmation screen receives the request and response under the same
                // "bundle" key layout that onCreate here reads.
                Bundle bundle = new Bundle();
                bundle.putParcelable("WIRE_DOWN_REQUEST", reportRequest);
                bundle.putParcelable("WIRE_DOWN_RESPONSE", bradeNorResponse);
                confirmation.putExtra("bundle", bundle);
                startActivity(confirmation);
            } else if (bradeNorResponse.getError() != null) {
                showErrorAlert(bradeNorResponse.getError().getRequestInfo());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.bradeNorPreview);
        readCheckStatus();
        // The request and images must be loaded before bindViews runs, because the address,
        // location details and image strip are built from them.
        Bundle args = getIntent().getBundleExtra("bundle");
        if (args != null) {
            reportRequest = args.getParcelable("WIRE_DOWN_REQUEST");
            imageList = ((FPLApplication) getApplication()).getImageList();
        }
        bindViews();
        AnalyticsTracker.trackEventOnce("Bradenor Ready To Send View", null);

        // Mirrors closeIfIdle for system back: while a submission is pending the press is consumed
        // and the screen stays.
        getOnBackPressedDispatcher()
                .addCallback(this, new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        if (BradeNorPreview.isSubmitting(BradeNorPreview.this)) {
                            return;
                        }
                        BradeNorPreview.this.finish();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner stays hidden whenever the shared flag is false,
        // including after dismissSafetyBanner.
        if (!BradeNorSafetyCheck.safetyCheckActive) {
            findViewById(ResourceIds.safetyBanner)
                    .setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String urlType) {
    }

    /**
     * Clears the flag and opens the exception screen with the same checkStatus; this screen stays
     * in the back stack.
     */
    @Override
    public void onError(String urlType, int errorCode) {
        submitting = false;
        Intent exception = new Intent(this, BradeNorExceptionActivity.class);
        exception.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", checkStatus);
        startActivity(exception);
    }

    // Static accessors used by the anonymous listeners.
    static ArrayList getImageList2(BradeNorPreview activity) {
        return activity.imageList;
    }

    static boolean isSubmitting(BradeNorPreview activity) {
        return activity.submitting;
    }

    static ImageAdapter getAdapter(BradeNorPreview activity) {
        return activity.imageAdapter;
    }

    /**
     * Bridge from the adapter's delete callback into the confirmation dialog.
     */
    static void onImageDeleteRequested(BradeNorPreview activity, int position) {
        activity.showDeleteImageDialog(position);
    }
}
