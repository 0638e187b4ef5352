package com.adobe.marketing.mobile;

/**
 * Stand-in for the Adobe Experience Platform Mobile SDK's AdobeCallback: the one-method callback
 * that the Adobe stand-ins answer through.
 */
public interface AdobeCallback<T> {
    void call(T value);
}
