/*
 * Holds a mailing-address change as one flat Android Parcelable with no nested objects: eight
 * strings (type, care-of name, street, city, state, ZIP code, region and full address) plus an
 * override flag. Callers fill it through the no-argument constructor and setters. writeToParcel
 * writes the fields in declaration order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestUpdateMailingAddressGulf implements Parcelable {
    private String addressType;
    private String careOfName;
    private String streetAddress;
    private String city;
    private String state;
    private String zipCode;
    private String region;
    /**
     * Set on its own, apart from the separate address parts; no code here builds it from them or
     * checks that the two agree.
     */
    private String fullAddress;
    /**
     * Defaults to false until setAddressOverride is called.
     */
    private boolean addressOverride;

    public RequestUpdateMailingAddressGulf(){


    }

    public String getAddressType() {
        return addressType;
    }

    public String getCareOfName() {
        return careOfName;
    }

    public String getCity() {
        return city;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getRegion() {
        return region;
    }

    public String getState() {
        return state;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getZipCode() {
        return zipCode;
    }

    public boolean isAddressOverride() {
        return addressOverride;
    }

    public void setAddressOverride(boolean addressOverride) {
        this.addressOverride = addressOverride;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setCareOfName(String careOfName) {
        this.careOfName = careOfName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eight strings are written in declaration order, and the Parcel constructor must read
        // them in this exact sequence or values land in the wrong fields.
        dest.writeString(this.addressType);
        dest.writeString(this.careOfName);
        dest.writeString(this.streetAddress);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zipCode);
        dest.writeString(this.region);
        dest.writeString(this.fullAddress);
        // Written last as a byte, 1 for true and 0 for false, and any nonzero byte reads back as
        // true.
        dest.writeByte(this.addressOverride ? (byte) 1 : (byte) 0);
    }

    protected RequestUpdateMailingAddressGulf(Parcel in) {
        this.addressType = in.readString();
        this.careOfName = in.readString();
        this.streetAddress = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zipCode = in.readString();
        this.region = in.readString();
        this.fullAddress = in.readString();
        // Must stay the final read to match the byte written last in writeToParcel.
        this.addressOverride = in.readByte() != 0;
    }

    /**
     * Static field the Android framework looks up by name to rebuild instances and create typed
     * arrays.
     */
    public static final Creator<RequestUpdateMailingAddressGulf> CREATOR = new Creator<RequestUpdateMailingAddressGulf>() {
        @Override
        public RequestUpdateMailingAddressGulf createFromParcel(Parcel source) {
            return new RequestUpdateMailingAddressGulf(source);
        }

        @Override
        public RequestUpdateMailingAddressGulf[] newArray(int size) {
            return new RequestUpdateMailingAddressGulf[size];
        }
    };
}
