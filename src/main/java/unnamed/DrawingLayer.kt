package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable

/**
 * The strokes of a sketch, drawn over the picture (a [Drawable] the image view shows in front):
 * colour strokes paint, eraser strokes clear what was painted under them. [scale] follows the
 * picture's zoom, around the centre.
 */
class DrawingLayer : Drawable() {

    /** Told when the strokes change. */
    fun interface Listener {
        fun onDrawingChanged()
    }

    var listener: Listener? = null

    /** The strokes, oldest first. */
    @JvmField
    val strokes = ArrayList<SketchStroke>()

    @JvmField
    var scale = 1f

    private var layerAlpha = 255

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    /** Adds [stroke] (or redraws it when it already is here, as it grows) and tells the [listener]. */
    fun update(stroke: SketchStroke) {
        if (!strokes.contains(stroke)) {
            strokes.add(stroke)
        }
        invalidateSelf()
        listener?.onDrawingChanged()
    }

    /** Takes [stroke] away and tells the [listener]. */
    fun remove(stroke: SketchStroke) {
        strokes.remove(stroke)
        invalidateSelf()
        listener?.onDrawingChanged()
    }

    override fun draw(canvas: Canvas) {
        val saved = canvas.saveLayerAlpha(null, layerAlpha)
        canvas.scale(scale, scale, bounds.exactCenterX(), bounds.exactCenterY())
        paint.strokeWidth = STROKE_WIDTH
        for (stroke in strokes) {
            paint.color = stroke.color
            paint.xfermode = if (stroke.eraser) PorterDuffXfermode(PorterDuff.Mode.CLEAR) else null
            canvas.drawPath(stroke.path, paint)
        }
        canvas.restoreToCount(saved)
    }

    override fun setAlpha(alpha: Int) {
        layerAlpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private const val STROKE_WIDTH = 12f
    }
}
