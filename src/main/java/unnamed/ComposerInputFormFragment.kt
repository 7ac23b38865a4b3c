package unnamed

import com.ixvano.android.msg.R

/**
 * The input form of the new message composer ([SingleChatComposerFragment]) and of the chats
 * ([BaseChatFragment]): the message is written in its text field, and the send button hands it to
 * the chat it is in, or to the composer's [callback].
 */
class ComposerInputFormFragment : BaseChatInputFragment() {

    /** Told of the message to send ([ContactCallbackAdapter2]). */
    @JvmField
    var callback: ComposerCallback? = null

    override fun getLayoutId(): Int = R.layout.composer_input_form_fragment

    override fun setupViews() {
        super.setupViews()
        if (parentFragment !is BaseChatFragment) {
            // Attachments, locations and quick shares are sent from a chat only.
            attachButton.visibility = android.view.View.GONE
            locationButton?.visibility = android.view.View.GONE
            quickShareButton?.visibility = android.view.View.GONE
        }
        sendButton?.setOnClickListener {
            val text = inputField.text?.toString().orEmpty()
            val chat = parentFragment as? BaseChatFragment
            if (chat != null) {
                chat.onSendPressed(this, text)
            } else if (text.isNotBlank()) {
                callback?.onMessageSelected(ChatMessage2(0, text, null, null, null))
            }
        }
    }
}
