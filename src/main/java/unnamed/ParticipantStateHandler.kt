package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI

/**
 * The recipients' states of a chat's messages (a broadcast list's, see
 * [BroadcastParticipantsStatesCache]), which also decides which message actions the chat allows
 * on an entry.
 */
interface ParticipantStateHandler {

    /** The recipients' states of each message entry. */
    val states: MutableMap<HistoryID, MutableMap<URI, GroupChatMessage.ParticipantState>>

    /** Whether the action [actionId] (a menu item id) may be offered for [entry]; all by default. */
    fun isActionAllowed(actionId: Int, entry: HistoryEntry): Boolean = true

    /** Stores the recipients' [entryStates] of the file transfer [id] (nothing for null). */
    fun updateStates(id: HistoryID, entryStates: Map<URI, FileTransferInfo.ParticipantState>?)
}
