package unnamed

import com.dortatra.wcl.MediaType

/** The kinds of files a chat shows differently: stickers, drawings (sketches) and other files. */
object MessageConstants {
    const val FILE_TYPE_OTHER = 0
    const val FILE_TYPE_IMAGE = 1
    const val FILE_TYPE_VIDEO = 2
    const val FILE_TYPE_STICKER = 3

    private const val ART_EXTENSION = ".sketch"

    /** The kind of a file of type [type]. */
    @JvmStatic
    fun resolveFileType(type: MediaType?): Int = when {
        FileIdUtils.isSticker(type) -> FILE_TYPE_STICKER
        FileIdUtils.isImage(type) -> FILE_TYPE_IMAGE
        FileIdUtils.isVideo(type) -> FILE_TYPE_VIDEO
        else -> FILE_TYPE_OTHER
    }

    /** Whether the kind [fileType] is a sticker. */
    @JvmStatic
    fun isSticker(fileType: Int): Boolean = fileType == FILE_TYPE_STICKER

    /** Whether a file of type [type] is a sticker. */
    @JvmStatic
    fun isSticker(type: MediaType?): Boolean = FileIdUtils.isSticker(type)

    /** Whether a file of type [type] is a contact card. */
    @JvmStatic
    fun isVCard(type: MediaType?): Boolean = FileIdUtils.isVCard(type)

    /** Whether the file at [path] is a drawing (a sketch). */
    @JvmStatic
    fun isArtFile(path: String?): Boolean = path != null && path.endsWith(ART_EXTENSION, ignoreCase = true)
}
