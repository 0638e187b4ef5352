/*
 * Carries a northeast and a southwest corner, read from JSON under those keys and passed between
 * Android components as a Parcelable.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class Viewport implements Parcelable {

    @SerializedName("northeast")
    private final Northeast northeast;
    @SerializedName("southwest")
    private final Southwest southwest;

    /**
     * Reads the corners in the same order writeToParcel writes them; changing the order on one
     * side only would mismatch them.
     */
    protected Viewport(Parcel in) {
        northeast = in.readParcelable(Northeast.class.getClassLoader());
        southwest = in.readParcelable(Southwest.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(northeast, flags);
        dest.writeParcelable(southwest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild a Viewport from a parcel.
     */
    public static final Parcelable.Creator<Viewport> CREATOR = new Parcelable.Creator<Viewport>() {
        @Override
        public Viewport createFromParcel(Parcel in) {
            return new Viewport(in);
        }

        @Override
        public Viewport[] newArray(int size) {
            return new Viewport[size];
        }
    };
}
