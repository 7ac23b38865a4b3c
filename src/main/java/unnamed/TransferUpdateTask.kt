package unnamed

import com.dortatra.wcl.Location

/**
 * Shows the change of a file transfer or location share ([item]) of a chat: updates the chat
 * screen's file transfer view, and shows a location's change in the chat's messages (run on the UI
 * thread).
 */
class TransferUpdateTask(@JvmField val fragment: BaseChatFragment, @JvmField val kind: Int, @JvmField val item: Any?) : Runnable {
    override fun run() {
        if (fragment.view == null) {
            return
        }
        fragment.updateFileTransferView()
        if (item is Location) {
            fragment.reloadHistory()
        }
    }
}
