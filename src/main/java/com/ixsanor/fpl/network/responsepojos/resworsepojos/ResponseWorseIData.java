/*
 * Inner wrapper whose single "data" key holds the ResponseTotalPacket. It is the second layer of
 * the nested data envelope.
 */
package com.ixsanor.fpl.network.responsepojos.resworsepojos;

import com.google.gson.annotations.SerializedName;

public class ResponseWorseIData
{
    /**
     * Null when the inner "data" key is absent, so callers must check it before reaching the
     * packet.
     */
    @SerializedName("data")
    private ResponseTotalPacket responseTotalPacket;

    public ResponseTotalPacket getResponseTotalPacket() {
        return responseTotalPacket;
    }



    public void setResponseTotalPacket(ResponseTotalPacket responseTotalPacket) {
        this.responseTotalPacket = responseTotalPacket;
    }
}
