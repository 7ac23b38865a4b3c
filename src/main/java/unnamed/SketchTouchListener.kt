package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.ixvano.android.msg.R

/**
 * Draws on the sketch of [fragment] with its tool (the brush, or the eraser) as the finger moves
 * over the picture. Two listeners of the same fragment are equal, so one is subscribed only once.
 */
class SketchTouchListener(@JvmField val fragment: SketchPrepareFragment) : View.OnTouchListener {

    private var stroke: SketchStroke? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val controller = fragment.sketchController
        val tool = controller.selectedToolId
        if (tool != R.id.ib_sketch_tab_brush && tool != R.id.ib_sketch_tab_eraser) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> stroke = controller.startStroke(event.x, event.y, tool == R.id.ib_sketch_tab_eraser)
            MotionEvent.ACTION_MOVE -> stroke?.let { controller.continueStroke(it, event.x, event.y) }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stroke = null
        }
        return true
    }

    override fun equals(other: Any?): Boolean = other is SketchTouchListener && other.fragment === fragment

    override fun hashCode(): Int = System.identityHashCode(fragment)
}
