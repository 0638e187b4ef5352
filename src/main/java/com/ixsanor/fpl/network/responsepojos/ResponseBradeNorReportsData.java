/*
 * Holds one wire-down report: ids, coordinates, postal address, free-text location details, a
 * timestamp, a phone number and the zipSearch and checkStatus strings, each mapped by Gson from
 * the JSON key of the same name. All values are strings except zip, a nullable Integer.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order, which is also the
 * declaration order, and CREATOR rebuilds each report when a list of them is read from a parcel.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

/*
   A single wire-down report as returned by the service
*/
public class ResponseBradeNorReportsData implements Parcelable {

    @SerializedName("reportId")
    @Expose
    private String reportId;

    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    @SerializedName("userId")
    @Expose
    private String userId;

    /**
     * Coordinates are kept as the strings the service sends, so any numeric use has to parse them
     * first.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    @SerializedName("addressLine1")
    @Expose
    private String addressLine1;

    @SerializedName("addressLine2")
    @Expose
    private String addressLine2;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("state")
    @Expose
    private String state;

    /**
     * Boxed, so a missing or null JSON zip stays null rather than 0; the parcel code keeps these
     * two cases apart with a marker byte.
     */
    @SerializedName("zip")
    @Expose
    private Integer zip;

    @SerializedName("locationDetails")
    @Expose
    private String locationDetails;

    @SerializedName("reportTimestamp")
    @Expose
    private String reportTimestamp;

    @SerializedName("phoneNo")
    @Expose
    private String phoneNo;

    /**
     * Kept as a string, apart from the Integer zip, so it holds whatever text arrives under
     * "zipSearch".
     */
    @SerializedName("zipSearch")
    @Expose
    private String zipSearch;

    @SerializedName("checkStatus")
    @Expose
    private String checkStatus;

    /**
     * Must read in exactly the order writeToParcel writes. readString returns null for strings
     * that were written as null.
     */
    protected ResponseBradeNorReportsData(Parcel in) {
        reportId = in.readString();
        deviceId = in.readString();
        userId = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        city = in.readString();
        state = in.readString();
        // A 0 marker means zip was null and no int follows, and any other byte means the next int
        // is the zip. Reading the int without checking the marker would misalign every later
        // field.
        if (in.readByte() == 0) {
            zip = null;
        } else {
            zip = in.readInt();
        }
        locationDetails = in.readString();
        reportTimestamp = in.readString();
        phoneNo = in.readString();
        zipSearch = in.readString();
        checkStatus = in.readString();
    }

    public static final Creator<ResponseBradeNorReportsData> CREATOR = new Creator<ResponseBradeNorReportsData>() {
        @Override
        public ResponseBradeNorReportsData createFromParcel(Parcel in) {
            return new ResponseBradeNorReportsData(in);
        }

        @Override
        public ResponseBradeNorReportsData[] newArray(int size) {
            return new ResponseBradeNorReportsData[size];
        }
    };

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCheckStatus() {
        return checkStatus;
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

    public String getReportId() {
        return reportId;
    }

    public String getReportTimestamp() {
        return reportTimestamp;
    }

    public String getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * May return null, and unboxing that into an int without a check throws NullPointerException.
     */
    public Integer getZip() {
        return zip;
    }

    public String getZipSearch() {
        return zipSearch;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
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

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setReportTimestamp(String reportTimestamp) {
        this.reportTimestamp = reportTimestamp;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setZip(Integer zip) {
        this.zip = zip;
    }

    public void setZipSearch(String zipSearch) {
        this.zipSearch = zipSearch;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reportId);
        dest.writeString(deviceId);
        dest.writeString(userId);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(addressLine1);
        dest.writeString(addressLine2);
        dest.writeString(city);
        dest.writeString(state);
        // Example: zip 12345 writes byte 1 and then int 12345, while a null zip writes only byte
        // 0. writeInt cannot carry null, which is why the marker is needed.
        if (zip == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(zip);
        }
        dest.writeString(locationDetails);
        dest.writeString(reportTimestamp);
        dest.writeString(phoneNo);
        dest.writeString(zipSearch);
        dest.writeString(checkStatus);
    }
}
