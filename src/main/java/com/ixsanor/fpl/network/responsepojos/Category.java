/*
 * Holds one named category with a cost, two kWh values, two percentages and a colour string, and
 * carries them across Android Parcels. Values are stored as set with no range checks, so
 * percentages are neither clamped nor required to sum to anything. Reading and writing share one
 * fixed order: category, then five doubles, then categoryColor.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class Category implements Parcelable {

    private String category;

    private double cost,kwh,kwh2,percentage,percentage2;

    private String categoryColor;


    public String getCategory ()
    {
        return category;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public double getCost ()
    {
        return cost;
    }

    /**
     * Returns a Double autoboxed from the primitive field, so it is never null; an unset value
     * reads as 0.0.
     */
    public Double getKwh ()
    {
        return kwh;
    }

    /**
     * Boxed the same way as getKwh, so it is never null.
     */
    public Double getKwh2 ()
    {
        return kwh2;
    }

    public double getPercentage ()
    {
        return percentage;
    }

    public double getPercentage2 ()
    {
        return percentage2;
    }

    public void setCategory (String category)
    {
        this.category = category;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    public void setCost (double cost)
    {
        this.cost = cost;
    }

    public void setKwh (double kwh)
    {
        this.kwh = kwh;
    }

    public void setKwh2 (double kwh2)
    {
        this.kwh2 = kwh2;
    }

    public void setPercentage (double percentage)
    {
        this.percentage = percentage;
    }

    public void setPercentage2 (double percentage2)
    {
        this.percentage2 = percentage2;
    }

    /**
     * Reads category first, then cost, kwh, kwh2, percentage and percentage2, and categoryColor
     * last, exactly as writeToParcel writes them.
     */
    protected Category(Parcel in) {
        category = in.readString();
        cost = in.readDouble();
        kwh = in.readDouble();
        kwh2 = in.readDouble();
        percentage = in.readDouble();
        percentage2 = in.readDouble();
        categoryColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeDouble(cost);
        dest.writeDouble(kwh);
        dest.writeDouble(kwh2);
        dest.writeDouble(percentage);
        dest.writeDouble(percentage2);
        dest.writeString(categoryColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * BillPeriod passes this to createTypedArrayList to rebuild each list element.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
