/*
 * Holds the parsed reply to a payment-extension acceptance and lets it move between Android
 * components as a Parcelable. The outer object carries a list of messages and a Data wrapper. Data
 * carries one AcceptPaymentExtension with the extension's dates, amounts, flags and contact
 * details. Each of the three types writes its fields in writeToParcel and reads them back in its
 * Parcel constructor, so those two methods must name the same fields in the same order with
 * matching types. Nested objects go through writeParcelable and are rebuilt by the nested type's
 * CREATOR, found through its class loader.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Only a Parcel constructor is declared. Under the Gson annotation below, the JSON key "data"
 * fills acceptPaymentExtensionData, while messages, having no annotation, is matched by its own
 * field name.
 */
public class ResponseAcceptPaymentExtension implements Parcelable {

    /**
     * Elements are ResponsePaymentConfirmation.Messages, so unparcelling depends on that type's
     * CREATOR. The field stays null when neither JSON nor a setter supplies it.
     */
    private ArrayList<ResponsePaymentConfirmation.Messages> messages;

    public Data getAcceptPaymentExtensionData() {
        return acceptPaymentExtensionData;
    }

    /**
     * Binds the JSON key "data" to the field below. Renaming the Java field leaves the wire format
     * unchanged, but editing this annotation changes which key is read.
     */
    @SerializedName("data")

    private Data acceptPaymentExtensionData;

