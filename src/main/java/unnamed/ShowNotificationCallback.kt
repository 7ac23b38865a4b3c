package unnamed

import com.dortatra.wcl.ChatMessage

/**
 * Reports to [resultCallback] whether a notification for [message] may be shown,
 * which is the case when its peer is not muted.
 *
 * @param message the message to notify about
 * @param resultCallback to report status back.
 */
class ShowNotificationCallback(
        val message: ChatMessage,
        val resultCallback: Notification<Boolean>
) : (Boolean) -> kotlin.Unit {

    override operator fun invoke(name: Boolean) {
        // The flag means the peer is muted; it is logged and then inverted, so a muted peer gives
        // false, that is, no notification.
        if (name) {
            Logger.debug("TextNotificationsVerifier", "meetsShowingConditions.whenReady", "Muted peer= " +
                    "${message.peer}")
        }
        val show = name.not()
        resultCallback.onResult(show)
    }
}
