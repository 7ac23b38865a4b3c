package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import com.google.android.mms.pdu.PduPart
import java.io.ByteArrayOutputStream

/** Makes the MMS part of the picture at [uri], as it is or made smaller. */
class ImagePartHelper(private val context: Context, private val uri: Uri) {

    private fun readBytes(): ByteArray =
        context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: ByteArray(0)

    /** The picture as it is; its content type from its name, none when unknown. */
    fun getNotResizedImageAsPart(): PduPart {
        val part = PduPart()
        part.data = readBytes()
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)?.let { part.contentType = it.toByteArray() }
        return part
    }

    /**
     * The picture as a JPEG of at most [sizeLimit] bytes, scaled down and compressed harder until it
     * fits; null when it cannot be read or made to fit.
     */
    fun getResizedImageAsPart(sizeLimit: Long): PduPart? {
        val bytes = readBytes()
        var bitmap: Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        while (bitmap.width > 1 && bitmap.height > 1) {
            for (quality in intArrayOf(90, 75, 60, 45)) {
                val out = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                if (out.size() <= sizeLimit) {
                    val part = PduPart()
                    part.data = out.toByteArray()
                    part.contentType = "image/jpeg".toByteArray()
                    return part
                }
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width * 3 / 4, bitmap.height * 3 / 4, true)
        }
        return null
    }
}
