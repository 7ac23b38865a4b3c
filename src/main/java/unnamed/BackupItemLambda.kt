/*
 * Turns a list click into a backup selection by looking up the clicked backup.
 */
package unnamed

import com.ixvano.android.msg.backup.entities.Backup

class BackupItemLambda(private val parent: BackupListAdapter) : (Int, Int) -> Unit {
    override fun invoke(index: Int, unusedArg: Int) {
        // Only the first argument is used as the position, and the stored item must be a Backup or
        // the cast throws.
        parent.actionHandler.onBackupSelected(parent.backups[index] as Backup, index)
    }
}
