package unnamed

import com.dortatra.wcl.ConversationId

/**
 * Finds the call in progress of a conversation among the calls that [BlockingPolicy] keeps, and
 * tells whether such a call holds the conversation's call screen (so that a notification for it
 * would only repeat what the screen shows).
 */
object CallLookup {

    /** The call in progress with the peer of the conversation [id], null for none. */
    @JvmStatic
    fun findCallByConversation(id: ConversationId?): ActiveCall? {
        if (id == null) {
            return null
        }
        return BlockingPolicy.getCalls().firstOrNull { ConversationId(it.peer) == id }
    }

    /** Whether [call] is a call still in progress, which the call screen shows. */
    @JvmStatic
    fun isBlocked(call: ActiveCall?): Boolean = call != null && call.isOngoing
}
