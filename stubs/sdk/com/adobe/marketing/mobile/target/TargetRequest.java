package com.adobe.marketing.mobile.target;

import com.adobe.marketing.mobile.AdobeCallback;

/**
 * Stand-in for the Adobe Target extension's TargetRequest: one mbox, its parameters, the content
 * used when Target has no offer, and the callback that receives the content.
 */
public class TargetRequest {

    private final String mboxName;

    private final TargetParameters targetParameters;

    private final String defaultContent;

    private final AdobeCallback<String> contentCallback;

    public TargetRequest(String mboxName, TargetParameters targetParameters, String defaultContent,
                         AdobeCallback<String> contentCallback) {
        this.mboxName = mboxName;
        this.targetParameters = targetParameters;
        this.defaultContent = defaultContent;
        this.contentCallback = contentCallback;
    }

    public String getMboxName() {
        return mboxName;
    }

    public TargetParameters getTargetParameters() {
        return targetParameters;
    }

    public String getDefaultContent() {
        return defaultContent;
    }

    public AdobeCallback<String> getContentCallback() {
        return contentCallback;
    }
}
