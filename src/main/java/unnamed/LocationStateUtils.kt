package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.URI

/** States of the participants of a shared location. */
object LocationStateUtils {
    /**
     * The participants whose delivery of the location is done: transferred, or with [includeFailed]
     * also failed.
     */
    @JvmStatic
    fun filterParticipants(states: Map<URI, FileTransferInfo.ParticipantState>?, includeFailed: Boolean): Set<URI> {
        val result = LinkedHashSet<URI>()
        for ((uri, state) in states.orEmpty()) {
            val value = state.state
            if (value == FileTransferInfo.State.FT_STATE_TRANSFERRED ||
                includeFailed && value == FileTransferInfo.State.FT_STATE_FAILED) {
                result.add(uri)
            }
        }
        return result
    }
}
