/*
 * Parses a JSON response whose "data" object is typed as this same class, so Gson recurses into it
 * and reads an "extension" object at each level. Parcelling follows the same recursion: each level
 * writes its nested data first and then its extension. The nesting stops at the level whose data
 * is null.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponsePaymentExtensionInfo implements Parcelable {
    /**
     * Self-typed field. An inner level whose JSON lacks "data" leaves this null, and that null
     * ends both the Gson recursion and the Parcel recursion.
     */
    @SerializedName("data")
    private ResponsePaymentExtensionInfo paymentExtensionInfoData;

    @SerializedName("extension")
    private PaymentExtension paymentExtension;

    /**
     * Reads the nested copy first, then the extension, matching the order in writeToParcel.
     */
    protected ResponsePaymentExtensionInfo(Parcel in) {
        paymentExtensionInfoData = in.readParcelable(ResponsePaymentExtensionInfo.class.getClassLoader());
        paymentExtension = in.readParcelable(PaymentExtension.class.getClassLoader());
    }

    public static final Creator<ResponsePaymentExtensionInfo> CREATOR = new Creator<ResponsePaymentExtensionInfo>() {
        @Override
        public ResponsePaymentExtensionInfo createFromParcel(Parcel in) {
            return new ResponsePaymentExtensionInfo(in);
        }

        @Override
        public ResponsePaymentExtensionInfo[] newArray(int size) {
            return new ResponsePaymentExtensionInfo[size];
        }
    };

    public PaymentExtension getPaymentExtension() {
        return paymentExtension;
    }

    public ResponsePaymentExtensionInfo getPaymentExtensionInfoData() {
        return paymentExtensionInfoData;
    }

    public void setPaymentExtension(PaymentExtension paymentExtension) {
        this.paymentExtension = paymentExtension;
    }

    public void setPaymentExtensionInfoData(ResponsePaymentExtensionInfo paymentExtensionInfoData) {
        this.paymentExtensionInfoData = paymentExtensionInfoData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the whole nested chain before this level's extension, so the bytes of deeper
        // levels come first.
        parcel.writeParcelable(paymentExtensionInfoData, i);
        parcel.writeParcelable(paymentExtension, i);
    }
}
