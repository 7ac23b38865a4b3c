package unnamed

import com.dortatra.wcl.URI

/**
 * Opens the chat with a peer once the user unblocked it from the MMS text viewer: the viewer's
 * chat action runs again, on the UI thread, when the unblock succeeded.
 */
class ChatOpenCallback(@JvmField val fragment: MmsTextViewerFragment) : BlackListOperationCallback {

    override fun onBlacklistOperation(uri: URI?, success: Boolean) {
        if (!success || uri == null) {
            return
        }
        fragment.runOnUiThread(Runnable {
            if (fragment.isAdded) {
                fragment.startChatAction(uri)
            }
        })
    }
}
