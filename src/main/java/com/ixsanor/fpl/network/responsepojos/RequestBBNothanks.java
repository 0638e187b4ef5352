/*
 * Builds a request of a channel string and a nested data block that holds account preference data,
 * with every level able to travel as an Android Parcel. Each writeToParcel hands its child to
 * writeParcelable, so the outer object, Data and BudgetBillPreferenceData are written one inside
 * the next and rebuilt the same way through their CREATOR fields. BudgetBillPreferenceData stores
 * its optional flag as a three-valued byte, so a null flag survives a round trip.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestBBNothanks implements Parcelable {
    public static final Creator<RequestBBNothanks> CREATOR = new Creator<RequestBBNothanks>() {
        @Override
        public RequestBBNothanks createFromParcel(Parcel in) {
            return new RequestBBNothanks(in);
        }

        @Override
        public RequestBBNothanks[] newArray(int size) {
            return new RequestBBNothanks[size];
        }
    };

    private String channel;
    /**
     * The key given to Gson is "data", the same as the field name.
     */
    @SerializedName("data")
    private Data data;

    /**
     * Reads the channel and then the data block, mirroring writeToParcel; a null data block
     * written there comes back null.
     */
    public RequestBBNothanks(Parcel in) {
        channel = in.readString();
        data = in.readParcelable(Data.class.getClassLoader());
    }

    public RequestBBNothanks() {
    }

    public String getChannel() {
        return channel;
    }

    public Data getData() {
        return data;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeParcelable(data, flags);
    }

    public static class Data implements Parcelable {
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
        @SerializedName("budgetBillPreferenceData")
        private BudgetBillPreferenceData budgetBillPreferenceData;

        /**
         * The nested preference object is the only content, read with its own class loader so its
         * CREATOR can be found.
         */
        public Data(Parcel in) {
            budgetBillPreferenceData = in.readParcelable(BudgetBillPreferenceData.class.getClassLoader());
        }

        public Data() {
        }

        public BudgetBillPreferenceData getBudgetBillPreferenceData() {
            return budgetBillPreferenceData;
        }

        public void setBudgetBillPreferenceData(BudgetBillPreferenceData budgetBillPreferenceData) {
            this.budgetBillPreferenceData = budgetBillPreferenceData;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writing the child through writeParcelable records its class name, which the Parcel
            // constructor above needs to rebuild it.
            dest.writeParcelable(budgetBillPreferenceData, flags);
        }
    }

    public static class BudgetBillPreferenceData implements Parcelable {
        public static final Creator<BudgetBillPreferenceData> CREATOR = new Creator<BudgetBillPreferenceData>() {
            @Override
            public BudgetBillPreferenceData createFromParcel(Parcel in) {
                return new BudgetBillPreferenceData(in);
            }

            @Override
            public BudgetBillPreferenceData[] newArray(int size) {
                return new BudgetBillPreferenceData[size];
            }
        };
        /**
         * bbEnrolled is kept as a string, not a boolean, and is passed through without conversion.
         */
        private String accountNumber, bbEnrolled;
        private Boolean showBBBillOffer;

        public BudgetBillPreferenceData(Parcel in) {
            accountNumber = in.readString();
            bbEnrolled = in.readString();
            // Decodes the three-valued byte from writeToParcel: 0 gives null, 1 gives true, and
            // any other value, such as 2, gives false.
            byte tmpShowBBBillOffer = in.readByte();
            showBBBillOffer = tmpShowBBBillOffer == 0 ? null : tmpShowBBBillOffer == 1;
        }

        public BudgetBillPreferenceData() {
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getBbEnrolled() {
            return bbEnrolled;
        }

        public Boolean getShowBBBillOffer() {
            return showBBBillOffer;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }

        public void setBbEnrolled(String bbEnrolled) {
            this.bbEnrolled = bbEnrolled;
        }

        public void setShowBBBillOffer(Boolean showBBBillOffer) {
            this.showBBBillOffer = showBBBillOffer;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The two strings go first and the flag byte last, the same order the Parcel
            // constructor reads them.
            dest.writeString(accountNumber);
            dest.writeString(bbEnrolled);
            // Encodes the Boolean in one byte as 0 for null, 1 for true and 2 for false, e.g.
            // false is written as 2 and read back as false; testing for null first keeps the
            // unboxing from throwing.
            dest.writeByte((byte) (showBBBillOffer == null ? 0 : showBBBillOffer ? 1 : 2));
        }
    }
}
