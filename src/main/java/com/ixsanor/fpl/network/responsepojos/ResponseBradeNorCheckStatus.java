/*
 * Models a status-check response whose JSON data object Gson parses into a nested instance of this
 * same class, so the status fields sit one level down and are reached through
 * getResponseBradeNorCheckStatus(). Fields without @SerializedName are matched by Gson to JSON
 * keys of the same name. Parcelling writes the nested instance first, then oopNumber,
 * dispositionStatus, ticketStatus, statusTime and reportId. The Parcel constructor reads them back
 * in exactly that order.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseBradeNorCheckStatus implements Parcelable
{

    @SerializedName("data")
    private ResponseBradeNorCheckStatus responseBradeNorCheckStatus;

    /**
     * Gson matches this field to the JSON key errorMessage by field name, and callers reach it
     * through getErrorMsg and setErrorMsg. writeToParcel does not write it, so a copy rebuilt from
     * a Parcel holds null here.
     */
    private String errorMessage;

    private String oopNumber;

    private String dispositionStatus;

    /**
     * Because the field is final, the Parcel constructor is the only Java code that assigns it.
     */
    private final String ticketStatus;

    private long statusTime;

    private String reportId;

    protected ResponseBradeNorCheckStatus(Parcel in)
    {
        // readParcelable returns null where a null was written, and that null is what ends the
        // recursion at the innermost nested object.
        responseBradeNorCheckStatus = in.readParcelable(ResponseBradeNorCheckStatus.class.getClassLoader());
        oopNumber = in.readString();
        dispositionStatus = in.readString();
        ticketStatus = in.readString();
        statusTime = in.readLong();
        reportId = in.readString();
    }

    public static final Creator<ResponseBradeNorCheckStatus> CREATOR = new Creator<ResponseBradeNorCheckStatus>()
    {
        @Override
        public ResponseBradeNorCheckStatus createFromParcel(Parcel in)
        {
            return new ResponseBradeNorCheckStatus(in);
        }

        @Override
        public ResponseBradeNorCheckStatus[] newArray(int size)
        {
            return new ResponseBradeNorCheckStatus[size];
        }
    };

    public String getDispositionStatus()
    {
        return dispositionStatus;
    }

    public String getErrorMsg()
    {
        return errorMessage;
    }

    public String getOopNumber()
    {
        return oopNumber;
    }

    public String getReportId()
    {
        return reportId;
    }

    public ResponseBradeNorCheckStatus getResponseBradeNorCheckStatus()
    {
        return responseBradeNorCheckStatus;
    }

    public long getStatusTime()
    {
        return statusTime;
    }

    public String getTicketStatus()
    {
        return ticketStatus;
    }

    public void setDispositionStatus(String dispositionStatus)
    {
        this.dispositionStatus = dispositionStatus;
    }


    public void setErrorMsg(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public void setOopNumber(String oopNumber)
    {
        this.oopNumber = oopNumber;
    }

    // Ticket status is final; the given value is ignored.
    public void setTicketStatus(String ticketStatus)
    {

    }

    public void setReportId(String reportId)
    {
        this.reportId = reportId;
    }

    public void setResponseBradeNorCheckStatus(ResponseBradeNorCheckStatus responseBradeNorCheckStatus)
    {
        this.responseBradeNorCheckStatus = responseBradeNorCheckStatus;
    }

    public void setStatusTime(long statusTime)
    {
        this.statusTime = statusTime;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The nested object is written first, recursing through its own writeToParcel, and the
        // flat fields follow. The constructor depends on this exact order.
        dest.writeParcelable(responseBradeNorCheckStatus, flags);
        dest.writeString(oopNumber);
        dest.writeString(dispositionStatus);
        dest.writeString(ticketStatus);
        dest.writeLong(statusTime);
        dest.writeString(reportId);
    }

}
