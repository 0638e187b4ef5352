package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the my-reports request. Gson leaves out the id field that was not set.
 */
public class RequestGetReports {

    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("phoneNumber")
    private String phoneNumber;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
