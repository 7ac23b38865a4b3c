package unnamed

import com.dortatra.wcl.ChatMessage
import com.ixvano.android.msg.blacklist.BlackListManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Passes the updates of chat messages (state changes: sent, delivered, read, failed) on to its
 * listeners. Its [filter] tells which incoming messages are not handled: those of blocked or
 * hidden conversations.
 */
class MessageUpdateHandler {

    /** Told of each handled message update. */
    fun interface Listener {
        fun onMessageUpdated(message: ChatMessage)
    }

    /** Tells which incoming messages are not handled. */
    class Filter {
        /** True for a message of a blocked or hidden conversation. */
        fun shouldSkip(message: ChatMessage): Boolean {
            val peer = message.peer
            return BlackListManager.getInstance().isBlocked(peer) || (JunkUriFilter.initialized && JunkUriFilter.isHidden(peer))
        }
    }

    @JvmField
    val filter = Filter()

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** Tells the listeners that [message] was updated. */
    fun handle(message: ChatMessage) {
        for (listener in listeners) {
            listener.onMessageUpdated(message)
        }
    }
}
