package unnamed

import com.ixvano.android.msg.backup.entities.Backup

/**
 * Told when a backup search over one or more sources (local files, backup server) finishes.
 */
interface BackupSearchCallback {
    /**
     * @param finished whether the search is complete (false for a local-only search)
     * @param sources the backup sources searched (0 local, 1 server)
     * @param backupList the backups found in all sources
     * @param errorList the result code of each source's search, see [BackupErrorCodes]
     */
    fun onBackupSearchFinished(finished: Boolean,
                               sources: List<Int>,
                               backupList: List<Backup>,
                               errorList: List<Pair<Int, String>>)
}
