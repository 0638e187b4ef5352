/*
 * Carries a message as a Boolean code with text and type strings, and passes it between Android
 * components as a Parcelable. Unlike the string-only message classes, it writes each field with
 * writeValue, which prefixes a type tag, and reads each back with readValue plus a cast. It also
 * has a public no-argument constructor for building an empty instance.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseCCINGulf implements Parcelable {
    /**
     * A boxed Boolean, so it can hold null as well as true and false; writeValue tags a null
     * separately.
     */
    private Boolean messageCode;
    private String message,messageType;

    protected ResponseCCINGulf(Parcel in) {
        // Reads in the writing order, and each readValue returns the type its tag names. The cast
        // throws ClassCastException if the order or a field type changes on one side only.
        messageCode = (Boolean) in.readValue(Boolean.class.getClassLoader());
        message =(String) in.readValue(String.class.getClassLoader());
        messageType =(String) in.readValue(String.class.getClassLoader());


    }

    public static final Creator<ResponseCCINGulf> CREATOR = new Creator<ResponseCCINGulf>() {
        @Override
        public ResponseCCINGulf createFromParcel(Parcel in) {
            return new ResponseCCINGulf(in);
        }

        @Override
        public ResponseCCINGulf[] newArray(int size) {
            return new ResponseCCINGulf[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public Boolean getMessageCode() {
        return messageCode;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageCode(Boolean messageCode) {
        this.messageCode = messageCode;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(messageCode);
        dest.writeValue(message);
        dest.writeValue(messageType);

    }

    public ResponseCCINGulf() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
