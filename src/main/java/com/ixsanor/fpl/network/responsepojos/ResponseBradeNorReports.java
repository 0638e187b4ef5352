/*
 * Holds the response for a list of wire-down reports: Gson turns the JSON "data" array into
 * ResponseBradeNorReportsData items and "error" into the nested ExceptionDetails. To pass between
 * Android components, writeToParcel writes the list and then the error, and the Parcel constructor
 * reads them back in that same order through CREATOR. The list stays null until Gson or setData
 * fills it, and an empty JSON array gives an empty list rather than null.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Wire-down reports response: a list of reports and an error, if any
 */
public class ResponseBradeNorReports implements Parcelable {

    @SerializedName("data")
    private ArrayList<ResponseBradeNorReportsData> data = null;

    @SerializedName("error")
    private ResponseBradeNorReports.ExceptionDetails error;

    /**
     * Mirrors writeToParcel: the list of reports, then the error, in that order. A null list or
     * error is written as a null marker and comes back null.
     */
    protected ResponseBradeNorReports(Parcel in) {
        // readArrayList needs the element class loader to find
        // ResponseBradeNorReportsData.CREATOR, and the raw list it returns is assigned unchecked.
        data = in.readArrayList(ResponseBradeNorReportsData.class.getClassLoader());
        error = in.readParcelable(ResponseBradeNorReports.ExceptionDetails.class.getClassLoader());
    }

    public static final Creator<ResponseBradeNorReports> CREATOR = new Creator<ResponseBradeNorReports>() {
        @Override
        public ResponseBradeNorReports createFromParcel(Parcel in) {
            return new ResponseBradeNorReports(in);
        }

        @Override
        public ResponseBradeNorReports[] newArray(int size) {
            return new ResponseBradeNorReports[size];
        }
    };

    /**
     * Returns the live list, so a caller's changes show up in this object and in any later parcel.
     */
    public ArrayList<ResponseBradeNorReportsData> getData() {
        return data;
    }

    public ResponseBradeNorReports.ExceptionDetails getError() {
        return error;
    }

    public void setData(ArrayList<ResponseBradeNorReportsData> data) {
        this.data = data;
    }

    public void setError(ResponseBradeNorReports.ExceptionDetails error) {
        this.error = error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes a length and then each element as a tagged value, so each report is
        // stored with its class name and rebuilt through its own CREATOR.
        dest.writeList(data);
        dest.writeParcelable(error, flags);
    }

    /**
     * Error details made of three strings, parceled in the order status, code, info.
     * ResponseBradeNorData and this class both use this type for their "error" field.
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

        /**
         * Each readString may return null, since writeString keeps null values.
         */
        protected ExceptionDetails(Parcel in) {
            requestStatus = in.readString();
            requestCode = in.readString();
            requestInfo = in.readString();
        }

        public static final Parcelable.Creator<ResponseBradeNorReports.ExceptionDetails> CREATOR = new Parcelable.Creator<ResponseBradeNorReports.ExceptionDetails>() {
            @Override
            public ResponseBradeNorReports.ExceptionDetails createFromParcel(Parcel in) {
                return new ResponseBradeNorReports.ExceptionDetails(in);
            }

            @Override
            public ResponseBradeNorReports.ExceptionDetails[] newArray(int size) {
                return new ResponseBradeNorReports.ExceptionDetails[size];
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
