package unnamed

import android.graphics.Path
import android.graphics.RectF

/**
 * Builds the outline of an avatar shape within given bounds.
 */
object ShapeFactory {
    const val CIRCLE = 0
    const val ROUNDED = 1
    const val SQUARE = 2

    /** Corner radius of the rounded square, as a part of its smaller side. */
    private const val CORNER_RATIO = 0.2f

    /** The outline of shape [type] filling [bounds]. */
    @JvmStatic
    fun create(type: Int, bounds: RectF): Path {
        val path = Path()
        when (type) {
            CIRCLE -> path.addOval(bounds, Path.Direction.CW)
            ROUNDED -> {
                val radius = minOf(bounds.width(), bounds.height()) * CORNER_RATIO
                path.addRoundRect(bounds, radius, radius, Path.Direction.CW)
            }
            else -> path.addRect(bounds, Path.Direction.CW)
        }
        return path
    }
}
