package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.api.HistoryAPI

/** Hands the entries loaded by their ids to the [HistorySyncHelper] that asked for them. */
class EntryIdsCallback(@JvmField val owner: HistorySyncHelper) : HistoryAPI.ChatLoadedCallback {

    override fun onChatLoaded(entries: List<HistoryEntry>?) {
        owner.onEntriesLoaded(entries ?: emptyList())
    }
}
