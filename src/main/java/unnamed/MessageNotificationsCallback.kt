package unnamed

import com.ixvano.android.msg.notifications.NotificationHelper
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.api.HistoryAPI
import com.witsoftware.libs.notifications.SimpleNotification
import com.witsoftware.libs.notifications.callbacks.IGetTypeNotificationsCallback

/**
 * Dismisses the message notifications of the conversations of the messages of [ids] (they were
 * read): it reads the messages to find their conversations, and dismisses the notifications with
 * the ids of those conversations.
 */
class MessageNotificationsCallback(ids: Set<HistoryID>) : IGetTypeNotificationsCallback {

    private val ids = ArrayList(ids)

    override fun onNotifications(notifications: List<SimpleNotification>) {
        if (notifications.isEmpty() || ids.isEmpty()) {
            return
        }
        ComLibApis.history().loadEntriesIds(HistoryAPI.ChatLoadedCallback { entries ->
            val conversations = entries.mapTo(HashSet()) { NotificationIds.fromUri(it.getURI()) }
            for (notification in notifications) {
                if (conversations.contains(notification.getId())) {
                    NotificationHelper.getInstance().dismissNotification(notification.getType(), notification.getId())
                }
            }
        }, ids)
    }
}
