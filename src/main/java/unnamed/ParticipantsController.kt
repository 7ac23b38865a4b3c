package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.capabilities.CapabilitiesManager

/**
 * Keeps the participants of a group conversation shown by a chat screen and asks for their
 * capabilities, so that the screen knows what can be shared with them (file transfer, location).
 */
class ParticipantsController {

    /** The participants given last. */
    @JvmField
    var participants: List<URI> = emptyList()

    /** Takes the conversation's [participants] and asks for the capabilities of the new ones. */
    fun update(participants: Array<URI>) {
        val previous = this.participants
        this.participants = participants.toList()
        for (uri in participants) {
            if (!previous.contains(uri)) {
                CapabilitiesManager.getInstance().requestCapabilities(uri)
            }
        }
    }

    /** The same as [update]. */
    fun setParticipants(participants: Array<URI>) = update(participants)
}
