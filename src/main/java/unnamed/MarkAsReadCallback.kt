package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI

/**
 * Updates the chat list row of a conversation once it was marked as read. [action] 0 is the only
 * one.
 */
class MarkAsReadCallback(
    @JvmField val action: Int,
    @JvmField val fragment: ChatListFragment,
    @JvmField val uri: URI
) : HistoryAPI.MarkAllDisplayedCallback {

    override fun onFinished(success: Boolean) {
        Logger3.debug(fragment.TAG, "markAsRead.onFinished", "uri=$uri success=$success")
        if (!success) {
            return
        }
        fragment.runOnUi(Runnable {
            val adapter = fragment.adapter ?: return@Runnable
            val position = adapter.indexOf(uri)
            adapter.getEntry(position)?.unreadCount = 0
            adapter.notifyEntryChanged(position)
            fragment.updateOptionsMenu()
        })
    }
}
