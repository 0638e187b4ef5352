/*
 * Maps a JSON enrollment response, read with Gson, into a data block with bank details and a list
 * of messages. Gson fills bankInformationData from the "data" key and each other field from a key
 * of the same name, so renaming an unannotated field changes which key it reads. Callers reach the
 * bank fields through getBankInformationData().getBankInformation(). Either step is null when its
 * key is absent. Unlike the neighbouring response classes, it is not Parcelable.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseBankEnrollment {
    /**
     * The JSON key is "data", not the field name.
     */
    @SerializedName("data")
    private BankInformationData bankInformationData;
    private ArrayList<ResponseBankEnrollment.Messages> messages;

    public ResponseBankEnrollment.BankInformationData getBankInformationData() {
        return bankInformationData;
    }

    public void setBankInformationData(ResponseBankEnrollment.BankInformationData bankInformationData) {
        this.bankInformationData = bankInformationData;
    }

    public static class Messages {

        /**
         * Expected messageCode values after a create or an update, kept as strings so they compare
         * with equals.
         */
        public static final String CREATE_ENROLLMENT_SUCCESSFULL = "create.enrollment.success";
        /**
         * Expected messageType values.
         */
        public static final String MESSAGE_TYPE_ERROR = "ERROR";
        public static final String MESSAGE_TYPE_CONFIRMATION = "CONFIRMATION";
        public static final String UPDATE_ENROLLMENT_SUCCESSFULL = "update.enrollment.success";
        public static final String MESSAGE_TYPE_VALIDATION = "VALIDATION";
        /**
         * Codes are kept as strings so they compare directly with the messageCode text.
         */
        public static final String MESSAGE_ERROR_CODE_5220 = "5220";
        public static final String MESSAGE_ERROR_CODE_8662 = "8662";

        /**
         * Gson builds Messages through its implicit no-argument constructor, so each field starts
         * as a single space. A key missing from the JSON leaves that space in place rather than
         * null.
         */
        private String messageCode = " ", message = " ", messageType = " ";

        public String getMessage() {
            return message;
        }

        public String getMessageCode() {
            return messageCode;
        }

        public String getMessageType() {
            return messageType;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMessageCode(String messageCode) {
            this.messageCode = messageCode;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }
    }

    public ArrayList<ResponseBankEnrollment.Messages> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<ResponseBankEnrollment.Messages> messages) {
        this.messages = messages;
    }

    /**
     * Wraps one BankInformation, matching a bankInformation object nested inside data.
     */
    public static class BankInformationData {

        private BankInformation bankInformation;

        public BankInformation getBankInformation() {
            return bankInformation;
        }

        public void setBankInformation(BankInformation bankInformation) {
            this.bankInformation = bankInformation;
        }
    }

    public static class BankInformation {
        private String bankAccountNumber;
        private String bankRoutingNumber;
        private String emailAddress;
        /**
         * A primitive boolean, so an absent key leaves it false.
         */
        private boolean scheduledFuturePaymentExists;

        public String getBankAccountNumber() {
            return bankAccountNumber;
        }

        public String getBankRoutingNumber() {
            return bankRoutingNumber;
        }

        public String getEmailAddress() {
            return emailAddress;
        }

        public boolean isScheduledFuturePaymentExists() {
            return scheduledFuturePaymentExists;
        }

        public void setBankAccountNumber(String bankAccountNumber) {
            this.bankAccountNumber = bankAccountNumber;
        }

        public void setBankRoutingNumber(String bankRoutingNumber) {
            this.bankRoutingNumber = bankRoutingNumber;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        public void setScheduledFuturePaymentExists(boolean scheduledFuturePaymentExists) {
            this.scheduledFuturePaymentExists = scheduledFuturePaymentExists;
        }
    }
}
