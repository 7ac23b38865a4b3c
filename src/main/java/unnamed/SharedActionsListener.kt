package unnamed

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction

/**
 * Told by the shared sketch manager about the actions of the shared sketch session: a batch of
 * actions arrived, or the list was cleared because the session ended.
 */
interface SharedActionsListener {
    /** The session's action list was cleared. */
    fun onSharedActionsReset()

    /** New actions arrived for the session, oldest first. */
    fun onActionsLoaded(actions: MutableList<EnrichedCallingSharedModuleAction>)
}
