/*
 * Holds a geometry record read from JSON, with Gson filling location, location_type and viewport
 * by key, and carries it between Android components through a Parcel. writeToParcel stores the
 * location, the location type string and the viewport in that order, and the Parcel constructor
 * reads them back in the same order, so the two must change together.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class GeometryData  implements Parcelable {

    @SerializedName("location")
    private Location location;

    @SerializedName("location_type")
    private String locationType;

    @SerializedName("viewport")
    private Viewport viewport;


    public Location getLocation() {
        return location;
    }

    public String getLocationType() {
        return locationType;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setViewport(Viewport viewport) {
        this.viewport = viewport;
    }

    protected GeometryData(Parcel in) {
        // Each nested object is read with its own class loader so the parcel can resolve the
        // stored type's CREATOR; a null written by writeToParcel reads back as null.
        location = (Location) in.readParcelable(Location.class.getClassLoader());
        locationType = in.readString();
        viewport = (Viewport) in.readParcelable(Viewport.class.getClassLoader());
    }

    public static final Creator<GeometryData> CREATOR = new Creator<GeometryData>() {
        @Override
        public GeometryData createFromParcel(Parcel in) {
            return new GeometryData(in);
        }

        @Override
        public GeometryData[] newArray(int size) {
            return new GeometryData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
        dest.writeString(locationType);
        dest.writeParcelable(viewport, flags);
    }
}
