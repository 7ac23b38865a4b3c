package unnamed

import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI

/** Told how sending again an entry of a chat, after it was revoked, ended. */
interface ResendCallback {
    /** The entry [historyId] of the chat with [uri] was sent again ([success]) or not. */
    fun onResendResult(uri: URI?, historyId: HistoryID, success: Boolean)
}
