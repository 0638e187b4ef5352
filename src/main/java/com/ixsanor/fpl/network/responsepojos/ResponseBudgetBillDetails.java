/*
 * Holds a response made of one Data block and carries it between Android components as a
 * Parcelable tree. The outer object writes one Data, which writes its scalar fields, then a typed
 * list of GraphDataItem, then an ExceptionDetails. Each level's protected constructor reads back
 * exactly what its writeToParcel wrote, in the same order, and each CREATOR rebuilds one level.
 * Data mixes amounts kept as doubles with amounts kept as text, booleans sent as single bytes, and
 * a per-month list in graphData.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResponseBudgetBillDetails implements Parcelable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Returns 0 since no file descriptors are written at any level of the tree.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class name ahead of the fields; readParcelable
        // later uses that name to find Data.CREATOR.
        dest.writeParcelable(this.data, flags);
    }

    protected ResponseBudgetBillDetails(Parcel in) {
        // The class loader of Data lets readParcelable resolve the stored class name to this
        // nested type. This read must stay paired with the writeParcelable above.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * Android finds this static field by name when unparceling.
     */
    public static final Creator<ResponseBudgetBillDetails> CREATOR = new Creator<ResponseBudgetBillDetails>() {
        @Override
        public ResponseBudgetBillDetails createFromParcel(Parcel source) {
            return new ResponseBudgetBillDetails(source);
        }

        @Override
        public ResponseBudgetBillDetails[] newArray(int size) {
            return new ResponseBudgetBillDetails[size];
        }
    };

    public static class Data implements Parcelable {

        /**
         * The three graph amounts (bbGraphBBAmt, bbGraphDefAmt, bbGraphActAmt) are strings, while
         * bbAmt, defAmt, eleAmt and maxValue are doubles. Each travels with its own Parcel type.
         */
        private String bbGraphBBAmt;
        private double defAmt;
        private double eleAmt;

        private String relMonth;
        /**
         * The booleans have no Parcel write of their own; writeToParcel sends each one as a byte.
         */
        private boolean emailAddressUpdated;
        private boolean eligibleForPeltaNo;
        private String lastBillMonthYear;
        private double bbAmt;
        /**
         * One entry per graph point, each with a month, a year and three amounts.
         */
        private List<GraphDataItem> graphData;
        private String bbGraphDefAmt;
        private String bbGraphActAmt;
        private boolean enrolled;
        private double maxValue;

        /**
         * Result fields for the request; written last and read last.
         */
        private ExceptionDetails exceptionDetails;

        public double getBbAmt() {
            return bbAmt;
        }

        public String getBbGraphActAmt() {
            return bbGraphActAmt;
        }

        public String getBbGraphBBAmt() {
            return bbGraphBBAmt;
        }

        public String getBbGraphDefAmt() {
            return bbGraphDefAmt;
        }

        public double getDefAmt() {
            return defAmt;
        }

        public double getEleAmt() {
            return eleAmt;
        }


        public ExceptionDetails getExceptionDetails() {
            return exceptionDetails;
        }

        public List<GraphDataItem> getGraphData() {
            return graphData;
        }

        public String getLastBillMonthYear() {
            return lastBillMonthYear;
        }

        public double getMaxValue() {
            return maxValue;
        }

        public String getRelMonth() {
            return relMonth;
        }

        public boolean isEligibleForPeltaNo() {
            return eligibleForPeltaNo;
        }

        public boolean isEmailAddressUpdated() {
            return emailAddressUpdated;
        }

        public boolean isEnrolled() {
            return enrolled;
        }

        public void setBbAmt(double bbAmt) {
            this.bbAmt = bbAmt;
        }

        public void setBbGraphActAmt(String bbGraphActAmt) {
            this.bbGraphActAmt = bbGraphActAmt;
        }

        public void setBbGraphBBAmt(String bbGraphBBAmt) {
            this.bbGraphBBAmt = bbGraphBBAmt;
        }

        public void setBbGraphDefAmt(String bbGraphDefAmt) {
            this.bbGraphDefAmt = bbGraphDefAmt;
        }

        public void setDefAmt(double defAmt) {
            this.defAmt = defAmt;
        }

        public void setEleAmt(double eleAmt) {
            this.eleAmt = eleAmt;
        }

        public void setEligibleForPeltaNo(boolean eligibleForPeltaNo) {
            this.eligibleForPeltaNo = eligibleForPeltaNo;
        }

        public void setEmailAddressUpdated(boolean emailAddressUpdated) {
            this.emailAddressUpdated = emailAddressUpdated;
        }

        public void setEnrolled(boolean enrolled) {
            this.enrolled = enrolled;
        }

        public void setExceptionDetails(ExceptionDetails exceptionDetails) {
            this.exceptionDetails = exceptionDetails;
        }

        public void setGraphData(List<GraphDataItem> graphData) {
            this.graphData = graphData;
        }

        public void setLastBillMonthYear(String lastBillMonthYear) {
            this.lastBillMonthYear = lastBillMonthYear;
        }

        public void setMaxValue(double maxValue) {
            this.maxValue = maxValue;
        }

        public void setRelMonth(String relMonth) {
            this.relMonth = relMonth;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here is the wire format and differs from declaration order: eleAmt goes
         * before defAmt. The constructor reads in the same sequence, so a field added on one side
         * must be added on the other at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.bbGraphBBAmt);
            dest.writeDouble(this.eleAmt);
            dest.writeDouble(this.defAmt);
            dest.writeString(this.relMonth);
            // Each boolean becomes byte 1 for true and 0 for false; reading treats any non-zero
            // byte as true.
            dest.writeByte(this.emailAddressUpdated ? (byte) 1 : (byte) 0);
            dest.writeByte(this.eligibleForPeltaNo ? (byte) 1 : (byte) 0);
            dest.writeString(this.lastBillMonthYear);
            dest.writeDouble(this.bbAmt);
            // Writes the list size and then each GraphDataItem through its own writeToParcel.
            dest.writeTypedList(this.graphData);
            dest.writeString(this.bbGraphDefAmt);
            dest.writeString(this.bbGraphActAmt);
            dest.writeByte(this.enrolled ? (byte) 1 : (byte) 0);
            dest.writeDouble(this.maxValue);
            // Written last; the constructor reads it last with the class loader of
            // ExceptionDetails.
            dest.writeParcelable(this.exceptionDetails, flags);
        }

        /**
         * Mirrors writeToParcel step for step. For example, if the reads of eleAmt and defAmt were
         * swapped, an eleAmt of 120.5 and a defAmt of 30.0 would come back as 30.0 and 120.5 with
         * no error, since both are doubles.
         */
        protected Data(Parcel in) {
            this.bbGraphBBAmt = in.readString();
            this.eleAmt = in.readDouble();
            this.defAmt = in.readDouble();
            this.relMonth = in.readString();
            this.emailAddressUpdated = in.readByte() != 0;
            this.eligibleForPeltaNo = in.readByte() != 0;
            this.lastBillMonthYear = in.readString();
            this.bbAmt = in.readDouble();
            // Reads the count and then uses GraphDataItem.CREATOR to build each element.
            this.graphData = in.createTypedArrayList(GraphDataItem.CREATOR);
            this.bbGraphDefAmt = in.readString();
            this.bbGraphActAmt = in.readString();
            this.enrolled = in.readByte() != 0;
            this.maxValue = in.readDouble();
            this.exceptionDetails = in.readParcelable(ExceptionDetails.class.getClassLoader());
        }

        /**
         * Used by readParcelable in the outer class once it has resolved Data from the stored
         * class name.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }


    /**
     * Status, code and info strings, written and read in that order.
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.requestStatus);
            dest.writeString(this.resultCode);
            dest.writeString(this.resultInfo);
        }

        /**
         * Reads requestStatus, resultCode and resultInfo in the order writeToParcel wrote them.
         */
        protected ExceptionDetails(Parcel in) {
            this.requestStatus = in.readString();
            this.resultCode = in.readString();
            this.resultInfo = in.readString();
        }

        /**
         * Used by readParcelable in Data to rebuild exceptionDetails.
         */
        public static final Creator<ExceptionDetails> CREATOR = new Creator<ExceptionDetails>() {
            @Override
            public ExceptionDetails createFromParcel(Parcel source) {
                return new ExceptionDetails(source);
            }

            @Override
            public ExceptionDetails[] newArray(int size) {
                return new ExceptionDetails[size];
            }
        };
    }

    /**
     * One graph point: a month and a year as text, with three double amounts.
     */
    public static class GraphDataItem implements Parcelable {

        private double budgetBillAmt;
        private String month;
        private double actuallBillAmt;
        private String year;
        private double deferredBalAmt;

        public double getActuallBillAmt() {
            return actuallBillAmt;
        }

        public double getBudgetBillAmt() {
            return budgetBillAmt;
        }

        public double getDeferredBalAmt() {
            return deferredBalAmt;
        }

        public String getMonth() {
            return month;
        }

        public String getYear() {
            return year;
        }

        public void setActuallBillAmt(double actuallBillAmt) {
            this.actuallBillAmt = actuallBillAmt;
        }

        public void setBudgetBillAmt(double budgetBillAmt) {
            this.budgetBillAmt = budgetBillAmt;
        }

        public void setDeferredBalAmt(double deferredBalAmt) {
            this.deferredBalAmt = deferredBalAmt;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setYear(String year) {
            this.year = year;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is budget, month, actual, year, deferred, alternating doubles and strings. The
         * constructor follows the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.budgetBillAmt);
            dest.writeString(this.month);
            dest.writeDouble(this.actuallBillAmt);
            dest.writeString(this.year);
            dest.writeDouble(this.deferredBalAmt);
        }

        /**
         * Each double takes 8 bytes in the Parcel. Reading month where budgetBillAmt belongs would
         * misalign every later field.
         */
        protected GraphDataItem(Parcel in) {
            this.budgetBillAmt = in.readDouble();
            this.month = in.readString();
            this.actuallBillAmt = in.readDouble();
            this.year = in.readString();
            this.deferredBalAmt = in.readDouble();
        }

        /**
         * Used by createTypedArrayList in Data to rebuild each list element.
         */
        public static final Creator<GraphDataItem> CREATOR = new Creator<GraphDataItem>() {
            @Override
            public GraphDataItem createFromParcel(Parcel source) {
                return new GraphDataItem(source);
            }

            @Override
            public GraphDataItem[] newArray(int size) {
                return new GraphDataItem[size];
            }
        };
    }

}
