package unnamed

import android.content.Intent
import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.backup.entities.ServerBackup
import com.ixvano.android.msg.backup.ui.ProgressActivity

/** Starts the restore of a server backup from the backup list and shows its progress. */
object BackupRestoreHelper {

    /** Downloads and restores [backup], then opens the progress screen over [fragment]. */
    @JvmStatic
    fun startRestore(fragment: BackupListFragment, backup: ServerBackup) {
        BackupManager.restore(backup, BackupUtils.createRestoreConfig(31, false), false, 0)
        val context = fragment.context ?: return
        val intent = Intent(context, ProgressActivity::class.java)
        intent.putExtra(
            "com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_PROGRESS",
            "com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_PROGRESS_DOWNLOAD_ACTION"
        )
        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_PCKG_NAME", context.packageName)
        fragment.startActivity(intent)
    }
}
