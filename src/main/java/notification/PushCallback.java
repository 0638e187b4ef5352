/*
 * Callback with one method for a success result and one for an MFPPushException error.
 */
package notification;

import com.adobe.campaign.clientsdk.android.push.api.MFPPushException;

public interface PushCallback {

    void onSuccess(Object o);

    void onError(MFPPushException e);
}
