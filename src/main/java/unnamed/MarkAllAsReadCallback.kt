package unnamed

import com.dortatra.wcl.api.HistoryAPI

/** Updates the chat list once all its conversations were marked as read. */
class MarkAllAsReadCallback(@JvmField val fragment: ChatListFragment) : HistoryAPI.MarkAllDisplayedCallback {

    override fun onFinished(success: Boolean) {
        AppLog.debug(fragment.TAG, "markAllAsRead.onFinished", "success=$success")
        fragment.runOnUi(Runnable {
            fragment.loadChats(false)
            fragment.updateOptionsMenu()
        })
    }
}
