/*
 * Builds an email-update request from a channel, an email-bill enrollment value and a nested Data
 * that holds the email address. The address lives only in Data, so a request sent without setData
 * carries no email. emailBillEnroll is a String, not a boolean, so any text the caller sets is
 * passed through unchecked.
 */
package com.ixsanor.fpl.network.responsepojos;

public class RequestUpdateEmailAddress {

    private Data data;
    private String channel;
    private String emailBillEnroll;

    public String getChannel() {
        return channel;
    }

    public Data getData() {
        return data;
    }

    public String getEmailBillEnroll() {
        return emailBillEnroll;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setEmailBillEnroll(String emailBillEnroll) {
        this.emailBillEnroll = emailBillEnroll;
    }

    public static class Data {

        private String emailAddress;

        public String getEmailAddress() {
            return emailAddress;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }
    }
}
