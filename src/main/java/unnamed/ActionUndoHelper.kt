package unnamed

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction
import com.witsoftware.wmc.imagelibrary.components.DrawArea

/** Turns a shared sketch step into the sketch action it stands for: the same as [SketchActionFactory]. */
object ActionUndoHelper {
    @JvmStatic
    fun toSketchAction(drawArea: DrawArea?, action: EnrichedCallingSharedModuleAction?): SharedSketchAction? =
        SketchActionFactory.toSketch(drawArea, action)
}
