package unnamed

import com.ixvano.android.msg.backup.entities.Backup

/**
 * Receives the events of one backup server operation (listing, download or upload of a backup).
 * Every event has an empty default, so a callback overrides only the events of the operation it
 * follows.
 */
interface BackupDownloadCallback {

    /** The operation started. */
    fun onStart() {}

    /** Same as [onStart], for transfers. */
    fun onStarted() {}

    /** The operation finished, whatever its result. */
    fun onFinish() {}

    /** The server's list of backups arrived. */
    fun onBackupsLoaded(remote: List<Backup>) {}

    /** The backups that the operation produced (an uploaded or resumed backup). */
    fun onBackupListReceived(list: List<Backup>) {}

    /** A download finished; [backups] are the backups now available locally. */
    fun onDownloadCompleted(backups: List<Backup>) {}

    /** The transfer succeeded with [backups]. */
    fun onSuccess(backups: List<Backup>) {}

    /** Transfer progress: direction, bytes done, total bytes, and whether it completed. */
    fun onProgress(isInbound: Boolean, progress: Long, totalBytes: Long, completed: Boolean) {}

    /** Same as [onProgress]. */
    fun onProgressChanged(inProgress: Boolean, bytesDownloaded: Long, totalBytes: Long, startTime: Boolean) {}

    /** The upload ended with [code], one of [BackupErrorCodes]. */
    fun onUploadResult(code: Pair<Int, String>) {}

    /** The upload must be retried. */
    fun onUploadRetry() {}

    /** The upload was cancelled. */
    fun onUploadCancelled() {}

    /** The operation was cancelled. */
    fun onCancelled() {}

    /** The operation failed with [error], one of [BackupErrorCodes]. */
    fun onError(error: Pair<Int, String>) {}
}
