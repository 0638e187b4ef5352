/*
 * Models the reply to accepting a payment extension and makes it Parcelable so it can be handed
 * between Android components. The outer object holds a list of messages and, under the JSON key
 * "data", a PextDetails. PextDetails carries the extension fields, three nullable balances and a
 * nested PhoneNumber. Every Parcelable type here pairs writeToParcel with a Parcel constructor
 * that reads the same fields in the same order. Unlike the primitive and String fields, the boxed
 * Double balances are preceded by a presence byte so that null survives the round trip.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Outer response. The messages list uses ResponsePaymentOptions.Messages and has no annotation, so
 * a JSON key of exactly "messages" fills it.
 */
public class ResponseAcceptPext implements Parcelable {

    private ArrayList<ResponsePaymentOptions.Messages> messages;

    public PextDetails getPextDetails() {
        return pextDetails;
    }

    /**
     * Maps the JSON key "data" onto pextDetails. The Java field name plays no part in matching the
     * key.
     */
    @SerializedName("data")

    private PextDetails pextDetails;

    /**
     * Reads the typed message list, then the details object, in the same order writeToParcel
     * writes them. A null list that was written comes back as null.
     */
    protected ResponseAcceptPext(Parcel in) {
        messages = in.createTypedArrayList(ResponsePaymentOptions.Messages.CREATOR);
        pextDetails = in.readParcelable(PextDetails.class.getClassLoader());
    }

    /**
     * Android uses this required static CREATOR field to turn a Parcel back into a
     * ResponseAcceptPext.
     */
    public static final Creator<ResponseAcceptPext> CREATOR = new Creator<ResponseAcceptPext>() {
        @Override
        public ResponseAcceptPext createFromParcel(Parcel in) {
            return new ResponseAcceptPext(in);
        }

        @Override
        public ResponseAcceptPext[] newArray(int size) {
            return new ResponseAcceptPext[size];
        }
    };

    public ArrayList<ResponsePaymentOptions.Messages> getMessages() {
        return messages;
    }

    public void setPextDetails(PextDetails pextDetails) {
        this.pextDetails = pextDetails;
    }

    public void setMessages(ArrayList<ResponsePaymentOptions.Messages> messages) {
        this.messages = messages;

    }

    /**
     * Details of the accepted extension. pextSetupAmount is kept as a String here, not parsed to a
     * number. The three balances are Double so they can be null. pextDenyMessageCode is an int and
     * defaults to 0.
     */
    public static class PextDetails implements Parcelable {

        private String requestedBy;
        private String cashOnlyFlag;
        private String pextAgencyPhoneNumber;
        private String pextSetupAmount;
        private String pextExtensionToDateO;
        private String pextExtensionToDate;
        private String pextReasonForExtensionSetup;
        private String pextType;
        private String billingEnquiryEmmEligibleFlag;
        private String pextFlag;
        private String emailAddress;
        private String suspenseReasonCode;
        private PhoneNumber phoneNumber;
        private String pextFlagSplit;

        private Double pastDueBalance;
        private Double pastDueBalanceOriginal;
        private Double outstandingBalanceOriginal;
        private int pextDenyMessageCode;

