package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's LatLngBounds: a latitude range and a longitude range that may cross
 * the 180th meridian (then west is greater than east).
 */
public final class LatLngBounds {

    public final LatLng southwest;

    public final LatLng northeast;

    /**
     * Accepts any pair unchecked, whereas the SDK throws IllegalArgumentException when the
     * southern latitude exceeds the northern one.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
                && containsLongitude(southwest.longitude, northeast.longitude, point.longitude);
    }

    /**
     * The smallest bounds holding these bounds and the point; the longitude range grows on the
     * side that adds less.
     */
    public LatLngBounds including(LatLng point) {
        double south = Math.min(southwest.latitude, point.latitude);
        double north = Math.max(northeast.latitude, point.latitude);
        double west = southwest.longitude;
        double east = northeast.longitude;
        double lng = point.longitude;
        if (!containsLongitude(west, east, lng)) {
            if (degreesEastward(lng, west) < degreesEastward(east, lng)) {
                west = lng;
            } else {
                east = lng;
            }
        }
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    public LatLng getCenter() {
        double lat = (southwest.latitude + northeast.latitude) / 2.0d;
        double west = southwest.longitude;
        double east = northeast.longitude;
        if (west > east) {
            east += 360.0d;
        }
        return new LatLng(lat, (west + east) / 2.0d);
    }

    private static boolean containsLongitude(double west, double east, double lng) {
        return west <= east ? west <= lng && lng <= east : west <= lng || lng <= east;
    }

    /** Degrees from a eastward to b. */
    private static double degreesEastward(double a, double b) {
        return ((b - a) + 360.0d) % 360.0d;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLngBounds)) {
            return false;
        }
        LatLngBounds other = (LatLngBounds) o;
        return southwest.equals(other.southwest) && northeast.equals(other.northeast);
    }

    @Override
    public int hashCode() {
        return 31 * southwest.hashCode() + northeast.hashCode();
    }

    public static final class Builder {

        private double south = Double.POSITIVE_INFINITY;

        private double north = Double.NEGATIVE_INFINITY;

        private double west = Double.NaN;

        private double east = Double.NaN;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            double lng = point.longitude;
            if (Double.isNaN(west)) {
                west = lng;
                east = lng;
            } else if (!containsLongitude(west, east, lng)) {
                if (degreesEastward(lng, west) < degreesEastward(east, lng)) {
                    west = lng;
                } else {
                    east = lng;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(west)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
