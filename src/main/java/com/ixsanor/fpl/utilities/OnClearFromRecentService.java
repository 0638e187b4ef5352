/*
 * A started service whose only work is done when the user removes the app's task from the recents
 * list: it then clears session data through LoginUtil and stops itself.
 */
package com.ixsanor.fpl.utilities;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ixsanor.fpl.uimodule.loginfingerprint.LoginUtil;

public class OnClearFromRecentService extends Service{
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound.
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ClearFromRecentService", "Service Started");

        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    public void onDestroy() {
        super.onDestroy();
        Log.d("ClearFromRecentService", "Service Destroyed");
    }

    public void onTaskRemoved(Intent rootIntent) {
        Log.e("ClearFromRecentService", "END");
        LoginUtil.clearSessionData(getApplication(),0);
        stopSelf();
    }
}
