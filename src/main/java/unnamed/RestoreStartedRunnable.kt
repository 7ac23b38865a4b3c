package unnamed

import android.content.Intent
import com.ixvano.android.msg.backup.ui.ProgressActivity

/**
 * Opens, on the UI thread, the progress screen of a restore that began; [kind] 0: from the backup
 * list screen, for the download of a server backup.
 */
class RestoreStartedRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as BackupListFragment
                // The restore may begin after the screen left its activity.
                val context = fragment.context ?: return
                val intent = Intent(context, ProgressActivity::class.java)
                    .putExtra(
                        "com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_PROGRESS",
                        "com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_PROGRESS_DOWNLOAD_ACTION"
                    )
                    .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_PCKG_NAME", context.packageName)
                fragment.startActivity(intent)
            }
            else -> AppLog.warn("RestoreStartedRunnable", "run", "Unknown kind=$kind")
        }
    }
}
