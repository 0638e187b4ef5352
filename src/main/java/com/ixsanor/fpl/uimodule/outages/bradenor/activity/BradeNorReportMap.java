/*
 * Shows one report as a marker on a Google map with its info window open. onCreate sets the title,
 * asks the map fragment for its map asynchronously and wires the back button; the report extras
 * are read only in onMapReady, so every marker and camera call runs after map is set. The report
 * is copied into a ResponseReportsInVicinityData that becomes the marker's tag, and
 * showReportPopup builds the info window from that tag, centres on the marker and opens the
 * window. The camera then animates to zoom 18. If an error string came with the intent, an alert
 * with its message follows the popup.
 */
package com.ixsanor.fpl.uimodule.outages.bradenor.activity;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.ixsanor.fpl.customviews.CustomDialogFragment;
import popup.ReportPopupAdapter;
import bradenor.BradeNorTicketStatusManager;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.network.responsepojos.ResponseReportsInVicinityData;
import com.ixsanor.fpl.network.responsepojos.ResponseReportsMapPoup;
import com.ixsanor.fpl.network.responsepojos.ResponseBradeNorReportsData;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.Objects;

public class BradeNorReportMap
        extends BaseActivity
        implements OnMapReadyCallback, ReportPopupAdapter.Listener {

    /**
     * Assigned only in onMapReady; the marker and camera methods depend on being reached from
     * there.
     */
    private GoogleMap map;

    private Marker reportMarker;
    private Marker previousMarker;
    /**
     * Marker whose info window is open, hidden and cleared before another popup is shown or a new
     * marker is added.
     */
    private Marker popupMarker;

    /**
     * Error code from the "ResponseBradeNorMapError" extra; null or empty means no alert is shown.
     */
    private String reportMapError;

    /**
     * Nothing is drawn when the intent has no extras or no report parcelable.
     */
    private void readReportFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ResponseBradeNorReportsData report = extras.getParcelable("ResponseBradeNorReportsData");
            reportMapError = extras.getString("ResponseBradeNorMapError");

            if (report != null) {
                // Coordinates arrive as strings, e.g. "25.76" and "-80.19", and are parsed to
                // doubles; a non-numeric value throws NumberFormatException here.
                LatLng reportLocation = new LatLng(Double.parseDouble(report.getLatitude()), Double.parseDouble(report.getLongitude()));

                // Copied into this type because showReportPopup casts the marker tag to
                // ResponseReportsInVicinityData.
                ResponseReportsInVicinityData reportMarkerData = new ResponseReportsInVicinityData();
                reportMarkerData.setLatitude(report.getLatitude());
                reportMarkerData.setLongitude(report.getLongitude());
                reportMarkerData.setAddressLine1(report.getAddressLine1());
                reportMarkerData.setAddressLine2(report.getAddressLine2());
                reportMarkerData.setState(report.getState());
                reportMarkerData.setCity(report.getCity());
                reportMarkerData.setReportTimestamp(report.getReportTimestamp());
                reportMarkerData.setZip(report.getZip());
                reportMarkerData.setReportId(report.getReportId());

                addReportMarker(reportMarkerData, reportLocation, report.getCheckStatus());
            }
        }
    }

    /**
     * The clicked marker is not used; any window click opens the same info screen.
     */
    private void openInfoPopup(Marker m) {
        startActivity(new Intent(getApplicationContext(), BradeNorInfoPopup.class));
    }

    private void onCloseClick(View v) {
        finish();
    }

    /**
     * Recentres instantly while keeping the current zoom level.
     */
    private void moveCamera(LatLng report) {
        CameraPosition targetCamera = new CameraPosition.Builder()
                .target(report)
                .zoom(map.getCameraPosition().zoom)
                .build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(targetCamera));
    }

    /**
     * The screen width in pixels (size.x) lets the adapter size the window. A marker without a tag
     * returns before anything is shown.
     */
    private void showReportPopup(Marker m, String reportStatus) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        if (popupMarker != null) {
            popupMarker.hideInfoWindow();
            popupMarker = null;
        }

        ResponseReportsInVicinityData data = (ResponseReportsInVicinityData) m.getTag();
        if (data == null) {
            return;
        }

        ResponseReportsMapPoup popup = new ResponseReportsMapPoup();
        popup.setAddressLine1(data.getAddressLine1());
        popup.setAddressLine2(data.getAddressLine2());
        popup.setReportTimestamp(data.getReportTimestamp());
        popup.setCheckStatus(reportStatus);
        popup.setReportID(data.getReportId());

        popupMarker = m;
        ReportPopupAdapter popupAdapter = new ReportPopupAdapter(this, popup, this, size.x);

        moveCamera(m.getPosition());
        // The adapter must be installed before showInfoWindow, since the map builds the window
        // from the current adapter when it opens.
        map.setInfoWindowAdapter(popupAdapter);

        // The window click listener is registered only for foreign-wire statuses; this method sets
        // none for other statuses.
        if (BradeNorTicketStatusManager.isForeignWire(reportStatus)) {
            map.setOnInfoWindowClickListener(this::openInfoPopup);
        }

        m.showInfoWindow();

        // Checked on every popup, so each time the popup opens the alert is shown again while an
        // error string is present.
        if (reportMapError != null && !reportMapError.equalsIgnoreCase("")) {
            showAlert(BradeNorTicketStatusManager.getErrorMessage(reportMapError, getApplicationContext()),
                    AppUtil.getLabel(getApplicationContext(), "bradenor", "bradenor_ticket_status_exception_msg_Title",
                            getResources().getString(ResourceIds2.resId2131821761)));
        }
    }

    /**
     * Same single-button alert as on the preview screen, with a title and the custom listener
     * enabled; it is skipped if the activity is finishing or destroyed.
     */
    private void showAlert(String message, String title) {
        CustomDialogFragment alertDialog = new CustomDialogFragment();
        alertDialog.setBody(message);
        alertDialog.setTitle(title);
        alertDialog.setUseCustomListener(true);

        alertDialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            public void onDialogNegativeClick(DialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
            }

            @Override
            public void onDialogOkClick(DialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
            }
        });
        alertDialog.setButtonText("OK");
        if (!isFinishing() && !isDestroyed()) {
            getSupportFragmentManager().beginTransaction().add(alertDialog, "alert").commitAllowingStateLoss();
        }
    }

    /**
     * Clears earlier markers and any open window before adding the new one. The tag must be set
     * before showReportPopup, which returns early when a marker has no tag.
     */
    private void addReportMarker(ResponseReportsInVicinityData reportData, LatLng r, String reportStatus) {
        if (reportMarker != null) {
            reportMarker.remove();
        }
        if (previousMarker != null) {
            previousMarker.remove();
        }
        if (popupMarker != null) {
            popupMarker.hideInfoWindow();
            popupMarker = null;
        }

        map.getProjection();

        MarkerOptions markerOptions = new MarkerOptions()
                .position(r)
                .icon(BitmapDescriptorFactory.fromResource(DrawableIds.bradeNorMarker));
        reportMarker = map.addMarker(markerOptions);
        // addMarker returning null would fail here with NullPointerException instead of later in
        // the popup.
        Objects.requireNonNull(reportMarker).setTag(reportData);

        showReportPopup(reportMarker, reportStatus);

        // Runs after the instant recentre in showReportPopup and animates from there to zoom 18 on
        // the same point.
        CameraPosition targetCamera = new CameraPosition.Builder()
                .target(r)
                .zoom(18.0f)
                .build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(targetCamera));
    }

    private void setupMapScreen() {
        ((TextView) findViewById(ResourceIds.mapTitle)).setText(getResources().getString(ResourceIds2.resId2131821740));

        // If the fragment is not found, onMapReady never runs and no marker is drawn.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ResourceIds.mapFragment);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        ((RelativeLayout) findViewById(ResourceIds.backButton)).setOnClickListener(v -> onCloseClick(v));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setCompassEnabled(false);

        readReportFromIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.bradeNorReportMap);
        setupMapScreen();
    }
}
