package unnamed

import com.dortatra.wcl.ChatbotMessage

/**
 * Loads the chatbot messages [messages] of the notifications being restored and shows their
 * notifications again ([RestoreEntry.loadAndRestore]); [mode] 1 restores them all.
 */
class ChatBotMessagesLoader(
    private val handler: NotificationsRestoreHandler,
    private val messages: List<ChatbotMessage>,
    private val mode: Int,
    private val entries: Map<ChatbotMessage, RestoreEntry>
) : Runnable {
    override fun run() {
        Logger.debug("NotificationsRestoreHandler", "loadChatBotMessages", "messages=${messages.size} mode=$mode restored=${handler.handled}")
        for (message in messages) {
            entries[message]?.loadAndRestore()
        }
    }
}
