package unnamed

import android.view.View
import com.ixvano.android.msg.backup.BackupManager

/**
 * The action button of the backup screen ([type] 0): stops the running backup, otherwise asks
 * where the new backup goes; with the passcode option on, the passcode is set up first (request
 * 75, whose result shows the destinations).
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
        if (fragment.binding.cbPasscode.isChecked) {
            fragment.startActivityForResult(BackupIntentFactory.createPasscodeGenerationActivityIntent(fragment.requireContext()), 75)
            return
        }
        fragment.showSelectDestinationDialog(fragment.userDefinedPasscode)
    }
}
