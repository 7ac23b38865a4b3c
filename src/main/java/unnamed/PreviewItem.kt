package unnamed

import android.net.Uri
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.Location
import java.io.File
import java.util.Date

/**
 * A media item as the full screen preview shows it: its file, size, date, title and type, and
 * which actions its menu offers.
 */
open class PreviewItem(entry: HistoryEntry, type: Int) : ZoomTransition<Any>(entry, HistoryEntryUtils.getContent(entry), type) {

    private val transfer: FileTransferInfo?
        get() = data as? FileTransferInfo

    /** The item's file (full path); empty when it has none. */
    val filePath: String
        get() = path ?: ""

    /** The item's file as a uri. */
    val contentUri: Uri?
        get() = if (filePath.contains("://")) Uri.parse(filePath) else if (filePath.isEmpty()) null else Uri.fromFile(File(filePath))

    val fileSize: Long
        get() = transfer?.fileSize ?: if (filePath.isEmpty()) 0L else File(filePath).length()

    val fileName: String?
        get() = transfer?.fileName ?: if (filePath.isEmpty()) null else File(filePath).name

    val fileReference: FileReference
        get() = FileReference(transfer?.fileType?.toString() ?: FileIdUtils.getMimeType(filePath))

    val isMms: Boolean
        get() = getType() == TYPE_MMS || transfer?.tech?.let { FileTransferTechUtils.isMmsTech(it) } == true

    val incoming: Boolean
        get() = transfer?.isIncoming ?: false

    val title: String?
        get() = displayName

    val date: Date?
        get() = transfer?.timestamp ?: entry.historyTimestamp

    /** Whether the information action is offered. */
    val infoEnabled: Boolean
        get() = getType() != TYPE_MMS

    fun getViewType(): Int = getType()

    fun isForwardEnabled(): Boolean = canForward()

    fun isShareEnabled(): Boolean = canShare()

    fun isSaveEnabled(): Boolean = canSave()

    fun isDeleteEnabled(): Boolean = true
}
