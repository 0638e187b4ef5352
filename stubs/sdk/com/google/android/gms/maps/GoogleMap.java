package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Maps SDK's GoogleMap. There are no map tiles here: the map keeps the markers,
 * polygons, camera, padding and listeners it is given and shows its fragment's plain view. It is
 * loaded at once; taps on the map, markers and buttons never happen on the plain view.
 */
public class GoogleMap {

    private final Fragment fragment;

    private final List<Marker> markers = new ArrayList<>();

    private final List<Polygon> polygons = new ArrayList<>();

    private final UiSettings uiSettings = new UiSettings();

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0d, 0.0d), 0.0f);

    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    private boolean myLocationEnabled;

    private InfoWindowAdapter infoWindowAdapter;

    /**
     * These listeners and the adapter are only stored and never called, so no camera, marker,
     * drag, info window or location events reach them, unlike in the SDK.
     */
    private OnCameraIdleListener onCameraIdleListener;

    private OnCameraMoveListener onCameraMoveListener;

    private OnCameraMoveStartedListener onCameraMoveStartedListener;

    private OnInfoWindowClickListener onInfoWindowClickListener;

    private OnMapClickListener onMapClickListener;

    private OnMarkerClickListener onMarkerClickListener;

    private OnMarkerDragListener onMarkerDragListener;

    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;

    private OnMyLocationChangeListener onMyLocationChangeListener;

    GoogleMap(Fragment fragment) {
        this.fragment = fragment;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    /**
     * Moves the camera at once, with no animation, and calls no camera listeners; the SDK animates
     * and reports the start, the moves and idle.
     */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public void clear() {
        markers.clear();
        polygons.clear();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * The projection of the map view less its padding, at the current camera.
     */
    public Projection getProjection() {
        View view = fragment.getView();
        int width = view == null ? 0 : Math.max(0, view.getWidth() - paddingLeft - paddingRight);
        int height = view == null ? 0 : Math.max(0, view.getHeight() - paddingTop - paddingBottom);
        return new Projection(cameraPosition, width, height);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * Only records the flag: no location dot is drawn and no permission is checked, whereas the
     * SDK throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /**
     * The map is loaded at once, so the callback runs on the main thread straight away.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /**
     * Hands the callback a bitmap of the map view as it is drawn now.
     */
    public void snapshot(SnapshotReadyCallback callback) {
        // Calls back at once on the calling thread with the plain view's pixels, or with a 1×1
        // blank bitmap when the view is missing or not laid out. The SDK delivers a rendered map
        // later.
        View view = fragment.getView();
        int width = view == null ? 0 : view.getWidth();
        int height = view == null ? 0 : view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        if (width > 0 && height > 0) {
            view.draw(new Canvas(bitmap));
        }
        callback.onSnapshotReady(bitmap);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
