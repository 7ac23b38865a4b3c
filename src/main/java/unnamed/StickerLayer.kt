package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * The stickers put on a sketch, drawn over the picture (a [Drawable] the image view shows in
 * front). A new sticker is put in the middle of the area; a tap selects the sticker under it (a
 * frame shows the selection), and the selected one can be moved.
 */
class StickerLayer : Drawable() {

    /** A sticker on the sketch, its image centred at ([x], [y]). */
    class PlacedSticker(@JvmField val sticker: Sticker, @JvmField val image: Bitmap?, @JvmField var x: Float, @JvmField var y: Float)

    @JvmField
    val stickers = ArrayList<PlacedSticker>()

    /** The selected sticker; null when none is. */
    var selected: PlacedSticker? = null
        private set

    @JvmField
    var scale = 1f

    private var areaWidth = 0
    private var areaHeight = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3f
    }

    /** The area the stickers are put on: the image view's size. */
    fun setAreaSize(width: Int, height: Int) {
        areaWidth = width
        areaHeight = height
        invalidateSelf()
    }

    /** Puts [sticker] in the middle of the area, selected. */
    fun add(sticker: Sticker) {
        val image = sticker.file?.let { BitmapFactory.decodeFile(it.path) }
        val placed = PlacedSticker(sticker, image, areaWidth / 2f, areaHeight / 2f)
        stickers.add(placed)
        selected = placed
        invalidateSelf()
    }

    /** Selects the top sticker at ([x], [y]); false when there is none. */
    fun selectAt(x: Float, y: Float): Boolean {
        selected = stickers.lastOrNull { frameOf(it).contains(x, y) }
        invalidateSelf()
        return selected != null
    }

    /** Moves the selected sticker by ([dx], [dy]); false when none is selected. */
    fun moveSelected(dx: Float, dy: Float): Boolean {
        val sticker = selected ?: return false
        sticker.x += dx
        sticker.y += dy
        invalidateSelf()
        return true
    }

    /** No sticker is selected any more. */
    fun resetSelection() {
        selected = null
        invalidateSelf()
    }

    private fun frameOf(placed: PlacedSticker): RectF {
        val half = (placed.image?.let { maxOf(it.width, it.height) } ?: DEFAULT_SIZE) / 2f
        return RectF(placed.x - half, placed.y - half, placed.x + half, placed.y + half)
    }

    override fun draw(canvas: Canvas) {
        val saved = canvas.save()
        canvas.scale(scale, scale, bounds.exactCenterX(), bounds.exactCenterY())
        for (placed in stickers) {
            val frame = frameOf(placed)
            placed.image?.let { canvas.drawBitmap(it, frame.centerX() - it.width / 2f, frame.centerY() - it.height / 2f, paint) }
            if (placed === selected) {
                canvas.drawRect(frame, framePaint)
            }
        }
        canvas.restoreToCount(saved)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private const val DEFAULT_SIZE = 96
    }
}
