package com.ixsanor.fpl.network.responsepojos.resworsepojos;

import H4.c_2;

/**
 * Ticket options held as Strings. Only tcmsCallFiltering has a setter.
 */
public class TicketPacket
{
    @c_2("callBackCust")
    private String callBackCust;
    @c_2("callBackSysWide")
    private String callBackSysWide;
    @c_2("tcmsCallFiltering")
    private String tcmsCallFiltering;

    /**
     * Returned as stored, which may be null.
     */
    public String getCallBackCust() {
        return callBackCust;
    }

    public String getCallBackSysWide() {
        return callBackSysWide;
    }

    public String getTcmsCallFiltering()
    {
        return tcmsCallFiltering;
    }

    public void setTcmsCallFiltering(String tcmsCallFiltering) {
        this.tcmsCallFiltering = tcmsCallFiltering;
    }
}
