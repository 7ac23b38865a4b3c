package unnamed

import com.dortatra.wcl.ConversationId

/**
 * The notification of an event in the group conversation [conversationId] ([subject]) brought by
 * [contact] ([displayName]) at [timestamp], such as an invite to it.
 */
class NotificationData(
    id: Int,
    contact: ChatTarget,
    @JvmField val displayName: String,
    timestamp: Long,
    conversationId: ConversationId,
    subject: String
) : ChatMessageBase(id, contact, "", timestamp, conversationId, subject) {

    override val senderName: String?
        get() = displayName
}
