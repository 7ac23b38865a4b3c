package unnamed

import com.dortatra.wcl.ChatbotMessage

/**
 * Loads the history entries of the message notifications being restored ([messages]) and shows
 * their notifications again ([RestoreEntry.loadAndRestore]).
 */
class HistoryEntriesLoader(
    private val handler: NotificationsRestoreHandler,
    private val entries: Map<ChatbotMessage, RestoreEntry>,
    private val messages: List<ChatbotMessage>
) : Runnable {
    override fun run() {
        Logger.debug("NotificationsRestoreHandler", "loadHistoryEntries", "messages=${messages.size} restored=${handler.handled}")
        for (message in messages) {
            entries[message]?.loadAndRestore()
        }
    }
}
