/*
 * Holds a list of message entries, each a code, text and type, and passes the list between Android
 * components as a Parcelable. The outer writeToParcel hands the list to writeTypedList, which
 * calls Messages.writeToParcel for each entry. Reading runs the other way, through CREATOR, the
 * protected constructor and Messages.CREATOR. Both classes declare only constructors that read
 * from a Parcel, and the setters adjust an instance afterwards.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ResponseBBEnrollment implements Parcelable {
    private ArrayList<ResponseBBEnrollment.Messages> messages;

    protected ResponseBBEnrollment(Parcel in) {
        // Must mirror writeToParcel: createTypedArrayList reads the element count first and then
        // builds each entry through Messages.CREATOR.
        messages = in.createTypedArrayList(Messages.CREATOR);
    }

    public ArrayList<ResponseBBEnrollment.Messages> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<ResponseBBEnrollment.Messages> messages) {
        this.messages = messages;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(messages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this static field up by name to rebuild instances; newArray supplies typed
     * arrays of the outer class.
     */
    public static final Creator<ResponseBBEnrollment> CREATOR = new Creator<ResponseBBEnrollment>() {
        @Override
        public ResponseBBEnrollment createFromParcel(Parcel in) {
            return new ResponseBBEnrollment(in);
        }

        @Override
        public ResponseBBEnrollment[] newArray(int size) {
            return new ResponseBBEnrollment[size];
        }
    };

    public static class Messages implements Parcelable {

        /**
         * Known values for messageType; compare them with equals, because the field holds whatever
         * string was set or read.
         */
        public static final String MESSAGE_TYPE_CONFIRMATION="CONFIRMATION";
        public static final String MESSAGE_TYPE_ERROR="ERROR";
        private String messageCode, message,messageType;

        /**
         * Reads the three strings in the order writeToParcel writes them: code, text, type. All
         * three are strings, so swapping either side would put values into the wrong fields with
         * no error.
         */
        protected Messages(Parcel in) {
            messageCode = in.readString();
            message = in.readString();
            messageType =in.readString();
        }

        public static final Creator<Messages> CREATOR = new Creator<Messages>() {
            @Override
            public Messages createFromParcel(Parcel in) {
                return new Messages(in);
            }

            @Override
            public Messages[] newArray(int size) {
                return new Messages[size];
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
}
