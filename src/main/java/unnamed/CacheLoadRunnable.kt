package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryID

/**
 * Stores what a [BroadcastParticipantsStatesCache] loaded; [kind] says what:
 * 1 - the file transfer [fileTransfer] of the broadcast entry [historyId]: its recipients' states.
 */
class CacheLoadRunnable(
    @JvmField val cache: BroadcastParticipantsStatesCache,
    @JvmField val fileTransfer: FileTransferInfo?,
    @JvmField val kind: Int,
    @JvmField val historyId: HistoryID,
) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                if (fileTransfer == null) {
                    AppLog.error("BroadcastParticipantsStatesCache", "loadFileTransfer", "Not found id=$historyId")
                    return
                }
                cache.updateStates(historyId, fileTransfer.participantsStates)
            }
            else -> AppLog.error("CacheLoadRunnable", "run", "Unknown kind=$kind")
        }
    }
}
