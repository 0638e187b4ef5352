/*
 * Holds the fields of one alert-banner entry: a Double and two Integer amounts, a date string,
 * flag and remark strings, reconnect text and a PDF-download boolean. It is filled from JSON
 * through SerializedName keys and moved through a Parcel by a fixed-order write and read pair.
 * FinalNoticeData rebuilds lists of these through CREATOR, so the parcel layout here is also part
 * of that class's layout.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class FinalNoticeDetails implements Parcelable {

    /**
     * The only amount kept as a Double; it is parcelled with writeDouble, while the other two
     * amounts use writeInt.
     */
    @SerializedName("alertBannerAmount1")
    private Double alertBannerAmount1;

    @SerializedName("alertBannerAmount2")
    private Integer alertBannerAmount2;

    @SerializedName("alertBannerAmount3")
    private Integer alertBannerAmount3;

    @SerializedName("alertBannerCode")
    private String alertBannerCode;

    @SerializedName("alertBannerDate1")
    private String alertBannerDate1;

    @SerializedName("bannerFlag1")
    private String bannerFlag1;

    @SerializedName("bannerRemarks")
    private String bannerRemarks;

    @SerializedName("rcsFlag")
    private String rcsFlag;

    @SerializedName("rcsReconnect")
    private String rcsReconnect;

    /**
     * A primitive, so it defaults to false and can never be null, unlike the wrapper-typed fields
     * above.
     */
    @SerializedName("validDateForFnPdfDownload")
    private boolean validDateForFnPdfDownload;

    /**
     * Reads rcsFlag, alertBannerCode, amount1 as a double, date1, bannerFlag1, bannerRemarks and
     * rcsReconnect, then amount2 and amount3 as ints, then the PDF-download flag as a byte. Any
     * reordering has to be made on both sides
     * at once. After reading, the three amounts are never null.
     */
    public FinalNoticeDetails(Parcel parcel){
        this.rcsFlag = parcel.readString();
        this.alertBannerCode = parcel.readString();
        this.alertBannerAmount1 = parcel.readDouble();
        this.alertBannerDate1 = parcel.readString();
        this.bannerFlag1 = parcel.readString();
        this.bannerRemarks = parcel.readString();
        this.rcsReconnect = parcel.readString();
        this.alertBannerAmount2 = parcel.readInt();
        this.alertBannerAmount3 = parcel.readInt();
        this.validDateForFnPdfDownload = parcel.readByte() != 0;
    }

    /**
     * FinalNoticeData's createTypedArrayList calls this for each list entry; createFromParcel just
     * calls the public Parcel constructor.
     */
    public final static Parcelable.Creator<FinalNoticeDetails> CREATOR = new Parcelable.Creator<FinalNoticeDetails>() {


        @SuppressWarnings({
                "unchecked"
        })
        public FinalNoticeDetails createFromParcel(Parcel in) {
            return new FinalNoticeDetails(in);
        }

        public FinalNoticeDetails[] newArray(int size) {
            return (new FinalNoticeDetails[size]);
        }

    };

    public Double getAlertBannerAmount1() {
        return alertBannerAmount1;
    }

    public Integer getAlertBannerAmount2() {
        return alertBannerAmount2;
    }

    public Integer getAlertBannerAmount3() {
        return alertBannerAmount3;
    }

    public String getAlertBannerCode() {
        return alertBannerCode;
    }

    public String getAlertBannerDate1() {
        return alertBannerDate1;
    }

    public String getBannerFlag1() {
        return bannerFlag1;
    }

    public String getBannerRemarks() {
        return bannerRemarks;
    }

    public String getRcsFlag() {
        return rcsFlag;
    }

    public String getRcsReconnect() {
        return rcsReconnect;
    }

    public boolean isValidDateForFnPdfDownload() {
        return validDateForFnPdfDownload;
    }

    public void setAlertBannerAmount1(Double alertBannerAmount1) {
        this.alertBannerAmount1 = alertBannerAmount1;
    }

    public void setAlertBannerAmount2(Integer alertBannerAmount2) {
        this.alertBannerAmount2 = alertBannerAmount2;
    }

    public void setAlertBannerAmount3(Integer alertBannerAmount3) {
        this.alertBannerAmount3 = alertBannerAmount3;
    }

    public void setAlertBannerCode(String alertBannerCode) {
        this.alertBannerCode = alertBannerCode;
    }

    public void setAlertBannerDate1(String alertBannerDate1) {
        this.alertBannerDate1 = alertBannerDate1;
    }

    public void setBannerFlag1(String bannerFlag1) {
        this.bannerFlag1 = bannerFlag1;
    }

    public void setBannerRemarks(String bannerRemarks) {
        this.bannerRemarks = bannerRemarks;
    }

    public void setRcsFlag(String rcsFlag) {
        this.rcsFlag = rcsFlag;
    }

    public void setRcsReconnect(String rcsReconnect) {
        this.rcsReconnect = rcsReconnect;
    }

    public void setValidDateForFnPdfDownload(boolean validDateForFnPdfDownload) {
        this.validDateForFnPdfDownload = validDateForFnPdfDownload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the constructor reads. amount1 sits between the alert code and the date,
     * while amount2 and amount3 follow all the strings. The three amounts are unboxed here, so
     * they must be non-null before parcelling.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.rcsFlag);
        parcel.writeString(this.alertBannerCode);
        parcel.writeDouble(this.alertBannerAmount1);
        parcel.writeString(this.alertBannerDate1);
        parcel.writeString(this.bannerFlag1);
        parcel.writeString(this.bannerRemarks);
        parcel.writeString(this.rcsReconnect);
        parcel.writeInt(this.alertBannerAmount2);
        parcel.writeInt(this.alertBannerAmount3);
        // Stored as 1 or 0, and the constructor reads any non-zero byte as true, so 1 gives true
        // and 0 gives false.
        parcel.writeByte((byte) (this.validDateForFnPdfDownload ? 1 : 0));
    }
}
