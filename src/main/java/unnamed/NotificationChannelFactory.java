package unnamed;

import android.app.NotificationChannel;

public final class NotificationChannelFactory {
    public static NotificationChannel createChannel(String str) {
        // Importance 4 is IMPORTANCE_HIGH; the channel id is fixed.
        return new NotificationChannel("com.google.android.gms.availability", str, 4);
    }
}
