package unnamed

import com.ixvano.android.msg.R
import com.ixvano.android.msg.WmcApplication
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId

/**
 * This class represents a Joyn Location Notification extending ChatMessageBase
 *
 * @param type        the message type
 * @param syncId      the ID of the message
 * @param timestamp   the timestamp when the message was created
 * @param senderPeer  the sender participant
 * @param conversationId the conversation ID of the MessageContainer
 * @param subject     the message subject
 * @param locationAddress the address shown in the notification text
 */
class JoynLocationNotification(
    type: Int,
    syncId: String,
    timestamp: Long,
    senderPeer: ChatTarget,
    conversationId: ConversationId,
    subject: String,
    locationAddress: String
) : ChatMessageBase(type, senderPeer, syncId, timestamp, conversationId, subject) {

    /**
     * Fixed notification flag value that marks this message as a location notification.
     */
    val locationFlags: Int = 16384

    override val notificationFlags: Int
        get() = locationFlags

    init {
        // The text is set before buildContent, which depends on it.
        text = """ ${NotificationHelper.getEmoji(R.attr.notificationEmojiLocation)}  $locationAddress"""
        buildContent()
    }

    override fun showLocationTicker(): Boolean {
        val isDebug = WmcApplication.isDebug
        ticker = COMLibApp.getContext().getString(
            R.string.notification_text_joyn_location,
            senderName
        )
        // Always reports that a ticker was set.
        return true
    }
}
