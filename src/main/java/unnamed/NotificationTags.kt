package unnamed

import com.dortatra.wcl.URI

/** The ids the notifications of a conversation are posted under. */
object NotificationTags {
    /** The id of the notifications of the conversation with [peer]. */
    @JvmStatic
    fun forConversation(peer: URI?): Int = PeerUtils.toNotificationId(peer)
}
