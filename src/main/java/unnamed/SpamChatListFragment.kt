package unnamed

import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.URI

/** The list of the conversations marked as spam; they can be deleted or unblocked, not read. */
class SpamChatListFragment : ChatListTabFragment() {

    override fun configureFilter(filter: HistoryFilter) {
        filter.setHiddenFilter(HistoryFilter.HiddenFilterType.IGNORE)
        filter.setSpamFilter(HistoryFilter.SpamFilterType.SPAM)
    }

    override fun accepts(chat: HistoryChatListEntry, mode: Int): Boolean = true

    override fun canPin(): Boolean = false

    override fun canMute(entry: ChatListEntry): Boolean = false

    override fun canUnblock(uris: List<URI>): Boolean = uris.isNotEmpty()
}
