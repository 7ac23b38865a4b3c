package unnamed

import java.io.File

/** Where the files of a sticker are kept. */
object StickerPaths {
    private const val THUMBNAILS_FOLDER = "thumbnails"

    /** The thumbnail of sticker [stickerId], in the thumbnails folder of its [directory]. */
    @JvmStatic
    fun thumbnailPath(stickerId: String?, directory: String?): String =
        File(File(directory ?: "", THUMBNAILS_FOLDER), stickerId ?: "").path
}
