package unnamed

import android.view.ViewGroup
import android.widget.FrameLayout
import com.witsoftware.wmc.imagelibrary.components.DrawArea

/**
 * Sets the drawing area of the shared sketch screen up once its container has a size: the area
 * fills the container, takes the pen colour and background chosen, listens to this side's
 * strokes, and the sketch drawn so far is replayed on it.
 */
class SketchAnimationListener(private val fragment: SharedSketchFragment, private val container: FrameLayout) :
    SizeListener {

    override fun onSizeReady(width: Int, height: Int) {
        if (!ActivityStateChecker.isFragmentValid(fragment) || fragment.sketchState != null) {
            return
        }
        val drawArea = DrawArea(container.context)
        container.addView(drawArea, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        drawArea.setBackgroundColor(fragment.backgroundColor)
        val state = SketchState(drawArea)
        state.pen.color = fragment.selectedColor
        fragment.sketchState = state
        if (fragment.isResumed) {
            drawArea.touchListener = fragment
        }
        drawArea.post { fragment.restoreActions() }
    }
}
