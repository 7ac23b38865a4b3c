package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream

/**
 * Decoding of images from files and streams at a reduced size, so large pictures (gallery
 * photos, chat backgrounds) fit in memory.
 */
object BitmapUtils {

    /** [bitmap] cut to the shape of [style]; an empty bitmap when there is none. */
    @JvmStatic
    fun toBitmap(bitmap: Bitmap?, style: AvatarStyle): Bitmap {
        if (bitmap == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(result)
        canvas.clipPath(ShapeFactory.create(style.shapeType, android.graphics.RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())))
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return result
    }

    private const val TAG = "BitmapUtils"

    /**
     * The largest power of two by which the image at [path] can be scaled down while staying at
     * least [targetWidth] x [targetHeight]; 1 when the image cannot be read.
     */
    @JvmStatic
    fun calculateSampleSize(targetWidth: Int, targetHeight: Int, path: String?): Int {
        if (path.isNullOrEmpty() || targetWidth <= 0 || targetHeight <= 0) return 1
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return 1
        var sampleSize = 1
        val halfWidth = bounds.outWidth / 2
        val halfHeight = bounds.outHeight / 2
        while (halfWidth / sampleSize >= targetWidth && halfHeight / sampleSize >= targetHeight) {
            sampleSize *= 2
        }
        return sampleSize
    }

    /**
     * Decodes the image at [path] scaled down by [sampleSize]. When [maxSide] is positive the
     * result is further scaled so that its longer side is at most [maxSide]; -1 keeps the sampled
     * size. Null when the file is not an image or memory runs out.
     */
    @JvmStatic
    fun decode(maxSide: Int, sampleSize: Int, path: String?): Bitmap? {
        if (path.isNullOrEmpty()) return null
        val options = BitmapFactory.Options()
        options.inSampleSize = sampleSize.coerceAtLeast(1)
        val bitmap = try {
            BitmapFactory.decodeFile(path, options)
        } catch (e: OutOfMemoryError) {
            AppLog.error(TAG, "decode", "Out of memory decoding $path")
            null
        } ?: return null
        val longer = maxOf(bitmap.width, bitmap.height)
        if (maxSide <= 0 || longer <= maxSide) return bitmap
        val scale = maxSide.toFloat() / longer
        val scaled = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1),
            true
        )
        if (scaled != bitmap) bitmap.recycle()
        return scaled
    }

    /** Decodes an image stream with [options]; null when it is not an image or memory runs out. */
    @JvmStatic
    fun decodeStream(stream: InputStream?, options: BitmapFactory.Options?): Bitmap? {
        stream ?: return null
        return try {
            BitmapFactory.decodeStream(stream, null, options)
        } catch (e: OutOfMemoryError) {
            AppLog.error(TAG, "decodeStream", "Out of memory decoding stream")
            null
        }
    }
}
