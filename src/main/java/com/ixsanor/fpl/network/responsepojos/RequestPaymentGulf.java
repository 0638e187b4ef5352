/*
 * Wraps the fields of a bank-account payment in a nested Data object: account and customer
 * numbers, a bank ID, routing and account numbers, the amount, the payment date and an email-bill
 * enrollment choice with its email. Unlike RequestPayment, every value, including the amount, is a
 * String, so formatting is left entirely to the caller. The outer object only holds the Data
 * reference, which is null until setData is called.
 */
package com.ixsanor.fpl.network.responsepojos;

public class RequestPaymentGulf {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String accountNumber;
        private String bankId;
        /**
         * The amount is kept as text, so its format, decimal places included, is passed on exactly
         * as set.
         */
        private String amountToPay;
        private String bankRouteNum;
        /**
         * Routing and account numbers are plain strings with no length or digit checks here.
         */
        private String custBankAcctNum;
        private String paymentDate;
        private String customerNumber;
        private String newEmbEmail;
        /**
         * Defaults to false. newEmbEmail is a separate field and is neither cleared nor checked
         * when this flag changes.
         */
        private boolean enrollEmb;

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getAmountToPay() {
            return amountToPay;
        }

        public String getBankId() {
            return bankId;
        }

        public String getBankRouteNum() {
            return bankRouteNum;
        }

        public String getCustBankAcctNum() {
            return custBankAcctNum;
        }

        public String getCustomerNumber() {
            return customerNumber;
        }

        public String getNewEmbEmail() {
            return newEmbEmail;
        }

        public String getPaymentDate() {
            return paymentDate;
        }

        public boolean isEnrollEmb() {
            return enrollEmb;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }

        public void setAmountToPay(String amountToPay) {
            this.amountToPay = amountToPay;
        }

        public void setBankId(String bankId) {
            this.bankId = bankId;
        }

        public void setBankRouteNum(String bankRouteNum) {
            this.bankRouteNum = bankRouteNum;
        }

        public void setCustBankAcctNum(String custBankAcctNum) {
            this.custBankAcctNum = custBankAcctNum;
        }

        public void setCustomerNumber(String customerNumber) {
            this.customerNumber = customerNumber;
        }

        public void setEnrollEmb(boolean enrollEmb) {
            this.enrollEmb = enrollEmb;
        }

        public void setNewEmbEmail(String newEmbEmail) {
            this.newEmbEmail = newEmbEmail;
        }

        public void setPaymentDate(String paymentDate) {
            this.paymentDate = paymentDate;
        }
    }
}
