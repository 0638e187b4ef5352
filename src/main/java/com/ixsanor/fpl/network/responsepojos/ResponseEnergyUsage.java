/*
 * Holds an energy-usage response that groups bill comparison, monthly, daily, current, hourly and
 * no-usage sections, and can be passed between Android components as a Parcel. Gson maps each
 * section from its capitalised JSON key, and the "data" key parses into a nested
 * ResponseEnergyUsage that carries the sections of the wrapped payload. writeToParcel and the
 * Parcel constructor agree on one order: nested response, bill comparison, monthly, daily,
 * current, the hourly list, then no-usage.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ResponseEnergyUsage implements Parcelable {
    public static final Creator<ResponseEnergyUsage> CREATOR = new Creator<ResponseEnergyUsage>() {
        @Override
        public ResponseEnergyUsage createFromParcel(Parcel in) {
            return new ResponseEnergyUsage(in);
        }

        @Override
        public ResponseEnergyUsage[] newArray(int size) {
            return new ResponseEnergyUsage[size];
        }
    };
    /**
     * Gson matches this key string literally, so renaming the field is harmless but changing the
     * string stops the section from being filled.
     */
    @SerializedName("BillComparision")
    private BillComparison billComparison;
    @SerializedName("data")
    private ResponseEnergyUsage responseEnergyUsage;
    @SerializedName("MonthlyUsage")
    private MonthlyUsage monthlyUsage;
    @SerializedName("DailyUsage")
    private DailyUsage dailyUsage;
    @SerializedName("CurrentUsage")
    private CurrentUsage currentUsage;
    /**
     * The hourly entries are a JSON array. In the Parcel, writeTypedList stores them as a count
     * followed by each item without its class name, so reading them back needs
     * HourlyUsage.CREATOR.
     */
    @SerializedName("HourlyUsage")
    private List<HourlyUsage> hourlyUsage;
    @SerializedName("PeltaNoUsage")
    private PeltaNoUsage peltaNoUsage;

    protected ResponseEnergyUsage(Parcel in) {
        responseEnergyUsage = in.readParcelable(ResponseLoginData.class.getClassLoader());
        billComparison = in.readParcelable(BillComparison.class.getClassLoader());
        monthlyUsage = in.readParcelable(MonthlyUsage.class.getClassLoader());
        dailyUsage = in.readParcelable(DailyUsage.class.getClassLoader());
        currentUsage = in.readParcelable(CurrentUsage.class.getClassLoader());
        // readTypedList fills a list it is given, so an empty one is created first.
        hourlyUsage = new ArrayList<>();
        in.readTypedList(hourlyUsage, HourlyUsage.CREATOR);
        peltaNoUsage = in.readParcelable(PeltaNoUsage.class.getClassLoader());
    }

    /**
     * Gives Gson a public no-argument constructor to create instances with.
     */
    public ResponseEnergyUsage() {
    }

    public BillComparison getBillComparison() {
        return billComparison;
    }

    public PeltaNoUsage getPeltaNoUsage() {
        return peltaNoUsage;
    }

    public CurrentUsage getCurrentUsage() {
        return currentUsage;
    }

    public DailyUsage getDailyUsage() {
        return dailyUsage;
    }

    public List<HourlyUsage> getHourlyUsage() {
        return hourlyUsage;
    }

    public MonthlyUsage getMonthlyUsage() {
        return monthlyUsage;
    }

    public ResponseEnergyUsage getResponseEnergyUsage() {
        return responseEnergyUsage;
    }

    public void setBillComparison(BillComparison billComparison) {
        this.billComparison = billComparison;
    }

    public void setPeltaNoUsage(PeltaNoUsage peltaNoUsage) {
        this.peltaNoUsage = peltaNoUsage;
    }

    public void setCurrentUsage(CurrentUsage currentUsage) {
        this.currentUsage = currentUsage;
    }

    public void setDailyUsage(DailyUsage dailyUsage) {
        this.dailyUsage = dailyUsage;
    }

    public void setHourlyUsage(List<HourlyUsage> hourlyUsage) {
        this.hourlyUsage = hourlyUsage;
    }

    public void setMonthlyUsage(MonthlyUsage monthlyUsage) {
        this.monthlyUsage = monthlyUsage;
    }

    public void setResponseEnergyUsage(ResponseEnergyUsage responseEnergyUsage) {
        this.responseEnergyUsage = responseEnergyUsage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(responseEnergyUsage, flags);
        dest.writeParcelable(billComparison, flags);
        dest.writeParcelable(monthlyUsage, flags);
        dest.writeParcelable(dailyUsage, flags);
        dest.writeParcelable(currentUsage, flags);
        // The hourly list is written between currentUsage and peltaNoUsage here and must be read
        // at that same point.
        dest.writeTypedList(hourlyUsage);
        dest.writeParcelable(peltaNoUsage, flags);
    }
}
