/*
 * Models an email-validation response in which Gson maps the JSON data object to Data. Data holds
 * an error block, the checked address, the flags available, registered and temp, and several
 * return-code strings. The outer class writes nothing to a Parcel and reads nothing back, so a
 * ResponseValidateEmail rebuilt from a Parcel has data null. That holds even though Data itself is
 * fully Parcelable. Data keeps its nine fields in one fixed Parcel order, packs the three Boolean
 * flags as single bytes, and must be read back in that same order.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseValidateEmail implements Parcelable
{

    /**
     * Only Gson or setData set this field, and it has no slot in the Parcel.
     */
    @SerializedName("data")
    private Data data;

    // The data field is not carried through a Parcel.
    protected ResponseValidateEmail(Parcel in)
    {

    }

    public static final Creator<ResponseValidateEmail> CREATOR = new Creator<ResponseValidateEmail>()
    {
        @Override
        public ResponseValidateEmail createFromParcel(Parcel in)
        {
            return new ResponseValidateEmail(in);
        }

        @Override
        public ResponseValidateEmail[] newArray(int size)
        {
            return new ResponseValidateEmail[size];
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
    public int describeContents()
    {
        return 0;
    }

    /**
     * This method writes nothing, which keeps it aligned with the Parcel constructor, which reads
     * nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

    }


    public static class Data implements Parcelable
    {

        @SerializedName("error")
        private ExceptionDetails error;

        /**
         * A boxed Boolean lets a missing JSON key leave this null. The Parcel form cannot hold
         * that null, so it comes back as false.
         */
        @SerializedName("available")
        private Boolean available;

        @SerializedName("email")
        private String email;

        @SerializedName("validEmail")
        private String validEmail;

        @SerializedName("registered")
        private Boolean registered;

        @SerializedName("emailCodeDescription")
        private String emailCodeDescription;

        @SerializedName("temp")
        private Boolean temp;

        @SerializedName("emailReturnCode")
        private String emailReturnCode;

        /**
         * user is a plain string here, not a nested object, and it is parcelled last.
         */
        @SerializedName("user")
        private String user;


        protected Data(Parcel in)
        {
            // The read order is error, available, email, validEmail, registered,
            // emailCodeDescription, temp, emailReturnCode, user, with flags and strings
            // interleaved exactly as writeToParcel writes them.
            error = in.readParcelable(ExceptionDetails.class.getClassLoader());
            // readByte returns the stored byte, and any non-zero byte becomes TRUE. A 1 from
            // writeToParcel gives true and a 0 gives false, so this flag is never null after
            // unparcelling.
            available = in.readByte() != 0;
            email = in.readString();
            validEmail = in.readString();
            // This flag uses the same byte encoding as available, and temp below uses it too.
            registered = in.readByte() != 0;
            emailCodeDescription = in.readString();
            temp = in.readByte() != 0;
            emailReturnCode = in.readString();
            user = in.readString();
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

        public Boolean getAvailable()
        {
            return available;
        }

        public String getEmail()
        {
            return email;
        }

        public String getEmailCodeDescription()
        {
            return emailCodeDescription;
        }

        public String getEmailReturnCode()
        {
            return emailReturnCode;
        }

        public ExceptionDetails getError()
        {
            return error;
        }

        public Boolean getRegistered()
        {
            return registered;
        }

        public Boolean getTemp()
        {
            return temp;
        }

        public String getUser()
        {
            return user;
        }

        public String getValidEmail()
        {
            return validEmail;
        }

        public void setAvailable(Boolean available)
        {
            this.available = available;
        }

        public void setEmail(String email)
        {
            this.email = email;
        }

        public void setEmailCodeDescription(String emailCodeDescription)
        {
            this.emailCodeDescription = emailCodeDescription;
        }

        public void setEmailReturnCode(String emailReturnCode)
        {
            this.emailReturnCode = emailReturnCode;
        }

        public void setError(ExceptionDetails error)
        {
            this.error = error;
        }

        public void setRegistered(Boolean registered)
        {
            this.registered = registered;
        }

        public void setTemp(Boolean temp)
        {
            this.temp = temp;
        }

        public void setUser(String user)
        {
            this.user = user;
        }

        public void setValidEmail(String validEmail)
        {
            this.validEmail = validEmail;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * available, registered and temp may be null here; a null is written as false.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(error, flags);
            // Boolean.TRUE.equals avoids unboxing, which would throw NullPointerException on a
            // null flag. For example, available = null writes byte 0 and available = TRUE writes
            // byte 1.
            dest.writeByte((byte) (Boolean.TRUE.equals(available) ? 1 : 0));
            dest.writeString(email);
            dest.writeString(validEmail);
            dest.writeByte((byte) (Boolean.TRUE.equals(registered) ? 1 : 0));
            dest.writeString(emailCodeDescription);
            dest.writeByte((byte) (Boolean.TRUE.equals(temp) ? 1 : 0));
            dest.writeString(emailReturnCode);
            dest.writeString(user);
        }
    }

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
            // The strings are written in the same order in which the Parcel constructor reads
            // them.
            dest.writeString(requestStatus);
            dest.writeString(resultCode);
            dest.writeString(resultInfo);
        }

    }
}
