package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.api.HistoryAPI

/**
 * Receives the entry a media preview screen opened for alone and hands it to the screen.
 */
class EntriesLoadCallback(private val fragment: MediaExchangePreviewFragment) : HistoryAPI.ChatLoadedCallback {

    override fun onChatLoaded(entries: List<HistoryEntry>) {
        fragment.processEntries(ArrayList(entries))
    }
}
