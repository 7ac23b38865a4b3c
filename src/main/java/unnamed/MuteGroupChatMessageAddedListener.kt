package unnamed

import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.api.GroupChatAPI
import com.ixvano.android.msg.chats.ChatManager

/**
 * The chat manager's listener of received group chat messages: each incoming message goes to
 * [ChatManager.sendGroupMessage], which decides (mute, open chat) how it is notified.
 */
class MuteGroupChatMessageAddedListener : GroupChatAPI.EventGroupChatMessageAddedCallback {
    override fun onEventGroupChatMessageAdded(message: GroupChatMessage?) {
        if (message == null || !message.incoming) {
            return
        }
        ChatManager.sendGroupMessage(message, null)
    }
}
