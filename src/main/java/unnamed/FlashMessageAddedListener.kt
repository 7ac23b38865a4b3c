package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.api.ConversationAPI
import com.ixvano.android.msg.chats.ChatManager

/** The chat manager's listener of flash messages (class 0 SMS): each is shown at once. */
class FlashMessageAddedListener : ConversationAPI.EventMessageAddedCallback {
    override fun onEventMessageAdded(message: ChatMessage?) {
        if (message == null) {
            return
        }
        ChatManager.notifyFlashMessage(message, null)
    }
}
