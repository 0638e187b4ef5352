/*
 * Carries a single message code, text and type, and passes them between Android components as a
 * Parcelable, with a plain getter and setter for each string.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseBBNothanks implements Parcelable {
    private String messageCode, message,messageType;

    /**
     * Reads code, text and type in exactly the order writeToParcel writes them. The Parcel holds
     * no field names, so a change to one order must be made in the other.
     */
    protected ResponseBBNothanks(Parcel in) {
        messageCode = in.readString();
        message = in.readString();
        messageType =in.readString();
    }

    public static final Creator<ResponseBBNothanks> CREATOR = new Creator<ResponseBBNothanks>() {
        @Override
        public ResponseBBNothanks createFromParcel(Parcel in) {
            return new ResponseBBNothanks(in);
        }

        @Override
        public ResponseBBNothanks[] newArray(int size) {
            return new ResponseBBNothanks[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageCode);
        dest.writeString(message);
        dest.writeString(messageType);

    }
}
