/*
 * Models an account response that Gson fills from JSON and that Android components hand to each
 * other as a Parcelable. Gson matches JSON keys to field names unless a @SerializedName annotation
 * gives a different key. The "data" key fills a list of further AccountDetails, so one class
 * serves both as the outer response and as each account in it. Nested static classes hold the
 * address, alert, weather, balance breakdown, debit, option and pay-online entries, and each has
 * its own Parcel round trip. In every class, writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, because a Parcel stores bare values without names.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain data holder with a public no-arg constructor for Gson and a protected Parcel constructor
 * reached through CREATOR. Getters and setters neither validate nor copy, so a list returned by a
 * getter is the very object stored here, and changing it changes this instance.
 */
public class AccountDetails implements Parcelable {

//  Statics

    public static final String ACCOUNT_TYPE_RESIDENTIAL = "RESIDENTIAL";
    /**
     * Literal values for the accountType, statusCategory and balanceClass strings. This class only
     * declares them and compares nothing against them, so any matching happens wherever callers
     * test those fields.
     */
    public static final String ACCOUNT_TYPE_COMMERCIAL = "COMMERCIAL";
    public static final String STATUS_CATEGORY_CLOSED = "CLOSED";
    public static final String BALANCE_CLASS_BALANCE_CREDIT = "balance-credit";


    /**
     * meterno and litCode start as empty strings, so an instance from the no-arg constructor, or
     * from Gson when the JSON lacks these keys, returns "" for them rather than null.
     */
    private String meterno = "";
    private String litCode = "";
    /**
     * actualBalance shares this declaration with depositAmt. Like every double here it reads 0.0
     * when never set or absent from the JSON, so a missing amount cannot be told apart from a sent
     * zero.
     */
    private double depositAmt, actualBalance;
    private double totalDueAmt;
    private double peltaNoAmt;
    private double actualBilledAmt;
    private double deferredBalAmt;
    private String rateCode;
    private String bbInEligibleCode;
    private boolean cashOnlyFlag;
    private int status;
    private boolean plus62Flag;
    private boolean bbAutoSolicitStatus;
    private String bbEnrollStatus;
    private boolean bblEligibleActual;

    /**
     * Gson uses this constructor when it parses JSON, so the field initializers above run first.
     * Every field then holds its Java default except meterno and litCode.
     */
    public AccountDetails() {
    }

    /**
     * The JSON key "data" fills this list, so an outer object whose JSON wraps accounts under data
     * keeps them here, and each element is itself a full AccountDetails. It is null when the key
     * is missing.
     */
    @SerializedName("data")
    private ArrayList<AccountDetails> accountDetailsArrayList;
    /**
     * The explicit key equals the field name, so it does not change the mapping, but it keeps the
     * JSON key fixed even if the field is renamed.
     */
    @SerializedName("accountNumber")
    private String accountNumber;
    private String companyCode;
    private String contractAccountId;
    private String accountType;
    private String statusCategory;
    private String statusName;
    private ServiceAddress serviceAddress;
    /**
     * balance arrives and stays a string, unlike the double amounts such as totalDueAmt, so no
     * parsing or number formatting happens in this class.
     */
    private String balance;
    private String balanceClass;
    private boolean dueDateInd;
    private String dueDateMsg;

    /**
     * Backed by assistCommitMsg, which is declared further down; Java lets a method use a field
     * declared later in the class.
     */
    public String getAssistCommitMsg() {
        return assistCommitMsg;
    }

    public void setAssistCommitMsg(String assistCommitMsg) {
        this.assistCommitMsg = assistCommitMsg;
    }

    private String dueDateVal;
    private String dueDateColor;
    private String asOfDate;
    /**
     * The JSON key alertMsg fills alertmessage. getAlertMessage, getAlertmessage and both setters
     * all read or write this one field, so either pair of names gives the same result.
     */
    @SerializedName("alertMsg")
    private AlertMessage alertmessage;
    private WeatherData weatherData;
    private String lastPaymentAmt;
    /**
     * The JSON key paymentPending lands here, while the JSON key lastPaymentPending lands in
     * lastPaymentPendingPext. The field names do not follow their keys, so trace these two flags
     * by their annotations.
     */
    @SerializedName("paymentPending")
    private boolean lastPaymentPending;
    private String dateReceived;
    private String nextBillIssued;
    private boolean breakdownVisible;
    private BalancesDrillDown balancesDrilldown;
    private boolean payonlineProgrameligible;
    private boolean payonlineProgramenrolled;
    private String currentBillDate;
    private String premiseNumber;
    private double bbAmount;
    private InformationProfile informationProfile;
    private String amrFlag;
    private String bbSolicitFlag;
    private String revCode;
    private boolean disconnectedFlag;
    private boolean abpEnrolled;
    private boolean abpEligible;
    /**
     * Two independent flags share one declaration. Each is parceled as its own byte, eblEligible
     * before eblEnrolled.
     */
    private boolean eblEligible, eblEnrolled;
    private boolean bblEligible;
    private boolean eblAutoEnrolled;
    /**
     * Key/value entries, where AlertPayOnline.DISCONNECTED_MESSAGE names one key. The list is null
     * when the JSON lacks it, and it stays null after a Parcel round trip because writeTypedList
     * marks a null list and createTypedArrayList returns null for that mark.
     */
    private ArrayList<AlertPayOnline> alertPayonline;
    private double alertBannerAmt;
    private String printDate;
    /**
     * Takes the JSON key lastPaymentPending. It is parceled after litCode, apart from
     * lastPaymentPending, which goes right after lastPaymentAmt.
     */
    @SerializedName("lastPaymentPending")
    private boolean lastPaymentPendingPext;
    private double pastDueAmt;
    private boolean mobilepextflag;
    private boolean bblEnrolled;
    private String abpStatus;
    private String accountDistrict;

