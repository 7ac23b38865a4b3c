package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.api.ConversationAPI
import com.ixvano.android.msg.chats.ChatManager

/**
 * Told when a stored chat message changes ([onMessageUpdated]). `MessageStateListener()` builds
 * the chat manager's own listener of the COMLib message updates ([UpdatesListener]): each update
 * goes to the chat manager's update task ([DispatchRunnable14] kind 4; an incoming message read
 * clears its chat's notification), and an outgoing message that failed or timed out is handed to
 * [ChatManager.resendFailedMessage], which tells the user it was not delivered.
 */
interface MessageStateListener {
    /** A chat message changed. */
    fun onMessageUpdated(msg: MessageUpdate)

    /** The chat manager's listener of the COMLib message updates. */
    class UpdatesListener : ConversationAPI.EventMessageUpdatedCallback {
        override fun onEventMessageUpdated(message: ChatMessage?) {
            if (message == null) {
                return
            }
            DispatchRunnable14(message, 4).run()
            if (!message.incoming) {
                ChatManager.resendFailedMessage(message, null)
            }
        }
    }

    companion object {
        /** A new [UpdatesListener]. */
        operator fun invoke(): ConversationAPI.EventMessageUpdatedCallback = UpdatesListener()
    }
}
