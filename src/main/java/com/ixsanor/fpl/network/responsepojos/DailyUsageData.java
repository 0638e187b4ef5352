/*
 * Holds one day's usage reading and is the element type of DailyUsage's data list. It carries kWh
 * used, billing charge, temperature, date parts, holiday text and a storm flag, mapped from JSON.
 * writeToParcel and the Parcel constructor mirror each other field by field, and DailyUsage drives
 * them through writeTypedList and readTypedList with this CREATOR.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyUsageData implements Parcelable {

    /**
     * Maps the capitalised JSON key BillingCycleDay, unlike the camel-case keys of the other
     * fields.
     */
    @SerializedName("BillingCycleDay")
    private String billingCycleDay;
    @SerializedName("kwhUsed")
    private Integer kwhUsed;
    @SerializedName("billingCharge")
    private Double billingCharge;
    @SerializedName("billingDay")
    private String billingDay;
    @SerializedName("billingDayName")
    private String billingDayName;
    @SerializedName("billingMonth")
    private String billingMonth;
    @SerializedName("billingYear")
    private String billingYear;
    @SerializedName("temperature")
    private Double temperature;
    @SerializedName("date")
    private String date;
    @SerializedName("holiday")
    private String holiday;
    /**
     * Being a primitive, it is false rather than null when the JSON has no stormEffected key.
     */
    @SerializedName("stormEffected")
    private boolean stormEffected;

    public DailyUsageData() {}

    /**
     * Returns 0.0 when the field is null. writeToParcel reads the raw field, not this getter.
     */
    public Double getBillingCharge() {
        if (billingCharge == null) {
            return 0.0;
        } else {
            return billingCharge;
        }
    }

    public String getBillingCycleDay() {
        return billingCycleDay;
    }

    public String getBillingDay() {
        return billingDay;
    }

    public String getBillingDayName() {
        return billingDayName;
    }

    public String getBillingMonth() {
        return billingMonth;
    }

    public String getBillingYear() {
        return billingYear;
    }

    public String getDate() {
        return date;
    }

    public String getHoliday() {
        return holiday;
    }

    public Integer getKwhUsed() {
        return kwhUsed;
    }

    public Double getTemperature() {
        return temperature;
    }

    public boolean isStormEffected() {
        return stormEffected;
    }

    public void setBillingCharge(Double billingCharge) {
        this.billingCharge = billingCharge;
    }

    public void setBillingCycleDay(String billingCycleDay) {
        this.billingCycleDay = billingCycleDay;
    }

    public void setBillingDay(String billingDay) {
        this.billingDay = billingDay;
    }

    public void setBillingDayName(String billingDayName) {
        this.billingDayName = billingDayName;
    }

    public void setBillingMonth(String billingMonth) {
        this.billingMonth = billingMonth;
    }

    public void setBillingYear(String billingYear) {
        this.billingYear = billingYear;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    public void setKwhUsed(Integer kwhUsed) {
        this.kwhUsed = kwhUsed;
    }

    public void setStormEffected(boolean stormEffected) {
        this.stormEffected = stormEffected;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public static final Parcelable.Creator<DailyUsageData> CREATOR = new Parcelable.Creator<DailyUsageData>() {
        @Override
        public DailyUsageData createFromParcel(Parcel in) {
            return new DailyUsageData(in);
        }

        @Override
        public DailyUsageData[] newArray(int size) {
            return new DailyUsageData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel parcel, int i ) {
        // writeInt and writeDouble unbox kwhUsed, billingCharge and temperature, so each must be
        // non-null before parcelling or a NullPointerException is thrown. For example, a day with
        // no billingCharge reads 0.0 through the getter but still throws here.
        parcel.writeString(billingCycleDay);
        parcel.writeInt(kwhUsed);
        parcel.writeDouble(billingCharge);
        parcel.writeString(billingDay);
        parcel.writeString(billingDayName);
        parcel.writeString(billingMonth);
        parcel.writeString(billingYear);
        parcel.writeDouble(temperature);
        parcel.writeString(date);
        parcel.writeString(holiday);
        // Stored as one byte, 1 for true and 0 for false, because the constructor decodes it with
        // readByte() != 0.
        parcel.writeByte((byte) (stormEffected ? 1 : 0));
    }

    public DailyUsageData( Parcel in) {
        billingCycleDay = in.readString();
        // After unparcelling, kwhUsed, billingCharge and temperature are never null, since readInt
        // and readDouble return primitives that are boxed on assignment.
        kwhUsed = in.readInt();
        billingCharge = in.readDouble();
        billingDay = in.readString();
        billingDayName = in.readString();
        billingMonth = in.readString();
        billingYear = in.readString();
        temperature = in.readDouble();
        date = in.readString();
        holiday = in.readString();
        stormEffected = in.readByte() != 0;
    }
}
