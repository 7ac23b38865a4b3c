package unnamed

import com.witsoftware.wmc.imagelibrary.components.DrawArea

/**
 * The undo of a shared sketch: takes back the last stroke of the side that made it (this device
 * when [isLocalAction]). It draws nothing itself; [SketchRestorer] leaves the stroke out when the
 * sketch is replayed.
 */
class UndoMarkerAction(isLocalAction: Boolean) : SharedSketchAction(isLocalAction) {

    init {
        tag = "SharedSketchActionUndo"
        logTag = tag
    }

    override fun draw(drawArea: DrawArea?) {
        // Nothing to draw: the undone stroke is skipped when the sketch is replayed.
    }

    override fun isUndoable(): Boolean = false
}
