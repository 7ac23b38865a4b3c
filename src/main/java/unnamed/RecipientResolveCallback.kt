package unnamed

import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI

/**
 * Told how the recipient of a text send was resolved ([ChatPeerUtils.resolveRecipientAndSend]):
 * the number (and SIM slot) to send to, or cancelled by the user.
 */
interface RecipientResolveCallback {
    /** Send [text] of [mimeType] to [to] from the SIM in [simSlotId]. */
    fun onResolved(to: URI, text: String, mimeType: MediaType, simSlotId: Int)

    /** The user cancelled; nothing is sent. */
    fun onCancelled()
}
