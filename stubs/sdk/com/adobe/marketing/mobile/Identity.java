package com.adobe.marketing.mobile;

/**
 * Stand-in for the Adobe Experience Platform Identity extension. There is no visitor id service
 * here, so a URL gets no visitor parameters and comes back as it was given.
 */
public class Identity {

    public static void appendVisitorInfoForURL(String baseURL, AdobeCallback<String> callback) {
        callback.call(baseURL);
    }
}
