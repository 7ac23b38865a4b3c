package unnamed

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction

/** Something that holds the actions drawn on a shared sketch (its undo history). */
interface SharedSketchHolder {
    fun getSharedActions(): List<EnrichedCallingSharedModuleAction>
}
