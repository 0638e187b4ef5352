/*
 * Models a JSON response holding a list of messages and a data object, and lets the parsed tree be
 * passed between Android components as a Parcelable. Gson fills the fields from JSON. The data
 * object carries a confirmation number, two donation values, an eligibility flag, a nested
 * Payment, a nested RCSInformation block, and a server date string with an integer offset. Each
 * class writes its fields to a Parcel in a fixed order and reads them back in the same order
 * through its CREATOR. Nested objects are written inside their parent's call, so the whole tree is
 * flattened and rebuilt recursively.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * There is no no-arg constructor here, so Gson allocates the instance without running a
 * constructor and sets both fields directly by reflection.
 */
public class ResponsePaymentConfirmation implements Parcelable {

    /**
     * The JSON key is "data", not the field name. Without this annotation Gson would look for a
     * "paymentConfirmationData" key and leave the field null.
     */
    @SerializedName("data")
    private PaymentConfirmationData paymentConfirmationData;
    /**
     * Unannotated, so Gson matches the JSON key "messages" by the field name. The field stays null
     * when the response has no such key.
     */
    private ArrayList<Messages> messages;

    /**
     * Reads in exactly the order writeToParcel writes: the messages list first, then the data
     * object. Swapping the order on either side would make each read consume the other's bytes.
     */
    protected ResponsePaymentConfirmation(Parcel in) {
        messages = in.createTypedArrayList(Messages.CREATOR);
        paymentConfirmationData = in.readParcelable(PaymentConfirmationData.class.getClassLoader());
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances from a
     * Parcel. newArray only allocates an empty array of the requested size.
     */
    public static final Creator<ResponsePaymentConfirmation> CREATOR = new Creator<ResponsePaymentConfirmation>() {
        @Override
        public ResponsePaymentConfirmation createFromParcel(Parcel in) {
            return new ResponsePaymentConfirmation(in);
        }

        @Override
        public ResponsePaymentConfirmation[] newArray(int size) {
            return new ResponsePaymentConfirmation[size];
        }
    };

    public ArrayList<Messages> getMessages() {
        return messages;
    }

    public PaymentConfirmationData getPaymentConfirmationData() {
        return paymentConfirmationData;
    }

    public void setMessages(ArrayList<Messages> messages) {
        this.messages = messages;
    }

    public void setPaymentConfirmationData(PaymentConfirmationData paymentConfirmationData) {
        this.paymentConfirmationData = paymentConfirmationData;
    }

    /**
     * Returns 0 because no field here holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeTypedList writes each Messages through its own writeToParcel without a class name,
        // so the reader must supply Messages.CREATOR explicitly.
        parcel.writeTypedList(messages);

        // writeParcelable records the class name ahead of the fields, which is why the constructor
        // passes a class loader to readParcelable.
        parcel.writeParcelable(paymentConfirmationData, i);
    }

    /**
     * One entry of the messages array, holding a code, a text and a type, all as raw strings.
     */
    public static class Messages implements Parcelable {

        /**
         * Fixed strings that callers can compare with equals against getMessageType or
         * getMessageCode. The numeric codes are kept as strings because messageCode is a String
         * field.
         */
        public static final String MESSAGE_TYPE_ERROR = "ERROR";
        public static final String MESSAGE_TYPE_CONFIRMATION = "CONFIRMATION";
        public static final String MESSAGE_TYPE_ERROR_VALIDATION = "VALIDATION";
        public static final String MESSAGE_ERROR_CODE_5220 = "5220";
        public static final String MESSAGE_ERROR_CODE_5850 = "5850";
        public static final String MESSAGE_ERROR_CODE_5851 = "5851";
        public static final String MESSAGE_ERROR_CODE_5874 = "5874";
        public static final String MESSAGE_ERROR_CODE_7649 = "7649";
        public static final String MESSAGE_ERROR_CODE_7650 = "7650";
        public static final String UPDATE_SCH_PAYMENT_UNCHANGED = "updatePayment.scheduledPayment.data.unchanged";
        public static final String DELETE_SCH_PAYMENT_SUCCESS = "deleteScheduledPayment.success";

        /**
         * The single-space defaults apply when Gson builds the object through the no-arg
         * constructor and the JSON omits a key, so the getters then return " " rather than null. A
         * Parcel round trip replaces all three fields with whatever was written, null included.
         */
        private String messageCode = " ";
        private String message = " ";
        private String messageType = " ";

        public Messages() {
        }

        /**
         * Read order messageCode, message, messageType must stay identical to writeToParcel. An
         * inserted field has to go at the same position in both methods.
         */
        protected Messages(Parcel in) {
            messageCode = in.readString();
            message = in.readString();
            messageType = in.readString();
        }

        public static final Creator<Messages> CREATOR = new Creator<Messages>() {
            @Override
            public Messages createFromParcel(Parcel in) {
                return new Messages(in);
            }

            @Override
            public Messages[] newArray(int size) {
                return new Messages[size];
            }
        };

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(messageCode);
            parcel.writeString(message);
            parcel.writeString(messageType);
        }
    }

