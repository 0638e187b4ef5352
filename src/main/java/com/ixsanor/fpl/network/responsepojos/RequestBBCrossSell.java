/*
 * Holds the account fields sent with a cross-sell request and lets them travel between Android
 * components as a Parcel. Setters fill it, writeToParcel flattens all twelve fields in one fixed
 * order, and the Parcel constructor reads them back in that same order, with CREATOR as the entry
 * point Android uses to rebuild an instance. Some accessor names differ from the fields they
 * touch, such as getBalance for currentBalanceAmt, getPastDueAmt for pastDueBalanceAmt and
 * getStatus for accountStatus.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestBBCrossSell implements Parcelable {
    /**
     * Android rebuilds instances through createFromParcel, which hands the parcel to the Parcel
     * constructor; newArray only sizes an array whose slots are all null.
     */
    public static final Creator<RequestBBCrossSell> CREATOR = new Creator<RequestBBCrossSell>() {
        @Override
        public RequestBBCrossSell createFromParcel(Parcel in) {
            return new RequestBBCrossSell(in);
        }

        @Override
        public RequestBBCrossSell[] newArray(int size) {
            return new RequestBBCrossSell[size];
        }
    };

    private double currentBalanceAmt;
    private int accountStatus;
    /**
     * The three wrapper Boolean fields start as null after the no-argument constructor, while the
     * primitive amounts and status start at 0.
     */
    private Boolean cashOnlyFlag;
    private String accountNumber;
    private String bbStatus;
    private String channel;
    private String emailAddress;
    private String rateCode;
    private String requestedBy;
    private double pastDueBalanceAmt;
    private Boolean bbAutoSolicitStatus;
    private Boolean resCust62Plus;

    public RequestBBCrossSell() {
    }



    public String getAccountNumber() {
        return accountNumber;
    }

    public double getBalance() {
        return currentBalanceAmt;
    }

    public Boolean getBbAutoSolicitStatus() {
        return bbAutoSolicitStatus;
    }

    public String getBbStatus() {
        return bbStatus;
    }

    public Boolean getCashOnlyFlag() {
        return cashOnlyFlag;
    }

    public String getChannel() {
        return channel;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public double getPastDueAmt() {
        return pastDueBalanceAmt;
    }

    public String getRateCode() {
        return rateCode;
    }

    public String getRequestedBy() {
        return requestedBy;
    }



    public Boolean getResCust62Plus() {
        return resCust62Plus;
    }

    public int getStatus() {
        return accountStatus;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBalance(double currentBalanceAmt) {
        this.currentBalanceAmt = currentBalanceAmt;
    }

    public void setBbAutoSolicitStatus(Boolean bbAutoSolicitStatus) {
        this.bbAutoSolicitStatus = bbAutoSolicitStatus;
    }

    public void setBbStatus(String bbStatus) {
        this.bbStatus = bbStatus;
    }

    public void setCashOnlyFlag(Boolean cashOnlyFlag) {
        this.cashOnlyFlag = cashOnlyFlag;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setPastDueAmt(double pastDueBalanceAmt) {
        this.pastDueBalanceAmt = pastDueBalanceAmt;
    }

    public void setRateCode(String rateCode) {
        this.rateCode = rateCode;
    }

    public void setRequestedBy(String requestedBy) {
        this.requestedBy = requestedBy;
    }



    public void setResCust62Plus(Boolean resCust62Plus) {
        this.resCust62Plus = resCust62Plus;
    }

    public void setStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order of the Parcel constructor; moving, adding or removing
        // a field on one side only shifts every later read onto the wrong bytes.
        dest.writeString(channel);
        dest.writeString(accountNumber);
        // Boolean.TRUE.equals avoids unboxing a null, so a null flag is written as 0 just like
        // false, and after a round trip it comes back as false rather than null.
        dest.writeByte((byte) (Boolean.TRUE.equals(bbAutoSolicitStatus) ? 1 : 0));
        dest.writeString(bbStatus);
        dest.writeByte((byte) (Boolean.TRUE.equals(cashOnlyFlag) ? 1 : 0));
        dest.writeDouble(currentBalanceAmt);
        dest.writeDouble(pastDueBalanceAmt);
        dest.writeString(rateCode);
        dest.writeString(emailAddress);
        dest.writeByte((byte) (Boolean.TRUE.equals(resCust62Plus) ? 1 : 0));
        dest.writeInt(accountStatus);
        dest.writeString(requestedBy);
    }

    public RequestBBCrossSell(Parcel in) {
        channel = in.readString();
        accountNumber = in.readString();
        // Any nonzero byte reads as true; since writeToParcel only writes 1 or 0, true, false and
        // null come back as true, false and false.
        bbAutoSolicitStatus = in.readByte() != 0;
        bbStatus = in.readString();
        cashOnlyFlag = in.readByte() != 0;
        // The two amounts are read in the order written, current balance first and past due
        // second; swapping only one side would swap them silently because both are doubles.
        currentBalanceAmt = in.readDouble();
        pastDueBalanceAmt = in.readDouble();
        rateCode = in.readString();
        emailAddress = in.readString();
        resCust62Plus = in.readByte() != 0;
        accountStatus = in.readInt();
        requestedBy = in.readString();
    }
}
