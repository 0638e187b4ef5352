/*
 * Holds one current-usage record for an account and premise, with bill-to-date, projected bill and
 * daily-average figures, and carries it between Android components as a Parcelable. Instances are
 * rebuilt from a Parcel through CREATOR, which calls the protected constructor, and are written
 * back by writeToParcel. The two must visit the fields in the same order and with matching read
 * and write types, because a Parcel stores no field names. The nested ExceptionDetails travels
 * inside the same Parcel as a nested Parcelable and carries three status strings alongside the
 * record.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class CurrentUsage implements Parcelable {

    private String accountNumber;
    private String premiseNumber;
    private double projectedBill;
    private double serviceDays;
    private double billToDate;
    private double asOfDays;
    private String asOfDate;
    private double dailyAvg;
    private double avgHighTemp;
    private String billStartDate;
    private String billEndDate;
    /**
     * The three kWh values are kept as strings, unlike the money and day figures above, and so go
     * through the Parcel with writeString and readString rather than writeDouble.
     */
    private String projectedKWH;
    private String dailyAverageKWH;
    private String billToDateKWH;
    private ExceptionDetails exceptionDetails;


    /**
     * This is the class's only constructor, so code outside this package or its subclasses gets an
     * instance only through CREATOR. It reads each value in the exact sequence writeToParcel
     * writes it. Swapping two readDouble calls would not fail; it would silently put serviceDays
     * into projectedBill, for example.
     */
    protected CurrentUsage(Parcel in) {
        accountNumber = in.readString();
        premiseNumber = in.readString();
        projectedBill = in.readDouble();
        serviceDays = in.readDouble();
        billToDate = in.readDouble();
        asOfDays = in.readDouble();
        asOfDate = in.readString();
        dailyAvg = in.readDouble();
        avgHighTemp = in.readDouble();
        billStartDate = in.readString();
        billEndDate = in.readString();
        projectedKWH = in.readString();
        dailyAverageKWH = in.readString();
        billToDateKWH = in.readString();
        // The nested class's loader lets readParcelable find ExceptionDetails.CREATOR. A null
        // written by writeParcelable is read back as null.
        exceptionDetails = in.readParcelable(ExceptionDetails.class.getClassLoader());
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAsOfDate() {
        return asOfDate;
    }

    public double getAsOfDays() {
        return asOfDays;
    }

    public double getAvgHighTemp() {
        return avgHighTemp;
    }

    public String getBillEndDate() {
        return billEndDate;
    }

    public String getBillStartDate() {
        return billStartDate;
    }

    public double getBillToDate() {
        return billToDate;
    }

    public String getBillToDateKWH() {
        return billToDateKWH;
    }

    public String getDailyAverageKWH() {
        return dailyAverageKWH;
    }

    public double getDailyAvg() {
        return dailyAvg;
    }

    public ExceptionDetails getExceptionDetails() {
        return exceptionDetails;
    }

    public String getPremiseNumber() {
        return premiseNumber;
    }

    public double getProjectedBill() {
        return projectedBill;
    }

    public String getProjectedKWH() {
        return projectedKWH;
    }

    public double getServiceDays() {
        return serviceDays;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAsOfDate(String asOfDate) {
        this.asOfDate = asOfDate;
    }

    public void setAsOfDays(double asOfDays) {
        this.asOfDays = asOfDays;
    }

    public void setAvgHighTemp(double avgHighTemp) {
        this.avgHighTemp = avgHighTemp;
    }

    public void setBillEndDate(String billEndDate) {
        this.billEndDate = billEndDate;
    }

    public void setBillStartDate(String billStartDate) {
        this.billStartDate = billStartDate;
    }

    public void setBillToDate(double billToDate) {
        this.billToDate = billToDate;
    }

    public void setBillToDateKWH(String billToDateKWH) {
        this.billToDateKWH = billToDateKWH;
    }

    public void setDailyAverageKWH(String dailyAverageKWH) {
        this.dailyAverageKWH = dailyAverageKWH;
    }

    public void setDailyAvg(double dailyAvg) {
        this.dailyAvg = dailyAvg;
    }

    public void setExceptionDetails(ExceptionDetails exceptionDetails) {
        this.exceptionDetails = exceptionDetails;
    }

    public void setPremiseNumber(String premiseNumber) {
        this.premiseNumber = premiseNumber;
    }

    public void setProjectedBill(double projectedBill) {
        this.projectedBill = projectedBill;
    }

    public void setProjectedKWH(String projectedKWH) {
        this.projectedKWH = projectedKWH;
    }

    public void setServiceDays(double serviceDays) {
        this.serviceDays = serviceDays;
    }

    /**
     * Android finds this public static field by name to rebuild CurrentUsage objects. newArray
     * supplies typed arrays when whole arrays of records are parcelled.
     */
    public static final Creator<CurrentUsage> CREATOR = new Creator<CurrentUsage>() {
        @Override
        public CurrentUsage createFromParcel(Parcel in) {
            return new CurrentUsage(in);
        }

        @Override
        public CurrentUsage[] newArray(int size) {
            return new CurrentUsage[size];
        }
    };


    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel parcel, int i ) {
        parcel.writeString(accountNumber);
        parcel.writeString(premiseNumber);
        parcel.writeDouble(projectedBill);
        parcel.writeDouble(serviceDays);
        parcel.writeDouble(billToDate);
        parcel.writeDouble(asOfDays);
        parcel.writeString(asOfDate);
        parcel.writeDouble(dailyAvg);
        parcel.writeDouble(avgHighTemp);
        parcel.writeString(billStartDate);
        parcel.writeString(billEndDate);
        parcel.writeString(projectedKWH);
        parcel.writeString(dailyAverageKWH);
        parcel.writeString(billToDateKWH);
        // Written last to match the constructor's last read, and given the same flags i this
        // method received.
        parcel.writeParcelable(exceptionDetails,i);
    }


    /**
     * Status block attached to a CurrentUsage. Like its outer class, it has only a Parcel
     * constructor.
     */
    public static class ExceptionDetails implements Parcelable {
        private String requestStatus;
        private String resultCode;
        private String resultInfo;


        protected ExceptionDetails( Parcel in) {
            requestStatus = in.readString();
            resultCode = in.readString();
            resultInfo = in.readString();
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
