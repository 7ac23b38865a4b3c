package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryID

/**
 * Handles a new incoming file transfer for the unchecked messages tracking. [value] is the time the
 * transfer was received; [action] 1 is the only one.
 */
class IntArgRunnable(
    @JvmField val value: Int,
    @JvmField val action: Int,
    @JvmField val transfer: FileTransferInfo
) : Runnable {

    override fun run() {
        val peer = transfer.getPeer() ?: return
        MessageActions.instance.process(HistoryID(HISTORY_TYPE_FILE_TRANSFER, transfer.getId()), peer)
    }

    companion object {
        /** The history entry type of file transfers. */
        private const val HISTORY_TYPE_FILE_TRANSFER = 2
    }
}
