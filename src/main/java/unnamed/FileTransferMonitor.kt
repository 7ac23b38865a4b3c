package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.api.ConversationAPI
import java.util.concurrent.ConcurrentHashMap

/**
 * Follows the engine's file transfers and tells each listener of the changes of the transfer
 * (history entry) it waits for ([listeners]).
 */
class FileTransferMonitor private constructor() : ConversationAPI.EventFileTransferChangedCallback {

    /** Told of the changes of a file transfer. */
    interface Listener {
        fun onFileTransferUpdated(fileInfo: FileTransferInfo)
    }

    /** The listeners, with the transfer each waits for. */
    val listeners: MutableMap<Listener, HistoryID> = ConcurrentHashMap()

    init {
        COMLibApp.comLibInstance().apis().conversation().subscribeFileTransferChangedEvent(this)
    }

    fun addListener(historyId: HistoryID, listener: Listener) {
        listeners[listener] = historyId
    }

    /** The transfer of history entry [historyId], or null when there is none. */
    fun getFileTransferInfo(historyId: HistoryID): FileTransferInfo? =
        COMLibApp.comLibCoreInstance().apis().history().getEntry(historyId)?.data as? FileTransferInfo

    override fun onEventFileTransferChanged(fileTransfer: FileTransferInfo) {
        for ((listener, historyId) in listeners) {
            if (historyId.entryId == fileTransfer.id) {
                listener.onFileTransferUpdated(fileTransfer)
            }
        }
    }

    companion object {
        private val shared: FileTransferMonitor by lazy { FileTransferMonitor() }

        @JvmStatic
        fun getInstance(): FileTransferMonitor = shared
    }
}
