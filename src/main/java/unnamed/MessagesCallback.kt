package unnamed

import com.dortatra.wcl.HistoryID

/** Gets the history ids of the messages a [MessageLoader] loaded, newest first. */
interface MessagesCallback {
    fun onMessagesLoaded(messages: List<HistoryID>)
}
