/*
 * Holds the HourlyUsage object found under the JSON key "HourlyUsage", linking the outer "data"
 * wrapper to the usage summary, and passes it through a Parcel as one nested parcelable.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class HourlyUsageIndividualDataDetail implements Parcelable {

    @SerializedName("HourlyUsage")
    private com.ixsanor.fpl.network.responsepojos.HourlyUsage hourlyUsage;

    protected HourlyUsageIndividualDataDetail(Parcel in) {
        // The HourlyUsage class loader lets the parcel resolve the nested type's CREATOR; a null
        // written by writeToParcel reads back as null.
        hourlyUsage = in.readParcelable(com.ixsanor.fpl.network.responsepojos.HourlyUsage.class.getClassLoader());
    }

    public static final Creator<HourlyUsageIndividualDataDetail> CREATOR = new Creator<HourlyUsageIndividualDataDetail>() {
        @Override
        public HourlyUsageIndividualDataDetail createFromParcel(Parcel in) {
            return new HourlyUsageIndividualDataDetail(in);
        }

        @Override
        public HourlyUsageIndividualDataDetail[] newArray(int size) {
            return new HourlyUsageIndividualDataDetail[size];
        }
    };

    public com.ixsanor.fpl.network.responsepojos.HourlyUsage getHourlyUsage() {
        return hourlyUsage;
    }

    public void setHourlyUsage(com.ixsanor.fpl.network.responsepojos.HourlyUsage hourlyUsage) {
        this.hourlyUsage = hourlyUsage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested object's class name and then its fields, which
        // HourlyUsage.writeToParcel supplies in turn.
        dest.writeParcelable(hourlyUsage, flags);
    }
}
