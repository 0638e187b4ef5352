/*
 * Holds the ticket packet's three text settings under their JSON keys. Only tcmsCallFiltering can
 * be changed after parsing, and the two call-back values are read-only.
 */
package com.ixsanor.fpl.network.responsepojos.resworsepojos;

import com.google.gson.annotations.SerializedName;

public class TicketPacket
{
    @SerializedName("callBackCust")
    private String callBackCust;
    @SerializedName("callBackSysWide")
    private String callBackSysWide;
    @SerializedName("tcmsCallFiltering")
    private String tcmsCallFiltering;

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

    /**
     * The only setter in the class, so the call-back fields keep whatever value was parsed.
     */
    public void setTcmsCallFiltering(String tcmsCallFiltering) {
        this.tcmsCallFiltering = tcmsCallFiltering;
    }
}