        /**
         * Reads fields in alphabetical order of their names, the same order writeToParcel uses. A
         * field added to one method must be added at the same position in the other.
         */
        protected PextDetails(Parcel in) {
            billingEnquiryEmmEligibleFlag = in.readString();
            cashOnlyFlag = in.readString();
            emailAddress = in.readString();
            // The presence byte tells whether a double follows. A 0 means the writer saw null and
            // wrote nothing more, so readDouble must be skipped. Any other value means a double
            // follows. For example, outstandingBalanceOriginal of 250.0 arrives as byte 1 then
            // 250.0, while null arrives as byte 0 alone. Calling readDouble without the check
            // would shift every later field by eight bytes.
            if (in.readByte() == 0) {
                outstandingBalanceOriginal = null;
            } else {
                outstandingBalanceOriginal = in.readDouble();
            }
            // Same presence-byte scheme for pastDueBalance. It must stay between
            // outstandingBalanceOriginal and pastDueBalanceOriginal to match the writer.
            if (in.readByte() == 0) {
                pastDueBalance = null;
            } else {
                pastDueBalance = in.readDouble();
            }
            // Same scheme again for pastDueBalanceOriginal, the last of the three nullable
            // balances.
            if (in.readByte() == 0) {
                pastDueBalanceOriginal = null;
            } else {
                pastDueBalanceOriginal = in.readDouble();
            }
            pextAgencyPhoneNumber = in.readString();
            pextDenyMessageCode = in.readInt();
            pextExtensionToDate = in.readString();
            pextExtensionToDateO = in.readString();
            pextFlag = in.readString();
            pextFlagSplit = in.readString();
            pextReasonForExtensionSetup = in.readString();
            pextSetupAmount = in.readString();
            pextType = in.readString();
            // Rebuilds the nested PhoneNumber through its CREATOR. A null phone number written
            // with writeParcelable comes back as null.
            phoneNumber = in.readParcelable(PhoneNumber.class.getClassLoader());
            requestedBy = in.readString();
            suspenseReasonCode = in.readString();
        }

        public static final Creator<PextDetails> CREATOR = new Creator<PextDetails>() {
            @Override
            public PextDetails createFromParcel(Parcel in) {
                return new PextDetails(in);
            }

            @Override
            public PextDetails[] newArray(int size) {
                return new PextDetails[size];
            }
        };

        public String getRequestedBy() {
            return requestedBy;
        }

        public void setRequestedBy(String requestedBy) {
            this.requestedBy = requestedBy;
        }

        public String getCashOnlyFlag() {
            return cashOnlyFlag;
        }

        public void setCashOnlyFlag(String cashOnlyFlag) {
            this.cashOnlyFlag = cashOnlyFlag;
        }

        public String getPextAgencyPhoneNumber() {
            return pextAgencyPhoneNumber;
        }

        public void setPextAgencyPhoneNumber(String pextAgencyPhoneNumber) {
            this.pextAgencyPhoneNumber = pextAgencyPhoneNumber;
        }

        public String getPextSetupAmount() {
            return pextSetupAmount;
        }

        public void setPextSetupAmount(String pextSetupAmount) {
            this.pextSetupAmount = pextSetupAmount;
        }

        public String getPextExtensionToDateO() {
            return pextExtensionToDateO;
        }

        public void setPextExtensionToDateO(String pextExtensionToDateO) {
            this.pextExtensionToDateO = pextExtensionToDateO;
        }

        public String getPextExtensionToDate() {
            return pextExtensionToDate;
        }

        public void setPextExtensionToDate(String pextExtensionToDate) {
            this.pextExtensionToDate = pextExtensionToDate;
        }

        public String getPextReasonForExtensionSetup() {
            return pextReasonForExtensionSetup;
        }

        public void setPextReasonForExtensionSetup(String pextReasonForExtensionSetup) {
            this.pextReasonForExtensionSetup = pextReasonForExtensionSetup;
        }

        public String getPextType() {
            return pextType;
        }

        public void setPextType(String pextType) {
            this.pextType = pextType;
        }

        public String getBillingEnquiryEmmEligibleFlag() {
            return billingEnquiryEmmEligibleFlag;
        }

        public void setBillingEnquiryEmmEligibleFlag(String billingEnquiryEmmEligibleFlag) {
            this.billingEnquiryEmmEligibleFlag = billingEnquiryEmmEligibleFlag;
        }

        public String getPextFlag() {
            return pextFlag;
        }

        public void setPextFlag(String pextFlag) {
            this.pextFlag = pextFlag;
        }

        public String getPextFlagSplit() {
            return pextFlagSplit;
        }

        public void setPextFlagSplit(String pextFlagSplit) {
            this.pextFlagSplit = pextFlagSplit;
        }

