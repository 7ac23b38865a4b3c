package unnamed

import android.net.Uri
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.BackupEstimates
import com.ixvano.android.msg.backup.BackupManager

/**
 * The backup job that [BackupAvailabilityHandler] runs once the backup may be made: backs up, as
 * asked with [requestCode] by [packageName] (this app when null), the chats of [config] into [uri]
 * (a new file of the app's when null). [backupType] is the destination (0 a local file, 1 the
 * backup server, 2 a file to share); [silent] marks the request of another app, which is over when
 * the backup ends.
 */
fun BackupTask(
    requestCode: Int,
    backupType: Int,
    uri: Uri?,
    config: BackupConfig?,
    estimates: BackupEstimates?,
    packageName: String?,
    silent: Boolean
): Runnable = Runnable {
    BackupManager.startBackup(
        BackupManager.instance,
        uri,
        config ?: BackupConfig(true, false, ""),
        requestCode,
        estimates ?: BackupManager.estimates,
        packageName ?: BackupManager.packageName,
        backupType == 1,
        silent
    )
}
