/*
 * Wraps a user-ID update response in which Gson maps the JSON data object to Data, which holds an
 * error block, a confirmation message and a currentUser record. All three are Parcelable and
 * nested through writeParcelable and readParcelable. Data writes error, then currentUser, then the
 * message, and reads them back in that same order. CurrentUser contributes no field values to the
 * Parcel. After a round trip, Data still holds a CurrentUser instance if one was set, but every
 * field in it is null. The user fields are filled only by Gson parsing or by the setters.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseUpdateUserId implements Parcelable
{

    /**
     * This is null when the JSON lacks a data key, and that null passes through a Parcel round
     * trip unchanged.
     */
    @SerializedName("data")
    private Data data;

    protected ResponseUpdateUserId(Parcel in)
    {
        // Data's class loader lets readParcelable find Data.CREATOR from the class name that
        // writeParcelable stored.
        data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<ResponseUpdateUserId> CREATOR = new Creator<ResponseUpdateUserId>()
    {
        @Override
        public ResponseUpdateUserId createFromParcel(Parcel in)
        {
            return new ResponseUpdateUserId(in);
        }

        @Override
        public ResponseUpdateUserId[] newArray(int size)
        {
            return new ResponseUpdateUserId[size];
        }
    };

    public Data getData()
    {
        return data;
    }

    public void setData(Data data)
    {
        this.data = data;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records Data's class name and then delegates to Data.writeToParcel,
        // which gives the reading side what it needs to rebuild the object.
        dest.writeParcelable(data, flags);
    }


    public static class Data implements Parcelable
    {

        @SerializedName("error")
        private ExceptionDetails error;

        @SerializedName("message")
        private String confirmMessage;

        /**
         * The JSON key here is currentUser, and the record's own keys are set on each field of
         * CurrentUser.
         */
        @SerializedName("currentUser")
        private CurrentUser currentUser;


        protected Data(Parcel in)
        {
            error = in.readParcelable(ExceptionDetails.class.getClassLoader());
            // currentUser is read between error and confirmMessage, as writeToParcel orders them.
            // Its slot holds only a class name or a null marker, because CurrentUser itself reads
            // no data.
            currentUser = in.readParcelable(CurrentUser.class.getClassLoader());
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

        public CurrentUser getCurrentUser() {
            return currentUser;
        }

        public ExceptionDetails getError() {
            return error;
        }

        public void setConfirmMessage(String confirmMessage) {
            this.confirmMessage = confirmMessage;
        }

        public void setCurrentUser(CurrentUser currentUser) {
            this.currentUser = currentUser;
        }

        public void setError(ExceptionDetails error) {
            this.error = error;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeParcelable(error, flags);
            // Only the class name, or a null marker, lands here because CurrentUser.writeToParcel
            // adds nothing, and the string that follows still lines up with the read of
            // confirmMessage.
            dest.writeParcelable(currentUser, flags);
            dest.writeString(confirmMessage);
        }
    }


    /**
     * A user record parsed from the JSON keys firstName, id, uid, userId, emailAddress, lastName
     * and securityClue. Every field is a plain string with a getter and a setter, and no field is
     * derived from another.
     */
    public static class CurrentUser implements Parcelable
    {
        @SerializedName("firstName")
        private String firstName;

        @SerializedName("id")
        private String id;

        @SerializedName("uid")
        private String uid;

        @SerializedName("userId")
        private String userId;

        @SerializedName("emailAddress")
        private String emailAddress;

        @SerializedName("lastName")
        private String lastName;

        @SerializedName("securityClue")
        private String securityClue;


        // The user fields are not carried through a Parcel.
        protected CurrentUser(Parcel in) {

        }

        /**
         * Each instance this creator builds starts with all seven fields null, because its
         * constructor consumes nothing.
         */
        public static final Creator<CurrentUser> CREATOR = new Creator<CurrentUser>() {
            @Override
            public CurrentUser createFromParcel(Parcel in) {
                return new CurrentUser(in);
            }

            @Override
            public CurrentUser[] newArray(int size) {
                return new CurrentUser[size];
            }
        };

        public String getEmailAddress() {
            return emailAddress;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getId() {
            return id;
        }

        public String getLastName() {
            return lastName;
        }

        public String getSecurityClue() {
            return securityClue;
        }

        public String getUid() {
            return uid;
        }

        public String getUserId() {
            return userId;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setSecurityClue(String securityClue) {
            this.securityClue = securityClue;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }

    /**
     * Has the same shape as the error block in the other response classes but is a distinct nested
     * type. Gson matches its three unannotated fields to JSON keys by field name.
     */
    public static class ExceptionDetails implements Parcelable
    {

        private String requestStatus;

        private String resultCode;

        private String resultInfo;

        protected ExceptionDetails(Parcel in) {
            // The fields are read in the order writeToParcel writes them.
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
