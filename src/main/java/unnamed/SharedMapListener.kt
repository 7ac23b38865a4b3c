package unnamed

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap

/**
 * Told about the shared map session of the call. Listeners override the events they use.
 */
interface SharedMapListener {
    /** The peer invited us to a shared map. */
    fun onSharedMapStarted(session: EnrichedCallingSharedMap) {}

    /** The map session changed (state or actions). */
    fun onSharedMapUpdated(session: EnrichedCallingSharedMap)

    /** The map session moved to another state. */
    fun onSharedMapStateChanged(session: EnrichedCallingSharedMap) {}
}
