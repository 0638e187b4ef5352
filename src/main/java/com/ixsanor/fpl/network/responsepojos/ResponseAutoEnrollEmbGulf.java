/*
 * Plain holder for an account's e-bill state: notice and reminder switches, eligibility and
 * enrollment, the enrolled email, a discontinue reason code, and an error code and message. It has
 * no Parcelable support and no logic. Each member is a getter or setter for a single field.
 */
package com.ixsanor.fpl.network.responsepojos;

public class ResponseAutoEnrollEmbGulf {

    private String accountNum;
    /**
     * The four boolean flags default to false. An object whose flags were never set therefore
     * reads as not enabled, not eligible and not enrolled.
     */
    private boolean noticesEnabled;
    private boolean remindersEnabled;
    /**
     * The field name keeps a capital C in disContinue. Any mapping that matches keys to field
     * names needs that exact spelling.
     */
    private String disContinueReasonCode;
    private boolean eligibleForEbill;
    private boolean ebillEnrolled;
    private String enrolledEmail;
    /**
     * The error code and message are plain strings next to the account fields, and they stay null
     * unless something sets them.
     */
    private String errorCode;
    private String errorMessage;

    public String getAccountNum() {
        return accountNum;
    }

    public String getDisContinueReasonCode() {
        return disContinueReasonCode;
    }

    public void setDisContinueReasonCode(String disContinueReasonCode) {
        this.disContinueReasonCode = disContinueReasonCode;
    }

    public String getEnrolledEmail() {
        return enrolledEmail;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isEbillEnrolled() {
        return ebillEnrolled;
    }

    public boolean isEligibleForEbill() {
        return eligibleForEbill;
    }

    public boolean isNoticesEnabled() {
        return noticesEnabled;
    }

    public boolean isRemindersEnabled() {
        return remindersEnabled;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public void setEbillEnrolled(boolean ebillEnrolled) {
        this.ebillEnrolled = ebillEnrolled;
    }

    public void setEligibleForEbill(boolean eligibleForEbill) {
        this.eligibleForEbill = eligibleForEbill;
    }

    public void setEnrolledEmail(String enrolledEmail) {
        this.enrolledEmail = enrolledEmail;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setNoticesEnabled(boolean noticesEnabled) {
        this.noticesEnabled = noticesEnabled;
    }

    public void setRemindersEnabled(boolean remindersEnabled) {
        this.remindersEnabled = remindersEnabled;
    }
}
