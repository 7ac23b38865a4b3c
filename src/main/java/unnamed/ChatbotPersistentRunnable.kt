/*
 * Shows a one-button dialog saying the chatbot declined the conversation, but only for action 3
 * and while the fragment is still available; any other action does nothing.
 */
package unnamed

import com.ixvano.android.msg.R

/** The chatbot declined the conversation ([action] 3): the user is told. */
class ChatbotPersistentRunnable(@JvmField val fragment: ChatbotChatFragment, @JvmField val action: Int) : Runnable {

    override fun run() {
        // The availability check must come first, because getString and show need a fragment that
        // is still attached.
        if (action != 3 || !ActivityStateChecker.isFragmentAvailable(fragment)) {
            return
        }
        val builder = WmcDialogBuilder("com.ixvano.android.msg.CHATBOT_CONVERSATION_DECLINED")
        builder.title = fragment.getString(R.string.chatbot_conversation_declined_title)
        builder.setMessage(fragment.getString(R.string.chatbot_conversation_declined_message, fragment.chatbotName))
        val ok = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.DISMISS")
        ok.label = fragment.getString(android.R.string.ok)
        builder.addButton(ok)
        builder.show(fragment)
    }
}
