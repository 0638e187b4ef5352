/*
 * Holds a login response: a token, an account total and account details, with the JSON "data"
 * object parsed into a nested ResponseLoginData that carries the payload's values. It is
 * Parcelable, and the Parcel constructor reads the nested response, token, total and details in
 * the same order writeToParcel writes them.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseLoginData implements Parcelable {
    public static final Creator<ResponseLoginData> CREATOR = new Creator<ResponseLoginData>() {
        @Override
        public ResponseLoginData createFromParcel(Parcel in) {
            return new ResponseLoginData(in);
        }

        @Override
        public ResponseLoginData[] newArray(int size) {
            return new ResponseLoginData[size];
        }
    };
    /**
     * Self-typed field: the envelope and its payload share this class, so the payload's values sit
     * on the inner instance.
     */
    @SerializedName("data")
    private ResponseLoginData responseLoginData;
    @SerializedName("FplToken")
    private String fplToken;
    /**
     * A primitive int, so a missing AccountTotal key parses as 0.
     */
    @SerializedName("AccountTotal")
    private int accountTotal;
    @SerializedName("AccountList")
    private AccountDetails accountDetails;

    protected ResponseLoginData(Parcel in) {
        responseLoginData = in.readParcelable(ResponseLoginData.class.getClassLoader());
        fplToken = in.readString();
        accountTotal = in.readInt();
        accountDetails = in.readParcelable(AccountDetails.class.getClassLoader());
    }

    /**
     * Public no-argument constructor for Gson and for callers building an instance by hand.
     */
    public ResponseLoginData() {
    }

    public AccountDetails getAccountDetails() {
        return accountDetails;
    }

    public int getAccountTotal() {
        return accountTotal;
    }

    public String getFplToken() {
        return fplToken;
    }

    public ResponseLoginData getResponseLoginData() {
        return responseLoginData;
    }

    public void setAccountDetails(AccountDetails accountDetails) {
        this.accountDetails = accountDetails;
    }

    public void setAccountTotal(int accountTotal) {
        this.accountTotal = accountTotal;
    }

    public void setFplToken(String fplToken) {
        this.fplToken = fplToken;
    }

    public void setResponseLoginData(ResponseLoginData responseLoginData) {
        this.responseLoginData = responseLoginData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested response first; the Parcel constructor must read it first too.
        dest.writeParcelable(responseLoginData, flags);
        dest.writeString(fplToken);
        dest.writeInt(accountTotal);
        dest.writeParcelable(accountDetails, flags);
    }
}
