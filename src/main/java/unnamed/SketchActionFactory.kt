package unnamed

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction
import com.witsoftware.wmc.imagelibrary.components.DrawArea

/**
 * Turns the steps of a shared sketch into the actions of the shared session the messaging engine
 * sends to the peer ([toShared]), and back ([toSketch]).
 */
object SketchActionFactory {

    /** An action of the shared session that carries one sketch step. */
    class SketchStep(@JvmField val step: SharedSketchAction) : EnrichedCallingSharedModuleAction(!step.isLocalAction) {
        override fun toString(): String = "SketchStep($step)"
    }

    /** The session action that carries [action]; [drawArea] is the area it was made on, if any. */
    @JvmStatic
    fun toShared(drawArea: DrawArea?, action: SharedSketchAction): EnrichedCallingSharedModuleAction {
        AppLog.debug("SketchActionFactory", "toShared", "action=$action area=${drawArea != null}")
        return SketchStep(action)
    }

    /** The sketch step that [data] carries, null when it carries none (closing the session...). */
    @JvmStatic
    fun toSketch(drawArea: DrawArea?, data: EnrichedCallingSharedModuleAction?): SharedSketchAction? =
        (data as? SketchStep)?.step
}
