/*
 * Carries a channel string and a nested Data object of contact and comment fields, and lets both
 * be passed through an Android Parcel. The outer writeToParcel writes the channel, then hands data
 * to writeParcelable, which calls Data.writeToParcel in turn. The Parcel constructors read the
 * values back in the same order, and the CREATOR objects let the framework rebuild each type. Both
 * classes also have no-argument constructors for building an instance field by field through the
 * setters.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestFinalNoticeCCIN implements Parcelable {
    public String channel;
    public Data data;

    public RequestFinalNoticeCCIN() {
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

    /**
     * Writes channel first, then data through writeParcelable, which also records the Data class
     * so the reading side can find Data.CREATOR. The protected constructor must read in this same
     * order, or the values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(channel);
        parcel.writeParcelable(data, i);
    }

    /**
     * Reads channel and then data, matching writeToParcel. Data's class loader is passed so the
     * nested type can be resolved while unparcelling.
     */
    protected RequestFinalNoticeCCIN(Parcel in) {
        channel = in.readString();
        data = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * Android looks this static field up by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<RequestFinalNoticeCCIN> CREATOR = new Creator<RequestFinalNoticeCCIN>() {
        @Override
        public RequestFinalNoticeCCIN createFromParcel(Parcel in) {
            return new RequestFinalNoticeCCIN(in);
        }

        @Override
        public RequestFinalNoticeCCIN[] newArray(int size) {
            return new RequestFinalNoticeCCIN[size];
        }
    };

    /**
     * Returns 0 because neither class writes file descriptors into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static class Data implements Parcelable {
        String requestedBy;
        String commentLine1;
        String commentLine2;
        String contactReference;
        String contactType;

        public Data() {
        }

        public String getCommentLine1() {
            return commentLine1;
        }

        public String getCommentLine2() {
            return commentLine2;
        }

        public String getContactReference() {
            return contactReference;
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

        public void setCommentLine2(String commentLine2) {
            this.commentLine2 = commentLine2;
        }

        public void setContactReference(String contactReference) {
            this.contactReference = contactReference;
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

        /**
         * Writes the five strings in a fixed order: requestedBy, commentLine1, commentLine2,
         * contactReference, contactType. Data(Parcel) reads them back in that same order, so a new
         * field must be added at the same position in both.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(requestedBy);
            parcel.writeString(commentLine1);
            parcel.writeString(commentLine2);
            parcel.writeString(contactReference);
            parcel.writeString(contactType);
        }

        /**
         * Each readString lines up with one writeString above. A null written there comes back as
         * null, so unset fields stay unset after the round trip.
         */
        protected Data(Parcel in) {
            requestedBy=in.readString();
            commentLine1=in.readString();
            commentLine2=in.readString();
            contactReference=in.readString();
            contactType=in.readString();

        }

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
    }

}
