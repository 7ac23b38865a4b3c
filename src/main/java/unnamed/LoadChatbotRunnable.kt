package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.api.HistoryAPI

/**
 * Background load selected by [action]: 3 loads a chatbot entry of the media screen by its id
 * and adds it to the grid.
 */
class LoadChatbotRunnable(private val action: Int, private val target: Any, private val historyId: HistoryID) : Runnable {

    override fun run() {
        when (action) {
            3 -> {
                val fragment = target as MediaExchangeFragment
                HistoryService.getInstance().loadEntriesIds(HistoryAPI.ChatLoadedCallback { entries: List<HistoryEntry> ->
                    fragment.saveEntries(entries)
                }, listOf(historyId))
            }
            else -> AppLog.warning("LoadChatbotRunnable", "run", "Unknown action $action for $target")
        }
    }
}
