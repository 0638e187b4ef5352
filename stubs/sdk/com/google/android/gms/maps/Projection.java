package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for the Maps SDK's Projection: the region that a view of the given size shows around
 * the camera target, at the Web Mercator scale of 256 pixels for the world at zoom 0.
 */
public final class Projection {

    private final VisibleRegion visibleRegion;

    Projection(CameraPosition camera, int width, int height) {
        double degreesPerPixel = 360.0d / (256.0d * Math.pow(2.0d, camera.zoom));
        double halfLng = width * degreesPerPixel / 2.0d;
        double halfLat = height * degreesPerPixel * Math.cos(Math.toRadians(camera.target.latitude)) / 2.0d;
        LatLng nearLeft = new LatLng(camera.target.latitude - halfLat, camera.target.longitude - halfLng);
        LatLng nearRight = new LatLng(camera.target.latitude - halfLat, camera.target.longitude + halfLng);
        LatLng farLeft = new LatLng(camera.target.latitude + halfLat, camera.target.longitude - halfLng);
        LatLng farRight = new LatLng(camera.target.latitude + halfLat, camera.target.longitude + halfLng);
        visibleRegion = new VisibleRegion(nearLeft, nearRight, farLeft, farRight,
                new LatLngBounds(nearLeft, farRight));
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
