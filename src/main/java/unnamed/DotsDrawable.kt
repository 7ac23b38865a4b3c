/*
 * Draws a row of circular indicator dots, all with one size read from the typed array, plus a
 * highlighted dot at the current index. The intrinsic width and height both equal that size. Dot
 * centres step by a fixed pitch from the left padding, and the row can be centred between the
 * paddings. When a stroke is set, the fill circle shrinks by half the stroke width so that the
 * outline sits on the full radius.
 */
package unnamed

import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Canvas

class DotsDrawable(typedArray: TypedArray, resources: Resources) : CustomIndicatorBase(typedArray, resources) {

    /**
     * Read from attribute index 5 with a default of 0, and used as the dot radius in drawDots.
     */
    val dotSize = typedArray.getDimension(5, 0f)

    override val width: Int
        get() = dotSize.toInt()

    override val height: Int
        get() = dotSize.toInt()

    override fun drawDots(
        canvas: Canvas?,
        viewWidth: Int,
        paddingLeft: Int,
        paddingRight: Int,
        paddingTop: Int,
        dotCount: Int,
        currentIndex: Int,
    ) {
        val radius = dotSize
        // This is the pitch between dot centres: radius 10 with extraSpacing 2 gives 32.
        val dotWidth = 3 * radius + extraSpacing
        val vertPos = paddingTop + radius + extraSpacing
        var horizPos = paddingLeft + radius
        if (isCenteredIndicator) {
            // Centring adds half the free width minus half the row length. With viewWidth 200,
            // paddings of 10 each, and 4 dots at pitch 32, that is 90 - 64 = 26.
            horizPos += ((viewWidth - paddingLeft - paddingRight) / 2.0f) - ((dotCount * dotWidth) / 2.0f)
        }
        var sizePrimary = radius
        val hasStroke = strokePaint.strokeWidth > 0
        if (hasStroke) {
            // A radius of 10 with stroke width 4 gives a fill radius of 8.
            sizePrimary -= strokePaint.strokeWidth / 2.0f
        }
        // 0 lays the dots out horizontally, anything else vertically
        val orientation = mode
        for (i in 0 until dotCount) {
            val adjustedHorizPos = horizPos + (i * dotWidth)
            val adjustedVertPos = vertPos
            val currentCX = if (orientation == 0) adjustedHorizPos else adjustedVertPos
            val currentCY = if (orientation == 0) vertPos else adjustedHorizPos
            if (selectedPaint.alpha > 0) {
                canvas?.drawCircle(currentCX, currentCY, sizePrimary, dotPaint)
            }
            // The outline is drawn only when the fill circle was shrunk.
            if (hasStroke && sizePrimary != radius) {
                canvas?.drawCircle(currentCX, currentCY, radius, strokePaint)
            }
        }
        val selectedHorizontalPos = horizPos + currentIndex * dotWidth
        val selectedVerticalPos = vertPos
        val x = if (orientation == 0) selectedHorizontalPos else selectedVerticalPos
        val y = if (orientation == 0) vertPos else selectedHorizontalPos
        // The selected dot is drawn last at the full radius, over the regular dot at the same
        // spot.
        canvas?.drawCircle(x, y, radius, selectedPaint)
    }
}
