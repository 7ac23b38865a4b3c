package unnamed;

import com.dortatra.wcl.HistoryID;
import com.witsoftware.libs.notifications.SimpleNotification;
import com.witsoftware.libs.notifications.callbacks.IGetTypeNotificationsCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Callback for a notification query that dismisses each call notification whose history entry is
 * in a given set of history ids.
 */
public final class NotificationDismisser implements IGetTypeNotificationsCallback {
    public final Set historyIds;

    public NotificationDismisser(HashSet set) {
        historyIds = set;
    }

    @Override
    public void onNotifications(List notifications) {
        if (ListUtils.isEmpty(notifications)) {
            return;
        }
        // Only CallNotification instances are checked. Each one is matched by building a HistoryID
        // from the byte 8 and its entry id, so the set must hold ids built the same way for the
        // equality test to succeed.
        for (SimpleNotification notification : (List<SimpleNotification>) notifications) {
            if (!(notification instanceof CallNotification)) {
                continue;
            }
            CallNotification notif = (CallNotification) notification;
            HistoryID historyId = new HistoryID((byte) 8, notif.entryId);
            if (historyIds.contains(historyId)) {
                notif.dismissNotification();
            }
        }
    }
}
