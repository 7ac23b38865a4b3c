package unnamed

import android.content.Context
import android.net.Uri
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.HistoryChatListEntryData
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.backup.BackupEstimates
import com.dortatra.wcl.api.backup.RestoreInfo
import java.util.concurrent.ConcurrentHashMap

/** Helpers for the threads (conversations) of a backup. */
object ThreadSorter {

    /** The peers of each conversation, as recorded when the conversation was revoked. */
    @JvmField
    val conversationPeers: MutableMap<ConversationId, Set<URI>> = ConcurrentHashMap()

    private val revokedPeers: MutableSet<URI> = ConcurrentHashMap.newKeySet()

    /**
     * The history id of the chat list rows made of backup threads, to sort them the way the chat
     * list sorts: none, a thread row stands for no one entry.
     */
    @JvmField
    val historyId: HistoryID? = null

    /**
     * The comparator thread rows are sorted with: the one of the chat list's sort mode last set
     * (newest first until one is set).
     */
    @JvmField
    var mComparator: Comparator<HistoryChatListEntryData> = TimeComparator(null)

    /** Whether a thread shows in the chat list: [isVisible] unless its conversation is hidden. */
    class SortState(@JvmField val isVisible: Boolean)

    /** The state of [thread] for the sorting: hidden conversations are not visible. */
    @JvmStatic
    fun getSortState(thread: ThreadInfo): SortState {
        val uri = thread.someEntryURI() ?: return SortState(false)
        return SortState(!JunkUriFilter.isHidden(uri))
    }

    /** The threads of [threads] that chat list rows can be matched with: those with a conversation id. */
    @JvmStatic
    fun getMatchingThreads(threads: List<ThreadInfo>): List<ThreadInfo> =
        threads.filter { !it.name().isNullOrEmpty() }

    /** The peers whose messages were revoked. */
    @JvmStatic
    fun getRevokedPeers(): MutableSet<URI> = revokedPeers

    /**
     * The size of what restoring [info] brings back: the size of the backup file at [uri] (from the
     * content provider, or the file itself), 0 when it cannot be told.
     */
    @JvmStatic
    fun calculateSize(context: Context, info: RestoreInfo, uri: Uri): Long = UriHelper.getFileSize(context, uri)

    /** The threads a backup with [estimates] takes. */
    @JvmStatic
    fun getThreads(estimates: BackupEstimates): List<ThreadBackupInfo> = estimates.threads()

    /** The size in bytes of the backup with [estimates]. */
    @JvmStatic
    fun getTotalSize(estimates: BackupEstimates): Long = estimates.expectedBackupSize()

    /** The number of files in [threads]. */
    @JvmStatic
    fun countFiles(threads: List<ThreadBackupInfo>): Int = threads.sumOf { it.fileCount }

    /** The number of messages in [threads]. */
    @JvmStatic
    fun countMessages(threads: List<ThreadBackupInfo>): Int = threads.sumOf { it.messageCount }

    /** The number of calls in [threads]. */
    @JvmStatic
    fun countCalls(threads: List<ThreadBackupInfo>): Int = threads.sumOf { it.callCount }
}
