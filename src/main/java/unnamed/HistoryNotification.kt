package unnamed

import com.dortatra.wcl.HistoryID

/** A notification of one history entry. */
interface HistoryNotification {
    /** The entry the notification is about, or null when not known. */
    val historyId: HistoryID?
}
