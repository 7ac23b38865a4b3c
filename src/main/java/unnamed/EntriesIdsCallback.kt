package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.api.HistoryAPI

/** Hands the entries loaded by id to [callback]. */
class EntriesIdsCallback(
    private val historyManager: HistoryManagerImpl,
    private val callback: HistoryAPI.ChatLoadedCallback,
) : HistoryAPI.ChatLoadedCallback {

    override fun onChatLoaded(entries: List<HistoryEntry>) {
        callback.onChatLoaded(entries)
    }
}
