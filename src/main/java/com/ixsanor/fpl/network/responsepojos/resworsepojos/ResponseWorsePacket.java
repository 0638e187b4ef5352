/*
 * Groups five optional sub-packets of the wors response, each under its own @SerializedName key.
 * Any packet absent from the JSON stays null. Only the AMI ping and iNotify packets have setters,
 * so the general-info, report-trouble and ticket packets can be filled only by deserialization.
 */
package com.ixsanor.fpl.network.responsepojos.resworsepojos;

import com.google.gson.annotations.SerializedName;

public class ResponseWorsePacket
{
    @SerializedName("generalInfoPacket")
    private GeneralInfoPacket generalInfoPacket;
    @SerializedName("reportTroublePacket")
    private ReportTroublePacket reportTroublePacket;
    /**
     * The JSON key starts with a lowercase "i" ("iNotifyPacket"), which differs from the field's
     * ResponseInotify naming.
     */
    @SerializedName("iNotifyPacket")
    private ResponseInotify responseInotify;
    @SerializedName("amiPingPacket")
    private ResponseAmiPingPacket responseAmiPingPacket;
    @SerializedName("ticketPacket")
    private TicketPacket ticketPacket;

    /**
     * Has no setter, so in code this is only read. Its value comes from the "generalInfoPacket"
     * key.
     */
    public GeneralInfoPacket getGeneralInfoPacket() {
        return generalInfoPacket;
    }



    public ReportTroublePacket getReportTroublePacket() {
        return reportTroublePacket;
    }



    public ResponseAmiPingPacket getResponseAmiPingPacket() {
        return responseAmiPingPacket;
    }

    public ResponseInotify getResponseInotify() {
        return responseInotify;
    }

    public TicketPacket getTicketPacket()
    {
        return ticketPacket;
    }

    /**
     * This setter, together with setResponseInotify, lets code replace these two packets after
     * parsing.
     */
    public void setResponseAmiPingPacket(ResponseAmiPingPacket responseAmiPingPacket) {
        this.responseAmiPingPacket = responseAmiPingPacket;
    }

    public void setResponseInotify(ResponseInotify responseInotify) {
        this.responseInotify = responseInotify;
    }
}
