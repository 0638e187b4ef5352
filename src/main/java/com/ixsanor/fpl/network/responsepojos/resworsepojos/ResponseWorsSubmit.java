/*
 * Holds the result of a report-trouble submission as six text fields. None of them is annotated,
 * so Gson-style mapping would match JSON keys to the field names exactly.
 */
package com.ixsanor.fpl.network.responsepojos.resworsepojos;

public class ResponseWorsSubmit {

    private String equipment;
    private String latestInfo;
    /**
     * The customer count is kept as a String. Callers must parse it themselves, and text that is
     * not numeric would make that parse fail.
     */
    private String noOfCustomer;
    private String reportTroubleErrorMessage;
    /**
     * Success is also text and not a boolean, so callers must compare its value instead of testing
     * it directly.
     */
    private String reportTroubleSuccess;
    private String restorationEstimate;

    public String getEquipment() {
        return equipment;
    }

    public String getLatestInfo() {
        return latestInfo;
    }

    public String getNoOfCustomer() {
        return noOfCustomer;
    }

    public String getReportTroubleErrorMessage() {
        return reportTroubleErrorMessage;
    }

    public String getReportTroubleSuccess() {
        return reportTroubleSuccess;
    }

    public String getRestorationEstimate() {
        return restorationEstimate;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public void setLatestInfo(String latestInfo) {
        this.latestInfo = latestInfo;
    }

    public void setNoOfCustomer(String noOfCustomer) {
        this.noOfCustomer = noOfCustomer;
    }

    public void setReportTroubleErrorMessage(String reportTroubleErrorMessage) {
        this.reportTroubleErrorMessage = reportTroubleErrorMessage;
    }

    public void setReportTroubleSuccess(String reportTroubleSuccess) {
        this.reportTroubleSuccess = reportTroubleSuccess;
    }

    public void setRestorationEstimate(String restorationEstimate) {
        this.restorationEstimate = restorationEstimate;
    }
}
