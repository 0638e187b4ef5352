/*
 * Holds auto-enrollment settings for one account (ids, a reason code, enrollment types, an email
 * and three boxed flags) and parcels them. Parceling uses writeValue and readValue for every
 * field; these tag each value with its type, so a null String or null Boolean comes back as null.
 * The read and write orders both differ from the declaration order but match each other:
 * noticesEnabled, remindersEnabled, enrolledEmail, accountNum, accountId, ebillEnrolled,
 * disContinueReasonCode, enrollTypes.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestAutoEnrollEmbGulf implements Parcelable {
    private String accountId;
    private String accountNum;
    private String disContinueReasonCode;
    private String enrollTypes;
    /**
     * Boxed Booleans keep null apart from false; for example, a flag never set stays null after a
     * parcel round trip rather than turning false.
     */
    private Boolean ebillEnrolled;
    private Boolean noticesEnabled;
    private Boolean remindersEnabled;
    private String enrolledEmail;

    protected RequestAutoEnrollEmbGulf(Parcel in) {
        // readValue returns Object, so each result is cast; the cast must match what writeValue
        // stored in that slot, or a ClassCastException is thrown.
        noticesEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        remindersEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        enrolledEmail = (String) in.readValue(String.class.getClassLoader());
        accountNum = (String) in.readValue(String.class.getClassLoader());
        accountId = (String) in.readValue(String.class.getClassLoader());
        ebillEnrolled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        disContinueReasonCode = (String) in.readValue(String.class.getClassLoader());
        enrollTypes = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Empty instance where every field is null until set.
     */
    public RequestAutoEnrollEmbGulf() {

    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public String getDisContinueReasonCode() {
        return disContinueReasonCode;
    }

    public Boolean getEbillEnrolled() {
        return ebillEnrolled;
    }

    public String getEnrollTypes() {
        return enrollTypes;
    }

    public String getEnrolledEmail() {
        return enrolledEmail;
    }

    public Boolean getNoticesEnabled() {
        return noticesEnabled;
    }

    public Boolean getRemindersEnabled() {
        return remindersEnabled;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public void setDisContinueReasonCode(String disContinueReasonCode) {
        this.disContinueReasonCode = disContinueReasonCode;
    }

    public void setEbillEnrolled(Boolean ebillEnrolled) {
        this.ebillEnrolled = ebillEnrolled;
    }

    public void setEnrollTypes(String enrollTypes) {
        this.enrollTypes = enrollTypes;
    }

    public void setEnrolledEmail(String enrolledEmail) {
        this.enrolledEmail = enrolledEmail;
    }

    public void setNoticesEnabled(Boolean noticesEnabled) {
        this.noticesEnabled = noticesEnabled;
    }

    public void setRemindersEnabled(Boolean remindersEnabled) {
        this.remindersEnabled = remindersEnabled;
    }


    /**
     * Its place before describeContents has no effect; the platform looks it up by name, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<RequestAutoEnrollEmbGulf> CREATOR = new Creator<RequestAutoEnrollEmbGulf>() {
        @Override
        public RequestAutoEnrollEmbGulf createFromParcel(Parcel in) {
            return new RequestAutoEnrollEmbGulf(in);
        }

        @Override
        public RequestAutoEnrollEmbGulf[] newArray(int size) {
            return new RequestAutoEnrollEmbGulf[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeValue adds a type tag ahead of the value, which costs a few bytes more than
        // writeString but preserves nulls.
        dest.writeValue(noticesEnabled);
        dest.writeValue(remindersEnabled);
        dest.writeValue(enrolledEmail);
        dest.writeValue(accountNum);
        dest.writeValue(accountId);
        dest.writeValue(ebillEnrolled);
        dest.writeValue(disContinueReasonCode);
        dest.writeValue(enrollTypes);
    }
}
