package unnamed

import android.os.Bundle
import com.ixvano.android.msg.R
import com.ixvano.android.msg.backup.entities.ServerBackup
import com.dortatra.wcl.api.backup.RestoreConfig

/**
 * Helpers of the backup screens: the dialogs asked before a server backup is downloaded, the
 * check of a backup file's extension, the configuration of a restore, and the start of a restore
 * from a file picked by the user.
 */
object BackupUtils {

    /** The file extension of the app's backup files (MIME type application/vnd.mobius.mbk). */
    const val BACKUP_EXTENSION = "mbk"

    private const val POSITIVE = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
    private const val NEGATIVE = "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE"
    private const val NEUTRAL = "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL"

    /** Whether [extension] (without the dot, any case) is the extension of a backup file. */
    @JvmStatic
    fun isValidBackupExtension(extension: String?): Boolean =
        BACKUP_EXTENSION.equals(extension, ignoreCase = true)

    /**
     * The configuration of a restore of the parts in [flags] (a bit mask of the kinds of data;
     * 31 is all of them), with the spam folder's conversations when [includeSpam].
     */
    @JvmStatic
    fun createRestoreConfig(flags: Int, includeSpam: Boolean): RestoreConfig =
        RestoreConfig().apply {
            restoreFlags = flags
            isIncludeSpam = includeSpam
        }

    /**
     * Shows the dialog [dialogId] telling that a backup cannot be downloaded without a connection;
     * its positive button ("settings") opens the network settings, answered by [host].
     */
    @JvmStatic
    fun showNoConnectionDialog(host: WmcBaseFragment, dialogId: String) {
        val buttons = ArrayList<DialogButton>()
        buttons.add(DialogButtonBuilder(NEGATIVE).apply { text = R.string.dialog_cancel.toString() }.build())
        buttons.add(DialogButtonBuilder(POSITIVE).apply { text = R.string.dialog_settings.toString() }.build())
        DialogManager.showDialog(
            host,
            DialogParams(
                dialogId, true, true, false,
                R.string.backup_no_connection_title.toString(),
                R.string.backup_no_connection_message.toString(),
                false, buttons, ArrayList<DialogItem>(),
                BundleWrapper(Bundle()), BundleWrapper(Bundle()), null, null
            )
        )
    }

    /**
     * Asks whether [backup] may be downloaded over mobile data (dialog
     * BACKUP_RESTORE_SERVER_MOBILE_DATA): negative restores it anyway (the backup comes back in
     * the result under "com.ixvano.android.msg.BACKUP"), neutral opens the network settings,
     * positive cancels.
     */
    @JvmStatic
    fun showMobileDataDialog(host: WmcBaseFragment, backup: ServerBackup) {
        val data = BundleWrapper(Bundle())
        data.putParcelable("com.ixvano.android.msg.BACKUP", backup)
        val buttons = ArrayList<DialogButton>()
        buttons.add(DialogButtonBuilder(POSITIVE).apply { text = R.string.dialog_cancel.toString() }.build())
        buttons.add(DialogButtonBuilder(NEUTRAL).apply { text = R.string.dialog_settings.toString() }.build())
        buttons.add(DialogButtonBuilder(NEGATIVE).apply {
            text = R.string.backup_mobile_data_restore_anyway.toString()
            this.data = data
        }.build())
        DialogManager.showDialog(
            host,
            DialogParams(
                "com.ixvano.android.msg.BACKUP_RESTORE_SERVER_MOBILE_DATA", true, true, false,
                R.string.backup_mobile_data_title.toString(),
                R.string.backup_mobile_data_message.toString(),
                false, buttons, ArrayList<DialogItem>(),
                data, BundleWrapper(Bundle()), null, null
            )
        )
    }

    /**
     * Starts the restore of a backup file that the user picks: unless the user asked not to see
     * it again, a dialog first tells that the file may also be picked from a cloud drive (dialog
     * BACKUP_RESTORE_GOOGLE_DRIVE_CONFIRMATION, with a "don't show again" check box); then the
     * file picker opens.
     */
    @JvmStatic
    fun startLocalRestore(fragment: BackupListFragment) {
        val confirm = PreferenceStore.getInstance(true)
            .getBoolean("preferences_should_display_restore_google_drive_confirmation", true)
        if (!confirm) {
            fragment.pickBackupFile()
            return
        }
        val buttons = ArrayList<DialogButton>()
        buttons.add(DialogButtonBuilder(NEGATIVE).apply { text = R.string.dialog_cancel.toString() }.build())
        buttons.add(DialogButtonBuilder(POSITIVE).apply { text = R.string.dialog_ok.toString() }.build())
        val checkbox = DialogCheckbox()
        checkbox.text = R.string.dialog_dont_show_again.toString()
        DialogManager.showDialog(
            fragment,
            DialogParams(
                "com.ixvano.android.msg.BACKUP_RESTORE_GOOGLE_DRIVE_CONFIRMATION", true, true, false,
                R.string.backup_restore_from_file_title.toString(),
                R.string.backup_restore_from_file_message.toString(),
                false, buttons, ArrayList<DialogItem>(),
                BundleWrapper(Bundle()), BundleWrapper(Bundle()), null, checkbox
            )
        )
    }
}
