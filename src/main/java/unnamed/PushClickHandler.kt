package unnamed

import com.dortatra.wcl.URI

/**
 * The common step of every interaction with a push notification (click, mark as read, mute, quick
 * reply): it resolves the conversation the notification is about and hands its URI to the
 * interaction's callback. A notification whose conversation can't be resolved is dropped.
 */
object PushClickHandler {

    private const val TAG = "PushNotificationInteractionHandler"

    @JvmStatic
    fun handle(info: PushNotificationInfo, callback: (URI) -> Unit) {
        val uri = info.toUri()
        if (uri == null) {
            AppLog.error(TAG, "handle", "Invalid conversation uri! info=$info")
            return
        }
        callback(uri)
    }
}
