package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.URI

/**
 * Decides how the notification of a received message is shown ([decide]): not at all for an
 * outgoing or already seen message, silently when its chat is on screen or muted, otherwise
 * shown.
 */
object ChatDisplayPolicy {

    /** How the notification of a message is shown. */
    class Decision private constructor(@JvmField val name: String) : NotificationRequest.UpdateMode {
        override fun toString(): String = name

        companion object {
            /** No notification. */
            @JvmField
            val DONT_SHOW = Decision("DONT_SHOW")

            /** Posted without sound or vibration. */
            @JvmField
            val SHOW_SILENT = Decision("SHOW_SILENT")

            /** Posted with alert. */
            @JvmField
            val SHOW = Decision("SHOW")

            /** The existing notification is updated and alerts again. */
            @JvmField
            val FORCE_UPDATE = Decision("FORCE_UPDATE")
        }
    }

    /** The decision for [message]. */
    @JvmStatic
    fun decide(message: ChatMessage?): Decision {
        if (message == null || !message.incoming || message.displayed) {
            return Decision.DONT_SHOW
        }
        return decide(message.peer)
    }

    /** The decision for a new message in the chat with [peer]. */
    @JvmStatic
    fun decide(peer: URI?): Decision {
        if (peer == null) {
            return Decision.DONT_SHOW
        }
        if (ContactUtils3.isChatOpened(peer) || MuteManagers.get().isMuted(peer)) {
            return Decision.SHOW_SILENT
        }
        return Decision.SHOW
    }
}
