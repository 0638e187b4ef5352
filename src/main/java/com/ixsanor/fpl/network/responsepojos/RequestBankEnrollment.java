/*
 * Models the request body for enrolling a bank account as plain getters and setters, with no
 * Parcel support. The bank data nests as data.bankInformation, holding the account number, routing
 * number and an option string, while the email is wrapped in an object with a single value.
 * Nothing sets the channel on its own, so a caller sets it, for instance to CHANNEL_TYPE.
 */
package com.ixsanor.fpl.network.responsepojos;

/**
 * Request Bank Enrollment to enroll a new bank
 */
public class RequestBankEnrollment {

    //in bank enrollment request channel type should be “web”
    public static final String CHANNEL_TYPE="web";
    /**
     * Stays null until setChannel is called; the constant above is never applied automatically.
     */
    private String channel;
    private BankInformationData data;
    private EmailAddressValue emailAddress;

    public String getChannel() {
        return channel;
    }

    public BankInformationData getData() {
        return data;
    }

    public EmailAddressValue getEmailAddress() {
        return emailAddress;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setData(BankInformationData data) {
        this.data = data;
    }

    public void setEmailAddress(EmailAddressValue emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * Adds one level of nesting so that the bank fields sit under a bankInformation object inside
     * data.
     */
    public static class BankInformationData{
        private BankInformation bankInformation;

        public BankInformation getBankInformation() {
            return bankInformation;
        }

        public void setBankInformation(BankInformation bankInformation) {
            this.bankInformation = bankInformation;
        }

        public static class BankInformation{
            private String bankAccountNumber;
            private String bankInfoOption;
            private String bankRoutingNumber;

            public String getBankAccountNumber() {
                return bankAccountNumber;
            }

            public String getBankInfoOption() {
                return bankInfoOption;
            }

            public String getBankRoutingNumber() {
                return bankRoutingNumber;
            }

            public void setBankAccountNumber(String bankAccountNumber) {
                this.bankAccountNumber = bankAccountNumber;
            }

            public void setBankInfoOption(String bankInfoOption) {
                this.bankInfoOption = bankInfoOption;
            }

            public void setBankRoutingNumber(String bankRoutingNumber) {
                this.bankRoutingNumber = bankRoutingNumber;
            }
        }

    }
    /**
     * Wraps the email as an object with a single value field rather than a bare string.
     */
    public static class EmailAddressValue {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
}
