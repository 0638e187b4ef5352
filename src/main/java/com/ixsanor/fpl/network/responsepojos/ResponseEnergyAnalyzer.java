/*
 * Holds an energy-analysis response for one account and lets it travel between Android components
 * as a Parcel. Gson fills the fields from JSON, and the envelope's "data" object is parsed into a
 * nested ResponseEnergyAnalyzer, so an outer instance wraps an inner one that holds that payload's
 * fields. The Parcel constructor reads values in the same order writeToParcel writes them, and the
 * two nullable Boolean flags each travel as a single byte with a three-way code.
 * MobileAccountSummaryData carries account-level attributes and is written as a nested Parcelable
 * inside the outer one.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseEnergyAnalyzer implements Parcelable {
    /**
     * Android calls CREATOR to rebuild instances: createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<ResponseEnergyAnalyzer> CREATOR = new Creator<ResponseEnergyAnalyzer>() {
        @Override
        public ResponseEnergyAnalyzer createFromParcel(Parcel in) {
            return new ResponseEnergyAnalyzer(in);
        }

        @Override
        public ResponseEnergyAnalyzer[] newArray(int size) {
            return new ResponseEnergyAnalyzer[size];
        }
    };
    /**
     * The JSON "data" object parses into another instance of this class, so the outer object's own
     * fields are set only from keys at the envelope's top level.
     */
    @SerializedName("data")
    private ResponseEnergyAnalyzer responseEnergyAnalyzer;
    private String status;
    private String accountNumber;
    private Boolean estimated;
    private String premiseId;
    private Boolean surveyFlag;

    public BillPeriod getBillPeriods() {
        return billPeriods;
    }

    /**
     * Gson matches un-annotated fields such as this one to JSON keys that have the same name as
     * the field.
     */
    private BillPeriod billPeriods;
    private DailyUsage.ExceptionDetails exceptionDetails;
    private MobileAccountSummaryData accountSummaryData;
    /**
     * A primitive double, so it reads 0.0, not null, when the JSON has no such key.
     */
    private double billDiffToLastMnth;

    /**
     * Reads fields in exactly the sequence writeToParcel writes them; moving a read or a write on
     * only one side shifts every later value. Each class loader lets readParcelable find the
     * nested type's CREATOR.
     */
    protected ResponseEnergyAnalyzer(Parcel in) {
        responseEnergyAnalyzer = in.readParcelable(ResponseEnergyAnalyzer.class.getClassLoader());
        status = in.readString();
        accountNumber = in.readString();
        byte tmpEstimated = in.readByte();
        // Decodes the byte from writeToParcel: 0 gives null, 1 gives true and any other value
        // gives false. For example, a stored Boolean.FALSE was written as 2, which is neither 0
        // nor 1, so it comes back as false.
        estimated = tmpEstimated == 0 ? null : tmpEstimated == 1;
        premiseId = in.readString();
        byte tmpSurveyFlag = in.readByte();
        surveyFlag = tmpSurveyFlag == 0 ? null : tmpSurveyFlag == 1;
        exceptionDetails = in.readParcelable(DailyUsage.ExceptionDetails.class.getClassLoader());
        accountSummaryData = in.readParcelable(MobileAccountSummaryData.class.getClassLoader());
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public MobileAccountSummaryData getAccountSummaryData() {
        return accountSummaryData;
    }

    public double getBillDiffToLastMnth() {
        return billDiffToLastMnth;
    }

    public Boolean getEstimated() {
        return estimated;
    }

    public DailyUsage.ExceptionDetails getExceptionDetails() {
        return exceptionDetails;
    }

    public String getPremiseId() {
        return premiseId;
    }

    public ResponseEnergyAnalyzer getResponseEnergyAnalyzer() {
        return responseEnergyAnalyzer;
    }

    public String getStatus() {
        return status;
    }

    public Boolean getSurveyFlag() {
        return surveyFlag;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountSummaryData(MobileAccountSummaryData accountSummaryData) {
        this.accountSummaryData = accountSummaryData;
    }

    public void setBillDiffToLastMnth(double billDiffToLastMnth) {
        this.billDiffToLastMnth = billDiffToLastMnth;
    }

    public void setBillPeriods(BillPeriod billPeriods) {
        this.billPeriods = billPeriods;
    }

    public void setEstimated(Boolean estimated) {
        this.estimated = estimated;
    }

    public void setExceptionDetails(DailyUsage.ExceptionDetails exceptionDetails) {
        this.exceptionDetails = exceptionDetails;
    }

    public void setPremiseId(String premiseId) {
        this.premiseId = premiseId;
    }

    public void setResponseEnergyAnalyzer(ResponseEnergyAnalyzer responseEnergyAnalyzer) {
        this.responseEnergyAnalyzer = responseEnergyAnalyzer;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSurveyFlag(Boolean surveyFlag) {
        this.surveyFlag = surveyFlag;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are passed on to each nested Parcelable so that it is written in the same context
     * as this object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(responseEnergyAnalyzer, flags);
        dest.writeString(status);
        dest.writeString(accountNumber);
        // null becomes 0, true becomes 1 and false becomes 2, so the reader can tell a missing
        // flag from false, which a plain 0/1 byte could not.
        dest.writeByte((byte) (estimated == null ? 0 : estimated ? 1 : 2));
        dest.writeString(premiseId);
        dest.writeByte((byte) (surveyFlag == null ? 0 : surveyFlag ? 1 : 2));
        dest.writeParcelable(exceptionDetails, flags);
        dest.writeParcelable(accountSummaryData, flags);
    }

    /**
     * Account-level attributes nested under accountSummaryData; its flags are primitive booleans,
     * so they default to false and cannot be null.
     */
    public static class MobileAccountSummaryData implements Parcelable {
        public static final Creator<MobileAccountSummaryData> CREATOR = new Creator<MobileAccountSummaryData>() {
            @Override
            public MobileAccountSummaryData createFromParcel(Parcel in) {
                return new MobileAccountSummaryData(in);
            }

            @Override
            public MobileAccountSummaryData[] newArray(int size) {
                return new MobileAccountSummaryData[size];
            }
        };
        private String contractId;
        private boolean amrFlag;
        private boolean netmeterflag;

        /**
         * This setter sits above its field; multiContractAccount is still parcelled last, after
         * rateCode.
         */
        public void setMultiContractAccount(boolean multiContractAccount) {
            this.multiContractAccount = multiContractAccount;
        }

        private String billCycle;
        private String accountStatus;
        private String contractAccountStatus;
        private String accountType;
        private String rateCode;
        private boolean multiContractAccount;

        /**
         * Reads contractId, the two flags, five strings and then multiContractAccount, matching
         * the writeToParcel order below.
         */
        protected MobileAccountSummaryData(Parcel in) {
            contractId = in.readString();
            // Any non-zero byte decodes to true, the counterpart of the 1 or 0 written for each
            // flag.
            amrFlag = in.readByte() != 0;
            netmeterflag = in.readByte() != 0;
            billCycle = in.readString();
            accountStatus = in.readString();
            contractAccountStatus = in.readString();
            accountType = in.readString();
            rateCode = in.readString();
            multiContractAccount = in.readByte() != 0;
        }

        public String getAccountStatus() {
            return accountStatus;
        }

        public String getAccountType() {
            return accountType;
        }

        public String getBillCycle() {
            return billCycle;
        }

        public String getContractAccountStatus() {
            return contractAccountStatus;
        }

        public String getContractId() {
            return contractId;
        }

        public String getRateCode() {
            return rateCode;
        }

        public boolean isAmrFlag() {
            return amrFlag;
        }

        public boolean isMultiContractAccount() {
            return multiContractAccount;
        }

        public boolean isNetmeterflag() {
            return netmeterflag;
        }

        public void setAccountStatus(String accountStatus) {
            this.accountStatus = accountStatus;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public void setAmrFlag(boolean amrFlag) {
            this.amrFlag = amrFlag;
        }

        public void setBillCycle(String billCycle) {
            this.billCycle = billCycle;
        }

        public void setContractAccountStatus(String contractAccountStatus) {
            this.contractAccountStatus = contractAccountStatus;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public void setNetmeterflag(boolean netmeterflag) {
            this.netmeterflag = netmeterflag;
        }

        public void setRateCode(String rateCode) {
            this.rateCode = rateCode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(contractId);
            dest.writeByte((byte) (amrFlag ? 1 : 0));
            dest.writeByte((byte) (netmeterflag ? 1 : 0));
            dest.writeString(billCycle);
            dest.writeString(accountStatus);
            dest.writeString(contractAccountStatus);
            dest.writeString(accountType);
            dest.writeString(rateCode);
            dest.writeByte((byte) (multiContractAccount ? 1 : 0));
        }
    }
}