    /**
     * Reads in the exact order writeToParcel writes: the typed message list first, then the Data
     * object. Swapping the two lines would make the list reader consume the Data bytes. A null
     * list written by writeTypedList comes back here as null, not as an empty list.
     */
    protected ResponseAcceptPaymentExtension(Parcel in) {
        messages = in.createTypedArrayList(ResponsePaymentConfirmation.Messages.CREATOR);
        acceptPaymentExtensionData = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * Android finds this static field by its required name, CREATOR, whenever a
     * ResponseAcceptPaymentExtension is read back from a Parcel, for example out of a Bundle.
     */
    public static final Creator<ResponseAcceptPaymentExtension> CREATOR = new Creator<ResponseAcceptPaymentExtension>() {
        @Override
        public ResponseAcceptPaymentExtension createFromParcel(Parcel in) {
            return new ResponseAcceptPaymentExtension(in);
        }

        @Override
        public ResponseAcceptPaymentExtension[] newArray(int size) {
            return new ResponseAcceptPaymentExtension[size];
        }
    };

    public ArrayList<ResponsePaymentConfirmation.Messages> getMessages() {
        return messages;
    }

    public void setAcceptPaymentExtensionData(Data acceptPaymentExtensionData) {
        this.acceptPaymentExtensionData = acceptPaymentExtensionData;
    }

    public void setMessages(ArrayList<ResponsePaymentConfirmation.Messages> messages) {
        this.messages = messages;

    }


    /**
     * Extension details nested under Data. The two setup amounts are primitive doubles and
     * pextDenyMessageCode is an int, so an absent value reads as 0.0 or 0 rather than null.
     */
    public static class AcceptPaymentExtension implements Parcelable {

        private String requestedBy;
        private String cashOnlyFlag;
        private String pextAgencyPhoneNumber;
        private double pextSetupAmount2;
        private double pextSetupAmount;
        private String pextExtensionToDateO;
        private String pextExtensionToDate;
        private String pextExtensionToDate2O;
        private String pextExtensionToDate2;
        private String pextReasonForExtensionSetup;
        private String pextType;
        private String billingEnquiryEmmEligibleFlag;
        private String pextFlag;
        private String emailAddress;
        private String suspenseReasonCode;
        private InformationProfile.AccountPhone phoneNumber;
        private String pextFlagSplit;
        private int pextDenyMessageCode;

        /**
         * Fields are read in alphabetical order of their names, not in declaration order; for
         * example pextExtensionToDate2O comes before pextExtensionToDateO because '2' sorts before
         * 'O'. writeToParcel uses the same sequence, so a new field must be added at the same
         * position in both methods.
         */
        protected AcceptPaymentExtension(Parcel in) {
            billingEnquiryEmmEligibleFlag = in.readString();
            cashOnlyFlag = in.readString();
            emailAddress = in.readString();
            pextAgencyPhoneNumber = in.readString();
            pextDenyMessageCode = in.readInt();
            pextExtensionToDate = in.readString();
            pextExtensionToDate2 = in.readString();
            pextExtensionToDate2O = in.readString();
            pextExtensionToDateO = in.readString();
            pextFlag = in.readString();
            pextFlagSplit = in.readString();
            pextReasonForExtensionSetup = in.readString();
            pextSetupAmount = in.readDouble();
            pextSetupAmount2 = in.readDouble();
            pextType = in.readString();
            // The class loader of InformationProfile.AccountPhone lets readParcelable resolve the
            // class name that writeParcelable recorded. A null phone number written on the other
            // side comes back as null.
            phoneNumber = in.readParcelable(InformationProfile.AccountPhone.class.getClassLoader());
            requestedBy = in.readString();
            suspenseReasonCode = in.readString();
        }

        /**
         * Rebuilds an AcceptPaymentExtension when Data's constructor calls readParcelable for it.
         */
        public static final Creator<AcceptPaymentExtension> CREATOR = new Creator<AcceptPaymentExtension>() {
            @Override
            public AcceptPaymentExtension createFromParcel(Parcel in) {
                return new AcceptPaymentExtension(in);
            }

            @Override
            public AcceptPaymentExtension[] newArray(int size) {
                return new AcceptPaymentExtension[size];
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

        public double getPextSetupAmount2() {
            return pextSetupAmount2;
        }

        public void setPextSetupAmount2(double pextSetupAmount2) {
            this.pextSetupAmount2 = pextSetupAmount2;
        }

        public double getPextSetupAmount() {
            return pextSetupAmount;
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

        public InformationProfile.AccountPhone getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(InformationProfile.AccountPhone phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setPextSetupAmount(double pextSetupAmount) {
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

        public String getPextExtensionToDate2O() {
            return pextExtensionToDate2O;
        }

        public void setPextExtensionToDate2O(String pextExtensionToDate2O) {
            this.pextExtensionToDate2O = pextExtensionToDate2O;
        }

        public String getPextExtensionToDate2() {
            return pextExtensionToDate2;
        }

        public void setPextExtensionToDate2(String pextExtensionToDate2) {
            this.pextExtensionToDate2 = pextExtensionToDate2;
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

        public String getPextFlagSplit() {
            return pextFlagSplit;
        }

        public void setPextFlagSplit(String pextFlagSplit) {
            this.pextFlagSplit = pextFlagSplit;
        }

        public int getPextDenyMessageCode() {
            return pextDenyMessageCode;
        }

        public void setPextDenyMessageCode(int pextDenyMessageCode) {
            this.pextDenyMessageCode = pextDenyMessageCode;
        }

        /**
         * Returns 0 because none of the fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all eighteen fields in the order the Parcel constructor reads them. The flags
         * argument i is passed on unchanged to the nested phone number.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(billingEnquiryEmmEligibleFlag);
            parcel.writeString(cashOnlyFlag);
            parcel.writeString(emailAddress);
            parcel.writeString(pextAgencyPhoneNumber);
            parcel.writeInt(pextDenyMessageCode);
            parcel.writeString(pextExtensionToDate);
            parcel.writeString(pextExtensionToDate2);
            parcel.writeString(pextExtensionToDate2O);
            parcel.writeString(pextExtensionToDateO);
            parcel.writeString(pextFlag);
            parcel.writeString(pextFlagSplit);
            parcel.writeString(pextReasonForExtensionSetup);
            parcel.writeDouble(pextSetupAmount);
            parcel.writeDouble(pextSetupAmount2);
            parcel.writeString(pextType);
            parcel.writeParcelable(phoneNumber, i);
            parcel.writeString(requestedBy);
            parcel.writeString(suspenseReasonCode);
        }
    }

    /**
     * Wraps the JSON object found under the key "extension". Its only field is that one object, so
     * Data adds one level of nesting between the outer response and AcceptPaymentExtension.
     */
    public static class Data implements Parcelable {


        /**
         * One readParcelable, matching the single writeParcelable in writeToParcel below.
         */
        protected Data(Parcel in) {
            acceptPaymentExtension = in.readParcelable(AcceptPaymentExtension.class.getClassLoader());
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public AcceptPaymentExtension getAcceptPaymentExtension() {
            return acceptPaymentExtension;
        }

        public void setAcceptPaymentExtension(AcceptPaymentExtension acceptPaymentExtension) {
            this.acceptPaymentExtension = acceptPaymentExtension;
        }

        /**
         * Package-private field bound to the JSON key "extension"; it may be null if that key is
         * missing.
         */
        @SerializedName("extension")
        AcceptPaymentExtension acceptPaymentExtension;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(acceptPaymentExtension, i);
        }
    }

    /**
     * Returns 0 because nothing in this object is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes messages first and then the data wrapper, the order the Parcel constructor expects.
     * writeTypedList writes a count and each element's own fields without class names, which is
     * why the reader must pass ResponsePaymentConfirmation.Messages.CREATOR explicitly.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(messages);
        parcel.writeParcelable(acceptPaymentExtensionData, i);
    }
}
