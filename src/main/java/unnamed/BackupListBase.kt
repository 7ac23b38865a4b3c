package unnamed

import com.ixvano.android.msg.backup.entities.Backup

/**
 * Follows one request for the list of backups, named [requestIdentifier] in the log; subclasses
 * act on the list in [onBackupsLoaded] (calling this one first).
 */
abstract class BackupListBase(@JvmField val requestIdentifier: String) : BackupDownloadCallback {

    override fun onBackupsLoaded(remote: List<Backup>) {
        AppLog.debug("BackupListBase", "onBackupsLoaded", "request=$requestIdentifier | backups=${remote.size}")
    }

    override fun onError(error: Pair<Int, String>) {
        AppLog.error("BackupListBase", "onError", "request=$requestIdentifier | error=$error")
    }
}
