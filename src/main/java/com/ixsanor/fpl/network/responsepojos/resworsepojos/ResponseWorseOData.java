package com.ixsanor.fpl.network.responsepojos.resworsepojos;

import H4.c_2;

/**
 * Outer wrapper. Reaching the packet takes getResponseWorseIData().getResponseTotalPacket(), and
 * either level may be null.
 */
public class ResponseWorseOData
{
    @c_2("data")
    private ResponseWorseIData responseWorseIData;

    public ResponseWorseIData getResponseWorseIData() {
        return responseWorseIData;
    }



    public void setResponseWorseIData(ResponseWorseIData responseWorseIData) {
        this.responseWorseIData = responseWorseIData;
    }
}
