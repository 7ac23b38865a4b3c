package unnamed

import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI

/** Told by the history how the delete of entry [historyId] of the chat with [uri] ended; tells [callback]. */
class DeleteEntryIdListener(
    val historyId: HistoryID,
    val uri: URI?,
    val callback: DeleteEntryCallback
) : HistoryAPI.DeleteHistoryCallback {
    override fun onDeleteHistory(success: Boolean) {
        callback.onEntryDeleted(success)
    }
}
