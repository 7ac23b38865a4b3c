package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.ixvano.android.msg.notifications.NotificationSounds

/**
 * The push notification of a message ([syncId], from [senderPeer] at [timestamp]) in the group
 * conversation [gcConversationId] titled [subject].
 */
abstract class ChatMessageBase(
    id: Int,
    senderPeer: ChatTarget,
    syncId: String,
    timestamp: Long,
    private val gcConversationId: ConversationId,
    @JvmField val subject: String
) : PushNotification(id, NotificationSounds.getChannelId(COMLibApp.getContext(), gcConversationId, true), senderPeer, syncId, timestamp) {

    override val conversationId: ConversationId
        get() = gcConversationId

    override val title: String
        get() = subject

    /** The name of who sent the message. */
    val senderDisplayName: String?
        get() = senderName

    /** Sets the ticker of a location message; false when this is not one. */
    open fun showLocationTicker(): Boolean = false

    /** Sets the ticker for the text set so far. */
    fun buildContent() {
        if (!showLocationTicker()) {
            updateTicker()
        }
    }
}