    /**
     * Contents of the "data" key. Gson fills these fields by their own names, since none carries
     * an annotation.
     */
    public static class PaymentConfirmationData implements Parcelable {

        private String confirmationNumber;
        private double donationAmount;
        private double donationCounter;
        private boolean clfmFactorEligibility;
        private Payment payment;
        private RCSInformation rcsInformation;
        private String systemDate;
        private int systemDateOffset;

        public PaymentConfirmationData() {
        }

        /**
         * Parcel order differs from declaration order: clfmFactorEligibility comes after
         * rcsInformation here and in writeToParcel. Only the two methods' orders have to agree;
         * the field declaration order does not matter.
         */
        protected PaymentConfirmationData(Parcel in) {
            confirmationNumber = in.readString();
            donationAmount = in.readDouble();
            donationCounter = in.readDouble();
            // A null payment or rcsInformation survives the round trip, because writeParcelable
            // writes a null marker that readParcelable turns back into null.
            payment = in.readParcelable(Payment.class.getClassLoader());
            rcsInformation = in.readParcelable(RCSInformation.class.getClassLoader());
            // The boolean travels as one byte. writeToParcel writes 1 for true and 0 for false,
            // and the non-zero test here maps them back, so true becomes 1 and then reads as true.
            clfmFactorEligibility = in.readByte() != 0;
            systemDate = in.readString();
            systemDateOffset = in.readInt();
        }

        public static final Creator<PaymentConfirmationData> CREATOR = new Creator<PaymentConfirmationData>() {
            @Override
            public PaymentConfirmationData createFromParcel(Parcel in) {
                return new PaymentConfirmationData(in);
            }

            @Override
            public PaymentConfirmationData[] newArray(int size) {
                return new PaymentConfirmationData[size];
            }
        };

        public String getConfirmationNumber() {
            return confirmationNumber;
        }

        public double getDonationAmount() {
            return donationAmount;
        }

        public double getDonationCounter() {
            return donationCounter;
        }

        public Payment getPayment() {
            return payment;
        }

        public RCSInformation getRcsInformation() {
            return rcsInformation;
        }

        public boolean isClfmFactorEligibility() {
            return clfmFactorEligibility;
        }

        public void setClfmFactorEligibility(boolean clfmFactorEligibility) {
            this.clfmFactorEligibility = clfmFactorEligibility;
        }

        public void setConfirmationNumber(String confirmationNumber) {
            this.confirmationNumber = confirmationNumber;
        }

        public void setDonationAmount(double donationAmount) {
            this.donationAmount = donationAmount;
        }

        public void setDonationCounter(double donationCounter) {
            this.donationCounter = donationCounter;
        }

        public void setPayment(Payment payment) {
            this.payment = payment;
        }

        public void setRcsInformation(RCSInformation rcsInformation) {
            this.rcsInformation = rcsInformation;
        }

        public String getSystemDate() {
            return systemDate;
        }

        public int getSystemDateOffset() {
            return systemDateOffset;
        }

        public void setSystemDate(String systemDate) {
            this.systemDate = systemDate;
        }

        public void setSystemDateOffset(int systemDateOffset) {
            this.systemDateOffset = systemDateOffset;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors the constructor step for step. Two doubles, two nested parcelables, one flag
         * byte, a string and an int follow the confirmation number.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(confirmationNumber);
            parcel.writeDouble(donationAmount);
            parcel.writeDouble(donationCounter);
            // The nested objects are written inline, so their own writeToParcel output sits
            // between donationCounter and the flag byte.
            parcel.writeParcelable(payment, i);
            parcel.writeParcelable(rcsInformation, i);
            parcel.writeByte((byte) (clfmFactorEligibility ? 1 : 0));
            parcel.writeString(systemDate);
            parcel.writeInt(systemDateOffset);
        }

