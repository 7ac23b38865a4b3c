package unnamed

import android.content.Context
import android.content.Intent
import com.ixvano.android.msg.backup.ui.RestoreActivity
import com.ixvano.android.msg.backup.ui.passcode.BackupPasscodeActivity

/** Intents of the backup screens that other apps' intents open. */
object BackupIntentFactory {

    /** The backup passcode screen, to set up a new passcode. */
    @JvmStatic
    fun createPasscodeGenerationActivityIntent(context: Context): Intent =
        Intent(context, BackupPasscodeActivity::class.java)
            .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_IS_BACKUP_PASSCODE_CONFIGURATION_MODE", true)

    /** The restore screen, started afresh (an open one is closed first). */
    @JvmStatic
    fun createRestoreActivityResetInstance(context: Context): Intent =
        Intent(context, RestoreActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
}
