/*
 * Wraps a JWT token response in which the outer object holds one Data payload carrying the token
 * with a display message, an error message and a count. Both classes are Parcelable so the
 * response can move between Android components, and each constructor reads exactly the fields its
 * writeToParcel writes, in the same order.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseJwsToken implements Parcelable {

    public static final Creator<ResponseJwsToken> CREATOR = new Creator<ResponseJwsToken>() {
        @Override
        public ResponseJwsToken createFromParcel(Parcel in) {
            return new ResponseJwsToken(in);
        }

        @Override
        public ResponseJwsToken[] newArray(int size) {
            return new ResponseJwsToken[size];
        }
    };
    /**
     * Package-private and unannotated, so with default field-name mapping it is filled from a JSON
     * key named "data".
     */
    Data data;

    protected ResponseJwsToken(Parcel in) {
        data = in.readParcelable(Data.class.getClassLoader());
    }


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
        String displayMessage;
        String jwtToken;
        /**
         * A primitive int, so it is 0 until set.
         */
        int totalCount;
        /**
         * With default mapping the JSON key is errorMessage; the accessors named getErrorMsg and
         * setErrorMsg do not change it.
         */
        String errorMessage;

        /**
         * Reads the two strings, the count and the error message in the order writeToParcel writes
         * them.
         */
        protected Data(Parcel in) {
            displayMessage = in.readString();
            jwtToken = in.readString();
            totalCount = in.readInt();
            errorMessage = in.readString();
        }

        public String getDisplayMessage() {
            return displayMessage;
        }

        public String getErrorMsg() {
            return errorMessage;
        }

        public String getJwtToken() {
            return jwtToken;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setDisplayMessage(String displayMessage) {
            this.displayMessage = displayMessage;
        }

        public void setErrorMsg(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void setJwtToken(String jwtToken) {
            this.jwtToken = jwtToken;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(displayMessage);
            dest.writeString(jwtToken);
            dest.writeInt(totalCount);
            dest.writeString(errorMessage);
        }


    }
}
