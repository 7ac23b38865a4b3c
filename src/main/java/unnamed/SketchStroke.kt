package unnamed

import android.graphics.Path

/** One stroke drawn on a sketch: its [path] in the drawing's coordinates, drawn in [color], or erasing. */
class SketchStroke(@JvmField val color: Int, @JvmField val eraser: Boolean) {
    @JvmField
    val path = Path()
}
