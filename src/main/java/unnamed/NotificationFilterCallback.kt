/*
 * Passes a received notification, or the expected one when null arrives, to the listener only if
 * it is a ChatNotification that either is the expected object or is a HistoryNotification whose
 * history id the expected notification accepts.
 */
package unnamed

import com.witsoftware.libs.notifications.SimpleNotification
import com.witsoftware.libs.notifications.callbacks.IGetNotificationCallback

/**
 * Wrapper for notifications, handling filtering.
 *
 * @property expected the expected notification.
 */
class NotificationFilterCallback(val expected: PushNotification,
                                 val filter: NotificationFilter,
                                 val listener: (SimpleNotification) -> Unit)
    : IGetNotificationCallback {

    override fun onNotification(notification: SimpleNotification?) {
        val notif = notification ?: expected

        if (notif !is ChatNotification) return

        // The comparison is by identity, so only the expected object itself skips the history
        // check.
        if (notif !== expected) {
            if (notif !is HistoryNotification) return
            if (notif.historyId == null) return
            if (notif.historyId?.let { expected.isForHistory(it) } != true) return
        }

        listener(notif)
    }
}
