/*
 * Carries one message code, text and type as strings and passes them between Android components as
 * a Parcelable.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseCCIN implements Parcelable {
    /**
     * The fields have package access, so other classes in this package can read or set them
     * without the accessors.
     */
    String messageCode, message,messageType;

    /**
     * Reads the three strings in the order writeToParcel writes them. The Parcel stores no names,
     * so both orders must change together.
     */
    protected ResponseCCIN(Parcel in) {
        messageCode = in.readString();
        message = in.readString();
        messageType =in.readString();
    }

    /**
     * The only constructor is protected and reads a Parcel, so code outside this package, other
     * than subclasses, obtains instances through this creator.
     */
    public static final Creator<ResponseCCIN> CREATOR = new Creator<ResponseCCIN>() {
        @Override
        public ResponseCCIN createFromParcel(Parcel in) {
            return new ResponseCCIN(in);
        }

        @Override
        public ResponseCCIN[] newArray(int size) {
            return new ResponseCCIN[size];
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
