/*
 * Holds one day's hourly usage summary: minimum and maximum charge, energy, temperature and
 * humidity, the list of HourlyDataPerDay readings, identifying strings, a storm flag and an
 * optional ExceptionDetails status block. Gson fills the annotated fields from their JSON keys and
 * the rest by field name. writeToParcel and the Parcel constructor flatten and rebuild the whole
 * tree, handing each reading to HourlyDataPerDay and the status block to ExceptionDetails.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HourlyUsage implements Parcelable {

    private ExceptionDetails exceptionDetails;

    /**
     * Status block of four strings; being a static nested class it needs no HourlyUsage instance,
     * and the public no-argument constructor lets Gson or a caller create it empty.
     */
    public static class ExceptionDetails implements Parcelable {
        private String requestStatus;
        private String resultCode;
        private String resultInfo;
        private String date;


        public String getDate() {
            return date;
        }

        public ExceptionDetails(){

        }

        public String getRequestStatus() {
            return requestStatus;
        }

        public String getResultCode() {
            return resultCode;
        }

        public String getResultInfo() {
            return resultInfo;
        }

        public void setDate(String date) {
            this.date = date;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The four strings go out as request status, result code, result info, then date; the
            // Parcel constructor below reads them back in that order, and null strings round-trip
            // as null.
            dest.writeString(requestStatus);
            dest.writeString(resultCode);
            dest.writeString(resultInfo);
            dest.writeString(date);
        }

        protected ExceptionDetails(Parcel in) {
            requestStatus = in.readString();
            resultCode = in.readString();
            resultInfo = in.readString();
            date = in.readString();
        }

        /**
         * Android finds this field by name when rebuilding an ExceptionDetails, including through
         * readParcelable in the outer Parcel constructor.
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
    }

    public ExceptionDetails getExceptionDetails() {
        return exceptionDetails;
    }

    public void setExceptionDetails(ExceptionDetails exceptionDetails) {
        this.exceptionDetails = exceptionDetails;
    }

    @SerializedName("maxBillingCharge")
    private double maxBillingCharge;

    @SerializedName("maxKwh")
    private double maxKwh;

    @SerializedName("maxTemperature")
    private double maxTemperature;

    @SerializedName("minBillingCharge")
    private double minBillingCharge;


    @SerializedName("minKwh")
    private double minKwh;


    @SerializedName("minTemperature")
    private double minTemperature;

    /**
     * Each element is a HourlyDataPerDay; an absent key leaves the list null.
     */
    @SerializedName("data")
    private List<HourlyDataPerDay> data;

    private String premiseNumber;
    private String accountNumber;
    private String billingDayName;
    private String date;


    /**
     * These two and stormEffected have no annotation and are matched by field name; the humidity
     * extremes here are doubles, while each hourly reading keeps humidity as an int.
     */
    private double maxHumidity,minHumidity;
    private boolean stormEffected;



    public double getMaxBillingCharge() {
        return maxBillingCharge;
    }

    public double getMaxHumidity() {
        return maxHumidity;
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

    public double getMinHumidity() {
        return minHumidity;
    }

    public double getMinKwh() {
        return minKwh;
    }

    public double getMinTemperature() {
        return minTemperature;
    }

    public List<HourlyDataPerDay> getData() {
        return data;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBillingDayName() {
        return billingDayName;
    }

    public String getDate() {
        return date;
    }

    public String getPremiseNumber() {
        return premiseNumber;
    }

    public boolean isStormEffected() {
        return stormEffected;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBillingDayName(String billingDayName) {
        this.billingDayName = billingDayName;
    }

    public void setData(List<HourlyDataPerDay> data) {
        this.data = data;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Boxed Double parameters here and in setMaxTemperature, setMinBillingCharge and
     * setMinTemperature throw NullPointerException on null when unboxed; setMaxKwh, setMinKwh and
     * the humidity setters take primitives.
     */
    public void setMaxBillingCharge(Double maxBillingCharge) {
        this.maxBillingCharge = maxBillingCharge;
    }

    public void setMaxHumidity(double maxHumidity) {
        this.maxHumidity = maxHumidity;
    }

    public void setMaxKwh(double maxKwh) {
        this.maxKwh = maxKwh;
    }

    public void setMaxTemperature(Double maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public void setMinBillingCharge(Double minBillingCharge) {
        this.minBillingCharge = minBillingCharge;
    }

    public void setMinHumidity(double minHumidity) {
        this.minHumidity = minHumidity;
    }

    public void setMinKwh(double minKwh) {
        this.minKwh = minKwh;
    }

    public void setMinTemperature(Double minTemperature) {
        this.minTemperature = minTemperature;
    }

    public void setPremiseNumber(String premiseNumber) {
        this.premiseNumber = premiseNumber;
    }

    public void setStormEffected(boolean stormEffected) {
        this.stormEffected = stormEffected;
    }



    /**
     * Mirrors writeToParcel field for field: six doubles, the list, four strings, two doubles,
     * then one byte and the status block. Any change must be made on both sides.
     */
    protected HourlyUsage(Parcel in) {
        maxBillingCharge = in.readDouble();
        maxKwh = in.readDouble();
        maxTemperature = in.readDouble();
        minBillingCharge = in.readDouble();
        minKwh = in.readDouble();
        minTemperature = in.readDouble();
        // createTypedArrayList returns null when writeTypedList was given null, so an absent list
        // stays absent after the round trip; otherwise each element is rebuilt through
        // HourlyDataPerDay.CREATOR.
        data = in.createTypedArrayList(HourlyDataPerDay.CREATOR);
        premiseNumber = in.readString();
        accountNumber = in.readString();
        billingDayName = in.readString();
        date = in.readString();
        maxHumidity = in.readDouble();
        minHumidity = in.readDouble();
        // The boolean travels as a byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        stormEffected = in.readByte() != 0;
        // Read last because it was written last; the ExceptionDetails class loader lets the parcel
        // resolve its CREATOR, and a null that was written reads back as null.
        exceptionDetails = in.readParcelable(ExceptionDetails.class.getClassLoader());
    }

    public static final Creator<HourlyUsage> CREATOR = new Creator<HourlyUsage>() {
        @Override
        public HourlyUsage createFromParcel(Parcel in) {
            return new HourlyUsage(in);
        }

        @Override
        public HourlyUsage[] newArray(int size) {
            return new HourlyUsage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(maxBillingCharge);
        dest.writeDouble(maxKwh);
        dest.writeDouble(maxTemperature);
        dest.writeDouble(minBillingCharge);
        dest.writeDouble(minKwh);
        dest.writeDouble(minTemperature);
        // Writes the list size followed by each element through its own writeToParcel, or only a
        // null marker when data is null.
        dest.writeTypedList(data);
        dest.writeString(premiseNumber);
        dest.writeString(accountNumber);
        dest.writeString(billingDayName);
        dest.writeString(date);
        dest.writeDouble(maxHumidity);
        dest.writeDouble(minHumidity);
        dest.writeByte((byte) (stormEffected ? 1 : 0));
        dest.writeParcelable(exceptionDetails, flags);
    }
}
