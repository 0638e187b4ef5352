/*
 * Holds an account id, account number and notes and moves them as an Android Parcel through the
 * generic writeValue and readValue calls rather than the typed string calls, so each value carries
 * a type tag.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestCCINGulf implements Parcelable {
    public static final Creator<RequestCCINGulf> CREATOR = new Creator<RequestCCINGulf>() {
        @Override
        public RequestCCINGulf createFromParcel(Parcel in) {
            return new RequestCCINGulf(in);
        }

        @Override
        public RequestCCINGulf[] newArray(int size) {
            return new RequestCCINGulf[size];
        }
    };
    private String accountId;
    private String accountNumber;
    private String notes;

    protected RequestCCINGulf(Parcel in) {
        // readValue reads the type tag that writeValue put before each value and then the string
        // itself; the cast holds because only strings are written, and the three reads follow the
        // write order.
        accountId = (String) in.readValue(String.class.getClassLoader());
        accountNumber = (String) in.readValue(String.class.getClassLoader());
        notes = (String) in.readValue(String.class.getClassLoader());
    }

    public RequestCCINGulf() {
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getNotes() {
        return notes;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and writes a null with its own tag, so null
        // fields come back null.
        dest.writeValue(accountId);
        dest.writeValue(accountNumber);
        dest.writeValue(notes);
    }
}
