/*
 * Models a user-ID validation response in which Gson maps the JSON data object to Data, which
 * holds an error block, an available flag and an email string. The outer class parcels its data
 * through writeParcelable and readParcelable, so the whole response survives a Parcel round trip.
 * The one exception is that a null available comes back as false.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseValidateUserID implements Parcelable {
    @SerializedName("data")
    private Data data;

    protected ResponseValidateUserID(Parcel in) {
        // This reads the Data that writeToParcel stored through writeParcelable, or null if a null
        // was written.
        data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<ResponseValidateUserID> CREATOR = new Creator<ResponseValidateUserID>() {
        @Override
        public ResponseValidateUserID createFromParcel(Parcel in) {
            return new ResponseValidateUserID(in);
        }

        @Override
        public ResponseValidateUserID[] newArray(int size) {
            return new ResponseValidateUserID[size];
        }
    };

    public Data getData() {
        return data;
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
        // writeParcelable stores Data's class name before Data's own fields, and the constructor's
        // readParcelable uses that name to find Data.CREATOR.
        dest.writeParcelable(data, flags);
    }


    public static class Data implements Parcelable {

        @SerializedName("error")
        private ExceptionDetails error;

        /**
         * The field is boxed so that an absent JSON key stays null after Gson parsing.
         */
        @SerializedName("available")
        private Boolean available;

        @SerializedName("email")
        private String email;

        protected Data(Parcel in) {
            error = in.readParcelable(ExceptionDetails.class.getClassLoader());
            // Any non-zero byte reads as TRUE. writeToParcel writes only 1 or 0, so a flag that
            // was null before parcelling comes back FALSE here.
            available = in.readByte() != 0;
            email = in.readString();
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

        public Boolean getAvailable() {
            return available;
        }

        public String getEmail() {
            return email;
        }

        public ExceptionDetails getError() {
            return error;
        }

        public void setAvailable(Boolean available) {
            this.available = available;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setError(ExceptionDetails error) {
            this.error = error;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A null available is written as false. Write order is error, available,
         * email.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeParcelable(error, flags);
            // TRUE.equals handles null without unboxing. For example, available = TRUE writes 1,
            // while FALSE or null writes 0.
            dest.writeByte((byte) (Boolean.TRUE.equals(available) ? 1 : 0));
            dest.writeString(email);
        }
    }

    /**
     * Holds the error block's three strings, which Gson matches to JSON keys by field name. It is
     * a separate nested type from the same-named classes in the other responses.
     */
    public static class ExceptionDetails implements Parcelable
    {

        private String requestStatus;

        private String resultCode;

        private String resultInfo;

        protected ExceptionDetails(Parcel in) {
            // The fields are read in the same order in which writeToParcel writes them.
            requestStatus = in.readString();
            resultCode = in.readString();
            resultInfo = in.readString();
        }

        public static final Creator<ExceptionDetails> CREATOR = new Creator<ExceptionDetails>() {
            @Override
            public ExceptionDetails createFromParcel(Parcel in) {
                return new ExceptionDetails(in);
            }

            @Override
            public ExceptionDetails[] newArray(int size) {
                return new ExceptionDetails[size];
            }
        };

        public String getRequestStatus() {
            return requestStatus;
        }

        public String getResultCode() {
            return resultCode;
        }

        public String getResultInfo() {
            return resultInfo;
        }

        public void setRequestStatus(String requestStatus) {
            this.requestStatus = requestStatus;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public void setResultInfo(String resultInfo) {
            this.resultInfo = resultInfo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(requestStatus);
            dest.writeString(resultCode);
            dest.writeString(resultInfo);
        }

    }
}
