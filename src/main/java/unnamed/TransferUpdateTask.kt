package unnamed

/**
 * Shows the change of a file transfer or location share ([item]) of a chat: updates the chat
 * screen's file transfer view (run on the UI thread).
 */
class TransferUpdateTask(@JvmField val fragment: BaseChatFragment, @JvmField val kind: Int, @JvmField val item: Any?) : Runnable {
    override fun run() {
        if (fragment.view == null) {
            return
        }
        fragment.updateFileTransferView()
    }
}
