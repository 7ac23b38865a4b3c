/*
 * Draws one dot per page in a centred row, with the dots' size and spacing set in dp. The setters
 * store state and redraw. The row's width depends on the item count, so onMeasure and onDraw both
 * compute the same total width.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A row of dots, one per page, the current page's dot in the selected colour. */
class PageIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The dot radius is 3dp and the gap between neighbouring dots' edges is 6dp, both converted to
     * pixels once when the view is made.
     */
    private val radius = 3f * resources.displayMetrics.density
    private val gap = 6f * resources.displayMetrics.density
    private var selectedColor = 0xFF000000.toInt()
    private var notSelectedColor = 0x80000000.toInt()
    private var itemCount = 0
    private var currentItem = 0

    fun setSelectedColor(color: Int) {
        selectedColor = color
        invalidate()
    }

    fun setNotSelectedColor(color: Int) {
        notSelectedColor = color
        invalidate()
    }

    fun setItemCount(count: Int) {
        itemCount = count
        // The count changes the measured width, so a new layout is needed as well as a redraw.
        requestLayout()
        invalidate()
    }

    fun setCurrentItem(item: Int) {
        currentItem = item
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, at density 2 the radius is 6 and the gap 12, so 3 dots measure 3*12 + 2*12
        // = 60px plus horizontal padding.
        val width = (itemCount * 2 * radius + Math.max(0, itemCount - 1) * gap).toInt() + paddingLeft + paddingRight
        val height = (2 * radius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val total = itemCount * 2 * radius + Math.max(0, itemCount - 1) * gap
        // Starts at the centre of the first dot, with the row centred in the view's full width.
        var x = (width - total) / 2 + radius
        val y = height / 2f
        for (i in 0 until itemCount) {
            // A currentItem outside 0 until itemCount leaves every dot in the not-selected colour.
            paint.color = if (i == currentItem) selectedColor else notSelectedColor
            canvas.drawCircle(x, y, radius, paint)
            x += 2 * radius + gap
        }
    }
}
