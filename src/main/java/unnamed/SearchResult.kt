package unnamed

import com.dortatra.wcl.FTSMatch
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryEntry

/**
 * One result of a chat list search: the conversation ([chatListEntry]), its entry that matched
 * ([entry]) and the matching text ([match], null when the conversation matched by name).
 */
class SearchResult(
    @JvmField val entry: HistoryEntry?,
    @JvmField val chatListEntry: HistoryChatListEntry,
    @JvmField val match: FTSMatch?
) {
    override fun toString(): String = "SearchResult{entry=$chatListEntry, match=$match}"
}
