package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.io.FileOutputStream
import java.io.IOException

/**
 * Bitmap helpers: decoding files at a reduced size, scaling, cropping, rotating by the EXIF
 * orientation, blurring, and writing bitmaps to files or content URIs.
 *
 * Output formats are given as ints: 0 PNG, 1 JPEG.
 */
object BitmapHelper {

    private const val TAG = "BitmapHelper"

    /** Orientation argument meaning "read it from the file's EXIF data". */
    private const val ORIENTATION_FROM_FILE = -1

    /** Box blur radius used by [blur]. */
    private const val BLUR_RADIUS = 8

    // region decoding

    /**
     * Decodes the file at [path], sampled down by powers of two while both sides stay at least
     * [reqWidth] x [reqHeight]; [options] is used for the decode. Null when the file is no image.
     */
    @JvmStatic
    fun decodeSampled(path: String?, reqWidth: Int, reqHeight: Int, options: BitmapFactory.Options): Bitmap? {
        if (path.isNullOrEmpty()) {
            return null
        }
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, options)
    }

    /** [decodeSampled] with default options. */
    @JvmStatic
    fun decodeSampledBitmap(reqWidth: Int, reqHeight: Int, path: String?): Bitmap? =
        decodeSampled(path, reqWidth, reqHeight, BitmapFactory.Options())

    /** Decodes the whole file at [path]; null when there is none or it is no image. */
    @JvmStatic
    fun decodeBitmap(path: FileStorePath?): Bitmap? {
        val file = path?.path
        if (file.isNullOrEmpty()) {
            return null
        }
        return BitmapFactory.decodeFile(file)
    }

    private fun sampleSize(width: Int, height: Int, reqWidth: Int, reqHeight: Int): Int {
        var sample = 1
        if (width <= 0 || height <= 0 || reqWidth <= 0 || reqHeight <= 0) {
            return sample
        }
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2
        }
        return sample
    }

    /**
     * Rotates (and mirrors) [bitmap] upright by an EXIF orientation: [orientation], or, when it is
     * -1, the orientation stored in the file at [path]. The bitmap is returned as is when upright.
     */
    @JvmStatic
    fun applyOrientation(orientation: Int, bitmap: Bitmap?, path: String?): Bitmap? {
        if (bitmap == null) {
            return null
        }
        var exifOrientation = orientation
        if (exifOrientation == ORIENTATION_FROM_FILE) {
            exifOrientation = ExifInterface.ORIENTATION_NORMAL
            if (!path.isNullOrEmpty()) {
                try {
                    exifOrientation = ExifInterface(path).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
                    )
                } catch (e: IOException) {
                    AppLog.warn(TAG, "applyOrientation", "Cannot read orientation. path=$path, e=$e")
                }
            }
        }
        val matrix = Matrix()
        when (exifOrientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.setScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
            else -> return bitmap
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    // endregion

    // region transforming

    /** A software ARGB_8888 bitmap with the same pixels, ready to be scaled and compressed. */
    @JvmStatic
    fun prepareBitmap(bitmap: Bitmap): Bitmap {
        if (bitmap.config == Bitmap.Config.ARGB_8888) {
            return bitmap
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, false) ?: bitmap
    }

    /** [bitmap] scaled down to fit in [maxWidth] x [maxHeight], keeping its aspect ratio. */
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        if (bitmap.width <= maxWidth && bitmap.height <= maxHeight) {
            return bitmap
        }
        val ratio = Math.min(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        val width = Math.max(1, Math.round(bitmap.width * ratio))
        val height = Math.max(1, Math.round(bitmap.height * ratio))
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /** [bitmap] scaled to exactly [width] x [height]; null for null. */
    @JvmStatic
    fun scale(bitmap: Bitmap?, width: Int, height: Int, filter: Boolean): Bitmap? {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, filter)
    }

    /** [bitmap] scaled to [size]; null for null. */
    @JvmStatic
    fun decode(bitmap: Bitmap?, size: ImageSize): Bitmap? = scale(bitmap, size.width, size.height, true)

    /** A new bitmap of [width] x [height] holding [bitmap] scaled (a copy even at the same size). */
    @JvmStatic
    fun resize(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        if (width == bitmap.width && height == bitmap.height) {
            return bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false) ?: bitmap
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /** [bitmap] scaled to [size]; a blank bitmap of that size when there is none. */
    @JvmStatic
    fun resize(bitmap: Bitmap?, size: ImageSize): Bitmap =
        if (bitmap == null) Bitmap.createBitmap(Math.max(size.width, 1), Math.max(size.height, 1), Bitmap.Config.ARGB_8888)
        else resize(bitmap, size.width, size.height)

    /** The centred square of [bitmap] (its shorter side long); null for null. */
    @JvmStatic
    fun cropToSquare(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null || bitmap.width == bitmap.height) {
            return bitmap
        }
        val side = Math.min(bitmap.width, bitmap.height)
        return Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
    }

    /** A blurred copy of [bitmap] (a two-pass box blur). */
    @JvmStatic
    fun blur(bitmap: Bitmap): Bitmap {
        val source = prepareBitmap(bitmap)
        val width = source.width
        val height = source.height
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        val buffer = IntArray(pixels.size)
        boxBlur(pixels, buffer, width, height, true)
        boxBlur(buffer, pixels, width, height, false)
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    private fun boxBlur(input: IntArray, output: IntArray, width: Int, height: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        for (line in 0 until lines) {
            for (i in 0 until length) {
                var a = 0
                var r = 0
                var g = 0
                var b = 0
                var count = 0
                val from = Math.max(0, i - BLUR_RADIUS)
                val to = Math.min(length - 1, i + BLUR_RADIUS)
                for (k in from..to) {
                    val pixel = if (horizontal) input[line * width + k] else input[k * width + line]
                    a += pixel ushr 24
                    r += (pixel shr 16) and 0xff
                    g += (pixel shr 8) and 0xff
                    b += pixel and 0xff
                    count++
                }
                val value = ((a / count) shl 24) or ((r / count) shl 16) or ((g / count) shl 8) or (b / count)
                if (horizontal) output[line * width + i] = value else output[i * width + line] = value
            }
        }
    }

    /** The bytes the bitmap's pixels take; 0 for null. */
    @JvmStatic
    fun getByteCount(bitmap: Bitmap?): Int = bitmap?.allocationByteCount ?: 0

    // endregion

    // region writing

    private fun toFormat(format: Int): Bitmap.CompressFormat =
        if (format == 1) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG

    /**
     * Writes [bitmap] to the file at [path], or to the file store's file of that id (0 PNG, 1
     * JPEG); false when it cannot.
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, path: String?, format: Int, quality: Int): Boolean {
        if (bitmap == null || path.isNullOrEmpty()) {
            return false
        }
        return try {
            FileOutputStream((FileStoreProvider.getInstance() as FileStoreManager).getFile(path)).use { out -> bitmap.compress(toFormat(format), quality, out) }
        } catch (e: IOException) {
            AppLog.warn(TAG, "saveBitmap", "Failed to write bitmap. path=$path, e=$e")
            false
        }
    }

    /** Writes [bitmap] to the content [uri] (0 PNG, 1 JPEG); false when it cannot. */
    @JvmStatic
    fun compressToUri(bitmap: Bitmap?, uri: Uri?, format: Int, quality: Int): Boolean {
        if (bitmap == null || uri == null) {
            return false
        }
        return try {
            val stream = COMLibApp.getContext().contentResolver.openOutputStream(uri) ?: return false
            stream.use { out -> bitmap.compress(toFormat(format), quality, out) }
        } catch (e: IOException) {
            AppLog.warn(TAG, "compressToUri", "Failed to write bitmap. uri=$uri, e=$e")
            false
        } catch (e: SecurityException) {
            AppLog.warn(TAG, "compressToUri", "No access to uri. uri=$uri, e=$e")
            false
        }
    }

    // endregion
}
