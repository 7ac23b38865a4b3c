package unnamed

import android.view.View

/** The restore row of the backup screen ([type] 0): opens the list of backups to restore from. */
class RestoreRowClickListener(@JvmField val fragment: BackupChatsFragment, @JvmField val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val context = fragment.context ?: return
        fragment.startActivity(CallsFactory.getIntentFactory().createBackupListIntent(context))
    }
}
