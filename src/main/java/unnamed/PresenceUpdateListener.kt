package unnamed

import android.util.Pair
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.PresenceDefinitions
import com.dortatra.wcl.URI

/**
 * Listener of presence updates: the own presence was published ([data], with the [result]), the
 * presence of some peers changed (old and new presence by peer), or the shown presences are to be
 * refreshed. Every callback does nothing unless overridden.
 */
interface PresenceUpdateListener {

    /** The own presence [data] was published with [result]; [completed] when the update ended. */
    fun onPresenceUpdated(data: PresenceData?, result: PresenceDefinitions.PresenceDataResult?, completed: Boolean) {}

    /** The presence of some peers changed: old and new presence by peer. */
    fun onPresenceUpdated(presences: Map<URI, @JvmSuppressWildcards Pair<PresenceData, PresenceData>>) {}

    /** The presences shown are to be refreshed. */
    fun onRefresh() {}
}
