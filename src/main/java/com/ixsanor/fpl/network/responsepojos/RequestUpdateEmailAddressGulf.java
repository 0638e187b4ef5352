/*
 * Holds an email address and three email-bill flags: eligibility, the new status and the current
 * status. The constructor fills all four at once, and setters can change each one later. No checks
 * tie the flags together, so a request may carry embNewStatus true alongside embEligible false.
 */
package com.ixsanor.fpl.network.responsepojos;

public class RequestUpdateEmailAddressGulf {
    private String email;
    private boolean embEligible;
    private boolean embNewStatus;
    private boolean embCurrentStatus;

    /**
     * Arguments come in the order email, eligible, new, current. The three booleans share a type,
     * so swapping two of them still compiles.
     */
    public RequestUpdateEmailAddressGulf(String email, boolean embEligible, boolean embNewStatus, boolean embCurrentStatus) {
        this.email = email;
        this.embEligible = embEligible;
        this.embNewStatus = embNewStatus;
        this.embCurrentStatus = embCurrentStatus;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmbCurrentStatus() {
        return embCurrentStatus;
    }

    public boolean isEmbEligible() {
        return embEligible;
    }

    public boolean isEmbNewStatus() {
        return embNewStatus;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmbCurrentStatus(boolean embCurrentStatus) {
        this.embCurrentStatus = embCurrentStatus;
    }

    public void setEmbEligible(boolean embEligible) {
        this.embEligible = embEligible;
    }

    public void setEmbNewStatus(boolean embNewStatus) {
        this.embNewStatus = embNewStatus;
    }
}
