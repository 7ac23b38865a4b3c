package unnamed

import android.widget.Toast
import com.ixvano.android.msg.R

/**
 * Shows on the UI thread that a backup operation failed, chosen by [type]: 6 on the restore
 * screen, which is redrawn.
 */
class BackupFailedRunnable(@JvmField val target: Any, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            6 -> {
                val fragment = target as RestoreFragment
                val context = fragment.context ?: return
                Toast.makeText(context, R.string.backup_chats_restore_failed, Toast.LENGTH_SHORT).show()
                fragment.refreshView()
            }
            else -> Logger3.warn("BackupFailedRunnable", "run", "Unknown type=$type")
        }
    }
}
