package push;

import android.content.Context;

import com.adobe.campaign.clientsdk.android.push.api.MFPPush;
import com.adobe.campaign.clientsdk.android.push.api.MFPPushException;
import com.ixsanor.fpl.uimodule.loginfingerprint.AESHelper;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AutoEnrollStore;

import notification.PushCallback;

/**
 * Push registration through MFPPush. The current user type's subcode (1500 for FPL, 1600 for
 * Gulf) is opted in or out; the other region's subcode keeps the user's stored opt-in.
 */
public class PushNotificationHelper {

    /**
     * Receives whether the registration or unregistration succeeded.
     */
    public interface ResultListener {
        void onResult(boolean success);
    }

    /**
     * Subscribes MFPPush to the registration responses.
     */
    public static void registerEvents() {
        MFPPush.getInstance().subscribeResponses();
    }

    public static void registerPush(Context context, ResultListener listener) {
        boolean isFpl = AppWidePreferences.getUserType(context).equals("FPL");
        MFPPush.getInstance().registerDevice(isFpl, isOtherRegionOptedIn(context, isFpl),
                isFpl ? "1500" : "1600", toPushCallback(listener));
    }

    public static void unregisterPush(boolean isFpl, Context context, ResultListener listener) {
        MFPPush.getInstance().unregister(isFpl, isOtherRegionOptedIn(context, isFpl),
                toPushCallback(listener), isFpl ? "1500" : "1600");
    }

    private static boolean isOtherRegionOptedIn(Context context, boolean isFpl) {
        String user = AESHelper.getUserID(context);
        return isFpl ? AutoEnrollStore.isGulfPushOptedIn(context, user)
                : AutoEnrollStore.isFplPushOptedIn(context, user);
    }

    private static PushCallback toPushCallback(ResultListener listener) {
        return new PushCallback() {
            @Override
            public void onSuccess(Object o) {
                listener.onResult(true);
            }

            @Override
            public void onError(MFPPushException e) {
                listener.onResult(false);
            }
        };
    }
}
