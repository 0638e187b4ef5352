/*
 * Models a payment request. The outer object holds the requester, the channel, the email and
 * confirmation details and two email-bill flags, and a nested Data holds the amounts, the dates
 * and a list of Donations. Callers fill every field through setters, and nothing here validates or
 * links them. For example, channel is not taken from CHANNEL_TYPE automatically.
 */
package com.ixsanor.fpl.network.responsepojos;

import java.util.ArrayList;

public class RequestPayment {

    /**
     * Constant available for the channel field. setChannel does not enforce it, so callers must
     * pass it in themselves.
     */
    public static final String CHANNEL_TYPE = "web";

    private Data data;
    private String requestedBy;
    private String channel;
    private String emailAddress;
    private String confirmationNumber;
    /**
     * Both flags are primitives that default to false, so a request built without their setters
     * carries false.
     */
    private boolean emailBillEligible;
    private boolean embAccepted;

    public String getChannel() {
        return channel;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public Data getData() {
        return data;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getRequestedBy() {
        return requestedBy;
    }

    public boolean isEmailBillEligible() {
        return emailBillEligible;
    }

    public boolean isEmbAccepted() {
        return embAccepted;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setEmailBillEligible(boolean emailBillEligible) {
        this.emailBillEligible = emailBillEligible;
    }

    public void setEmbAccepted(boolean embAccepted) {
        this.embAccepted = embAccepted;
    }
    public void setRequestedBy(String requestedBy) {
        this.requestedBy = requestedBy;
    }

    public static class Data {

        /**
         * Amounts are doubles, so a value such as 0.1 is not stored exactly; any rounding to cents
         * has to happen where the request is built or read.
         */
        private double amount;
        private double currentBalance;
        /**
         * Both dates are strings kept in whatever format the caller supplies, with no parsing or
         * checking here.
         */
        private String paymentDate;
        private String lastEligiblePayDate;
        /**
         * Stays null until setDonations is called. getDonations returns this same list object, so
         * changes made through the getter alter this request.
         */
        private ArrayList<Donations> donations;

        public double getAmount() {
            return amount;
        }

        public double getCurrentBalance() {
            return currentBalance;
        }

        public ArrayList<Donations> getDonations() {
            return donations;
        }

        public String getLastEligiblePayDate() {
            return lastEligiblePayDate;
        }

        public String getPaymentDate() {
            return paymentDate;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setCurrentBalance(double currentBalance) {
            this.currentBalance = currentBalance;
        }

        public void setDonations(ArrayList<Donations> donations) {
            this.donations = donations;
        }

        public void setLastEligiblePayDate(String lastEligiblePayDate) {
            this.lastEligiblePayDate = lastEligiblePayDate;
        }

        public void setPaymentDate(String paymentDate) {
            this.paymentDate = paymentDate;
        }

        public static class Donations {

            /**
             * Description text meant for a donation entry. The description field is still separate
             * and is not filled from this constant automatically.
             */
            public final static String DONATION_DESC = "CARE TO SHARE FUND";

            private double amount;
            /**
             * Numeric donation code, 0 until setCode is called.
             */
            private int code;
            private String description;

            public double getAmount() {
                return amount;
            }

            public int getCode() {
                return code;
            }

            public String getDescription() {
                return description;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }
    }
}
