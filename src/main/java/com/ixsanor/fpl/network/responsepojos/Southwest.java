/*
 * Holds a latitude and longitude that Gson fills from the "lat" and "lng" keys, and passes between
 * Android components as a Parcelable: writeToParcel writes lat then lng as doubles.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * South-west corner of a geocoded viewport.
 */
public class Southwest implements Parcelable {

    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;

    protected Southwest(Parcel in) {
        // The reads must follow writeToParcel's order, lat before lng, or the two values come back
        // swapped.
        lat = in.readDouble();
        lng = in.readDouble();
    }

    /**
     * Android calls this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Southwest> CREATOR = new Creator<Southwest>() {
        @Override
        public Southwest createFromParcel(Parcel in) {
            return new Southwest(in);
        }

        @Override
        public Southwest[] newArray(int size) {
            return new Southwest[size];
        }
    };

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
