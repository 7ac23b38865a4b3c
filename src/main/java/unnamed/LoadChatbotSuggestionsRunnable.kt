package unnamed

import com.dortatra.wcl.ChatbotMessage

/**
 * Background load selected by [action]: 4 loads the entry a new chatbot message of the media
 * screen's conversation was stored as and adds its media to the grid.
 */
class LoadChatbotSuggestionsRunnable(private val action: Int, private val target: Any, private val message: ChatbotMessage) :
    Runnable {

    override fun run() {
        when (action) {
            4 -> {
                val fragment = target as MediaExchangeFragment
                // The message's content is stored as its own entry (a file or a location).
                val entry = HistoryEntryUtils.getHistoryEntry(message) ?: return
                fragment.saveEntries(listOf(entry))
            }
            else -> AppLog.warning("LoadChatbotSuggestionsRunnable", "run", "Unknown action $action for $target")
        }
    }
}
