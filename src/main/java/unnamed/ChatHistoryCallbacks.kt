package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.Location
import com.dortatra.wcl.api.BroadcastAPI
import com.dortatra.wcl.api.HistoryAPI

/**
 * Callbacks for a loaded chat history and for location updates
 *
 * @param target The chat fragment or the location listener receiving the results
 */

class ChatHistoryCallbacks(
    val target: Any,
    val scrollToBottom: Boolean
) :
    HistoryAPI.ChatLoadedCallback,
    BroadcastAPI.LocationCallback {

    /**
     * Called when a chat is loaded
     *
     * @param entries The list of entries loaded
     */
    override fun onChatLoaded(entries: MutableList<HistoryEntry>) {
        // For this callback, target must be a BaseChatFragment; the cast throws otherwise.
        val fragment = target as BaseChatFragment
        val tag = fragment.logTag
        val entriesCount = entries.size
        Logger.info(
            tag,
            "processHistoryEntries",
            "entries=$entriesCount; scrollToBottom=$scrollToBottom"
        )
        if (!ActivityStateChecker.isFragmentAvailable(fragment)) {
            return
        }
        // Records the count before filtering, so the history offset follows raw entries, not shown
        // ones.
        fragment.historyOffsetData.loadedCount = entries.size

        // Filter entries
        entries.removeIf { entry ->
            !fragment.shouldShowEntry(entry)
        }

        for (entry in entries) {

            BaseChatFragment.maybeAutoDownloadFile(entry)

            // Only type 2 entries carry file transfer data; others are skipped before the cast.
            if (entry.historyId.entryType != 2) {
                continue
            }
            val data = (entry as HistoryEntryData).data as FileTransferInfo
            if (FileIdUtils.isSticker(data.fileType)) {
                val builder = StrandTask.TaskBuilder(fragment.logTag + ".verifyStickerPackagesPath")
                val runnable = FileTransferTask(data, 2)
                builder.runnable = runnable
                TaskScheduler.schedule(builder)
            }

        }

        // Entry processing is posted to the fragment rather than run on the callback thread.
        fragment.post(ProcessEntriesRunnable(fragment, scrollToBottom, entries))
    }

    /**
     * Callback that will update the location participants
     *
     * @param location Updated location details
     */
    override fun onLocation(location: Location) {
        val state = location.state
        // For this callback, target must be a LocationParticipantsListener.
        val listener = target as LocationParticipantsListener
        // A failed or locally cancelled location reports every participant unfiltered.
        if (state != FileTransferInfo.State.FT_STATE_FAILED && location.state != FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY) {
            listener.onParticipantsUpdated(
                LocationStateUtils.filterParticipants(location.participantsStates, scrollToBottom)
            )
        } else {
            listener.onParticipantsUpdated(location.participantsStates.keys)
        }
    }
}
