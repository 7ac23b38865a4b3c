package unnamed

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap

/** Told how a shared map session that this side starts goes; every event is optional. */
interface SharedMapSessionListener {

    /** The session started. */
    fun onSessionStarted(session: EnrichedCallingSharedMap) {}

    /** The session could not be started. */
    fun onSessionFailed() {}
}
