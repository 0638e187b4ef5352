package com.ixsanor.fpl.network.responsepojos.resworsepojos;

import H4.c_2;

/**
 * Inner wrapper. Its "data" member holds the ResponseTotalPacket.
 */
public class ResponseWorseIData
{
    @c_2("data")
    private ResponseTotalPacket responseTotalPacket;

    public ResponseTotalPacket getResponseTotalPacket() {
        return responseTotalPacket;
    }



    public void setResponseTotalPacket(ResponseTotalPacket responseTotalPacket) {
        this.responseTotalPacket = responseTotalPacket;
    }
}
