/*
 * Checked exception that reports push registration and unregistration failures to callbacks,
 * wrapping either a message or an underlying exception.
 */
package com.adobe.campaign.clientsdk.android.push.api;

public class MFPPushException extends Exception{
    private int errorCode = 0;
    private String errorType = null;
    private String errorMessage = null;
    private String errorDetails = null;
    private String errorSource = null;

    public MFPPushException(Exception ex) {
        super(ex);
    }

    public MFPPushException(String msg) {
        super(msg);
    }
}
