package unnamed

import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import com.ixvano.android.msg.presence.PresenceManager

/**
 * Helpers over the presence of contacts.
 */
object PresenceUtils {

    /** The newest presence known of any of [uris], or null. */
    @JvmStatic
    fun getPresence(uris: List<URI>?): PresenceData? {
        if (uris == null || uris.isEmpty() || !FeatureFlags.isPresenceEnabled()) return null
        val registry = PresenceManager.getInstance() as? PresenceListenerRegistry ?: return null
        return uris.mapNotNull { registry.getPresenceData(it) }.maxByOrNull { it.timestamp?.time ?: 0L }
    }

    /** A location as shown: "locality, country", or whichever part is known; null for none. */
    @JvmStatic
    fun formatLocation(locality: String?, country: String?): CharSequence? {
        val parts = listOfNotNull(locality?.takeIf { it.isNotBlank() }, country?.takeIf { it.isNotBlank() })
        return if (parts.isEmpty()) null else parts.joinToString(", ")
    }

    /** Whether presence (and with it the availability shown on avatars) is on. */
    @JvmStatic
    fun checkAvailability(): Boolean = FeatureFlags.isPresenceEnabled()
}
