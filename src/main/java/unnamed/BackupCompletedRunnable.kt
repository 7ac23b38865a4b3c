package unnamed

import android.widget.Toast
import com.ixvano.android.msg.R

/**
 * Shows on the UI thread that the backup of the backup screen ([type] 0) was written: the date of
 * the last backup, the controls and the button are redrawn.
 */
class BackupCompletedRunnable(@JvmField val fragment: BackupChatsFragment, @JvmField val type: Int) : Runnable {
    override fun run() {
        val context = fragment.context ?: return
        Toast.makeText(context, R.string.backup_chats_backup_completed, Toast.LENGTH_SHORT).show()
        fragment.updateLastBackupDate()
        fragment.updateControlsEnabled()
        fragment.refreshView()
    }
}
