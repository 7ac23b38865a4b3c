package unnamed

import android.net.Uri
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.BackupEstimates
import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.backup.entities.Backup
import com.ixvano.android.msg.backup.entities.LocalBackup

/**
 * The presenter of the backup screen: while the screen is shown it follows the backups of the
 * backup manager, keeps their progress (0 when one starts, 100 once written) and whether the last
 * one failed, and passes each event on to the screen ([BaseBackupFragment]).
 */
class BackupProgressHandler : BaseRestoreHandler("BackupProgressHandler"), BackupManager.BackupListener {

    private val screen: BaseBackupFragment<*>?
        get() = fragment as? BaseBackupFragment<*>

    override fun onEstimatesReady(result: BackupEstimates) {
        screen?.onEstimatesReady(result)
    }

    override fun onBackupStarted(config: BackupConfig, backup: LocalBackup) {
        setFailed(false)
        setProgress(0)
        screen?.onBackupStarted(config, backup)
    }

    override fun onBackupCompleted(backup: Backup, triggeredBy: String, code: Pair<Int, String>) {
        setProgress(100)
        screen?.onBackupCompleted(backup, triggeredBy, code)
    }

    override fun onBackupFailed(code: Pair<Int, String>, uri: Uri, triggeredBy: String, requestCode: Int) {
        setFailed(true)
        screen?.onBackupFailed(code, uri, triggeredBy, requestCode)
    }

    override fun onBackupAborted(backup: Backup?, triggeredBy: String, code: Pair<Int, String>) {
        setFailed(true)
        screen?.onBackupAborted(backup, triggeredBy, code)
    }

    override fun onUriReceived(uri: Uri) {
        screen?.onUriReceived(uri)
    }

    /** Every start needs a matching stop, or the handler stays registered with BackupManager. */
    override fun onStartListening() {
        BackupManager.addBackupListener(this)
    }

    override fun onStopListening() {
        BackupManager.removeBackupListener(this)
    }
}
