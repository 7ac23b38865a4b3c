package unnamed

/**
 * The participants of conference calls: [updateParticipants] takes the current list of a call
 * (keeping the calls in progress up to date) and tells whether it changed since the last time.
 */
object ConferenceHelper {

    private val known = java.util.concurrent.ConcurrentHashMap<String, List<*>>()

    /**
     * Takes the participants of [call] now; with [notify] the call screens are told of the call
     * again when the list changed. Returns whether it changed.
     */
    @JvmStatic
    fun updateParticipants(call: ActiveCall, notify: Boolean): Boolean {
        val participants = ArrayList(call.participants)
        val previous = known.put(call.callId, participants)
        val changed = previous != participants
        if (!call.isOngoing) {
            known.remove(call.callId)
        }
        if (changed && notify) {
            BlockingPolicy.refreshCall(call)
        }
        return changed
    }
}
