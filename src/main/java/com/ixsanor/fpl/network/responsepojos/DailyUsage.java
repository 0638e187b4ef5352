/*
 * Models a set of daily usage readings for a premise, filled from the JSON keys named in the
 * SerializedName annotations. It holds start, count and hasMore values, range bounds for
 * temperature, billing charge and kWh, and a list of DailyUsageData entries. The public no-arg
 * constructor gives an empty instance to fill field by field, while the Parcel constructor and
 * writeToParcel move the same state between Android components. Each DailyUsageData entry goes
 * through its own CREATOR and writeToParcel, and the nested ExceptionDetails is written last as a
 * nested Parcelable.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DailyUsage implements Parcelable {

    @SerializedName("premiseID")
    private String premiseID;
    @SerializedName("readingType")
    private String readingType;
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("start")
    private Integer start;
    @SerializedName("count")
    private Integer count;
    @SerializedName("hasMore")
    private Boolean hasMore;
    @SerializedName("maxTemperature")
    private Double maxTemperature;
    @SerializedName("minTemperature")
    private Double minTemperature;
    @SerializedName("accountMeterType")
    private String accountMeterType;
    @SerializedName("maxBillingCharge")
    private Double maxBillingCharge;
    @SerializedName("minBillingCharge")
    private Double minBillingCharge;
    @SerializedName("maxKwh")
    private Double maxKwh;
    @SerializedName("minKwh")
    private Double minKwh;
    @SerializedName("zipCode")
    private String zipCode;
    /**
     * Stays null when the JSON has no data key, but after unparcelling it is always a list object.
     */
    @SerializedName("data")
    private List<DailyUsageData> data = null;
    /**
     * It has no SerializedName, so under Gson's default naming it maps to the key exceptionDetails
     * itself.
     */
    private ExceptionDetails exceptionDetails;

    public DailyUsage() {}

    public String getAccountMeterType() {
        return accountMeterType;
    }

    public Integer getCount() {
        return count;
    }

    public List<DailyUsageData> getData() {
        return data;
    }

    public String getEndDate() {
        return endDate;
    }

    public ExceptionDetails getExceptionDetails() {
        return exceptionDetails;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    /**
     * Unboxes the Double field, so calling this while maxBillingCharge is null throws a
     * NullPointerException. The other double-returning getters below behave the same way for their
     * own fields.
     */
    public double getMaxBillingCharge() {
        return maxBillingCharge;
    }

    public double getMaxKwh() {
        return maxKwh;
    }

    public double getMaxTemperature() {
        return maxTemperature;
    }

    public double getMinBillingCharge() {
        return minBillingCharge;
    }

    public double getMinKwh() {
        return minKwh;
    }

    public double getMinTemperature() {
        return minTemperature;
    }

    public String getPremiseID() {
        return premiseID;
    }

    public String getReadingType() {
        return readingType;
    }

    public Integer getStart() {
        return start;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setAccountMeterType(String accountMeterType) {
        this.accountMeterType = accountMeterType;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setData(List<DailyUsageData> data) {
        this.data = data;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExceptionDetails(ExceptionDetails exceptionDetails) {
        this.exceptionDetails = exceptionDetails;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setMaxBillingCharge(Double maxBillingCharge) {
        this.maxBillingCharge = maxBillingCharge;
    }

    public void setMaxKwh(Double maxKwh) {
        this.maxKwh = maxKwh;
    }

    public void setMaxTemperature(Double maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public void setMinBillingCharge(Double minBillingCharge) {
        this.minBillingCharge = minBillingCharge;
    }

    public void setMinKwh(Double minKwh) {
        this.minKwh = minKwh;
    }

    public void setMinTemperature(Double minTemperature) {
        this.minTemperature = minTemperature;
    }

    public void setPremiseID(String premiseID) {
        this.premiseID = premiseID;
    }

    public void setReadingType(String readingType) {
        this.readingType = readingType;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }



    /**
     * Rebuilds through the public Parcel constructor. newArray gives typed arrays when arrays of
     * DailyUsage are parcelled.
     */
    public static final Parcelable.Creator<DailyUsage> CREATOR = new Parcelable.Creator<DailyUsage>() {
        @Override
        public DailyUsage createFromParcel(Parcel in) {
            return new DailyUsage(in);
        }

        @Override
        public DailyUsage[] newArray(int size) {
            return new DailyUsage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * start, count, hasMore and the six min/max Doubles go through writeValue, which keeps a null
     * as it is.
     */
    @Override
    public void writeToParcel( Parcel parcel, int i ) {
        // The whole sequence sits inside one try. An exception, for example from a DailyUsageData
        // entry whose kwhUsed is null, is printed, and the method returns with only the values
        // before it written.
        try {
            parcel.writeString(premiseID);
            parcel.writeString(readingType);
            parcel.writeString(startDate);
            parcel.writeString(endDate);
            parcel.writeValue(start);
            parcel.writeValue(count);
            parcel.writeValue(hasMore);
            parcel.writeValue(maxTemperature);
            parcel.writeValue(minTemperature);
            parcel.writeValue(maxBillingCharge);
            parcel.writeValue(minBillingCharge);
            parcel.writeValue(maxKwh);
            parcel.writeValue(minKwh);
            parcel.writeString(accountMeterType);
            parcel.writeString(zipCode);
            // writeTypedList writes each entry through its own writeToParcel without class names,
            // so reading them back needs DailyUsageData.CREATOR passed in explicitly.
            parcel.writeTypedList(data);
            // Written last and read last by the constructor, using the nested class's loader.
            parcel.writeParcelable(exceptionDetails, i);
        } catch ( Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads in exactly the order writeToParcel writes. start, count, hasMore and the min/max
     * fields come back null where they were written null.
     */
    public DailyUsage( Parcel in) {
        premiseID = in.readString();
        readingType = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        // readValue returns the boxed object stored with its type tag, so each cast matches what
        // writeValue received. If the read order drifted, a Double could arrive here and the cast
        // would throw ClassCastException.
        start = (Integer) in.readValue(Integer.class.getClassLoader());
        count = (Integer) in.readValue(Integer.class.getClassLoader());
        hasMore = (Boolean) in.readValue(Boolean.class.getClassLoader());
        maxTemperature = (Double) in.readValue(Double.class.getClassLoader());
        minTemperature = (Double) in.readValue(Double.class.getClassLoader());
        maxBillingCharge = (Double) in.readValue(Double.class.getClassLoader());
        minBillingCharge = (Double) in.readValue(Double.class.getClassLoader());
        maxKwh = (Double) in.readValue(Double.class.getClassLoader());
        minKwh = (Double) in.readValue(Double.class.getClassLoader());
        accountMeterType = in.readString();
        zipCode = in.readString();
        // readTypedList fills this fresh list in place, so data is a non-null list after
        // unparcelling.
        data = new ArrayList<>();
        in.readTypedList(data, DailyUsageData.CREATOR);
        exceptionDetails = in.readParcelable(ExceptionDetails.class.getClassLoader());
    }

    /**
     * A separate class from CurrentUsage.ExceptionDetails with the same three strings. This one
     * adds a public no-arg constructor, which the CurrentUsage version lacks.
     */
    public static class ExceptionDetails implements Parcelable {
        private String requestStatus;
        private String resultCode;
        private String resultInfo;


        public String getRequestStatus() {
            return requestStatus;
        }

        public String getResultCode() {
            return resultCode;
        }

        public String getResultInfo() {
            return resultInfo;
        }

        public void setRequestStatus(String requestStatus) {
            this.requestStatus = requestStatus;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public void setResultInfo(String resultInfo) {
            this.resultInfo = resultInfo;
        }


        public static final Parcelable.Creator<ExceptionDetails> CREATOR = new Parcelable.Creator<ExceptionDetails>() {
            @Override
            public ExceptionDetails createFromParcel(Parcel in) {
                return new ExceptionDetails(in);
            }

            @Override
            public ExceptionDetails[] newArray(int size) {
                return new ExceptionDetails[size];
            }
        };

        public ExceptionDetails() {}

        protected ExceptionDetails( Parcel in) {
            requestStatus = in.readString();
            resultCode = in.readString();
            resultInfo = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel( Parcel parcel, int i ) {
            parcel.writeString(requestStatus);
            parcel.writeString(resultCode);
            parcel.writeString(resultInfo);
        }
    }

}
