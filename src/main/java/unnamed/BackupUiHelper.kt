package unnamed

import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Texts and dialogs of the backup screens. */
object BackupUiHelper {

    /** The dialog telling that a server backup needs a network connection (its positive button opens the network settings). */
    const val DIALOG_NOT_CONNECTED = "com.ixvano.android.msg.BACKUP_SERVER_NOT_CONNECTED_TO_NETWORK"

    /** Same as [DIALOG_NOT_CONNECTED], shown while a backup runs. */
    const val DIALOG_NOT_CONNECTED_ONGOING = "com.ixvano.android.msg.BACKUP_SERVER_NOT_CONNECTED_TO_NETWORK_ONGOING"

    /**
     * Shows over [fragment] the backup dialog [dialogId]; its result comes to the fragment's
     * onDialogResult. Only the not-connected dialogs are known; other ids are logged.
     */
    @JvmStatic
    fun showDialog(fragment: Fragment, dialogId: String) {
        val context = fragment.context ?: return
        when (dialogId) {
            DIALOG_NOT_CONNECTED, DIALOG_NOT_CONNECTED_ONGOING -> {
                val builder = DialogBuilder(dialogId)
                builder.title = context.getString(R.string.backup_chats_no_network_title)
                builder.message = context.getString(R.string.backup_chats_no_network_message)
                builder.extras = DialogBundle(Bundle())
                val settings = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                settings.text = context.getString(R.string.backup_chats_connectivity_validation_settings)
                builder.addButton(settings)
                val cancel = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                cancel.text = context.getString(R.string.dialog_cancel)
                builder.addButton(cancel)
                builder.show(fragment)
            }
            else -> AppLog.warn("BackupUiHelper", "showDialog", "Unknown dialog $dialogId")
        }
    }

    /** The date of a backup made at [date] (milliseconds): the date and time, or "never" for 0. */
    @JvmStatic
    fun formatBackupDate(context: Context, date: Long): String {
        if (date <= 0L) {
            return context.getString(R.string.backup_chats_restore_data_never_option)
        }
        return DateUtils.formatDateTime(
            context, date,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR
        )
    }

    /** The name offered for a new backup file: the app's backup prefix and the current time. */
    @JvmStatic
    fun createBackupFileName(): String =
        "backup_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + "." + BackupUtils.BACKUP_EXTENSION
}
