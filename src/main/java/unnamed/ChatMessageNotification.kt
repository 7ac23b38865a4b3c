package unnamed

/**
 * The push notification of a new one-to-one chat message ([syncId] from [senderPeer] at
 * [timestamp]), a chatbot's when [isChatbot]; it stands for [count] unread messages.
 */
class ChatMessageNotification(
    id: Int,
    senderPeer: ChatTarget,
    isChatbot: Boolean,
    syncId: String,
    timestamp: Long,
    count: Int
) : SingleChatPushNotification(id, senderPeer, isChatbot, syncId, timestamp) {

    @JvmField
    val unreadCount: Int = count

    override fun getUnreadCount(): Int = unreadCount
}
