package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.URI

/**
 * What a link click in a message needs: where it is shown ([host], a fragment or its activity),
 * the message's [historyEntry], the chat's [mode] and [contactUri], and the tag to log with.
 */
interface LinkifyContext {
    val logTag: String
    val host: Any?
    val historyEntry: HistoryEntry
    val mode: Int
    val contactUri: URI
}
