package unnamed

import android.content.Context
import androidx.core.app.NotificationCompat
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.ixvano.android.msg.notifications.NotificationHelper

/**
 * A notification shown for a received push (message [syncId] from [senderPeer] at [timestamp]): it
 * may stand for several history entries, those of its types ([notificationFlags]) in its
 * conversation ([conversationId]).
 */
abstract class PushNotification(
    id: Int,
    channelId: String,
    @JvmField val senderPeer: ChatTarget,
    @JvmField val syncId: String,
    timestamp: Long
) : BaseMessageNotification(TYPE, id, channelId, senderPeer.uri) {

    init {
        setTimeStamp(timestamp)
    }

    /** The sender's address. */
    val peerUri: URI
        get() = senderPeer.uri

    /** The sender's display name. */
    open val senderName: String?
        get() = NotificationHelper.getDisplayName(COMLibApp.getContext(), peerUri)

    /** The title shown: the one set, else the sender's name. */
    open val title: String
        get() = contentTitle?.toString() ?: senderName ?: ""

    /** The conversation the notification belongs to. */
    abstract val conversationId: ConversationId

    open val isChatbotChat: Boolean
        get() = false

    /** The history entry types (bits of [HistoryID.getEntryType]) the notification stands for. */
    open val notificationFlags: Int
        get() = 1 or 2 or 256

    /** Sets the ticker from the current content; false when there is none to set. */
    open fun updateTicker(): Boolean = false

    /** Whether the notification stands for the history entry [historyId]. */
    open fun isForHistory(historyId: HistoryID): Boolean {
        if (historyId.entryType and notificationFlags == 0) {
            return false
        }
        val entry = COMLibApp.comLibCoreInstance().apis().history().getEntry(historyId) ?: return false
        return ConversationId(entry.uri) == conversationId
    }

    override fun displayTitle(): CharSequence = title

    override fun build(context: Context): NotificationCompat.Builder {
        updateTicker()
        return super.build(context)
    }

    companion object {
        /** Type of chat notifications. */
        const val TYPE = 6
    }
}
