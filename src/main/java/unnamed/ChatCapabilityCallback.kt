/*
 * Handles the result of a chat capability fetch started from the calls dialer. It always closes
 * the fetching dialog first. If the fetched URI passes the chat-capable filter, it opens a chat
 * conversation for that URI; otherwise it shows an info dialog with the dialed number.
 */
package unnamed

import android.os.Bundle
import com.ixvano.android.msg.R
import com.dortatra.wcl.URI

class ChatCapabilityCallback(private val fragment: CallsDialerFragment,
                             private val number: String) : CapabilityCallback {

    override fun onCapabilitiesFetched(uri: URI?, success: Boolean) {
        DialogManager2.dismissDialog(fragment, "com.ixvano.android.msg.CALLS_FETCHING_CHAT_CAPABILITIES")
        // The single URI is wrapped in a list so the list-based filter can be used; a null or
        // empty result takes the error branch.
        val capabilities = CapabilityUtils.filterChatCapable(ListUtils.wrap(uri))
        if (!capabilities.isNullOrEmpty()) {
            Logger2.debug(fragment.logTag, "doChatClickAction.fetchCapabilities", "open chat for number: $number")
            // The number has capabilities, so open chat conversation
            fragment.runAction(ChatAction(1, fragment, uri))
        } else {
            // Send unsuccessful error dialog
            val arguments = DialogBundle(Bundle())
            val extras = DialogBundle(Bundle())
            val buttons = ArrayList<DialogButton>()
            val choices = ArrayList<DialogChoice>()
            val title = fragment.getString(R.string.dialog_info)
            val message = fragment.getString(R.string.dialer_dialog_chat_error, number)
            // The error dialog has one neutral dismiss button and no choices, but both lists are
            // still passed, empty or not.
            val dismissButton = StringDialogResult("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
            dismissButton.label = R.string.dialog_dismiss.toString()
            buttons.add(dismissButton.build())
            DialogManager2.showDialog(fragment, StringDialogParams(
                    "com.ixvano.android.msg.CALLS_UNABLE_TO_START_CHAT", true, true, false, title, message,
                    false, buttons, choices, arguments, extras, null, null))
        }
    }
}
