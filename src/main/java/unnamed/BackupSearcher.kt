package unnamed

import com.ixvano.android.msg.backup.entities.Backup
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * One search of the backups kept on the backup server: [BackupServerManager.getBackupList] is
 * asked with a [BackupCallbackAdapter] of this searcher, and [await] waits for the result
 * ([backups] and the result [code]).
 */
class BackupSearcher {

    /** The backups found; empty until the search ended, or when it failed. */
    @Volatile
    var backups: List<Backup> = emptyList()
        private set

    /** The result of the search, one of [BackupErrorCodes]; null until it ended. */
    @Volatile
    var code: Pair<Int, String>? = null
        private set

    private val done = CountDownLatch(1)

    /** Waits up to [timeoutMillis] for the search to end; whether it ended. */
    fun await(timeoutMillis: Long): Boolean = done.await(timeoutMillis, TimeUnit.MILLISECONDS)

    companion object {
        /** The search of [searcher] ended with [backups] and [code]. */
        @JvmStatic
        fun onSearchCompleted(searcher: BackupSearcher, backups: List<Backup>, code: Pair<Int, String>) {
            searcher.backups = ArrayList(backups)
            searcher.code = code
            searcher.done.countDown()
        }
    }
}
