/*
 * Outer wrapper, so the expected JSON is shaped like {"data":{"data":{...}}}. Reaching the packet
 * takes getResponseWorseIData().getResponseTotalPacket().
 */
package com.ixsanor.fpl.network.responsepojos.resworsepojos;

import com.google.gson.annotations.SerializedName;

public class ResponseWorseOData
{
    @SerializedName("data")
    private ResponseWorseIData responseWorseIData;

    public ResponseWorseIData getResponseWorseIData() {
        return responseWorseIData;
    }



    public void setResponseWorseIData(ResponseWorseIData responseWorseIData) {
        this.responseWorseIData = responseWorseIData;
    }
}
