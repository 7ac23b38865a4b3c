package unnamed

import com.ixvano.android.msg.notifications.NotificationHelper
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.api.HistoryAPI
import com.witsoftware.libs.notifications.SimpleNotification
import com.witsoftware.libs.notifications.callbacks.IGetTypeNotificationsCallback

/**
 * Dismisses the missed call notifications of the calls of [ids] (they were seen): it reads the
 * calls to find their peers, and dismisses the notifications with the ids of those peers.
 */
class MissedCallNotificationsCallback(ids: Set<HistoryID>) : IGetTypeNotificationsCallback {

    private val ids = ArrayList(ids)

    override fun onNotifications(notifications: List<SimpleNotification>) {
        if (notifications.isEmpty() || ids.isEmpty()) {
            return
        }
        ComLibApis.history().loadEntriesIds(HistoryAPI.ChatLoadedCallback { entries ->
            val peers = entries.mapTo(HashSet()) { NotificationIds.fromUri(it.getURI()) }
            for (notification in notifications) {
                if (peers.contains(notification.getId())) {
                    NotificationHelper.getInstance().dismissNotification(notification.getType(), notification.getId())
                }
            }
        }, ids)
    }
}
