/*
 * Holds a list of messages, each a code, text and type, and passes the list between Android
 * components as a Parcelable. writeToParcel hands the list to writeTypedList, which calls
 * Messages.writeToParcel for each entry. The protected constructor rebuilds the list with
 * createTypedArrayList and Messages.CREATOR, reading in the same order.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ResponseCloudLogin implements Parcelable {

    /**
     * Package access: other classes in this package can reach the list directly as well as through
     * the accessors.
     */
    ArrayList<Messages> messages;

    protected ResponseCloudLogin(Parcel in) {
       // Must match writeToParcel: the element count comes first, then each Messages in turn.
       messages = in.createTypedArrayList(Messages.CREATOR);
    }

    public static final Creator<ResponseCloudLogin> CREATOR = new Creator<ResponseCloudLogin>() {
        @Override
        public ResponseCloudLogin createFromParcel(Parcel in) {
            return new ResponseCloudLogin(in);
        }

        @Override
        public ResponseCloudLogin[] newArray(int size) {
            return new ResponseCloudLogin[size];
        }
    };

    public ArrayList<Messages> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<Messages> messages) {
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

    public static class Messages implements Parcelable {
        /**
         * Package-access strings, written and read in code, text, type order.
         */
        String messageCode, message,messageType;
        protected Messages(Parcel in) {
           // Reads in the order Messages.writeToParcel writes. Since all three fields are strings,
           // a swap would silently exchange their values rather than fail.
           messageCode = in.readString();
           message = in.readString();
           messageType =in.readString();
        }

        /**
         * Used by createTypedArrayList in the outer constructor to build each list element.
         */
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
