package unnamed

import android.widget.Toast
import com.ixvano.android.msg.R

/**
 * Tells the user, on the UI thread, that a backup failed, and shows the backups that are left;
 * [kind] 0: in the backup list screen ([BackupListFragment]).
 */
class BackupErrorRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> with(target as BackupListFragment) {
                val context = context ?: return
                Toast.makeText(context, R.string.backup_list_backup_failed, Toast.LENGTH_SHORT).show()
                if (view != null) {
                    updateAdapter()
                    updateEmptyState()
                }
            }
            else -> AppLog.warn("BackupErrorRunnable", "run", "Unknown kind=$kind")
        }
    }
}
