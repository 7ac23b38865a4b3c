/*
 * Cuts avatar bitmaps to the outline in shape, stretched to fill the output rectangle, with
 * backgroundColor painted inside the outline before the picture. transform serves Glide and draws
 * into a pooled bitmap of the requested size. apply draws without the pool, at the source's own
 * size. The disk cache key, equals and hashCode all derive from the colour and the shape, so Glide
 * keeps apart results with different colours.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Cuts an avatar bitmap to [shape] (scaled to the output size) over a [backgroundColor] fill,
 * so transparent pictures get the avatar background.
 */
class AvatarBorderTransform(private val shape: Path, private val backgroundColor: Int) : BitmapTransformation() {

    public override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        // Pooled bitmaps may still hold old pixels, so the bitmap is cleared to transparent and
        // everything outside the outline stays see-through.
        result.eraseColor(0)
        val canvas = Canvas(result)
        // The shape is copied so that scaling it here never changes the Path shared by this
        // transform.
        val outline = Path(shape)
        val bounds = RectF()
        outline.computeBounds(bounds, true)
        // An outline with zero width or height cannot be mapped and is used unscaled; otherwise,
        // for example, bounds of 0..1 on each side and a 96x96 output give a scale of 96.
        if (bounds.width() > 0 && bounds.height() > 0) {
            val scale = Matrix()
            // FILL scales each axis on its own, so a circular outline becomes an ellipse when
            // outWidth and outHeight differ.
            scale.setRectToRect(bounds, RectF(0f, 0f, outWidth.toFloat(), outHeight.toFloat()), Matrix.ScaleToFit.FILL)
            outline.transform(scale)
        }
        canvas.clipPath(outline)
        canvas.drawColor(backgroundColor)
        // The source is stretched over the whole output, whatever its aspect ratio.
        canvas.drawBitmap(toTransform, null, RectF(0f, 0f, outWidth.toFloat(), outHeight.toFloat()), Paint(Paint.FILTER_BITMAP_FLAG))
        return result
    }

    /** Draws [source] in the shape at its own size. */
    fun apply(source: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val outline = Path(shape)
        val bounds = RectF()
        outline.computeBounds(bounds, true)
        if (bounds.width() > 0 && bounds.height() > 0) {
            val scale = Matrix()
            scale.setRectToRect(bounds, RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), Matrix.ScaleToFit.FILL)
            outline.transform(scale)
        }
        canvas.clipPath(outline)
        canvas.drawColor(backgroundColor)
        // Drawn at the origin with no scaling, since the output already has the source's size.
        canvas.drawBitmap(source, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The colour and the shape's hash go into the key, so each colour gets its own cached
        // result.
        messageDigest.update("AvatarBorderTransform$backgroundColor:${shape.hashCode()}".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is AvatarBorderTransform && other.backgroundColor == backgroundColor && other.shape == shape

    override fun hashCode(): Int = 31 * backgroundColor + shape.hashCode()
}
