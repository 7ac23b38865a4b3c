package unnamed

import com.dortatra.wcl.ConversationId
import java.util.concurrent.ConcurrentHashMap

/**
 * Remembers, per conversation, the message bubble its chat screen is to show once its messages
 * are loaded (for example the message a notification or a search result was opened for).
 */
object BubbleInfoHelper {

    private val positions = ConcurrentHashMap<String, Int>()

    /** The chat screen of [conversation] is to show the bubble at [position] after loading. */
    @JvmStatic
    fun setPosition(conversation: ConversationId, position: Int) {
        positions[conversation.toString()] = position
    }

    /**
     * The position of the bubble the chat screen of [conversation] is to show, or -1 for none;
     * the position is given once.
     */
    @JvmStatic
    fun findPosition(conversation: ConversationId?): Int {
        if (conversation == null) {
            return -1
        }
        return positions.remove(conversation.toString()) ?: -1
    }
}
