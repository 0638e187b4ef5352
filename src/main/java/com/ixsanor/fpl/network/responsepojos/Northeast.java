/*
 * Corner coordinates read by Gson and carried between Android components as a Parcelable.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * North-east corner of a geocoded viewport.
 */
public class Northeast implements Parcelable {

    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;

    /**
     * Reads the doubles in the order writeToParcel writes them, latitude first; a mismatch would
     * swap the coordinates.
     */
    protected Northeast(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
    }

    public static final Creator<Northeast> CREATOR = new Creator<Northeast>() {
        @Override
        public Northeast createFromParcel(Parcel in) {
            return new Northeast(in);
        }

        @Override
        public Northeast[] newArray(int size) {
            return new Northeast[size];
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