    /**
     * Eligibility and enrolment for this program come as strings rather than booleans, so callers
     * compare text. Both are null when the JSON lacks them, and they are the last two values
     * written to the Parcel.
     */
    public String getSurgeShieldEligible() {
        return surgeShieldEligible;
    }

    public void setSurgeShieldEligible(String surgeShieldEligible) {
        this.surgeShieldEligible = surgeShieldEligible;
    }

    public String getSurgeShieldEnrolled() {
        return surgeShieldEnrolled;
    }

    public void setSurgeShieldEnrolled(String surgeShieldEnrolled) {
        this.surgeShieldEnrolled = surgeShieldEnrolled;
    }

    private String surgeShieldEligible;
    private String surgeShieldEnrolled;

    public double getTotalDueAmt() {
        return totalDueAmt;
    }

    public void setTotalDueAmt(double totalDueAmt) {
        this.totalDueAmt = totalDueAmt;
    }

    public double getPeltaNoAmt() {
        return peltaNoAmt;
    }

    public void setPeltaNoAmt(double peltaNoAmt) {
        this.peltaNoAmt = peltaNoAmt;
    }

    public double getActualBilledAmt() {
        return actualBilledAmt;
    }

    public void setActualBilledAmt(double actualBilledAmt) {
        this.actualBilledAmt = actualBilledAmt;
    }

    public double getDeferredBalAmt() {
        return deferredBalAmt;
    }

    public void setDeferredBalAmt(double deferredBalAmt) {
        this.deferredBalAmt = deferredBalAmt;
    }

    public String getRateCode() {
        return rateCode;
    }

    public void setRateCode(String rateCode) {
        this.rateCode = rateCode;
    }

    public String getBbInEligibleCode() {
        return bbInEligibleCode;
    }

    public void setBbInEligibleCode(String bbInEligibleCode) {
        this.bbInEligibleCode = bbInEligibleCode;
    }

    public boolean isCashOnlyFlag() {
        return cashOnlyFlag;
    }

