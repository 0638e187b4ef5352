/*
 * Request body for a user ID change. The new ID sits in a nested Data object given to the public
 * constructor, while account number, channel and current password are filled later through setters
 * and stay null until then.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;

public class RequestUpdateUserId {
    private Data data;
    private String accountNumber;
    private String channel;
    private String currentPassword;

    protected RequestUpdateUserId(Parcel in) {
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

    /**
     * Main constructor. It stores Data as given and leaves the other three fields null.
     */
    public RequestUpdateUserId(Data data) {
        this.data = data;
    }

    public static class Data {
        private String userId;

        /**
         * Holds only the new user ID, stored exactly as passed, null included.
         */
        public Data(String userId){
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
