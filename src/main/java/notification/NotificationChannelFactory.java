/*
 * Builds a platform NotificationChannel from an id, name and importance, so it needs API level 26
 * or higher.
 */
package notification;

import android.app.NotificationChannel;

public abstract class NotificationChannelFactory {
    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
