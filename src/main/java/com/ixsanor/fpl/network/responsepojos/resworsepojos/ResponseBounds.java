package com.ixsanor.fpl.network.responsepojos.resworsepojos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Search bounds read from the bradenor_map_bounds config: a list of corner points, each with its
 * coordinates as text.
 */
public class ResponseBounds
{

    @SerializedName("boundaries")
    private ArrayList<Boundaries> boundaries;

    public ArrayList<Boundaries> getBoundaries()
    {
        return boundaries;
    }

    public static class Boundaries
    {

        @SerializedName("latitude")
        private String latitude;
        @SerializedName("longitude")
        private String longitude;

        public String getLatitude()
        {
            return latitude;
        }

        public String getLongitude()
        {
            return longitude;
        }
    }
}
