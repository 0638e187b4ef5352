package com.ixsanor.fpl.uimodule.outages.bradenor.activity;

import com.ixsanor.fpl.customviews.CustomDialogFragment;

import app.mapdata.BitmapUtils;
import mapdata.PermissionUtils;
import app.mapdata.BradeNorUtils;

import popup.ReportPopupAdapter;

import app.reports.ResultCallback;
import app.reports.VicinityReportsRequest;

import bradenor.BradeNorTicketStatusManager;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.tasks.Task;
import com.google.maps.android.SphericalUtil;
import com.ixsanor.fpl.R;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.network.responsepojos.AddressComponent;
import com.ixsanor.fpl.network.responsepojos.Geocode;
import com.ixsanor.fpl.network.responsepojos.RequestReportBradeNor;
import com.ixsanor.fpl.network.responsepojos.ResponseReportsInVicinity;
import com.ixsanor.fpl.network.responsepojos.ResponseReportsInVicinityData;
import com.ixsanor.fpl.network.responsepojos.ResponseReportsMapPoup;
import com.ixsanor.fpl.network.responsepojos.ResponseBradeNorReportsData;
import com.ixsanor.fpl.uimodule.outages.bradenor.service.FetchAddressIntentService;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class BradeNorMap extends BaseActivity implements GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener, OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveListener, ResultCallback, ReportPopupAdapter.Listener, BradeNorTicketStatusManager.ResultCallback {
    /**
     * Null until onMapReady runs; selectLocation, moveCameraToPosition, showReportMarkers and most
     * other map helpers dereference it without a check, so they must only run after the map is
     * ready.
     */
    private GoogleMap map;
    /**
     * Holds the most recent nearby-reports request; startReverseGeocode replaces it on every call,
     * and onSearchReportsClick cancels it before leaving for the reports list so its result does
     * not arrive later.
     */
    VicinityReportsRequest reverseGeocoder;
    /**
     * Collects the chosen location: coordinates from selectLocation or showGeocodeResult and
     * address fields from handleAddress or showGeocodeAddress. onNewIntent replaces it so a new
     * launch does not carry the previous address, and onLocationSelectClick sends it as a
     * parcelable.
     */
    private RequestReportBradeNor bradeNorRequest;
    private ProgressBar progressBar;
    private RelativeLayout mapLayout;
    /**
     * Set in onMapReady; onLocationSelectClick ignores presses until it is true.
     */
    private boolean mapReady = false;
    private AddressResultReceiver addressReceiver;
    /**
     * The draggable pin for the chosen point. Each new selection removes the old one first, so at
     * most one pin is kept here at a time.
     */
    private Marker currentMarker;
    /**
     * Report markers added by showReportMarkers; the raw list is read back as Marker by every
     * iterator. It is created in initViews, and clearMarkers removes each marker from the map
     * before emptying the list.
     */
    private ArrayList markers;
    /**
     * popupMarker is the last report marker added; selectedReport is the marker whose info window
     * is open and is set back to null whenever that window is hidden, so a map tap can tell
     * whether it should only close a popup.
     */
    private Marker popupMarker, selectedReport;
    /**
     * Read from the launch intent (or the new intent) and forwarded unchanged to the comments,
     * reports and custom-search screens.
     */
    private boolean checkStatusBradeNor = false;
    /**
     * Built with enableAutoManage in buildGoogleApiClient; checkLocationSettings does nothing
     * while it is not connected.
     */
    private GoogleApiClient apiClient;
    private RelativeLayout redoSearchLayout;
    /**
     * Last value received in onCameraMoveStarted(); onCameraIdle shows the redo-search button only when it is 1.
     */
    private int dragState;
    /**
     * Reports ticket status through onSuccess(Object) and onFailure(Object), with this activity
     * passed as the callback in showTicketStatus.
     */
    BradeNorTicketStatusManager ticketStatusManager;
    /**
     * Reassigned to a new non-cancelable dialog each time a blocking load starts (marker click,
     * redo search), so every result callback dismisses whichever dialog is current.
     */
    CustomProgressDialog progressDialog;
    /**
     * One-shot callback: after handling a fix it removes itself, so each requestLocationUpdates
     * call yields one selection; onDestroy removes it in case no fix arrived.
     */
    private LocationCallback locationCallback;
    private TextView statusText;
    private Button actionButton;
    private TextView addressText;
    private TextView addressTitle;
    /**
     * Copied from userInitiated in requestLocationPermission; a denial shows the explanation
     * dialog only for requests the user started with the location button, not the automatic one
     * from onMapReady.
     */
    private boolean showPermissionDialog = true;
    /**
     * This value and gcpSearchKey come from intent extras and stay empty strings when absent;
     * startCustomSearch refuses to open the search screen unless both are non-empty.
     */
    private String gcpKeys = "";
    private String gcpSearchKey = "";
    /**
     * The R.id.modal panel holding the address card; it is hidden when a point is rejected by the
     * county check and shown again on the next accepted selection.
     */
    private View infoPanel;
    
    private FusedLocationProviderClient fusedLocationClient;
    private ImageView locationIcon;
    private LocationRequest locationRequest;
    /**
     * PolygonOptions rebuilt by loadCountyPolygons each time the county layer is drawn;
     * map.clear() removes the drawn polygons but leaves this list intact, so the hit test keeps
     * working until the layer is redrawn.
     */
    private final List countyPolygons = new ArrayList();

    /**
     * Registered in onResume and unregistered in onPause, so the location icon refreshes while the
     * screen is visible and the user switches location on or off. The mode is read with
     * LOCATION_MODE_OFF as the default, and both branches call updateLocationIcon, which rechecks
     * providers and permission itself.
     */
    private final BroadcastReceiver locationModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int mode =
                    Settings.Secure.getInt(getContentResolver(),
                            Settings.Secure.LOCATION_MODE,
                            Settings.Secure.LOCATION_MODE_OFF);
            if (mode == Settings.Secure.LOCATION_MODE_OFF) {
                updateLocationIcon();
            } else {
                updateLocationIcon();
            }
        }
    };

    /**
     * Receives the outcome of FetchAddressIntentService. Its Handler is created on the main thread
     * in initViews, so onReceiveResult runs there and may touch views directly.
     */
    private class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // A missing bundle is treated like a failed lookup: handleAddress gets error code 1
            // with the no-address message, and the status line is reset to ask for a map
            // selection.
            if (resultData == null) {
                handleAddress(null, 1,
                        getString(R.string.no_address_found), false);
                TextView statusText = findViewById(R.id.tv_status_bradenor);
                statusText.setText(getResources().getString(R.string.select_location_on_map));
                return;
            }
            // The keys match the extras the service is expected to fill; a missing address is
            // handled before the result code is looked at, so handleAddress never receives a null
            // address with error code 0.
            Address address = resultData.getParcelable("RESULT_DATA_KEY");
            String errorMessage = resultData.getString("RESULT_DATA_ERROR_MSG");
            boolean mylocation = resultData.getBoolean("LOCATION_DATA_MYLOC");

            if (address == null) {
                handleAddress(null, 1,
                        getString(R.string.address_not_found), false);
                TextView statusText = findViewById(R.id.tv_status_bradenor);
                statusText.setText(getResources().getString(R.string.select_location_on_map));
                return;
            }
            // Result code 0 is the only success; for example code 0 gives handleAddress(address,
            // 0, msg, mylocation), while any other code such as 1 gives handleAddress(address, 1,
            // msg, false), which shows msg as the error.
            if (resultCode == 0) {
                handleAddress(address, 0, errorMessage, mylocation);
            } else {
                handleAddress(address, 1, errorMessage, false);
            }
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // onNewIntent requests the map again, so this can run more than once; each run
        // re-registers the listeners, resets the camera to the statewide view and re-runs the
        // location checks.
        map = googleMap;
        map.setOnMyLocationButtonClickListener(this);
        map.setOnMyLocationChangeListener(this);
        map.setOnMapClickListener(this);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        // Dragging the pin hides the search panel; on release the panel returns and the dropped
        // position is selected as a tapped point, keeping the zoom unless it is 7 or less.
        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
                setSearchPanelVisibility(View.GONE);
            }
            @Override
            public void onMarkerDrag(Marker marker) {
            }
            @Override
            public void onMarkerDragEnd(Marker marker) {
                setSearchPanelVisibility(View.VISIBLE);
                LatLng latLng1 = marker.getPosition();
                selectLocation(latLng1, false, false);
            }
        });
        // Any value other than VISIBLE becomes GONE in setSearchPanelVisibility, so the panel
        // starts hidden until a point is chosen.
        setSearchPanelVisibility(View.INVISIBLE);
        moveCameraToFlorida();
        TextView statusText = findViewById(R.id.tv_status_bradenor);
        statusText.setText(getResources().getString(R.string.select_location_on_map));
        // May request the location permission, start tracking, or ask for a settings change,
        // depending on permission and provider state.
        checkLocationProviders();
        mapReady = true;
        map.setOnCameraMoveStartedListener(this);
        map.setOnCameraIdleListener(this);
        map.setOnCameraMoveListener(this);
        // Draws county polygons only when county-level mode is on and coordinates exist.
        refreshCountyLayer();
        // Returning true stops the map's default marker handling; handleReportMarkerClick also
        // receives clicks on the location pin, which has no tag, so its popup and status paths
        // stop early for it.
        map.setOnMarkerClickListener(marker -> {
            handleReportMarkerClick(marker);
            return true;
        });
    }

    private void initViews() {
        // The map is requested only when the application does not report a restart; otherwise map
        // stays null and mapReady stays false until onNewIntent requests it.
        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.bradenor_map);
        if (!((FPLApplication) getApplicationContext()).isAppRestarted()) {
            Objects.requireNonNull(mapFragment);
            mapFragment.getMapAsync(this);
        }
        ticketStatusManager = new BradeNorTicketStatusManager(this);
        bradeNorRequest = new RequestReportBradeNor();
        RelativeLayout mapBack = findViewById(R.id.include_bradenor_map);
        // Click wiring for the header and controls: back finishes, my_location runs the location
        // flow, use_selected_location continues to comments, and the clear view opens the reports
        // list.
        mapBack.setOnClickListener(v -> onBackClick(v));
        View mylocation = findViewById(R.id.my_location);
        mylocation.setOnClickListener(v -> onMyLocationClick(v));
        View useSelectedLocation = findViewById(R.id.use_selected_location);
        useSelectedLocation.setOnClickListener(v -> onLocationSelectClick(v));
        View clearSearch = findViewById(R.id.clear);
        clearSearch.setOnClickListener(v -> onSearchReportsClick(v));
        View dummy = findViewById(R.id.reverse_geocode_tv);
        dummy.setOnClickListener(v -> onNoOpClick(v));
        TextView searchH = findViewById(R.id.searchTV);
        View mapsearch = findViewById(R.id.maplayout);
        // Both the search container and the search text open the custom search screen seeded with
        // the current text.
        mapsearch.setOnClickListener(v -> onSearchTextClick(searchH, v));
        findViewById(R.id.searchTV).setOnClickListener(v -> onSearchTextClickAlt(searchH, v));
        infoPanel = findViewById(R.id.modal);
        redoSearchLayout = findViewById(R.id.redo_search_layout);
        redoSearchLayout.setVisibility(View.GONE);
        View searchPanel = findViewById(R.id.modal);
        // Returning true from the touch listener consumes every touch on the panel, so touches on
        // it stop there.
        searchPanel.setOnTouchListener((v, event) -> consumeTouch(v, event));
        // Must exist before clearMarkers or showReportMarkers run; clearMarkers catches the
        // exception if it does not.
        markers = new ArrayList();
        searchPanel.setOnClickListener(v -> consumeClick(v));
        redoSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRedoSearchClick(v);
            }
        });
        locationIcon = (ImageView) findViewById(R.id.my_location);
        addressTitle = (TextView) findViewById(R.id.address_title);
        addressText = (TextView) findViewById(R.id.address);
        statusText = (TextView) findViewById(R.id.address_status);
        actionButton = (Button) findViewById(R.id.use_selected_location);
        progressBar = (ProgressBar) findViewById(R.id.map_progress);
        // Created on the main thread, so address results are delivered back on the main thread.
        addressReceiver = new AddressResultReceiver(new Handler());
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mapLayout = (RelativeLayout) findViewById(R.id.map_float_layout);
        // Starts with the map layout shown and the progress bar hidden.
        setLoading(false);
        // Builds and connects the Play services client that checkLocationSettings requires.
        buildGoogleApiClient();
        setLocationIconInactive();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // High-accuracy updates every 10000 ms, never faster than every 5000 ms; the same request
        // is used for updates and for the location settings check.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        // For each location in a result the permission is rechecked; if neither fine nor coarse is
        // granted the handler returns and updates keep running. Otherwise the point is selected at
        // zoom 18 as the device location and updates are removed, so later loop passes still
        // select any further locations in the same batch, the last one winning.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                for (Location lc : locationResult.getLocations()) {
                    LatLng latLng = new LatLng(lc.getLatitude(), lc.getLongitude());
                    if (ContextCompat.checkSelfPermission(BradeNorMap.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(BradeNorMap.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    map.setMyLocationEnabled(true);
                    selectLocation(latLng, true, true);
                    fusedLocationClient.removeLocationUpdates(locationCallback);
                }
            }
        };
    }

    @Override
    public void onMyLocationChange(Location location) {
    }

    @Override
    public void onSuccess(String fromService, Object result) {
        // Result of VicinityReportsRequest: the progress dialog closes, the reports are drawn with
        // clearSelection false so the pin and county layer stay, and any cast or parse failure is
        // only printed.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ResponseReportsInVicinity reportsInVicinity = (ResponseReportsInVicinity) result;
            ArrayList report = (ArrayList) reportsInVicinity.getData();
            showReportMarkers(report, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zoom rule shared with selectLocation and showReportsAt: lowzoom forces 18; otherwise a
     * camera zoomed out to 7 or less jumps to 18, and any closer zoom is kept. For example zoom 7
     * becomes 18, while zoom 12 stays 12.
     */
    public void moveCameraToPosition(LatLng latLng, boolean lowzoom, boolean addPoint) {
        CameraPosition currentPlace;
        if (lowzoom == true) {
            currentPlace = new CameraPosition.Builder().target(latLng).zoom(18.0f).build();
        } else {
            if (map.getCameraPosition().zoom <= 7.0) {
                currentPlace = new CameraPosition.Builder().target(latLng).zoom(18.0f).build();
            } else {
                currentPlace = new CameraPosition.Builder().target(latLng).zoom(map.getCameraPosition().zoom).build();
            }
        }
        map.animateCamera(CameraUpdateFactory.newCameraPosition(currentPlace));
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Points outside the counties are rejected here; isOutsideCounty has already shown the
        // alert and hidden the panel.
        if (isOutsideCounty(latLng)) {
            return;
        }
        locationIcon.setVisibility(View.VISIBLE);
        infoPanel.setVisibility(View.VISIBLE);
        // While a report popup is open, a tap only closes it and places no pin.
        if (selectedReport != null) {
            selectedReport.hideInfoWindow();
            selectedReport = null;
            return;
        }
        // Places the pin at the tapped point, then empties the search text and restores its
        // default background because the address no longer comes from search.
        selectLocation(latLng, false, false);
        TextView searchH = findViewById(R.id.searchTV);
        searchH.setText("");
        findViewById(R.id.maplayout).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.edittext_primary, null));
    }

    @Override
    public void onSuccess(Object data) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The result carries the marker set in showTicketStatus and the ticket status text, which
        // the popup shows.
        BradeNorTicketStatusManager.TicketStatusResult ticketStatusResult = (BradeNorTicketStatusManager.TicketStatusResult) data;
        showReportPopup(ticketStatusResult.getStatus(), ticketStatusResult.getTicketStatus()
        );
    }

    @Override
    public void onCameraMove() {
    }

    @Override
    public void onCameraIdle() {
        // dragState is the last value passed to onCameraMoveStarted(). The redo-search button appears only when that
        // value is 1.
        if (dragState == 1) {
            redoSearchLayout.setVisibility(View.VISIBLE);
        }
        // The distance in metres from the visible region's far-left corner to the camera target
        // measures how far out the map is zoomed; above 6436 every report marker is hidden,
        // otherwise all are shown. For example 10000 m hides them and 2000 m shows them.
        LatLng screenWidthCenter = map.getProjection().getVisibleRegion().farLeft;
        LatLng screenWidthRight = map.getCameraPosition().target;
        double distanceOfCorners = SphericalUtil.computeDistanceBetween(screenWidthCenter, screenWidthRight);
        if (distanceOfCorners > 6436) {
            Iterator<Marker> i = markers.iterator();
            while (i.hasNext()) {
                Marker marker = i.next();
                marker.setVisible(false);
            }
        } else {
            Iterator<Marker> i = markers.iterator();
            while (i.hasNext()) {
                Marker marker = i.next();
                marker.setVisible(true);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    public boolean isNotLoading() {
        // View.isShown also requires every ancestor to be visible, so a hidden parent counts as
        // not loading.
        return (progressBar == null || !progressBar.isShown());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception in the result handling, such as a null data intent on a result, is
        // swallowed.
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // Request 1 is BradeNorCustomSearch: on OK the search box turns green with the chosen
            // address and the returned Geocode is shown; on cancel the box is emptied and
            // restored.
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    TextView searchH = findViewById(R.id.searchTV);
                    findViewById(R.id.maplayout).setBackground(
                            ResourcesCompat.getDrawable(getResources(), R.drawable.green_form_drawable, null));
                    String address = data.getStringExtra("BRADENOR_MAP_SEARCH_TXT");
                    Geocode geocode = data.getParcelableExtra("BRADENOR_MAP_GEOCODE");
                    searchH.setText(address);
                    TextView statusText = findViewById(R.id.tv_status_bradenor);
                    statusText.setText(getResources().getString(R.string.searching_address));
                    showGeocodeResult(geocode);
                } else if (resultCode == RESULT_CANCELED) {
                    TextView searchH = findViewById(R.id.searchTV);
                    findViewById(R.id.maplayout).setBackground(
                            ResourcesCompat.getDrawable(getResources(), R.drawable.edittext_primary, null));
                    searchH.setText("");
                }
            } else if (requestCode == 100) {
                if (resultCode == RESULT_OK) {
                    requestLocationUpdates();
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                }
            } else if (requestCode == 3 && resultCode == 42) {
                Bundle bundle = data.getExtras();
                Objects.requireNonNull(bundle);
                ResponseBradeNorReportsData report = bundle.getParcelable("ResponseBradeNorReportsData");
                Objects.requireNonNull(report);
                // parseDouble throws on a non-numeric coordinate, which ends this branch through
                // the catch.
                double lat = Double.parseDouble(report.getLatitude());
                double lon = Double.parseDouble(report.getLongitude());
                LatLng latLng = new LatLng(lat, lon);
                String reportTimeStamp = bundle.getString("timestamp");
                report.setReportTimestamp(reportTimeStamp);
                map.clear();
                ResponseReportsInVicinityData responseReportsInVicinityData = new ResponseReportsInVicinityData();
                responseReportsInVicinityData.setLatitude(report.getLatitude());
                responseReportsInVicinityData.setLongitude(report.getLongitude());
                responseReportsInVicinityData.setAddressLine1(report.getAddressLine1());
                responseReportsInVicinityData.setAddressLine2(report.getAddressLine2());
                responseReportsInVicinityData.setState(report.getState());
                responseReportsInVicinityData.setCity(report.getCity());
                responseReportsInVicinityData.setReportTimestamp(report.getReportTimestamp());
                responseReportsInVicinityData.setZip(report.getZip());
                showReportsAt(responseReportsInVicinityData, latLng, false, false, true);
                redoSearchLayout.setVisibility(View.GONE);
                setSearchPanelVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
        }
    }

    private void showTicketStatus(final Marker poupMarker) {
        // Closes the marker's info window, then asks the manager for the ticket status. A marker
        // without a tag or report id only dismisses the progress dialog, since no result callback
        // will come.
        poupMarker.hideInfoWindow();
        ResponseReportsInVicinityData reportData = (ResponseReportsInVicinityData) poupMarker.getTag();
        if (reportData == null || reportData.getReportId() == null) {
            progressDialog.dismissAllowingStateLoss();
            return;
        }
        BradeNorTicketStatusManager.StatusData status = new BradeNorTicketStatusManager.StatusData();
        status.setStatus(poupMarker);
        status.setId(reportData.getReportId());
        status.setErrorCode(0);
        ticketStatusManager.start(status, this);
        AnswerWrapper.CustomEvent("TICKET_STATUS_INMAP");
    }

    /**
     * Runs on the background thread started in handleReportMarkerClick, so the 100 ms sleep does
     * not block the UI; the status request itself is posted back to the UI thread.
     */
    private void delayedShowTicketStatus(final Marker poupMarker) {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTicketStatus(poupMarker);
            }
        });
    }

    /**
     * With the ticket-status feature off, a banner with the configured message appears and the
     * popup opens with an empty status. With it on, a non-cancelable progress dialog is shown and
     * the status is fetched; the dialog is closed by onSuccess(Object), onFailure(Object) or
     * showTicketStatus.
     */
    private boolean handleReportMarkerClick(final Marker poupMarker) {
        redoSearchLayout.setVisibility(View.GONE);
        if (!BradeNorTicketStatusManager.isFeatureEnabled(getApplicationContext())) {
            RelativeLayout bannerLay = findViewById(R.id.ticketstatusbanner);
            String bannerMessage = AppUtil.getPrefTextGulf(getApplicationContext(),
                    "wiredownticketstatus_bannermessage",
                    getResources().getString(R.string.WIREDOWNTICKETSTATUS_DEFAULT_MESSAGE));
            TextView textView = bannerLay.findViewById(R.id.tv_banner_msg);
            textView.setText(bannerMessage);
            View closeButton = bannerLay.findViewById(R.id.close_banner);
            closeButton.setOnClickListener(v -> hideBanner(bannerLay, v));
            bannerLay.setVisibility(View.VISIBLE);
            showReportPopup(poupMarker, "");
        } else {
            progressDialog = new CustomProgressDialog();
            progressDialog.setCancelable(false);
            showDialogFragmentDialog(progressDialog, getResources().getString(R.string.loading_txt));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    delayedShowTicketStatus(poupMarker);
                }
            }).start();

        }

        return true;
    }

    /**
     * The view argument is the close button and is not used.
     */
    private static void hideBanner(final RelativeLayout bannerLay, final View view) {
        bannerLay.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bradenor_map);
        readIntentExtras();
        initViews();
        AnalyticsTracker.trackEventOnce("Bradenor Map View", null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (currentMarker != null) {
            currentMarker.remove();
        }
        bradeNorRequest = new RequestReportBradeNor();
        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.bradenor_map);
        Objects.requireNonNull(mapFragment);
        mapFragment.getMapAsync(this);
        try {
            if (intent.hasExtra("OUTAGE_CHECKSTATUS_BRADENOR")) {
                checkStatusBradeNor = intent.getBooleanExtra("OUTAGE_CHECKSTATUS_BRADENOR", false);
            }
            TextView searchH = findViewById(R.id.searchTV);
            searchH.setText("");
            findViewById(R.id.maplayout).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.edittext_primary, null));
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two must stay matched.
        unregisterReceiver(locationModeReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 999, the fine-location request from requestLocationPermission, is handled.
        if (requestCode != 999) {
            return;
        }
        if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Granted: the blue dot and a one-shot location update start. Denied: the explanation
            // dialog appears only for user-started requests, and either outcome is logged.
            enableLocationTracking();
            AnswerWrapper.CustomEvent("BRADENOR_LOCATION_ENABLED", "permission", "enabled");
        } else {
            if (showPermissionDialog) {
                showPermissionDeniedDialog();
            }
            AnswerWrapper.CustomEvent("BRADENOR_LOCATION_ENABLED", "permission", "disabled");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every location mode change while the activity is resumed.
        registerReceiver(locationModeReceiver, new IntentFilter(LocationManager.MODE_CHANGED_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback removes itself only after a fix, so updates still pending at destroy time
        // are removed here.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onError(String fromService, int status) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        clearMarkers();
        if (popupMarker != null) {
            popupMarker.remove();
        }
    }

    @Override
    public void onFailure(Object data) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The popup opens without a status, then an alert shows the manager's mapped error message
        // under a configurable title.
        BradeNorTicketStatusManager.TicketStatusResult ticketStatusResult = (BradeNorTicketStatusManager.TicketStatusResult) data;
        showReportPopup(ticketStatusResult.getStatus(), "");
        showAlertDialog(BradeNorTicketStatusManager.getErrorMessage(ticketStatusResult.getErrorMessage(), getApplicationContext()),
                AppUtil.getLabel(getApplicationContext(), "bradenor", "bradenor_ticket_status_exception_msg_Title", getResources().getString(R.string.title_lable)));
    }

    @Override
    public void onFailure(String fromService) {
    }

    @Override
    public void onCameraMoveStarted(int i) {
        // The value is kept for onCameraIdle. A value of 1 also deselects any open report.
        dragState = i;
        if (i == 1) {
            if (selectedReport != null) {
                selectedReport.hideInfoWindow();
                selectedReport = null;
            }
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onMyLocationClick(View v) {
        try {
             checkLocationAndCenter();
        } catch (Exception e) {
        }
    }

    private void onLocationSelectClick(View v) {
        // Presses are ignored until the map is ready and the progress bar is hidden, so the
        // address card has finished loading before the request is sent.
        if (!mapReady || !isNotLoading()) {
            return;
        }
        Intent intent = new Intent(BradeNorMap.this, BradeNorCommentsScreen.class);
        intent.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", checkStatusBradeNor);
        Bundle bundle = new Bundle();
        bundle.putParcelable("WIRE_DOWN_REQUEST", bradeNorRequest);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        // The zip may still be null if no address was resolved, and is logged as it stands.
        if( bradeNorRequest != null) {
            AnswerWrapper.CustomEvent("BRADENOR_LOCATION_SELECT_ON_MAP", "zipcode", bradeNorRequest.getZip());
        }
    }

    private void onSearchReportsClick(View v) {
        // Cancels the pending nearby-reports request before the reports list opens; the picked
        // report returns through request code 3.
        try {
            if (reverseGeocoder != null) {
                reverseGeocoder.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        TextView address = findViewById(R.id.searchTV);
        Intent showBradeNorReports = new Intent(this, BradeNorReports.class);
        showBradeNorReports.putExtra("SEARCH", address.getText().toString());
        showBradeNorReports.putExtra("SHOWREPORTANOTHER", false);
        showBradeNorReports.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", checkStatusBradeNor);
        startActivityForResult(showBradeNorReports, 3);
    }

    /**
     * The view still consumes clicks but does nothing with them.
     */
    private static void onNoOpClick(View v) {
    }

    private void onSearchTextClick(TextView address, View v) {
        startCustomSearch(address.getText().toString());
    }

    private void onSearchTextClickAlt(TextView address, View v) {
        startCustomSearch(address.getText().toString());
    }

    /**
     * Returning true consumes the touch so it goes no further.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    private static void consumeClick(View v) {
    }

    private void onRedoSearchClick(View v) {
        // Hides the button and clears the old markers, then stops without a dialog when offline;
        // otherwise reports are fetched around the centre of the visible region and a progress
        // dialog blocks until onSuccess or onError closes it.
        if (map == null) {
            return;
        }
        redoSearchLayout.setVisibility(View.GONE);
        AnswerWrapper.CustomEvent("BRADENOR_REDO_SEARCH");
        clearMarkers();
        if (!AppUtil.isNetworkAvailable(BradeNorMap.this)) {
            return;
        }

        startReverseGeocode(map.getProjection().getVisibleRegion().latLngBounds.getCenter());
        progressDialog = new CustomProgressDialog();
        progressDialog.setCancelable(false);
        showDialogFragmentDialog(progressDialog, getResources().getString(R.string.loading_txt));
    }

    private void openInfoPopup(Marker poupMarker) {
        // Opens BradeNorInfoPopup; the clicked marker is not passed on.
        startActivity(new Intent(getApplicationContext(), BradeNorInfoPopup.class));
    }

    private void loadCountyPolygons() {
        // Each outer element is one polygon and each point is read as [longitude, latitude]; for
        // example [-82.5, 27.9] becomes LatLng(27.9, -82.5). It is only reached through
        // refreshCountyLayer, which has checked that the coordinate list exists.
        countyPolygons.clear();
        FPLApplication globalClass = (FPLApplication) getApplicationContext();
        List<List<List<Double>>> list = globalClass.getListCoordinates();
        LatLng point;
        Iterator<List<List<Double>>> iterator = list.iterator();
        while (iterator.hasNext()) {
            List<List<Double>> coordinatesList = iterator.next();
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.strokeColor(Color.WHITE);
            polygonOptions.fillColor(ContextCompat.getColor(this, R.color.primaryLightColor));
            polygonOptions.strokeWidth(1f);
            polygonOptions.geodesic(true);
            Iterator<List<Double>> i = coordinatesList.iterator();
            while (i.hasNext()) {
                List<Double> coordinates = i.next();
                point = new LatLng(coordinates.get(1), coordinates.get(0));
                polygonOptions.add(point);
            }
            // Each polygon is kept in countyPolygons for BradeNorUtils.isPointInCounty as well as
            // being handed to the map, so the hit test uses the same shapes that are drawn.
            countyPolygons.add(polygonOptions);
            map.addPolygon(polygonOptions);
        }
        // Posted so the progress dialog shown by refreshCountyLayer closes after the current
        // message finishes.
        new Handler().post(() -> {
            dismissProgressDialog();
        });
    }

    private void saveMapSnapshot(Bitmap snapshot) {
        // Saving failures are ignored, and loading is cleared either way; on the success paths
        // this is where the progress bar set by selectLocation or showGeocodeResult goes away.
        try {
            BitmapUtils.saveMapImage(snapshot, this);
        } catch (Exception e) {
        }
        setLoading(false);
    }

    private void addSnapshotCallback(GoogleMap.SnapshotReadyCallback callback) {
        map.snapshot(callback);
    }

    private void hideResultsBanner() {
        findViewById(R.id.ticketstatusbanner).setVisibility(View.GONE);
    }

    private void startCustomSearch(String initialText) {
        // Both search keys must be non-empty; otherwise an alert with the empty-result text and no
        // title is shown instead of the search screen, whose result returns as request code 1.
        if (gcpKeys== null || gcpKeys.equalsIgnoreCase("")
          || gcpSearchKey == null || gcpSearchKey.equalsIgnoreCase("")) {
              showAlertDialog(getResources().getString(R.string.empty_result_txt), "");
              return;
        }
        Intent searchIntent = new Intent(BradeNorMap.this, BradeNorCustomSearch.class);
        searchIntent.putExtra("SEARCH", initialText);
        searchIntent.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", checkStatusBradeNor);
        searchIntent.putExtra("BRADENOR_GCP_KEYS", gcpKeys);
        searchIntent.putExtra("BRADENOR_GCP_SEARH_KEY", gcpSearchKey);
        startActivityForResult(searchIntent, 1);
    }

    private void checkLocationAndCenter() {
        // User-started location flow: without fine permission it asks with userInitiated true so a
        // denial explains itself; if either provider is off it checks settings and logs it;
        // otherwise one fix is requested. In every case the search box is then emptied.
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        boolean gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission(BradeNorMap.this,
                    999, Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (!gps_enabled || !network_enabled) {
            checkLocationSettings();
            AnswerWrapper.CustomEvent("BRADENOR_DEVICE_LOCATION_DISABLED");
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback,  null);
        }
        try {
            TextView searchH = findViewById(R.id.searchTV);
            searchH.setText("");
            findViewById(R.id.maplayout).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.edittext_primary, null));
        } catch (Exception ex) {
        }
    }

    private void showNotFloridaDialog() {
        // Added with commitAllowingStateLoss and only while the activity is not finishing or
        // destroyed; the cancel button dismisses it.
        CustomDialogFragment dialog = new CustomDialogFragment();
        String message = "Please select an address in Florida";
        dialog.setBody(message);
        dialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            public void onCancelClick(DialogFragment dialogFragment) {
                dialogFragment.dismissAllowingStateLoss();
            }

            @Override
            public void onDialogOkClick(DialogFragment dialogFragment) {
            }
        });
        dialog.setButtonText("OK");
        if (!BradeNorMap.this.isFinishing() && !BradeNorMap.this.isDestroyed()) {
            getSupportFragmentManager().beginTransaction()
                    .add(dialog, "alert").commitAllowingStateLoss();
        }
    }

    private void showPermissionDeniedDialog() {
        // Same dialog pattern as the Florida notice, with the permission-denied text as its body.
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setBody(getResources().getString(R.string.location_permission_denied));
        dialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            public void onCancelClick(DialogFragment dialogFragment) {
                dialogFragment.dismissAllowingStateLoss();
            }

            @Override
            public void onDialogOkClick(DialogFragment dialogFragment) {
            }
        });
        dialog.setButtonText("OK");
        if (!isFinishing() && !isDestroyed()) {
            getSupportFragmentManager().beginTransaction()
                    .add(dialog, "alert").commitAllowingStateLoss();
        }
    }

    private void requestLocationPermission(AppCompatActivity activity, int requestId,
                                           String permission, boolean userInitiated) {
        // Both branches request the same fine-location permission; the rationale check only
        // selects the branch. The permission argument is used only for that check.
        showPermissionDialog = userInitiated;
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            ActivityCompat.requestPermissions(this,
                    permissions,
                    requestId);
        } else {
            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            ActivityCompat.requestPermissions(this,
                    permissions,
                    requestId);
        }
    }

    private void setSearchPanelVisibility(int visibility) {
        // VISIBLE shows the search view and any other value hides it with GONE. A one-shot layout
        // listener then measures the modal panel and sets the map's bottom padding to its height
        // plus 20 pixels, so a 300 px panel gives 320 px of padding.
        View search = findViewById(R.id.search_view);
        if (visibility == View.VISIBLE) {
            search.setVisibility(View.VISIBLE);
        } else {
            search.setVisibility(View.GONE);
        }
        RelativeLayout searchView = findViewById(R.id.modal);
        ViewTreeObserver treeObserver = searchView.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private void b(final int emptySpaceH) {
                map.setPadding(0, 0, 0, emptySpaceH + 20);
            }
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so each call adds exactly one
                // measurement pass.
                searchView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                searchView.getMeasuredWidth();
                final int bottomSpaceHeight = searchView.getMeasuredHeight();
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        b(bottomSpaceHeight);
                    }
                });
            }
        });
    }

    private void moveCameraToFlorida() {
        // Fixed statewide target at zoom 7; because selectLocation treats zoom 7 or less as zoomed
        // out, the first selection after this view jumps to zoom 18.
        LatLng markerLocation = new LatLng(27.6071668, -81.3711897);
        final CameraPosition currentPlace = new CameraPosition.Builder().target(markerLocation).zoom(7).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(currentPlace));
    }

    private void setLocationIconActive() {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.gpsenable, null);
        locationIcon.setImageDrawable(drawable);
    }

    private void setLocationIconInactive() {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.gpsdisable, null);
        locationIcon.setImageDrawable(drawable);
    }

    private synchronized void buildGoogleApiClient() {
        // enableAutoManage ties the client's connection to this activity's lifecycle; the explicit
        // connect starts it immediately.
        apiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
    }

    private void startReverseGeocode(LatLng latLng) {
        // A new request is created for every point, with this activity as context and result
        // callback.
        reverseGeocoder = new VicinityReportsRequest(this, this);
        reverseGeocoder.fetchNearby(latLng);
    }

    private void startAddressService(LatLng location, boolean mylocation) {
        // The receiver, the point and the device-location flag travel in the work intent; the
        // answer arrives in AddressResultReceiver.
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("RECEIVER", addressReceiver);
        intent.putExtra("LOCATION_DATA_EXTRA", location);
        intent.putExtra("LOCATION_DATA_MYLOC", mylocation);
        FetchAddressIntentService.enqueueWork(this, intent);
    }

    private void updateLocationIcon() {

        // The icon is active only when GPS and network providers are both on and fine location is
        // granted; with no LocationManager only the permission decides. For example GPS on with
        // network off gives the inactive icon.
        boolean geoenter = true;
        boolean enabled = true;
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            geoenter = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            enabled = geoenter && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        boolean permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
        enabled = permission ? enabled : false;
        if (enabled) {
            setLocationIconActive();
        } else  {
            setLocationIconInactive();
        }
    }

    private void takeMapSnapshot() {
        if (map == null) {
            return;
        }
        // The snapshot is taken only after the map reports it has loaded, and saveMapSnapshot then
        // clears loading.
        final GoogleMap.SnapshotReadyCallback callback = bitmap -> saveMapSnapshot(bitmap);
        map.setOnMapLoadedCallback(() -> addSnapshotCallback(callback));
    }

    private void setLoading(boolean showPb) {
        // INVISIBLE keeps the map overlay's layout space while the progress bar shows.
        if (showPb) {
            progressBar.setVisibility(View.VISIBLE);
            mapLayout.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            mapLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showAddressError(String msg) {
        // Shows the message in the address card and hides the select button, so the current point
        // cannot be sent to the comments screen.
        setSearchPanelVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(msg);
        addressTitle.setText("");
        actionButton.setVisibility(View.GONE);
        addressText.setText("");
    }

    private void clearAddressCard() {
        // Used when the resolved state is not Florida: a dialog explains it, the camera returns to
        // the statewide view, the button is hidden and the pin is removed.
        showNotFloridaDialog();
        moveCameraToFlorida();
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.location_out_of_fl_bradenor));
        addressTitle.setText("");
        actionButton.setVisibility(View.GONE);
        addressText.setText("");
        if (currentMarker != null) {
            currentMarker.remove();
        }
    }

    private void handleAddress(Address address, int errorCode, String errorMsg, boolean mylocation) {
        // The network check comes first, so when offline no address is shown even if a result
        // arrived; every early return also clears loading.
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.US);
        if (!AppUtil.isNetworkAvailable(getApplicationContext())) {
            showAddressError(getResources().getString(R.string.device_nicslavailable));
            TextView statusText = findViewById(R.id.tv_status_bradenor);
            statusText.setText(getResources().getString(R.string.select_location_on_map));
            setLoading(false);
            return;
        }
        if (errorCode == 1) {
            showAddressError(errorMsg);
            TextView statusText = findViewById(R.id.tv_status_bradenor);
            statusText.setText(getResources().getString(R.string.select_location_on_map));
            setLoading(false);
            return;
        } else {
            try {
                String state = address.getAdminArea();
                // The state must equal Florida, ignoring case; a null admin area counts as
                // outside. For example FLORIDA passes and Georgia clears the card and returns
                // before the panel is shown.
                if (state == null || !state.toLowerCase().equalsIgnoreCase("Florida")) { //!= FL
                    clearAddressCard();
                    setSearchPanelVisibility(View.GONE);
                    setLoading(false);
                    TextView statusText = findViewById(R.id.tv_status_bradenor);
                    statusText.setText(getResources().getString(R.string.select_location_on_map));
                    return;
                } else {
                    //address is in Florida
                    TextView statusText = findViewById(R.id.tv_status_bradenor);
                    statusText.setText(getResources().getString(R.string.searching_address));
                    List<String> addressFragments = new ArrayList<>();
                    // getMaxAddressLineIndex returns -1 when there are no lines, so the loop adds
                    // nothing and the card text becomes empty.
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        addressFragments.add(address.getAddressLine(i));
                    }
                    String lineSprator = System.getProperty("line.separator");
                    Objects.requireNonNull(lineSprator);
                    String search = TextUtils.join(lineSprator, addressFragments);
                    bradeNorRequest.setAddressLine1(search);
                    bradeNorRequest.setAddressLine2("");
                    bradeNorRequest.setCity(address.getLocality());
                    bradeNorRequest.setState(state);
                    bradeNorRequest.setZip(address.getPostalCode());
                    addressText.setText(search);
                    addressTitle.setText(AppUtil.getPrefTextGulf(this,
                            "bradenor_map_address_card_title",
                            getResources().getString(R.string.bradenor_employee_address)));
                    // A device-location selection adds a second title line.
                    if (mylocation) {
                        String newTitle = addressTitle.getText().toString() + "\n" + "Current Location:";
                        addressTitle.setText(newTitle);
                    }
                    actionButton.setVisibility(View.VISIBLE);
                    this.statusText.setVisibility(View.GONE);
                    // The snapshot callback is what clears loading on this success path.
                    takeMapSnapshot();
                }
            } catch (Exception e) {
                //noinspection CallToPrintStackTrace
                e.printStackTrace();
            }
        }

        // Reached after a Florida address or after an exception in that block, which is only
        // printed.
        setSearchPanelVisibility(View.VISIBLE);
    }

    private void showAlertDialog(String messsage, String title) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setBody(messsage);
        // Both buttons dismiss the dialog, and it is added only while the activity is alive.
        dialog.setUseCustomListener(true);
        dialog.setTitle(title);
        dialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            public void onCancelClick(DialogFragment dialogFragment) {
                dialogFragment.dismissAllowingStateLoss();
            }

            @Override
            public void onDialogOkClick(DialogFragment dialogFragment) {
                dialogFragment.dismissAllowingStateLoss();
            }
        });
        dialog.setButtonText("OK");
        if (!isFinishing() && !isDestroyed()) {
            getSupportFragmentManager().beginTransaction().add(dialog, "alert").commitAllowingStateLoss();
        }
    }

    private void showReportMarkers(ArrayList reports, boolean followRange, boolean lowZoom, boolean clearSelection) {
        // clearSelection true also clears the whole map, including the pin and drawn polygons;
        // onSuccess passes false so they remain. A null list still clears the old markers before
        // returning.
        if (popupMarker != null) {
            popupMarker.remove();
        }
        if (currentMarker != null && clearSelection) {
            currentMarker.remove();
        }
        if (clearSelection) {
            map.clear();
        }
        if (selectedReport != null) {
            selectedReport.hideInfoWindow();
            selectedReport = null;
        }
        clearMarkers();
        if (reports == null) {
            return;
        }
        Iterator<ResponseReportsInVicinityData> i = reports.iterator();
        while (i.hasNext()) {
            ResponseReportsInVicinityData report = i.next();
            // Each report becomes a marker tagged with its data, which the click, popup and status
            // code read back; popupMarker ends as the last one added.
            double lat = Double.parseDouble(report.getLatitude());
            double lon = Double.parseDouble(report.getLongitude());
            LatLng latLng = new LatLng(lat, lon);
            MarkerOptions options = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.wire_down));
            popupMarker = map.addMarker(options);
            Objects.requireNonNull(popupMarker);
            popupMarker.setTag(report);
            markers.add(popupMarker);
        }
        LatLng screenWidthCenter = map.getProjection().getVisibleRegion().farLeft;
        LatLng screenWidthRight = map.getCameraPosition().target;

        double distanceOfCorners = SphericalUtil.computeDistanceBetween(screenWidthCenter, screenWidthRight);
        // Threshold 3218 applies only right after markers are placed; onCameraIdle later re-evaluates the
        // same markers with 6436.
        if (distanceOfCorners > 3218) {
            Iterator<Marker> i1 = markers.iterator();
            while (i1.hasNext()) {
                Marker marker = i1.next();
                marker.setVisible(false);
            }
        } else {
            Iterator<Marker> i1 = markers.iterator();
            while (i1.hasNext()) {
                Marker marker = i1.next();
                marker.setVisible(true);
            }
        }
    }

    private boolean isOutsideCounty(LatLng latLng) {
        // With county mode off every point is accepted. With it on, a point passes only if
        // coordinates exist and it lies inside a stored polygon, so missing coordinates reject
        // every point.
        if (!((FPLApplication) getApplicationContext()).isBradenor_enable_county_level()) {
            return false;
        }
        if (((FPLApplication) getApplicationContext()).getListCoordinates() != null) {
            if (BradeNorUtils.isPointInCounty(latLng, countyPolygons)) {
                return false;
            }
        }
        // On rejection an alert is shown, the panel and location icon are hidden, report markers
        // are cleared and the pin is removed.
        showAlertDialog(
                AppUtil.getPrefTextGulf(this,
                        "bradenor_notAvailableForThisLocation",
                        getResources().getString(R.string.BRADENOR_NOTAVAILABLEFORTHISLOCATION)),
                AppUtil.getLabel(getApplicationContext(),
                        "bradenor",
                        "bradenor_not_available_for_this_location_Title",
                        getResources().getString(R.string.BRADENOR_LBL_NOT_AVAILABLE_FOR_THIS_LOCATION_TITLE))
        );
        infoPanel.setVisibility(View.GONE);
        locationIcon.setVisibility(View.GONE);
        clearMarkers();
        if (currentMarker != null) {
            currentMarker.remove();
        }
        return true;
    }

    private boolean isCountyLevelEnabled() {
        // Requires both the county flag and the coordinate list, the same conditions
        // loadCountyPolygons needs.
        return ((FPLApplication) getApplicationContext()).isBradenor_enable_county_level() &&
                ((FPLApplication) getApplicationContext()).getListCoordinates() != null;
    }

    private void refreshCountyLayer() {
        if (isCountyLevelEnabled()) {
            showProgressDialog();
            // runOnUiThread runs the action immediately when called on the UI thread, which is
            // where the map callbacks invoke this.
            runOnUiThread(() -> {
                loadCountyPolygons();
            });
        }
    }

    private void clearMarkers() {
        // Removes each marker from the map before emptying the list; a null list before initViews
        // only prints the exception.
        try {
            Iterator<Marker> iterator = markers.iterator();
            while (iterator.hasNext()) {
                Marker marker = iterator.next();
                marker.remove();
            }
            markers.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showGeocodeAddress(Geocode geocode) {
        // Zip, state and city are picked by each component's first type only, and a later
        // component of the same type overwrites an earlier one. For example types [locality,
        // political] set the city. Unlike handleAddress, this path does not compare the state to
        // Florida.
        try {
            String search = geocode.getFormattedAddress();
            String zip = "", city = "", state = "";
            Iterator<AddressComponent> i = geocode.getAddressComponents().iterator();
            while (i.hasNext()) {
                AddressComponent comp = i.next();
                if (((String) comp.getTypes().get(0)).equalsIgnoreCase("postal_code")) {
                    zip = comp.getLongName();
                }
                if (((String) comp.getTypes().get(0)).equalsIgnoreCase("administrative_area_level_1")) {
                    state = comp.getLongName();
                }
                if (((String) comp.getTypes().get(0)).equalsIgnoreCase("locality")) {
                    city = comp.getLongName();
                }
            }
            bradeNorRequest.setAddressLine1(search);
            bradeNorRequest.setAddressLine2("");
            bradeNorRequest.setCity(city);
            bradeNorRequest.setState(state);
            bradeNorRequest.setZip(zip);
            addressText.setText(search);
            addressTitle.setText(AppUtil.getPrefTextGulf(this,
                    "bradenor_map_address_card_title",
                    getResources().getString(R.string.bradenor_employee_address)));
            actionButton.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            takeMapSnapshot();
        } catch (Exception e) {
        }
    }

    private void showGeocodeResult(Geocode geocode) {
        // When a pin exists the whole map is cleared and the county layer redrawn before the new
        // pin is placed.
        if (currentMarker != null) {
            currentMarker.remove();
            map.clear();
            refreshCountyLayer();
        }
        redoSearchLayout.setVisibility(View.GONE);
        // The coordinates are stored before the county check, so a rejected point still leaves
        // them in the request.
        bradeNorRequest.setLatitude(String.valueOf(geocode.getGeometry().getLocation().getLat()));
        bradeNorRequest.setLongitude(String.valueOf(geocode.getGeometry().getLocation().getLng()));
        LatLng latLng = new LatLng(geocode.getGeometry().getLocation().getLat(), geocode.getGeometry().getLocation().getLng());

        if (isOutsideCounty(latLng)) {
            return;
        }

        infoPanel.setVisibility(View.VISIBLE);
        locationIcon.setVisibility(View.VISIBLE);
        // Always zooms to 18, fills the card from the geocode rather than the address service, and
        // fetches nearby reports; loading ends when the snapshot is saved.
        MarkerOptions options = new MarkerOptions().position(latLng);
        options.draggable(true).icon(parseMarkerColor(getResources().getString(R.string.primaryColor)));
        currentMarker = map.addMarker(options);
        final CameraPosition currentPlace = new CameraPosition.Builder().target(latLng).zoom(18).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(currentPlace));
        setLoading(true);
        showGeocodeAddress(geocode);
        setSearchPanelVisibility(View.VISIBLE);
        updateLocationIcon();
        startReverseGeocode(latLng);
    }

    public BitmapDescriptor parseMarkerColor(String colorHexCode) {
        // The marker colour is the hue of the given colour; for example #FF0000 gives hue 0. Any
        // parse failure falls back to hue 210.
        try {
            float[] hsv = new float[3];
            Color.colorToHSV(Color.parseColor(colorHexCode), hsv);
            return BitmapDescriptorFactory.defaultMarker(hsv[0]);
        } catch (Exception e) {
            return BitmapDescriptorFactory.defaultMarker(210);
        }
    }

    private void checkLocationProviders() {
        // Automatic check run from onMapReady: both providers must be on to start tracking;
        // otherwise a settings resolution is offered.
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        boolean gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Called from onMapReady with userInitiated false, so a denial here does not show the
        // permission-denied dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission(BradeNorMap.this,
                    999, Manifest.permission.ACCESS_FINE_LOCATION, false);
        } else if (gps_enabled && network_enabled) {
            enableLocationTracking();
        } else {
            checkLocationSettings();
        }
    }

    private void checkLocationSettings() {
        // Does nothing unless the Play services client is connected and fine location is granted.
        // A successful check needs no action; a resolvable failure opens the system dialog, which
        // returns as request code 100.
        if (apiClient == null || !apiClient.isConnected()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        Task settingsFetchTask = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        settingsFetchTask.addOnSuccessListener(this, locationSettingsResult -> onLocationResultNoOp((LocationSettingsResponse) locationSettingsResult));
        settingsFetchTask.addOnFailureListener(this, ex -> onLocationSettingsError(ex));
    }

    private static void onLocationResultNoOp(LocationSettingsResponse locationSettingsResult) {
    }

    private void onLocationSettingsError(Exception ex) {
        if (ex instanceof ResolvableApiException) {
            try {
                ((ResolvableApiException) ex).startResolutionForResult(BradeNorMap.this, 100);
            } catch (IntentSender.SendIntentException sendEx) {
            }
        }
    }

    private void showDialogFragmentDialog(CustomProgressDialog customProgressDialog, String s) {
        // The string argument is used as the fragment tag.
        getSupportFragmentManager().beginTransaction()
                .add(customProgressDialog, s)
                .commitAllowingStateLoss();
    }

    private void enableLocationTracking() {
        // Needs the map and fine permission; it turns on the blue dot, requests a one-shot update
        // and refreshes the icon.
        if (map == null)
            return;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.setMyLocationEnabled(true);
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        updateLocationIcon();
    }

    private void onLocationReceived(Location location) {
        // A null last-known location is ignored; otherwise the point is selected keeping the zoom
        // unless it is 7 or less.
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            selectLocation(latLng, false, true);
        }
    }

    private void requestLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A fresh client is fetched and its last known location is selected, without waiting for a
        // new fix.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, location -> onLocationReceived((Location) location));
    }

    private void showReportsAt(ResponseReportsInVicinityData response, LatLng latLng, boolean followRange, boolean lowZoom, boolean clearSelection) {
        // Replaces the pin and any previous report marker with one tagged report marker, opens its
        // popup without a status, then moves the camera by the same zoom rule as
        // moveCameraToPosition.
        if (popupMarker != null) {
            popupMarker.remove();
        }
        if (currentMarker != null) {
            currentMarker.remove();
        }
        if (selectedReport != null) {
            selectedReport.hideInfoWindow();
            selectedReport = null;
        }
        map.getProjection();
        MarkerOptions options = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.wire_down));
        popupMarker = map.addMarker(options);
        Objects.requireNonNull(popupMarker);
        popupMarker.setTag(response);
        showReportPopup(popupMarker, "");
        CameraPosition currentPlace;
        if (lowZoom == true) {
            currentPlace = new CameraPosition.Builder().target(latLng).zoom(18.0f).build();
        } else {
            if (map.getCameraPosition().zoom <= 7.0) {
                currentPlace = new CameraPosition.Builder().target(latLng).zoom(18.0f).build();
            } else {
                currentPlace = new CameraPosition.Builder().target(latLng).zoom(map.getCameraPosition().zoom).build();
            }
        }
        map.animateCamera(CameraUpdateFactory.newCameraPosition(currentPlace));
    }

    private void showReportPopup(Marker poupMarker, String status) {
        // The screen width is passed to the popup adapter for laying out the info window.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        if (selectedReport != null) {
            selectedReport.hideInfoWindow();
            selectedReport = null;
        }

        // Any open popup is closed first, so an untagged marker leaves no popup open.
        ResponseReportsInVicinityData details = (ResponseReportsInVicinityData) (poupMarker.getTag());
        if (details == null) {
            return;
        }

        ResponseReportsMapPoup poup = new ResponseReportsMapPoup();
        poup.setAddressLine1(details.getAddressLine1());
        poup.setAddressLine2(details.getAddressLine2());
        poup.setReportTimestamp(details.getReportTimestamp());
        poup.setCheckStatus(status);
        poup.setReportID(details.getReportId());
        // The adapter is set for the whole map, so it serves the next info window shown on any
        // marker.
        selectedReport = poupMarker;
        ReportPopupAdapter popupAdapter = new ReportPopupAdapter(this, poup, this, size.x);
        moveCameraToPosition(poupMarker.getPosition(), false, false);
        map.setInfoWindowAdapter(popupAdapter);
        // The info-popup listener is registered only for statuses that isForeignWire accepts.
        if (BradeNorTicketStatusManager.isForeignWire(status)) {
            // When the status is not accepted, any info-window click listener set earlier stays in
            // place.
            map.setOnInfoWindowClickListener(marker -> openInfoPopup(marker));
        }
        poupMarker.showInfoWindow();
    }

    private void readIntentExtras() {
        // Each extra is read only when present, so the defaults false and empty stay otherwise.
        if (getIntent().hasExtra("OUTAGE_CHECKSTATUS_BRADENOR")) {
            checkStatusBradeNor = getIntent().getBooleanExtra(
                    "OUTAGE_CHECKSTATUS_BRADENOR", false);
        }
        if (getIntent().hasExtra("BRADENOR_GCP_KEYS")) {
            gcpKeys =  getIntent().getStringExtra("BRADENOR_GCP_KEYS");
        }
        if (getIntent().hasExtra("BRADENOR_GCP_SEARH_KEY")) {
            gcpSearchKey =  getIntent().getStringExtra("BRADENOR_GCP_SEARH_KEY");
        }
    }

    private void selectLocation(LatLng location, boolean lowZoom, boolean mylocation) {
        // If a pin exists, the map is cleared, removing report markers and polygons, and the
        // county layer is drawn again.
        if (currentMarker != null) {
            currentMarker.remove();
            map.clear();
            refreshCountyLayer();
        }
        redoSearchLayout.setVisibility(View.GONE);
        bradeNorRequest.setLatitude(String.valueOf(location.latitude));
        bradeNorRequest.setLongitude(String.valueOf(location.longitude));
        MarkerOptions options = new MarkerOptions().position(location);
        options.draggable(true).icon(parseMarkerColor(getResources().getString(R.string.primaryColor)));
        currentMarker = map.addMarker(options);
        CameraPosition currentPlace = null;
        // For example the first pick after the statewide zoom-7 view goes to 18, while a pick at
        // zoom 15 stays at 15; device fixes pass lowZoom true and always get 18.
        if (lowZoom == true) {
            currentPlace = new CameraPosition.Builder().target(location).zoom(18).build();
        } else {
            if (map.getCameraPosition().zoom <= 7) {
                currentPlace = new CameraPosition.Builder().target(location).zoom(18).build();
            } else {
                currentPlace = new CameraPosition.Builder().target(location).zoom(map.getCameraPosition().zoom).build();
            }
        }
        map.animateCamera(CameraUpdateFactory.newCameraPosition(currentPlace));
        // Loading is cleared later, by an error path in handleAddress, by saveMapSnapshot once a
        // snapshot is taken, or below when the county check rejects the point.
        setLoading(true);
        updateLocationIcon();
        // Nearby reports are requested before the county check, while the address lookup below
        // starts only for accepted points.
        startReverseGeocode(location);
        hideResultsBanner();
        infoPanel.setVisibility(View.VISIBLE);
        locationIcon.setVisibility(View.VISIBLE);
        if (isOutsideCounty(location)) {
            setLoading(false);
            return;
        }
        startAddressService(location, mylocation);
    }
}
