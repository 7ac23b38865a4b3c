/*
 * Creates a notification channel named by the argument, with high importance so its notifications
 * can make sound and show as heads-up. This needs API level 26 or later.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannelFactory {
    public static NotificationChannel createChannel(String str) {
        // The channel id is fixed.
        return new NotificationChannel("com.google.android.gms.availability", str, NotificationManager.IMPORTANCE_HIGH);
    }
}
