/*
 * Adds a report ID, read by Gson from the "reportID" key, to the inherited vicinity report fields.
 */
package com.ixsanor.fpl.network.responsepojos;

public class ResponseReportsMapPoup extends ResponseReportsInVicinityData {

    String reportID;

    public String getReportID() {
        return reportID;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
    }
}
