package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's BitmapDescriptor: a marker image, from a drawable resource or a
 * default marker hue.
 */
public final class BitmapDescriptor {

    final int resourceId;

    final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
