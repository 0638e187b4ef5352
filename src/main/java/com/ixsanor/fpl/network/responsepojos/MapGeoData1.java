package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A county file whose geometry is a "MultiPolygon": a list of polygons, each a list of rings.
 */
public class MapGeoData1 {

    @SerializedName("geometry")
    private Geometry geometry;

    public Geometry getGeometry() {
        return geometry;
    }

    public static class Geometry {

        @SerializedName("coordinates")
        private List<List<List<List<Double>>>> coordinates;

        public List<List<List<List<Double>>>> getCoordinates() {
            return coordinates;
        }
    }
}
