/*
 * Holds a wire-down response whose body carries a single report object under "data" and error
 * details under "error", as Gson fills them. Parcelable lets the holder pass between Android
 * components: writeToParcel writes only data, and the Parcel constructor reads that one value back
 * through CREATOR, so the two must change together. A nested three-string ExceptionDetails type is
 * also declared here, with the same status, code, info parcel order as the one in
 * ResponseBradeNorReports.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Envelope for a wire-down response. Gson fills it from the "data" and "error" keys of the JSON
 * body. The error uses the ExceptionDetails type nested in ResponseBradeNorReports.
 */
public class ResponseBradeNorData implements Parcelable {

    @SerializedName("error")
    private ResponseBradeNorReports.ExceptionDetails error;

    @SerializedName("data")
    private ResponseBradeNor data;

    protected ResponseBradeNorData(Parcel in) {
        // The class loader must be able to see ResponseBradeNor, or the parcel cannot find its
        // CREATOR when reading it back.
        data = in.readParcelable(ResponseBradeNor.class.getClassLoader());
    }

    public static final Creator<ResponseBradeNorData> CREATOR = new Creator<ResponseBradeNorData>() {
        @Override
        public ResponseBradeNorData createFromParcel(Parcel in) {
            return new ResponseBradeNorData(in);
        }

        @Override
        public ResponseBradeNorData[] newArray(int size) {
            return new ResponseBradeNorData[size];
        }
    };

    public ResponseBradeNor getData() {
        return data;
    }

    public ResponseBradeNorReports.ExceptionDetails getError() {
        return error;
    }

    public void setData(ResponseBradeNor data) {
        this.data = data;
    }

    public void setError(ResponseBradeNorReports.ExceptionDetails error) {
        this.error = error;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the content flags are 0.
        return 0;
    }

    /**
     * Writes data as a nullable parcelable together with its class name, and a null data comes
     * back null. Nothing else is written, so the constructor reads exactly one value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }

    /**
     * Three nullable strings parceled in the order status, code, info. The constructor reads them
     * in that same order, so swapping any pair in either method alone would put one value into
     * another field.
     */
    public static class ExceptionDetails implements Parcelable {
        private String requestStatus;

        public String getRequestCode() {
            return requestCode;
        }

        public String getRequestInfo() {
            return requestInfo;
        }

        public String getRequestStatus() { return requestStatus; }

        public void setRequestCode(String requestCode) {
            this.requestCode = requestCode;
        }

        public void setRequestInfo(String requestInfo) {
            this.requestInfo = requestInfo;
        }

        public void setRequestStatus(String requestStatus) {
            this.requestStatus = requestStatus;
        }

        private String requestCode;

        private String requestInfo;

        protected ExceptionDetails(Parcel in) {
            requestStatus = in.readString();
            requestCode = in.readString();
            requestInfo = in.readString();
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(requestStatus);
            dest.writeString(requestCode);
            dest.writeString(requestInfo);
        }
    }
}
