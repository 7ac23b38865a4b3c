package unnamed

import android.widget.Toast
import com.ixvano.android.msg.R

/**
 * Shows on the UI thread that a backup operation failed, chosen by [type]: 6 on the restore
 * screen, which is redrawn; 0 on the backup screen, for the backup asked with [requestCode] that
 * ended with [code].
 */
class BackupFailedRunnable(@JvmField val target: Any, @JvmField val type: Int) : Runnable {

    @JvmField
    var code: Pair<Int, String>? = null

    @JvmField
    var requestCode: Int = 0

    /** The failure of the backup screen's backup (type 0). */
    constructor(target: BackupChatsFragment, code: Pair<Int, String>, requestCode: Int) : this(target, 0) {
        this.code = code
        this.requestCode = requestCode
    }

    override fun run() {
        when (type) {
            0 -> {
                val fragment = target as BackupChatsFragment
                AppLog.error("BackupFailedRunnable", "run", "Backup failed. code=$code | requestCode=$requestCode")
                val context = fragment.context ?: return
                Toast.makeText(context, R.string.backup_chats_backup_failed, Toast.LENGTH_SHORT).show()
                fragment.updateControlsEnabled()
                fragment.refreshView()
            }
            6 -> {
                val fragment = target as RestoreFragment
                val context = fragment.context ?: return
                Toast.makeText(context, R.string.backup_chats_restore_failed, Toast.LENGTH_SHORT).show()
                fragment.refreshView()
            }
            else -> AppLog.warn("BackupFailedRunnable", "run", "Unknown type=$type")
        }
    }
}
