/*
 * Wraps the object found under the JSON key "data" as a HourlyUsageIndividualDataDetail, filled by
 * Gson, and declares itself Parcelable.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class HourlyUsageIndividualData implements Parcelable {

    @SerializedName("data")
    private HourlyUsageIndividualDataDetail hourlyUsage;

    public HourlyUsageIndividualDataDetail getHourlyUsage() {
        return hourlyUsage;
    }

    public void setHourlyUsage(HourlyUsageIndividualDataDetail hourlyUsage) {
        this.hourlyUsage = hourlyUsage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Nothing is written to the parcel.
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Reads nothing, in step with writeToParcel, so an instance rebuilt from a parcel starts with
     * hourlyUsage null.
     */
    protected HourlyUsageIndividualData(Parcel in) {
    }

    /**
     * Android looks up this field by name; createFromParcel returns a new wrapper without
     * consuming any parcel data.
     */
    public static final Creator<HourlyUsageIndividualData> CREATOR = new Creator<HourlyUsageIndividualData>() {
        @Override
        public HourlyUsageIndividualData createFromParcel(Parcel in) {
            return new HourlyUsageIndividualData(in);
        }

        @Override
        public HourlyUsageIndividualData[] newArray(int size) {
            return new HourlyUsageIndividualData[size];
        }
    };
}
