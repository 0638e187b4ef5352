/*
 * Holds one report record that Gson parses from JSON and that can pass between Android components
 * as a Parcelable. The @SerializedName keys map reportId, reportTimestamp, totalReportCount and
 * imageUrls onto the fields. writeToParcel and the Parcel constructor must stay in step: both
 * handle the three strings first and the URL list last. A Parcel is read back by position, not by
 * name, so the two orders have to match.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ResponseBradeNor implements Parcelable
{

    @SerializedName("reportId")
    private String reportId;

    @SerializedName("reportTimestamp")
    private String reportTimestamp;

    @SerializedName("totalReportCount")
    private String totalReportCount;

    /**
     * The JSON key imageUrls differs from the field name, so this annotation is the only link
     * between them. Renaming the field leaves parsing intact; changing the key does not.
     */
    @SerializedName("imageUrls")
    private ArrayList<String> imageURLArrayList;

    protected ResponseBradeNor(Parcel in)
    {
        reportId = in.readString();
        reportTimestamp = in.readString();
        totalReportCount = in.readString();
        // createStringArrayList builds a new ArrayList from the list that writeStringList stored,
        // and a null list written at this slot reads back as null.
        imageURLArrayList = in.createStringArrayList();
    }

    public static final Creator<ResponseBradeNor> CREATOR = new Creator<ResponseBradeNor>()
    {
        @Override
        public ResponseBradeNor createFromParcel(Parcel in)
        {
            return new ResponseBradeNor(in);
        }

        @Override
        public ResponseBradeNor[] newArray(int size)
        {
            return new ResponseBradeNor[size];
        }
    };

    public ArrayList<String> getImageURLArrayList()
    {
        return imageURLArrayList;
    }

    public String getReportId()
    {
        return reportId;
    }

    public String getReportTimestamp()
    {
        return reportTimestamp;
    }

    public String getTotalReportCount()
    {
        return totalReportCount;
    }

    public void setImageURLArrayList(ArrayList<String> imageURLArrayList)
    {
        this.imageURLArrayList = imageURLArrayList;
    }

    public void setReportId(String reportId)
    {
        this.reportId = reportId;
    }

    public void setReportTimestamp(String reportTimestamp)
    {
        this.reportTimestamp = reportTimestamp;
    }

    public void setTotalReportCount(String totalReportCount)
    {
        this.totalReportCount = totalReportCount;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(reportId);
        dest.writeString(reportTimestamp);
        dest.writeString(totalReportCount);
        // The list goes last so that it lines up with the last read in the Parcel constructor.
        dest.writeStringList(imageURLArrayList);
    }

}
