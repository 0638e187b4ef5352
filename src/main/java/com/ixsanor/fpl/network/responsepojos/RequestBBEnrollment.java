/*
 * Describes an enrollment request made of channel, account number and requester strings plus two
 * nested parts, an email wrapper and a data block of an amount, an offer string and flags, each of
 * which can be flattened into an Android Parcel. The outer writeToParcel writes its strings and
 * passes the nested objects to writeParcelable, which runs their own writeToParcel; the Parcel
 * constructor reads them back in the same order through each nested class's CREATOR. The
 * SerializedName tags give Gson the JSON keys of the nested parts.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestBBEnrollment implements Parcelable {
    public static final Creator<RequestBBEnrollment> CREATOR = new Creator<RequestBBEnrollment>() {
        @Override
        public RequestBBEnrollment createFromParcel(Parcel in) {
            return new RequestBBEnrollment(in);
        }

        @Override
        public RequestBBEnrollment[] newArray(int size) {
            return new RequestBBEnrollment[size];
        }
    };

    private String channel;
    private String accountNumber;
    /**
     * The key given here equals the field name, so renaming the Java field leaves the JSON key
     * unchanged.
     */
    @SerializedName("emailAddress")
    private EmailAddress emailAddress;
    private String requestedBy;
    @SerializedName("data")
    private Data data;

    /**
     * Reads in the exact order writeToParcel writes: two strings, the email object, a string, then
     * the data object; readParcelable returns null where a null object was written.
     */
    public RequestBBEnrollment(Parcel in) {
        channel = in.readString();
        accountNumber = in.readString();
        // The class loader lets readParcelable find the nested class by the name stored in the
        // parcel and reach its CREATOR.
        emailAddress = in.readParcelable(EmailAddress.class.getClassLoader());
        requestedBy = in.readString();
        data = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * Leaves every field null, for callers that fill the request through the setters.
     */
    public RequestBBEnrollment() {
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getChannel() {
        return channel;
    }

    public Data getData() {
        return data;
    }

    public EmailAddress getEmailAddress() {
        return emailAddress;
    }

    public String getRequestedBy() {
        return requestedBy;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setEmailAddress(EmailAddress emailAddress) {
        this.emailAddress = emailAddress;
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
        dest.writeString(channel);
        dest.writeString(accountNumber);
        // writeParcelable stores the nested class name before its fields and accepts null; flags
        // are passed on unchanged to the nested write.
        dest.writeParcelable(emailAddress, flags);
        dest.writeString(requestedBy);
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
        /**
         * These fields are primitives except embOffer, so a Data made with the no-argument
         * constructor starts at 0.0 and false rather than null.
         */
        private double estimatedBBAmount;
        private boolean embAccepted;
        private String embOffer;
        private boolean emailAddressUpdated;
        private boolean enrolled;

        /**
         * The order double, byte, string, byte, byte must match writeToParcel below; each flag
         * byte reads as true when nonzero.
         */
        public Data(Parcel in) {
            estimatedBBAmount = in.readDouble();
            embAccepted = in.readByte() != 0;
            embOffer = in.readString();
            emailAddressUpdated = in.readByte() != 0;
            enrolled = in.readByte() != 0;
        }

        public Data() {
        }

        public String getEmbOffer() {
            return embOffer;
        }

        public double getEstimatedBBAmount() {
            return estimatedBBAmount;
        }

        public boolean isEmailAddressUpdated() {
            return emailAddressUpdated;
        }

        public boolean isEmbAccepted() {
            return embAccepted;
        }

        public boolean isEnrolled() {
            return enrolled;
        }

        public void setEmailAddressUpdated(boolean emailAddressUpdated) {
            this.emailAddressUpdated = emailAddressUpdated;
        }

        public void setEmbAccepted(boolean embAccepted) {
            this.embAccepted = embAccepted;
        }

        public void setEmbOffer(String embOffer) {
            this.embOffer = embOffer;
        }

        public void setEnrolled(boolean enrolled) {
            this.enrolled = enrolled;
        }

        public void setEstimatedBBAmount(double estimatedBBAmount) {
            this.estimatedBBAmount = estimatedBBAmount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(estimatedBBAmount);
            // Each boolean becomes one byte, 1 for true and 0 for false.
            dest.writeByte((byte) (embAccepted ? 1 : 0));
            dest.writeString(embOffer);
            dest.writeByte((byte) (emailAddressUpdated ? 1 : 0));
            dest.writeByte((byte) (enrolled ? 1 : 0));
        }
    }

    public static class EmailAddress implements Parcelable {
        public static final Creator<EmailAddress> CREATOR = new Creator<EmailAddress>() {
            @Override
            public EmailAddress createFromParcel(Parcel in) {
                return new EmailAddress(in);
            }

            @Override
            public EmailAddress[] newArray(int size) {
                return new EmailAddress[size];
            }
        };
        /**
         * value has package access, so classes in this package can reach it without getValue.
         */
        String value;

        /**
         * A single string is the whole parcel form, read exactly as writeToParcel writes it.
         */
        public EmailAddress(Parcel in) {
            value = in.readString();
        }

        public EmailAddress() {
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(value);
        }
    }
}
