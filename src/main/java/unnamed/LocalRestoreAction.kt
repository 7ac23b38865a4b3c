/*
 * Decides what happens when a local backup file is picked for restore, based on a validity status
 * code. Any status other than 0 and 7 leads to a dialog or an error report. For 0 and 7, the
 * restore is refused while a transfer is ongoing. If a restore is already running, it opens the
 * restore screen or shows an in-progress warning. Otherwise it starts a validity check whose
 * result goes to RestoreValidityCallback.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import com.ixvano.android.msg.R
import com.ixvano.android.msg.backup.BackupManager
import com.dortatra.wcl.COMLibApp

class LocalRestoreAction(
    private val owner: BackupListFragment,
    private val uri: Uri,
    private val status: Int,
) : () -> Unit {

    override fun invoke() {
        // The loading dialog is registered before the status is examined, so this happens on every
        // path.
        DialogManager.register(owner, "com.ixvano.android.msg.BACKUP_VALIDITY_LOADING")
        // Only 0 and 7 let the restore go on.
        if (status != 0 && status != 7) {
            Logger.warn(
                owner.logTag,
                "handleStartLocalRestore",
                "Discard restore for $uri, status error=$status | show dialog",
            )
            // Statuses 1, 2 and 6 show the invalid-backup dialog, and 3, 4, 5 and 8 are reported
            // as unexpected. Statuses 9 and 10 show a dismissible unsupported-file dialog, and any
            // other value is reported as invalid.
            when (status) {
                0, 7 -> Logger.report(IllegalStateException("Processing non-error status as invalid: $status"))
                1, 2, 6 -> owner.showInvalidBackupDialog()
                3, 4, 5, 8 -> Logger.report(IllegalStateException("Unexpected status received on restore check: $status"))
                9, 10 -> {
                    val bundle = BundleWrapper(Bundle())
                    val extras = BundleWrapper(Bundle())
                    val buttons = ArrayList<DialogButton>()
                    val items = ArrayList<DialogListItem>()
                    val title = R.string.unsupported_backup_dialog_title.toString()
                    val message = R.string.unsupported_backup_dialog_message.toString()
                    // The dialog has a single neutral dismiss button, no list items and empty
                    // bundles.
                    val dismiss = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
                    dismiss.text = R.string.dialog_dismiss.toString()
                    buttons.add(dismiss.build())
                    DialogManager.show(
                        owner,
                        DialogParams(
                            "com.ixvano.android.msg.BACKUP_UNSUPPORTED_FILE", true, true, false, title, message,
                            false, buttons, items, bundle, extras, null, null,
                        ),
                    )
                }
                else -> Logger.report(IllegalStateException("Invalid status: $status"))
            }
        } else {
            val manager = BackupManager.instance
            // An ongoing transfer blocks the restore before any restore-state check is made.
            if (BackupManager.isTransferOngoing(manager)) {
                Logger.info(
                    owner.logTag,
                    "handleStartLocalRestore",
                    "Discard restore for $uri: transfer currently ongoing | show dialog",
                )
                owner.showTransferOngoingDialog()
            } else {
                val packageName = BackupManager.packageName
                if (BackupManager.isRestoreOngoing(packageName)) {
                    val resource = uri.toString()
                    val triggered = COMLibApp.getContext().packageName
                    val restoreState = BackupManager.restoreState
                    // The running restore counts as this one only if its state is 2, its resource
                    // equals this URI as a string, and its triggered value equals this app's
                    // package name. For example, the same URI with state 1 falls through to the
                    // trigger check.
                    if (restoreState.state != 2L || restoreState.resource != resource ||
                        !BackupManager.restoreState.triggered.contentEquals(triggered)
                    ) {
                        // If that match fails but BackupManager reports the restore as triggered
                        // by its package name, the code still goes on to the restore screen. Only
                        // otherwise is the warning shown.
                        if (!BackupManager.isRestoreTriggeredBy(packageName)) {
                            Logger.info(
                                owner.logTag,
                                "handleStartLocalRestore",
                                "Discard restore for $uri: restore for this resource currently ongoing for another app | show dialog",
                            )
                            val bundle = BundleWrapper(Bundle())
                            val extras = BundleWrapper(Bundle())
                            val buttons = ArrayList<DialogButton>()
                            val items = ArrayList<DialogListItem>()
                            val title = R.string.dialog_title_warning.toString()
                            val message = R.string.restore_data_in_progress_warning.toString()
                            val dismiss = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
                            dismiss.text = R.string.dialog_dismiss.toString()
                            buttons.add(dismiss.build())
                            DialogManager.show(
                                owner,
                                DialogParams(
                                    "com.ixvano.android.msg.BACKUP_RESTORE_IN_PROGRESS", true, true, false, title,
                                    message, false, buttons, items, bundle, extras, null, null,
                                ),
                            )
                            // Returning here keeps the restore screen from opening under the
                            // warning.
                            return
                        }
                    }
                    Logger.info(
                        owner.logTag,
                        "handleStartLocalRestore",
                        "Restore for $uri is resource currently ongoing | open restore screen",
                    )
                    owner.openRestoreScreen(uri, "")
                } else {
                    // No restore is running, so the file's validity is checked first, and the next
                    // step is left to the callback built with this fragment and URI.
                    manager.checkRestoreValidity(RestoreValidityCallback(owner, uri), uri, "")
                }
            }
        }
    }
}
