/*
 * Wraps a single FinalNoticeData under the JSON key "data" and passes it through a Parcel by
 * delegating to that class's Parcelable code.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class FinalNotice implements Parcelable{

    @SerializedName("data")
    private FinalNoticeData finalNoticeData;

    public final static Parcelable.Creator<FinalNotice> CREATOR = new Parcelable.Creator<FinalNotice>() {
        @Override
        public FinalNotice createFromParcel(Parcel source) {
            return new FinalNotice(source);
        }

        @Override
        public FinalNotice[] newArray(int size) {
            return new FinalNotice[size];
        }
    };

    /**
     * Public, unlike the protected Parcel constructors elsewhere here. It reads the one nested
     * object, which comes back null if it was written as null.
     */
    public FinalNotice(Parcel parcel) {
        this.finalNoticeData = parcel.readParcelable(FinalNoticeData.class.getClassLoader());
    }

    public FinalNoticeData getData() {
        return finalNoticeData;
    }

    public void setData(FinalNoticeData finalNoticeData) {
        this.finalNoticeData = finalNoticeData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is handed on to the nested object's writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.finalNoticeData,i);
    }
}
