package unnamed

import com.ixvano.android.msg.notifications.NotificationHelper
import com.witsoftware.libs.notifications.SimpleNotification
import com.witsoftware.libs.notifications.callbacks.IGetNotificationCallback
import com.witsoftware.libs.notifications.callbacks.IValidator

/**
 * A callback of the notification helper, in two uses:
 * - built with the [notification] to post, it validates the posting ([isValid]): a chat message
 *   notification is no longer posted once its chat is on screen;
 * - built with a call's [peer] and [callState], it receives the call notification looked up for
 *   that call ([onNotification]) and cancels it.
 */
class NotificationCallback private constructor(
    @JvmField val notification: SimpleNotification?,
    @JvmField val peer: CallInfo?,
    @JvmField val callState: Int,
) : IValidator, IGetNotificationCallback {

    constructor(notification: SimpleNotification?) : this(notification, null, -1)

    constructor(peer: CallInfo?, callState: Int) : this(null, peer, callState)

    override fun isValid(notification: SimpleNotification): Boolean {
        val peer = (notification as? ChatNotificationBuilder)?.message?.peer ?: return true
        return !ChatPeerUtils.isChatOpened(peer)
    }

    override fun onNotification(notification: SimpleNotification?) {
        if (notification == null) {
            return
        }
        AppLog.debug("NotificationCallback", "onNotification", "cancel call notification: peer=$peer state=$callState")
        NotificationHelper.getInstance().dismissNotification(notification.type, notification.id)
    }
}
