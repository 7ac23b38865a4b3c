package unnamed

import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import java.util.Date

/** A drawing (sketch) of a revoke list, shown from its [filePath]. */
class RevokeArtEntry(historyId: HistoryID, participants: List<URI>, date: Date?) :
    RevokeEntry(historyId, participants, date) {

    @JvmField
    var filePath: String? = null

    override fun describe(): CharSequence = FileIdUtils.getFileName(filePath).ifEmpty { super.describe().toString() }
}
