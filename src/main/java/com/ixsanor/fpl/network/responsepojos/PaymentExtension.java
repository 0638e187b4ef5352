/*
 * Holds one set of balance amounts, extension dates, flags and contact values as plain fields, and
 * carries them between Android components through a Parcel. Getters and setters only store and
 * return values; nothing is computed or checked here. writeToParcel and the Parcel constructor
 * form a pair that must walk the fields in exactly the same order and with the same types, and
 * CREATOR is how the platform reaches that constructor. The public no-argument constructor leaves
 * every number at zero and every String null until setters or a deserializer fill them.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentExtension implements Parcelable {
    /**
     * The amounts are primitive doubles, so an absent value reads as 0.0 and cannot be told apart
     * from a real zero; no rounding is applied anywhere in this class.
     */
    private double extensionBalance;
    private double outstandingBalance;
    private double outstandingBalanceOriginal;
    private double pastDueBalance;
    /**
     * Primitive int, so it is 0 both when never set and when set to zero.
     */
    private int pextDenyMessageCode;
    /**
     * Dates are kept as raw Strings with no parsing or format check, so whatever format the
     * producer supplies passes through unchanged.
     */
    private String pextExtensionToDate;
    private String pextExtensionToDate2;
    private String pextExtensionToDate2O;
    private String pextExtensionToDateO;
    private String pextFlag;
    private String pextFlagSplit;
    private String pextReasonForExtensionSetup;
    private double pextSetupAmount;
    private double pextSetupAmount2;
    /**
     * Stored as given with no range check; a value outside 0 to 100 is kept as is.
     */
    private int pextSplitPercent;
    private String pextType;
    private String pextAgencyPhoneNumber;
    private String emailAddress;

    /**
     * Gives an empty instance for callers that fill it through setters; Gson also uses a
     * no-argument constructor when one exists.
     */
    public PaymentExtension(){

    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public double getExtensionBalance() {
        return extensionBalance;
    }

    public double getOutstandingBalance() {
        return outstandingBalance;
    }

    public double getOutstandingBalanceOriginal() {
        return outstandingBalanceOriginal;
    }

    public double getPastDueBalance() {
        return pastDueBalance;
    }

    public String getPextAgencyPhoneNumber() {
        return pextAgencyPhoneNumber;
    }

    public int getPextDenyMessageCode() {
        return pextDenyMessageCode;
    }

    public String getPextExtensionToDate() {
        return pextExtensionToDate;
    }

    public String getPextExtensionToDate2() {
        return pextExtensionToDate2;
    }

    public String getPextExtensionToDate2O() {
        return pextExtensionToDate2O;
    }

    public String getPextExtensionToDateO() {
        return pextExtensionToDateO;
    }

    public String getPextFlag() {
        return pextFlag;
    }

    public String getPextFlagSplit() {
        return pextFlagSplit;
    }

    public String getPextReasonForExtensionSetup() {
        return pextReasonForExtensionSetup;
    }

    public double getPextSetupAmount() {
        return pextSetupAmount;
    }

    public double getPextSetupAmount2() {
        return pextSetupAmount2;
    }

    public int getPextSplitPercent() {
        return pextSplitPercent;
    }

    public String getPextType() {
        return pextType;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setExtensionBalance(double extensionBalance) {
        this.extensionBalance = extensionBalance;
    }

    public void setOutstandingBalance(double outstandingBalance) {
        this.outstandingBalance = outstandingBalance;
    }

    public void setOutstandingBalanceOriginal(double outstandingBalanceOriginal) {
        this.outstandingBalanceOriginal = outstandingBalanceOriginal;
    }

    public void setPastDueBalance(double pastDueBalance) {
        this.pastDueBalance = pastDueBalance;
    }

    public void setPextAgencyPhoneNumber(String pextAgencyPhoneNumber) {
        this.pextAgencyPhoneNumber = pextAgencyPhoneNumber;
    }

    public void setPextDenyMessageCode(int pextDenyMessageCode) {
        this.pextDenyMessageCode = pextDenyMessageCode;
    }

    public void setPextExtensionToDate(String pextExtensionToDate) {
        this.pextExtensionToDate = pextExtensionToDate;
    }

    public void setPextExtensionToDate2(String pextExtensionToDate2) {
        this.pextExtensionToDate2 = pextExtensionToDate2;
    }

    public void setPextExtensionToDate2O(String pextExtensionToDate2O) {
        this.pextExtensionToDate2O = pextExtensionToDate2O;
    }

    public void setPextExtensionToDateO(String pextExtensionToDateO) {
        this.pextExtensionToDateO = pextExtensionToDateO;
    }

    public void setPextFlag(String pextFlag) {
        this.pextFlag = pextFlag;
    }

    public void setPextFlagSplit(String pextFlagSplit) {
        this.pextFlagSplit = pextFlagSplit;
    }

    public void setPextReasonForExtensionSetup(String pextReasonForExtensionSetup) {
        this.pextReasonForExtensionSetup = pextReasonForExtensionSetup;
    }

    public void setPextSetupAmount(double pextSetupAmount) {
        this.pextSetupAmount = pextSetupAmount;
    }

    public void setPextSetupAmount2(double pextSetupAmount2) {
        this.pextSetupAmount2 = pextSetupAmount2;
    }

    public void setPextSplitPercent(int pextSplitPercent) {
        this.pextSplitPercent = pextSplitPercent;
    }

    public void setPextType(String pextType) {
        this.pextType = pextType;
    }


    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, which fits since only Strings,
        // doubles and ints are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // emailAddress is written first although it is declared last, and the Parcel constructor
        // reads it first too; any reorder, insertion or type change here must be mirrored there,
        // or every following field shifts and reads wrong values or throws.
        dest.writeString(this.emailAddress);
        dest.writeDouble(this.extensionBalance);
        dest.writeDouble(this.outstandingBalance);
        dest.writeDouble(this.outstandingBalanceOriginal);
        dest.writeDouble(this.pastDueBalance);
        // Int and double slots differ in size, so changing writeInt to writeDouble on one side
        // alone misaligns every later read.
        dest.writeInt(this.pextDenyMessageCode);
        // writeString accepts null and readString returns null for it, so unset date, flag and
        // text fields round-trip as null.
        dest.writeString(this.pextExtensionToDate);
        dest.writeString(this.pextExtensionToDate2);
        dest.writeString(this.pextExtensionToDate2O);
        dest.writeString(this.pextExtensionToDateO);
        dest.writeString(this.pextFlag);
        dest.writeString(this.pextFlagSplit);
        dest.writeString(this.pextReasonForExtensionSetup);
        dest.writeDouble(this.pextSetupAmount);
        dest.writeDouble(this.pextSetupAmount2);
        dest.writeInt(this.pextSplitPercent);
        dest.writeString(this.pextType);
        // Last slot on both sides; a new field is simplest to add after it, in the same position
        // in the Parcel constructor.
        dest.writeString(this.pextAgencyPhoneNumber);
    }

    /**
     * Rebuilds an instance by reading values in the same order writeToParcel wrote them; parcel
     * consumers reach it through CREATOR.
     */
    protected PaymentExtension(Parcel in) {
        this.emailAddress = in.readString();
        this.extensionBalance = in.readDouble();
        this.outstandingBalance = in.readDouble();
        this.outstandingBalanceOriginal = in.readDouble();
        this.pastDueBalance = in.readDouble();
        this.pextDenyMessageCode = in.readInt();
        this.pextExtensionToDate = in.readString();
        this.pextExtensionToDate2 = in.readString();
        this.pextExtensionToDate2O = in.readString();
        this.pextExtensionToDateO = in.readString();
        this.pextFlag = in.readString();
        this.pextFlagSplit = in.readString();
        this.pextReasonForExtensionSetup = in.readString();
        this.pextSetupAmount = in.readDouble();
        this.pextSetupAmount2 = in.readDouble();
        this.pextSplitPercent = in.readInt();
        this.pextType = in.readString();
        this.pextAgencyPhoneNumber = in.readString();
    }

    /**
     * The platform finds this field by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<PaymentExtension> CREATOR = new Creator<PaymentExtension>() {
        @Override
        public PaymentExtension createFromParcel(Parcel source) {
            return new PaymentExtension(source);
        }

        @Override
        public PaymentExtension[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when a typed array of these
            // objects is read from a parcel.
            return new PaymentExtension[size];
        }
    };
}
