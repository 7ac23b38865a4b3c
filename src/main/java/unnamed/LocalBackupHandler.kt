package unnamed

import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.backup.entities.LocalBackup

/**
 * The backups kept on this device: they are written and read by the backup manager itself
 * ([BackupManager.startBackup], [BackupManager.restore]), so nothing has to be moved to or from
 * this place; its list is the backup manager's local backups.
 */
class LocalBackupHandler : BackupHandler {

    override fun requestBackup() {
        AppLog.debug(TAG, "requestBackup", "Local backups are written in place")
    }

    override fun requestRestore() {
        AppLog.debug(TAG, "requestRestore", "Local backups are read in place")
    }

    override fun getBackupList(callback: BackupCallbackAdapter) {
        callback.onBackupsLoaded(BackupManager.backups.filterIsInstance<LocalBackup>())
    }

    private companion object {
        const val TAG = "LocalBackupHandler"
    }
}
