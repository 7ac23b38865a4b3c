package unnamed

import android.net.Uri
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.Location
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.io.File
import java.util.Date

/**
 * A media item as the full screen preview shows it: its file, size, date, title and type, and
 * which actions its menu offers.
 */
open class PreviewItem(entry: HistoryEntry, type: Int) : ZoomTransition<Any>(entry, HistoryEntryUtils.getContent(entry), type) {

    /** The item's file in the file store, when given. */
    @JvmField
    var storePath: FileStorePath? = null

    /** The item of the file transfer [transfer] of [entry]; [path] is the transfer's file as the entry names it. */
    @Suppress("UNUSED_PARAMETER")
    constructor(entry: HistoryEntry, path: String, transfer: FileTransferInfo) : this(entry, ThreadOpener.getViewType(entry))

    /** Same as the other, with the transfer's file in the file store ([storePath]). */
    @Suppress("UNUSED_PARAMETER")
    constructor(entry: HistoryEntry, path: String, incoming: Boolean, chatbot: Boolean, storePath: FileStorePath?, transfer: FileTransferInfo) :
        this(entry, path, transfer) {
        this.storePath = storePath
    }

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

    open fun getViewType(): Int = getType()

    /** Shows the item in its grid cell [holder]: marked when selected. */
    open fun bindView(holder: MediaExchangeAdapter.ViewHolder, fragment: MediaExchangeFragment) {
        holder.selectedView.visibility = if (selected) android.view.View.VISIBLE else android.view.View.GONE
        holder.nameView.visibility = android.view.View.GONE
    }

    fun isForwardEnabled(): Boolean = canForward()

    fun isShareEnabled(): Boolean = canShare()

    fun isSaveEnabled(): Boolean = canSave()

    fun isDeleteEnabled(): Boolean = true
}
