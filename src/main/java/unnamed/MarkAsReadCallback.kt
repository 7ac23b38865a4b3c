package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI

/**
 * Updates the chat list row of a conversation once it was marked as read (see
 * [ResultCallback.onFinished]). [action] 0 is the only one.
 */
class MarkAsReadCallback(
    @JvmField val action: Int,
    @JvmField val fragment: ChatListFragment,
    @JvmField val uri: URI
) : HistoryAPI.MarkAllDisplayedCallback {

    override fun onFinished(success: Boolean) {
        AppLog.debug(fragment.TAG, "markAsRead.onFinished", "uri=$uri success=$success")
        ResultCallback(action, fragment, uri).onFinished(success)
    }
}
