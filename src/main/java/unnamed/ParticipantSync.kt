package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.capabilities.CapabilitiesManager

/**
 * Brings what the app knows of a conversation's participants up to date: their capabilities are
 * asked for, so the screen knows what can be shared with them.
 */
object ParticipantSync {

    @JvmStatic
    fun sync(vararg participants: URI) {
        for (uri in participants) {
            CapabilitiesManager.getInstance().requestCapabilities(uri)
        }
    }
}
