package unnamed

import com.ixvano.android.msg.chats.revoke.RevokeManager
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The [RevokeManager]: keeps, per conversation, the messages whose revoke was asked for and is not
 * finished yet, and tells its [listeners] how revoked messages are shown (or that they are gone).
 */
class RevokeManagerImpl private constructor() : RevokeManager {

    /** Told of the messages updated or deleted by revokes. */
    @JvmField
    val listeners: MutableList<RevokeListener> = CopyOnWriteArrayList()

    /** Told of the revokes that finished. */
    @JvmField
    val observers: MutableList<RevokeManagerListener> = CopyOnWriteArrayList()

    /** The pending revokes by conversation id. */
    private val pending = ConcurrentHashMap<String, MutableSet<HistoryID>>()

    /** Keeps the revoke of message [id] of the conversation of [uri] as pending. */
    fun addPendingRevoke(uri: URI, id: HistoryID) {
        pending.getOrPut(ConversationIds.toConversationId(uri)) { ConcurrentHashMap.newKeySet() }.add(id)
    }

    /** The revoke of message [id] of the conversation of [uri] finished; tells the listeners. */
    fun onRevokeFinished(uri: URI, id: HistoryID, date: Date, shown: DisplayedData?) {
        pending[ConversationIds.toConversationId(uri)]?.remove(id)
        for (observer in observers) {
            observer.onMessageRevoked(uri, null, id, true)
        }
        for (listener in listeners) {
            if (shown != null) {
                listener.onHistoryEntryUpdated(id, date, shown, true)
            } else {
                listener.onHistoryEntryDeleted(id.getEntryId().toLong())
            }
        }
    }

    override fun cancelPendingRevokes(uri: URI) {
        val dropped = pending.remove(ConversationIds.toConversationId(uri))
        AppLog.debug(TAG, "cancelPendingRevokes", "uri=$uri dropped=${dropped?.size ?: 0}")
    }

    companion object {
        private const val TAG = "RevokeManagerImpl"

        @JvmStatic
        val instance: RevokeManagerImpl = RevokeManagerImpl()
    }
}
