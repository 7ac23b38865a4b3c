package unnamed

import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI

/**
 * The backup threads as they were when the snapshot was made, by conversation: what the sorting
 * of their rows reads of them (the unread count).
 */
class ThreadsSnapshot(threads: List<ThreadInfo>) {

    private val unreadCounts: Map<String, Int> =
        threads.associate { ConversationId(it.someEntryURI()).toString() to it.numUnreadEntries() }

    /** The unread entries of the conversation of [uri] when the snapshot was made; 0 when unknown. */
    fun unreadCount(uri: URI?): Int = if (uri == null) 0 else unreadCounts[ConversationId(uri).toString()] ?: 0
}
