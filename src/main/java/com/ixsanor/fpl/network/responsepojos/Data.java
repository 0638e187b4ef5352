/*
 * Holds an account number, a premise id, one BillPeriod and two nullable Boolean flags behind
 * plain getters and setters. It has no serialization annotations and is not Parcelable, so it
 * cannot go through a Parcel like its neighbouring classes.
 */
package com.ixsanor.fpl.network.responsepojos;

public class Data {
    private String accountNumber;
    /**
     * Named in the plural but holds a single BillPeriod.
     */
    private BillPeriod billPeriods;
    /**
     * Boolean wrappers, so null stays distinct from false.
     */
    private Boolean estimated;
    private String premiseId;
    private Boolean surveyFlag;

    public String getAccountNumber() {
        return accountNumber;
    }

    public BillPeriod getBillPeriods() {
        return billPeriods;
    }

    public Boolean getEstimated() {
        return estimated;
    }

    public String getPremiseId() {
        return premiseId;
    }

    public Boolean getSurveyFlag() {
        return surveyFlag;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBillPeriods(BillPeriod billPeriods) {
        this.billPeriods = billPeriods;
    }

    public void setEstimated(Boolean estimated) {
        this.estimated = estimated;
    }

    public void setPremiseId(String premiseId) {
        this.premiseId = premiseId;
    }

    public void setSurveyFlag(Boolean surveyFlag) {
        this.surveyFlag = surveyFlag;
    }
}
