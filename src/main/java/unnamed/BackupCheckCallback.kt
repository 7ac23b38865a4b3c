package unnamed

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.dortatra.wcl.api.BackupAPI

/**
 * Gets the result of the check of a local backup file picked in the backup list screen: a backup
 * that can be restored goes on to the passcode screen (its result, request code 74, opens the
 * backup); any other shows the invalid file dialog. The loading dialog of the check is closed
 * either way. The check may answer on any thread; the screen is updated on the UI thread.
 */
class BackupCheckCallback(
    @JvmField val fragment: BackupListFragment,
    @JvmField val backup: Uri
) : BackupAPI.RestoreCheckStatusCallback {

    override fun onRestoreCheck(code: Int, hasEnoughSpace: Boolean) {
        Handler(Looper.getMainLooper()).post {
            WmcDialogHelper.dismissDialog(fragment, "com.ixvano.android.msg.BACKUP_VALIDITY_LOADING")
            val context = fragment.context
            if (context == null || !fragment.isAdded) {
                AppLog.warn(TAG, "onRestoreCheck", "Screen gone, result dropped. code=$code")
                return@post
            }
            if (code == 0 && hasEnoughSpace) {
                AppLog.debug(TAG, "onRestoreCheck", "Valid backup, asking its passcode. uri=$backup")
                fragment.startActivityForResult(IntentCreator.createBackupPasscodeIntent(context, backup), 74)
            } else {
                AppLog.debug(TAG, "onRestoreCheck", "Backup cannot be restored. code=$code, hasEnoughSpace=$hasEnoughSpace")
                fragment.showInvalidFileDialog()
            }
        }
    }

    private companion object {
        const val TAG = "BackupCheckCallback"
    }
}
