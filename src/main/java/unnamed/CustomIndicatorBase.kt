package unnamed

import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * Base of the page indicators drawn under a pager: it reads the paints and layout options from
 * the indicator's styled attributes, and a subclass says how big it is and draws the dots.
 *
 * Attribute indexes in [typedArray]: 0 unselected dot color, 1 selected dot color, 2 stroke
 * color, 3 stroke width, 4 extra spacing between dots, 6 whether the row is centred, 7 the
 * orientation (0 horizontal, anything else vertical); subclasses read their own sizes from the
 * other indexes.
 */
abstract class CustomIndicatorBase(typedArray: TypedArray, resources: Resources) {
    /** Paint of the unselected dots. */
    val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = typedArray.getColor(0, Color.GRAY)
    }

    /** Paint of the selected dot. */
    val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = typedArray.getColor(1, Color.WHITE)
    }

    /** Paint of the outline drawn around the dots; a stroke width of 0 draws no outline. */
    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = typedArray.getColor(2, Color.TRANSPARENT)
        strokeWidth = typedArray.getDimension(3, 0f)
    }

    /** Extra space between two dots, in pixels. */
    val extraSpacing: Float = typedArray.getDimension(4, 0f)

    /** Whether the row of dots is centred in the view. */
    val isCenteredIndicator: Boolean = typedArray.getBoolean(6, true)

    /** 0 lays the dots out horizontally, anything else vertically. */
    val mode: Int = typedArray.getInt(7, 0)

    /** Display density of [resources], for subclasses that size themselves in dp. */
    val density: Float = resources.displayMetrics.density

    /** Width the indicator needs, in pixels. */
    abstract val width: Int

    /** Height the indicator needs, in pixels. */
    abstract val height: Int

    /**
     * Draws [dotCount] dots with the one at [currentIndex] selected, in a view [viewWidth]
     * pixels wide with the given paddings.
     */
    abstract fun drawDots(
        canvas: Canvas?,
        viewWidth: Int,
        paddingLeft: Int,
        paddingRight: Int,
        paddingTop: Int,
        dotCount: Int,
        currentIndex: Int,
    )
}
