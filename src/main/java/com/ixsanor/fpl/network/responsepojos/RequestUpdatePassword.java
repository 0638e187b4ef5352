/*
 * Request body for a password change. The new password sits in a nested Data object passed to the
 * constructor, while account number, channel and current password are set separately and stay null
 * until their setters run. Unlike the address requests, it is a plain object with no Parcelable
 * support.
 */
package com.ixsanor.fpl.network.responsepojos;

public class RequestUpdatePassword  {
    private Data data;
    private String accountNumber;
    private String channel;
    private String currentPassword;


    /**
     * Stores the given Data as is, so a null argument leaves the request without a new password.
     */
    public RequestUpdatePassword(Data data){
        this.data = data;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getChannel() {
        return channel;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public Data getData() {
        return data;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String password;

        /**
         * Holds only the new password, stored exactly as passed, null included.
         */
        public Data(String password){
            this.password = password;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
