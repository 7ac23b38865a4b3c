/*
 * Shows an OK-only dialog saying the download of the fragment's chatbot failed, naming that
 * chatbot, when run with action 1.
 */
package unnamed

import android.os.Bundle
import com.ixvano.android.msg.R

/** The download of the chatbot failed ([action] 1): the user is told. */
class ChatbotDownloadFailedRunnable(@JvmField val fragment: ChatbotChatFragment, @JvmField val action: Int) : Runnable {

    override fun run() {
        // Any other action, or a fragment that is no longer available, ends the run without
        // showing the dialog.
        if (action != 1 || !ActivityStateChecker.isFragmentAvailable(fragment)) {
            return
        }
        val builder = WmcDialogBuilder("com.ixvano.android.msg.CHATBOT_DOWNLOAD_FAILED")
        builder.title = fragment.getString(R.string.chatbot_download_failed_title)
        builder.setMessage(fragment.getString(R.string.chatbot_download_failed_message, fragment.chatbotName))
        val ok = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.DISMISS")
        ok.label = fragment.getString(android.R.string.ok)
        builder.addButton(ok)
        builder.show(fragment)
    }
}
