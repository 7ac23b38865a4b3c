package unnamed

import com.dortatra.wcl.HistoryChatListEntry

/** A conversation that moved in a chat list: its [entry] and its new [position]. */
class ChatUpdateItem(@JvmField val entry: HistoryChatListEntry, @JvmField val position: Int) {
    override fun toString(): String = "ChatUpdateItem{uri=${entry.getURI()}, position=$position}"
}
