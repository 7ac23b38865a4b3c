package unnamed

import android.app.Activity
import android.graphics.Color
import com.witsoftware.wmc.imagelibrary.transformations.ui.WMCImageView

/**
 * The state of the sketch editor: the tool in use ([selectedToolId], the id of its tab, -1 for
 * none), the colour, the [drawingLayer] with its strokes and the [history] that undoes them.
 */
class SketchController {

    var selectedToolId = -1

    var currentColor = SketchColor(Color.BLACK, 0)

    val drawingLayer = DrawingLayer()

    val history = SketchHistory()

    /** Set while a saved sketch is being rebuilt. */
    var isRestoring = false

    /** The screen the editor is shown in; null when detached. */
    var activity: Activity? = null
        private set

    /** The picture drawn on; null when detached. */
    var imageView: WMCImageView<*>? = null
        private set

    /** Draws on [imageView], in [activity]. */
    fun attach(activity: Activity?, imageView: WMCImageView<*>) {
        this.activity = activity
        this.imageView = imageView
    }

    /** Starts a stroke of the current colour (erasing with the eraser tool [eraser]) at ([x], [y]). */
    fun startStroke(x: Float, y: Float, eraser: Boolean): SketchStroke {
        val stroke = SketchStroke(currentColor.value, eraser)
        stroke.path.moveTo(x, y)
        history.actions.add(stroke)
        drawingLayer.update(stroke)
        return stroke
    }

    /** Draws [stroke] on to ([x], [y]). */
    fun continueStroke(stroke: SketchStroke, x: Float, y: Float) {
        stroke.path.lineTo(x, y)
        drawingLayer.update(stroke)
    }

    /** Takes the last stroke away; false when there is none. */
    fun undo(): Boolean {
        if (history.actions.isEmpty()) {
            return false
        }
        drawingLayer.remove(history.actions.removeAt(history.actions.size - 1))
        return true
    }
}
