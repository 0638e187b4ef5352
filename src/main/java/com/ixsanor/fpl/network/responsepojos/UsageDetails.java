/*
 * Holds one billing period's usage figures: the reading dates and billing month as strings;
 * consumption, demand, charge, budget-billing and service-day amounts as doubles; the billing year
 * as an int; a temperature; and a storm flag. The fields are primitives, so a value that is never
 * set stays 0, 0.0 or false rather than null. writeToParcel and the Parcel constructor walk the
 * fields in declaration order, and CREATOR rebuilds the object on the receiving side.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class UsageDetails implements Parcelable {
    private String readingTo;
    /**
     * Doubles keep fractional amounts. None of the parcel code rounds them, and each one travels
     * as eight bytes.
     */
    private double onPeakConsumption;
    private double offPeakConsumption;
    private double onPeakDemand;
    private double budgetBillDeferBalance;
    private double budgetBillAt;
    private double serviceDays;
    private double kwhUsed;
    private double maximumDemand;
    private double billingCharge;
    private String readingFrom;
    private String billingMonth;
    private int billingYear;
    private double temperature;
    /**
     * Parceled as a byte: true is written as 1, and any nonzero byte reads back as true.
     */
    private boolean stormEffected;

    /**
     * Must read the same types in the same order as writeToParcel writes them. A readInt in place
     * of a readDouble, or a swapped pair, misaligns every later field.
     */
    protected UsageDetails(Parcel in) {
        readingTo = in.readString();
        onPeakConsumption = in.readDouble();
        offPeakConsumption = in.readDouble();
        onPeakDemand = in.readDouble();
        budgetBillDeferBalance = in.readDouble();
        budgetBillAt = in.readDouble();
        serviceDays = in.readDouble();
        kwhUsed = in.readDouble();
        maximumDemand = in.readDouble();
        billingCharge = in.readDouble();
        readingFrom = in.readString();
        billingMonth = in.readString();
        // billingYear is the only int among the numbers, so it uses readInt between the two
        // strings and the temperature double.
        billingYear = in.readInt();
        temperature = in.readDouble();
        // Example: stormEffected false writes byte 0, which reads back as 0 != 0, that is, false.
        stormEffected = in.readByte() != 0;
    }

    public static final Creator<UsageDetails> CREATOR = new Creator<UsageDetails>() {
        @Override
        public UsageDetails createFromParcel(Parcel in) {
            return new UsageDetails(in);
        }

        @Override
        public UsageDetails[] newArray(int size) {
            return new UsageDetails[size];
        }
    };

    /**
     * Returns the charge as a raw double, and any currency formatting is left to the caller.
     */
    public double getBillingCharge() {
        return billingCharge;
    }

    public String getBillingMonth() {
        return billingMonth;
    }

    public int getBillingYear() {
        return billingYear;
    }

    public double getBudgetBillAt() {
        return budgetBillAt;
    }

    public double getBudgetBillDeferBalance() {
        return budgetBillDeferBalance;
    }

    public double getKwhUsed() {
        return kwhUsed;
    }

    public double getMaximumDemand() {
        return maximumDemand;
    }

    public double getOffPeakConsumption() {
        return offPeakConsumption;
    }

    public double getOnPeakConsumption() {
        return onPeakConsumption;
    }

    public double getOnPeakDemand() {
        return onPeakDemand;
    }

    public String getReadingFrom() {
        return readingFrom;
    }

    public String getReadingTo() {
        return readingTo;
    }

    public double getServiceDays() {
        return serviceDays;
    }

    public double getTemperature() {
        return temperature;
    }

    /**
     * Reports the storm flag as received, and it is false by default.
     */
    public boolean isStormEffected() {
        return stormEffected;
    }

    public void setBillingCharge(double billingCharge) {
        this.billingCharge = billingCharge;
    }

    public void setBillingMonth(String billingMonth) {
        this.billingMonth = billingMonth;
    }

    public void setBillingYear(int billingYear) {
        this.billingYear = billingYear;
    }

    public void setBudgetBillAt(double budgetBillAt) {
        this.budgetBillAt = budgetBillAt;
    }

    public void setBudgetBillDeferBalance(double budgetBillDeferBalance) {
        this.budgetBillDeferBalance = budgetBillDeferBalance;
    }

    public void setKwhUsed(double kwhUsed) {
        this.kwhUsed = kwhUsed;
    }

    public void setMaximumDemand(double maximumDemand) {
        this.maximumDemand = maximumDemand;
    }

    public void setOffPeakConsumption(double offPeakConsumption) {
        this.offPeakConsumption = offPeakConsumption;
    }

    public void setOnPeakConsumption(double onPeakConsumption) {
        this.onPeakConsumption = onPeakConsumption;
    }

    public void setOnPeakDemand(double onPeakDemand) {
        this.onPeakDemand = onPeakDemand;
    }

    public void setReadingFrom(String readingFrom) {
        this.readingFrom = readingFrom;
    }

    public void setReadingTo(String readingTo) {
        this.readingTo = readingTo;
    }

    public void setServiceDays(double serviceDays) {
        this.serviceDays = serviceDays;
    }

    public void setStormEffected(boolean stormEffected) {
        this.stormEffected = stormEffected;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(readingTo);
        dest.writeDouble(onPeakConsumption);
        dest.writeDouble(offPeakConsumption);
        dest.writeDouble(onPeakDemand);
        dest.writeDouble(budgetBillDeferBalance);
        dest.writeDouble(budgetBillAt);
        dest.writeDouble(serviceDays);
        dest.writeDouble(kwhUsed);
        dest.writeDouble(maximumDemand);
        dest.writeDouble(billingCharge);
        dest.writeString(readingFrom);
        dest.writeString(billingMonth);
        // writeInt here pairs with readInt in the constructor; writing the year as a double would
        // break every read after it.
        dest.writeInt(billingYear);
        dest.writeDouble(temperature);
        dest.writeByte((byte) (stormEffected ? 1 : 0));
    }
}
