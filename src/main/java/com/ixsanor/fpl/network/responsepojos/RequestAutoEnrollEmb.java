/*
 * Plain request body with an account number, a channel String, an email address wrapped in its own
 * object, and a nested data block of id, dates, account number and original email. Nothing is
 * parceled or validated; every value is a String, stored and returned as given.
 */
package com.ixsanor.fpl.network.responsepojos;

public class RequestAutoEnrollEmb {
    private String accountNumber;
    private AutoEnrollData data;
    /**
     * A wrapper object rather than a String, so under field-name mapping the email appears as a
     * nested object with a single value member.
     */
    private EmailAddress emailAddress;
    private String channel;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getChannel() {
        return channel;
    }

    public AutoEnrollData getData() {
        return data;
    }

    public EmailAddress getEmailAddress() {
        return emailAddress;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setData(AutoEnrollData data) {
        this.data = data;
    }

    public void setEmailAddress(EmailAddress emailAddress) {
        this.emailAddress = emailAddress;
    }

    public static class EmailAddress {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Carries its own accountNumber separate from the outer one; nothing here keeps the two equal,
     * so callers set both.
     */
    public static class AutoEnrollData {
        /**
         * Date and offset are Strings with no parsing, so their format is whatever the caller
         * supplies.
         */
        private String systemDateOffset;
        private String systemDate;
        private String id;
        private String accountNumber;
        private String emailAddressOrig;

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getEmailAddressOrig() {
            return emailAddressOrig;
        }

        public String getId() {
            return id;
        }

        public String getSystemDate() {
            return systemDate;
        }

        public String getSystemDateOffset() {
            return systemDateOffset;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }

        public void setEmailAddressOrig(String emailAddressOrig) {
            this.emailAddressOrig = emailAddressOrig;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSystemDate(String systemDate) {
            this.systemDate = systemDate;
        }

        public void setSystemDateOffset(String systemDateOffset) {
            this.systemDateOffset = systemDateOffset;
        }
    }
}
