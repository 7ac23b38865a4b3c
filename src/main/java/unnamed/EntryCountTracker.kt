package unnamed

import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import java.util.concurrent.ConcurrentHashMap

/**
 * Counts entries of conversations (one-to-one chats in [chatEntries], group chats in
 * [groupEntries]) by their ids, and tells the [listener] when a count changes. Deleted entries
 * ([onEntriesDeleted]) leave the counts in the background ([DispatchTask3]).
 */
class EntryCountTracker(@JvmField val listener: Listener) {

    /** Told of the new count of entries of a conversation. */
    fun interface Listener {
        fun onCountChanged(uri: URI, count: Int)
    }

    /** Guards the counts of the one-to-one chats while they change. */
    @JvmField
    val lock = Any()

    @JvmField
    val chatEntries: MutableMap<URI, EntryIds> = ConcurrentHashMap()

    @JvmField
    val groupEntries: MutableMap<URI, EntryIds> = ConcurrentHashMap()

    /** Counts the entries [ids] of the conversation [uri] ([group]: a group chat). */
    fun track(uri: URI, group: Boolean, ids: EntryIds) {
        (if (group) groupEntries else chatEntries)[uri] = ids
        notifyCount(uri, countEntries(ids))
    }

    /** Stops counting the entries of the conversation [uri]. */
    fun forget(uri: URI) {
        chatEntries.remove(uri)
        groupEntries.remove(uri)
    }

    /** The count of the conversation [uri] is now [count]. */
    fun notifyCount(uri: URI, count: Int) {
        listener.onCountChanged(uri, count)
    }

    /** The entries [ids] were deleted: they leave the counts, in the background. */
    fun onEntriesDeleted(ids: List<HistoryID>) {
        val builder = StrandTask.TaskBuilder("EntryCountTracker.onEntriesDeleted")
        builder.runnable = DispatchTask3(2, this, ids)
        TaskScheduler.schedule(builder)
    }

    companion object {
        /** How many entries [ids] holds. */
        @JvmStatic
        fun countEntries(ids: EntryIds): Int = ids.messageIds.size + ids.fileTransferIds.size + ids.otherIds.size
    }
}