    public void setCashOnlyFlag(boolean cashOnlyFlag) {
        this.cashOnlyFlag = cashOnlyFlag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isPlus62Flag() {
        return plus62Flag;
    }

    public void setPlus62Flag(boolean plus62Flag) {
        this.plus62Flag = plus62Flag;
    }

    public boolean isBbAutoSolicitStatus() {
        return bbAutoSolicitStatus;
    }

    public void setBbAutoSolicitStatus(boolean bbAutoSolicitStatus) {
        this.bbAutoSolicitStatus = bbAutoSolicitStatus;
    }

    public String getBbEnrollStatus() {
        return bbEnrollStatus;
    }

    /**
     * Null-safe and case-insensitive. "ENROLLED" or "enrolled" gives true, while null, "" or "NOT
     * ENROLLED" gives false because equalsIgnoreCase needs the whole string to match.
     */
    public boolean getBbEnrollStatusIsEnrolled() {
        return getBbEnrollStatus() != null && getBbEnrollStatus().equalsIgnoreCase("ENROLLED");
    }

    public void setBbEnrollStatus(String bbEnrollStatus) {
        this.bbEnrollStatus = bbEnrollStatus;
    }

    public boolean isBblEligibleActual() {
        return bblEligibleActual;
    }

    public void setBblEligibleActual(boolean bblEligibleActual) {
        this.bblEligibleActual = bblEligibleActual;
    }

    /**
     * Both final-notice dates are kept as strings as received. They are parceled right after
     * accountDistrict.
     */
    private String finalNoticeBillDate;
    private String finalNoticePrintDate;

    /**
     * The getter and setter for this field sit near the top of the class. It is the
     * third-from-last string in the Parcel, ahead of the two surge shield strings.
     */
    private String assistCommitMsg;


    ////    ProgramData
    private List<ProgramData> programData;

    public List<ProgramData> getProgramData() {
        return programData;
    }

    public void setProgramData(List<ProgramData> programData) {
        this.programData = programData;
    }


    public String getAbpStatus() {
        return abpStatus;
    }

    public void setAbpStatus(String abpStatus) {
        this.abpStatus = abpStatus;
    }

    public String getMeterno() {
        return meterno;
    }

    public void setMeterno(String meterno) {
        this.meterno = meterno;
    }

    public String getLitCode() {
        return litCode;
    }

    public void setLitCode(String litCode) {
        this.litCode = litCode;
    }

    public String getPrintDate() {
        return printDate;
    }

    public void setPrintDate(String printDate) {
        this.printDate = printDate;
    }

    public boolean isMobilePextFlag() {
        return mobilepextflag;
    }

    public void setMobilePextFlag(boolean mobilepextflag) {
        this.mobilepextflag = mobilepextflag;
    }

    /**
     * Returns the stored list itself, or null when the response had no data key. Items added
     * through the returned list become part of this instance and are parceled with it.
     */
    public ArrayList<AccountDetails> getAccountDetailsArrayList() {
        return accountDetailsArrayList;
    }

    public void setAccountDetailsArrayList(ArrayList<AccountDetails> accountDetailsArrayList) {
        this.accountDetailsArrayList = accountDetailsArrayList;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getContractAccountId() {
        return contractAccountId;
    }

    public void setContractAccountId(String contractAccountId) {
        this.contractAccountId = contractAccountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getStatusCategory() {
        return statusCategory;
    }

    public void setStatusCategory(String statusCategory) {
        this.statusCategory = statusCategory;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public ServiceAddress getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(ServiceAddress serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalanceClass() {
        return balanceClass;
    }

    public void setBalanceClass(String balanceClass) {
        this.balanceClass = balanceClass;
    }

    public boolean isDueDateInd() {
        return dueDateInd;
    }

    public void setDueDateInd(boolean dueDateInd) {
        this.dueDateInd = dueDateInd;
    }

    public String getDueDateMsg() {
        return dueDateMsg;
    }

    public void setDueDateMsg(String dueDateMsg) {
        this.dueDateMsg = dueDateMsg;
    }

    public String getDueDateVal() {
        return dueDateVal;
    }

    public void setDueDateVal(String dueDateVal) {
        this.dueDateVal = dueDateVal;
    }

    public String getDueDateColor() {
        return dueDateColor;
    }

    public void setDueDateColor(String dueDateColor) {
        this.dueDateColor = dueDateColor;
    }

    public String getAsOfDate() {
        return asOfDate;
    }

    public void setAsOfDate(String asOfDate) {
        this.asOfDate = asOfDate;
    }

    /**
     * Same field as getAlertmessage below; the two names are interchangeable.
     */
    public AlertMessage getAlertMessage() {
        return alertmessage;
    }

    public void setAlertMessage(AlertMessage alertmessage) {
        this.alertmessage = alertmessage;
    }

    public AlertMessage getAlertmessage() {
        return alertmessage;
    }

    public void setAlertmessage(AlertMessage alertmessage) {
        this.alertmessage = alertmessage;
    }

    public WeatherData getWeatherData() {
        return weatherData;
    }

    public void setWeatherData(WeatherData weatherData) {
        this.weatherData = weatherData;
    }

    public String getLastPaymentAmt() {
        return lastPaymentAmt;
    }

    public void setLastPaymentAmt(String lastPaymentAmt) {
        this.lastPaymentAmt = lastPaymentAmt;
    }

    public boolean isLastPaymentPending() {
        return lastPaymentPending;
    }

    public void setLastPaymentPending(boolean lastPaymentPending) {
        this.lastPaymentPending = lastPaymentPending;
    }

    public boolean isLastPaymentPendingPext() {
        return lastPaymentPendingPext;
    }

    public void setLastPaymentPendingPext(boolean lastPaymentPendingPext) {
        this.lastPaymentPendingPext = lastPaymentPendingPext;
    }

    public String getDateReceived() {
        return dateReceived;
    }

    public void setDateReceived(String dateReceived) {
        this.dateReceived = dateReceived;
    }

    public String getNextBillIssued() {
        return nextBillIssued;
    }

    public void setNextBillIssued(String nextBillIssued) {
        this.nextBillIssued = nextBillIssued;
    }

    public boolean isBreakdownVisible() {
        return breakdownVisible;
    }

    public void setBreakdownVisible(boolean breakdownVisible) {
        this.breakdownVisible = breakdownVisible;
    }

    public BalancesDrillDown getBalancesDrilldown() {
        return balancesDrilldown;
    }

    public void setBalancesDrilldown(BalancesDrillDown balancesDrilldown) {
        this.balancesDrilldown = balancesDrilldown;
    }

    public boolean isPayonlineProgrameligible() {
        return payonlineProgrameligible;
    }

    public void setPayonlineProgrameligible(boolean payonlineProgrameligible) {
        this.payonlineProgrameligible = payonlineProgrameligible;
    }

    public boolean isPayonlineProgramenrolled() {
        return payonlineProgramenrolled;
    }

    public void setPayonlineProgramenrolled(boolean payonlineProgramenrolled) {
        this.payonlineProgramenrolled = payonlineProgramenrolled;
    }

    public String getCurrentBillDate() {
        return currentBillDate;
    }

    public void setCurrentBillDate(String currentBillDate) {
        this.currentBillDate = currentBillDate;
    }

    public String getPremiseNumber() {
        return premiseNumber;
    }

    public void setPremiseNumber(String premiseNumber) {
        this.premiseNumber = premiseNumber;
    }

    public double getBbAmount() {
        return bbAmount;
    }

    public void setBbAmount(double bbAmount) {
        this.bbAmount = bbAmount;
    }

    public InformationProfile getInformationProfile() {
        return informationProfile;
    }

    public void setInformationProfile(InformationProfile informationProfile) {
        this.informationProfile = informationProfile;
    }

    public String getAmrFlag() {
        return amrFlag;
    }

    public void setAmrFlag(String amrFlag) {
        this.amrFlag = amrFlag;
    }

    public String getBbSolicitFlag() {
        return bbSolicitFlag;
    }

    public void setBbSolicitFlag(String bbSolicitFlag) {
        this.bbSolicitFlag = bbSolicitFlag;
    }

    public String getRevCode() {
        return revCode;
    }

    public void setRevCode(String revCode) {
        this.revCode = revCode;
    }

    public boolean isDisconnectedFlag() {
        return disconnectedFlag;
    }

    public void setDisconnectedFlag(boolean disconnectedFlag) {
        this.disconnectedFlag = disconnectedFlag;
    }

    public boolean isAbpEnrolled() {
        return abpEnrolled;
    }

    public void setAbpEnrolled(boolean abpEnrolled) {
        this.abpEnrolled = abpEnrolled;
    }

    public boolean isAbpEligible() {
        return abpEligible;
    }

    public void setAbpEligible(boolean abpEligible) {
        this.abpEligible = abpEligible;
    }

    public boolean isEblEligible() {
        return eblEligible;
    }

    public void setEblEligible(boolean eblEligible) {
        this.eblEligible = eblEligible;
    }

    public boolean isEblEnrolled() {
        return eblEnrolled;
    }

    public void setEblEnrolled(boolean eblEnrolled) {
        this.eblEnrolled = eblEnrolled;
    }

    public boolean isBblEligible() {
        return bblEligible;
    }

    public void setBblEligible(boolean bblEligible) {
        this.bblEligible = bblEligible;
    }

    public boolean isEblAutoEnrolled() {
        return eblAutoEnrolled;
    }

    public void setEblAutoEnrolled(boolean eblAutoEnrolled) {
        this.eblAutoEnrolled = eblAutoEnrolled;
    }

    /**
     * Returns the stored list without copying; it is null when the JSON had no alertPayonline
     * entry.
     */
    public ArrayList<AlertPayOnline> getAlertPayonline() {
        return alertPayonline;
    }

    public void setAlertPayonline(ArrayList<AlertPayOnline> alertPayonline) {
        this.alertPayonline = alertPayonline;
    }

    public double getAlertBannerAmt() {
        return alertBannerAmt;
    }

    public void setAlertBannerAmt(double alertBannerAmt) {
        this.alertBannerAmt = alertBannerAmt;
    }

    public double getPastDueAmt() {
        return pastDueAmt;
    }

    public void setPastDueAmt(double pastDueAmt) {
        this.pastDueAmt = pastDueAmt;
    }

    public double getDepositAmt() {
        return depositAmt;
    }

    public void setDepositAmt(double depositAmt) {
        this.depositAmt = depositAmt;
    }

    public boolean isBblEnrolled() {
        return bblEnrolled;
    }

    public void setBblEnrolled(boolean bblEnrolled) {
        this.bblEnrolled = bblEnrolled;
    }

    public String getAccountDistrict() {
        return accountDistrict;
    }

    public void setAccountDistrict(String accountDistrict) {
        this.accountDistrict = accountDistrict;
    }

    public String getFinalNoticeBillDate() {
        return finalNoticeBillDate;
    }

    public void setFinalNoticeBillDate(String finalNoticeBillDate) {
        this.finalNoticeBillDate = finalNoticeBillDate;
    }

    public String getFinalNoticePrintDate() {
        return finalNoticePrintDate;
    }

    public void setFinalNoticePrintDate(String finalNoticePrintDate) {
        this.finalNoticePrintDate = finalNoticePrintDate;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor replays read for read.
     * Adding, removing or moving a write without the same change in the constructor shifts every
     * later read onto the wrong value, and often no error is raised. Booleans go out as one byte
     * each, nested objects through writeParcelable with the caller's flags, and lists through
     * writeTypedList, which records a count and then each element.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested account list goes first, and each element's writeToParcel runs in turn. A
        // wrapper holding three accounts writes the count 3 and then three full account records,
        // each opening with its own nested list, which is usually a null marker.
        dest.writeTypedList(this.accountDetailsArrayList);
        dest.writeString(this.accountNumber);
        dest.writeString(this.companyCode);
        dest.writeString(this.contractAccountId);
        dest.writeString(this.accountType);
        dest.writeString(this.statusCategory);
        dest.writeString(this.statusName);
        // writeParcelable stores the object's class name before its fields, so the reader needs a
        // class loader that can resolve ServiceAddress. A null address is written as a null name
        // and read back as null.
        dest.writeParcelable(this.serviceAddress, flags);
        dest.writeString(this.balance);
        dest.writeString(this.balanceClass);
        // Written as a single byte: 1 for true, 0 for false. The constructor turns any non-zero
        // byte back into true.
        dest.writeByte(this.dueDateInd ? (byte) 1 : (byte) 0);
        dest.writeString(this.dueDateMsg);
        dest.writeString(this.dueDateVal);
        dest.writeString(this.dueDateColor);
        dest.writeString(this.asOfDate);
        dest.writeParcelable(this.alertmessage, flags);
        dest.writeParcelable(this.weatherData, flags);
        dest.writeString(this.lastPaymentAmt);
        dest.writeByte(this.lastPaymentPending ? (byte) 1 : (byte) 0);
        dest.writeString(this.dateReceived);
        dest.writeString(this.nextBillIssued);
        dest.writeByte(this.breakdownVisible ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.balancesDrilldown, flags);
        dest.writeByte(this.payonlineProgrameligible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.payonlineProgramenrolled ? (byte) 1 : (byte) 0);
        dest.writeString(this.currentBillDate);
        dest.writeString(this.premiseNumber);
        dest.writeDouble(this.bbAmount);
        // InformationProfile goes through writeParcelable like the other nested objects, so it
        // must implement Parcelable for this call to compile.
        dest.writeParcelable(this.informationProfile, flags);
        // status is written here, between informationProfile and amrFlag, even though it is
        // declared among the early fields. The constructor reads its int at the same position.
        dest.writeInt(this.status);
        dest.writeString(this.amrFlag);
        dest.writeString(this.bbSolicitFlag);
        dest.writeString(this.revCode);
        dest.writeByte(this.disconnectedFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.abpEnrolled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.abpEligible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.eblEligible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.eblEnrolled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bblEligible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.eblAutoEnrolled ? (byte) 1 : (byte) 0);
        // Each AlertPayOnline writes its key and then its value. The count comes first, so an
        // empty list and a null list read back differently: an empty ArrayList versus null.
        dest.writeTypedList(this.alertPayonline);
        dest.writeDouble(this.alertBannerAmt);
        dest.writeString(this.printDate);
        // An instance that kept the "" defaults parcels empty strings here, so it reads back ""
        // rather than null.
        dest.writeString(this.meterno);
        dest.writeString(this.litCode);
        dest.writeByte(this.lastPaymentPendingPext ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.pastDueAmt);
        dest.writeDouble(this.depositAmt);
        dest.writeByte(this.mobilepextflag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bblEnrolled ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.totalDueAmt);
        dest.writeDouble(this.peltaNoAmt);
        dest.writeDouble(this.actualBilledAmt);
        dest.writeDouble(this.deferredBalAmt);
        dest.writeString(this.rateCode);
        dest.writeString(this.bbInEligibleCode);
        dest.writeByte(this.cashOnlyFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.plus62Flag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bbAutoSolicitStatus ? (byte) 1 : (byte) 0);
        dest.writeString(this.bbEnrollStatus);
        dest.writeByte(this.bblEligibleActual ? (byte) 1 : (byte) 0);
        // actualBalance is written late, after bblEligibleActual, although it is declared next to
        // depositAmt. Only this position in the sequence matters.
        dest.writeDouble(this.actualBalance);
        dest.writeString(this.abpStatus);
        // ProgramData items are written through their own writeToParcel, inside this record and
        // after abpStatus.
        dest.writeTypedList(this.programData);
        dest.writeString(this.accountDistrict);
        dest.writeString(this.finalNoticeBillDate);
        dest.writeString(this.finalNoticePrintDate);
        // The record ends with these strings. A new field belongs after surgeShieldEnrolled both
        // here and at the end of the constructor, so older parts of the sequence keep their
        // positions.
        dest.writeString(this.assistCommitMsg);
        dest.writeString(this.surgeShieldEligible);
        dest.writeString(this.surgeShieldEnrolled);

    }

    /**
     * Rebuilds an instance by reading values in the order writeToParcel wrote them. The
     * constructor is protected and is reached through CREATOR. Field initializers run first, so
     * meterno and litCode briefly hold "" before the parceled strings replace them.
     */
    protected AccountDetails(Parcel in) {
        // Uses this class's own CREATOR, so nested accounts are rebuilt recursively through this
        // same constructor. A list written as null comes back as null.
        this.accountDetailsArrayList = in.createTypedArrayList(AccountDetails.CREATOR);
        this.accountNumber = in.readString();
        this.companyCode = in.readString();
        this.contractAccountId = in.readString();
        this.accountType = in.readString();
        this.statusCategory = in.readString();
        this.statusName = in.readString();
        // Passing the loader that loaded ServiceAddress lets readParcelable resolve the stored
        // class name to that class and its CREATOR.
        this.serviceAddress = in.readParcelable(ServiceAddress.class.getClassLoader());
        this.balance = in.readString();
        this.balanceClass = in.readString();
        // Compares the stored byte with zero, so 1 yields true and only 0 yields false.
        this.dueDateInd = in.readByte() != 0;
        this.dueDateMsg = in.readString();
        this.dueDateVal = in.readString();
        this.dueDateColor = in.readString();
        this.asOfDate = in.readString();
        // alertmessage, weatherData, balancesDrilldown and informationProfile are each read with
        // their own class's loader, just as serviceAddress is.
        this.alertmessage = in.readParcelable(AlertMessage.class.getClassLoader());
        this.weatherData = in.readParcelable(WeatherData.class.getClassLoader());
        this.lastPaymentAmt = in.readString();
        this.lastPaymentPending = in.readByte() != 0;
        this.dateReceived = in.readString();
        this.nextBillIssued = in.readString();
        this.breakdownVisible = in.readByte() != 0;
        this.balancesDrilldown = in.readParcelable(BalancesDrillDown.class.getClassLoader());
        this.payonlineProgrameligible = in.readByte() != 0;
        this.payonlineProgramenrolled = in.readByte() != 0;
        this.currentBillDate = in.readString();
        this.premiseNumber = in.readString();
        this.bbAmount = in.readDouble();
        this.informationProfile = in.readParcelable(InformationProfile.class.getClassLoader());
        // Reads the int that writeToParcel put after informationProfile; this must stay in the
        // same position as that write.
        this.status = in.readInt();
        this.amrFlag = in.readString();
        this.bbSolicitFlag = in.readString();
        this.revCode = in.readString();
        this.disconnectedFlag = in.readByte() != 0;
        this.abpEnrolled = in.readByte() != 0;
        this.abpEligible = in.readByte() != 0;
        this.eblEligible = in.readByte() != 0;
        this.eblEnrolled = in.readByte() != 0;
        this.bblEligible = in.readByte() != 0;
        this.eblAutoEnrolled = in.readByte() != 0;
        // Rebuilt with AlertPayOnline.CREATOR, which reads each entry's key and then its value.
        this.alertPayonline = in.createTypedArrayList(AlertPayOnline.CREATOR);
        this.alertBannerAmt = in.readDouble();
        this.printDate = in.readString();
        this.meterno = in.readString();
        this.litCode = in.readString();
        this.lastPaymentPendingPext = in.readByte() != 0;
        this.pastDueAmt = in.readDouble();
        this.depositAmt = in.readDouble();
        this.mobilepextflag = in.readByte() != 0;
        this.bblEnrolled = in.readByte() != 0;
        this.totalDueAmt = in.readDouble();
        this.peltaNoAmt = in.readDouble();
        this.actualBilledAmt = in.readDouble();
        this.deferredBalAmt = in.readDouble();
        this.rateCode = in.readString();
        this.bbInEligibleCode = in.readString();
        this.cashOnlyFlag = in.readByte() != 0;
        this.plus62Flag = in.readByte() != 0;
        this.bbAutoSolicitStatus = in.readByte() != 0;
        this.bbEnrollStatus = in.readString();
        this.bblEligibleActual = in.readByte() != 0;
        // Matches the late writeDouble of actualBalance that follows bblEligibleActual.
        this.actualBalance = in.readDouble();
        this.abpStatus = in.readString();
        // Needs ProgramData.CREATOR. The result is a new ArrayList, or null if null was written.
        this.programData = in.createTypedArrayList(ProgramData.CREATOR);
        this.accountDistrict = in.readString();
        this.finalNoticeBillDate = in.readString();
        this.finalNoticePrintDate = in.readString();
        this.assistCommitMsg = in.readString();
        this.surgeShieldEligible = in.readString();
        // The last read matches the last write. Any extra trailing data in the Parcel would be
        // left unread.
        this.surgeShieldEnrolled = in.readString();
    }

    public static final Creator<AccountDetails> CREATOR = new Creator<AccountDetails>() {
        @Override
        public AccountDetails createFromParcel(Parcel source) {return new AccountDetails(source);}

        @Override
        public AccountDetails[] newArray(int size) {return new AccountDetails[size];}
    };

    /**
     * Returns 0, which reports that this object's flattened data carries no special contents such
     * as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Getter for the actualBalance field declared with depositAmt; it returns 0.0 until set or
     * parsed.
     */
    public double getActualBalance() {
        return actualBalance;
    }

    public void setActualBalance(double actualBalance) {
        this.actualBalance = actualBalance;
    }

    /**
     * Service Address
     */
    public static class ServiceAddress implements Parcelable {

        /**
         * The address parts are strings held as received. internationalAddress is the only
         * non-string, and it is parceled as a byte between addressType and line1.
         */
        private String city;
        private String state;
        private String zip;
        private String addressType;
        private boolean internationalAddress;
        private String line1;

        /**
         * Gson builds addresses through this constructor; unset fields stay null or false.
         */
        public ServiceAddress() {}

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

        public String getZip() {
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public String getAddressType() {
            return addressType;
        }

        public void setAddressType(String addressType) {
            this.addressType = addressType;
        }

        public boolean isInternationalAddress() {
            return internationalAddress;
        }

        public void setInternationalAddress(boolean internationalAddress) {
            this.internationalAddress = internationalAddress;
        }

        public String getLine1() {
            return line1;
        }

        public void setLine1(String line1) {
            this.line1 = line1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes city, state, zip, addressType, the international flag and line1 in that order,
         * and the constructor below must follow it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.city);
            dest.writeString(this.state);
            dest.writeString(this.zip);
            dest.writeString(this.addressType);
            dest.writeByte(this.internationalAddress ? (byte) 1 : (byte) 0);
            dest.writeString(this.line1);
        }

        /**
         * Reads in exactly the order of writeToParcel. Swapping two string reads would raise no
         * error but would silently trade their values, so city would come back holding the state.
         */
        protected ServiceAddress(Parcel in) {
            this.city = in.readString();
            this.state = in.readString();
            this.zip = in.readString();
            this.addressType = in.readString();
            this.internationalAddress = in.readByte() != 0;
            this.line1 = in.readString();
        }

        /**
         * readParcelable in AccountDetails reaches this field through the class name and loader it
         * was given.
         */
        public static final Creator<ServiceAddress> CREATOR = new Creator<ServiceAddress>() {
            @Override
            public ServiceAddress createFromParcel(Parcel source) {return new ServiceAddress(source);}

            @Override
            public ServiceAddress[] newArray(int size) {return new ServiceAddress[size];}
        };
    }

    /**
     * Alert Message
     */
    public static class AlertMessage implements Parcelable {

        /**
         * alert holds any number of strings as a list, while abp and schedPay hold one string
         * each. All three are null when missing from the JSON.
         */
        private ArrayList<String> alert;
        private String abp;
        private String schedPay;

        public AlertMessage() {}

        public ArrayList<String> getAlert() {
            return alert;
        }

        public void setAlert(ArrayList<String> alert) {
            this.alert = alert;
        }

        public String getAbp() {
            return abp;
        }

        public void setAbp(String abp) {
            this.abp = abp;
        }

        public String getSchedPay() {
            return schedPay;
        }

        public void setSchedPay(String schedPay) {
            this.schedPay = schedPay;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeStringList records a count and then each string. The constructor reads it back
            // with createStringArrayList as a new ArrayList, or null when null was written.
            dest.writeStringList(this.alert);
            dest.writeString(this.abp);
            dest.writeString(this.schedPay);
        }

        /**
         * The list comes first, then abp, then schedPay, matching writeToParcel.
         */
        protected AlertMessage(Parcel in) {
            this.alert = in.createStringArrayList();
            this.abp = in.readString();
            this.schedPay = in.readString();
        }

        public static final Creator<AlertMessage> CREATOR = new Creator<AlertMessage>() {
            @Override
            public AlertMessage createFromParcel(Parcel source) {return new AlertMessage(source);}

            @Override
            public AlertMessage[] newArray(int size) {return new AlertMessage[size];}
        };

    }

    /**
     * WeatherData
     */
    public static class WeatherData implements Parcelable {

        /**
         * temp, wx_icon and icon_extd are ints, so they default to 0 when the JSON lacks them.
         * Gson rejects the JSON rather than round if one arrives as a fraction such as 72.5.
         */
        private int temp;
        private int wx_icon;
        private int icon_extd;
        /**
         * Gson maps the underscore names directly, so the JSON keys are wx_icon, icon_extd and
         * wx_phrase as written.
         */
        private String wx_phrase;

        public WeatherData() {}

        public int getTemp() {
            return temp;
        }

        public void setTemp(int temp) {
            this.temp = temp;
        }

        public int getWx_icon() {
            return wx_icon;
        }

        public void setWx_icon(int wx_icon) {
            this.wx_icon = wx_icon;
        }

        public int getIcon_extd() {
            return icon_extd;
        }

        public void setIcon_extd(int icon_extd) {
            this.icon_extd = icon_extd;
        }

        public String getWx_phrase() {
            return wx_phrase;
        }

        public void setWx_phrase(String wx_phrase) {
            this.wx_phrase = wx_phrase;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Three ints and then the phrase, read back in the same order by the constructor
            // below.
            dest.writeInt(this.temp);
            dest.writeInt(this.wx_icon);
            dest.writeInt(this.icon_extd);
            dest.writeString(this.wx_phrase);
        }

        protected WeatherData(Parcel in) {
            this.temp = in.readInt();
            this.wx_icon = in.readInt();
            this.icon_extd = in.readInt();
            this.wx_phrase = in.readString();
        }

        public static final Creator<WeatherData> CREATOR = new Creator<WeatherData>() {
            @Override
            public WeatherData createFromParcel(Parcel source) {return new WeatherData(source);}

            @Override
            public WeatherData[] newArray(int size) {return new WeatherData[size];}
        };
    }

    /**
     * Balances drill down
     */
    public static class BalancesDrillDown implements Parcelable {

        /**
         * The key "data" fills this list, the same JSON key the outer class uses for its account
         * list, but here the elements are BalancesDrillDownData items.
         */
        @SerializedName("data")
        private ArrayList<BalancesDrillDownData> balancesDrillDownDataArrayList;

        public BalancesDrillDown() {}

        public ArrayList<BalancesDrillDownData> getBalancesDrillDownDataArrayList() {
            return balancesDrillDownDataArrayList;
        }

        public void setBalancesDrillDownDataArrayList(ArrayList<BalancesDrillDownData> balancesDrillDownDataArrayList) {
            this.balancesDrillDownDataArrayList = balancesDrillDownDataArrayList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This list is the only content, so the whole drill-down round-trips through one
            // writeTypedList and one createTypedArrayList.
            dest.writeTypedList(this.balancesDrillDownDataArrayList);
        }

        protected BalancesDrillDown(Parcel in) {
            this.balancesDrillDownDataArrayList = in.createTypedArrayList(BalancesDrillDownData.CREATOR);
        }

        public static final Creator<BalancesDrillDown> CREATOR = new Creator<BalancesDrillDown>() {
            @Override
            public BalancesDrillDown createFromParcel(Parcel source) {return new BalancesDrillDown(source);}

            @Override
            public BalancesDrillDown[] newArray(int size) {return new BalancesDrillDown[size];}
        };

        /**
         * BalancesDrillDown data
         */
        public static class BalancesDrillDownData implements Parcelable {

            /**
             * amount is a string while depositAmount is a double. The two are parceled at opposite
             * ends of the record, amount first and depositAmount last.
             */
            private String amount;
            private double depositAmount;
            private String details;
            private String dueDate;
            /**
             * totalRecord and pastDue are primitive booleans, so both read false when absent from
             * the JSON.
             */
            private boolean totalRecord;
            private boolean pastDue;
            private String item;
            private ArrayList<DebitDetails> individualDebitDetails;
            /**
             * Declared as List but rebuilt from a Parcel as an ArrayList through Option.CREATOR.
             */
            private List<Option> drillDownOptions;
            private String sourceType;

            public BalancesDrillDownData() {}

            public double getDepositAmount() {
                return depositAmount;
            }

            public void setDepositAmount(double depositAmount) {
                this.depositAmount = depositAmount;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getDetails() {
                return details;
            }

            public void setDetails(String details) {
                this.details = details;
            }

            public String getDueDate() {
                return dueDate;
            }

            public void setDueDate(String dueDate) {
                this.dueDate = dueDate;
            }

            public boolean isTotalRecord() {
                return totalRecord;
            }

            public void setTotalRecord(boolean totalRecord) {
                this.totalRecord = totalRecord;
            }

            /**
             * Returns the primitive field boxed, so the result is never null.
             */
            public Boolean getPastDue() {
                return pastDue;
            }

            public void setPastDue(Boolean pastDue) {
                this.pastDue = pastDue;
            }

            public String getItem() {
                return item;
            }

            public void setItem(String item) {
                this.item = item;
            }

            public ArrayList<DebitDetails> getIndividualDebitDetails() {
                return individualDebitDetails;
            }

            public void setIndividualDebitDetails(ArrayList<DebitDetails> individualDebitDetails) {
                this.individualDebitDetails = individualDebitDetails;
            }

            public List<Option> getDrillDownOptions() {
                return drillDownOptions;
            }

            public void setDrillDownOptions(List<Option> drillDownOptions) {
                this.drillDownOptions = drillDownOptions;
            }

            public String getSourceType() {
                return sourceType;
            }

            public void setSourceType(String sourceType) {
                this.sourceType = sourceType;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * depositAmount is written last even though it is declared second. The constructor
             * reads it last too, and only the matching position matters.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.amount);
                dest.writeString(this.details);
                dest.writeString(this.dueDate);
                dest.writeByte(this.totalRecord ? (byte) 1 : (byte) 0);
                dest.writeByte(this.pastDue ? (byte) 1 : (byte) 0);
                dest.writeString(this.item);
                // Both nested lists are written with writeTypedList. Each DebitDetails or Option
                // writes its own strings in turn after the list count.
                dest.writeTypedList(this.individualDebitDetails);
                dest.writeTypedList(this.drillDownOptions);
                dest.writeString(this.sourceType);
                dest.writeDouble(this.depositAmount);
            }

            /**
             * Mirrors writeToParcel read for read. A null list written above is read back as null.
             */
            protected BalancesDrillDownData(Parcel in) {
                this.amount = in.readString();
                this.details = in.readString();
                this.dueDate = in.readString();
                this.totalRecord = in.readByte() != 0;
                this.pastDue = in.readByte() != 0;
                this.item = in.readString();
                this.individualDebitDetails = in.createTypedArrayList(DebitDetails.CREATOR);
                this.drillDownOptions = in.createTypedArrayList(Option.CREATOR);
                this.sourceType = in.readString();
                this.depositAmount = in.readDouble();
            }

            public static final Creator<BalancesDrillDownData> CREATOR = new Creator<BalancesDrillDownData>() {
                @Override
                public BalancesDrillDownData createFromParcel(Parcel source) {return new BalancesDrillDownData(source);}

                @Override
                public BalancesDrillDownData[] newArray(int size) {return new BalancesDrillDownData[size];}
            };
        }
    }

    /**
     * Individual Debit details
     */
    public static class DebitDetails implements Parcelable {

        /**
         * Every field, including amounts and dates, is a string taken as received, so this class
         * does no parsing. The six values are parceled in declaration order.
         */
        private String codeDescription;
        private String type;
        private String remainingAmount;
        private String initialDate;
        private String dueDate;
        private String totalAmount;

        public DebitDetails() {}

        public String getCodeDescription() {
            return codeDescription;
        }

        public void setCodeDescription(String codeDescription) {
            this.codeDescription = codeDescription;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRemainingAmount() {
            return remainingAmount;
        }

        public void setRemainingAmount(String remainingAmount) {
            this.remainingAmount = remainingAmount;
        }

        public String getInitialDate() {
            return initialDate;
        }

        public void setInitialDate(String initialDate) {
            this.initialDate = initialDate;
        }

        public String getDueDate() {
            return dueDate;
        }

        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.codeDescription);
            dest.writeString(this.type);
            dest.writeString(this.remainingAmount);
            dest.writeString(this.initialDate);
            dest.writeString(this.dueDate);
            dest.writeString(this.totalAmount);
        }

        /**
         * Reads the six strings in the order writeToParcel wrote them.
         */
        protected DebitDetails(Parcel in) {
            this.codeDescription = in.readString();
            this.type = in.readString();
            this.remainingAmount = in.readString();
            this.initialDate = in.readString();
            this.dueDate = in.readString();
            this.totalAmount = in.readString();
        }

        public static final Creator<DebitDetails> CREATOR = new Creator<DebitDetails>() {
            @Override
            public DebitDetails createFromParcel(Parcel source) {return new DebitDetails(source);}

            @Override
            public DebitDetails[] newArray(int size) {return new DebitDetails[size];}
        };
    }

    /**
     * Option
     */
    public static class Option implements Parcelable {

        /**
         * Four strings, parceled in declaration order: action, label, button and description.
         */
        private String action;
        private String label;
        private String button;
        private String description;

        public Option() {}

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Returns the label alone, so anything that renders an Option through toString, such as a
         * plain ArrayAdapter, shows its label. A null label makes this return null.
         */
        @Override
        public String toString() {
            return label;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.action);
            dest.writeString(this.label);
            dest.writeString(this.button);
            dest.writeString(this.description);
        }

        /**
         * Reads action, label, button and description in the same order they were written.
         */
        protected Option(Parcel in) {
            this.action = in.readString();
            this.label = in.readString();
            this.button = in.readString();
            this.description = in.readString();
        }

        public static final Creator<Option> CREATOR = new Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel source) {return new Option(source);}

            @Override
            public Option[] newArray(int size) {return new Option[size];}
        };
    }

    /**
     * One key/value entry of the alertPayonline list; both parts are strings and can be null.
     */
    public static class AlertPayOnline implements Parcelable {

        /**
         * A fixed key string. Nothing in this class compares against it, so code that searches
         * alertPayonline matches getKey against it itself.
         */
        public static final String DISCONNECTED_MESSAGE = "disconnectedMsg";

        private String key;
        private String value;

        public AlertPayOnline() {}

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Placed before writeToParcel in the source but reads key and then value, the same order
         * the writes below use.
         */
        protected AlertPayOnline(Parcel in) {
            key = in.readString();
            value = in.readString();
        }

        public static final Creator<AlertPayOnline> CREATOR = new Creator<AlertPayOnline>() {
            @Override
            public AlertPayOnline createFromParcel(Parcel in) {
                return new AlertPayOnline(in);
            }

            @Override
            public AlertPayOnline[] newArray(int size) {
                return new AlertPayOnline[size];
            }
        };


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Key first, then value, matching the constructor above.
            dest.writeString(key);
            dest.writeString(value);
        }
    }
}
