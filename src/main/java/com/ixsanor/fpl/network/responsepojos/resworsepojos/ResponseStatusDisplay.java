/*
 * Holds the status-display part of the outage response as plain fields that are read and written
 * only through getters and setters. No field has a @SerializedName, so when Gson fills it as the
 * "statusDisplay" object of ResponseTotalPacket, each JSON key must match a field name exactly.
 * Most accessors mirror their field. A few differ: the default error message is stored in
 * genericErrorMsg, the ticket message is read back as getTicketCCMessage, and the ticket status is
 * stored in ticketStatusImg. Only the two event getters replace null with an empty string.
 */
package com.ixsanor.fpl.network.responsepojos.resworsepojos;

public class ResponseStatusDisplay
{

    /**
     * The three cross-sell strings are stored and returned unchanged, with no check that they are
     * set together.
     */
    private String crossSellLabel;
    private String crossSellLink;
    private String crossSellMsg;
    private String customerNumber;
    /**
     * Despite the "Flag" name, this is a String and not a boolean, so callers compare its text
     * rather than test it.
     */
    private String displayMeterStatusFlag;
    private String displayMostRecentTicket;
    private String equipment;
    /**
     * Primitive booleans default to false, so a payload without "error" reads as no error and
     * never as null.
     */
    private boolean error;
    private String errorMsg;
    private String etrInfo;
    private String eventName;
    private String eventType;

    /**
     * These values and times stay as text, and nothing here parses or checks their format.
     */
    private String lastUpdate;
    private String meterStatus;
    private String meterStatusDate;
    private String meterStatusTime;
    private String mtrStatusMsg;
    private String outageCause;
    private String ticketCreation;

    private String proceedMessage;
    private String proceedMessageText;
    private String reportOutageExceptionMsg;
    private String reportOutageMsg;
    private String restorationLinklabel;
    /**
     * A flag left out of the payload stays false, so its link, message or button stays hidden by
     * default.
     */
    private boolean showLink;
    private  boolean showMtrStatNoTimeProceedMsg;
    private boolean showMtrStatTimeProceedMsg;
    private boolean showReportOutageButton;
    private String smartOutageWarningMsg;

    /**
     * The ticket boolean is separate from ticketNumber: ticket can be false while ticketNumber
     * still holds text, and the other way round.
     */
    private boolean ticket;
    private String ticketMessage;
    private String ticketNumber;
    /**
     * The field is named ticketStatusImg, but its accessors are getTicketStatus and
     * setTicketStatus, so the JSON key is "ticketStatusImg".
     */
    private String ticketStatusImg;
    private String ticketStatusNew;
    private boolean cancelTicketStatus;

    /**
     * Works alongside completeTicketStatus, but nothing here stops both from being true at the
     * same time.
     */
    public boolean isCancelTicketStatus() {
        return cancelTicketStatus;
    }

    public void setCancelTicketStatus(boolean cancelTicketStatus) {
        this.cancelTicketStatus = cancelTicketStatus;
    }

    /**
     * Reads completeTicketStatus, which is declared further down. Java allows this, since field
     * order inside a class does not matter here.
     */
    public boolean isCompleteTicketStatus() {
        return completeTicketStatus;
    }

    public void setCompleteTicketStatus(boolean completeTicketStatus) {
        this.completeTicketStatus = completeTicketStatus;
    }

    /**
     * Set from the JSON key "completeTicketStatus" or through setCompleteTicketStatus, and false
     * when neither sets it.
     */
    private boolean completeTicketStatus;

    /**
     * Reached only through getDefaultErrorMsg and setDefaultErrorMsg, so code sees
     * "DefaultErrorMsg" while the payload key stays "genericErrorMsg".
     */
    private String genericErrorMsg;

    public String getCustomerNumber() {
        return customerNumber;
    }

    /**
     * Returns genericErrorMsg unchanged. If the payload or setDefaultErrorMsg never set it, the
     * result is null.
     */
    public String getDefaultErrorMsg() {
        return genericErrorMsg;
    }

    public void setDisplayMeterStatusFlag(String displayMeterStatusFlag) {
        this.displayMeterStatusFlag = displayMeterStatusFlag;
    }

    public String getDisplayMeterStatusFlag() {
        return displayMeterStatusFlag;
    }

    public String getCrossSellLabel() {
        return crossSellLabel;
    }

    public String getCrossSellLink() {
        return crossSellLink;
    }

    public String getCrossSellMsg() {
        return crossSellMsg;
    }

    public String getDisplayMostRecentTicket() {
        return displayMostRecentTicket;
    }



