package unnamed

import android.net.Uri
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.sdk.filestore.FileStore
import java.io.File

/**
 * A media item made from a history entry: a file, contact card, image, audio, video, location,
 * MMS or call composer entry, sent by a person or a chatbot. [type] is its view type:
 * FILE 0, VCARD 2, IMAGE 4, AUDIO 6, VIDEO 8, LOCATION 10 (each +1 when it came from a chatbot),
 * MMS 12, CALL_COMPOSER 13, SHARED_SKETCH 14, SHARED_MAP 15, SEPARATOR 16, LOAD_MORE 17,
 * RICH_CARD_FILE 18, NONE -1. [data] is what the entry holds.
 */
abstract class BasePreviewItem<T>(@JvmField val entry: HistoryEntry, @JvmField val data: T?, private val type: Int) :
    AdapterItem {

    /** Where a shared item is read from. */
    class Source(private val path: String?) {
        /** The uri of the item; [flags] 1 asks for a file uri of a local path. */
        fun getUri(flags: Int): Uri? {
            if (path.isNullOrEmpty()) return null
            return if (path.contains("://") || flags != 1) Uri.parse(path) else Uri.fromFile(File(path))
        }
    }

    override val historyId: HistoryID
        get() = entry.historyId

    override fun getType(): Int = type

    /** Whether the item is selected in the grid. */
    @JvmField
    var selected = false

    /** Whether the entry came from a chatbot (odd types up to 11). */
    val isChatbot: Boolean
        get() = type in 0..11 && type % 2 == 1

    /** The full path of the item's file; null when it has none (a location). */
    open val path: String?
        get() = when (val d = data ?: (entry as? HistoryEntryData)?.data) {
            is Location -> null
            is FileTransferInfo -> d.filePath?.let { FileStore.fullpath(it) }
            else -> null
        }

    /** The name shown for the item. */
    open val displayName: String?
        get() = when (val d = data ?: (entry as? HistoryEntryData)?.data) {
            is Location -> d.address
            is FileTransferInfo -> d.fileName
            else -> null
        }

    val source: Source
        get() = Source(path)

    override fun canForward(): Boolean = type != TYPE_SEPARATOR && type != TYPE_LOAD_MORE && type != TYPE_NONE

    override fun canShare(): Boolean = !path.isNullOrEmpty()

    override fun canSave(): Boolean = !path.isNullOrEmpty() && type != 10 && type != 11

    companion object {
        const val TYPE_NONE = -1
        const val TYPE_FILE = 0
        const val TYPE_VCARD = 2
        const val TYPE_IMAGE = 4
        const val TYPE_AUDIO = 6
        const val TYPE_VIDEO = 8
        const val TYPE_LOCATION = 10
        const val TYPE_MMS = 12
        const val TYPE_CALL_COMPOSER = 13
        const val TYPE_SHARED_SKETCH = 14
        const val TYPE_SHARED_MAP = 15
        const val TYPE_SEPARATOR = 16
        const val TYPE_LOAD_MORE = 17
        const val TYPE_RICH_CARD_FILE = 18
    }
}
