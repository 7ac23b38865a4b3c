package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.backup.BackupEstimates
import com.dortatra.wcl.api.backup.RestoreInfo
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** Helpers for the threads (conversations) of a backup. */
object ThreadSorter {

    /** The peers of each conversation, as recorded when the conversation was revoked. */
    @JvmField
    val conversationPeers: MutableMap<ConversationId, Set<URI>> = ConcurrentHashMap()

    private val revokedPeers: MutableSet<URI> = ConcurrentHashMap.newKeySet()

    /** The peers whose messages were revoked. */
    @JvmStatic
    fun getRevokedPeers(): MutableSet<URI> = revokedPeers

    /**
     * The size of what restoring [info] brings back: the size of the backup file at [uri] (from the
     * content provider, or the file itself), 0 when it cannot be told.
     */
    @JvmStatic
    fun calculateSize(context: Context, info: RestoreInfo, uri: Uri): Long {
        if ("content" == uri.scheme) {
            try {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(OpenableColumns.SIZE)
                        if (index >= 0 && !cursor.isNull(index)) {
                            return cursor.getLong(index)
                        }
                    }
                }
            } catch (e: RuntimeException) {
                Logger3.error("ThreadSorter", "calculateSize", "Unable to query $uri: ${e.message}")
            }
            return 0L
        }
        val path = uri.path ?: return 0L
        return File(path).length()
    }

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
