/*
 * Holds one call participant's state, media status and peer, identified by callId alone.
 */
package unnamed

class InCallParticipant(
    val state: Int,
    val mediaStatus: Int,
    val peer: CallInfo,
    callId: String
) {
    val callId: String = callId

    /**
     * Equality and hash use only callId, so a set holds one participant per call id, whatever its
     * state or media status.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is InCallParticipant) {
            return false
        }
        return this.callId == other.callId
    }

    override fun hashCode(): Int {
        return callId.hashCode()
    }

    override fun toString(): String {
        return "InCallParticipant(callId=$callId, peer=$peer, state=$state, mediaStatus=$mediaStatus)"
    }
}
