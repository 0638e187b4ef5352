/*
 * Carries an enrollment request of email, account and contract identifiers, a request type, two
 * flags and two amounts, and moves it between Android components as a Parcel. Setters fill the
 * fields, writeToParcel flattens them, and the Parcel constructor, called through CREATOR,
 * rebuilds them in the same order.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestBBEnrollmentGulf implements Parcelable {
    public static final Creator<RequestBBEnrollmentGulf> CREATOR = new Creator<RequestBBEnrollmentGulf>() {
        @Override
        public RequestBBEnrollmentGulf createFromParcel(Parcel in) {
            return new RequestBBEnrollmentGulf(in);
        }

        @Override
        public RequestBBEnrollmentGulf[] newArray(int size) {
            return new RequestBBEnrollmentGulf[size];
        }
    };
    private String email;
    private String accountNumber;
    private String contractID;
    private boolean enrolled;
    private boolean autoSolicit;
    private String requestType;
    private double bbAmount;
    private double actualBilledAmt;
    /**
     * Reads email, accountNumber, requestType, contractID, then the two flags and the two amounts,
     * which is not the order the fields are declared in; it follows writeToParcel, not the
     * declarations.
     */
    public RequestBBEnrollmentGulf(Parcel in) {
        email = in.readString();
        accountNumber = in.readString();
        requestType = in.readString();
        contractID = in.readString();
        // A flag comes back true for any nonzero byte, and writeToParcel only writes 1 or 0.
        enrolled = in.readByte() != 0;
        autoSolicit = in.readByte() != 0;
        bbAmount = in.readDouble();
        actualBilledAmt = in.readDouble();
    }

    /**
     * Leaves strings null, flags false and amounts 0.0 until the setters run.
     */
    public RequestBBEnrollmentGulf() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are carried.
        return 0;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public double getActualBilledAmt() {
        return actualBilledAmt;
    }

    public double getBbAmount() {
        return bbAmount;
    }

    public String getContractID() {
        return contractID;
    }

    public String getEmail() {
        return email;
    }

    public String getRequestType() {
        return requestType;
    }

    public boolean isAutoSolicit() {
        return autoSolicit;
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setActualBilledAmt(double actualBilledAmt) {
        this.actualBilledAmt = actualBilledAmt;
    }

    public void setAutoSolicit(boolean autoSolicit) {
        this.autoSolicit = autoSolicit;
    }

    public void setBbAmount(double bbAmount) {
        this.bbAmount = bbAmount;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(accountNumber);
        dest.writeString(requestType);
        dest.writeString(contractID);
        dest.writeByte((byte) (enrolled ? 1 : 0));
        dest.writeByte((byte) (autoSolicit ? 1 : 0));
        // bbAmount goes before actualBilledAmt; swapping only one side would swap the two amounts
        // silently because both are doubles.
        dest.writeDouble(bbAmount);
        dest.writeDouble(actualBilledAmt);
    }
}
