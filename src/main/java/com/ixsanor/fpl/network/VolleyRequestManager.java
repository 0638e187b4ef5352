/*
 * Keeps one process-wide Volley RequestQueue, built over a disk cache in the app cache directory
 * and a BasicNetwork, and adds tagged requests to it. getInstance creates the single manager with
 * the first Context it sees, the constructor builds and starts the queue straight away, and both
 * add methods tag a request before enqueuing it.
 */
package com.ixsanor.fpl.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public class VolleyRequestManager {
    private final Context context;
    private RequestQueue requestQueue;
    private static VolleyRequestManager instance;

    private VolleyRequestManager(Context context){
        this.context=context;
        requestQueue = getRequestQueue();

    }

    /**
     * Synchronized so two threads cannot create two managers; any Context passed after the first
     * call is ignored.
     */
    public static synchronized VolleyRequestManager getInstance(Context context){
        if(instance == null){
            instance = new VolleyRequestManager(context);

        }
        return instance;

    }

    public void addToQueue(Request request,String tag){
        // The tag lets every request sharing it be cancelled together through
        // RequestQueue.cancelAll(tag).
        request.setTag(tag);
        getRequestQueue().add(request);


    }
    public void addToQueueWithThreads(Request request,String tag,int threadCount){
        request.setTag(tag);
        getRequestQueueWithThreads(threadCount).add(request);


    }

    public RequestQueue getRequestQueue() {
        if(requestQueue==null)
        {
            // Cache folder
            File cacheDir=new File(context.getCacheDir(),"volley");

            // Network backed by the app's HTTP stack
            BasicNetwork
                    network = new BasicNetwork(new AppHttpStack(null,null));
            // 1024 * 1024 = 1,048,576 bytes, the most the disk cache may hold.
            int cacheSize = 1024 * 1024; // 1MB cache size.
            DiskBasedCache diskBasedCache = new DiskBasedCache(cacheDir, cacheSize);


            requestQueue =
                    new RequestQueue(diskBasedCache,network);

            // start() launches the cache and network dispatcher threads; a queue that is never
            // started sends nothing.
            requestQueue.start();

        }

        return requestQueue;
    }

    /**
     * Returns the existing queue when there is one, and only otherwise builds and starts a new one
     * with threadCount network dispatchers.
     */
    public RequestQueue getRequestQueueWithThreads(int threadCount) {
        if(requestQueue==null)
        {
            // Cache folder
            File cacheDir=new File(context.getCacheDir(),"volley");

            // Network backed by the app's HTTP stack
            BasicNetwork
                    network = new BasicNetwork(new AppHttpStack(null,null));
            int cacheSize = 1024 * 1024; // 1MB cache size.
            DiskBasedCache diskBasedCache = new DiskBasedCache(cacheDir, cacheSize);


            requestQueue =
                    new RequestQueue(diskBasedCache,network,threadCount);

            requestQueue.start();

        }

       return requestQueue;
    }
}
