package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID

/** Told of the history entries added, updated and deleted in a batch. */
interface IndividualFileTransferCallbackContract {
    fun onEventEntriesChanged(added: List<HistoryEntry>, updated: List<HistoryEntry>, deleted: List<HistoryID>)
}
