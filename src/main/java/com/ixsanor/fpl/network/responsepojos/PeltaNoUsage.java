/*
 * Holds a list of per-month bill entries, the highest and lowest billing charges and an
 * exception-details object, in a form Gson can fill from JSON and Android can pass through
 * Parcels. Gson maps the JSON key "data" onto usageList, and the two charge fields carry
 * annotation names equal to their field names. The nested PeltaNoDetails stores each month's
 * budget and actual bill, month text, year and a storm flag, and is parcelled element by element
 * inside the outer list.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PeltaNoUsage implements Parcelable {

    /**
     * Gson fills this from the JSON array under "data"; if that key is absent, the list stays
     * null.
     */
    @SerializedName("data")
    private ArrayList<PeltaNoDetails> usageList;

    @SerializedName("maxBillingCharge")
    private double maxBillingCharge;

    @SerializedName("minBillingCharge")
    private double minBillingCharge;

    /**
     * Its type is the nested ExceptionDetails of MonthlyUsage, and that class's loader is what the
     * Parcel constructor passes when reading it back.
     */
    private MonthlyUsage.ExceptionDetails exceptionDetails;

    public MonthlyUsage.ExceptionDetails getExceptionDetails() {
        return exceptionDetails;
    }

    public double getMaxBillingCharge() {
        return maxBillingCharge;
    }

    public double getMinBillingCharge() {
        return minBillingCharge;
    }

    public ArrayList<PeltaNoDetails> getUsageList() {
        return usageList;
    }

    public void setExceptionDetails(MonthlyUsage.ExceptionDetails exceptionDetails) {
        this.exceptionDetails = exceptionDetails;
    }

    public void setMaxBillingCharge(double maxBillingCharge) {
        this.maxBillingCharge = maxBillingCharge;
    }

    public void setMinBillingCharge(double minBillingCharge) {
        this.minBillingCharge = minBillingCharge;
    }

    public void setUsageList(ArrayList<PeltaNoDetails> usageList) {
        this.usageList = usageList;
    }

    /**
     * Public no-argument constructor that gives Gson or a caller an empty instance; fields start
     * as null and 0.0.
     */
    public PeltaNoUsage() {}

    /**
     * Reads maxBillingCharge, minBillingCharge, the typed list and then exceptionDetails, matching
     * the writeToParcel at the bottom of the class.
     */
    private PeltaNoUsage(Parcel in) {
        maxBillingCharge = in.readDouble();
        minBillingCharge = in.readDouble();
        usageList = in.createTypedArrayList(PeltaNoDetails.CREATOR);
        exceptionDetails = in.readParcelable(MonthlyUsage.ExceptionDetails.class.getClassLoader());
    }

    public static final Creator<PeltaNoUsage> CREATOR = new Creator<PeltaNoUsage>() {
        @Override
        public PeltaNoUsage createFromParcel(Parcel in) {
            return new PeltaNoUsage(in);
        }

        @Override
        public PeltaNoUsage[] newArray(int size) {
            return new PeltaNoUsage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public static class PeltaNoDetails implements Parcelable{

        private double budgetBill;
        private double actualBill;
        private String billingMonth;
        private int billingYear;
        /**
         * Parcelled as a single byte, 1 for true and 0 for false.
         */
        private boolean stormEffected;

        public double getActualBill() {
            return actualBill;
        }

        public String getBillingMonth() {
            return billingMonth;
        }

        public int getBillingYear() {
            return billingYear;
        }

        public double getBudgetBill() {
            return budgetBill;
        }

        public boolean isStormEffected() {
            return stormEffected;
        }

        public void setActualBill(double actualBill) {
            this.actualBill = actualBill;
        }

        public void setBillingMonth(String billingMonth) {
            this.billingMonth = billingMonth;
        }

        public void setBillingYear(int billingYear) {
            this.billingYear = billingYear;
        }

        public void setBudgetBill(double budgetBill) {
            this.budgetBill = budgetBill;
        }

        public void setStormEffected(boolean stormEffected) {
            this.stormEffected = stormEffected;
        }

        public PeltaNoDetails() {}

        /**
         * Reads the storm flag as a byte and treats any nonzero value as true, so the 1 written by
         * writeToParcel becomes true and a 0 becomes false.
         */
        private PeltaNoDetails(Parcel in) {
            budgetBill = in.readDouble();
            actualBill = in.readDouble();
            billingMonth = in.readString();
            billingYear = in.readInt();
            stormEffected = in.readByte() != 0;
        }

        public static final Creator<PeltaNoDetails> CREATOR = new Creator<PeltaNoDetails>() {
            @Override
            public PeltaNoDetails createFromParcel(Parcel in) {
                return new PeltaNoDetails(in);
            }

            @Override
            public PeltaNoDetails[] newArray(int size) {
                return new PeltaNoDetails[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes budgetBill, actualBill, billingMonth, billingYear and then the flag byte, the
            // same order the private constructor reads.
            dest.writeDouble(budgetBill);
            dest.writeDouble(actualBill);
            dest.writeString(billingMonth);
            dest.writeInt(billingYear);
            dest.writeByte((byte) (stormEffected ? 1 : 0));
        }
    }

    /**
     * Defines the order the private Parcel constructor reads. A null usageList is written as a
     * null marker and comes back null, and each element goes through PeltaNoDetails.writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(maxBillingCharge);
        dest.writeDouble(minBillingCharge);
        dest.writeTypedList(usageList);
        dest.writeParcelable(exceptionDetails, flags);
    }
}
