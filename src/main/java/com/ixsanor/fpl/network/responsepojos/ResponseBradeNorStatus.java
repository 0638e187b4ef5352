/*
 * Holds the outcome of a wire-down report request: the report id, a response message and status,
 * and an optional Ticket with its own id, type, number, date and status strings. No Gson
 * annotations are present, so if Gson maps this class, the JSON keys are the field names as
 * written. Both classes are Parcelable: the outer writeToParcel writes its three strings and then
 * the Ticket as a nested parcelable, and the Parcel constructor reads them back in that order.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseBradeNorStatus implements Parcelable {
    private String bradeNorReportId;
    private String responseMessage;
    private String responseStatus;
    private Ticket ticket;

    protected ResponseBradeNorStatus(Parcel in) {
        bradeNorReportId = in.readString();
        responseMessage = in.readString();
        responseStatus = in.readString();
        // The Ticket class loader lets the parcel find Ticket.CREATOR from the class name written
        // with it. A null ticket is written as a null marker and comes back null.
        ticket = in.readParcelable(Ticket.class.getClassLoader());
    }

    public static final Creator<ResponseBradeNorStatus> CREATOR = new Creator<ResponseBradeNorStatus>() {
        @Override
        public ResponseBradeNorStatus createFromParcel(Parcel in) {
            return new ResponseBradeNorStatus(in);
        }

        @Override
        public ResponseBradeNorStatus[] newArray(int size) {
            return new ResponseBradeNorStatus[size];
        }
    };

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    /**
     * Null when the response had no ticket or the parcel held a null marker.
     */
    public Ticket getTicket() { return ticket; }

    public String getBradeNorReportId() { return bradeNorReportId; }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setTicket(Ticket ticket) { this.ticket = ticket; }

    public void setBradeNorReportId(String bradeNorReportId) { this.bradeNorReportId = bradeNorReportId; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bradeNorReportId);
        dest.writeString(responseMessage);
        dest.writeString(responseStatus);
        dest.writeParcelable(ticket, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are declared in one order but parceled in another (id, type, number, date, status),
     * and only the constructor and writeToParcel need to agree.
     */
    public static class Ticket implements Parcelable {
        private String ticketType;

        private String ticketNumber;

        private String status;

        private String ticketDate;

        private String ticketId;

        /**
         * Reads in the order writeToParcel writes, not the declaration order. Reordering the
         * fields above changes nothing, while reordering either method alone swaps values between
         * fields.
         */
        protected Ticket(Parcel in) {
            ticketId = in.readString();
            ticketType = in.readString();
            ticketNumber = in.readString();
            ticketDate = in.readString();
            status = in.readString();
        }

        public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
            @Override
            public Ticket createFromParcel(Parcel in) {
                return new Ticket(in);
            }

            @Override
            public Ticket[] newArray(int size) {
                return new Ticket[size];
            }
        };

        public String getTicketId() { return ticketId; }

        public void setTicketId(String ticketId) { this.ticketId = ticketId; }

        public String getStatus() {
            return status;
        }

        public String getTicketDate() {
            return ticketDate;
        }

        public String getTicketNumber() {
            return ticketNumber;
        }

        public String getTicketType() {
            return ticketType;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTicketDate(String ticketDate) {
            this.ticketDate = ticketDate;
        }

        public void setTicketNumber(String ticketNumber) {
            this.ticketNumber = ticketNumber;
        }

        public void setTicketType(String ticketType) {
            this.ticketType = ticketType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ticketId);
            dest.writeString(ticketType);
            dest.writeString(ticketNumber);
            dest.writeString(ticketDate);
            dest.writeString(status);
        }
    }
}
