package com.google.android.gms.maps;

/**
 * Stand-in for the Maps SDK's UiSettings: which built-in map controls are shown.
 */
public final class UiSettings {

    private boolean compassEnabled = true;

    private boolean mapToolbarEnabled = true;

    private boolean myLocationButtonEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
