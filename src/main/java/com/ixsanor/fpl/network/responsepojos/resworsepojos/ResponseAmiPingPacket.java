/*
 * Holds a single message string, amiThresholdInfoMessage, with a getter and setter; it is null
 * until set.
 */
package com.ixsanor.fpl.network.responsepojos.resworsepojos;

public class ResponseAmiPingPacket {

    private String amiThresholdInfoMessage;

    public String getAmiThresholdInfoMessage() {
        return amiThresholdInfoMessage;
    }

    public void setAmiThresholdInfoMessage(String amiThresholdInfoMessage) {
        this.amiThresholdInfoMessage = amiThresholdInfoMessage;
    }
}
