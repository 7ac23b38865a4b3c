package unnamed

import android.os.Handler
import android.os.Looper
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI

/**
 * Revocation of the messages of one-to-one chats: tells its [listener] (the chat shown, a
 * [RevokeStatusNotifier]) on the UI thread when the revoke state of a chat changes.
 */
class SingleChatRevokeHandler {

    /** The screen told of the revoke state changes, while one is shown. */
    @JvmField
    @Volatile
    var listener: RevokeStatusNotifier? = null

    /** Tells the observers of the chats' history entries of the revoked entries. */
    @JvmField
    val notifier: HistoryEntryNotifier = HistoryEntryNotifierImpl()

    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        /** The handler of the app's one-to-one chats. */
        @JvmStatic
        val instance: SingleChatRevokeHandler by lazy { SingleChatRevokeHandler() }
    }

    /** The revoke state of the chat with [uri] became [revokeState]: the listener is told, on the UI thread. */
    fun notifyRevokeStatusChanged(uri: URI, revokeState: Int) {
        if (listener == null) {
            AppLog.debug("SingleChatRevokeHandler", "notifyRevokeStatusChanged", "No listener")
            return
        }
        mainHandler.post(SingleChatRevokeRunnable(this, uri, revokeState))
    }

    /**
     * The entry [historyId] of the chat with [uri], revoked, was sent again ([success]) or not;
     * [callback], when given, is told.
     */
    fun onResendResult(uri: URI?, historyId: HistoryID, success: Boolean, callback: ResendCallback?) {
        AppLog.debug("SingleChatRevokeHandler", "onResendResult", "uri=$uri historyId=$historyId success=$success")
        callback?.onResendResult(uri, historyId, success)
    }
}
