/*
 * Runs one of two deferred actions chosen by caseId, casting the untyped constructor fields to
 * suit that case. Case 0 updates one participant's state in a cached broadcast entry while holding
 * the cache's lock, then schedules a follow-up task. Any other caseId starts a call from a contact
 * profile.
 */
package unnamed

import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI

class BroadcastParticipantsStateRunnable(@JvmField val target: Any, @JvmField val safeRank: Int, @JvmField val fallbackName: Any, @JvmField val firstName: Any, @JvmField val caseId: Int) : Runnable {
    override fun run() {
        when (caseId) {
            0 -> {
                val cache: ParticipantStateHandler = target as ParticipantStateHandler
                val uri = fallbackName as URI
                val newState = firstName as GroupChatMessage.ParticipantState
                synchronized(cache) {
                    // The cache key is built from history type 1, with safeRank as the id.
                    val value: HistoryID = HistoryID(1, safeRank)
                    val states: MutableMap<URI, GroupChatMessage.ParticipantState>? = cache.states[value]
                    if (states == null) {
                        AppLog.error("BroadcastParticipantsStatesCache", "onMessageParticipantsStateChanged",
                            "Not found " + LogFormat.formatHistoryId(value))
                    } else if (states[uri] == null) {
                        AppLog.error("BroadcastParticipantsStatesCache", "onMessageParticipantsStateChanged",
                            "Not found uri=" + uri)
                    } else {
                        states[uri] = newState
                        val builder = Task.TaskBuilder("BroadcastParticipantsStatesCache.onMessageParticipantsStateChanged")
                        // The follow-up task gets the same mutable states map after the change.
                        builder.runnable = ParticipantsCacheRunnable(cache, value, 0, states)
                        TaskExecutors.execute(Task(builder))
                    }
                }
            }
            else -> {
                val fragment: ContactProfileFragment = target as ContactProfileFragment
                fragment.startCallForAction(safeRank, fallbackName as CallInfo, firstName as String)
            }
        }
    }


}
