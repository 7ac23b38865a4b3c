package unnamed

import com.dortatra.wcl.ChatMessage

/** Checks of the states of messages. */
object MessageStateUtils {

    /** How long an outgoing message may wait for its delivery before it has expired. */
    private const val EXPIRY_MS = 24L * 60 * 60 * 1000

    /** Whether the outgoing [message] failed, or waited longer than a day without being delivered. */
    @JvmStatic
    fun isExpired(message: ChatMessage): Boolean {
        if (message.incoming) {
            return false
        }
        if (message.state == ChatMessage.State.STATE_FAILED) {
            return true
        }
        val sent = message.timestamp?.time ?: return false
        return message.state != ChatMessage.State.STATE_DELIVERED && message.state != ChatMessage.State.STATE_DISPLAYED &&
            System.currentTimeMillis() - sent > EXPIRY_MS
    }
}
