package unnamed

import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import java.util.Date

/** A text message of a revoke list: its [content]. */
class ChatMessageEntry<T>(historyId: HistoryID, participants: List<URI>, date: Date?) :
    RevokeEntry(historyId, participants, date) {

    @JvmField
    var content: String? = null

    override fun describe(): CharSequence = content ?: super.describe()
}
