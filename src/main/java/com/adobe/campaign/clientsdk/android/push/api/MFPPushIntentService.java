package com.adobe.campaign.clientsdk.android.push.api;

/**
 * Holds whether a push registration is under way; MFPPush sets it when registerDevice starts.
 */
public class MFPPushIntentService {

    private static boolean registrationActive;

    public static void setRegistrationActive(boolean active) {
        registrationActive = active;
    }
}
