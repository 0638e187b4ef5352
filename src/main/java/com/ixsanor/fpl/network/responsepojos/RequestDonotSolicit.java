/*
 * Holds a request body made of a channel string and a nested Data object. The public constructor
 * or setData supplies data, and channel is filled only through its setter. Account wraps a
 * Preferences object whose litCode comes from the account number given to Account's constructor.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;

public class RequestDonotSolicit  {

    private String channel;
    private Data data;

    protected RequestDonotSolicit(Parcel parcel) {
    }

    public static class Data {

    }
    public RequestDonotSolicit(Data data)
    {
        this.data = data;
    }
    public String getChannel() {
        return channel;
    }

    public Data getData() {
        return data;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Account {
        Preferences preferences;

        /**
         * Package-private, so only code in this package can create an Account. Each call builds a
         * fresh Preferences and stores the given account number as its litCode.
         */
        Account(String accountNumber)
        {
            preferences = new Preferences();
            preferences.setLitCode(accountNumber);
        }
    }

    public static class Preferences {
        String litCode;

        public void setLitCode(String litCode) {
            this.litCode = litCode;
        }
    }
}
