package unnamed

import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.api.GroupChatAPI
import com.ixvano.android.msg.chats.ChatManager
import com.ixvano.android.msg.notifications.NotificationHelper

/**
 * The chat manager's listener of group chat message changes: an incoming message read clears its
 * group's notification (as [DispatchRunnable14] kind 4 does for a one-to-one chat); an outgoing
 * message that failed or timed out goes to [ChatManager.resendFailedMessage], which tells the user
 * it was not delivered.
 */
class GroupChatMessageUpdatedListener : GroupChatAPI.EventGroupChatMessageUpdatedCallback {
    override fun onEventGroupChatMessageUpdated(message: GroupChatMessage?) {
        if (message == null || message.incoming) {
            if (message?.displayed == true) {
                NotificationHelper.getInstance().dismissNotification(6, PeerUtils.toNotificationId(message.peer))
            }
            return
        }
        ChatManager.resendFailedMessage(message, null)
    }
}
