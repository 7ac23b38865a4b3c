package unnamed

import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import java.util.Date

/** An entry of a revoke list with content of its own (text, file, picture, location). */
open class RevokeEntry(historyId: HistoryID, participants: List<URI>, date: Date?) :
    RevokeParticipantsEntry(historyId, participants, date)
