package unnamed

import com.dortatra.wcl.URI

/** Starts broadcast lists. */
object BroadcastCreator {

    /**
     * Starts a broadcast list to [participants] over the technologies of the [tech] mask;
     * [subscriptionId] is the SIM to send SMS from (-1 for the default one). [callback] receives
     * the list.
     */
    @JvmStatic
    fun create(participants: Set<URI>, tech: Int, subscriptionId: Int, callback: BroadcastStartCallback) {
        AppLog.debug("BroadcastCreator", "create", "participants=${participants.size} tech=$tech sim=$subscriptionId")
        if (participants.isEmpty() || tech == 0) {
            callback.callback.onCanceled()
            return
        }
        GroupChatActions.createBroadcast(participants, callback)
    }
}
