package com.ixvano.android.msg.components.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * A swatch of a colour picker: a dot of a colour ([setColor]), or an image (the custom-colour
 * entry, set with [setImageResource]); a ring marks it selected.
 */
class ColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /** The colour shown (without the alpha it is drawn with). */
    var color: Int = Color.TRANSPARENT
        private set

    private var drawAlpha = 255
    private var hasColor = false

    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density * 2
        color = Color.GRAY
    }

    /** Shows a dot of [color] drawn with [alpha] (0-255) in place of any image. */
    fun setColor(color: Int, alpha: Int) {
        this.color = color
        drawAlpha = alpha
        hasColor = true
        setImageDrawable(null)
        invalidate()
    }

    override fun setImageResource(resId: Int) {
        hasColor = false
        super.setImageResource(resId)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val radius = minOf(width, height) / 2f - ring.strokeWidth * 2
        if (hasColor && radius > 0) {
            fill.color = color
            fill.alpha = drawAlpha
            canvas.drawCircle(cx, cy, radius, fill)
        }
        if (isSelected && radius > 0) {
            canvas.drawCircle(cx, cy, radius + ring.strokeWidth, ring)
        }
    }
}
