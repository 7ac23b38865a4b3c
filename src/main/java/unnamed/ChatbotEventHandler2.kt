/*
 * Handles chatbot message update events, with the constructor's cardType choosing what happens.
 * With cardType 0, a message of entryType 1 raises a notification while it is not yet displayed.
 * Once it is displayed, its notification is dismissed unless the notification handler's message
 * store still holds it. With any other cardType, only displayed messages of entryType 2 are
 * handled, by queueing a ChatbotMessageRunnable task on the FileTransferManager strand.
 * isAvailable also switches on cardType, and 4 checks a quick share toggle.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.ixvano.android.msg.notifications.NotificationController
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.Location
import com.dortatra.wcl.api.ConversationAPI

internal class ChatbotEventHandler2(private val cardType: Int) : ConversationAPI.EventChatbotMessageCallback, ConversationAPI.LocationCallback, PreviewEventListener {

    override fun onLocation(location: Location?) {
    }

    override fun isAvailable(): Boolean {
        return when (cardType) {
            4 -> QuickShareUtils.isQuickShareActionToggleAvailable(3)
            else -> ConfigManager.settings.isEnabled && Environment.isNetworkIdentityEnabled()
        }
    }

    override fun onEventChatbotMessage(chatbotMessage: ChatbotMessage) {
        when (cardType) {
            0 -> {
                if (chatbotMessage.content.entryType == 1) {
                    if (!chatbotMessage.displayed) {
                        ChatbotsManager.notifyChatbotMessage(null, chatbotMessage, true)
                    } else {
                        val notificationHandler = ChatbotsManager.notificationHandler
                        // Dismisses only when the store no longer contains this message, so a
                        // message still tracked there keeps its notification.
                        if (!notificationHandler.messageStore.contains(chatbotMessage)) {
                            AppLog.debug("ChatbotsManager", "subscribeNotifications.subscribeChatbotMessageUpdatedEvent",
                                    "chatbotMessage=${LogFormatter.format(chatbotMessage)}")
                            NotificationController.getInstance()
                                    .dismissNotification(ChatbotNotificationHandler.TYPE, PeerUtils.toNotificationId(chatbotMessage.peer), ChatbotMessageMatcher(chatbotMessage))
                        }
                    }
                }
            }
            else -> {
                if (chatbotMessage.content.entryType == 2 && chatbotMessage.displayed) {
                    AppLog.debug("FileTransferManager", "subscribeNotifications.subscribeChatbotMessageUpdatedEvent",
                            "chatbotMessage=${LogFormatter.format(chatbotMessage)}")
                    // The task name is built from the entry id; for example, entry 42 gives
                    // "42.handleChatbotMessageUpdatedEvent".
                    val builder = Task.Builder("${chatbotMessage.content.entryId}.handleChatbotMessageUpdatedEvent")
                    builder.strand(Strand.get("FileTransferManager"))
                    builder.runnable(ChatbotMessageRunnable(chatbotMessage, 2))
                    TaskExecutor.execute(builder)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun appendExceptionLabel(viewholder: RecyclerView, errorLabel: StringBuilder): String {
            errorLabel.append(viewholder.exceptionLabel())
            return errorLabel.toString()
        }

    }

}
