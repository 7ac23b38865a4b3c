package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath

/**
 * Helpers for the media held by history entries: which entries are media, and where their files
 * (or the preview files of images and videos) are.
 */
object HistoryUtils {

    /** The id the entry of [item] is stored under. */
    @JvmStatic
    fun getHistoryId(item: BasePreviewItem<*>): HistoryID = item.entry.historyId

    /** Whether a message content (file transfer or location) is media for the media screen. */
    @JvmStatic
    fun isMediaContent(content: Any?): Boolean = when (content) {
        is Location -> true
        is FileTransferInfo -> isMediaFile(content)
        else -> false
    }

    /** Whether a transferred file is media (any file with a stored file or a known type). */
    @JvmStatic
    fun isMediaFile(info: FileTransferInfo?): Boolean =
        info != null && (info.fileType != null || !info.filePath?.path.isNullOrEmpty())

    /** Where the preview of [info] is read from: its thumbnail when it has one, else the file. */
    @JvmStatic
    fun getPreviewData(entry: HistoryEntry, info: FileTransferInfo): FileStorePath? {
        val thumbnail = info.thumbnailPath
        return if (thumbnail != null && !thumbnail.path.isNullOrEmpty()) thumbnail else info.filePath
    }

    /** The full path of [data]; empty when there is none. */
    @JvmStatic
    fun getFilePath(data: FileStorePath?): String {
        if (data == null || data.path.isNullOrEmpty()) return ""
        return FileStore.fullpath(data) ?: ""
    }
}
