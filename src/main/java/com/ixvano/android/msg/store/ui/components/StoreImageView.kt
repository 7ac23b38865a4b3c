package com.ixvano.android.msg.store.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView

/**
 * The image of a store package (as in the tabs of the sticker share panel), with a ring around it
 * showing the package's download [progress] (0 to 100; none while negative) in [setProgressColor].
 */
class StoreImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
        strokeWidth = 3f * resources.displayMetrics.density
    }

    private val bounds = RectF()

    /** The download progress, 0 to 100, or -1 for none. */
    var progress: Int = -1
        set(value) {
            field = value.coerceAtMost(100)
            invalidate()
        }

    /** Draws the progress ring in [color]. */
    fun setProgressColor(@ColorInt color: Int) {
        progressPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (progress < 0) {
            return
        }
        val inset = progressPaint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(bounds, -90f, 360f * progress / 100f, false, progressPaint)
    }
}
