package unnamed

import android.net.Uri
import android.widget.CompoundButton
import com.ixvano.android.msg.backup.BackupManager

/**
 * The spam inbox switch of the restore screen: checks the backup again with the spam inbox
 * included or not, so the screen shows what would be restored.
 */
class SpamCheckedListener(@JvmField val fragment: RestoreFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val arguments = fragment.arguments ?: return
        @Suppress("DEPRECATION")
        val uri = arguments.getParcelable<Uri>("com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_URI") ?: return
        val passcode = arguments.getString("com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_PASSCODE") ?: ""
        BackupManager.startRestoreDryRun(uri, passcode, isChecked)
    }
}
