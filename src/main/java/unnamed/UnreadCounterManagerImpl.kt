package unnamed

import com.ixvano.android.msg.chats.counters.UnreadCounterManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The [UnreadCounterManager]: follows the unread counts of the conversations in the history,
 * sorts the conversations with unread messages by kind of peer (known contact, unknown, junk) and
 * tells its [listeners] when those counts change.
 */
class UnreadCounterManagerImpl private constructor() : UnreadCounterManager, HistoryAPI.EventURIUnreadCountCallback {

    /** Told when the counters change. */
    @JvmField
    val listeners: MutableList<ChatCounterListener> = CopyOnWriteArrayList()

    /** The unread count of each conversation with unread messages, by URI. */
    private val counts = ConcurrentHashMap<URI, Int>()

    /** The conversations with unread messages by kind of peer, as last counted. */
    @Volatile
    private var byType: Map<Int, Set<URI>> = emptyMap()

    private var subscription: EventSubscription? = null

    override val totalUnread: Int
        get() {
            ensureSubscribed()
            return counts.values.sum()
        }

    /** The calls (history entries of type 8) not yet seen, in the conversations with unread entries. */
    val callsUnreadCount: Int
        get() {
            ensureSubscribed()
            val history = COMLibApp.comLibCoreInstance().apis().history()
            return counts.keys.sumOf { history.getURIEntryTypeUnreadCount(it, 8) }
        }

    /** Adds [listener]; the counts are followed from now on. */
    fun addListener(listener: ChatCounterListener) {
        listeners.add(listener)
        ensureSubscribed()
    }

    /** The conversations with unread messages by kind of peer (the TYPE_ constants). */
    fun getUrisWithUnreadCountByType(): Map<Int, Set<URI>> {
        ensureSubscribed()
        return byType
    }

    /** Sorts the conversations with unread messages by kind of peer again; true when that changed. */
    @Synchronized
    fun recountKnownAndJunkUris(): Boolean {
        val result = HashMap<Int, MutableSet<URI>>()
        for ((uri, count) in counts) {
            if (count <= 0) {
                continue
            }
            val type = when {
                BlackListState.isJunk(uri) -> TYPE_JUNK
                ContactUtils.getDisplayName(uri) != null -> TYPE_KNOWN
                else -> TYPE_UNKNOWN
            }
            result.getOrPut(type) { HashSet() }.add(uri)
        }
        val changed = result != byType
        byType = result
        return changed
    }

    /**
     * Tells the listeners the counts of conversations with unread messages of each kind of peer:
     * [isRecentUnreadEvent] for the message counters, [isCallUnreadsEvent] for the call ones.
     */
    fun sendEvent(isRecentUnreadEvent: Boolean, isCallUnreadsEvent: Boolean) {
        val current = byType
        for (type in intArrayOf(TYPE_UNKNOWN, TYPE_JUNK, TYPE_KNOWN)) {
            val conversations = current[type]?.size ?: 0
            for (listener in listeners) {
                if (isRecentUnreadEvent) {
                    listener.onChatUnreadCounterChanged(type, 0, conversations)
                }
                if (isCallUnreadsEvent) {
                    listener.onChatUnreadCounterChanged(type, 1, conversations)
                }
            }
        }
    }

    override fun onEventURIUnreadCount(uri: URI, unreadCount: Int) {
        if (unreadCount > 0) {
            counts[uri] = unreadCount
        } else {
            counts.remove(uri)
        }
        if (recountKnownAndJunkUris()) {
            sendEvent(true, false)
        }
    }

    @Synchronized
    private fun ensureSubscribed() {
        if (subscription != null) {
            return
        }
        subscription = COMLibApp.comLibCoreInstance().apis().history().subscribeEventURIUnreadCount(this)
    }

    companion object {
        /** Peers that are not contacts. */
        const val TYPE_UNKNOWN = 0

        /** Peers marked as junk. */
        const val TYPE_JUNK = 2

        /** Peers that are contacts. */
        const val TYPE_KNOWN = 8

        @JvmStatic
        val instance: UnreadCounterManagerImpl = UnreadCounterManagerImpl()
    }
}
