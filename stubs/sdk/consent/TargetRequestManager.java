package consent;

import android.util.Log;

import com.adobe.marketing.mobile.target.TargetParameters;
import com.adobe.marketing.mobile.target.TargetRequest;

import java.util.List;

/**
 * Stand-in for the Adobe Target extension (Target) under the name the app imports. There is no
 * Target server here, so no mbox has an offer: each request answers through its callback with
 * its own default content, as Target does when it returns no offer.
 */
public class TargetRequestManager {

    private static final String TAG = "TargetRequestManager";

    public static final Class<?> EXTENSION = TargetRequestManager.class;

    public static void retrieveLocationContent(List<TargetRequest> requests, TargetParameters parameters) {
        for (TargetRequest request : requests) {
            request.getContentCallback().call(request.getDefaultContent());
        }
    }

    /**
     * Notifies Target that a location was shown; with no Target server it is only logged.
     */
    public static void trackLocation(String mboxName, TargetParameters parameters) {
        Log.d(TAG, "location " + mboxName);
    }
}
