package mapdata;

/**
 * Reads the result of a runtime permission request.
 */
public abstract class PermissionUtils {

    /**
     * True when the given permission is among those asked for and was granted.
     */
    public static boolean isPermissionGranted(String[] permissions, int[] grantResults, String permission) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permission.equals(permissions[i])) {
                return grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }
}
