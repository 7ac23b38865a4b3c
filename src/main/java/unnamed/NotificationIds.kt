package unnamed

import com.dortatra.wcl.URI

/**
 * Ids of the chat notifications: a conversation's notification is known by the hash of its peer
 * URI in canonical form (scheme, user and host).
 */
object NotificationIds {

    /** The notification id of the conversation with [uri]; 0 for null. */
    @JvmStatic
    fun forUri(uri: URI?): Int = uri?.toString(1)?.hashCode() ?: 0

    /** Same as [forUri]. */
    @JvmStatic
    fun conversationId(uri: URI?): Int = forUri(uri)

    /** Same as [forUri]. */
    @JvmStatic
    fun fromUri(uri: URI?): Int = forUri(uri)

    /** Same as [forUri]. */
    @JvmStatic
    fun forPeer(peer: URI?): Int = forUri(peer)
}
