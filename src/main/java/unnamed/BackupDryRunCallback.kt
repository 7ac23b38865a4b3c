package unnamed

import com.dortatra.wcl.api.BackupAPI
import com.dortatra.wcl.api.backup.BackupEstimates
import com.ixvano.android.msg.backup.BackupManager

/** Keeps the estimates of a backup dry run as the backup manager's current [BackupManager.estimates]. */
class BackupDryRunCallback : BackupAPI.BackupDryRunCallback {
    override fun onBackupDryRun(estimates: BackupEstimates) {
        AppLog.debug("BackupManager", "backupDryRun", "estimates=$estimates")
        BackupManager.updateEstimates(estimates)
    }
}
