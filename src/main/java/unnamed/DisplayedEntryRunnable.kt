package unnamed

import com.dortatra.wcl.HistoryID
import java.util.Date

/**
 * Shows the new text of a message (for example a revoked one) in the row of the conversation whose last message it is. [action] tells the caller apart.
 */
class DisplayedEntryRunnable(@JvmField val fragment: ChatListFragment, @JvmField val id: HistoryID, @JvmField val data: DisplayedData, @JvmField val date: Date, @JvmField val action: Int) : Runnable {

    override fun run() {
        val adapter = fragment.adapter ?: return
        for (position in 0 until adapter.itemCount) {
            val entry = adapter.getEntry(position) ?: continue
            if (entry.historyId == id) {
                entry.snippet = data.text
                entry.date = date
                adapter.notifyEntryChanged(position)
                return
            }
        }
    }
}
