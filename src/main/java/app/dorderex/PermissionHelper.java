/*
 * Wraps a Context to answer permission and package questions, mostly by passing calls straight to
 * Context and PackageManager. isInstantAppCaller uses the calling Binder UID: it falls back to
 * InstantAppCheck when the caller is this process. checkPackageForUid tests whether a UID owns a
 * package, through AppOpsManager on KitKat and later, or by scanning PackageManager's packages for
 * that UID before that.
 */
package app.dorderex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.os.BuildCompat;

@SuppressWarnings("unused")
public class PermissionHelper
{
    protected final Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    public int checkCallingPermission(String permission)
    {
        return context.checkCallingOrSelfPermission(permission);
    }

    public int checkPackagePermission(String permission, String packageName)
    {
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getAppInfo(String packageName, int flags) throws PackageManager.NameNotFoundException
    {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    @SuppressWarnings("SameParameterValue")
    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException
    {
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public PackageInfo getPkgInfo(String packageName, int flags) throws PackageManager.NameNotFoundException
    {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean isInstantAppCaller()
    {
        // A call from this same process uses the cached self-check instead of a UID lookup.
        if(android.os.Binder.getCallingUid() == android.os.Process.myUid())
            return InstantAppCheck.isInstantApp2(context);
        if(BuildCompat.isAtLeastO()) {
            // getNameForUid can return null for an unknown UID, and that falls through to false.
            // Before O, any caller from another process is reported as not instant.
            String packageName = context.getPackageManager().getNameForUid(android.os.Binder.getCallingUid());
            if(packageName != null)
                return context.getPackageManager().isInstantApp(packageName);
        }
        return false;
    }

    public final boolean checkPackageForUid(int uid, String packageName)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                android.app.AppOpsManager appOpsManager = (android.app.AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if(appOpsManager == null) throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                // checkPackage throws SecurityException when the UID does not own the package, and
                // that becomes false. A missing service reaches the caller as a
                // NullPointerException.
                appOpsManager.checkPackage(uid, packageName);
                return true;
            } catch(SecurityException e) {
                return false;
            }
        } else {
            PackageManager packageManager = context.getPackageManager();
            String[] packagesForUid = packageManager.getPackagesForUid(uid);
            // A null package name or no packages for the UID gives false. For example, a UID
            // shared by packages a and b, checked with b, returns true.
            if (packageName != null && packagesForUid != null) {
                for (int i = 0; i < packagesForUid.length; i++) {
                    if (packageName.equals(packagesForUid[i])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
