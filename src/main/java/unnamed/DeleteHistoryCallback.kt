package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI

/** Cleans up after the messages of a conversation of the chat list were deleted. */
class DeleteHistoryCallback(
    @JvmField val fragment: ChatListFragment,
    @JvmField val uri: URI
) : HistoryAPI.DeleteHistoryCallback {

    override fun onDeleteHistory(success: Boolean) {
        AppLog.debug(fragment.TAG, "deleteHistory.onDeleteHistory", "uri=$uri success=$success")
        fragment.onChatDeleted(uri)
        fragment.runOnUi(Runnable {
            val adapter = fragment.adapter ?: return@Runnable
            adapter.removeEntry(adapter.indexOf(uri))
        })
    }
}
