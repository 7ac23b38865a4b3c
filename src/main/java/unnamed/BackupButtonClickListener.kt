package unnamed

import android.view.View
import com.ixvano.android.msg.backup.BackupManager

/**
 * The action button of the backup screen ([type] 0): stops the running backup, otherwise asks
 * where the new backup goes.
 */
class BackupButtonClickListener(@JvmField val fragment: BackupChatsFragment, @JvmField val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val packageName = fragment.resolvePackageName()
        if (BackupManager.isBackupRunning(packageName)) {
            BackupManager.abortBackup(packageName)
            fragment.refreshView()
            return
        }
        fragment.showSelectDestinationDialog(fragment.userDefinedPasscode)
    }
}
