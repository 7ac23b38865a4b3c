package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.notifications.NotificationActions

/** Marks the conversation with [uri] as read (the push notification's "mark as read"). */
class PushSyncCallback(private val uri: URI) : () -> Unit {
    override fun invoke() {
        NotificationActions.markAsRead(uri)
    }
}
