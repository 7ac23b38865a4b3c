package unnamed

import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.api.HistoryAPI

/**
 * Told when media entries were deleted: a preview screen ([target]) showing the deleted item
 * closes; the media grid follows through the history events.
 */
class DeleteEntriesCallback @JvmOverloads constructor(private val target: Any? = null, private val id: HistoryID? = null) :
    HistoryAPI.DeleteHistoryCallback {

    override fun onDeleteHistory(success: Boolean) {
        if (!success) {
            AppLog.warning("DeleteEntriesCallback", "onDeleteHistory", "Unable to delete $id")
            return
        }
        val fragment = target as? MediaExchangePreviewFragment ?: return
        // The shown item is gone: the preview closes.
        fragment.postTask(Runnable { fragment.activity?.finish() })
    }
}
