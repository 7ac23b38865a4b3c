package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI

/** The presence status text of a peer shown under a chat's title: the mood it published, else its name. */
object PresenceTextProvider {
    @JvmStatic
    fun getStatusText(uri: URI?): String? {
        val presence = COMLibApp.comLibInstance().apis().presence().getPresenceData(uri) ?: return null
        return presence.mood?.takeIf { it.isNotBlank() } ?: presence.name?.takeIf { it.isNotBlank() }
    }
}
