package unnamed

import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.HistoryChatListEntry
import java.util.concurrent.ConcurrentHashMap

/** The conversations of a registered chat list and their unread counts. */
class UnreadCountStore {

    /** The unread count of each conversation. */
    @JvmField
    val counts: MutableMap<ConversationId, Int> = ConcurrentHashMap()

    /** The conversations of the list, or null while it is not loaded yet. */
    @JvmField
    @Volatile
    var entries: List<@JvmSuppressWildcards HistoryChatListEntry>? = null
}
