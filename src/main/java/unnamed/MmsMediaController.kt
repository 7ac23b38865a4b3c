package unnamed

import com.dortatra.wcl.HistoryEntry

/** The media of an MMS [message] shown in the chat screen [host]. */
class MmsMediaController(@JvmField val host: BaseChatFragment?, @JvmField val message: HistoryEntry) {
    @JvmField
    val logTag = "MmsMediaController"
}
