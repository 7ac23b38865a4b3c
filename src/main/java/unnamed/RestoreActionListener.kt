package unnamed

import android.view.View
import com.ixvano.android.msg.backup.BackupManager

/**
 * The action button of the restore screen ([type] 0): starts the restore of the screen's backup,
 * of the threads picked on the screen, unless one is already running for the screen's package.
 */
class RestoreActionListener(@JvmField val fragment: RestoreFragment, @JvmField val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (BackupManager.isRestoreRunning(fragment.resolvePackageName())) {
            AppLog.debug("RestoreFragment", "onActionClick", "Restore already running")
            return
        }
        // The restore takes the threads picked on the screen (all of them when none is picked).
        fragment.getFileUri()?.let { BackupManager.restoreConfigFor(it).conversationIds = fragment.getSelectedThreads().map { t -> t.threadId } }
        DispatchRunnable8(fragment, 7).run()
    }
}
