/*
 * Maps a response about reports in a vicinity. Gson puts the "error" object into the
 * ExceptionDetails type of ResponseBradeNorReports, and the "data" array into a list of
 * ResponseReportsInVicinityData. The outer class is not Parcelable. Its nested ExceptionDetails is
 * Parcelable and writes three strings in a fixed order.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResponseReportsInVicinity {

    /**
     * This field uses the error type from ResponseBradeNorReports, not the ExceptionDetails class
     * declared below.
     */
    @SerializedName("error")
    private ResponseBradeNorReports.ExceptionDetails error;
    /**
     * Starts as null and stays null when the JSON has no "data" key. An empty JSON array gives an
     * empty list instead.
     */
    @SerializedName("data")
    private List<ResponseReportsInVicinityData> data = null;


    public List<ResponseReportsInVicinityData> getData() {
        return data;
    }

    public void setData(List<ResponseReportsInVicinityData> data) {
        this.data = data;
    }


    /**
     * Status, code and info strings of a request error, parcelled in that order.
     */
    public static class ExceptionDetails implements Parcelable {

        private String requestStatus;
        private String requestCode;
        private String requestInfo;


        /**
         * Reads requestStatus, requestCode and requestInfo in the same order writeToParcel writes
         * them.
         */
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

        public String getRequestCode() {
            return requestCode;
        }

        public String getRequestInfo() {
            return requestInfo;
        }

        public String getRequestStatus() {
            return requestStatus;
        }

        public void setRequestCode(String requestCode) {
            this.requestCode = requestCode;
        }

        public void setRequestInfo(String requestInfo) {
            this.requestInfo = requestInfo;
        }

        public void setRequestStatus(String requestStatus) {
            this.requestStatus = requestStatus;
        }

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
