/*
 * Wraps a phone-number update response in which Gson maps the JSON data object to Data, which
 * holds an error block, a confirmation message and a profile. Each level is Parcelable and nests
 * the next through writeParcelable and readParcelable, so one Parcel can carry a whole response.
 * Data writes error, then profile, then the message. That order differs from its field declaration
 * order, and its Parcel constructor follows it exactly.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseUpdatePhoneNumber implements Parcelable
{

    /**
     * This is null when the JSON has no data key, and writeParcelable and readParcelable carry
     * that null through a Parcel round trip unchanged.
     */
    @SerializedName("data")
    private Data data;

    protected ResponseUpdatePhoneNumber(Parcel in)
    {
        // The class loader of Data is passed so that readParcelable can resolve the class name
        // stored in the Parcel and find Data.CREATOR.
        data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<ResponseUpdatePhoneNumber> CREATOR = new Creator<ResponseUpdatePhoneNumber>()
    {
        @Override
        public ResponseUpdatePhoneNumber createFromParcel(Parcel in)
        {
            return new ResponseUpdatePhoneNumber(in);
        }

        @Override
        public ResponseUpdatePhoneNumber[] newArray(int size)
        {
            return new ResponseUpdatePhoneNumber[size];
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
        dest.writeParcelable(data, flags);
    }


    public static class Data implements Parcelable
    {

        @SerializedName("error")
        private ExceptionDetails error;

        /**
         * The JSON key message maps to confirmMessage, which is also the name its getter and
         * setter use.
         */
        @SerializedName("message")
        private String confirmMessage;

        @SerializedName("profile")
        private InformationProfile profile;


        protected Data(Parcel in)
        {
            // The read order is error, profile, confirmMessage, matching writeToParcel rather than
            // the field declarations. Swapping any two reads would shift every value read after
            // them.
            error = in.readParcelable(ExceptionDetails.class.getClassLoader());
            // InformationProfile is resolved with its own class loader, in the same way as the
            // error block on the line above.
            profile = in.readParcelable(InformationProfile.class.getClassLoader());
            confirmMessage = in.readString();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>()
        {
            @Override
            public Data createFromParcel(Parcel in)
            {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size)
            {
                return new Data[size];
            }
        };

        public String getConfirmMessage() {
            return confirmMessage;
        }

        public ExceptionDetails getError() {
            return error;
        }

        public InformationProfile getProfile() {
            return profile;
        }

        public void setConfirmMessage(String confirmMessage) {
            this.confirmMessage = confirmMessage;
        }

        public void setError(ExceptionDetails error) {
            this.error = error;
        }

        public void setProfile(InformationProfile profile) {
            this.profile = profile;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeParcelable(error, flags);
            dest.writeParcelable(profile, flags);
            dest.writeString(confirmMessage);
        }
    }

    /**
     * Holds the three strings of the error block. None of them is annotated, so Gson matches them
     * to the keys requestStatus, resultCode and resultInfo by field name. It is a separate nested
     * type from the classes of the same name in the other response types.
     */
    public static class ExceptionDetails implements Parcelable
    {

        private String requestStatus;

        private String resultCode;

        private String resultInfo;

        protected ExceptionDetails(Parcel in) {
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
            // The three strings are written in the same order in which the Parcel constructor
            // reads them.
            dest.writeString(requestStatus);
            dest.writeString(resultCode);
            dest.writeString(resultInfo);
        }

    }
}
