package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/** Writes JPEG copies of images no larger than a given size. */
object ImageCompressor {

    private const val MIN_QUALITY = 10
    private const val QUALITY_STEP = 10

    /**
     * Writes [source] to [target] as a JPEG of at most [maxBytes] bytes, lowering the quality
     * until it fits; false when the image cannot be read or does not fit even at the lowest
     * quality.
     */
    @JvmStatic
    fun compressToSize(source: FileStorePath, target: FileStorePath, maxBytes: Long): Boolean {
        val bitmap = BitmapFactory.decodeFile(source.path) ?: return false
        try {
            var quality = 90
            while (quality >= MIN_QUALITY) {
                val out = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                if (out.size() <= maxBytes) {
                    val file = File(target.path)
                    file.parentFile?.mkdirs()
                    file.writeBytes(out.toByteArray())
                    return true
                }
                quality -= QUALITY_STEP
            }
            return false
        } catch (e: IOException) {
            AppLog.error("ImageCompressor", "compressToSize", "Could not write ${target.path}: ${e.message}")
            return false
        } finally {
            bitmap.recycle()
        }
    }
}