    public String getEquipment() {
        return equipment;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getEtrInfo() {
        return etrInfo;
    }

    public String getEventName() {
        // Turns a missing event name into an empty string, so callers can call length() or
        // equals() on the result without a null check.
        return eventName == null ? "" : eventName ;
    }



    public String getEventType() {
        // Same null-to-empty rule as getEventName. A payload without eventType gives "" here.
        return eventType == null ? "" : eventType;
    }



    /**
     * Unlike the event getters, this and the other String getters return null when their value is
     * unset.
     */
    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getMeterStatus() {
        return meterStatus;
    }

    public String getMeterStatusDate() {
        return meterStatusDate;
    }

    public String getMeterStatusTime() {
        return meterStatusTime;
    }

    public String getMtrStatusMsg() {
        return mtrStatusMsg;
    }

    public String getOutageCause() {
        return outageCause;
    }

    public String getProceedMessage() {
        return proceedMessage;
    }

    public String getProceedMessageText() {
        return proceedMessageText;
    }

    public String getReportOutageExceptionMsg() {
        return reportOutageExceptionMsg;
    }

    public String getReportOutageMsg() {
        return reportOutageMsg;
    }

    public String getRestorationLinklabel() {
        return restorationLinklabel;
    }



    public String getSmartOutageWarningMsg() {
        return smartOutageWarningMsg;
    }



    /**
     * Returns the ticketMessage field. Its setter is setTicketMessage, not setTicketCCMessage, so
     * the getter and setter names do not pair.
     */
    public String getTicketCCMessage() {
        return ticketMessage;
    }

    public String getTicketCreation()
    {
        return this.ticketCreation;
    }



    public String getTicketNumber() {
        return ticketNumber;
    }

    /**
     * Returns ticketStatusImg, which is a different field from ticketStatusNew.
     */
    public String getTicketStatus() {
        return ticketStatusImg;
    }

    public String getTicketStatusNew() {
        return ticketStatusNew;
    }





    public boolean isError() {
        return error;
    }


    public boolean isShowLink() {
        return showLink;
    }

    public boolean isShowMtrStatNoTimeProceedMsg() {
        return showMtrStatNoTimeProceedMsg;
    }


    public boolean isShowMtrStatTimeProceedMsg() {
        return showMtrStatTimeProceedMsg;
    }


    public boolean isShowReportOutageButton() {
        return showReportOutageButton;
    }


    public boolean isTicket() {
        return ticket;
    }



    public void setCrossSellLabel(String crossSellLabel) {
        this.crossSellLabel = crossSellLabel;
    }

    public void setCrossSellLink(String crossSellLink) {
        this.crossSellLink = crossSellLink;
    }

    public void setCrossSellMsg(String crossSellMsg) {
        this.crossSellMsg = crossSellMsg;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    /**
     * Writes into genericErrorMsg, so a later getDefaultErrorMsg returns this same value.
     */
    public void setDefaultErrorMsg(String defaultErrorMsg) {
        this.genericErrorMsg = defaultErrorMsg;
    }

    public void setDisplayMostRecentTicket(String displayMostRecentTicket) {
        this.displayMostRecentTicket = displayMostRecentTicket;
    }



    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public void setEtrInfo(String etrInfo) {
        this.etrInfo = etrInfo;
    }



    /**
     * A null stored here comes back as "" from getEventName, so the setter and getter do not
     * round-trip null.
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }



    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setMeterStatus(String meterStatus) {
        this.meterStatus = meterStatus;
    }

    public void setMeterStatusDate(String meterStatusDate) {
        this.meterStatusDate = meterStatusDate;
    }

    public void setMeterStatusTime(String meterStatusTime) {
        this.meterStatusTime = meterStatusTime;
    }

    public void setMtrStatusMsg(String mtrStatusMsg) {
        this.mtrStatusMsg = mtrStatusMsg;
    }

    public void setOutageCause(String outageCause) {
        this.outageCause = outageCause;
    }

    public void setProceedMessage(String proceedMessage) {
        this.proceedMessage = proceedMessage;
    }

    public void setProceedMessageText(String proceedMessageText) {
        this.proceedMessageText = proceedMessageText;
    }

    public void setReportOutageExceptionMsg(String reportOutageExceptionMsg) {
        this.reportOutageExceptionMsg = reportOutageExceptionMsg;
    }

    public void setReportOutageMsg(String reportOutageMsg) {
        this.reportOutageMsg = reportOutageMsg;
    }

    public void setRestorationLinklabel(String restorationLinklabel) {
        this.restorationLinklabel = restorationLinklabel;
    }

    public void setShowLink(boolean showLink) {
        this.showLink = showLink;
    }

    public void setShowMtrStatNoTimeProceedMsg(boolean showMtrStatNoTimeProceedMsg) {
        this.showMtrStatNoTimeProceedMsg = showMtrStatNoTimeProceedMsg;
    }

    public void setShowMtrStatTimeProceedMsg(boolean showMtrStatTimeProceedMsg) {
        this.showMtrStatTimeProceedMsg = showMtrStatTimeProceedMsg;
    }

    public void setShowReportOutageButton(boolean showReportOutageButton) {
        this.showReportOutageButton = showReportOutageButton;
    }

    public void setSmartOutageWarningMsg(String smartOutageWarningMsg) {
        this.smartOutageWarningMsg = smartOutageWarningMsg;
    }

    public void setTicketCreation(String ticketCreation) {
        this.ticketCreation = ticketCreation;
    }

    public void setTicketMessage(String ticketMessage) {
        this.ticketMessage = ticketMessage;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    /**
     * Stores into ticketStatusImg. For example, setTicketStatus("x") makes getTicketStatus()
     * return "x".
     */
    public void setTicketStatus(String ticketStatus) {
        this.ticketStatusImg = ticketStatus;
    }

    public void setTicketStatusNew(String ticketStatusNew) {
        this.ticketStatusNew = ticketStatusNew;
    }
}
