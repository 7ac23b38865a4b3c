package unnamed

import com.dortatra.wcl.URI

/**
 * Where a restored conversation item goes instead of a new notification: a send callback whose
 * notification policy ([SendCallback.notificationPolicy]) takes the notifications the item makes
 * (see [NotificationsRestoreHandler]).
 */
open class ChatTarget(notificationPolicy: Any?) : SendCallback(notificationPolicy) {
    /** The peer a push notification is from ([PushNotification.senderPeer]). */
    lateinit var uri: URI

    /** Same as [uri]. */
    val address: URI
        get() = uri

    constructor(uri: URI) : this(null as Any?) {
        this.uri = uri
    }
}
