package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import java.util.Date

/** A file of a revoke list: its [path], [fileType] (see [MessageConstants]) and transfer [info]. */
class RevokeFileEntry(
    historyId: HistoryID,
    participants: List<URI>,
    date: Date?,
    @JvmField val path: String?,
    @JvmField val fileType: Int,
    @JvmField val info: FileTransferInfo
) : RevokeEntry(historyId, participants, date) {

    override fun describe(): CharSequence = info.fileName ?: super.describe()
}
