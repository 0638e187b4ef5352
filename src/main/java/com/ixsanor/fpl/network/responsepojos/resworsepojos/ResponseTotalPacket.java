/*
 * Top-level response body holding the message text, code and type, plus three nested parts: the
 * status display, the wors packet and a list of wors messages. Gson maps these through the
 * @SerializedName keys. Callers read the nested objects through getters, and each may be null when
 * its key is absent.
 */
package com.ixsanor.fpl.network.responsepojos.resworsepojos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseTotalPacket
{
    @SerializedName("message")
    private String message;
    @SerializedName("messageCode")
    private String  messageCode;
    @SerializedName("messageType")
    private String messageType;
    @SerializedName("statusDisplay")
    private ResponseStatusDisplay responseStatusDisplay;
    /**
     * The JSON key "worsPacket" differs from the field name, so renaming the field is fine but
     * changing the annotation breaks parsing.
     */
    @SerializedName("worsPacket")
    private ResponseWorsePacket responseWorsePacket;
    /**
     * If "worsMessages" is missing, this stays null rather than becoming an empty list, so check
     * it before looping.
     */
    @SerializedName("worsMessages")
    private ArrayList<ResponseWorseMessages> responseWorseMessges;

    public String getMessage() {
        return message;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public String getMessageType() {
        return messageType;
    }

    public ResponseStatusDisplay getResponseStatusDisplay() {
        return responseStatusDisplay;
    }

    public ArrayList<ResponseWorseMessages> getResponseWorseMessges() {
        return responseWorseMessges;
    }

    public ResponseWorsePacket getResponseWorsePacket() {
        return responseWorsePacket;
    }
    /**
     * Clears the nested packet. After this call getResponseWorsePacket returns null until
     * setResponseWorsePacket is called again.
     */
    public void initializeWorsePacket()
    {
        responseWorsePacket = null;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setResponseStatusDisplay(ResponseStatusDisplay responseStatusDisplay) {
        this.responseStatusDisplay = responseStatusDisplay;
    }

    public void setResponseWorseMessges(ArrayList<ResponseWorseMessages> responseWorseMessges) {
        this.responseWorseMessges = responseWorseMessges;
    }

    public void setResponseWorsePacket(ResponseWorsePacket responseWorsePacket) {
        this.responseWorsePacket = responseWorsePacket;
    }
}
