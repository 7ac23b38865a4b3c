package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI

/**
 * Fragment listing the entries of a one-to-one chat ([chatUri]) that did not get to the peer: its
 * failed messages and files, each with the peer as the one recipient it did not get to.
 */
class SingleRevokeEntriesFragment : RevokeEntriesFragment(), HistoryAPI.ChatLoadedCallback,
    HistoryAPI.EventEntriesChangedCallback {

    init {
        logTag = "SingleRevokeEntriesFragment"
    }

    @JvmField
    var entriesSubscription: EventSubscription? = null

    override fun subscribeRevocationState() {
        val uri = chatUri ?: return
        CallGroupManager.getInstance().getChatMessages(uri, this)
    }

    override fun onChatLoaded(entries: List<HistoryEntry>) {
        val revoked = entries.mapNotNull { toRevokeEntry(it) }
        runOnUiThread(Runnable {
            for (item in revoked) {
                addEntry(item)
            }
        })
    }

    /** A chat with one peer has no recipients sheet: the entry did not get to the chat's peer. */
    override fun showParticipantsSheet(entry: HistoryEntryAdapter) {
        AppLog.debug(logTag, "showParticipantsSheet", "One-to-one chat $chatUri; no participants to show")
    }

    override fun subscribeEvents() {
        entriesSubscription = ComLibApis.history().subscribeEventEntriesChanged(this)
    }

    override fun unsubscribeEvents() {
        SubscriptionUtils.unsubscribe(entriesSubscription)
        entriesSubscription = null
    }

    /**
     * Entries of this chat changed: those that failed are listed (or replace the listed one), those
     * that no longer failed or were deleted leave the list.
     */
    override fun onEventEntriesChanged(added: List<HistoryEntry>, updated: List<HistoryEntry>, deleted: List<HistoryID>) {
        val changed = (added + updated).filter { isOfChat(it.getURI()) }
        runOnUiThread(Runnable {
            for (entry in changed) {
                val revoked = toRevokeEntry(entry)
                if (revoked != null) {
                    addEntry(revoked)
                } else {
                    adapter.items.firstOrNull { it.historyId == entry.historyId }?.let { removeEntry(it) }
                }
            }
            for (id in deleted) {
                adapter.items.firstOrNull { it.historyId == id }?.let { removeEntry(it) }
            }
        })
    }

    private fun isOfChat(uri: URI?): Boolean {
        val chat = chatUri ?: return false
        return uri != null && ConversationId(uri).toString() == ConversationId(chat).toString()
    }

    /** The row of [entry] when it failed to get to the peer, else null. */
    private fun toRevokeEntry(entry: HistoryEntry): HistoryEntryAdapter? {
        val data = (entry as? HistoryEntryData)?.data ?: return null
        val peers = ArrayList<URI>()
        (chatUri ?: entry.getURI())?.let { peers.add(it) }
        return when (data) {
            is ChatMessage -> if (data.state == ChatMessage.State.STATE_FAILED) {
                ChatMessageEntry<Any>(entry.historyId, peers, entry.historyTimestamp).also { it.content = data.content }
            } else {
                null
            }
            is FileTransferInfo -> if (data.state == FileTransferInfo.State.FT_STATE_FAILED) {
                BroadcastRevokeEntriesFragment.createFileEntry(entry, peers)
            } else {
                null
            }
            else -> null
        }
    }
}
