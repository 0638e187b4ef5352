/*
 * Holds a payment-options response that Gson parses, and lets it move between Android components
 * as a Parcelable. The JSON "data" object is parsed into a second instance of this same class, so
 * the payload of an envelope is reached through getResponsePaymentOptions(). Five nested
 * Parcelable types carry messages, donation choices, reconnect details, bank details and an
 * existing scheduled payment. Each one is written into the parent's parcel at a fixed position.
 * The parcel constructor must read every field in exactly the order writeToParcel writes it, or
 * every later value is read from the wrong place.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ResponsePaymentOptions implements Parcelable {

    private String id;
    /**
     * When the JSON leaves out a primitive field, the field keeps Java's default: 0, 0.0 or false.
     * A missing value and a real zero or false therefore look the same.
     */
    private double lastPaymentAmt;
    private String lastPaymentDate;
    private String dueDate;
    private int messageIndicator;
    private boolean futurePaymentExists;
    private double currentAccountBalance;
    private boolean embEligible;
    private boolean futurePayEligibility;
    private double currentAmount;
    private String firstEligibilPayDate;
    private String lastEligibilPayDate;
    private double pastDueAmount;
    private String mfDate;
    private double previousBillDue;
    private boolean payToday;
    private ArrayList<Donations> donations;
    private RcsInformation rcsInformation;
    private BankInformation bankInformation;
    /**
     * Gson matches this field on the JSON key spelled exactly as the field name is spelled, so
     * renaming the field changes which key is read.
     */
    private ScheduledPayment existestScheduledPayment;
    private double budgetBill;
    private boolean showBudgetBill;
    private String bankId;
    private boolean enrollEmb;
    private ArrayList<Messages> messages;
    /**
     * The JSON "data" object becomes a nested instance of this class. An instance built from an
     * outer envelope carries its payload here rather than in its own fields. The nested instance's
     * own reference stays null unless its JSON also has a "data" key.
     */
    @SerializedName("data")
    private ResponsePaymentOptions responsePaymentOptions;
    private String newEmbEmail;

    private String confirmationNumber;

    /**
     * Rebuilds an instance from a parcel that writeToParcel wrote. Each read must match the type
     * and position of the matching write. This constructor is protected, so instances come from
     * CREATOR or from Gson.
     */
    protected ResponsePaymentOptions(Parcel in) {
        // Messages are read first because they were written first. A null list was written as a
        // length of -1 and comes back as null, not as an empty list.
        messages = in.createTypedArrayList(Messages.CREATOR);
        // Needs a class loader so the Parcel can find the nested CREATOR, and this recurses into
        // this constructor for the nested instance. A null nested object comes back as null.
        responsePaymentOptions = in.readParcelable(ResponsePaymentOptions.class.getClassLoader());
        id = in.readString();
        lastPaymentAmt = in.readDouble();
        lastPaymentDate = in.readString();
        dueDate = in.readString();
        messageIndicator = in.readInt();
        // Booleans travel as a single byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as true.
        futurePaymentExists = in.readByte() != 0;
        currentAccountBalance = in.readDouble();
        embEligible = in.readByte() != 0;
        futurePayEligibility = in.readByte() != 0;
        currentAmount = in.readDouble();
        firstEligibilPayDate = in.readString();
        lastEligibilPayDate = in.readString();
        pastDueAmount = in.readDouble();
        mfDate = in.readString();
        previousBillDue = in.readDouble();
        payToday = in.readByte() != 0;
        // A null donations list round-trips as null, and an empty list round-trips as an empty
        // list.
        donations = in.createTypedArrayList(Donations.CREATOR);
        // Each nested object is read with its own class's loader. Null was written as a marker and
        // comes back as null.
        rcsInformation = in.readParcelable(RcsInformation.class.getClassLoader());
        bankInformation = in.readParcelable(BankInformation.class.getClassLoader());
        existestScheduledPayment = in.readParcelable(ScheduledPayment.class.getClassLoader());
        budgetBill = in.readDouble();
        showBudgetBill = in.readByte() != 0;
        bankId = in.readString();
        enrollEmb = in.readByte() != 0;
        newEmbEmail = in.readString();
        confirmationNumber = in.readString();
    }

    /**
     * Android finds this static field by name when it unparcels, for example through
     * readParcelable in a parent. createFromParcel hands off to the protected constructor, and
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<ResponsePaymentOptions> CREATOR = new Creator<ResponsePaymentOptions>() {
        @Override
        public ResponsePaymentOptions createFromParcel(Parcel in) {
            return new ResponsePaymentOptions(in);
        }

        @Override
        public ResponsePaymentOptions[] newArray(int size) {
            return new ResponsePaymentOptions[size];
        }
    };

    public String getBankId() {
        return bankId;
    }

    public BankInformation getBankInformation() {
        return bankInformation;
    }

    public double getBudgetBill() {
        return budgetBill;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public double getCurrentAccountBalance() {
        return currentAccountBalance;
    }

    public double getCurrentAmount() {
        return currentAmount;
    }

    public ArrayList<Donations> getDonations() {
        return donations;
    }

    public String getDueDate() {
        return dueDate;
    }

    public ScheduledPayment getExistestScheduledPayment() {
        return existestScheduledPayment;
    }

    public String getFirstEligibilPayDate() {
        return firstEligibilPayDate;
    }

    public String getId() {
        return id;
    }

    public String getLastEligibilPayDate() {
        return lastEligibilPayDate;
    }

    public double getLastPaymentAmt() {
        return lastPaymentAmt;
    }

    public String getLastPaymentDate() {
        return lastPaymentDate;
    }

    public int getMessageIndicator() {
        return messageIndicator;
    }

    public ArrayList<Messages> getMessages() {
        return messages;
    }

    public String getMfDate() {
        return mfDate;
    }

    public String getNewEmbEmail() {
        return newEmbEmail;
    }

    public double getPastDueAmount() {
        return pastDueAmount;
    }

    public double getPreviousBillDue() {
        return previousBillDue;
    }

    public RcsInformation getRcsInformation() {
        return rcsInformation;
    }

    /**
     * Returns the instance parsed from the "data" key, or null when the JSON had no such key.
     */
    public ResponsePaymentOptions getResponsePaymentOptions() {
        return responsePaymentOptions;
    }

    public boolean isEmbEligible() {
        return embEligible;
    }

    public boolean isEnrollEmb() {
        return enrollEmb;
    }

    public boolean isFuturePayEligibility() {
        return futurePayEligibility;
    }

    public boolean isFuturePaymentExists() {
        return futurePaymentExists;
    }

    public boolean isPayToday() {
        return payToday;
    }

    public boolean isShowBudgetBill() {
        return showBudgetBill;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankInformation(BankInformation bankInformation) {
        this.bankInformation = bankInformation;
    }

    public void setBudgetBill(double budgetBill) {
        this.budgetBill = budgetBill;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public void setCurrentAccountBalance(double currentAccountBalance) {
        this.currentAccountBalance = currentAccountBalance;
    }

    public void setCurrentAmount(double currentAmount) {
        this.currentAmount = currentAmount;
    }

    public void setDonations(ArrayList<Donations> donations) {
        this.donations = donations;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setEmbEligible(boolean embEligible) {
        this.embEligible = embEligible;
    }

    public void setEnrollEmb(boolean enrollEmb) {
        this.enrollEmb = enrollEmb;
    }

    public void setExistestScheduledPayment(ScheduledPayment existestScheduledPayment) {
        this.existestScheduledPayment = existestScheduledPayment;
    }

    public void setFirstEligibilPayDate(String firstEligibilPayDate) {
        this.firstEligibilPayDate = firstEligibilPayDate;
    }

    public void setFuturePayEligibility(boolean futurePayEligibility) {
        this.futurePayEligibility = futurePayEligibility;
    }

    public void setFuturePaymentExists(boolean futurePaymentExists) {
        this.futurePaymentExists = futurePaymentExists;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastEligibilPayDate(String lastEligibilPayDate) {
        this.lastEligibilPayDate = lastEligibilPayDate;
    }

    public void setLastPaymentAmt(double lastPaymentAmt) {
        this.lastPaymentAmt = lastPaymentAmt;
    }

    public void setLastPaymentDate(String lastPaymentDate) {
        this.lastPaymentDate = lastPaymentDate;
    }

    public void setMessageIndicator(int messageIndicator) {
        this.messageIndicator = messageIndicator;
    }

    public void setMessages(ArrayList<Messages> messages) {
        this.messages = messages;
    }

    public void setMfDate(String mfDate) {
        this.mfDate = mfDate;
    }

    public void setNewEmbEmail(String newEmbEmail) {
        this.newEmbEmail = newEmbEmail;
    }

    public void setPastDueAmount(double pastDueAmount) {
        this.pastDueAmount = pastDueAmount;
    }

    public void setPayToday(boolean payToday) {
        this.payToday = payToday;
    }

    public void setPreviousBillDue(double previousBillDue) {
        this.previousBillDue = previousBillDue;
    }

    public void setRcsInformation(RcsInformation rcsInformation) {
        this.rcsInformation = rcsInformation;
    }

    /**
     * Setting this to the same object creates a cycle, and writeToParcel would then recurse
     * without end.
     */
    public void setResponsePaymentOptions(ResponsePaymentOptions responsePaymentOptions) {
        this.responsePaymentOptions = responsePaymentOptions;
    }

    public void setShowBudgetBill(boolean showBudgetBill) {
        this.showBudgetBill = showBudgetBill;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(messages);
        // This recurses into the nested instance's writeToParcel. A null reference is written as a
        // null marker.
        dest.writeParcelable(responsePaymentOptions, flags);
        dest.writeString(id);
        dest.writeDouble(lastPaymentAmt);
        dest.writeString(lastPaymentDate);
        dest.writeString(dueDate);
        dest.writeInt(messageIndicator);
        // true is stored as 1 and false as 0, which the constructor turns back with != 0.
        dest.writeByte((byte) (futurePaymentExists ? 1 : 0));
        dest.writeDouble(currentAccountBalance);
        dest.writeByte((byte) (embEligible ? 1 : 0));
        dest.writeByte((byte) (futurePayEligibility ? 1 : 0));
        dest.writeDouble(currentAmount);
        dest.writeString(firstEligibilPayDate);
        dest.writeString(lastEligibilPayDate);
        dest.writeDouble(pastDueAmount);
        dest.writeString(mfDate);
        dest.writeDouble(previousBillDue);
        dest.writeByte((byte) (payToday ? 1 : 0));
        // writeTypedList writes the size and then each Donations entry through its own
        // writeToParcel; a null list is written as -1.
        dest.writeTypedList(donations);
        dest.writeParcelable(rcsInformation, flags);
        dest.writeParcelable(bankInformation, flags);
        dest.writeParcelable(existestScheduledPayment, flags);
        // budgetBill is written after the three nested objects, matching where the constructor
        // reads it.
        dest.writeDouble(budgetBill);
        dest.writeByte((byte) (showBudgetBill ? 1 : 0));
        dest.writeString(bankId);
        dest.writeByte((byte) (enrollEmb ? 1 : 0));
        dest.writeString(newEmbEmail);
        dest.writeString(confirmationNumber);
    }

    /**
     * One message entry from the response, made of code, text and type strings, parcelled in that
     * order.
     */
    public static class Messages implements Parcelable {


        /**
         * Codes are kept as strings rather than numbers, so a value such as "002" keeps its
         * leading zeros when compared with a string.
         */
        public static final String MESSAGE_ERROR_CODE_5220 = "5220";
        public static final String MESSAGE_ERROR_CODE_7860 = "7860";
        public static final String MESSAGE_ERROR_CODE_111 = "111";
        public static final String MESSAGE_ERROR_CODE_112 = "112";
        public static final String MESSAGE_ERROR_CODE_5830 = "5830";
        public static final String MESSAGE_ERROR_CODE_5834 = "5834";
        public static final String MESSAGE_ERROR_CODE_5835 = "5835";
        public static final String MESSAGE_ERROR_CODE_002 = "002";
        public static final String MESSAGE_ERROR_CODE_5847 = "5847";
        public static final String MESSAGE_ERROR_CODE_5848 = "5848";
        public static final String MESSAGE_TYPE_CONFIRMATION = "CONFIRMATION";
        public static final String MESSAGE_TYPE_ERROR = "ERROR";
        public static final String CREATE_ENROLLMENT_SUCCESSFULL = "create.enrollment.success";
        public static final String UPDATE_ENROLLMENT_SUCCESSFULL = "update.enrollment.success";
        private String messageCode;
        private String message;
        private String messageType;


        /**
         * Reads messageCode, then message, then messageType, the same order writeToParcel uses.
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
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(messageCode);
            dest.writeString(message);
            dest.writeString(messageType);
        }
    }

    /**
     * A donation choice with a numeric code and a description. code stays 0 when the JSON leaves
     * it out.
     */
    public static class Donations implements Parcelable {
        private int code;
        private String description;

        public static final Creator<Donations> CREATOR = new Creator<Donations>() {
            @Override
            public Donations createFromParcel(Parcel in) {
                return new Donations(in);
            }

            @Override
            public Donations[] newArray(int size) {
                return new Donations[size];
            }
        };

        /**
         * Reads the int code and then the description string, matching the write order.
         */
        protected Donations(Parcel in) {
            code = in.readInt();
            description = in.readString();
        }

        public int getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(code);
            dest.writeString(description);
        }

    }

    /**
     * Reconnect details nested in the payment options, parcelled as three booleans, a double and
     * an int.
     */
    public static class RcsInformation implements Parcelable {

        private boolean rcsFlag;
        private boolean sadFlLmisFlagValidForRCS;

        private double reconnectAmount;
        private int reconnectTimeframe;
        private boolean enabled;

        /**
         * The read order is rcsFlag, reconnectAmount, reconnectTimeframe, enabled,
         * sadFlLmisFlagValidForRCS, which is not the order the fields are declared in. The parcel
         * order is set by writeToParcel, not by the field list.
         */
        protected RcsInformation(Parcel in) {
            rcsFlag = in.readByte() != 0;
            reconnectAmount = in.readDouble();
            reconnectTimeframe = in.readInt();
            enabled = in.readByte() != 0;
            sadFlLmisFlagValidForRCS = in.readByte() != 0;
        }

        public static final Creator<RcsInformation> CREATOR = new Creator<RcsInformation>() {
            @Override
            public RcsInformation createFromParcel(Parcel in) {
                return new RcsInformation(in);
            }

            @Override
            public RcsInformation[] newArray(int size) {
                return new RcsInformation[size];
            }
        };

        public double getReconnectAmount() {
            return reconnectAmount;
        }

        public int getReconnectTimeframe() {
            return reconnectTimeframe;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Keep this sequence in step with the constructor: byte, double, int, byte, byte.
            dest.writeByte((byte) (rcsFlag ? 1 : 0));
            dest.writeDouble(reconnectAmount);
            dest.writeInt(reconnectTimeframe);
            dest.writeByte((byte) (enabled ? 1 : 0));
            dest.writeByte((byte) (sadFlLmisFlagValidForRCS ? 1 : 0));
        }
    }

    /**
     * Its public no-argument constructor lets it be created empty and filled through setters.
     * Messages, Donations and RcsInformation can only be built from a Parcel or by Gson.
     */
    public static class BankInformation implements Parcelable {

        private String bankAccountNumber;
        private String bankRoutingNumber;
        private String banAccountNumberUnmasked;

        public BankInformation() {
        }

        public static final Creator<BankInformation> CREATOR = new Creator<BankInformation>() {
            @Override
            public BankInformation createFromParcel(Parcel in) {
                return new BankInformation(in);
            }

            @Override
            public BankInformation[] newArray(int size) {
                return new BankInformation[size];
            }
        };

        public String getBanAccountNumberUnmasked() {
            return banAccountNumberUnmasked;
        }

        public String getBankAccountNumber() {
            return bankAccountNumber;
        }

        public String getBankRoutingNumber() {
            return bankRoutingNumber;
        }

        public void setBanAccountNumberUnmasked(String banAccountNumberUnmasked) {
            this.banAccountNumberUnmasked = banAccountNumberUnmasked;
        }

        public void setBankAccountNumber(String bankAccountNumber) {
            this.bankAccountNumber = bankAccountNumber;
        }

        public void setBankRoutingNumber(String bankRoutingNumber) {
            this.bankRoutingNumber = bankRoutingNumber;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bankAccountNumber);
            dest.writeString(bankRoutingNumber);
            dest.writeString(banAccountNumberUnmasked);
        }

        /**
         * Declared after writeToParcel, but it reads the same three strings in the same order:
         * bankAccountNumber, bankRoutingNumber, banAccountNumberUnmasked.
         */
        protected BankInformation(Parcel in) {
            bankAccountNumber = in.readString();
            bankRoutingNumber = in.readString();
            banAccountNumberUnmasked = in.readString();
        }

    }


    /**
     * An existing scheduled payment with date, amount and account strings. Like BankInformation,
     * it can be created empty and filled through setters.
     */
    public static class ScheduledPayment implements Parcelable {

        private String paymentDate;
        private double amount;
        private String bankAccount;

        public ScheduledPayment() {
        }

        public static final Creator<ScheduledPayment> CREATOR = new Creator<ScheduledPayment>() {
            @Override
            public ScheduledPayment createFromParcel(Parcel in) {
                return new ScheduledPayment(in);
            }

            @Override
            public ScheduledPayment[] newArray(int size) {
                return new ScheduledPayment[size];
            }
        };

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(paymentDate);
            dest.writeDouble(amount);
            dest.writeString(bankAccount);
        }

        /**
         * Reads paymentDate, amount and bankAccount in the order writeToParcel writes them.
         */
        protected ScheduledPayment(Parcel in) {
            paymentDate = in.readString();
            amount = in.readDouble();
            bankAccount = in.readString();
        }

    }

}
