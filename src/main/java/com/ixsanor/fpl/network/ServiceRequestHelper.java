/*
 * Thin static wrappers that pass a request and tag to the shared VolleyRequestManager queue and
 * then log a fixed message at error level.
 */
package com.ixsanor.fpl.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;

public abstract class ServiceRequestHelper {
    public static void execute(Context context, Request request, String tag, String url) {
        VolleyRequestManager.getInstance(context).addToQueue(request,tag);
        Log.e("executeService","NOPIN");

    }
    /**
     * The thread count only matters if the manager has no queue yet when this call runs.
     */
    public static void executeWithThreads(Context context, Request request, String tag,String url,int threads) {
        VolleyRequestManager.getInstance(context).addToQueueWithThreads(request,tag,threads);
        Log.e("executeService","NOPIN");

    }
}
