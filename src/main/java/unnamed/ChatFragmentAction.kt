package unnamed

import com.dortatra.wcl.FileTransferInfo

/**
 * Work a file transfer lookup hands to a chat screen on its main thread: [kind] 0 tells the user
 * that the incoming file [value] (a [FileTransferInfo]) does not fit the free storage.
 */
class ChatFragmentAction(
    @JvmField val kind: Int,
    @JvmField val fragment: BaseChatFragment,
    @JvmField val value: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val info = value as FileTransferInfo? ?: return
                FileTransferUtils.onSizeNotAllowed(fragment, info.id, info.fileSize)
            }
            else -> AppLog.warn("ChatFragmentAction", "run", "unknown kind=$kind")
        }
    }
}
