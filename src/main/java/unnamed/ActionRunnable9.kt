/*
 * Runs one deferred action on an untyped target that it casts to the type that action needs,
 * choosing the action by kind. Kind 0 restores a server backup after a no-connection dialog, 1
 * resumes a barcode scanner view, 2 shows a chatbot-declined dialog, 3 forwards a chatbot location
 * message, and any other value refreshes the target. A target of the wrong type for its kind makes
 * the cast throw ClassCastException when the runnable runs, so callers must pair kind and target
 * consistently.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.ixvano.android.msg.R
import com.ixvano.android.msg.backup.entities.ServerBackup
import com.ixvano.android.msg.location.LocationManager
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.Location

/**
 * Runnable that performs one of several actions on the target object, selected by [kind].
 */
class ActionRunnable9
/**
 * Constructor
 *
 * @param target The object the action is performed on
 * @param kind   Which action to perform
 */(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> with(target as BackupListFragment) {
                // Acts only while the no-connection dialog is still showing; if it has already
                // been closed, this action does nothing.
                if (WmcDialogHelper.isDialogShowing(this, "com.ixvano.android.msg.BACKUP_DOWNLOAD_NO_CONNECTION")) {
                    WmcDialogHelper.dismissDialog(this, "com.ixvano.android.msg.BACKUP_DOWNLOAD_NO_CONNECTION")
                    // currentBackup must be a ServerBackup here; any other value makes the cast
                    // throw.
                    val backup = currentBackup as ServerBackup
                    if (ConfigUtils.isConnected()) {
                        BackupRestoreHelper.startRestore(this, backup)
                    } else {
                        BackupListFragment.restoreServerBackup(backup)
                    }
                }
            }

            1 -> with(target as BaseScanFragment) {
                // Returns early when the fragment is no longer alive, so the barcode view of a
                // finished screen is never resumed.
                if (!ActivityStateChecker.isAlive(this)) {
                    AppLog.info(logTag, "setUiComponents", "Not able to resume the barcode view!")
                    return
                }

                AppLog.debug(logTag, "setUiComponents", "Resuming barcode view!")
                barcodeView.visibility = View.VISIBLE
                barcodeView.resume()
            }

            2 -> with(target as ChatbotChatFragment) {
                val bundle = DialogBundle(Bundle())
                val bundle1 = DialogBundle(Bundle())
                // The dialog gets exactly one positive button, no options and two empty bundles.
                val buttons = ArrayList<DialogButton>()
                val options = ArrayList<WmcDialogOption>()

                val title = R.string.chatbot_conversation_declined_title.toString()
                val subtitle = R.string.chatbot_conversation_declined_subtitle.toString()
                val button =
                    DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                button.text = R.string.dialog_dismiss.toString()

                buttons.add(button.build())

                WmcDialogHelper.showDialog(
                    this, DialogConfig(
                        "com.ixvano.android.msg.CHATBOT_CONVERSATION_DECLINED",
                        true,
                        true,
                        false,
                        title,
                        subtitle,
                        false,
                        buttons,
                        options,
                        bundle,
                        bundle1,
                        null,
                        null
                    )
                )
            }

            3 -> {
                val message = target as ChatbotMessage
                // Assumes the message's history entry is a HistoryEntryData holding a Location;
                // the message's displayed flag and the message itself are passed along with it.
                LocationManager.handleLocationMessage((ChatbotMessageUtils.getHistoryEntry(message) as HistoryEntryData).getData() as Location, message.displayed, message)
            }

            else -> with(target as RefreshableFragment) {refresh()
            }
        }
    }
}
