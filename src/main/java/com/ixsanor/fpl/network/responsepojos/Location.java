/*
 * Latitude and longitude of a geocoded address, read by Gson and carried between Android
 * components as a Parcelable.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The geocoded point of an address.
 */
public class Location implements Parcelable {

    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;

    /**
     * Reads latitude then longitude, matching writeToParcel; swapping either order would silently
     * exchange the two coordinates.
     */
    protected Location(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }
}
