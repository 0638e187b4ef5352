/*
 * Holds one hourly reading (energy used, charge, temperature, hour label, read time, actual energy
 * and humidity), decoded by Gson and moved between Android components through a Parcel.
 * writeToParcel and the Parcel constructor share one fixed sequence: kwhUsed, billingCharged and
 * temperature as doubles, hour and readTime as strings, kwhActual as a double, then humidity as an
 * int.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class HourlyDataPerDay implements Parcelable {

    @SerializedName("kwhUsed")
    private double kwhUsed;

    @SerializedName("billingCharged")
    private double billingCharged;

    @SerializedName("temperature")
    private double temperature;

    @SerializedName("hour")
    private String hour;

    @SerializedName("readTime")
    private String readTime;

    private double kwhActual;
    private int humidity;


    public double getBillingCharged() {
        return billingCharged;
    }

    public String getHour() {
        return hour;
    }

    public int getHumidity() {
        return humidity;
    }

    public double getKwhActual() {
        return kwhActual;
    }

    public double getKwhUsed() {
        return kwhUsed;
    }

    public String getReadTime() {
        return readTime;
    }

    public double getTemperature() {
        return temperature;
    }

    /**
     * The parameter is a boxed Double, so passing null throws a NullPointerException when it is
     * unboxed into the primitive field; the same holds for setKwhUsed and setTemperature.
     */
    public void setBillingCharged(Double billingCharged) {
        this.billingCharged = billingCharged;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setKwhActual(double kwhActual) {
        this.kwhActual = kwhActual;
    }

    public void setKwhUsed(Double kwhUsed) {
        this.kwhUsed = kwhUsed;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }


    public static final Creator<HourlyDataPerDay> CREATOR = new Creator<HourlyDataPerDay>() {
        @Override
        public HourlyDataPerDay createFromParcel(Parcel in) {
            return new HourlyDataPerDay(in);
        }

        @Override
        public HourlyDataPerDay[] newArray(int size) {
            return new HourlyDataPerDay[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.kwhUsed);
        dest.writeDouble(this.billingCharged);
        dest.writeDouble(this.temperature);
        dest.writeString(this.hour);
        dest.writeString(this.readTime);
        dest.writeDouble(this.kwhActual);
        dest.writeInt(this.humidity);
    }

    /**
     * Reads must follow writeToParcel value for value; reading humidity's int before kwhActual's
     * double, for example, would misread both values.
     */
    protected HourlyDataPerDay(Parcel in) {
        this.kwhUsed = in.readDouble();
        this.billingCharged = in.readDouble();
        this.temperature = in.readDouble();
        this.hour = in.readString();
        this.readTime = in.readString();
        this.kwhActual = in.readDouble();
        this.humidity = in.readInt();
    }
}
