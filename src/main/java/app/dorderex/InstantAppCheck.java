/*
 * Reports whether this app runs as an instant app and caches one answer per application context in
 * static fields, which the synchronized method guards.
 */
package app.dorderex;

import android.content.Context;

import androidx.core.os.BuildCompat;

public abstract class InstantAppCheck
{
    private static Boolean instantAppResult = null;
    private static Context instantAppCache = null;

    // The result is cached per application context
    public static synchronized boolean isInstantApp2(Context context)
    {
        Context appContext = context.getApplicationContext();
        // The cache is reused only for the very same application context object. Clearing the
        // result first means that if the lookup throws, the next call tries again.
        if(instantAppCache == null || instantAppResult == null || instantAppCache != appContext) {
            instantAppResult = null;
            // On O and later the package manager answers directly. Before that, finding the
            // instant-apps runtime class on the class loader counts as true.
            if (BuildCompat.isAtLeastO()) {
                instantAppResult = appContext.getPackageManager().isInstantApp();
            } else {
                try {
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    instantAppResult = Boolean.TRUE;
                } catch (ClassNotFoundException e) {
                    instantAppResult = Boolean.FALSE;
                }
            }
            instantAppCache = appContext;
        }
        return instantAppResult;
    }
}
