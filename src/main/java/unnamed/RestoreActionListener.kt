package unnamed

import android.view.View
import com.ixvano.android.msg.backup.BackupManager

/**
 * The action button of the restore screen ([type] 0): starts the restore of the screen's backup,
 * unless one is already running for the screen's package.
 */
class RestoreActionListener(@JvmField val fragment: RestoreFragment, @JvmField val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (BackupManager.isRestoreRunning(fragment.resolvePackageName())) {
            Logger3.debug("RestoreFragment", "onActionClick", "Restore already running")
            return
        }
        DispatchRunnable8(fragment, 7).run()
    }
}
