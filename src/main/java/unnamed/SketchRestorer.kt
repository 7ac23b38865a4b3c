package unnamed

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction
import com.witsoftware.wmc.imagelibrary.components.DrawArea

/**
 * Draws a shared sketch again from its steps, in order, leaving out the strokes that an undo of
 * the same side took back. While a picked background image waits to be applied
 * ([hasPendingImage]), the background steps are left out too: the image replaces them.
 */
object SketchRestorer {

    @JvmStatic
    fun restore(drawArea: DrawArea?, actions: List<EnrichedCallingSharedModuleAction>, hasPendingImage: Boolean) {
        if (drawArea == null) {
            AppLog.warning("SketchRestorer", "restore", "no draw area")
            return
        }
        val steps = actions.mapNotNull { SketchActionFactory.toSketch(drawArea, it) }
        val undone = HashSet<Int>()
        for (i in steps.indices) {
            val step = steps[i]
            if (step !is UndoMarkerAction) {
                continue
            }
            // The newest stroke of the same side not yet undone is taken back.
            for (j in i - 1 downTo 0) {
                val candidate = steps[j]
                if (candidate.isOwn == step.isOwn && candidate.isDrawable() && candidate.isUndoable && j !in undone) {
                    undone.add(j)
                    break
                }
            }
        }
        for (i in steps.indices) {
            val step = steps[i]
            if (i in undone || step is UndoMarkerAction) {
                continue
            }
            if (hasPendingImage && step is BackgroundColorAction) {
                continue
            }
            step.draw(drawArea)
        }
    }
}
