/*
 * A Gson model whose "data" object is parsed into a nested instance of this class. Each level
 * holds a numeric status and the "entity" object as AccountDetails.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

public class ResponseSmartBinqData {

    /**
     * Holds the status and entity found inside the "data" object, and stays null when that key is
     * absent.
     */
    @SerializedName("data")
    private ResponseSmartBinqData responseSmartBinqData;

    /**
     * Stays 0 when the JSON leaves status out.
     */
    private int status;

    @SerializedName("entity")
    private AccountDetails accountDetails;

    public AccountDetails getAccountDetails() {
        return accountDetails;
    }

    public ResponseSmartBinqData getResponseSmartBinqData() {
        return responseSmartBinqData;
    }

    public int getStatus() {
        return status;
    }

    public void setAccountDetails(AccountDetails accountDetails) {
        this.accountDetails = accountDetails;
    }

    public void setResponseSmartBinqData(ResponseSmartBinqData responseSmartBinqData) {
        this.responseSmartBinqData = responseSmartBinqData;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
