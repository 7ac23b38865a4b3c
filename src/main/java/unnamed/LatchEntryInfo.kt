package unnamed

import com.dortatra.wcl.HistoryID
import java.util.Date

/** The latest received entry [historyId] of a peer, at [timestamp], and whether SMS latching [handled] it. */
data class LatchEntryInfo(val historyId: HistoryID, val timestamp: Date, val handled: Boolean)