        /**
         * Returns 0 because PextDetails holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public String getEmailAddress() {
            return emailAddress;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        public String getSuspenseReasonCode() {
            return suspenseReasonCode;
        }

        public void setSuspenseReasonCode(String suspenseReasonCode) {
            this.suspenseReasonCode = suspenseReasonCode;
        }

        public PhoneNumber getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(PhoneNumber phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public Double getPastDueBalance() {
            return pastDueBalance;
        }

        public void setPastDueBalance(Double pastDueBalance) {
            this.pastDueBalance = pastDueBalance;
        }

        public Double getPastDueBalanceOriginal() {
            return pastDueBalanceOriginal;
        }

        public void setPastDueBalanceOriginal(Double pastDueBalanceOriginal) {
            this.pastDueBalanceOriginal = pastDueBalanceOriginal;
        }

        public Double getOutstandingBalanceOriginal() {
            return outstandingBalanceOriginal;
        }

        public void setOutstandingBalanceOriginal(Double outstandingBalanceOriginal) {
            this.outstandingBalanceOriginal = outstandingBalanceOriginal;
        }

        public int getPextDenyMessageCode() {
            return pextDenyMessageCode;
        }

        public void setPextDenyMessageCode(int pextDenyMessageCode) {
            this.pextDenyMessageCode = pextDenyMessageCode;
        }

        /**
         * Each write must line up one-for-one with a read in the Parcel constructor, including the
         * extra byte in front of each balance.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(billingEnquiryEmmEligibleFlag);
            parcel.writeString(cashOnlyFlag);
            parcel.writeString(emailAddress);
            // Writes byte 0 for null, or byte 1 followed by the value. The Double is unboxed for
            // writeDouble only in the else branch, so a null balance never reaches writeDouble.
            if (outstandingBalanceOriginal == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeDouble(outstandingBalanceOriginal);
            }
            if (pastDueBalance == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeDouble(pastDueBalance);
            }
            if (pastDueBalanceOriginal == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeDouble(pastDueBalanceOriginal);
            }
            parcel.writeString(pextAgencyPhoneNumber);
            parcel.writeInt(pextDenyMessageCode);
            parcel.writeString(pextExtensionToDate);
            parcel.writeString(pextExtensionToDateO);
            parcel.writeString(pextFlag);
            parcel.writeString(pextFlagSplit);
            parcel.writeString(pextReasonForExtensionSetup);
            parcel.writeString(pextSetupAmount);
            parcel.writeString(pextType);
            // Forwards the flags argument i to the nested phone number's writeToParcel.
            parcel.writeParcelable(phoneNumber,i);
            parcel.writeString(requestedBy);
            parcel.writeString(suspenseReasonCode);
        }


        /**
         * Phone number as two strings, area code and number. The public constructor builds one
         * directly, and the Parcel constructor rebuilds one from writeToParcel output.
         */
        public static class PhoneNumber implements Parcelable {

            private String areaCode;


            public PhoneNumber(String areaCode, String phoneNumber) {
                this.areaCode = areaCode;
                this.phoneNumber = phoneNumber;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            /**
             * The declaration position of this field has no effect on parcelling. Parcel order is
             * fixed only by writeToParcel and the Parcel constructor: areaCode, then phoneNumber.
             */
            private String phoneNumber;


            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public static final Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {
                @Override
                public PhoneNumber createFromParcel(Parcel parcel) {
                    return new PhoneNumber(parcel);
                }

                @Override
                public PhoneNumber[] newArray(int i) {
                    return new PhoneNumber[i];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                // Area code first, then number. The Parcel constructor reads the two strings in
                // this same order.
                parcel.writeString(areaCode);
                parcel.writeString(phoneNumber);
            }

            protected PhoneNumber(Parcel in) {
                areaCode = in.readString();
                phoneNumber = in.readString();
            }
        }

    }

    /**
     * Returns 0 because the outer response holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes messages as a typed list, without class names, and then the details object. This
     * matches the two reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeTypedList(messages);
        parcel.writeParcelable(pextDetails, i);
    }


}
