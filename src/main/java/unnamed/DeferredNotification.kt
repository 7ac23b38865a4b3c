package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.notifications.NotificationPublisher

/**
 * A group chat notification of the chat [uri] handed to an interceptor, which may post it later by
 * running it.
 */
class DeferredNotification(
    @JvmField val notification: ChatNotification,
    @JvmField val uri: URI,
) : Runnable {
    override fun run() {
        NotificationPublisher.publish(notification, uri, false)
    }
}
