package unnamed

import android.net.Uri
import com.dortatra.wcl.FileTransferInfo

/**
 * Media checks on transferred files (by their media type) and resolving picked media to local
 * files.
 */
object MediaUtils {

    /** Whether the transferred file is an image, a video or an audio clip. */
    @JvmStatic
    fun isMedia(ft: FileTransferInfo): Boolean =
        when (majorType(ft)) {
            "image", "video", "audio" -> true
            else -> false
        }

    /** Whether the transferred file is an image. */
    @JvmStatic
    fun isImage(ft: FileTransferInfo): Boolean = majorType(ft) == "image"

    /**
     * The local file paths of picked media: uris (content uris are copied into the app's cache,
     * see [FileHelper.toPaths]) and paths given as text. Other items are left out.
     */
    @JvmStatic
    fun resolveFiles(items: List<*>): ArrayList<String> {
        val paths = ArrayList<String>()
        for (item in items) {
            when (item) {
                is Uri -> paths.addAll(FileHelper.toPaths(listOf(item)))
                is String -> if (item.isNotEmpty()) paths.add(item)
            }
        }
        return paths
    }

    private fun majorType(ft: FileTransferInfo): String =
        ft.fileType?.toString(1)?.substringBefore('/') ?: ""
}
