package unnamed

/**
 * The [SessionListener] of a call screen that starts a shared session: it is also told when the
 * session data was stored, so that it can show the session.
 */
interface CallSessionListener : SessionListener {

    /** The engine stored [sharedModuleData], the data of the session started. */
    fun onSessionStored(sharedModuleData: com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData) {}
}
