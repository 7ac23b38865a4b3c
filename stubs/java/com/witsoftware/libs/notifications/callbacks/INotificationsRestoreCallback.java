// Stand-in for the maker's notifications library (not served by any registry): receives the notifications left from an earlier run, to rebuild them.
package com.witsoftware.libs.notifications.callbacks;

import com.witsoftware.libs.notifications.NotificationToRestore;

import java.util.List;

public interface INotificationsRestoreCallback {
    void onNotificationToRestore(List<NotificationToRestore> notifications, INotificationsRestoredCallback callback);
}
