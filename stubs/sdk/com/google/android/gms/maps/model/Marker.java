package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for the Maps SDK's Marker: a marker on a GoogleMap stand-in, which lists it until it
 * is removed.
 */
public final class Marker {

    private final List<Marker> markers;

    private final LatLng position;

    private Object tag;

    private boolean visible = true;

    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> markers) {
        this.markers = markers;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void remove() {
        markers.remove(this);
    }
}
