package unnamed

import android.widget.Toast
import com.ixvano.android.msg.R

/** Shows on the UI thread that the backup of the backup screen ([type] 2) was stopped, and redraws it. */
class BackupAbortedRunnable(@JvmField val fragment: BackupChatsFragment, @JvmField val type: Int) : Runnable {
    override fun run() {
        val context = fragment.context ?: return
        Toast.makeText(context, R.string.backup_chats_backup_cancelled, Toast.LENGTH_SHORT).show()
        fragment.updateControlsEnabled()
        fragment.refreshView()
    }
}
