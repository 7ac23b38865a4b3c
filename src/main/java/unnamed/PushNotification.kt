package unnamed

import com.dortatra.wcl.HistoryID

/** A notification shown for a received push: it may stand for several history entries. */
interface PushNotification {
    /** Whether the notification stands for the history entry [historyId]. */
    fun isForHistory(historyId: HistoryID): Boolean
}
