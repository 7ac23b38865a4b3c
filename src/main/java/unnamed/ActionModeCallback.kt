package unnamed

import com.ixvano.android.msg.backup.entities.Backup

/**
 * Told of the state of the backups made on this device and on the backup server (registered with
 * BackupManager.addStatusListener): a local backup that could not be written, a backup that failed,
 * the progress of a backup transfer and the start of a restore.
 */
interface ActionModeCallback {

    /**
     * A local backup could not be written: [error] is the reason, [spaceAvailable] the space free
     * (in MB), [threadTitle] the conversation being written, [spaceUsed] and [selectedSpace] the
     * bytes written and needed.
     */
    fun onLocalBackupFailed(error: Int, spaceAvailable: Int, threadTitle: String, spaceUsed: Long, selectedSpace: Long)

    /** [backup], started by [triggeredBy], failed with [code], one of [BackupErrorCodes]. */
    fun onBackupError(backup: Backup, triggeredBy: String, code: Pair<Int, String>)

    /** A backup transfer wrote [current] of [total] bytes of the conversation [threadTitle]. */
    fun onTransferProgress(threadTitle: String, current: Long, total: Long)

    /** A restore started by [triggeredBy] began ([started]) or could not begin. */
    fun onBackupRestoreStarted(triggeredBy: String, started: Boolean)
}
