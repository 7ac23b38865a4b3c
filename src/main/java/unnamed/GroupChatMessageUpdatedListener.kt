package unnamed

import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.api.GroupChatAPI
import com.ixvano.android.msg.chats.ChatManager

/**
 * The chat manager's listener of group chat message changes: an outgoing message that failed or
 * timed out goes to [ChatManager.resendFailedMessage], which tells the user it was not delivered.
 */
class GroupChatMessageUpdatedListener : GroupChatAPI.EventGroupChatMessageUpdatedCallback {
    override fun onEventGroupChatMessageUpdated(message: GroupChatMessage?) {
        if (message == null || message.incoming) {
            return
        }
        ChatManager.resendFailedMessage(message, null)
    }
}
