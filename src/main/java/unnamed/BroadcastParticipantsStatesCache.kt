package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI

/**
 * Keeps the delivery state of each recipient of the broadcast messages shown by a broadcast
 * screen ([states], by message entry), and tells the screen ([listener]) when the states of an
 * entry changed. The screen attaches itself as listener while it is shown.
 */
class BroadcastParticipantsStatesCache : ParticipantStateHandler {

    /** The screen told of changes, while it is shown (a [ChatEventListener]). */
    @JvmField
    var listener: Any? = null

    /** The recipients' states of each broadcast message entry. */
    override val states: MutableMap<HistoryID, MutableMap<URI, GroupChatMessage.ParticipantState>> = HashMap()

    /** Stores the recipients' [entryStates] of the message [id] and tells the listener. */
    @Synchronized
    fun put(id: HistoryID, entryStates: MutableMap<URI, GroupChatMessage.ParticipantState>) {
        states[id] = entryStates
        (listener as? ChatEventListener)?.onParticipantsStateChanged(id)
    }

    /** The recipients' states of each broadcast file transfer entry. */
    @JvmField
    val fileStates: MutableMap<HistoryID, Map<URI, FileTransferInfo.ParticipantState>> = HashMap()

    /**
     * Stores the recipients' [entryStates] of the file transfer [id] (nothing for null) and tells
     * the listener.
     */
    @Synchronized
    override fun updateStates(id: HistoryID, entryStates: Map<URI, FileTransferInfo.ParticipantState>?) {
        if (entryStates == null) {
            return
        }
        fileStates[id] = HashMap(entryStates)
        (listener as? ChatEventListener)?.onParticipantsStateChanged(id)
    }

    /** The recipients' states of the message [id], or null when they are not loaded. */
    @Synchronized
    fun get(id: HistoryID): Map<URI, GroupChatMessage.ParticipantState>? = states[id]

    /** Drops every state kept. */
    @Synchronized
    fun clear() {
        states.clear()
        fileStates.clear()
    }
}
