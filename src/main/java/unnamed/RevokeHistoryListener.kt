package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI

/**
 * Lists the loaded history entries of a broadcast that did not get to some recipients: each
 * message or file with recipients in the failed state becomes an entry of the revoke list, on the
 * UI thread.
 */
class RevokeHistoryListener(@JvmField val fragment: BroadcastRevokeEntriesFragment) : HistoryAPI.ChatLoadedCallback {

    override fun onChatLoaded(entries: List<HistoryEntry>?) {
        val revoked = ArrayList<HistoryEntryAdapter>()
        for (entry in entries ?: emptyList()) {
            val data = (entry as? HistoryEntryData)?.data ?: continue
            when (data) {
                is GroupChatMessage -> {
                    val failed = data.participantsStates.filter { it.value.state == ChatMessage.State.STATE_FAILED }.keys
                    if (failed.isNotEmpty()) {
                        val item = ChatMessageEntry<Any>(entry.historyId, ArrayList<URI>(failed), entry.historyTimestamp)
                        item.content = data.content
                        revoked.add(item)
                    }
                }
                is FileTransferInfo -> {
                    val failed = data.participantsStates.filter { it.value.state == FileTransferInfo.State.FT_STATE_FAILED }.keys
                    if (failed.isNotEmpty()) {
                        revoked.add(BroadcastRevokeEntriesFragment.createFileEntry(entry, ArrayList<URI>(failed)))
                    }
                }
                is Location -> Unit
            }
        }
        fragment.runOnUiThread(Runnable {
            for (item in revoked) {
                fragment.addEntry(item)
            }
        })
    }
}
