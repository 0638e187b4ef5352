/*
 * Holds a usage response and carries it between Android components as a Parcelable. It has a
 * start, a count and a hasMore flag, min/max bounds for temperature, billing charge and kWh, a
 * meter type, a zip code, and a UsageDetails list. Gson fills most fields through SerializedName
 * keys, and exceptionDetails through its field name. writeToParcel and the Parcel constructor must
 * agree on order field for field. The nested ExceptionDetails parcels three status strings in its
 * own fixed order.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

@SuppressWarnings("all")
public class MonthlyUsage implements Parcelable {
    @SerializedName("start")
    private int start;
    /**
     * Boxed so it can stay null when the JSON has no count, whereas the primitive start falls back
     * to 0.
     */
    @SerializedName("count")
    private Integer count;
    /**
     * Stays false when the key is absent from the JSON.
     */
    @SerializedName("hasMore")
    private boolean hasMore;
    /**
     * The six bounds are primitive doubles, so a missing key leaves 0.0; a response missing both
     * maxTemperature and minTemperature gives 0.0 for each.
     */
    @SerializedName("maxTemperature")
    private double maxTemperature;
    @SerializedName("minTemperature")
    private double minTemperature;
    @SerializedName("maxBillingCharge")
    private double maxBillingCharge;
    @SerializedName("minBillingCharge")
    private double minBillingCharge;
    @SerializedName("maxKwh")
    private double maxKwh;
    @SerializedName("minKwh")
    private double minKwh;
    @SerializedName("accountMeterType")
    private String accountMeterType;
    @SerializedName("zipCode")
    private String zipCode;
    @SerializedName("data")
    private ArrayList<UsageDetails> usageList;
    /**
     * Has no SerializedName, so Gson reads it from the key named exceptionDetails under its naming
     * policy.
     */
    private ExceptionDetails exceptionDetails;

    public int getStart() {
        return start;
    }

    public Integer getCount() {
        return count;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public double getMaxTemperature() {
        return maxTemperature;
    }

    public double getMinTemperature() {
        return minTemperature;
    }

    public double getMaxBillingCharge() {
        return maxBillingCharge;
    }

    public double getMinBillingCharge() {
        return minBillingCharge;
    }

    public double getMaxKwh() {
        return maxKwh;
    }

    public double getMinKwh() {
        return minKwh;
    }

    public String getAccountMeterType() {
        return accountMeterType;
    }

    public String getZipCode() {
        return zipCode;
    }

    public ArrayList<UsageDetails> getUsageList() {
        return usageList;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setMaxTemperature(double maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public void setMinTemperature(double minTemperature) {
        this.minTemperature = minTemperature;
    }

    public void setMaxBillingCharge(double maxBillingCharge) {
        this.maxBillingCharge = maxBillingCharge;
    }

    public void setMinBillingCharge(double minBillingCharge) {
        this.minBillingCharge = minBillingCharge;
    }

    public void setMaxKwh(double maxKwh) {
        this.maxKwh = maxKwh;
    }

    public void setMinKwh(double minKwh) {
        this.minKwh = minKwh;
    }

    public void setAccountMeterType(String accountMeterType) {
        this.accountMeterType = accountMeterType;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public ExceptionDetails getExceptionDetails() {
        return exceptionDetails;
    }

    public void setExceptionDetails(ExceptionDetails exceptionDetails) {
        this.exceptionDetails = exceptionDetails;
    }

    public void setUsageList(ArrayList<UsageDetails> usageList) {
        this.usageList = usageList;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the Parcel constructor field for field, exceptionDetails last.
        try {
            parcel.writeInt(start);
            // writeValue keeps a null count. On the read side it comes back as it was written.
            parcel.writeValue(count);
            // Stored as one byte, 1 for true and 0 for false; the constructor treats any nonzero
            // byte as true.
            parcel.writeByte((byte) (hasMore ? 1 : 0));
            // Six doubles follow in a fixed order. Because they share a type, swapping two on one
            // side only goes undetected, for example turning maxTemperature 90 and minTemperature
            // 60 into 60 and 90.
            parcel.writeDouble(maxTemperature);
            parcel.writeDouble(minTemperature);
            parcel.writeDouble(maxBillingCharge);
            parcel.writeDouble(minBillingCharge);
            parcel.writeDouble(maxKwh);
            parcel.writeDouble(minKwh);
            parcel.writeString(accountMeterType);
            parcel.writeString(zipCode);
            // usageList is written as a typed list, so UsageDetails has to be Parcelable for this
            // call to compile.
            parcel.writeTypedList(usageList);
            parcel.writeParcelable(exceptionDetails, i);
        } catch (Exception ie) {
        ie.printStackTrace();
        }  }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    protected MonthlyUsage(Parcel in) {
        start = in.readInt();
        // readValue returns the boxed Integer that was written, or null; the cast relies on
        // writeValue having stored an Integer here.
        count = (Integer) in.readValue(Integer.class.getClassLoader());
        hasMore = in.readByte() != 0;
        maxTemperature = in.readDouble();
        minTemperature = in.readDouble();
        maxBillingCharge = in.readDouble();
        minBillingCharge = in.readDouble();
        maxKwh = in.readDouble();
        minKwh = in.readDouble();
        accountMeterType = in.readString();
        zipCode = in.readString();
        // The list is created before readTypedList fills it, so usageList is never null after
        // unparcelling; a list that was null when written comes back empty.
        usageList = new ArrayList<>();
        in.readTypedList(usageList, UsageDetails.CREATOR);
        // Read last, matching its last place in writeToParcel; it is null if null was written.
        exceptionDetails = in.readParcelable(ExceptionDetails.class.getClassLoader());
    }

    /**
     * Android finds this public static field named CREATOR to rebuild a MonthlyUsage from a
     * Parcel.
     */
    public static final Creator<MonthlyUsage> CREATOR = new Creator<MonthlyUsage>() {
        @Override
        public MonthlyUsage createFromParcel(Parcel in) {
            return new MonthlyUsage(in);
        }

        @Override
        public MonthlyUsage[] newArray(int size) {
            return new MonthlyUsage[size];
        }
    };

    /**
     * Three status strings from the response. It has a public no-arg constructor for Gson and a
     * Parcel constructor for unparcelling.
     */
    public static class ExceptionDetails implements Parcelable {

        private String requestStatus;
        private String resultCode;
        private String resultInfo;

        /**
         * To get REQUEST STATUS
         *
         * @return
         */
        public String getRequestStatus() {
            return requestStatus;
        }

        /**
         * To get RESULT CODE
         *
         * @return
         */
        public String getResultCode() {
            return resultCode;
        }

        /**
         * To get RESULT INFO
         *
         * @return
         */
        public String getResultInfo() {
            return resultInfo;
        }

        /**
         * To set REQUEST STATUS
         *
         * @param requestStatus
         */
        public void setRequestStatus(String requestStatus) {
            this.requestStatus = requestStatus;
        }

        /**
         * To set RESULT CODE
         *
         * @param resultCode
         */
        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        /**
         * To set result info
         *
         * @param resultInfo
         */
        public void setResultInfo(String resultInfo) {
            this.resultInfo = resultInfo;
        }

        public ExceptionDetails() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Writes requestStatus, resultCode, resultInfo in this order, which the Parcel
            // constructor must read in the same order.
            parcel.writeString(requestStatus);
            parcel.writeString(resultCode);
            parcel.writeString(resultInfo);

        }

        /**
         * Reached through readParcelable in MonthlyUsage's constructor to rebuild
         * exceptionDetails.
         */
        public static final Creator<ExceptionDetails> CREATOR = new Creator<ExceptionDetails>() {
            @Override
            public ExceptionDetails createFromParcel(Parcel in) {
                return new ExceptionDetails(in);
            }

            @Override
            public ExceptionDetails[] newArray(int size) {
                return new ExceptionDetails[size];
            }
        };

        protected ExceptionDetails(Parcel in) {
            // Reads the three strings in the order writeToParcel wrote them.
            requestStatus = in.readString();
            resultCode = in.readString();
            resultInfo = in.readString();

        }
    }

}
