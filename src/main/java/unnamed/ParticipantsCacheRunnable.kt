package unnamed

import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI

/**
 * Follow-up work of a recipients' state cache ([ParticipantStateHandler]) for the message
 * [historyId], run as a task; [kind] says which:
 * 0 - the [states] of the message changed: the screen listening to the cache is told.
 */
class ParticipantsCacheRunnable(
    @JvmField val cache: ParticipantStateHandler,
    @JvmField val historyId: HistoryID,
    @JvmField val kind: Int,
    @JvmField val states: MutableMap<URI, GroupChatMessage.ParticipantState>,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val listener = (cache as? BroadcastParticipantsStatesCache)?.listener
                AppLog.debug("BroadcastParticipantsStatesCache", "onMessageParticipantsStateChanged",
                    "id=$historyId states=${states.size}")
                (listener as? ChatEventListener)?.onParticipantsStateChanged(historyId)
            }
            else -> AppLog.error("ParticipantsCacheRunnable", "run", "Unknown kind=$kind")
        }
    }
}
