/*
 * Singleton function that converts a chat list entry with toHistoryEntry and passes a null result
 * through unchanged.
 */
package unnamed

import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryEntry
import kotlin.jvm.internal.Lambda

object HistoryChatListEntryToEntry :
    Lambda<HistoryEntry?>(1),
    (HistoryChatListEntry) -> HistoryEntry? {

    override fun invoke(entry: HistoryChatListEntry): HistoryEntry? =
        entry.toHistoryEntry()
}
