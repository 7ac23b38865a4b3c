package unnamed

import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI

/** Told of the revokes, deletes and resends of the messages of a conversation. */
interface RevokeManagerListener {
    /** The revoke of [message] of the conversation of [uri] finished, with [success]. */
    fun onMessageRevoked(uri: URI, outgoingUri: URI?, message: HistoryID, success: Boolean)

    /** [message] of the conversation of [uri] was deleted ([byMe]: by this user). */
    fun onEntryDeleted(uri: URI, message: HistoryID, byMe: Boolean)

    /** [message] of the conversation of [uri] was sent again, with [success]. */
    fun onEntryResent(uri: URI, previousIdentifier: URI?, message: HistoryID, success: Boolean)
}
