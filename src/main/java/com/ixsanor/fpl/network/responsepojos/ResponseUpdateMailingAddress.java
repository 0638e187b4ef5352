/*
 * Gson maps the mailing address reply into a Data object, using the "message" key for the
 * confirmation text and field names for the other keys. Both the outer reply and Data are
 * Parcelable, so the reply can be handed between Android components. Each nested value is written
 * and read through its own type's class loader, and the read order must match the write order.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the mailing address update: an error, or the confirmation message and new profile.
 * With the AddressFinalistConflict error it also carries the address the service suggests.
 */
public class ResponseUpdateMailingAddress implements Parcelable {

    private Data data;

    protected ResponseUpdateMailingAddress(Parcel in) {
        data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<ResponseUpdateMailingAddress> CREATOR = new Creator<ResponseUpdateMailingAddress>() {
        @Override
        public ResponseUpdateMailingAddress createFromParcel(Parcel in) {
            return new ResponseUpdateMailingAddress(in);
        }

        @Override
        public ResponseUpdateMailingAddress[] newArray(int size) {
            return new ResponseUpdateMailingAddress[size];
        }
    };

    public Data getData() {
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

    public static class Data implements Parcelable {

        /**
         * Typed as the phone update's ExceptionDetails, so both replies carry errors in the same
         * shape.
         */
        private ResponseUpdatePhoneNumber.ExceptionDetails error;

        /**
         * The JSON key is "message" while the field has another name, so this annotation is what
         * maps it.
         */
        @SerializedName("message")
        private String confirmMessage;

        /**
         * The updated profile, read without an annotation under the key "profile".
         */
        private InformationProfile profile;

        /**
         * Address suggested by the service's address check.
         */
        private RequestUpdateMailingAddress.BillAddress billingAddress;

        /**
         * The fields are read in writeToParcel's order: error, message, profile, suggested
         * address. Reordering one method without the other would hand each value to the wrong
         * field.
         */
        protected Data(Parcel in) {
            error = in.readParcelable(ResponseUpdatePhoneNumber.ExceptionDetails.class.getClassLoader());
            confirmMessage = in.readString();
            profile = in.readParcelable(InformationProfile.class.getClassLoader());
            billingAddress = in.readParcelable(RequestUpdateMailingAddress.BillAddress.class.getClassLoader());
        }

        /**
         * Android uses this CREATOR when a Data is read back as a nested Parcelable of the outer
         * reply.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public ResponseUpdatePhoneNumber.ExceptionDetails getError() {
            return error;
        }

        public String getConfirmMessage() {
            return confirmMessage;
        }

        public InformationProfile getProfile() {
            return profile;
        }

        public RequestUpdateMailingAddress.BillAddress getBillingAddress() {
            return billingAddress;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(error, flags);
            dest.writeString(confirmMessage);
            dest.writeParcelable(profile, flags);
            dest.writeParcelable(billingAddress, flags);
        }
    }
}
