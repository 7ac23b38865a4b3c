package unnamed

import com.witsoftware.wmc.imagelibrary.components.DrawArea

/** A shared sketch step that sets the image [imageResId] as the sketch's background. */
class BackgroundImageAction(@JvmField val imageResId: Int, isLocalAction: Boolean) : SharedSketchAction(isLocalAction) {

    init {
        tag = "SharedSketchActionBackgroundImage"
    }

    override fun draw(drawArea: DrawArea?) {
        if (drawArea == null) {
            AppLog.error(tag, "draw", "Draw area is invalid")
            return
        }
        drawArea.setBackgroundResource(imageResId)
    }

    /** Same as [draw]. */
    fun applyTo(drawArea: DrawArea?) = draw(drawArea)

    /** Background changes cannot be undone. */
    override fun isUndoable(): Boolean = false
}
