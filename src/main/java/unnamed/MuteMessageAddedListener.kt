package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.api.ConversationAPI
import com.ixvano.android.msg.chats.ChatManager

/**
 * The chat manager's listener of received one-to-one messages: each incoming message goes to
 * [ChatManager.sendMessage], which decides (mute, open chat) how it is notified.
 */
class MuteMessageAddedListener : ConversationAPI.EventMessageAddedCallback {
    override fun onEventMessageAdded(message: ChatMessage?) {
        if (message == null || !message.incoming) {
            return
        }
        ChatManager.sendMessage(message, null)
    }
}
