/*
 * Holds one billing period's figures as strings, plus a list of Category entries, and carries them
 * across Android Parcels. Setters and getters store and return values unchanged, including the
 * list reference itself, so later changes a caller makes to that list show up here. The Parcel
 * constructor reads values back in the order writeToParcel writes them, with the category list
 * fourth, between billingDays and cdd.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BillPeriod implements Parcelable {

    /**
     * Values that look numeric are kept as text; nothing here parses them, so callers must convert
     * them and deal with null or non-numeric strings.
     */
    private String avgHighTemp,billPeriod,billingDays;

    /**
     * May be null; a null list is written as a null marker and comes back as null, not as an empty
     * list.
     */
    private List<Category> categories;

    /**
     * More text fields with no format checks; dates and amounts are not validated or compared
     * against each other.
     */
    private String cdd,dollars,endDate,hdd,kwh,lastYearMonthBill,lowUsageDays,startDate;


    public String getAvgHighTemp ()
    {
        return avgHighTemp;
    }

    public String getBillPeriod ()
    {
        return billPeriod;
    }

    public String getBillingDays ()
    {
        return billingDays;
    }

    public List<Category> getCategories ()
    {
        return categories;
    }

    public String getCdd ()
    {
        return cdd;
    }

    public String getDollars ()
    {
        return dollars;
    }

    public String getEndDate ()
    {
        return endDate;
    }

    public String getHdd ()
    {
        return hdd;
    }

    public String getKwh ()
    {
        return kwh;
    }

    public String getLastYearMonthBill ()
    {
        return lastYearMonthBill;
    }

    public String getLowUsageDays ()
    {
        return lowUsageDays;
    }

    public String getStartDate ()
    {
        return startDate;
    }

    public void setAvgHighTemp (String avgHighTemp)
    {
        this.avgHighTemp = avgHighTemp;
    }

    public void setBillPeriod (String billPeriod)
    {
        this.billPeriod = billPeriod;
    }

    public void setBillingDays (String billingDays)
    {
        this.billingDays = billingDays;
    }

    public void setCategories (List<Category> categories)
    {
        this.categories = categories;
    }

    public void setCdd (String cdd)
    {
        this.cdd = cdd;
    }

    public void setDollars (String dollars)
    {
        this.dollars = dollars;
    }

    public void setEndDate (String endDate)
    {
        this.endDate = endDate;
    }

    public void setHdd (String hdd)
    {
        this.hdd = hdd;
    }

    public void setKwh (String kwh)
    {
        this.kwh = kwh;
    }

    public void setLastYearMonthBill (String lastYearMonthBill)
    {
        this.lastYearMonthBill = lastYearMonthBill;
    }

    public void setLowUsageDays (String lowUsageDays)
    {
        this.lowUsageDays = lowUsageDays;
    }

    public void setStartDate (String startDate)
    {
        this.startDate = startDate;
    }

    /**
     * Reads three strings, the typed category list, then eight strings; this must mirror
     * writeToParcel exactly.
     */
    protected BillPeriod(Parcel in) {
        avgHighTemp = in.readString();
        billPeriod = in.readString();
        billingDays = in.readString();
        // createTypedArrayList rebuilds each element with Category.CREATOR, so every element must
        // have been written by writeTypedList as a Category.
        categories = in.createTypedArrayList(Category.CREATOR);
        cdd = in.readString();
        dollars = in.readString();
        endDate = in.readString();
        hdd = in.readString();
        kwh = in.readString();
        lastYearMonthBill = in.readString();
        lowUsageDays = in.readString();
        startDate = in.readString();
    }

    /**
     * writeTypedList writes each category through Category.writeToParcel without a class name,
     * which is why reading needs a fixed CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avgHighTemp);
        dest.writeString(billPeriod);
        dest.writeString(billingDays);
        dest.writeTypedList(categories);
        dest.writeString(cdd);
        dest.writeString(dollars);
        dest.writeString(endDate);
        dest.writeString(hdd);
        dest.writeString(kwh);
        dest.writeString(lastYearMonthBill);
        dest.writeString(lowUsageDays);
        dest.writeString(startDate);
    }

    /**
     * Zero because no file descriptors are carried.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Platform hook, looked up by reflection under the name CREATOR, that rebuilds instances and
     * arrays.
     */
    public static final Creator<BillPeriod> CREATOR = new Creator<BillPeriod>() {
        @Override
        public BillPeriod createFromParcel(Parcel in) {
            return new BillPeriod(in);
        }

        @Override
        public BillPeriod[] newArray(int size) {
            return new BillPeriod[size];
        }
    };
}
