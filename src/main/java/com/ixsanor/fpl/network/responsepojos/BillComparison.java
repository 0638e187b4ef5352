/*
 * Holds one account's comparison of its last two bills as plain fields filled through setters, and
 * carries that whole set across Android Parcels. The Parcel constructor and writeToParcel must
 * walk the fields in the same order with the same types, since a Parcel stores no field names.
 * CREATOR is the hook the platform uses to rebuild instances. A nested ExceptionDetails holds
 * three status strings and travels inside the parent parcel as a nested Parcelable.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class BillComparison implements Parcelable {
    /**
     * Text values kept verbatim; either may be null, and writeString and readString carry a null
     * through a parcel unchanged.
     */
    private String accountNumber, billComparision;

    /**
     * Amounts, cycle day counts and temperatures for the last and previous bills, plus the diff
     * values. All are stored exactly as set, and nothing here derives a diff from its pair, so the
     * caller has to keep them consistent. Doubles that are never set stay 0.0.
     */
    private double lastBilledAmount, lastToLastBilledAmount, lastBilledCycleDays, lastToLastBilledCycleDays, avgTempDiff,
            billAmountDiff, cycleDaysDiff,
            lastBilledAvgTemp, lastToLastBilledAvgTemp;

    /**
     * Three dollar figures stored independently; the class does not check that they add up to
     * billAmountDiff or to anything else.
     */
    private double dollarDueToBillingDays, dollarDueToTemperature, dollarDueToOthers;
    /**
     * Month labels held as free text, neither parsed nor validated here.
     */
    private String lastBilledMonth, lastToLastBilledMonth;

    /**
     * Null until setExceptionDetails is called or a parcel supplies one; a null value is written
     * out and read back as null.
     */
    private ExceptionDetails exceptionDetails;

    public String getAccountNumber() {
        return accountNumber;
    }

    public double getAvgTempDiff() {
        return avgTempDiff;
    }

    public double getBillAmountDiff() {
        return billAmountDiff;
    }

    public String getBillComparision() {
        return billComparision;
    }

    public double getCycleDaysDiff() {
        return cycleDaysDiff;
    }

    public double getDollarDueToBillingDays() {
        return dollarDueToBillingDays;
    }

    public double getDollarDueToOthers() {
        return dollarDueToOthers;
    }

    public double getDollarDueToTemperature() {
        return dollarDueToTemperature;
    }

    public ExceptionDetails getExceptionDetails() {
        return exceptionDetails;
    }

    public double getLastBilledAmount() {
        return lastBilledAmount;
    }

    public double getLastBilledAvgTemp() {
        return lastBilledAvgTemp;
    }

    public double getLastBilledCycleDays() {
        return lastBilledCycleDays;
    }

    public String getLastBilledMonth() {
        return lastBilledMonth;
    }

    public double getLastToLastBilledAmount() {
        return lastToLastBilledAmount;
    }

    public double getLastToLastBilledAvgTemp() {
        return lastToLastBilledAvgTemp;
    }

    public double getLastToLastBilledCycleDays() {
        return lastToLastBilledCycleDays;
    }

    public String getLastToLastBilledMonth() {
        return lastToLastBilledMonth;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAvgTempDiff(double avgTempDiff) {
        this.avgTempDiff = avgTempDiff;
    }

    public void setBillAmountDiff(double billAmountDiff) {
        this.billAmountDiff = billAmountDiff;
    }

    public void setBillComparision(String billComparision) {
        this.billComparision = billComparision;
    }

    public void setCycleDaysDiff(double cycleDaysDiff) {
        this.cycleDaysDiff = cycleDaysDiff;
    }

    public void setDollarDueToBillingDays(double dollarDueToBillingDays) {
        this.dollarDueToBillingDays = dollarDueToBillingDays;
    }

    public void setDollarDueToOthers(double dollarDueToOthers) {
        this.dollarDueToOthers = dollarDueToOthers;
    }

    public void setDollarDueToTemperature(double dollarDueToTemperature) {
        this.dollarDueToTemperature = dollarDueToTemperature;
    }

    public void setExceptionDetails(ExceptionDetails exceptionDetails) {
        this.exceptionDetails = exceptionDetails;
    }

    public void setLastBilledAmount(double lastBilledAmount) {
        this.lastBilledAmount = lastBilledAmount;
    }

    public void setLastBilledAvgTemp(double lastBilledAvgTemp) {
        this.lastBilledAvgTemp = lastBilledAvgTemp;
    }

    public void setLastBilledCycleDays(double lastBilledCycleDays) {
        this.lastBilledCycleDays = lastBilledCycleDays;
    }

    public void setLastBilledMonth(String lastBilledMonth) {
        this.lastBilledMonth = lastBilledMonth;
    }

    public void setLastToLastBilledAmount(double lastToLastBilledAmount) {
        this.lastToLastBilledAmount = lastToLastBilledAmount;
    }

    public void setLastToLastBilledAvgTemp(double lastToLastBilledAvgTemp) {
        this.lastToLastBilledAvgTemp = lastToLastBilledAvgTemp;
    }

    public void setLastToLastBilledCycleDays(double lastToLastBilledCycleDays) {
        this.lastToLastBilledCycleDays = lastToLastBilledCycleDays;
    }

    public void setLastToLastBilledMonth(String lastToLastBilledMonth) {
        this.lastToLastBilledMonth = lastToLastBilledMonth;
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them: two
     * strings, twelve doubles, two strings, then the nested parcelable. Reordering one side
     * without the other shifts every later value. For example, swapping the reads of cycleDaysDiff
     * and lastBilledAvgTemp would silently exchange those two numbers.
     */
    protected BillComparison(Parcel in) {
        accountNumber = in.readString();
        billComparision = in.readString();
        lastBilledAmount = in.readDouble();
        lastToLastBilledAmount = in.readDouble();
        lastBilledCycleDays = in.readDouble();
        lastToLastBilledCycleDays = in.readDouble();
        // cycleDaysDiff is the fifth double here and in writeToParcel, ahead of the temperatures.
        // This follows the write order, not the order in which the fields are declared.
        cycleDaysDiff = in.readDouble();
        lastBilledAvgTemp = in.readDouble();
        lastToLastBilledAvgTemp = in.readDouble();
        avgTempDiff = in.readDouble();
        billAmountDiff = in.readDouble();
        dollarDueToBillingDays = in.readDouble();
        dollarDueToTemperature = in.readDouble();
        dollarDueToOthers = in.readDouble();
        lastBilledMonth = in.readString();
        lastToLastBilledMonth = in.readString();
        // The ExceptionDetails class loader is passed so the platform can resolve the class name
        // that writeParcelable recorded.
        exceptionDetails = in.readParcelable(ExceptionDetails.class.getClassLoader());
    }

    /**
     * Writes every field, and this sequence is the layout the Parcel constructor depends on. When
     * a field is added, both places must change together at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountNumber);
        dest.writeString(billComparision);
        dest.writeDouble(lastBilledAmount);
        dest.writeDouble(lastToLastBilledAmount);
        dest.writeDouble(lastBilledCycleDays);
        dest.writeDouble(lastToLastBilledCycleDays);
        dest.writeDouble(cycleDaysDiff);
        dest.writeDouble(lastBilledAvgTemp);
        dest.writeDouble(lastToLastBilledAvgTemp);
        dest.writeDouble(avgTempDiff);
        dest.writeDouble(billAmountDiff);
        dest.writeDouble(dollarDueToBillingDays);
        dest.writeDouble(dollarDueToTemperature);
        dest.writeDouble(dollarDueToOthers);
        dest.writeString(lastBilledMonth);
        dest.writeString(lastToLastBilledMonth);
        // writeParcelable records the concrete class name before the content, which is what lets
        // readParcelable find ExceptionDetails.CREATOR when reading.
        dest.writeParcelable(exceptionDetails, flags);
    }

    /**
     * Zero because none of the fields is a file descriptor, so no special content flags apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static field that must be named CREATOR; the platform looks it up by reflection to rebuild
     * single instances and sized arrays from a parcel.
     */
    public static final Creator<BillComparison> CREATOR = new Creator<BillComparison>() {
        @Override
        public BillComparison createFromParcel(Parcel in) {
            return new BillComparison(in);
        }

        @Override
        public BillComparison[] newArray(int size) {
            return new BillComparison[size];
        }
    };

    /**
     * Status block of three strings, parcelled on its own and nested inside BillComparison through
     * writeParcelable.
     */
    public static class ExceptionDetails implements Parcelable {
        private String requestStatus, resultCode, resultInfo;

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

        /**
         * Reads requestStatus, resultCode and resultInfo in the same order that writeToParcel
         * emits them.
         */
        protected ExceptionDetails(Parcel in) {
            requestStatus = in.readString();
            resultCode = in.readString();
            resultInfo = in.readString();
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Any field added here needs a matching read at the same position in the Parcel
         * constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(requestStatus);
            dest.writeString(resultCode);
            dest.writeString(resultInfo);
        }
    }

}
