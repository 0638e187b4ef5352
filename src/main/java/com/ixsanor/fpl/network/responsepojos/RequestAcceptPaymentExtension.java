/*
 * Wraps a PaymentExtension together with an email address, a phone number split into area code and
 * number, and a requestedBy String, and carries the whole tree through a Parcel. The nested
 * PaymentExtension and PhoneNumber each parcel themselves, so writeToParcel writes the two Strings
 * directly and hands off the two objects. The Parcel constructor must read back the same four
 * slots in the same order.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestAcceptPaymentExtension implements Parcelable {
    private String emailAddress;
    private PhoneNumber phoneNumber;
    private String requestedBy;
    /**
     * Gson reads and writes this field under the JSON key "data" instead of its Java name.
     */
    @SerializedName(value = "data")
    private PaymentExtension pextRequestData;

    /**
     * Empty instance for setter-based building; every field starts null.
     */
    public RequestAcceptPaymentExtension(){

    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public PaymentExtension getPextRequestData() {
        return pextRequestData;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public String getRequestedBy() {
        return requestedBy;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setPextRequestData(PaymentExtension pextRequestData) {
        this.pextRequestData = pextRequestData;
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRequestedBy(String requestedBy) {
        this.requestedBy = requestedBy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.emailAddress);
        // writeParcelable stores the class name ahead of the object's own fields and accepts null;
        // the reader passes PhoneNumber's class loader so that name resolves.
        dest.writeParcelable(this.phoneNumber, flags);
        dest.writeString(this.requestedBy);
        // The nested PaymentExtension writes its own eighteen slots inside this call, so a change
        // to its layout needs no change here.
        dest.writeParcelable(this.pextRequestData, flags);
    }

    protected RequestAcceptPaymentExtension(Parcel in) {
        this.emailAddress = in.readString();
        this.phoneNumber = in.readParcelable(PhoneNumber.class.getClassLoader());
        this.requestedBy = in.readString();
        this.pextRequestData = in.readParcelable(PaymentExtension.class.getClassLoader());
    }

    public static final Creator<RequestAcceptPaymentExtension> CREATOR = new Creator<RequestAcceptPaymentExtension>() {
        @Override
        public RequestAcceptPaymentExtension createFromParcel(Parcel source) {
            return new RequestAcceptPaymentExtension(source);
        }

        @Override
        public RequestAcceptPaymentExtension[] newArray(int size) {
            return new RequestAcceptPaymentExtension[size];
        }
    };

    /**
     * Holds the area code and the number as separate Strings with no format check; it has no
     * no-argument constructor, so both values are needed at creation.
     */
    public static class PhoneNumber implements Parcelable {
        private String areaCode;
        private String phoneNumber;


        public PhoneNumber(String areaCode, String phoneNumber){
            this.areaCode = areaCode;
            this.phoneNumber = phoneNumber;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order areaCode, then phoneNumber, must match the protected Parcel constructor
            // below.
            dest.writeString(this.areaCode);
            dest.writeString(this.phoneNumber);
        }

        protected PhoneNumber(Parcel in) {
            this.areaCode = in.readString();
            this.phoneNumber = in.readString();
        }

        public static final Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {
            @Override
            public PhoneNumber createFromParcel(Parcel source) {
                return new PhoneNumber(source);
            }

            @Override
            public PhoneNumber[] newArray(int size) {
                return new PhoneNumber[size];
            }
        };
    }
}
