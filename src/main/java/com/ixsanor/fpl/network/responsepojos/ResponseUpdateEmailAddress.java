/*
 * Gson-read reply of the e-mail change, reusing the phone update's Data type, that can be passed
 * between components as a Parcelable.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of the e-mail update: the same error, message and profile payload as the phone update.
 */
public class ResponseUpdateEmailAddress implements Parcelable {

    private ResponseUpdatePhoneNumber.Data data;

    protected ResponseUpdateEmailAddress(Parcel in) {
        // Uses Data's own class loader so the nested Parcelable's CREATOR can be found. A null
        // data written by writeParcelable reads back as null.
        data = in.readParcelable(ResponseUpdatePhoneNumber.Data.class.getClassLoader());
    }

    public static final Creator<ResponseUpdateEmailAddress> CREATOR = new Creator<ResponseUpdateEmailAddress>() {
        @Override
        public ResponseUpdateEmailAddress createFromParcel(Parcel in) {
            return new ResponseUpdateEmailAddress(in);
        }

        @Override
        public ResponseUpdateEmailAddress[] newArray(int size) {
            return new ResponseUpdateEmailAddress[size];
        }
    };

    public ResponseUpdatePhoneNumber.Data getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }
}
