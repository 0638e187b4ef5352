/*
 * Gson holder for a response whose "data" key maps to an empty Data class, so any properties under
 * that key are skipped. Its Parcelable side writes and reads nothing, and no getter exposes data.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseWorse implements Parcelable {

    @SerializedName("data")
    private Data data;

    protected ResponseWorse(Parcel in) {
    }

    public static final Creator<ResponseWorse> CREATOR = new Creator<ResponseWorse>() {
        @Override
        public ResponseWorse createFromParcel(Parcel in) {
            return new ResponseWorse(in);
        }

        @Override
        public ResponseWorse[] newArray(int size) {
            return new ResponseWorse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static class Data {

    }
}
