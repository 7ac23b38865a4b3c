package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.api.HistoryAPI

/**
 * Receives the history of the media screen's conversation: the media entries go to the grid,
 * then the changes that arrived meanwhile are applied.
 */
class CallsLogCallbackAdapter(private val fragment: MediaExchangeFragment) : HistoryAPI.ChatLoadedCallback {

    override fun onChatLoaded(entries: List<HistoryEntry>) {
        fragment.saveEntries(entries)
        fragment.historyLoading = false
        fragment.processPendingEntries()
    }
}
