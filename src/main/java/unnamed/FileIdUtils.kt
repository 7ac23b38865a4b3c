package unnamed

import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.dortatra.wcl.MediaType
import java.io.File
import java.util.Locale

/**
 * Helpers that tell a file's type from its name or path, and classify message and file-transfer
 * content types (image, video, vCard, chatbot rich content).
 */
object FileIdUtils {

    /** The file id of a message whose file is not stored yet (none). */
    @JvmField
    val DEFAULT_FILE_ID: String? = null

    private const val DEFAULT_MIME_TYPE = "application/octet-stream"
    private const val TEXT_PLAIN = "text/plain"
    private const val CHATBOT_MESSAGE_TYPE = "application/vnd.gsma.botmessage.v1.0+json"
    private val VCARD_TYPES = setOf("text/vcard", "text/x-vcard", "text/directory")
    private val VCARD_EXTENSIONS = setOf("vcf", "vcard")

    /** The plain text type used for text messages sent to chatbots. */
    @JvmStatic
    fun getDefaultMediaType(): MediaType = MediaType(TEXT_PLAIN)

    /** Whether a file of [type] is a sticker (its media type names one). */
    @JvmStatic
    fun isSticker(type: MediaType?): Boolean =
        type != null && type.toString(1).contains("sticker", ignoreCase = true)

    /** Whether a chat message's content type carries chatbot rich content (cards with media). */
    @JvmStatic
    fun isSupportedContentType(type: MediaType?): Boolean =
        type != null && CHATBOT_MESSAGE_TYPE == type.toString(1)

    /** The file name part of a path (after the last '/'). */
    @JvmStatic
    fun getFileName(path: String?): String {
        if (path.isNullOrEmpty()) {
            return ""
        }
        return path.substring(path.lastIndexOf('/') + 1)
    }

    /** The lower-case extension of a file name or path, without the dot, or "" if none. */
    private fun getExtension(name: String?): String {
        val fileName = getFileName(name)
        val dot = fileName.lastIndexOf('.')
        return if (dot < 0 || dot == fileName.length - 1) "" else fileName.substring(dot + 1).lowercase(Locale.ROOT)
    }

    /** The mime type for a file name or path from its extension; the generic binary type if unknown. */
    @JvmStatic
    fun getMimeType(path: String?): String {
        val extension = getExtension(path)
        if (extension.isEmpty()) {
            return DEFAULT_MIME_TYPE
        }
        if (extension in VCARD_EXTENSIONS) {
            return "text/vcard"
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: DEFAULT_MIME_TYPE
    }

    /** The mime type of a file path, from its extension. */
    @JvmStatic
    fun fromPath(path: String?): FileReference = FileReference(getMimeType(path))

    /** The mime type of a file name, from its extension. */
    @JvmStatic
    fun fromFileName(fileName: String?): FileReference = FileReference(getMimeType(fileName))

    /** The mime type of a file name, from its extension. */
    @JvmStatic
    fun fromName(fileName: String?): FileReference = fromFileName(fileName)

    /** Whether a path is set and names an existing file. */
    @JvmStatic
    fun isValidPath(path: String?): Boolean = !TextUtils.isEmpty(path) && File(path!!).isFile

    /** Whether a content type is an image type. */
    @JvmStatic
    fun isImage(type: MediaType?): Boolean = type != null && type.toString(1).startsWith("image/")

    /** Whether a mime type is an image type. */
    @JvmStatic
    fun isImage(type: FileReference?): Boolean = type != null && "image" == type.mainType

    /** Whether a content type is a video type. */
    @JvmStatic
    fun isVideo(type: MediaType?): Boolean = type != null && type.toString(1).startsWith("video/")

    /** Whether a file of this type can be shown as a preview (an image or a video). */
    @JvmStatic
    fun isPreviewType(type: MediaType?): Boolean = isImage(type) || isVideo(type)

    /** Whether a content type is a vCard. */
    @JvmStatic
    fun isVCard(type: MediaType?): Boolean = type != null && type.toString(1) in VCARD_TYPES

    /** Whether a content type string is a vCard (parameters ignored). */
    @JvmStatic
    fun isVCard(contentType: String?): Boolean =
        contentType != null && FileReference(contentType).getMimeType(1) in VCARD_TYPES

    /** Whether a file name ends with a vCard extension (.vcf, .vcard). */
    @JvmStatic
    fun hasVCardExtension(fileName: String?): Boolean = getExtension(fileName) in VCARD_EXTENSIONS

    /** The file type of [mediaType]. */
    @JvmStatic
    fun fromMediaType(mediaType: MediaType): FileReference = FileReference(mediaType.toString(1))
}
