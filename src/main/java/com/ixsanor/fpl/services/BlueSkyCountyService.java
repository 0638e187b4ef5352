package com.ixsanor.fpl.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.ixsanor.fpl.utilities.CountyDownloader;

public class BlueSkyCountyService extends JobIntentService {


    /**
     * Job ID 103 must stay the same for every enqueue of this class and must not collide with the
     * other services' IDs.
     */
    public static void startWork(Context context, Intent intent) {
        enqueueWork(context, BlueSkyCountyService.class, 103, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Log.d("onHandleWork", "BlueSkyCountyService....");
        // The download result is handed to a callback that does nothing with it.
        new CountyDownloader(this, result -> handleCallback(result)).downloadCounties();
    }

    private static void handleCallback(String result) {

    }
}
