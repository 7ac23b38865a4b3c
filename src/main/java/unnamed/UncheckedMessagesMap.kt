package unnamed

import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import java.util.concurrent.ConcurrentHashMap

/** The unchecked messages of each conversation, by peer URI. */
class UncheckedMessagesMap {

    /** The ids of the unchecked messages, by peer. */
    @JvmField
    val data: MutableMap<URI, MutableSet<HistoryID>> = ConcurrentHashMap()

    /** Same as [data]. */
    val map: MutableMap<URI, MutableSet<HistoryID>>
        get() = data

    /** Adds the message [id] of [uri]; true when the peer had no unchecked message before. */
    fun insert(uri: URI, id: HistoryID): Boolean {
        val key = data.keys.firstOrNull { ConversationIds.matches(it, uri) } ?: uri
        var isNew = false
        val ids = data.getOrPut(key) {
            isNew = true
            ConcurrentHashMap.newKeySet()
        }
        ids.add(id)
        return isNew
    }

    /** Forgets the unchecked messages of [uri]; true when it had some. */
    fun remove(uri: URI): Boolean {
        val keys = data.keys.filter { ConversationIds.matches(it, uri) }
        keys.forEach { data.remove(it) }
        return keys.isNotEmpty()
    }

    /** Forgets the unchecked messages of all the [uris]; true when any had some. */
    fun removeAll(uris: Collection<URI>): Boolean {
        var removed = false
        for (uri in uris) {
            removed = remove(uri) || removed
        }
        return removed
    }

    /** Forgets all unchecked messages. */
    fun clear() {
        data.clear()
    }
}