        /**
         * The payment inside the data object: a date string, an amount and a bank account string,
         * parcelled in that declared order.
         */
        public static class Payment implements Parcelable {

            private String paymentDate;
            private double amount;
            private String bankAccount;

            public Payment() {
            }

            /**
             * Must read string, double, string in the same sequence that writeToParcel writes
             * them.
             */
            protected Payment(Parcel in) {
                paymentDate = in.readString();
                amount = in.readDouble();
                bankAccount = in.readString();
            }


            public double getAmount() {
                return amount;
            }

            public String getBankAccount() {
                return bankAccount;
            }

            public String getPaymentDate() {
                return paymentDate;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public void setBankAccount(String bankAccount) {
                this.bankAccount = bankAccount;
            }

            public void setPaymentDate(String paymentDate) {
                this.paymentDate = paymentDate;
            }

            public static final Creator<Payment> CREATOR = new Creator<Payment>() {
                @Override
                public Payment createFromParcel(Parcel in) {
                    return new Payment(in);
                }

                @Override
                public Payment[] newArray(int size) {
                    return new Payment[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(paymentDate);
                parcel.writeDouble(amount);
                parcel.writeString(bankAccount);
            }
        }

        /**
         * A block of three booleans, a string, a double and an int. Each boolean is parcelled as a
         * single byte.
         */
        public static class RCSInformation implements Parcelable {

            private boolean rcsFlag;
            private String ucsicsFlag;
            private double reconnectAmount;
            private int reconnectTimeframe;
            private boolean enabled;
            private boolean sadFlLmisFlagValidForRCS;

            public RCSInformation() {
            }

            /**
             * Reads rcsFlag's byte, then ucsicsFlag, reconnectAmount and reconnectTimeframe, then
             * the bytes of enabled and sadFlLmisFlagValidForRCS. writeToParcel mirrors this
             * sequence exactly.
             */
            protected RCSInformation(Parcel in) {
                rcsFlag = in.readByte() != 0;
                ucsicsFlag = in.readString();
                reconnectAmount = in.readDouble();
                reconnectTimeframe = in.readInt();
                enabled = in.readByte() != 0;
                sadFlLmisFlagValidForRCS = in.readByte() != 0;
            }

            public double getReconnectAmount() {
                return reconnectAmount;
            }

            public int getReconnectTimeframe() {
                return reconnectTimeframe;
            }

            public String getUcsicsFlag() {
                return ucsicsFlag;
            }

            public boolean isEnabled() {
                return enabled;
            }

            public boolean isRcsFlag() {
                return rcsFlag;
            }

            public boolean isSadFlLmisFlagValidForRCS() {
                return sadFlLmisFlagValidForRCS;
            }

            public void setEnabled(boolean enabled) {
                this.enabled = enabled;
            }

            public void setRcsFlag(boolean rcsFlag) {
                this.rcsFlag = rcsFlag;
            }

            public void setReconnectAmount(double reconnectAmount) {
                this.reconnectAmount = reconnectAmount;
            }

            public void setReconnectTimeframe(int reconnectTimeframe) {
                this.reconnectTimeframe = reconnectTimeframe;
            }

            public void setSadFlLmisFlagValidForRCS(boolean sadFlLmisFlagValidForRCS) {
                this.sadFlLmisFlagValidForRCS = sadFlLmisFlagValidForRCS;
            }

            public void setUcsicsFlag(String ucsicsFlag) {
                this.ucsicsFlag = ucsicsFlag;
            }

            public static final Creator<RCSInformation> CREATOR = new Creator<RCSInformation>() {
                @Override
                public RCSInformation createFromParcel(Parcel in) {
                    return new RCSInformation(in);
                }

                @Override
                public RCSInformation[] newArray(int size) {
                    return new RCSInformation[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                // Booleans are written as 1 or 0 so that the constructor's non-zero test restores
                // them. For example, enabled false writes 0 and reads back false.
                parcel.writeByte((byte) (rcsFlag ? 1 : 0));
                parcel.writeString(ucsicsFlag);
                parcel.writeDouble(reconnectAmount);
                parcel.writeInt(reconnectTimeframe);
                parcel.writeByte((byte) (enabled ? 1 : 0));
                parcel.writeByte((byte) (sadFlLmisFlagValidForRCS ? 1 : 0));
            }
        }
    }
}
