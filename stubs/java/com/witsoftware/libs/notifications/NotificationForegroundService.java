// Stand-in for the maker's notifications library (not served by any registry): a service that runs in the foreground while it shows the ongoing notification it was started with.
package com.witsoftware.libs.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;

/**
 * Intents: action "action_start" with extras "extra_notification", "extra_id",
 * "extra_service_type" and optionally "extra_pending_intent" (put back as the full-screen intent);
 * action "action_end" with "extra_id" leaves the foreground if that notification is the one shown.
 */
public class NotificationForegroundService extends Service {

    private static final Object LOCK = new Object();
    private static int currentId;
    private static Notification currentNotification;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if ("action_start".equals(action)) {
            Notification notification = intent.getParcelableExtra("extra_notification");
            int id = intent.getIntExtra("extra_id", 0);
            int type = intent.getIntExtra("extra_service_type", 0);
            PendingIntent fullScreenIntent = intent.getParcelableExtra("extra_pending_intent");
            if (notification == null || id == 0) {
                stopIfIdle();
                return START_NOT_STICKY;
            }
            if (fullScreenIntent != null) {
                notification.fullScreenIntent = fullScreenIntent;
            }
            if (Build.VERSION.SDK_INT >= 29 && type != 0) {
                startForeground(id, notification, type);
            } else {
                startForeground(id, notification);
            }
            synchronized (LOCK) {
                currentId = id;
                currentNotification = notification;
            }
        } else if ("action_end".equals(action)) {
            int id = intent.getIntExtra("extra_id", 0);
            boolean current;
            synchronized (LOCK) {
                current = id != 0 && id == currentId;
                if (current) {
                    currentId = 0;
                    currentNotification = null;
                }
            }
            if (current) {
                stopForeground(STOP_FOREGROUND_REMOVE);
                stopSelf();
            }
        } else {
            stopIfIdle();
        }
        return START_NOT_STICKY;
    }

    private void stopIfIdle() {
        synchronized (LOCK) {
            if (currentNotification != null) {
                return;
            }
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        synchronized (LOCK) {
            currentId = 0;
            currentNotification = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Posts the ongoing notification again, so that it is redrawn; false when none is shown. */
    static boolean repostCurrent(Context context) {
        int id;
        Notification notification;
        synchronized (LOCK) {
            id = currentId;
            notification = currentNotification;
        }
        if (notification == null) {
            return false;
        }
        NotificationManagerCompat.from(context).notify(id, notification);
        return true;
    }
}
