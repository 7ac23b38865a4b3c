/*
 * Shows a confirmation dialog before a shared text message from an external intent is sent to a
 * chat. It first checks the activity's state and only logs an error if the state is invalid. The
 * chat URI and the message go into an argument bundle that travels with the continue button, so
 * whoever handles that button can act on them. The cancel button carries no arguments.
 */
package unnamed

import android.os.Bundle
import com.ixvano.android.msg.R
import com.ixvano.android.msg.external.ExternalIntentReceiverActivity
import com.dortatra.wcl.URI

class ExternalShareConfirmRunnable(private val activity: ExternalIntentReceiverActivity, private val uri: URI, private val message: String) : Runnable {
    override fun run() {
        // Stopping here means no dialog is shown for an unusable activity.
        if (!isValidState(this.activity)) {
            Logger.error(this.activity.logTag, "showShareConfirmTextDialog", "Invalid activity state")
            return
        }
        val chatTitle = this.activity.getChatTitle(this.uri)
        val args = DialogBundle(Bundle()).apply {
            put("com.ixvano.android.msg.URI", uri)
            put("com.ixvano.android.msg.MESSAGE", message)
        }
        val data = DialogBundle(Bundle())
        val styleParams = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val widgets = ArrayList<WmcDialogOption>()
        val contactsTitle = R.string.chat_share_message.toString()
        // The confirmation text includes the chat title found for the URI.
        val contactsMessage = activity.getString(R.string.chat_external_message_share_confirmation_message, chatTitle)
        val positiveButton = ButtonFactory.create(contactsMessage, "value", "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE").apply {
            label = R.string.dialog_continue.toString()
            this.extras = args
        }
        // Adds the positive button to the list and starts building the negative one
        val negativeButton = DialogButtons.addAndCreate(positiveButton, "value", buttons, "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE").apply {
            label = R.string.dialog_cancel.toString()
        }
        // Building the cancel button last puts it after the continue button in the list.
        buttons.add(negativeButton.build())
        DialogManager.show(activity, DialogConfig("com.ixvano.android.msg.EXTERNAL_SHARE_CONFIRMATION_TEXT", true, true, false, contactsTitle, contactsMessage, false, buttons, widgets, data, styleParams, null, null))
    }
}
