package unnamed

import android.graphics.Paint
import com.witsoftware.wmc.imagelibrary.components.DrawArea

/**
 * The drawing side of the shared sketch screen: the area the strokes are drawn on and the pen
 * this side draws with (its colour and width are the area's stroke paint).
 */
class SketchState(@JvmField val drawArea: DrawArea) {

    /** The pen of this side. */
    @JvmField
    val pen = Pen(drawArea.strokePaint)

    /** The colour and width of the strokes this side draws. */
    class Pen(private val paint: Paint) {
        var color: Int
            get() = paint.color
            set(value) {
                paint.color = value
            }

        var strokeWidth: Float
            get() = paint.strokeWidth
            set(value) {
                paint.strokeWidth = value
            }
    }
}
