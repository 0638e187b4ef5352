/*
 * Holds the result of a trouble report: whether a callback was requested, a contact phone, a
 * message, and a success flag, each bound to a JSON key of the same name.
 */
package com.ixsanor.fpl.network.responsepojos.resworsepojos;

import com.google.gson.annotations.SerializedName;

public class ReportTroublePacket{
    @SerializedName("callBackRequested")
    private boolean callBackRequested;
    @SerializedName("contactPhone")
    private String contactPhone;
    @SerializedName("reportInMessage")
    private String reportInMessage;
    /**
     * Stays false when the key is absent, because a primitive boolean cannot be null.
     */
    @SerializedName("reportTroubleSuccess")
    private boolean reportTroubleSuccess;

    /**
     * The boolean getters here use the get prefix instead of is, so callers use
     * getCallBackRequested and getReportTroubleSuccess.
     */
    public boolean getCallBackRequested() {
        return callBackRequested;
    }

    public void setCallBackRequested(boolean callBackRequested) {
        this.callBackRequested = callBackRequested;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getReportInMessage() {
        return reportInMessage;
    }

    public void setReportInMessage(String reportInMessage) {
        this.reportInMessage = reportInMessage;
    }

    public boolean getReportTroubleSuccess() {
        return reportTroubleSuccess;
    }

    public void setReportTroubleSuccess(boolean reportTroubleSuccess) {
        this.reportTroubleSuccess = reportTroubleSuccess;
    }
}
