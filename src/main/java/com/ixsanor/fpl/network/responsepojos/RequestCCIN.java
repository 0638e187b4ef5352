/*
 * Holds a request made of a channel and a data block of contact type, requester and one comment
 * line, and lets it travel as an Android Parcel. The outer writeToParcel writes the channel and
 * hands the data block to writeParcelable, and the Parcel constructors, reached through each
 * CREATOR, read them back in the same order.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestCCIN implements Parcelable {
    public static final Creator<RequestCCIN> CREATOR = new Creator<RequestCCIN>() {
        @Override
        public RequestCCIN createFromParcel(Parcel in) {
            return new RequestCCIN(in);
        }

        @Override
        public RequestCCIN[] newArray(int size) {
            return new RequestCCIN[size];
        }
    };

    private Data data;
    private String channel;

    public RequestCCIN() {
    }

    /**
     * Protected, so outside this package and its subclasses it is rebuilt only through CREATOR; it
     * reads the channel first and then the nested block, matching writeToParcel.
     */
    protected RequestCCIN(Parcel in) {
        channel = in.readString();
        // A null data block written by writeToParcel comes back null here.
        data = in.readParcelable(Data.class.getClassLoader());
    }

    public String getChannel() {
        return channel;
    }

    public Data getData() {
        return data;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        // writeParcelable records the class name, which lets readParcelable find Data.CREATOR.
        dest.writeParcelable(data, flags);
    }

    public static class Data implements Parcelable {
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        private String contactType;
        private String requestedBy;
        private String commentLine1;

        public Data() {

        }

        /**
         * Reads the three strings in the order writeToParcel writes them; swapping two writes
         * would swap the values silently because all three are strings.
         */
        protected Data(Parcel in) {
            contactType = in.readString();
            requestedBy = in.readString();
            commentLine1 = in.readString();
        }

        public String getCommentLine1() {
            return commentLine1;
        }

        public String getContactType() {
            return contactType;
        }

        public String getRequestedBy() {
            return requestedBy;
        }

        public void setCommentLine1(String commentLine1) {
            this.commentLine1 = commentLine1;
        }

        public void setContactType(String contactType) {
            this.contactType = contactType;
        }

        public void setRequestedBy(String requestedBy) {
            this.requestedBy = requestedBy;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(contactType);
            dest.writeString(requestedBy);
            dest.writeString(commentLine1);
        }
    }
}
