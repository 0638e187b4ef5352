/*
 * Holds one report entry, mapped by Gson from the annotated names. Setters let the entry also be
 * filled or changed in code. Coordinates stay as text, so any code that places the report on a map
 * has to parse them.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

/**
 * One wire-down report near the selected point, as listed under "data" of the vicinity reply.
 */
public class ResponseReportsInVicinityData {

    @SerializedName("reportId")
    private String reportId;
    /**
     * Latitude and longitude arrive as strings. A null or non-numeric value passes through here
     * and only fails where a caller parses it.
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
    /**
     * Read as a number, so a leading zero is lost ("02134" becomes 2134). A missing zip stays
     * null, and text that is not a whole number makes Gson reject the whole reply.
     */
    @SerializedName("zip")
    private Integer zip;
    /**
     * Kept as the text the service sends; no date parsing happens here.
     */
    @SerializedName("reportTimestamp")
    private String reportTimestamp;
    /**
     * Status text passed through as received; this class applies no checks to its value.
     */
    @SerializedName("checkStatus")
    private String checkStatus;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer getZip() {
        return zip;
    }

    public void setZip(Integer zip) {
        this.zip = zip;
    }

    public String getReportTimestamp() {
        return reportTimestamp;
    }

    public void setReportTimestamp(String reportTimestamp) {
        this.reportTimestamp = reportTimestamp;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }
}
