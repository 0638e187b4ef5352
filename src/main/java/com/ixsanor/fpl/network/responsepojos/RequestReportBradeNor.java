/*
 * Carries a location-based report: device and user IDs, coordinates, a postal address, location
 * details, a phone number, a zip search value and an image-upload flag. Gson maps each field to
 * the JSON key given in its SerializedName annotation. The same fields can travel between Android
 * components through the Parcel constructor, CREATOR and writeToParcel. A fresh instance is built
 * with the no-argument constructor and the setters, and toString joins every field into one line.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * writeToParcel and RequestReportBradeNor(Parcel) must keep exactly the same order: twelve
 * strings, then one byte for imageuploadEnable.
 */
public class RequestReportBradeNor implements Parcelable {
    /**
     * Each JSON name equals its field name, so a field renamed in Java keeps the same wire key
     * only as long as its annotation is left unchanged.
     */
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("userId")
    private String userId;
    /**
     * Coordinates are strings, so whatever text the caller sets is sent as-is, with no numeric
     * checks.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("addressLine1")
    private String addressLine1;
    @SerializedName("addressLine2")
    private String addressLine2;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("zip")
    private String zip;
    @SerializedName("locationDetails")
    private String locationDetails;
    @SerializedName("phoneNo")
    private String phoneNo;
    @SerializedName("zipSearch")
    private String zipSearch;
    @SerializedName("imageuploadEnable")
    private boolean imageuploadEnable;


    /**
     * Public, so code outside CREATOR can also rebuild an instance from a parcel. readString gives
     * back null for a null written by writeString, so unset fields stay null after the round trip.
     */
    public RequestReportBradeNor(Parcel in) {
        deviceId = in.readString();
        userId = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        locationDetails = in.readString();
        phoneNo = in.readString();
        zipSearch=in.readString();
        // Any nonzero byte becomes true and 0 becomes false.
        imageuploadEnable=in.readByte() != 0;
    }

    /**
     * Used when building a new report through the setters. Every string starts null and the flag
     * starts false.
     */
    public RequestReportBradeNor() {
    }

    /**
     * Android finds this field by name when unparcelling, so it must remain public, static and
     * called CREATOR.
     */
    public static final Creator<RequestReportBradeNor> CREATOR = new Creator<RequestReportBradeNor>() {
        @Override
        public RequestReportBradeNor createFromParcel(Parcel in) {
            return new RequestReportBradeNor(in);
        }

        @Override
        public RequestReportBradeNor[] newArray(int size) {
            return new RequestReportBradeNor[size];
        }
    };

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCity() {
        return city;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocationDetails() {
        return locationDetails;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public String getZip() {
        return zip;
    }

    public String getZipSearch() {
        return zipSearch;
    }

    /**
     * Boxes the primitive field into a Boolean, so the result is never null.
     */
    public Boolean getimageuploadEnable() {
        return imageuploadEnable;
    }

    public void setAddressLine1(String addressLine1) {

        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setCity(String city) {
        this.city = city;

    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocationDetails(String locationDetails) {
        this.locationDetails = locationDetails;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setZipSearch(String zipSearch) {
        this.zipSearch = zipSearch;
    }

    /**
     * Unboxes the Boolean into the primitive field, so passing null throws a NullPointerException.
     */
    public void setimageuploadEnable(Boolean imageuploadEnable) {
        this.imageuploadEnable = imageuploadEnable;
    }


    /**
     * Returns 0 because the parcel holds only strings and a byte, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(deviceId);
        parcel.writeString(userId);
        parcel.writeString(latitude);
        parcel.writeString(longitude);
        parcel.writeString(addressLine1);
        parcel.writeString(addressLine2);
        parcel.writeString(city);
        parcel.writeString(state);
        parcel.writeString(zip);
        parcel.writeString(locationDetails);
        parcel.writeString(phoneNo);
        parcel.writeString(zipSearch);
        // Writes 1 for true and 0 for false, matching the != 0 test in the Parcel constructor.
        parcel.writeByte((byte) (imageuploadEnable ? 1 : 0));
    }

    /**
     * Only the first pair is followed by a '-' separator, and the rest run together. For example,
     * deviceId d1, userId u1 and latitude 25 give "DeviceID::d1-userId::u1Latitude::25…", and null
     * fields print as "null".
     */
    @Override
    public String toString() {
        return "DeviceID::" + deviceId + "-" +
         "userId::" + userId +
        "Latitude::"+latitude+
        "Longitude::"+longitude+
        "AddressLine1::"+addressLine1+
        "AddressLine2::"+addressLine2+
        "City::"+city+
        "State::"+state+
        "Zip::"+zip+
        "LocationDetails::"+locationDetails+
        "PhoneNumber::"+phoneNo+
        "ZipSearch::"+zipSearch+
        "ImageuploadEnable::"+imageuploadEnable;
    }
}
