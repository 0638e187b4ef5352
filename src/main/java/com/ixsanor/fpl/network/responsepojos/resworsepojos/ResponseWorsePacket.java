package com.ixsanor.fpl.network.responsepojos.resworsepojos;

import H4.c_2;

/**
 * Groups the per-feature packets. Any of them may be null when it was never set.
 */
public class ResponseWorsePacket
{
    @c_2("generalInfoPacket")
    private GeneralInfoPacket generalInfoPacket;
    @c_2("reportTroublePacket")
    private ReportTroublePacket reportTroublePacket;
    @c_2("iNotifyPacket")
    private ResponseInotify responseInotify;
    @c_2("amiPingPacket")
    private ResponseAmiPingPacket responseAmiPingPacket;
    @c_2("ticketPacket")
    private TicketPacket ticketPacket;

    /**
     * GeneralInfoPacket, ReportTroublePacket and TicketPacket have no setters here. Only the ping
     * and iNotify packets can be replaced through this class.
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

    public void setResponseAmiPingPacket(ResponseAmiPingPacket responseAmiPingPacket) {
        this.responseAmiPingPacket = responseAmiPingPacket;
    }

    public void setResponseInotify(ResponseInotify responseInotify) {
        this.responseInotify = responseInotify;
    }
}
