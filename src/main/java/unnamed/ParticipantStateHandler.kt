package unnamed

import com.dortatra.wcl.HistoryEntry

/**
 * Decides which message actions a chat allows on an entry (e.g. a broadcast list allows fewer).
 */
interface ParticipantStateHandler {

    /** Whether the action [actionId] (a menu item id) may be offered for [entry]. */
    fun isActionAllowed(actionId: Int, entry: HistoryEntry): Boolean
}
