/*
 * Handles the answer to a backup availability check. It logs the error pair and stores the
 * returned backups for the request code on the BackupManager instance before branching, so they
 * are stored even on error. A pair matching SUCCESS queues a BackupTask with this handler's
 * settings on the background executor; any other pair goes to BackupManager.handleBackupError.
 */
package unnamed

import android.net.Uri
import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.backup.entities.Backup
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.BackupEstimates
import kotlin.Pair

class BackupAvailabilityHandler(
    val requestCode: Int,
    val backupType: Int,
    val uri: Uri?,
    val config: BackupConfig?,
    val estimates: BackupEstimates?,
    val packageName: String?,
    val silent: Boolean
) {

    fun onBackupAvailability(
        backupErrorCode: Pair<Int, String?>,
        backupList: List<Backup>
    ) {
        Logger2.info("BackupManager", "hasMaximumNumberOfBackupsReached.onBackupAvailability", "Maximum backups reached=$backupErrorCode")
        BackupManager.storeBackups(BackupManager.instance, requestCode, backupList)

        when (backupErrorCode) {
            BackupErrorCodes.SUCCESS -> BackgroundExecutor.execute("BackupManager.doBackup", 5, BackupTask(requestCode, backupType, uri, config, estimates, packageName, silent))
            else -> BackupManager.handleBackupError(backupErrorCode, uri, packageName, requestCode)
        }
    }
}
