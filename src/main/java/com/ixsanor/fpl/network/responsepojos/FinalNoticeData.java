/*
 * Holds start and count integers, a hasMore flag and a list of FinalNoticeDetails, and parcels
 * them in that order. Each list entry is written and read by FinalNoticeDetails itself, so that
 * class's layout is part of this one's.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FinalNoticeData implements Parcelable {

    @SerializedName("start")
    private Integer start;

    @SerializedName("count")
    private Integer count;

    /**
     * Has no SerializedName, so Gson matches it by the field name itself.
     */
    private Boolean hasMore;

    @SerializedName("data")
    private List<FinalNoticeDetails> finalNoticeDetailsList;


    /**
     * After reading, start, count and hasMore are never null, because the ints and the byte are
     * boxed on assignment.
     */
    public FinalNoticeData(Parcel parcel)
    {
        this.start = parcel.readInt();
        this.count = parcel.readInt();
        // Any non-zero byte reads as true. A null flag has no encoding here, unlike the
        // three-state flags in DashBoardStorm.
        this.hasMore = parcel.readByte() != 0x00;
        // Rebuilds the list through FinalNoticeDetails.CREATOR, pairing with writeTypedList in
        // writeToParcel.
        this.finalNoticeDetailsList = parcel.createTypedArrayList(FinalNoticeDetails.CREATOR);

    }

    public final static Parcelable.Creator<FinalNoticeData> CREATOR = new Parcelable.Creator<FinalNoticeData>() {


        @SuppressWarnings({
                "unchecked"
        })
        public FinalNoticeData createFromParcel(Parcel in) {
            return new FinalNoticeData(in);
        }

        public FinalNoticeData[] newArray(int size) {
            return (new FinalNoticeData[size]);
        }

    };

    public Integer getCount() {
        return count;
    }

    public List<FinalNoticeDetails> getDataList() {
        return finalNoticeDetailsList;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public Integer getStart() {
        return start;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setData(List<FinalNoticeDetails> finalNoticeDetailsList) {
        this.finalNoticeDetailsList = finalNoticeDetailsList;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * start, count and hasMore must be non-null when this runs, because writeInt and the ternary
     * unbox them. The write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.start);
        parcel.writeInt(this.count);
        parcel.writeByte((byte) (this.hasMore ? 0x01 : 0x00));
        parcel.writeTypedList(this.finalNoticeDetailsList);
    }
}
