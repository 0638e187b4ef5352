/*
 * Request body for reports near a point, filled through setters and turned into JSON by Gson under
 * the annotated names.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the vicinity reports request. Gson leaves out the id field that was not set.
 */
public class RequestReportsInVicinity {

    @SerializedName("deviceId")
    private String deviceId;
    /**
     * Coordinates and radius are strings, so they are sent as JSON strings exactly as the caller
     * formatted them, for example "26.71" rather than the number 26.71.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("radius")
    private String radius;
    @SerializedName("userId")
    private String userId;
    @SerializedName("phoneNumber")
    private String phoneNumber;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
