package unnamed

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction

/**
 * Sending side of the shared sketch and map manager.
 */
interface SharedSketchAndMapImpl {
    /**
     * Sends [action] in the current session; an EnrichedCallingSharedModuleClose ends the
     * session.
     */
    fun sendAction(action: EnrichedCallingSharedModuleAction)
}
