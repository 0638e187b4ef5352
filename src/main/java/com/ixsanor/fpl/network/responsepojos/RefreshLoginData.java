/*
 * Plain result holder for a login refresh: a success flag, an int error code and the returned
 * ResponseLoginData, with no parceling and no rule here tying the flag to the code.
 */
package com.ixsanor.fpl.network.responsepojos;

public class RefreshLoginData {
    int errorCode;
    boolean isSuccess;
    ResponseLoginData responseLoginData;

    public int getErrorCode() {
        return errorCode;
    }

    public ResponseLoginData getResponseLoginData() {
        return responseLoginData;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setResponseLoginData(ResponseLoginData responseLoginData) {
        this.responseLoginData = responseLoginData;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
