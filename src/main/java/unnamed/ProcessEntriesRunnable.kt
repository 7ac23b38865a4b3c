package unnamed

import com.dortatra.wcl.HistoryEntry

/** Hands history entries loaded for a chat screen to it, on its main thread. */
class ProcessEntriesRunnable(
    @JvmField val fragment: BaseChatFragment,
    @JvmField val scrollToBottom: Boolean,
    @JvmField val entries: List<HistoryEntry>,
) : Runnable {
    override fun run() {
        fragment.onHistoryEntriesLoaded(entries, scrollToBottom)
    }
}
